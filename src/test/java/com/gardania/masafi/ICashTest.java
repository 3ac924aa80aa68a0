/*
 * Drives the app's iCash wallet screens end to end under Robolectric against a seeded backend. A
 * customer logs in and opens iCash from the side menu. The tests then check the shown card and
 * balance, the transaction history, a top-up the gateway approves or declines, the support
 * contacts offered to a customer without a card, and the response-capture calls the business layer
 * makes around a payment. iCash() resets the seed and logs in, topUp() walks the options grid into
 * the payment screen, and payOnTheGatewayPage() fetches the gateway page itself and hands its
 * redirect to the screen's WebViewClient. Tests that edit seed rows reset the backend in finally,
 * so later tests start from the seed again.
 */
package com.gardania.masafi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardania.masafi.activities.ICashHistoryActivity;
import com.gardania.masafi.activities.ICashRechargeActivityNew;
import com.gardania.masafi.activities.PaymentActivity;
import com.gardania.masafi.activities.R;
import com.gardania.masafi.businesslayer.CommonBL;
import com.gardania.masafi.businesslayer.DataListener;
import com.gardania.masafi.dataobjects.UpdateResponseCaptureDO;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.webaccess.Response;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The iCash wallet of the seeded customer 900001 (card, history, options) and of 900002 (no card). */
@RunWith(RobolectricTestRunner.class)
public class ICashTest {

	/** The page the payment gateway returns to (PaymentActivity.FAILURE_URL). */
	private static final String RETURN_PAGE = "http://dev3.vendor.example/shop/loyalitycard.php";

	/** The customer logged in (fresh seed data), iCash opened from the side menu. */
	private static Activity iCash(String email, String password) {
		// The iCash row is only reachable through the home screen's side menu, so the menu button
		// is clicked before the row; the screen returned is whatever activity the row starts.
		Activity home = AppDriver.logIn(email, password);
		home.findViewById(R.id.ivMenuSide).performClick();
		home.findViewById(R.id.llmenuicash).performClick();
		AppDriver.settle();
		return AppDriver.openNext();
	}

	/**
	 * Default customer 900001, who has the card, the history and a balance of 175; the backend is
	 * reset first so every caller begins from the same seed rows.
	 */
	private static Activity iCash() {
		TestBackend.fresh();
		return iCash("test@example.com", "secret1");
	}

	/**
	 * Reads a view's current text; a ClassCastException is thrown if the id does not belong to a
	 * TextView.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Confirms the latest dialog through its btnYes button (shown as Ok in the top-up dialogs) and
	 * lets the resulting work run before the caller asserts.
	 */
	private static void ok() {
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		AppDriver.settle();
	}

	/**
	 * The 900001 loyalty card row read straight from the backend database, so TotalBalance is
	 * checked at the source and not only on screen.
	 */
	private static Map<String, Object> card() throws Exception {
		return TestBackend.server().row("SELECT * FROM LoyaltyCard WHERE SiteNo = '900001'");
	}

	/**
	 * The device's WebView on the payment screen: it requests the page from the stand-in and, as the
	 * page redirects, asks the screen's WebViewClient whether to follow. Returns the redirect.
	 */
	private static String payOnTheGatewayPage(Activity payment) throws Exception {
		WebView web = (WebView) payment.findViewById(R.id.webViewPayment);
		String page = shadowOf(web).getLastLoadedUrl();
		// The screen must have loaded a page on the backend; the URL is the assertion message, so
		// a wrong host shows in the failure.
		assertTrue(page, page.startsWith(TestBackend.server().url() + "/"));
		HttpURLConnection c = (HttpURLConnection) new URL(page).openConnection();
		// Redirects are not followed, so the 302 and its Location header can be read and the
		// decision about the return page is left to the app's client.
		c.setInstanceFollowRedirects(false);
		assertEquals(302, c.getResponseCode());
		String redirect = c.getHeaderField("Location");
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Mirrors the order a WebView calls its client. shouldOverrideUrlLoading must return true,
		// meaning the client intercepts the redirect instead of letting the WebView load it.
		client.onPageStarted(web, page, null);
		assertTrue(client.shouldOverrideUrlLoading(web, redirect));
		// The return page is handed back to the caller and never requested.
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		// Intercepting the return page finishes PaymentActivity; callers then pass its result code
		// and intent to the options screen.
		assertTrue(payment.isFinishing());
		return redirect;
	}

	/** Top Up on the iCash screen, the option at this grid position, then Top Up on the options screen. */
	private static Activity topUp(Activity icash, int option) {
		icash.findViewById(R.id.btnTopUprecharges).performClick();
		Activity options = AppDriver.openNext();
		assertTrue(options instanceof ICashRechargeActivityNew);
		GridView grid = (GridView) options.findViewById(R.id.gvRechargeOptions);
		// Exactly four amounts must be offered; the option indexes 0 and 1 used by the tests rely
		// on this grid order.
		assertEquals(4, grid.getAdapter().getCount());
		// Clicking the grid child selects that amount. Recharge then starts the payment screen,
		// which the caller picks up with openNext.
		grid.getChildAt(option).performClick();
		AppDriver.settle();
		options.findViewById(R.id.btnRecharge).performClick();
		return options;
	}

	/** The customer, whose name holds an '&', opens iCash and sees the whole name, the card and the balance. */
	@Test
	public void balanceAndCardAreShown() throws Exception {
		TestBackend.fresh();
		// The ampersand checks that the name travels from the backend to the screen whole, neither
		// cut at the '&' nor escaped.
		TestBackend.server().exec("UPDATE Customer SET SiteName = 'Test & Sons' WHERE CustomerSiteId = '900001'");
		try {
			Activity icash = iCash("test@example.com", "secret1");
			assertEquals("Test & Sons", text(icash, R.id.tvUserName));
			assertEquals("4000 1234 1234 1234", text(icash, R.id.etIdNumber));
			assertEquals("175", text(icash, R.id.tvCurrentBal));
			assertEquals("15 Jan 2014", text(icash, R.id.tvDate));
			assertEquals("Active", text(icash, R.id.tvValid));
			// The balance is split over two views, whole part and decimals; joining them with a
			// bar lets one assertion cover both.
			assertEquals("175|00", text(icash, R.id.tvivcash) + "|" + text(icash, R.id.tvivcashdecimal));
			assertEquals(View.GONE, icash.findViewById(R.id.llNoIcash).getVisibility());
			// The balance is also cached in preferences, formatted with two decimals.
			assertEquals("175.00", MasafiPreferences.getIcashAmount(icash));
		} finally {
			// Reset in finally so the renamed customer does not leak into later tests even when an
			// assertion fails.
			TestBackend.fresh();
		}
	}

	@Test
	public void historyListsTheRechargesAndPaymentsNewestFirst() {
		Activity icash = iCash();
		icash.findViewById(R.id.btnIcashHistory).performClick();
		Activity history = AppDriver.openNext();
		assertTrue(history instanceof ICashHistoryActivity);
		AppDriver.settle();
		// Rows must come newest first, in the bracketed form AppDriver.rows renders. Recharge rows
		// carry a bonus entry and the payment row does not.
		assertEquals("{ [02-03-2014 11.00] [Order No.  RC700003] [Your payment was successfull.] [50.00 AED]}"
				+ "{ [01-03-2014 09.00] [Order No.  RC700002] [Your recharge was successfull.] [100.00 AED] [BONUS(15 AED)]}"
				+ "{ [15-01-2014 10.00] [Order No.  RC700001] [Your recharge was successfull.] [100.00 AED] [BONUS(10 AED)]}",
				AppDriver.rows((ListView) history.findViewById(R.id.listView)));
		// With rows present, the no-data label stays hidden.
		assertEquals(View.GONE, history.findViewById(R.id.tvNodata).getVisibility());
	}

	@Test
	public void approvedTopUpIsCreditedAndTheBalanceReloads() throws Exception {
		Activity icash = iCash();
		// Makes the backend approve payments. It is reset in finally because
		// declinedTopUpCreditsNothing relies on the declining default.
		TestBackend.server().setPaymentApproved(true);
		try {
			Activity options = topUp(icash, 1);
			// Grid position 1 is 100 AED with a bonus of 10.
			assertEquals("AED 100 + 10.0 bonus", text(options, R.id.tvSelectedAmount));
			GridView grid = (GridView) options.findViewById(R.id.gvRechargeOptions);
			ImageView chosen = (ImageView) grid.getChildAt(1).findViewById(R.id.ivBlueCheck);
			ImageView other = (ImageView) grid.getChildAt(0).findViewById(R.id.ivBlueCheck);
			// The chosen cell's check mark must be drawn and differ from an unchosen cell's;
			// getCurrent compares the drawables actually in effect.
			assertTrue(chosen.getDrawable() != null && chosen.getDrawable().getCurrent() != other.getDrawable().getCurrent());

			Activity payment = AppDriver.openNext();
			assertTrue(payment instanceof PaymentActivity);
			String redirect = payOnTheGatewayPage(payment);
			assertTrue(redirect, redirect.startsWith(RETURN_PAGE + "?") && redirect.contains("vpc_TxnResponseCode=0"));
			// Robolectric does not deliver activity results by itself, so the payment screen's
			// result code and intent are passed by hand to the options screen, as the system would
			// on finish.
			shadowOf(options).receiveResult(payment.getIntent(), shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
			AppDriver.settle();
			assertEquals(" [Success] [Your recharge was successfull.] [Ok]", AppDriver.dialog());
			ok();
			assertTrue(options.isFinishing());
			// The same hand-off one level up: the options screen's result reaches the iCash
			// screen, which reloads the balance.
			shadowOf(icash).receiveResult(options.getIntent(), shadowOf(options).getResultCode(), null);
			AppDriver.settle();
		} finally {
			TestBackend.server().setPaymentApproved(false);
		}
		// The seed balance of 175, plus 100 topped up, plus the 10 bonus, gives 285 both on screen
		// and in the card row.
		assertEquals("285", text(icash, R.id.tvCurrentBal));
		assertEquals(285.0, card().get("TotalBalance"));
		// The newest ICashLog row must be this recharge, with its amount and bonus.
		assertEquals("Recharge|100.00|10", TestBackend.server().value("SELECT TrxType || '|' || TotalAmount || '|' || Bonus"
				+ " FROM ICashLog WHERE Site = '900001' ORDER BY TrxLogId DESC LIMIT 1"));
		// The payment amount is stored in hundredths, so 100 AED becomes 10000, and Approved is 1.
		assertEquals("10000|1", TestBackend.server().value("SELECT Amount || '|' || Approved FROM Payment"));
	}

	@Test
	public void declinedTopUpCreditsNothing() throws Exception {
		Activity icash = iCash();
		// Position 0 without setPaymentApproved, so the gateway answers with response code 2.
		Activity options = topUp(icash, 0);
		Activity payment = AppDriver.openNext();
		String redirect = payOnTheGatewayPage(payment);
		assertTrue(redirect, redirect.startsWith(RETURN_PAGE + "?") && redirect.contains("vpc_TxnResponseCode=2"));
		shadowOf(options).receiveResult(payment.getIntent(), shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
		AppDriver.settle();

		assertEquals(" [Alert!] [Payment failed: Declined] [Ok]", AppDriver.dialog());
		// After a failed payment, the options screen stays open.
		assertTrue(!options.isFinishing());
		assertEquals(175.0, card().get("TotalBalance"));
		// The three ICashLog rows are the seeded history, so no row was added for the declined
		// payment.
		assertEquals(3L, ((Number) TestBackend.server().value("SELECT count(*) FROM ICashLog")).longValue());
		// The payment row is still recorded, 5000 for the first option, with Approved 0.
		assertEquals("5000|0", TestBackend.server().value("SELECT Amount || '|' || Approved FROM Payment"));
	}

	@Test
	public void customerWithoutACardCanCallOrWriteToSupport() throws Exception {
		TestBackend.fresh();
		// The existing customer 900002 (no iCash card) has since set up a web log-in.
		TestBackend.server().exec("UPDATE Customer SET WebLogin = 1, EMAIL = 'old@example.com', PASSCODE = 'secret2'"
				+ " WHERE CustomerSiteId = '900002'");
		try {
			Activity icash = iCash("old@example.com", "secret2");
			assertEquals(View.VISIBLE, icash.findViewById(R.id.llNoIcash).getVisibility());
			assertEquals(View.GONE, icash.findViewById(R.id.llIcashBal).getVisibility());

			// The SIM state is switched so that the first click on the number shows the no-SIM
			// message and the second starts the dialer.
			TelephonyManager phone = (TelephonyManager) icash.getSystemService(Context.TELEPHONY_SERVICE);
			shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
			icash.findViewById(R.id.tvContactNumber).performClick();
			AppDriver.settle();
			assertEquals(" [Message] [Can not place a call at this time. SIM might be removed.] [OK]", AppDriver.dialog());
			shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
			icash.findViewById(R.id.tvContactNumber).performClick();
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
			Intent dial = shadowOf(AppDriver.app()).getNextStartedActivity();
			assertEquals(Intent.ACTION_DIAL, dial.getAction());
			assertEquals(Uri.parse("tel:600000000"), dial.getData());

			icash.findViewById(R.id.tvContactEmailId).performClick();
			Intent chooser = shadowOf(AppDriver.app()).getNextStartedActivity();
			// The email click starts a chooser; the actual send intent travels as its
			// EXTRA_INTENT.
			Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, mail.getAction());
			assertEquals(Arrays.asList("icash@example.com"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
			// Starting the email also finishes the iCash screen.
			assertTrue(icash.isFinishing());
		} finally {
			TestBackend.fresh();
		}
	}

	@Test
	public void gatewayAnswerIsCapturedAgainstItsResponse() throws Exception {
		TestBackend.fresh();
		AppDriver.install();
		final List<Response> replies = new ArrayList<Response>();
		// No screen is opened: CommonBL is called directly, and the listener collects each reply
		// in order, so indexes 0, 1 and 2 match the three calls below.
		DataListener listener = new DataListener() {
			@Override
			public void dataRetreived(Response data) {
				replies.add(data);
			}
		};
		// True means the request was started; the reply, holding the new ResponseId as its data,
		// reaches the listener once settle runs.
		assertTrue(new CommonBL(AppDriver.app(), listener).InsertResponseCapture("700001", "ICR1001", "ICASH"));
		AppDriver.settle();
		assertEquals("Success", replies.get(0).messageCode);
		String responseId = (String) replies.get(0).data;
		assertEquals("700001|ICR1001|ICASH", TestBackend.server().value("SELECT UserId || '|' || OrderId || '|' || Type"
				+ " FROM ResponseCapture WHERE ResponseId = ?", responseId));

		// The gateway's answer (the stand-in's payment page declines), as it reaches the return page.
		HttpURLConnection c = (HttpURLConnection) new URL(TestBackend.server().url() + "/payment/pay.aspx?vpc_OrderInfo=icash"
				+ "&vpc_Amount=5000&vpc_MerchTxnRef=ICR1001&vpc_ReturnURL=" + Uri.encode(RETURN_PAGE)).openConnection();
		// The payment page is requested directly with the order reference and the return page. Its
		// Location header carries the gateway's answer as query parameters.
		c.setInstanceFollowRedirects(false);
		Uri answer = Uri.parse(c.getHeaderField("Location"));
		// Each vpc_ parameter of the answer is copied into the capture, which is tied to the row
		// by the ResponseId from the insert.
		UpdateResponseCaptureDO capture = new UpdateResponseCaptureDO();
		capture.ResponseId = responseId;
		capture.OrderId = "ICR1001";
		capture.UserId = "700001";
		capture.MerchTxnRef = answer.getQueryParameter("vpc_MerchTxnRef");
		capture.AccResponseCode = answer.getQueryParameter("vpc_TxnResponseCode");
		capture.Message = answer.getQueryParameter("vpc_Message");
		capture.Amount = answer.getQueryParameter("vpc_Amount");
		capture.TransactionNo = answer.getQueryParameter("vpc_TransactionNo");
		capture.OrderInfo = answer.getQueryParameter("vpc_OrderInfo");
		assertTrue(new CommonBL(AppDriver.app(), listener).UpdateResponseCapture(capture));
		AppDriver.settle();
		assertEquals("Success", replies.get(1).messageCode);
		// The stored row must hold the answer's values, here code 2 and Declined from the
		// declining page.
		assertEquals("ICR1001|2|Declined|5000|icash", TestBackend.server().value("SELECT MerchTxnRef || '|' || AccResponseCode"
				+ " || '|' || Message || '|' || Amount || '|' || OrderInfo FROM ResponseCapture WHERE ResponseId = ?", responseId));

		// An answer for a response that was never opened is refused.
		capture.ResponseId = "999";
		// ResponseId 999 was never inserted, so the update is answered with Failure; the return
		// value is not checked on this call.
		new CommonBL(AppDriver.app(), listener).UpdateResponseCapture(capture);
		AppDriver.settle();
		assertEquals("Failure", replies.get(2).messageCode);
	}
}

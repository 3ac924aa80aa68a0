/*
 * Robolectric tests that drive the app through AppDriver from its launch through log-in,
 * registration and the side menu, then check three things: the screens, the app's preferences, and
 * the rows the backend database holds, read with TestBackend.server() queries. Each test first
 * sets up its start with launch, guest or logIn. It then acts through the private helpers. tap
 * only drains the main looper, for answers the screen gives at once. send also waits with
 * AppDriver.settle for a server reply. pick chooses a dialog item by its prefix. Tests that write
 * rows on the server call TestBackend.fresh afterwards, so later tests start from the seed data.
 */
package com.gardania.masafi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.Session;
import com.gardania.masafi.activities.CategoriesListActivity;
import com.gardania.masafi.activities.FeedbackActivity;
import com.gardania.masafi.activities.GoogleMapActivity;
import com.gardania.masafi.activities.HydrationMeterActivity;
import com.gardania.masafi.activities.ICashActivity;
import com.gardania.masafi.activities.LoginActivity;
import com.gardania.masafi.activities.MyAccountActivity;
import com.gardania.masafi.activities.NewsActivity;
import com.gardania.masafi.activities.OrderHistory;
import com.gardania.masafi.activities.R;
import com.gardania.masafi.activities.RecipeActivity;
import com.gardania.masafi.activities.RecurringOrderActivity;
import com.gardania.masafi.activities.ShareToActivity;
import com.gardania.masafi.activities.TellAFriendActivity;
import com.gardania.masafi.activities.TermsAndConditionsActivity;
import com.gardania.masafi.activities.WaterGameActivity;
import com.gardania.masafi.businesslayer.CommonBL;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.services.ProductSyncService;
import com.gardania.masafi.utils.MasafiPreferences;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Launch, log-in, registration and the side menu. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	// ---------------------------------------------------------------- launch

	@Test
	public void firstLaunchRegistersForPushAndSendsTheDeviceToCep() throws Exception {
		// launch installs afresh and runs Splash, so this is a first start with no stored push
		// key.
		AppDriver.launch();
		String key = MasafiPreferences.getGCMKey(AppDriver.app());
		// The key is the assertion message, so a failure shows what was actually stored.
		assertTrue(key, key.startsWith("device-"));
		// The row is found by the IMEI that AppDriver gives the telephony shadow, which ties it to
		// this device.
		Map<String, Object> row = TestBackend.server().row("SELECT * FROM CepDeviceInfo WHERE DeviceUDID = ?", AppDriver.DEVICE_ID);
		assertEquals(key, row.get("GCMKey"));
		assertEquals("Android", row.get("DeviceType"));
		// No customer is known before a log-in, so the e-mail column holds an empty string, not
		// null.
		assertEquals("", row.get("Email"));
	}

	@Test
	public void returningCustomerSkipsTheDownloadAndOpensTheCategories() throws Exception {
		// logIn goes through guest and the log-in, so master data is already downloaded and a push
		// key is stored before the second launch.
		AppDriver.logIn();
		String key = MasafiPreferences.getGCMKey(AppDriver.app());
		// Clearing the recorded services means the service checked below can only have been
		// started by this launch.
		shadowOf(AppDriver.app()).clearStartedServices();
		// An unchanged file count after the launch is taken as the sign that no master-data
		// download ran.
		int files = masterFiles();
		Activity next = AppDriver.launch();
		assertTrue(String.valueOf(next), next instanceof CategoriesListActivity);
		assertEquals(files, masterFiles());
		assertEquals(ProductSyncService.class.getName(),
				shadowOf(AppDriver.app()).getNextStartedService().getComponent().getClassName());
		// The stored push key goes to CEP again, now with the customer's e-mail and mobile.
		Map<String, Object> row = TestBackend.server().row("SELECT * FROM CepDeviceInfo WHERE DeviceUDID = ?", AppDriver.DEVICE_ID);
		assertEquals(key, row.get("GCMKey"));
		assertEquals("test@example.com", row.get("Email"));
		assertEquals("0501234567", row.get("MobileNo"));
	}

	// ---------------------------------------------------------------- log-in

	@Test
	public void customerLogsInWithEmailAndPassword() {
		Activity next = AppDriver.logIn();
		assertTrue(String.valueOf(next), next instanceof CategoriesListActivity);
		assertEquals("900001", MasafiPreferences.getCustomerSiteId(next));
		assertTrue(MasafiPreferences.getIsLoggedIn(next));
		assertEquals("1", MasafiPreferences.getLocationId(next));
		// After a log-in, the header shows the customer's name and the menu's log-in row turns
		// into Logout.
		assertEquals("Test Customer", ((TextView) next.findViewById(R.id.tvLoginUserName)).getText().toString());
		assertEquals("Logout", ((TextView) next.findViewById(R.id.tvMenuLogin)).getText().toString());
		assertEquals(ProductSyncService.class.getName(),
				shadowOf(AppDriver.app()).getNextStartedService().getComponent().getClassName());
		// The password is kept only as a hash.
		String kept = String.valueOf(next.getSharedPreferences("masafiPreference", 0).getAll());
		assertFalse(kept, kept.contains("secret1"));
	}

	@Test
	public void wrongPasswordOrNoEmailIsRefused() {
		// guest is a fresh install with a location picked, so no customer is logged in.
		AppDriver.guest();
		Activity login = login();
		// tap, not send: the empty e-mail is refused on the device, with no request to wait for.
		tap(login, R.id.btnLogin);
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Please enter e-mail."));
		type(login, R.id.etEmail, "test@example.com");
		type(login, R.id.etPassword, "secret2");
		// send, because the wrong password is only known from the server's reply.
		send(login, R.id.btnLogin);
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Invalid user name or password."));
		// A null from openNext means that no activity was started after the refusal.
		assertNull(AppDriver.openNext());
		assertFalse(MasafiPreferences.getIsLoggedIn(login));
	}

	// ---------------------------------------------------------------- Facebook log-in

	@Test
	public void facebookLogInHandsOffToFacebookAndTheFacebookIdLogsIn() {
		AppDriver.guest();
		LoginActivity login = login();
		tap(login, R.id.btnFacebookLogin);
		// The SDK's own log-in activity is started, and its session stays closed because no answer
		// comes back in the test.
		Intent facebook = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals("com.facebook.LoginActivity", facebook.getComponent().getClassName());
		assertFalse(Session.getActiveSession().isOpened());
		// Facebook's answer is the user's id; an id no customer has is asked to register.
		new CommonBL(login, login).getCustomerLoginWithSocailMedia("Facebook", "555");
		AppDriver.settle();
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Please register to link your Facebook account."));
		assertEquals(View.VISIBLE, login.findViewById(R.id.llRegisterPanel).getVisibility());
		assertNull(AppDriver.openNext());
		// This id belongs to the seeded customer, as the site id and user name checked below show.
		new CommonBL(login, login).getCustomerLoginWithSocailMedia("Facebook", "100001");
		AppDriver.settle();
		Activity next = AppDriver.openNext();
		assertTrue(String.valueOf(next), next instanceof CategoriesListActivity);
		assertEquals("900001", MasafiPreferences.getCustomerSiteId(next));
		assertEquals("test@example.com", MasafiPreferences.getLoginUserName(next));
	}

	// ---------------------------------------------------------------- registration

	@Test
	public void newCustomerPicksEmirateAndAreaFromTheServerRegistersAndIsLoggedIn() throws Exception {
		AppDriver.guest();
		// An emirate and an area the downloaded master data does not hold yet.
		TestBackend.server().exec("INSERT INTO Location (LocationId, LocationName) VALUES ('4', 'Ajman')");
		TestBackend.server().exec("INSERT INTO Landmark (LandmarkId, LandmarkName, LocationId) VALUES ('401', 'Al Nuaimiya-J0401', '4')");
		TestBackend.server().exec("INSERT INTO SalesmanLandmark (SalesmanLandmarkId, SalesmanCode, LandmarkId) VALUES ('5401', 'S03', '401')");
		// finally restores the seed even when an assertion fails, so the inserted emirate, area
		// and customer don't leak into other tests.
		try {
			Activity login = registrationForm("Sara Ali", "sara@example.com", "0509998877", "pass99", "Villa 3, Street 9");
			// pick matches by prefix, so the name given need not be the whole text of the item.
			pick(login, R.id.tvRegEmirate, "Ajman");
			pick(login, R.id.tvRegArea, "Al Nuaimiya");
			send(login, R.id.btnRegister);
			Activity next = AppDriver.openNext();
			assertTrue(String.valueOf(next), next instanceof CategoriesListActivity);
			Map<String, Object> c = TestBackend.server().row("SELECT * FROM Customer WHERE EMAIL = 'sara@example.com'");
			assertEquals("Sara Ali", c.get("CustomerName"));
			// The customer row must carry the chosen landmark, the emirate's name as City, and the
			// salesman that SalesmanLandmark links to that landmark.
			assertEquals("401", c.get("LandmarkId"));
			assertEquals("Ajman", c.get("City"));
			assertEquals("S03", c.get("Salesman"));
			assertEquals("pass99", c.get("PASSCODE"));
			// The site id the server gave the new customer is the one the app keeps as the
			// logged-in customer.
			assertEquals(c.get("CustomerSiteId"), MasafiPreferences.getCustomerSiteId(next));
			assertEquals("Sara Ali", MasafiPreferences.getuserName(next));
		} finally {
			TestBackend.fresh();
		}
	}

	@Test
	public void areaWithNoSalesmanRegistersWithNoneAfterAnAreaThatHasOne() throws Exception {
		AppDriver.guest();
		// This area gets no SalesmanLandmark row, so it has no salesman.
		TestBackend.server().exec("INSERT INTO Landmark (LandmarkId, LandmarkName, LocationId) VALUES ('203', 'AL QASIMIA-S0203', '2')");
		try {
			Activity login = registrationForm("Nadia", "nadia@example.com", "0504445556", "pass77", "Flat 2");
			pick(login, R.id.tvRegEmirate, "Sharjah");
			// An area with a salesman is picked first and then replaced, which checks that the
			// first area's salesman is not kept.
			pick(login, R.id.tvRegArea, "AL MAJAZ");
			pick(login, R.id.tvRegArea, "AL QASIMIA");
			send(login, R.id.btnRegister);
			assertTrue(AppDriver.openNext() instanceof CategoriesListActivity);
			// In SQLite, a NULL joined with || gives NULL, so "203|" shows that Salesman is an
			// empty string and not NULL.
			assertEquals("203|", TestBackend.server().value(
					"SELECT LandmarkId || '|' || Salesman FROM Customer WHERE EMAIL = 'nadia@example.com'"));
		} finally {
			TestBackend.fresh();
		}
	}

	@Test
	public void registrationChecksTheFormAndRefusesAKnownEmail() throws Exception {
		AppDriver.guest();
		Activity login = login();
		tap(login, R.id.tvRegister);
		type(login, R.id.etRegName, "Sam");
		type(login, R.id.etRegEmail, "test@example.com");
		type(login, R.id.etRegMobile, "0501112223");
		type(login, R.id.etRegPassword, "abc123");
		// The confirmation differs by one character, which is enough for the local check to refuse
		// it.
		type(login, R.id.etRegConfirmPassword, "abc124");
		type(login, R.id.etRegAddress, "Flat 1");
		// tap, because the password mismatch is caught before any request.
		tap(login, R.id.btnRegister);
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Password and confirm password must be the same."));
		type(login, R.id.etRegConfirmPassword, "abc123");
		pick(login, R.id.tvRegEmirate, "Sharjah");
		pick(login, R.id.tvRegArea, "AL MAJAZ");
		// The form now passes the local checks, so the request goes out and the known e-mail is
		// refused by the server.
		send(login, R.id.btnRegister);
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("This email id is already registered."));
		assertNull(AppDriver.openNext());
		// Still one customer with that e-mail: the refused registration wrote nothing.
		assertEquals(1L, ((Number) TestBackend.server().value(
				"SELECT count(*) FROM Customer WHERE EMAIL = 'test@example.com'")).longValue());
	}

	// ---------------------------------------------------------------- existing customer

	@Test
	public void existingCustomerIsVerifiedAndCreatesAWebLogIn() throws Exception {
		// This test changes a seeded customer, so it resets the seed both before and after.
		TestBackend.fresh();
		AppDriver.guest();
		Activity login = login();
		tap(login, R.id.tvExistingCustomer);
		type(login, R.id.etInvoiceNo, "INV1001");
		type(login, R.id.etVerifyMobile, "0500000000");
		send(login, R.id.btnVerify);
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Invalid invoice number or mobile number."));
		// The panel to create a log-in stays hidden until an invoice and mobile pair is verified.
		assertEquals(View.GONE, login.findViewById(R.id.llVerifyLogin).getVisibility());
		type(login, R.id.etVerifyMobile, "0507654321");
		send(login, R.id.btnVerify);
		assertEquals(View.VISIBLE, login.findViewById(R.id.llVerifyLogin).getVisibility());
		type(login, R.id.etVerifyEmail, "old@example.com");
		type(login, R.id.etVerifyPassword, "oldpass");
		// Creating the log-in also logs the customer in, so a categories screen follows.
		send(login, R.id.btnCreateLogin);
		Activity next = AppDriver.openNext();
		assertTrue(String.valueOf(next), next instanceof CategoriesListActivity);
		Map<String, Object> c = TestBackend.server().row("SELECT * FROM Customer WHERE CustomerSiteId = '900002'");
		// WebLogin turns to 1 once the customer has an e-mail and password.
		assertEquals(1, ((Number) c.get("WebLogin")).intValue());
		assertEquals("old@example.com", c.get("EMAIL"));
		assertEquals("oldpass", c.get("PASSCODE"));
		assertEquals("900002", MasafiPreferences.getCustomerSiteId(next));
		assertEquals("Old Customer", MasafiPreferences.getuserName(next));
		// The customer's emirate replaces the one picked as a guest.
		assertEquals("2", MasafiPreferences.getLocationId(next));
		assertEquals("Sharjah", MasafiPreferences.getLocationName(next));
		TestBackend.fresh();
	}

	// ---------------------------------------------------------------- forgotten password

	@Test
	public void forgottenPasswordIsMailed() throws Exception {
		AppDriver.guest();
		Activity login = login();
		// The count taken before lets the new mail be found as MailId before + 1, which relies on
		// ids rising by one per row.
		long before = ((Number) TestBackend.server().value("SELECT count(*) FROM OutgoingMail")).longValue();
		type(login, R.id.etEmail, "test@example.com");
		send(login, R.id.tvForgotPassword);
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Your password has been sent to your email id."));
		// The newest mail is taken by the highest MailId.
		Map<String, Object> mail = TestBackend.server().row("SELECT * FROM OutgoingMail ORDER BY MailId DESC LIMIT 1");
		assertEquals(before + 1, ((Number) mail.get("MailId")).longValue());
		assertEquals("test@example.com", mail.get("ToAddress"));
		// The seeded customer's password must appear in the mailed body.
		assertTrue(String.valueOf(mail.get("Body")).contains("secret1"));
	}

	// ---------------------------------------------------------------- side menu

	@Test
	public void sideMenuOpensEveryTopLevelScreen() {
		Activity screen = AppDriver.logIn();
		// rows, screens and titles run in parallel: tapping rows[i] must open screens[i] titled
		// titles[i], so all three must keep the same order and length.
		int[] rows = { R.id.llmenumyaccount, R.id.llmenuorders, R.id.llmenurecurring, R.id.llmenuicash,
				R.id.llmenuhydration, R.id.llmenurecipes, R.id.llmenunews, R.id.llmenustores, R.id.llmenufeedback,
				R.id.llmenutellafriend, R.id.llmenushare, R.id.llmenuterms, R.id.llmenugame, R.id.llmenuproducts };
		Class<?>[] screens = { MyAccountActivity.class, OrderHistory.class, RecurringOrderActivity.class,
				ICashActivity.class, HydrationMeterActivity.class, RecipeActivity.class, NewsActivity.class,
				GoogleMapActivity.class, FeedbackActivity.class, TellAFriendActivity.class, ShareToActivity.class,
				TermsAndConditionsActivity.class, WaterGameActivity.class, CategoriesListActivity.class };
		String[] titles = { "My Account", "My Orders", "Recurring Orders", "Masafi iCash", "Hydration Meter", "Recipes",
				"News", "Store Locator", "Feedback", "Tell A Friend", "Share", "Terms & Conditions", "Water Game", "Products" };
		for (int i = 0; i < rows.length; i++) {
			// The side menu is opened again on each screen, because every screen has its own.
			tap(screen, R.id.ivMenuSide);
			assertEquals(View.VISIBLE, screen.findViewById(R.id.llSideMenu).getVisibility());
			tap(screen, rows[i]);
			Activity next = AppDriver.openNext();
			assertTrue(i + " " + next, screens[i].isInstance(next));
			assertEquals(titles[i], text(next, R.id.tvMiddleText));
			// Top-level screens replace each other; the categories screen stays below them.
			assertEquals(!(screen instanceof CategoriesListActivity), screen.isFinishing());
			// The screen just opened supplies the menu for the next row.
			screen = next;
		}
		// The row of the screen one is on opens nothing.
		tap(screen, R.id.ivMenuSide);
		// The loop ends on the categories screen, the last entry of screens, so this is that
		// screen's own row.
		tap(screen, R.id.llmenuproducts);
		assertNull(AppDriver.openNext());
	}

	@Test
	public void customerLogsOutFromTheMenu() {
		Activity home = AppDriver.logIn();
		tap(home, R.id.ivMenuSide);
		tap(home, R.id.llmenulogin);
		Activity next = AppDriver.openNext();
		assertTrue(String.valueOf(next), next instanceof LoginActivity);
		assertFalse(MasafiPreferences.getIsLoggedIn(next));
		// A log-out clears the stored site id to an empty string.
		assertEquals("", MasafiPreferences.getCustomerSiteId(next));
		assertEquals("Login", text(next, R.id.tvMenuLogin));
		// The next launch keeps the downloaded data and offers the log-in again.
		int files = masterFiles();
		// A relaunch after a log-out finds the downloaded data in place and goes to the log-in
		// screen, not the categories.
		Activity again = AppDriver.launch();
		assertTrue(String.valueOf(again), again instanceof LoginActivity);
		assertEquals(files, masterFiles());
		// The guest entry of the log-in screen leads to the categories with no customer.
		tap(again, R.id.tvGuest);
		Activity guest = AppDriver.openNext();
		assertTrue(String.valueOf(guest), guest instanceof CategoriesListActivity);
		assertEquals("Welcome Guest", text(guest, R.id.tvLoginUserName));
	}

	@Test
	public void guestOpeningMyAccountIsAskedToLogInFirst() {
		Activity home = AppDriver.guest();
		tap(home, R.id.ivMenuSide);
		tap(home, R.id.llmenumyaccount);
		// The message comes from the app's string resource, so the check follows the app's own
		// text.
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains(home.getString(R.string.login_alert_message)));
		tapDialog(R.id.btnYes);
		Activity login = AppDriver.openNext();
		assertTrue(String.valueOf(login), login instanceof LoginActivity);
		type(login, R.id.etEmail, "test@example.com");
		type(login, R.id.etPassword, "secret1");
		// This log-in screen was opened for a result, so it finishes and hands back IS_LOGIN as
		// "true" instead of starting a screen.
		send(login, R.id.btnLogin);
		assertTrue(login.isFinishing());
		assertEquals("true", shadowOf(login).getResultIntent().getStringExtra("IS_LOGIN"));
		assertNull(AppDriver.openNext());
	}

	@Test
	public void exitBroadcastClosesTheOpenScreens() {
		Activity home = AppDriver.guest();
		tap(home, R.id.ivMenuSide);
		tap(home, R.id.llmenunews);
		Activity news = AppDriver.openNext();
		// Every open screen that listens for ACTION_EXIT must finish, whether it is on top or
		// below.
		AppDriver.app().sendBroadcast(new Intent(AppConstants.ACTION_EXIT));
		// 300 ms gives the broadcast receivers time to run on the main looper.
		AppDriver.settle(300);
		assertTrue(home.isFinishing());
		assertTrue(news.isFinishing());
	}

	// ---------------------------------------------------------------- helpers

	private static int masterFiles() {
		// list() returns null when the folder doesn't exist, which is counted as zero files.
		String[] names = new File(TestBackend.server().dir(), "files").list();
		return names == null ? 0 : names.length;
	}

	private static LoginActivity login() {
		// setup runs create, start and resume, so the views exist and are ready for taps.
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** A tap that the screen answers at once. */
	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		// idle runs only the tasks already queued on the main looper; it gives worker threads no
		// time and doesn't move the clock.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** A tap that sends a request; waits for the stand-in's reply. */
	private static void send(Activity a, int id) {
		a.findViewById(id).performClick();
		// 1.5 s of settling gives a worker thread time to get the reply and post its result.
		AppDriver.settle();
	}

	/**
	 * setText fires no click, so typing never sends anything.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void tapDialog(int id) {
		// The click goes to whichever dialog was shown last.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Taps the picker, which asks the stand-in for its choices, and picks the one that starts with the name. */
	/** Opens the log-in screen's registration form and fills it in, the password confirmed. */
	private static Activity registrationForm(String name, String email, String mobile, String password, String address) {
		Activity login = login();
		// The registration form opens on the same log-in activity, not in a new screen.
		tap(login, R.id.tvRegister);
		type(login, R.id.etRegName, name);
		type(login, R.id.etRegEmail, email);
		type(login, R.id.etRegMobile, mobile);
		type(login, R.id.etRegPassword, password);
		// The same password is typed twice, so the form's confirmation check passes.
		type(login, R.id.etRegConfirmPassword, password);
		type(login, R.id.etRegAddress, address);
		return login;
	}

	private static void pick(Activity a, int picker, String name) {
		// send, because the picker fetches its choices from the server before showing them.
		send(a, picker);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence[] items = shadowOf(dialog).getItems();
		for (int i = 0; i < items.length; i++)
			if (items[i].toString().startsWith(name)) {
				// The choice is followed by a settle, so any request it makes is answered before
				// the next step.
				shadowOf(dialog).clickOnItem(i);
				AppDriver.settle();
				return;
			}
		// No item matched the prefix, so the test fails and lists the items that were offered.
		throw new AssertionError(name + " not in " + Arrays.toString(items));
	}
}

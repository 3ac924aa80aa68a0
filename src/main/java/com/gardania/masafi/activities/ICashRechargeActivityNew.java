/*
 * Lets the customer top up iCash. initialise asks the server for the recharge options, and
 * dataRetreived fills the grid with them and shows the chosen amount through updateAmount. The
 * Recharge button stamps a fresh appReceiptId and opens PaymentActivity on the gateway page with
 * the amount and that id. onActivityResult reads the outcome from the returned URL and, on code 0,
 * posts one receipt with ICashRecharge_web. The success dialog for that answer is tagged
 * RECHARGED, so onButtonYesClick can set RESULT_OK and close; selectedOption and appReceiptId
 * carry the chosen option from the button to the receipt.
 */
package com.gardania.masafi.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.gardania.masafi.adapters.ICashrechargeGridOptionAdapter;
import com.gardania.masafi.businesslayer.CommonBL;
import com.gardania.masafi.calender.CalendarUtils;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.ICashRechargeOptionDO;
import com.gardania.masafi.dataobjects.ReciptDO;
import com.gardania.masafi.listners.UpdateAmountListener;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.webaccess.Response;
import com.gardania.masafi.webaccess.ServiceMethods;
import com.gardania.masafi.webaccess.ServiceURLs;

import java.util.Vector;

/**
 * iCash top-up: the server's recharge options, payment on the gateway page (PaymentActivity),
 * then the receipt is sent with ICashRecharge_web. Returns RESULT_OK after a top-up.
 */
public class ICashRechargeActivityNew extends BaseActivity implements UpdateAmountListener {
	/**
	 * Request code that onActivityResult checks, so only the payment screen's result builds a
	 * receipt.
	 */
	private static final int PAYMENT_REQUEST = 8120;
	/** The gateway's payment page; it ends on PaymentActivity's return URL with the vpc_ result. */
	private static final String PAYMENT_PAGE = "/payment/pay.aspx";
	/** PaymentActivity.FAILURE_URL: the page the gateway returns to, which PaymentActivity hands back. */
	private static final String RETURN_URL = "http://dev3.vendor.example/shop/loyalitycard.php";

	private GridView gvRechargeOptions;
	private TextView tvSelectedAmount;
	private ICashrechargeGridOptionAdapter optionAdapter;
	/**
	 * Set when Recharge is tapped, then read again in onActivityResult for the receipt's amount
	 * and bonus.
	 */
	private ICashRechargeOptionDO selectedOption;
	/**
	 * Merchant reference sent to the gateway as vpc_MerchTxnRef and stored as the receipt's
	 * AppReceiptId, so the payment and the receipt share one id.
	 */
	private String appReceiptId = "";

	@Override
	public void initialise() {
		tvMiddleText.setText("iCash Top Up");
		llTopLayout.setBackgroundResource(R.drawable.header);
		ivMenuSide.setImageResource(R.drawable.back);
		ivMenuSide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ivRightButton.setVisibility(View.INVISIBLE);
		rlShoppingCart.setVisibility(View.GONE);
		View llRecharge = inflater.inflate(R.layout.icash_recharge, null);
		llMiddleLayout.addView(llRecharge, baseLayoutParams);
		gvRechargeOptions = (GridView) llRecharge.findViewById(R.id.gvRechargeOptions);
		tvSelectedAmount = (TextView) llRecharge.findViewById(R.id.tvSelectedAmount);
		llRecharge.findViewById(R.id.btnRecharge).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// There is nothing to pay for until the options arrive and dataRetreived creates
				// the adapter.
				if (optionAdapter == null) {
					return;
				}
				selectedOption = optionAdapter.getSelectedContacts();
				// A new id on each tap, "ICR" followed by the current milliseconds, so a retried
				// payment gets its own reference.
				appReceiptId = "ICR" + System.currentTimeMillis();
				cepTracking.trackTouchPoint("ICASH", "Top Up Pay", "arglist", "Latitude," + getCurrentLatLang().latitude
						+ ",Longitude," + getCurrentLatLang().longitude + ",Amount," + selectedOption.amount, "", "");
				Intent intent = new Intent(ICashRechargeActivityNew.this, PaymentActivity.class);
				// vpc_Amount is the amount times 100, that is in hundredths, so an option of 50
				// goes out as 5000; the return URL is encoded because it is itself a query
				// parameter value.
				intent.putExtra("PAYMENTURL", ServiceURLs.SERVER_IMAGE_URL + PAYMENT_PAGE + "?vpc_OrderInfo=icash&vpc_Amount="
						+ selectedOption.amount * 100 + "&vpc_MerchTxnRef=" + appReceiptId + "&vpc_ReturnURL=" + Uri.encode(RETURN_URL) + "&site="
						+ MasafiPreferences.getCustomerSiteId(ICashRechargeActivityNew.this));
				// The result comes back to onActivityResult under PAYMENT_REQUEST.
				startActivityForResult(intent, PAYMENT_REQUEST);
			}
		});
		// All options are asked for each time: they are not kept on the device.
		if (new CommonBL(this, this).GetICashRechargeOption(MasafiPreferences.getCustomerSiteId(this), "")) {
			// The loader stays until dataRetreived hides it; a false return means the request did
			// not start, and that is shown as no internet.
			showLoader(getString(R.string.loading_icash_msg));
		} else {
			showAlertDialog("Alert!", getString(R.string.no_internet), "Ok", "", "");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		tvbubbleupdate.setVisibility(View.INVISIBLE);
		cepTracking.startTrack(getString(R.string.app_name), MasafiPreferences.getLoginUserName(this), MasafiPreferences.getMobileNo(this));
	}

	@Override
	public void updateAmount(int position) {
		// The amount comes from the adapter's current selection rather than from position: amount
		// 100 with bonus 10 shows "AED 100 + 10 bonus", and a zero bonus shows only "AED 100".
		ICashRechargeOptionDO option = optionAdapter.getSelectedContacts();
		tvSelectedAmount.setText("AED " + option.amount + (option.bonus > 0 ? " + " + option.bonus + " bonus" : ""));
	}

	/** The gateway's answer is in the return URL: vpc_TxnResponseCode 0 means paid. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled payment, another request or an empty result is ignored and no message is
		// shown.
		if (requestCode != PAYMENT_REQUEST || resultCode != RESULT_OK || data == null) {
			return;
		}
		// PaymentActivity returns the final page URL in the "URL" extra; the gateway's query
		// parameters on that URL carry the outcome.
		Uri result = Uri.parse(data.getStringExtra("URL"));
		// Any code other than "0", including a missing one, is treated as a failure.
		if (!"0".equals(result.getQueryParameter("vpc_TxnResponseCode"))) {
			String message = result.getQueryParameter("vpc_Message");
			showAlertDialog("Alert!", "Payment failed" + (message != null ? ": " + message : "."), "Ok", "", "");
			return;
		}
		ReciptDO reciptDO = new ReciptDO();
		reciptDO.RECEIPT_TYPE = "ICASH";
		reciptDO.RECEIPT_METHOD = "Credit Card";
		// The gateway's receipt number, or empty when it sent none.
		reciptDO.RECEIPT_NUMBER = result.getQueryParameter("vpc_ReceiptNo") != null ? result.getQueryParameter("vpc_ReceiptNo") : "";
		reciptDO.CUSTOMER_NO = MasafiPreferences.getCustomerId(this);
		reciptDO.SITE_NUMBER = MasafiPreferences.getCustomerSiteId(this);
		reciptDO.CREATEDBY = reciptDO.SITE_NUMBER;
		reciptDO.RECEIPT_DATE = CalendarUtils.getCurrentdateT();
		// Amount and bonus come from the option chosen before the payment page opened.
		reciptDO.AMOUNT = selectedOption.amount;
		reciptDO.iCashAmount = String.valueOf(selectedOption.amount);
		reciptDO.BonusAmount = selectedOption.bonus;
		reciptDO.CurrencyType = "AED";
		reciptDO.AppReceiptId = appReceiptId;
		// The number of the loyalty card held in AppConstants, or empty when no card is loaded.
		reciptDO.CardNumber = AppConstants.vecLoyalitycardDO != null ? AppConstants.vecLoyalitycardDO.CardNo : "";
		Vector<ReciptDO> vecReciptDOs = new Vector<ReciptDO>();
		vecReciptDOs.add(reciptDO);
		// The service takes a list, and one receipt is sent per top-up.
		if (new CommonBL(this, this).ICashRecharge_web(vecReciptDOs)) {
			showLoader(getString(R.string.loading_msg));
		} else {
			showAlertDialog("Alert!", getString(R.string.no_internet), "Ok", "", "");
		}
	}

	@Override
	public void dataRetreived(Response data) {
		hideLoader();
		// Both requests this screen makes are answered here, and the method tells them apart.
		if (data.method == ServiceMethods.WS_GET_ICASH_RECHARGE_OPTION) {
			if (data.data instanceof Vector<?>) {
				// The adapter gets this screen as its UpdateAmountListener, so a change of
				// selection calls updateAmount.
				optionAdapter = new ICashrechargeGridOptionAdapter(this, (Vector<ICashRechargeOptionDO>) data.data, this);
				gvRechargeOptions.setAdapter(optionAdapter);
				// Shows the adapter's initial selection straight away.
				updateAmount(0);
			} else {
				// When data is a String it is the server's message; anything else gets a generic
				// text.
				showAlertDialog("Alert!", data.data instanceof String ? (String) data.data : "No top-up options available.", "Ok", "", "");
			}
		} else if (data.method == ServiceMethods.WS_ICASH_RECHARGE_WEB) {
			if (data.messageCode.equalsIgnoreCase("Success")) {
				// The RECHARGED tag makes OK in onButtonYesClick return RESULT_OK and close the
				// screen.
				showAlertDialog("Success", "Your recharge was successfull.", "Ok", "", "RECHARGED");
			} else {
				showAlertDialog("Alert!", data.data instanceof String ? (String) data.data : "Recharge failed.", "Ok", "", "");
			}
		}
	}

	@Override
	public void onButtonYesClick(String from) {
		super.onButtonYesClick(from);
		// OK on any other dialog only closes that dialog.
		if (from.equalsIgnoreCase("RECHARGED")) {
			setResult(RESULT_OK);
			finish();
		}
	}
}

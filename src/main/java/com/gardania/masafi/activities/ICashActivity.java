/*
 * Shows the customer's iCash loyalty card: balance, card number, activation date and status, with
 * links to history, top-up, phone and email. During setup it asks CommonBL for the card details of
 * the stored customer site and shows a loader. The reply arrives in dataRetreived, which either
 * fills the card views or switches to the no-iCash layout. The card object is kept in the static
 * AppConstants.vecLoyalitycardDO and the balance string in MasafiPreferences, where other code can
 * read them. A successful top-up, reported through onActivityResult, sends the same request again
 * so the balance is reloaded.
 */
package com.gardania.masafi.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardania.masafi.businesslayer.CommonBL;
import com.gardania.masafi.businesslayer.DataListener;
import com.gardania.masafi.businesslayer.ShoppingCartBusinessLayer;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.LoyaltyCardDO;
import com.gardania.masafi.utils.LogUtils;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.utils.StringUtils;
import com.gardania.masafi.webaccess.Response;
import com.gardania.masafi.webaccess.ServiceMethods;

import java.text.NumberFormat;

public class ICashActivity extends BaseActivity implements DataListener, View.OnClickListener {

	private LinearLayout llIcash, btnIcashHistory, btnTopUprecharges;
	private TextView etIdNumber;
	private TextView tvBalance, tvDate, tvValid, tvCurrentBalDesc, tvnIcashHistory, tvnTopUprecharges,
			tvCurrentBal, tvUserName, tvContactNumber, tvContactEmailId,
			tvEndingMsg, tvStartingMsg;

	/**
	 * The two balance containers are shown together with the card data, and llNoIcash is shown in
	 * their place when the reply is a failure.
	 */
	private LinearLayout llIcashBal;
	private RelativeLayout rlIcashBal;
	LinearLayout llNoIcash;
	private ShoppingCartBusinessLayer shoppingCartBusinessLayer;

	@Override
	public void initialise() {

		rlShoppingCart.setVisibility(View.VISIBLE);
		llTopLayout.setBackgroundResource(R.drawable.bg_catalogue);
		tvMiddleText.setText("Masafi iCash");
		llTopLayout.setBackgroundResource(R.drawable.header);
		llMiddleLayout.setVisibility(View.VISIBLE);
		ivRightButton.setVisibility(View.INVISIBLE);
		tvbubbleupdate.setVisibility(View.INVISIBLE);
		llIcash = (LinearLayout) getLayoutInflater().inflate(
				R.layout.icash_layout_new, null);
		// The layout is inflated with a null parent, which drops the root's own layout params, so
		// match-parent params are supplied here when it is attached.
		llMiddleLayout
				.addView(llIcash, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));

		initialiseControls();

	}

	private void initialiseControls() {

		tvBalance = (TextView) llIcash.findViewById(R.id.tvBalance);
		etIdNumber = (TextView) llIcash.findViewById(R.id.etIdNumber);
		tvDate = (TextView) llIcash.findViewById(R.id.tvDate);
		tvValid = (TextView) llIcash.findViewById(R.id.tvValid);
		tvCurrentBalDesc = (TextView) llIcash
				.findViewById(R.id.tvCurrentBalDesc);
		tvUserName = (TextView) llIcash.findViewById(R.id.tvUserName);
		tvCurrentBal = (TextView) llIcash.findViewById(R.id.tvCurrentBal);
		tvContactNumber = (TextView) llIcash.findViewById(R.id.tvContactNumber);
		tvContactEmailId = (TextView) llIcash
				.findViewById(R.id.tvContactEmailId);
		tvStartingMsg = (TextView) llIcash.findViewById(R.id.tvStartingMsg);
		tvEndingMsg = (TextView) llIcash.findViewById(R.id.tvEndingMsg);

		btnIcashHistory = (LinearLayout) llIcash
				.findViewById(R.id.btnIcashHistory);
		btnTopUprecharges = (LinearLayout) llIcash
				.findViewById(R.id.btnTopUprecharges);

		tvnIcashHistory = (TextView) llIcash.findViewById(R.id.tvnIcashHistory);
		tvnTopUprecharges = (TextView) llIcash
				.findViewById(R.id.tvnTopUprecharges);

		llIcashBal = (LinearLayout) llIcash.findViewById(R.id.llIcashBal);
		rlIcashBal = (RelativeLayout) llIcash.findViewById(R.id.rlIcashBal);
		llNoIcash = (LinearLayout) llIcash.findViewById(R.id.llNoIcash);

		tvCurrentBalDesc.setTypeface(AppConstants.Raleway_Bold);

		tvnTopUprecharges.setTypeface(AppConstants.Raleway_Bold);
		tvnIcashHistory.setTypeface(AppConstants.Raleway_Bold);
		tvStartingMsg.setTypeface(AppConstants.HelveticaLTStd_Roman_1);
		tvEndingMsg.setTypeface(AppConstants.HelveticaLTStd_Roman_1);
		tvContactEmailId.setTypeface(AppConstants.Raleway_Medium);

		btnIcashHistory.setOnClickListener(this);
		btnTopUprecharges.setOnClickListener(this);
		tvContactNumber.setOnClickListener(this);
		tvContactEmailId.setOnClickListener(this);

		// The stored customer site id is the key for the card lookup.
		String SiteNo = MasafiPreferences.getCustomerSiteId(this);

		CommonBL bl = new CommonBL(this, this);

		// The call's return value is ignored, so the loader below is shown either way, and it is
		// hidden again in dataRetreived.
		if (bl.GetLoyalityCardDetails(SiteNo)) {

		}

		showLoader(getResources().getString(R.string.loading_icash_msg));

	}

	@Override
	protected void onResume() {
		super.onResume();
		cepTracking.startTrack(getString(R.string.app_name),
				MasafiPreferences.getLoginUserName(this),
				MasafiPreferences.getMobileNo(this));
		shoppingCartBusinessLayer = new ShoppingCartBusinessLayer(this);
		// The count is cast to int, and only the zero case is handled: the bubble and count views
		// are hidden. A non-zero count leaves them as they are.
		int cartCount = (int) shoppingCartBusinessLayer.getCartCount();
		if (cartCount  == 0) {
			tvbubbleupdate.setVisibility(View.INVISIBLE);
			tvCartCount.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void dataRetreived(Response data) {
		hideLoader();

		// The card branch needs both the card-details method and a case-insensitive "Success". The
		// Failure branch checks only the message code, so a failed reply to any request switches
		// to the no-iCash layout.
		if (data.method == ServiceMethods.WS_GET_LOYALITY_CARD_DETAILS
				&& data.messageCode.equalsIgnoreCase("Success")) {

			AppConstants.vecLoyalitycardDO = (LoyaltyCardDO) data.data;

			// If the reply carries no card object, every view keeps its current visibility.
			if (AppConstants.vecLoyalitycardDO != null) {
				llIcashBal.setVisibility(View.VISIBLE);
				rlIcashBal.setVisibility(View.VISIBLE);
				llNoIcash.setVisibility(View.GONE);
				// NumberFormat.getInstance groups digits for the default locale, so a TotalBalance
				// of "12345.5" shows as "12,345.5" under a US locale. TotalBalance must be a
				// numeric string for parseDouble.
				NumberFormat n = NumberFormat.getInstance();

				tvCurrentBal.setText(n.format(Double
						.parseDouble(AppConstants.vecLoyalitycardDO.TotalBalance)));

				tvUserName.setText(AppConstants.vecLoyalitycardDO.SITE_NAME);

				// The card number is grouped in fours, so "1234567890123456" becomes "1234 5678
				// 9012 3456".
				etIdNumber
						.setText(insertPeriodically(
								AppConstants.vecLoyalitycardDO.CardNo, " ", 4));

				tvDate.setText(""
						+ StringUtils
								.GetRequiredDateFormat(AppConstants.vecLoyalitycardDO.ActivatedOn));
				tvValid.setText("" + AppConstants.vecLoyalitycardDO.IsActivated);

				// The whole and fractional parts go to separate views. "1234.75" splits on the
				// escaped literal dot into "1234", shown as "1,234", and "75", shown unformatted.
				// With no dot, the whole balance is formatted into tvivcash and tvivcashdecimal
				// keeps its previous text.
				if (AppConstants.vecLoyalitycardDO.TotalBalance.contains(".")) {
					String[] amt = AppConstants.vecLoyalitycardDO.TotalBalance
							.split("\\.");
					tvivcash.setText(String.valueOf(n.format(Double
							.parseDouble(amt[0]))));
					tvivcashdecimal.setText(amt[1]);
				} else {
					tvivcash.setText(String.valueOf(n.format(Double
							.parseDouble(AppConstants.vecLoyalitycardDO.TotalBalance))));
				}

				// The raw balance string is saved, not the formatted one.
				MasafiPreferences.saveIcashAmount(this,
						AppConstants.vecLoyalitycardDO.TotalBalance);

			}

		} else if (data.messageCode.equalsIgnoreCase("Failure")) {

			llIcashBal.setVisibility(View.GONE);
			rlIcashBal.setVisibility(View.GONE);
			llNoIcash.setVisibility(View.VISIBLE);

		}

	}

	@Override
	public void onClick(View v) {

		// Each navigation branch first logs the touch point with the current latitude and
		// longitude.
		if (v.getId() == R.id.btnIcashHistory) {
			cepTracking.trackTouchPoint("ICASH", "iCash History", "arglist",
					"Latitude," + getCurrentLatLang().latitude + ","
							+ "Longitude," + getCurrentLatLang().longitude, "",
					"");
			Intent intent = new Intent(this, ICashHistoryActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.btnTopUprecharges) {
			cepTracking.trackTouchPoint("ICASH", "Top Up Recharge", "arglist",
					"Latitude," + getCurrentLatLang().latitude + ","
							+ "Longitude," + getCurrentLatLang().longitude, "",
					"");
			Intent intent;

			intent = new Intent(this, ICashRechargeActivityNew.class);

			// The request code lets onActivityResult recognise the return from the top-up screen.
			startActivityForResult(intent, AppConstants.ICASH_RESPONSE_INTENT);

		} else if (v.getId() == R.id.tvContactNumber) {

			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

			// The dialer opens only when a SIM is present, with "tel:" followed by the trimmed
			// text of the tapped view.
			if (tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:"
						+ ((TextView) v).getText().toString().trim()));
				startActivity(intent);
			}else{
				showAlertDialog("Message",
						"Can not place a call at this time. SIM might be removed.",
						"OK", "", "");
			}

		} else if (v.getId() == R.id.tvContactEmailId) {
			sendEmail(((TextView) v).getText().toString().trim());
		}

	}

	/**
	 * Opens a chooser of apps that accept message/rfc822, with the tapped address filled in. Right
	 * after the chooser starts, this activity finishes. If startActivity throws
	 * ActivityNotFoundException, finish is skipped and a toast is shown instead.
	 */
	private void sendEmail(String emailID) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setData(Uri.parse("mailto:")); // EMAIL INTENT FILTER
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { emailID });

		try {
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			finish();
			LogUtils.info(getLocalClassName(), "Finished sending email...");

		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "There is no email client installed.",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Places insert between runs of period characters, never before the first run or after the
	 * last: ("1234567890", " ", 4) gives "1234 5678 90". The builder capacity is the text length
	 * plus one insert per full period plus one, here 10 + 2 + 1 = 13, which is enough room. Empty
	 * text returns "". text and insert must be non-null, and period must be positive because it is
	 * a divisor.
	 */
	private String insertPeriodically(String text, String insert, int period) {
		StringBuilder builder = new StringBuilder(text.length()
				+ insert.length() * (text.length() / period) + 1);

		int index = 0;
		String prefix = "";
		while (index < text.length()) {
			// Don't put the insert in the very first iteration.
			// This is easier than appending it *after* each substring
			builder.append(prefix);
			prefix = insert;
			// Math.min shortens the last run when fewer than period characters remain.
			builder.append(text.substring(index,
					Math.min(index + period, text.length())));
			index += period;
		}
		return builder.toString();
	}

	/**
	 * A "finish" tag from the base alert closes this screen after the base handling has run.
	 */
	@Override
	public void onButtonYesClick(String from) {

		super.onButtonYesClick(from);
		if (from.equalsIgnoreCase("finish")) {
			finish();
		}

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from top-up reloads the card; a cancelled return keeps the
		// balance already shown.
		if (requestCode == AppConstants.ICASH_RESPONSE_INTENT) {
			if (resultCode == Activity.RESULT_OK) {
				String SiteNo = MasafiPreferences.getCustomerSiteId(this);
				CommonBL bl = new CommonBL(this, this);

				if (bl.GetLoyalityCardDetails(SiteNo)) {

				}

				showLoader(getResources().getString(R.string.loading_icash_msg));
			}
		}
	}

}

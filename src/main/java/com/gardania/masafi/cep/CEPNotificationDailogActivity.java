/*
 * Shows a push notification message in a dialog-styled screen and picks its buttons from the
 * intent's "Type" extra. On a tap it closes, opens GCMCEPWebActivity with the "Url" extra, or
 * hands the URL to an external viewer. User actions are recorded as touch points through
 * CEPTracking, which is started in onCreate and again in onResume. onPause takes a snapshot of the
 * collected points and clears the tracker. It then pushes the points to the CEP server if that
 * server answers HTTP 200, or stores them locally through CEPTrackDA otherwise.
 */
package com.gardania.masafi.cep;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardania.cep.CEPTracking;
import com.gardania.cep.TrackDO;
import com.gardania.masafi.activities.BaseActivity;
import com.gardania.masafi.activities.R;
import com.gardania.masafi.businesslayer.CEPTrackDA;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.utils.NetworkUtility;
import com.gardania.masafi.webaccess.ServiceURLs;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class CEPNotificationDailogActivity extends Activity implements
		OnClickListener {

	public AlertDialog.Builder alertBuilder;
	private AlertDialog alertDialog;

	private AnimationDrawable animationDrawable;
	private Dialog dialog;

	private String strType;
	private String strUrl;

	/**
	 * These type names are matched ignoring case; any other value, including empty, takes the
	 * external-browser path.
	 */
	private static final String typeDialog = "Dialog";
	private static final String typeWebView = "Web view";
	private static final String typeBrowser = "Browser";

	private CEPTracking cepTracking;

	private TextView tvTitle;
	private TextView tvMessage;
	private TextView btnYes;
	private TextView btnNo;

	private TextView btnPayNow;
	private TextView tvRegisterWithAnother;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cep_notification_dailog);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0)); // transparent

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvMessage = (TextView) findViewById(R.id.tvMessage);
		btnYes = (TextView) findViewById(R.id.btnYes);
		btnNo = (TextView) findViewById(R.id.btnNo);

		// These defaults match the Dialog type and are overwritten below once the type is known.
		btnYes.setVisibility(View.VISIBLE);
		btnYes.setText(getString(R.string.ok));
		btnNo.setVisibility(View.GONE);
		tvTitle.setVisibility(View.GONE);
		// Type and Url are read only when CEPMessage is present; otherwise strType stays null and
		// the next line forces Dialog, so onClick can rely on strType being non-null.
		if (getIntent().getExtras() != null
				&& getIntent().hasExtra("CEPMessage")) {
			tvMessage
					.setText(getIntent().getExtras().getString("CEPMessage"));
			strType = getIntent().getExtras().getString("Type");
			strUrl = getIntent().getExtras().getString("Url");
		}
		if (strType == null) strType = typeDialog;

		// default btnYes
		if (strType.toLowerCase().equalsIgnoreCase(typeDialog.toLowerCase())) {
			btnYes.setVisibility(View.VISIBLE);
			btnYes.setText(getString(R.string.ok));
			btnNo.setVisibility(View.GONE);

		} else if (strType.toLowerCase().equalsIgnoreCase(
				typeWebView.toLowerCase())) {
			btnYes.setVisibility(View.VISIBLE);
			btnYes.setText("View");
			btnNo.setVisibility(View.VISIBLE);
			btnNo.setText("Cancel");

		} else {

			btnYes.setVisibility(View.VISIBLE);
			btnYes.setText("View");
			btnNo.setVisibility(View.VISIBLE);
			btnNo.setText("Cancel");

		}

		btnYes.setOnClickListener(this);
		btnNo.setOnClickListener(this);

		// *******************CEP call***********************************

		cepTracking = CEPTracking.getInstance(((TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(),
				this, ServiceURLs.CEP_URL);
		cepTracking.startTrack(this.getString(R.string.app_name),
				MasafiPreferences.getuserName(this),
				MasafiPreferences.getMobileNo(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The clone is taken before clearTrack so the background work uses its own snapshot while
		// the tracker's list is emptied for the next session.
		final ArrayList<TrackDO> arrayList = (ArrayList<TrackDO>) cepTracking
				.getAllTrackPoints().clone();
		cepTracking.clearTrack();

		if (arrayList != null && arrayList.size() > 0) {
			if (NetworkUtility.isNetworkConnectionAvailable(this)) {
				// The reachability check makes a blocking HTTP request, so it runs off the main
				// thread; endTrack is then posted back to the UI thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						final boolean isCEPWorking = isConnected(ServiceURLs.CEP_URL);
						if (!isCEPWorking) {
							// CEP server unreachable: store the track points locally
							new CEPTrackDA(CEPNotificationDailogActivity.this)
									.insertCEPTrackPoints(arrayList);

						} else {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (cepTracking != null) {
										// push the tracklist to cep
										cepTracking.endTrack(arrayList);

									}

								}
							});
						}
					}
				}).start();
			} else {
				// no network: store the track points locally
				new CEPTrackDA(this).insertCEPTrackPoints(arrayList);

			}
		}
	}

	/**
	 * Returns true only when the URL answers 200 within the 2-second connect timeout; a malformed
	 * URL, timeout or I/O error is printed and yields false, and the connection is always released
	 * in finally.
	 */
	public boolean isConnected(String cepURL) {
		boolean result = false;
		HttpURLConnection urlc = null;
		try {

			URL url = new URL(cepURL);
			urlc = (HttpURLConnection) url.openConnection();
			urlc.setRequestProperty("Connection", "close");
			urlc.setConnectTimeout(2000);
			urlc.connect();
			if (urlc.getResponseCode() == 200) {
				result = true;
			} else {
				Log.d("NO INTERNET", "NO INTERNET");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (urlc != null) urlc.disconnect();
		}
		return result;
	}

	@Override
	public void onClick(View v) {

		// Every View tap logs "PN View" before acting; finish() only schedules teardown, so the
		// activity started right after it still launches.
		if (v.getId() == R.id.btnYes) {
			addCEPLogs("PN View");

			if (strType.toLowerCase().equalsIgnoreCase(
					typeDialog.toLowerCase())) {
				finish();

			} else if (strType.toLowerCase().equalsIgnoreCase(
					typeWebView.toLowerCase())) {
				finish();
				Intent notificationIntent = new Intent(
						CEPNotificationDailogActivity.this,
						GCMCEPWebActivity.class);
				notificationIntent.putExtra("URL", strUrl);
				startActivity(notificationIntent);
			} else {
				finish();
				try {
					// The URL goes to an external viewer only when URLUtil accepts it; an
					// exception from startActivity is printed rather than propagated.
					if (URLUtil.isValidUrl(strUrl)) {
						Intent notificationIntent = new Intent(
								Intent.ACTION_VIEW, Uri.parse(strUrl));
						startActivity(notificationIntent);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (v.getId() == R.id.btnNo) {
			addCEPLogs("PN Cancel");
			finish();
		}

	}

	/**
	 * May be called from any thread, because the dialog is built inside a Runnable posted to the
	 * UI thread.
	 */
	public void showAlertDialog(String strTitle, String strMessage,
			String firstBtnName, String secondBtnName, String from) {
		runOnUiThread(new RunshowCustomDialogs(strTitle, strMessage,
				firstBtnName, secondBtnName, from));
	}

	class RunshowCustomDialogs implements Runnable {

		private String strTitle;
		private String strMessage;
		private String firstBtnName;
		private String secondBtnName;
		private String from;

		public RunshowCustomDialogs(String strTitle, String strMessage,
				String firstBtnName, String secondBtnName, String from) {
			this.strTitle = strTitle;
			this.strMessage = strMessage;
			this.firstBtnName = firstBtnName;
			this.secondBtnName = secondBtnName;

			if (from != null) {
				this.from = from;
			} else {
				this.from = "";
			}

		}

		@Override
		public void run() {

			// The previous dialog is dismissed first so that at most one is showing; the field
			// then holds the new one, which the button handlers cancel.
			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.dismiss();
			}

			alertBuilder = new AlertDialog.Builder(
					CEPNotificationDailogActivity.this);
			// The dialog cannot be cancelled by back or an outside touch, so one of its buttons is
			// the only way to close it.
			alertBuilder.setCancelable(false);

			// the layout(ui design) to be implement in setview of alertdialog
			LinearLayout linearLayout = (LinearLayout) getLayoutInflater()
					.inflate(R.layout.notification_dailog, null);

			TextView dialogtvTitle = (TextView) linearLayout
					.findViewById(R.id.tvTitle);
			TextView tvMessage = (TextView) linearLayout
					.findViewById(R.id.tvMessage);
			Button btnYes = (Button) linearLayout.findViewById(R.id.btnYes);
			Button btnNo = (Button) linearLayout.findViewById(R.id.btnNo);

			View viewLine = (View) linearLayout.findViewById(R.id.viewLine);

			// The title and divider line are shown only for a non-empty title; the message is
			// concatenated with "" so a null message shows as the text "null".
			if (strTitle != null && !strTitle.equalsIgnoreCase("")) {
				viewLine.setVisibility(View.VISIBLE);
				dialogtvTitle.setText("" + strTitle);
			}
			tvMessage.setText("" + strMessage);
			btnYes.setText(firstBtnName);
			btnYes.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					alertDialog.cancel();
				}
			});

			btnNo.setVisibility(View.GONE);
			// The second button stays hidden for null or blank text, for example "  ".
			if (secondBtnName != null && secondBtnName.trim().length() > 0) {
				btnNo.setText(secondBtnName);
				btnNo.setVisibility(View.VISIBLE);
				btnNo.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						alertDialog.cancel();
					}
				});

			}

			// Creating and showing are wrapped so that a failure to show, such as after the
			// activity has gone, is printed instead of crashing.
			try {
				alertDialog = alertBuilder.create();
				// no paddings for setview
				alertDialog.setView(linearLayout, 0, 0, 0, 0);
				alertDialog.setInverseBackgroundForced(true);
				alertDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Dismisses the loader dialog on the UI thread if it is showing; any error from dismiss is
	 * printed.
	 */
	public void hideloader() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				try {

					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts tracking each time the screen returns, since onPause ends the previous session
		// by clearing the tracker.
		cepTracking
				.startTrack(this.getString(R.string.app_name),
						MasafiPreferences.getLoginUserName(this),
						MasafiPreferences.getMobileNo(this));

	}

	/**
	 * Builds a flat comma-separated key,value argument list; the mobile number is sent only when
	 * logged in. For example, logged out with no location and no Url, the list is
	 * "Latitude,0.0,Longitude,0.0,Mobile Number,,ContentURL,null,NotificationType,Dialog".
	 */
	private void addCEPLogs(String touchPointname) {

		String strMObileNUmber = "";

		if (MasafiPreferences.getIsLoggedIn(this)) {

			strMObileNUmber = MasafiPreferences.getMobileNo(this);

		}

		if (BaseActivity.currentLatlang != null) {
			cepTracking.trackTouchPoint("PUSH ALERT", touchPointname,
					"arglist", "Latitude,"
							+ BaseActivity.currentLatlang.latitude + ","
							+ "Longitude,"
							+ BaseActivity.currentLatlang.longitude + ","
							+ "Mobile Number," + strMObileNUmber + ","
							+ "ContentURL," + strUrl + ","
							+ "NotificationType," + strType, "", // no target entities
					"");
		} else {

			cepTracking.trackTouchPoint("PUSH ALERT", touchPointname,
					"arglist", "Latitude,0.0,Longitude,0.0,Mobile Number,"
							+ strMObileNUmber + "," + "ContentURL," + strUrl
							+ "," + "NotificationType," + strType, "", // no target entities
					"");
		}
	}

	@Override
	public void onBackPressed() {
		// super finishes the activity first; the cancel is still logged because the tracker is
		// only flushed later in onPause.
		super.onBackPressed();
		addCEPLogs("PN Cancel");
	}
}

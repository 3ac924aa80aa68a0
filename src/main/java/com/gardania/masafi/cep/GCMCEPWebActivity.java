package com.gardania.masafi.cep;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardania.masafi.activities.CategoriesListActivity;
import com.gardania.masafi.activities.R;
import com.gardania.masafi.utils.CustomDialog;
import com.gardania.masafi.utils.LogUtils;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.utils.NetworkUtility;

public class GCMCEPWebActivity extends Activity {
	/** The url. */
	private String Url;

	/** The web view. */
	private WebView webView;

	/** The custom dialog. */
	public CustomDialog customDialog;

	/** The alert builder. */
	public AlertDialog.Builder alertBuilder;

	/** The alert dialog. */
	public AlertDialog alertDialog;

	/** The m progress. */
	private ProgressDialog mProgress; // progress bar

	private String strBackText = "Touchpoint=backbutton";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.webview_url);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);

		Url = getIntent().getExtras().getString("URL").toString();
		LogUtils.info("GCM URL", Url);
		mProgress = ProgressDialog.show(this, "", "Loading", true);
		showWebView();

	}

	private void showWebView() {
		if (NetworkUtility.isNetworkConnectionAvailable(this)) {

			webView.loadUrl(Url);
			webView.setWebViewClient(new MyWebViewClient());
		} else {
			if (mProgress.isShowing())
				mProgress.dismiss();
			showCustomDialog(getString(R.string.Warning),
					getString(R.string.internet_msg), "Ok", null, "Internet");

		}
		mProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface arg0, int keyCode,
					KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK) {
					arg0.dismiss();
					{
						if (mProgress.isShowing()) {
							mProgress.dismiss();
						}
						webView.stopLoading();
					}
				}
				return true;
			}
		});
	}

	/**
	 * Shows the custom dialog.
	 * 
	 * @param strTitle
	 *            the str title
	 * @param strMessage
	 *            the str message
	 * @param firstBtnName
	 *            the first btn name
	 * @param secondBtnName
	 *            the second btn name
	 * @param from
	 *            the from
	 */
	public void showCustomDialog(String strTitle, String strMessage,
			String firstBtnName, String secondBtnName, String from) {
		runOnUiThread(new GCMCEPWebActivity.RunshowCustomDialogs(strTitle,
				strMessage, firstBtnName, secondBtnName, from));
	}

	/**
	 * On button yes click.
	 * 
	 * @param from
	 *            the from
	 */
	public void onButtonYesClick(String from) {

		if (from.equalsIgnoreCase("Internet")) {
			finish();
		}
	}

	/**
	 * On button no click.
	 * 
	 * @param from
	 *            the from
	 */
	public void onButtonNoClick(String from) {
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	class RunshowCustomDialogs implements Runnable {

		/** The str title. */
		private String strTitle;

		/** The str message. */
		private String strMessage;

		/** The first btn name. */
		private String firstBtnName;

		/** The second btn name. */
		private String secondBtnName;

		/** The from. */
		private String from;

		/**
		 * Instantiates a new run show custom dialogs.
		 * 
		 * @param strTitle
		 *            the str title
		 * @param strMessage
		 *            the str message
		 * @param firstBtnName
		 *            the first btn name
		 * @param secondBtnName
		 *            the second btn name
		 * @param from
		 *            the from
		 */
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

		@SuppressWarnings("deprecation")
		@Override
		public void run() {
			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
			alertBuilder = new AlertDialog.Builder(GCMCEPWebActivity.this);

			if (strTitle != null && !strTitle.equalsIgnoreCase("")) {
				alertBuilder.setTitle("" + strTitle);
			}
			alertBuilder.setMessage("" + strMessage);
			alertBuilder.setPositiveButton("" + firstBtnName,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							onButtonYesClick(from);
						}
					});

			if (secondBtnName != null && !secondBtnName.equalsIgnoreCase("")) {
				alertBuilder.setNegativeButton("" + secondBtnName,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								onButtonNoClick(from);
							}
						});
			}
			try {
				alertDialog = alertBuilder.create();
				alertDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.toLowerCase().contains(strBackText.toLowerCase())) {
				finish();
				Intent dashboardIntent = new Intent(GCMCEPWebActivity.this,
						CategoriesListActivity.class);
				dashboardIntent.putExtra("From", "NotificationScreen");
				startActivity(dashboardIntent);

			} else {
				view.loadUrl(url);
			}

			return true;

		}

		public void onPageFinished(WebView view, String url) {

			mProgress.dismiss();

		}
	}

	// if back is pressed while logged in, go to the categories list
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		finish();
		if (MasafiPreferences.getIsLoggedIn(this)) {
			Intent dashboardIntent = new Intent(GCMCEPWebActivity.this,
					CategoriesListActivity.class);
			dashboardIntent.putExtra("From", "NotificationScreen");
			startActivity(dashboardIntent);
		}

	}

}

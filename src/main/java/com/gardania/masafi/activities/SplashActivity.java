/*
 * Acts as the app's launch screen. onCreate fills shared AppConstants (database path, display
 * size, density, typefaces), starts touch-point tracking, and makes sure a push registration key
 * is stored and sent with the user's details. onResume calls downLoadDB, which either goes
 * straight on or asks the server for a master data file link. The link arrives through the
 * DataListener callback dataRetreived, which downloads the file on a worker thread while FileUtils
 * reports progress through the DownloadListner callbacks; moveAhead then picks the next screen
 * from stored preferences. onPause flushes the collected track points either to the tracking
 * server or to the local database.
 */
package com.gardania.masafi.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.gardania.cep.CEPTracking;
import com.gardania.cep.TrackDO;
import com.gardania.masafi.businesslayer.CEPTrackDA;
import com.gardania.masafi.businesslayer.CommonBL;
import com.gardania.masafi.businesslayer.DataListener;
import com.gardania.masafi.calender.CalendarUtils;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.common.FilesStorage;
import com.gardania.masafi.database.DatabaseHelper;
import com.gardania.masafi.services.ProductSyncService;
import com.gardania.masafi.utils.FileUtils;
import com.gardania.masafi.utils.LogUtils;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.utils.NetworkUtility;
import com.gardania.masafi.webaccess.Response;
import com.gardania.masafi.webaccess.ServiceMethods;
import com.gardania.masafi.webaccess.ServiceURLs;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Timer;

/**
 * The Class SplashActivity.
 */

public class SplashActivity extends Activity implements
		FileUtils.DownloadListner,DataListener {

	/**
	 * Holds the most recent alert built by RunshowCustomDialogs; onResume cancels it if it is
	 * still showing before retrying the download.
	 */
	public AlertDialog.Builder alertBuilder;
	public AlertDialog alertDialog;
	/**
	 * These three values are filled in onCreate from preferences and TelephonyManager and are sent
	 * along with the push key in updateCEPUserInfoRequest.
	 */
	private String mobileNumber = "";
	private String email = "";
	private String deviceId = "";
	/**
	 * Set by the background registration; it stays "" when register throws, so onPostExecute then
	 * saves and sends nothing.
	 */
	private String gcmKey = "";
	private CEPTracking cepTracking;

	private GoogleCloudMessaging gcm;

	/**
	 * Keeps downLoadDB from sending the master data request again on later onResume calls; it is
	 * reset to false when the server reply is not "Success", so a later resume can ask again.
	 */
	private boolean isServiceCalled = false;

	protected ProgressDialog progressDialog;
	/**
	 * Download link taken from the master data response, with a query parameter appended in
	 * dataRetreived before use.
	 */
	String sqlite_filepath = "";
	Timer timer;
	/**
	 * Created once in showDownloadProgressBar and reused; onProgrss updates it, and onComplete and
	 * onError dismiss it.
	 */
	ProgressDialog downloadDialog;

	/**
	 * Both views are looked up in the freshly inflated progressdialog layout each time the
	 * download dialog is shown.
	 */
	ProgressBar progressBar;
	TextView tvProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		// The trailing slash matters because this path is passed as the target folder to
		// FileUtils.downloadSQLITE.
		AppConstants.DATABASE_PATH = getApplication().getFilesDir().toString()
				+ "/";
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String cepDeviceId = telephonyManager.getDeviceId();

		// The tracking singleton is keyed by the telephony device id and the tracking server URL;
		// onPause later reads the points it collects.
		cepTracking = CEPTracking.getInstance(cepDeviceId, this,
				ServiceURLs.CEP_URL);
		cepTracking.startTrack(getString(R.string.app_name),
				MasafiPreferences.getLoginUserName(this),
				MasafiPreferences.getMobileNo(this));

		mobileNumber = MasafiPreferences.getMobileNo(this);
		email = MasafiPreferences.getLoginUserName(this);
		TelephonyManager mTelephonyMgr;
		mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = mTelephonyMgr.getDeviceId();

		AppConstants.displayDensity=getResources().getDisplayMetrics().density;
		String androidId = Settings.Secure.getString(
				getContentResolver(), Settings.Secure.ANDROID_ID);
		LogUtils.info("Device ID", androidId + "");
		FilesStorage.CreateStorageDirs(this);
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();
		// Width and height are saved to preferences and then read back, so AppConstants holds
		// exactly the stored values.
		MasafiPreferences.saveDeviceDisplayWidth(this, display.getWidth());
		MasafiPreferences.saveDeviceDisplayHeight(this,
				display.getHeight());
		AppConstants.DEVICE_DISPLAY_WIDTH = MasafiPreferences
				.getDeviceDisplayWidth(this);
		AppConstants.DEVICE_DISPLAY_HEIGHT = MasafiPreferences
				.getDeviceDisplayHeight(this);

		AppConstants.metrics = getResources().getDisplayMetrics();

		/* To change Fonts */
		AppConstants.Raleway_Bold = Typeface.createFromAsset(
				getApplicationContext().getAssets(), "Raleway_Bold.ttf");
		AppConstants.Raleway_ExtraBold = Typeface.createFromAsset(
				getApplicationContext().getAssets(),
				"Raleway_ExtraBold.ttf");
		AppConstants.Raleway_Medium = Typeface.createFromAsset(
				getApplicationContext().getAssets(), "Raleway_Medium.ttf");
		AppConstants.Raleway_Regular = Typeface.createFromAsset(
				getApplicationContext().getAssets(),
				"Raleway_Regular.otf");
		AppConstants.HelveticaNeueLTStd_Lt_1 = Typeface.createFromAsset(
				getApplicationContext().getAssets(),
				"HelveticaNeueLTStd_Lt_1.otf");
		AppConstants.HelveticaLTStd_Roman_1 = Typeface.createFromAsset(
				getApplicationContext().getAssets(),
				"HelveticaLTStd-Roman_1.otf");

		// Each signing certificate is hashed with SHA and Base64 encoded for logging only; any
		// failure is printed and startup continues.
		try {
			// This code used to print Key Hash Code
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String KeyHash = new String(Base64.encode(md.digest(), 0));
				Log.d("hash key", KeyHash);

			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		gcm = GoogleCloudMessaging.getInstance(this);

		// An empty stored key starts asynchronous registration, which sends the user info itself
		// once a key arrives; otherwise the stored key is sent right away.
		if (TextUtils.isEmpty(MasafiPreferences.getGCMKey(this))) {
			registerForGCMKey();
		} else {
			LogUtils.info("Splash", "gcmKey already available. gcmKey: "
					+ gcmKey);
			String GCMKey = MasafiPreferences.getGCMKey(this);
			Log.i("registerForGCMKey---onCreate()", "" + GCMKey);
			new CommonBL(this, this).updateCEPUserInfoRequest(email,
					mobileNumber, deviceId, GCMKey);
		}
		// Cleared on every launch, whatever the earlier session did.
		MasafiPreferences.saveIsLoggedOut(this, false);

	}

	/**
	 * Register gcm key service call
	 */
	private void registerForGCMKey() {
		// Registration runs off the UI thread because gcm.register blocks on network I/O.
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(SplashActivity.this);
					}
					gcmKey = gcm.register("YOUR_GCM_SENDER_ID");
					Log.i("registerForGCMKey", "" + gcmKey);
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				// After an IOException this returns whatever gcmKey already held, which is ""
				// unless an earlier call set it.
				return gcmKey;
			}

			@Override
			protected void onPostExecute(String gcmKey) {

				// An empty key leaves the stored key empty, so the next launch takes the
				// registration branch again.
				if (TextUtils.isEmpty(gcmKey)) {
					return;
				}
				// The key is read back from preferences after saving, so the value sent matches
				// what is stored.
				MasafiPreferences.saveGCMKey(SplashActivity.this, gcmKey);
				String GCMKey = MasafiPreferences.getGCMKey(SplashActivity.this);
				Log.i("registerForGCMKey---AsyncTask", "" + GCMKey);
				new CommonBL(SplashActivity.this, SplashActivity.this)
						.updateCEPUserInfoRequest(email, mobileNumber, deviceId,
								GCMKey);
			}

		}.execute(null, null, null);
	}

	@Override
	public void onPause() {
		super.onPause();
        // A launch touch point carrying BaseActivity's current coordinates is recorded before the
        // points are collected.
        cepTracking.trackTouchPoint(
                "APPLAUNCH", "AppLaunch", "arglist",
                "Latitude,"+BaseActivity.currentLatlang.latitude+",Longitude,"+BaseActivity.currentLatlang.longitude, "", "");

		// The list is cloned before clearTrack, so the worker thread works on its own copy while
		// tracking continues with an empty list.
		final ArrayList<TrackDO> trackPoints = (ArrayList) cepTracking
				.getAllTrackPoints().clone();
		cepTracking.clearTrack();
		// With a network, a worker thread probes the server: if it is unreachable, the points go
		// to CEPTrackDA; otherwise endTrack runs on the UI thread. Without a network, the points
		// are stored only when the database exists.
		if (trackPoints != null && trackPoints.size() > 0) {
			if (NetworkUtility.isNetworkConnectionAvailable(this)) {

				new Thread(new Runnable() {
					public void run() {
						// isConnected makes a blocking HTTP request, so it has to stay on this
						// worker thread.
						boolean isCEPWorking = isConnected(ServiceURLs.CEP_URL);
						if (!isCEPWorking) {
							new CEPTrackDA(SplashActivity.this).insertCEPTrackPoints(trackPoints);
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (cepTracking != null) {
										cepTracking.endTrack(trackPoints);
									}

								}
							});
						}
					}
				}).start();
			} else {
				if (DatabaseHelper.isDbExists()) {
					new CEPTrackDA(this).insertCEPTrackPoints(trackPoints);
				}
			}

		}
	}

	/**
	 * To check CEP server availability
	 * 
	 * @param cepURL
	 * @return boolean
	 */
	public boolean isConnected(String cepURL) {
		// Returns true only when the URL answers HTTP 200. Any other code, a connect lasting over
		// 2 seconds, or any exception gives false. The connection is disconnected in finally on
		// every path.
		boolean connected = false;
		HttpURLConnection urlc = null;
		try {
			URL url = new URL(cepURL);
			urlc = (HttpURLConnection) url.openConnection();
			urlc.setRequestProperty("Connection", "close");
			urlc.setConnectTimeout(2 * 1000);
			urlc.connect();
			if (urlc.getResponseCode() == 200) {
				connected = true;

			} else {
				Log.d("NO INTERNET", "NO INTERNET");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (urlc != null) {
				urlc.disconnect();
			}
		}
		return connected;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A stale alert from an earlier attempt is cancelled so a retry can show a fresh one.
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.cancel();
		}
		// Runs on every resume; isServiceCalled keeps it from repeating the server request.
		downLoadDB();
	}

	/**
	 * Posted to the UI thread by showLoader. It creates a non-cancelable progress dialog when none
	 * is showing, or only replaces the message of the one on screen.
	 */
	class RunShowLoader implements Runnable {
		private String strMsg;

		public RunShowLoader(String strMsg) {
			this.strMsg = strMsg;
		}

		@Override
		public void run() {
			try {
				if ((progressDialog == null || progressDialog != null
						&& !progressDialog.isShowing())) {
					progressDialog = ProgressDialog.show(SplashActivity.this, "",
							strMsg);
					progressDialog.setCancelable(false);
				} else {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.setMessage(strMsg);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				// Clearing the field makes the next call create a new dialog instead of reusing a
				// broken one.
				progressDialog = null;
			}

		}

	}

	/**
	 * Builds an alert from the notification_dailog layout; the from tag decides what the first
	 * button does.
	 */
	class RunshowCustomDialogs implements Runnable {

		private String strTitle;
		private String strMessage;
		private String firstBtnName;
		private String secondBtnName;
		private String from;
		private boolean isCancelable;
		private int messageVisibility;
		private int titleGravity;

		/**
		 * This constructor leaves messageVisibility and titleGravity at 0, which run treats as
		 * "keep the layout defaults".
		 */
		public RunshowCustomDialogs(String strTitle, String strMessage,
				String firstBtnName, String secondBtnName, String from) {
			this.strTitle = strTitle;
			this.strMessage = strMessage;
			this.firstBtnName = firstBtnName;
			this.secondBtnName = secondBtnName;
			// A null tag becomes "", so the equalsIgnoreCase calls in the click handler match no
			// branch instead of throwing.
			if (from!=null) {
				this.from = from;
			}else{
				this.from="";
			}
			
		}

		public RunshowCustomDialogs(String strTitle, String strMessage,
				String firstBtnName, String secondBtnName, String from,
				boolean isCancelable, int messageVisibility, int titleGravity) {
			this.strTitle = strTitle;
			this.strMessage = strMessage;
			this.firstBtnName = firstBtnName;
			this.secondBtnName = secondBtnName;
			if (from!=null) {
				this.from = from;
			}else{
				this.from="";
			}
			this.messageVisibility = messageVisibility;
			this.titleGravity = titleGravity;
		}

		@Override
		public void run() {
			alertBuilder = new AlertDialog.Builder(SplashActivity.this);
			alertBuilder.setCancelable(true);

			LinearLayout linearLayout = (LinearLayout) getLayoutInflater()
					.inflate(R.layout.notification_dailog, null);
			final TextView dialogtvTitle = (TextView) linearLayout
					.findViewById(R.id.tvTitle);
			TextView tvMessage = (TextView) linearLayout
					.findViewById(R.id.tvMessage);
			TextView btnYes = (TextView) linearLayout.findViewById(R.id.btnYes);
			TextView btnNo = (TextView) linearLayout.findViewById(R.id.btnNo);
			View viewLine = (View) linearLayout.findViewById(R.id.viewLine);
			LinearLayout llTitle = (LinearLayout) linearLayout
					.findViewById(R.id.llTitle);
			// The title row stays hidden unless a non-empty title is given.
			llTitle.setVisibility(View.GONE);

			if (strTitle != null
					&& !strTitle.equalsIgnoreCase("")) {
				llTitle.setVisibility(View.VISIBLE);
				viewLine.setVisibility(View.VISIBLE);
				dialogtvTitle.setText(strTitle + "");
			}
			tvMessage.setText(strMessage + "");

			// An empty second name hides the No button; every showAlertDialog call here passes "",
			// so only Ok appears.
			if (secondBtnName.equalsIgnoreCase("")) {
				btnNo.setVisibility(View.GONE);

			}

			// Zero means "not set"; because View.VISIBLE is 0, passing VISIBLE has the same effect
			// as passing nothing.
			if (messageVisibility != 0) {
				tvMessage.setVisibility(messageVisibility);
			}
			if (titleGravity != 0) {
				dialogtvTitle.setGravity(titleGravity);
				dialogtvTitle.setPadding(35, 35, 0, 35);
			}

			btnYes.setText(firstBtnName);
			btnYes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// "startApp" shows a loader and, 10 seconds later, restarts SplashActivity and
					// finishes this one. "network" finishes and broadcasts ACTION_EXIT. "Unable to
					// connect", the tag all shown calls use, dismisses and finishes. Any other tag
					// does nothing.
					if (from.equalsIgnoreCase("startApp")) {

						showLoader("Please wait");
						if (alertDialog != null && alertDialog.isShowing()) {
							alertDialog.dismiss();
						}
						Handler handler = new Handler();
						Runnable r = new Runnable() {
							@Override
							public void run() {

								Intent intent = new Intent(SplashActivity.this,
										SplashActivity.class);
								startActivity(intent);
								hideLoader();
								finish();
							}
						};

						handler.postDelayed(r, 10000);

					} else if (from.equalsIgnoreCase("network")) {
						finish();
						Intent broadcastIntent = new Intent();
						broadcastIntent.setAction(AppConstants.ACTION_EXIT);
						sendBroadcast(broadcastIntent);

					} else if (from.equalsIgnoreCase("Unable to connect")) {
						if (alertDialog != null && alertDialog.isShowing()) {
							alertDialog.dismiss();
						}
						finish();
					}

				}
			});

			btnNo.setText(secondBtnName);
			btnNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.cancel();
					finish();
				}
			});

			// Creating and showing is wrapped so that a failure to show is printed instead of
			// crashing the activity.
			try {

				alertDialog = alertBuilder.create();
				alertDialog.setView(linearLayout, 0, 0, 0, 0);
				alertDialog.setInverseBackgroundForced(true);
				alertDialog.show();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}
	

	/**
	 * Method to trigger download the master data
	 */

	private void downLoadDB() {
		try {
			if (!isServiceCalled) {
				TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				String DeviceID = telephonyManager.getDeviceId();

				// Either the logged-in flag or an existing database skips the download entirely.
				if (MasafiPreferences.getIsLoggedIn(this)
						|| DatabaseHelper.isDbExists()) {
					moveAhead();

				} else {

					if (NetworkUtility.isNetworkConnectionAvailable(this)) {

						new CommonBL(SplashActivity.this, SplashActivity.this)
								.getMasterDataFile(DeviceID);
						// The flag is set only after the request is issued; when offline, the
						// alert's Ok closes the activity instead.
						isServiceCalled = true;
					} else {
						showAlertDialog("Warning !",
								"Unable to connect server, please try again.",
								"Ok", "", "Unable to connect");
					}
				}

			}

		} catch (Exception e) {
			// Any exception, including one from the telephony lookup, maps to the same connection
			// alert.
			showAlertDialog("Warning !",
					"Unable to connect server, please try again.", "Ok", "",
					"Unable to connect");
		}
	}



	@Override
	public void dataRetreived(Response data) {
		// The reply is dispatched on the service method; only the master data file reply drives
		// navigation.
		if (data.method == ServiceMethods.WS_MASTER_DATA_FILE) {
			if (data.messageCode.equalsIgnoreCase("Success")) {
				sqlite_filepath = (String) data.data;
				// A success reply with a null or empty path starts no download and leaves
				// isServiceCalled set, so later resumes do not ask again.
				if (sqlite_filepath != null
						&& !sqlite_filepath.equalsIgnoreCase("")) {
					sqlite_filepath = sqlite_filepath + "?tst44="
							+ CalendarUtils.getCurdateInMillis();
					Log.e("sqlite link", sqlite_filepath);
					// The download blocks, so it runs on a worker thread. Its result returns to
					// the UI thread, where the loader and download dialog are closed before either
					// the alert or moveAhead runs.
					new Thread(new Runnable() {
						public void run() {
							final boolean isDownloaded = loadMasterData(sqlite_filepath);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (!isDownloaded) {
										hideLoader();
										onComplete();
										showAlertDialog("Warning !", "Unable to connect server, please try again.", "Ok", "", "Unable to connect");
									} else {
										hideLoader();
										onComplete();
										moveAhead();
									}
								}

							});
						};
					}).start();
				}
			} else {
				// A non-success reply clears the flag so the next onResume can request again.
				isServiceCalled = false;
				showAlertDialog("Alert!","Unable to connect server, please try again.",
						"Ok", "", "Unable to connect");
			}

		} else if (data.method == ServiceMethods.WS_CEP_UPDATE_USER_INFO) {
			// The user-info update reply is only logged.
			LogUtils.debug("@#@#@ CEP Response..", data.messageCode + "");
		}

	}

	/**
	 * After a 1 second delay it routes the user. With no language chosen, it opens
	 * FirstTimeActivity and saves the flag as false. With a language chosen but the dashboard flag
	 * unset, or a stored name equal to welcome_guest, it opens LoginActivity. Otherwise it starts
	 * ProductSyncService and opens CategoriesListActivity. Every branch finishes the splash
	 * screen.
	 */
	private void moveAhead() {
		Handler handler1 = new Handler();
		Runnable r1 = new Runnable() {
			@Override
			public void run() {
				final boolean isLangSelected = MasafiPreferences
						.getIsLanguageSelected(SplashActivity.this);
				if (isLangSelected == true) {
					final boolean isNextViewSelected = MasafiPreferences
							.getIsEnteredDash(SplashActivity.this);
					if (isNextViewSelected == true) {

						if (MasafiPreferences.getuserName(SplashActivity.this).equalsIgnoreCase(getString(R.string.welcome_guest))) {

							Intent intent = new Intent(SplashActivity.this,
									LoginActivity.class);
							startActivity(intent);
							finish();

						}
						else{					
							Intent serviceIntent = new Intent(SplashActivity.this, ProductSyncService.class);
							startService(serviceIntent);
						Intent intent = new Intent(SplashActivity.this,
								CategoriesListActivity.class);
						startActivity(intent);
						finish();
						}
							
					} else {
						Intent intent = new Intent(SplashActivity.this,
								LoginActivity.class);
						startActivity(intent);
						finish();
					}
				} else {
					Intent intent = new Intent(SplashActivity.this,
							FirstTimeActivity.class);
					startActivity(intent);
					MasafiPreferences.saveIsLanguageSelected(SplashActivity.this,false);
					finish();
				}

			}
		};
		handler1.postDelayed(r1, 1000);
	}


	/**
	 * Runs on the worker thread: it queues loader show and hide calls to the UI thread, shows the
	 * download dialog, then blocks in downloadSQLITE. It returns true only when that returns true;
	 * any exception gives false.
	 */
	private boolean loadMasterData(String url) {
		boolean isDownloaded = true;
		try {
			showLoader("Initializing...");
			hideLoader();
			showDownloadProgressBar();
			boolean isDownloadComplete = downloadSQLITE(url);
			if (isDownloadComplete) {
				isDownloaded = true;
			} else {
				isDownloaded = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isDownloaded = false;
		}
		return isDownloaded;
	}

	/**
	 * Success means FileUtils returned a non-null string. This activity is passed as the listener,
	 * so progress arrives in onProgrss, onComplete and onError.
	 */
	public boolean downloadSQLITE(String url) {
		boolean isDownloaded = false;

		String strFile = FileUtils.downloadSQLITE(url,
				AppConstants.DATABASE_PATH, this, "Masafi", this);
		if (strFile != null) {
			LogUtils.error("SQLite Log", strFile);
			isDownloaded = true;
		}

		return isDownloaded;
	}

	@SuppressLint("NewApi")
	private void showDownloadProgressBar() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View v = LayoutInflater.from(SplashActivity.this).inflate(
						R.layout.progressdialog, null);
				// The dialog is configured once with a maximum of 100; the view, size and gravity
				// are reapplied on every call.
				if (downloadDialog == null) {
					downloadDialog = new ProgressDialog(SplashActivity.this);
					downloadDialog.setTitle("Downloading master data file...");
					downloadDialog.setIndeterminate(false);
					downloadDialog
							.setProgressStyle(android.app.ProgressDialog.STYLE_HORIZONTAL);
					downloadDialog.setMax(100);
					downloadDialog.setProgress(0);
					downloadDialog.setProgressDrawable(getResources()
							.getDrawable(R.drawable.colorprogress));
					downloadDialog.setCancelable(false);
				}

				downloadDialog.setView(v);
				downloadDialog.getWindow().setLayout(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				downloadDialog.getWindow().setGravity(Gravity.CENTER);
				progressBar = (ProgressBar) v.findViewById(R.id.prgbar);
				tvProgress = (TextView) v.findViewById(R.id.tvprogress);
				tvProgress.setText("0/" + 100);
				downloadDialog.show();
			}
		});
	}

	public void showAlertDialog(String strTitle, String strMessage,
			String firstBtnName, String secondBtnName, String from) {
		runOnUiThread(new RunshowCustomDialogs(strTitle, strMessage,
				firstBtnName, secondBtnName, from));
	}

	public void showLoader(String message) {
		runOnUiThread(new RunShowLoader(message));
	}

	public void hideLoader() {

		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onProgrss(final int count) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (downloadDialog != null) {

					downloadDialog.setProgress(count);

				}
			}
		});

	}

	@Override
	public void onComplete() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (downloadDialog != null && downloadDialog.isShowing()) {

					downloadDialog.dismiss();

				}
			}
		});

	}

	@Override
	public void onError() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (downloadDialog != null && downloadDialog.isShowing()) {

					downloadDialog.dismiss();

				}
			}
		});

	}


}

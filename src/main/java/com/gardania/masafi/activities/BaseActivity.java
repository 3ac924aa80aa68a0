/*
 * Shared base of the app's screens: onCreate inflates the common layout, binds the header, badge
 * and side-menu views into public fields, wires default header and menu clicks, and then calls
 * initialise() so a subclass can add its content and replace any default listener. onResume
 * refreshes the cart badges, login label, iCash amount and menu highlight from preferences and the
 * cart store, and onPause hands the touch points gathered by cepTracking to the server or the
 * local database. The loader and alert helpers post their work with runOnUiThread, and alert
 * buttons come back through onButtonYesClick, onButtonNoClick and onDialogClick, which subclasses
 * override. Each lifecycle step is also forwarded to the Facebook UiLifecycleHelper.
 */
package com.gardania.masafi.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.gardania.cep.CEPTracking;
import com.gardania.cep.TrackDO;
import com.gardania.masafi.businesslayer.CEPTrackDA;
import com.gardania.masafi.businesslayer.DataListener;
import com.gardania.masafi.businesslayer.ShoppingCartBusinessLayer;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.database.DatabaseHelper;
import com.gardania.masafi.dataobjects.ItemDO;
import com.gardania.masafi.dataobjects.RecipesDO;
import com.gardania.masafi.utils.CustomDialog;
import com.gardania.masafi.utils.LogUtils;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.utils.NetworkUtility;
import com.gardania.masafi.webaccess.Response;
import com.gardania.masafi.webaccess.ServiceURLs;
import com.google.android.gms.maps.model.LatLng;

import httpimage.HttpImageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the app's screens: the top bar, the content area llMiddleLayout, the side menu, the
 * cart badges, the loader and the alert dialog. Subclasses fill llMiddleLayout in initialise().
 */
public class BaseActivity extends FragmentActivity implements DataListener {

	/**
	 * Tag passed through showAlertDialog; when the positive button of a dialog shown with it is
	 * pressed, onButtonYesClick opens the login screen. It is also sent as the "From" extra of the
	 * login intent.
	 */
	public static final String GO_TO_LOGIN = "GOTOLOGIN";

	/** Last known position; never null, map screens update it on every fix. */
	public static LatLng currentLatlang = new LatLng(AppConstants.latitude, AppConstants.longitude);

	public LinearLayout llTopLayout, llMiddleLayout, llCaroselView;
	public ImageView ivMenuSide, ivRightButton, ivHydrationAdd, ivCarosel;
	/**
	 * tvMiddeleText is set to the same view as tvMiddleText in onCreate, so both names change one
	 * title.
	 */
	public TextView tvMiddleText, tvMiddeleText, tvbubbleupdate, tvCartCount, tvRight;
	public TextView tvLoginUserName, tvivcash, tvivcashdecimal;
	public RelativeLayout rlShoppingCart;
	private View llSideMenu, tvMenuLogin;

	public LayoutInflater inflater;
	public LinearLayout.LayoutParams baseLayoutParams;
	public CEPTracking cepTracking;
	public ShoppingCartBusinessLayer shoppingCartBusinessLayer;
	public AlertDialog.Builder alertBuilder;
	public AlertDialog alertDialog;
	protected ProgressDialog progressDialog;
	private CustomDialog shareDialog;

	/**
	 * Index of the chosen category, loaded from preferences in onCreate; the dashboard saves it
	 * before opening the products screen.
	 */
	public int selectedProductIndex = 0;
	/** Category names in the order of the categories screen (CategoriesDataAdapter). */
	public String[] strHeader = { "Water", "Juice", "Wet Wipe", "Hygiene", "CSD", "Promotions" };
	/**
	 * Names sent as the touch-point value when a category row is tapped, indexed by row position.
	 */
	public String[] strHeadercep = { "Water", "Juice", "Wet Wipe", "Hygiene", "CSD", "Promotions" };
	/**
	 * Header drawables per category, filled in onCreate in the same order as strHeader.
	 */
	public int[] topHeader;
	/**
	 * Pixels per density-independent pixel, set in onCreate; on a density of 2 it is 2.0, so the 5
	 * * px padding of the phone links in showAlertDialog becomes 10 pixels.
	 */
	public float px;
	/**
	 * Image to attach in twitterPost; showSharePopup sets it to a saved file path or, when no
	 * bitmap is at hand, to the image URL, which twitterPost then appends to the text.
	 */
	public String imagePath = "";
	public Bitmap pbmp;
	public UiLifecycleHelper uiHelper;
	/**
	 * Static so every screen shares one instance; see getHttpImageManager.
	 */
	private static HttpImageManager httpImageManager;
	/**
	 * Object waiting for a Facebook session to open; set by postInFacebookweb and consumed by
	 * statusCallback.
	 */
	private Object pendingShare;

	/** Side-menu rows and the screens they open; the login row is handled apart. */
	private final int[] menuIds = { R.id.llmenuproducts, R.id.llmenumyaccount, R.id.llmenuorders,
			R.id.llmenurecurring, R.id.llmenuicash, R.id.llmenuhydration, R.id.llmenurecipes,
			R.id.llmenunews, R.id.llmenustores, R.id.llmenufeedback, R.id.llmenutellafriend,
			R.id.llmenushare, R.id.llmenuterms, R.id.llmenugame, R.id.llmenulogin };
	/**
	 * Parallel to menuIds: the screen at index i is opened by the row at index i, so both arrays
	 * must keep the same length and order. The null pairs with llmenulogin, which the click
	 * listener handles before this lookup.
	 */
	private final Class<?>[] menuScreens = { CategoriesListActivity.class, MyAccountActivity.class,
			OrderHistory.class, RecurringOrderActivity.class, ICashActivity.class,
			HydrationMeterActivity.class, RecipeActivity.class, NewsActivity.class,
			GoogleMapActivity.class, FeedbackActivity.class, TellAFriendActivity.class,
			ShareToActivity.class, TermsAndConditionsActivity.class, WaterGameActivity.class, null };

	/**
	 * Each screen registers this in onCreate for AppConstants.ACTION_EXIT, so one broadcast
	 * finishes every open screen; it is unregistered in onDestroy.
	 */
	private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before anything else so the later lifecycle methods can forward to it and
		// pending Facebook dialog state is restored from savedInstanceState.
		uiHelper = new UiLifecycleHelper(this, null);
		uiHelper.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below.
		setContentView(R.layout.base);
		inflater = getLayoutInflater();
		baseLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

		llTopLayout = (LinearLayout) findViewById(R.id.llTopLayout);
		llMiddleLayout = (LinearLayout) findViewById(R.id.llMiddleLayout);
		llCaroselView = (LinearLayout) findViewById(R.id.llCaroselView);
		ivMenuSide = (ImageView) findViewById(R.id.ivMenuSide);
		ivRightButton = (ImageView) findViewById(R.id.ivRightButton);
		ivHydrationAdd = (ImageView) findViewById(R.id.ivHydrationAdd);
		ivCarosel = (ImageView) findViewById(R.id.ivCarosel);
		tvMiddleText = (TextView) findViewById(R.id.tvMiddleText);
		tvMiddeleText = tvMiddleText;
		tvbubbleupdate = (TextView) findViewById(R.id.tvbubbleupdate);
		tvCartCount = (TextView) findViewById(R.id.tvCartCount);
		tvRight = (TextView) findViewById(R.id.tvRight);
		rlShoppingCart = (RelativeLayout) findViewById(R.id.rlShoppingCart);
		tvLoginUserName = (TextView) findViewById(R.id.tvLoginUserName);
		tvivcash = (TextView) findViewById(R.id.tvivcash);
		tvivcashdecimal = (TextView) findViewById(R.id.tvivcashdecimal);
		llSideMenu = findViewById(R.id.llSideMenu);
		tvMenuLogin = findViewById(R.id.tvMenuLogin);

		selectedProductIndex = MasafiPreferences.getSelectedProductIndex(this);
		topHeader = new int[] { R.drawable.header, R.drawable.header, R.drawable.img_nav_wet_wipes,
				R.drawable.img_nav_hyg, R.drawable.header, R.drawable.header };
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Tracker keyed by the device ID; subclasses start a track in onResume and this class
		// sends the points in onPause.
		cepTracking = CEPTracking.getInstance(telephonyManager.getDeviceId(), this, ServiceURLs.CEP_URL);

		// Default header actions: the menu icon opens the side menu, the cart opens the cart.
		ivMenuSide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap while the menu is showing closes it.
				showSideMenu(llSideMenu.getVisibility() != View.VISIBLE);
			}
		});
		View.OnClickListener cartListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BaseActivity.this, ShoppingCartActivity.class));
			}
		};
		rlShoppingCart.setOnClickListener(cartListener);
		ivRightButton.setOnClickListener(cartListener);
		// Tapping the shade outside the menu closes it.
		findViewById(R.id.viewMenuShade).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSideMenu(false);
			}
		});
		// Every row, the login row included, shares one listener that tells rows apart by view ID.
		for (int id : menuIds) {
			findViewById(id).setOnClickListener(menuClickListener);
		}
		registerReceiver(exitReceiver, new IntentFilter(AppConstants.ACTION_EXIT));

		// Called last, so a subclass sees every field above set and can replace the default
		// listeners, as screens with a back arrow do for ivMenuSide.
		initialise();
	}

	/** Subclasses build their screen here; called once from onCreate after the base views. */
	public void initialise() {
	}

	/**
	 * The menu and its shade are shown and hidden together, so the shade only catches taps while
	 * the menu is open.
	 */
	private void showSideMenu(boolean show) {
		llSideMenu.setVisibility(show ? View.VISIBLE : View.GONE);
		findViewById(R.id.viewMenuShade).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private View.OnClickListener menuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showSideMenu(false);
			// Read once per tap from preferences; see isGuest.
			boolean isGuest = isGuest();
			if (v.getId() == R.id.llmenulogin) {
				if (isGuest) {
					goToLogin();
				} else {
					logOut();
				}
				return;
			}
			// Screens that need a customer account ask a guest to log in first.
			if (isGuest && (v.getId() == R.id.llmenumyaccount || v.getId() == R.id.llmenuorders
					|| v.getId() == R.id.llmenurecurring || v.getId() == R.id.llmenuicash)) {
				// Tagged GO_TO_LOGIN so its positive button leads to goToLogin through
				// onButtonYesClick.
				showAlertDialog("Alert!", getString(R.string.login_alert_message),
						getString(R.string.login_alert_Positive_btn_text),
						getString(R.string.login_alert_Negetive_btn_text), GO_TO_LOGIN);
				return;
			}
			// menuIds is boxed first because Arrays.asList on an int[] yields a one-element list
			// holding the array, in which indexOf finds nothing. Example: a tap on llmenuicash
			// finds index 4 and opens ICashActivity.
			Class<?> screen = menuScreens[Arrays.asList(toObjects(menuIds)).indexOf(v.getId())];
			// Saved so the next onResume of any screen highlights this row.
			MasafiPreferences.saveChosenMenuItem(BaseActivity.this, v.getId());
			// Choosing the screen already shown only closes the menu.
			if (screen == BaseActivity.this.getClass()) {
				return;
			}
			Intent intent = new Intent(BaseActivity.this, screen);
			// CLEAR_TOP returns to a dashboard already in the back stack and finishes the screens
			// above it, instead of stacking a second one.
			if (screen == CategoriesListActivity.class) {
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			startActivity(intent);
			// The dashboard stays below the top-level screens, so Back returns to it.
			if (!(BaseActivity.this instanceof CategoriesListActivity)) {
				finish();
			}
		}
	};

	/**
	 * Boxes each ID so the array can be searched as a List<Integer>.
	 */
	private static Integer[] toObjects(int[] ids) {
		Integer[] result = new Integer[ids.length];
		for (int i = 0; i < ids.length; i++) {
			result[i] = ids[i];
		}
		return result;
	}

	/**
	 * A guest is a user whose stored name is the welcome-guest string or whose customer site ID is
	 * empty; logOut sets both, so after it this returns true.
	 */
	private boolean isGuest() {
		return MasafiPreferences.getuserName(this).equalsIgnoreCase(getString(R.string.welcome_guest))
				|| MasafiPreferences.getCustomerSiteId(this).equalsIgnoreCase("");
	}

	/** Opens the login screen; it returns here with "IS_LOGIN" when done. */
	private void goToLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("From", GO_TO_LOGIN);
		startActivityForResult(intent, 1100);
	}

	/** Drops the customer's credentials, keeps the chosen location and starts again at login. */
	private void logOut() {
		MasafiPreferences.saveIsLoggedIn(this, false);
		MasafiPreferences.saveIsLoggedOut(this, true);
		MasafiPreferences.saveCustomerSiteId(this, "");
		MasafiPreferences.saveLoginUserName(this, "");
		MasafiPreferences.savePassword(this, "");
		MasafiPreferences.saveMobileNo(this, "");
		MasafiPreferences.saveIcashAmount(this, "");
		MasafiPreferences.saveUserName(this, getString(R.string.welcome_guest));
		Intent intent = new Intent(this, LoginActivity.class);
		// NEW_TASK with CLEAR_TASK removes every screen of the task, so Back from login cannot
		// return to a screen of the logged-out account.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		uiHelper.onResume();
		// Rebuilt on each resume so the count reflects items added or removed on other screens.
		shoppingCartBusinessLayer = new ShoppingCartBusinessLayer(this);
		long cartCount = shoppingCartBusinessLayer.getCartCount();
		tvbubbleupdate.setText(String.valueOf(cartCount));
		tvCartCount.setText(String.valueOf(cartCount));
		// INVISIBLE rather than GONE keeps the badge's place in the layout when the count is zero.
		tvbubbleupdate.setVisibility(cartCount == 0 ? View.INVISIBLE : View.VISIBLE);
		tvCartCount.setVisibility(cartCount == 0 ? View.INVISIBLE : View.VISIBLE);

		tvLoginUserName.setText(MasafiPreferences.getuserName(this));
		((TextView) tvMenuLogin).setText(isGuest() ? "Login" : "Logout");
		String icash = MasafiPreferences.getIcashAmount(this);
		// The stored amount is split at the decimal point into whole and fraction parts: "12.50"
		// shows 12 and 50, "12" shows 12 and 00, and an empty value shows 0 and 00.
		String[] amount = icash.equalsIgnoreCase("") ? new String[] { "0", "00" } : icash.split("\\.");
		tvivcash.setText(amount[0]);
		tvivcashdecimal.setText(amount.length > 1 ? amount[1] : "00");
		// Clears every row's background and paints only the row last saved by the menu listener or
		// the dashboard.
		int chosen = MasafiPreferences.getChoosenMenuItem(this);
		for (int id : menuIds) {
			findViewById(id).setBackgroundResource(id == chosen ? R.color.menu_selected_color : 0);
		}
	}

	/**
	 * Sends the touch points gathered on this screen, with those kept earlier, to the CEP server,
	 * or keeps them in the database when the server cannot be reached.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		uiHelper.onPause();
		@SuppressWarnings("unchecked")
		final ArrayList<TrackDO> trackPoints = (ArrayList<TrackDO>) cepTracking.getAllTrackPoints().clone();
		cepTracking.clearTrack();
		if (trackPoints.size() > 0) {
			if (NetworkUtility.isNetworkConnectionAvailable(this)) {
				// The server probe is blocking network I/O, so it runs off the main thread.
				new Thread(new Runnable() {
					public void run() {
						// When the server does not answer 200, the points are stored in the
						// database for a later pause to send.
						if (!isConnected(ServiceURLs.CEP_URL)) {
							new CEPTrackDA(BaseActivity.this).insertCEPTrackPoints(trackPoints);
						} else {
							// The points kept while the server was unreachable go out with these.
							if (DatabaseHelper.isDbExists()) {
								CEPTrackDA cepTrackDA = new CEPTrackDA(BaseActivity.this);
								// Stored points are put before the current ones, keeping older
								// points first, and are deleted from the database right after
								// being read so they are not sent twice.
								trackPoints.addAll(0, cepTrackDA.getCEPTrackPoints());
								cepTrackDA.deleteTrackPointsFromDB();
							}
							// endTrack is handed back to the main thread, where the tracker is
							// otherwise used.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									cepTracking.endTrack(trackPoints);
								}
							});
						}
					}
				}).start();
			} else if (DatabaseHelper.isDbExists()) {
				// With no network the points are kept locally, and the next pause that reaches the
				// server sends them along with its own.
				new CEPTrackDA(this).insertCEPTrackPoints(trackPoints);
			}
		}
	}

	/**
	 * Reports whether the URL answers HTTP 200; any exception, a connect timeout of 2 seconds
	 * included, counts as not connected, and the connection is closed in finally.
	 */
	private boolean isConnected(String cepURL) {
		HttpURLConnection urlc = null;
		try {
			urlc = (HttpURLConnection) new URL(cepURL).openConnection();
			// Asks the server not to keep the socket open after this single probe.
			urlc.setRequestProperty("Connection", "close");
			urlc.setConnectTimeout(2 * 1000);
			urlc.connect();
			return urlc.getResponseCode() == 200;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (urlc != null) {
				urlc.disconnect();
			}
		}
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		uiHelper.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
		// Paired with the registerReceiver call in onCreate.
		unregisterReceiver(exitReceiver);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the helper's pending Facebook dialog state so it survives recreation of the
		// screen.
		uiHelper.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results to the helper so the Facebook share dialog can report back; subclasses
		// that override this must call super for that to keep working.
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	/** Default reply handler; screens that call the services override it. */
	@Override
	public void dataRetreived(Response data) {
		LogUtils.info("BaseActivity", "dataRetreived " + data.method);
	}

	/** Positive button of showAlertDialog; "GOTOLOGIN" opens the login screen. */
	public void onButtonYesClick(String from) {
		// from is never null here, because showAlertDialog turns a null tag into an empty string.
		if (from.equalsIgnoreCase(GO_TO_LOGIN)) {
			goToLogin();
		}
	}

	/** Negative button of showAlertDialog; the dialog is already closed. */
	public void onButtonNoClick(String from) {
	}

	/** A phone number shown by the 8-argument showAlertDialog was tapped. */
	public void onDialogClick(String phone) {
	}

	/** Facebook permissions asked for when a post needs a new session. */
	public List<String> getPermissions() {
		// A new mutable list on each call, used by postInFacebookweb when it opens a session for
		// publishing.
		return new ArrayList<String>(Arrays.asList("publish_actions"));
	}

	/** Writes the bitmap as a PNG into the app's media folder and returns its path. */
	public String saveImageInSDCard(Bitmap bitmap, String imageName) {
		// Falls back to the internal cache when getExternalCacheDir returns null. The path is
		// returned even if writing throws; twitterPost checks that the file exists before
		// attaching it.
		File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), imageName);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// The quality argument has no effect for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file.getAbsolutePath();
	}

	/**
	 * Shows the loader or changes its message; showLoader posts it to the main thread.
	 */
	class RunShowLoader implements Runnable {
		private String strMsg;

		public RunShowLoader(String strMsg) {
			this.strMsg = strMsg;
		}

		@Override
		public void run() {
			try {
				// A dialog already showing is reused with the new message.
				if (progressDialog == null || !progressDialog.isShowing()) {
					progressDialog = ProgressDialog.show(BaseActivity.this, "", strMsg);
					// Not cancelable, so Back cannot dismiss it; only hideLoader closes it.
					progressDialog.setCancelable(false);
				} else {
					progressDialog.setMessage(strMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Cleared after a failure so the next call builds a new dialog.
				progressDialog = null;
			}
		}
	}

	/**
	 * Can be called from any thread, since the dialog work is posted to the main thread.
	 */
	public void showLoader(String message) {
		runOnUiThread(new RunShowLoader(message));
	}

	public void hideLoader() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Does nothing when no loader is showing, so extra calls have no effect.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

	public void showAlertDialog(String strTitle, String strMessage, String firstBtnName,
			String secondBtnName, String from) {
		// Delegates with no phone links and a dialog that Back can close.
		showAlertDialog(strTitle, strMessage, firstBtnName, secondBtnName, from, "", "", true);
	}

	/**
	 * As the 5-argument form, plus up to two phone numbers shown as links; a tap on one calls
	 * onDialogClick with it. isCancelable lets Back close the dialog.
	 */
	public void showAlertDialog(final String strTitle, final String strMessage,
			final String firstBtnName, final String secondBtnName, String from,
			final String phone1, final String phone2, final boolean isCancelable) {
		// A null tag becomes an empty string, so the button callbacks always receive a non-null
		// value.
		final String tag = from != null ? from : "";
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Any alert already showing is dismissed first, so alertDialog refers to one
				// dialog at a time.
				closeAlertDialog();
				alertBuilder = new AlertDialog.Builder(BaseActivity.this);
				alertBuilder.setCancelable(isCancelable);
				LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.notification_dailog, null);
				TextView tvTitle = (TextView) linearLayout.findViewById(R.id.tvTitle);
				TextView tvMessage = (TextView) linearLayout.findViewById(R.id.tvMessage);
				TextView btnYes = (TextView) linearLayout.findViewById(R.id.btnYes);
				TextView btnNo = (TextView) linearLayout.findViewById(R.id.btnNo);
				View viewLine = linearLayout.findViewById(R.id.viewLine);
				LinearLayout llTitle = (LinearLayout) linearLayout.findViewById(R.id.llTitle);
				// The title row starts hidden and only appears, with its divider, for a non-empty
				// title.
				llTitle.setVisibility(View.GONE);
				if (strTitle != null && !strTitle.equalsIgnoreCase("")) {
					llTitle.setVisibility(View.VISIBLE);
					viewLine.setVisibility(View.VISIBLE);
					tvTitle.setText(strTitle);
				}
				tvMessage.setText(strMessage + "");
				ViewGroup messageParent = (ViewGroup) tvMessage.getParent();
				// phone2 is inserted first and phone1 second, both at the slot right after the
				// message, so phone1 ends up directly under the message and phone2 below it.
				for (final String phone : new String[] { phone2, phone1 }) {
					if (phone != null && !phone.equalsIgnoreCase("")) {
						TextView tvPhone = new TextView(BaseActivity.this);
						tvPhone.setText(phone);
						tvPhone.setPaintFlags(tvPhone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
						// Left padding matches the message; top and bottom are 5 dp converted
						// through px.
						tvPhone.setPadding(tvMessage.getPaddingLeft(), (int) (5 * px), 0, (int) (5 * px));
						tvPhone.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								closeAlertDialog();
								onDialogClick(phone);
							}
						});
						messageParent.addView(tvPhone, messageParent.indexOfChild(tvMessage) + 1);
					}
				}
				// An empty second button name hides the No button, giving a one-button alert.
				if (secondBtnName == null || secondBtnName.equalsIgnoreCase("")) {
					btnNo.setVisibility(View.GONE);
				}
				btnYes.setText(firstBtnName);
				btnNo.setText(secondBtnName);
				btnYes.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each button closes the dialog before its callback, so the callback may
						// open a new alert.
						closeAlertDialog();
						onButtonYesClick(tag);
					}
				});
				btnNo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						closeAlertDialog();
						onButtonNoClick(tag);
					}
				});
				// Errors while creating or showing the dialog are only logged, leaving no alert on
				// screen.
				try {
					alertDialog = alertBuilder.create();
					alertDialog.setView(linearLayout, 0, 0, 0, 0);
					alertDialog.show();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	public void closeAlertDialog() {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
	}

	/**
	 * Tries the GPS fix first, then the network one; when neither is known or the lookup throws,
	 * the last stored value is returned, which starts at the AppConstants coordinates.
	 */
	public LatLng getCurrentLatLang() {
		try {
			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (location != null) {
				// Updates the shared static, so every screen sees the newest fix.
				currentLatlang = new LatLng(location.getLatitude(), location.getLongitude());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return currentLatlang;
	}

	/** One image manager shared by every screen and adapter. */
	public HttpImageManager getHttpImageManager() {
		if (httpImageManager == null) {
			// Built from the application context because the instance is static and outlives any
			// one screen.
			httpImageManager = new HttpImageManager(getApplicationContext());
		}
		return httpImageManager;
	}

	/** value to scale decimals with the BigDecimal rounding mode (1 = ROUND_DOWN). */
	public BigDecimal getRoundOffToTwoPlaces(double value, int roundingMode, int scale) {
		// Example: value 2.678, mode 1 and scale 2 give 2.67; valueOf works from the double's
		// decimal string, so 2.678 is rounded as written and not from its binary expansion.
		return BigDecimal.valueOf(value).setScale(scale, roundingMode);
	}

	/** Applies the typeface to every text view under root. */
	public void setFontOrTypeface(ViewGroup root, Typeface typeface) {
		// Recurses into nested groups; a group is handled before the TextView check, and TextView
		// subclasses such as buttons and edit fields get the typeface too.
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			if (child instanceof ViewGroup) {
				setFontOrTypeface((ViewGroup) child, typeface);
			} else if (child instanceof TextView) {
				((TextView) child).setTypeface(typeface);
			}
		}
	}

	public void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the view's window token, so the view must be attached to a window.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** Facebook / Twitter popup for a recipe. */
	public void showSharePopup(final RecipesDO recipesDO) {
		LinearLayout llSharePopup = (LinearLayout) inflater.inflate(R.layout.popupcell, null);
		ImageView ivFaceBook = (ImageView) llSharePopup.findViewById(R.id.ivCamera);
		ImageView ivTwitter = (ImageView) llSharePopup.findViewById(R.id.ivGallery);
		ivFaceBook.setImageResource(R.drawable.share_fb_btn);
		ivTwitter.setImageResource(R.drawable.share_tw_btn);
		// Full-screen dialog sized from the device display and styled to slide up; tapping the
		// background outside the two icons closes it.
		shareDialog = new CustomDialog(this, llSharePopup, AppConstants.DEVICE_DISPLAY_WIDTH,
				AppConstants.DEVICE_DISPLAY_HEIGHT, true, R.style.SlidingUpDialog);
		shareDialog.setCancelable(true);
		shareDialog.setCanceledOnTouchOutside(true);
		shareDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back dismisses the popup; every key event is reported as handled, so no key
				// reaches the screen while it is open.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
				}
				return true;
			}
		});
		llSharePopup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dismiss();
			}
		});
		ivFaceBook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dismiss();
				postInFacebookweb(recipesDO);
			}
		});
		ivTwitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dismiss();
				if (!NetworkUtility.isNetworkConnectionAvailable(BaseActivity.this)) {
					showAlertDialog("Alert!", getString(R.string.no_internet), "OK", "", "");
					return;
				}
				// The cached recipe picture goes with the tweet when it is already loaded.
				String imageUrl = getImageUrl(recipesDO.RecipeImage);
				// A null bitmap makes imagePath fall back to the URL, which twitterPost appends to
				// the text instead of attaching a file.
				Bitmap bitmap = getHttpImageManager().loadImage(new HttpImageManager.LoadRequest(
						Uri.parse(imageUrl), null, imageUrl, 0, 0));
				// The file name carries the recipe ID, so sharing the same recipe again overwrites
				// the same file.
				imagePath = bitmap != null ? saveImageInSDCard(bitmap, "recipe_" + recipesDO.RecipeId + ".png") : imageUrl;
				twitterPost(recipesDO.Title + "\n" + recipesDO.Ingredients);
			}
		});
		shareDialog.show();
	}

	/** An image path of the server made absolute, as the share code of the product screen does. */
	private String getImageUrl(String path) {
		// A null path or one already holding the server prefix is returned as is; otherwise ".."
		// is stripped and the prefix added, so "../img/a.png" becomes the prefix followed by
		// "/img/a.png".
		if (path == null || path.contains(ServiceURLs.SERVER_IMAGE_URL)) {
			return path;
		}
		return ServiceURLs.SERVER_IMAGE_URL + path.replace("..", "");
	}

	/**
	 * Posts a recipe, a product or plain text on Facebook: the share dialog, or the feed dialog
	 * when the Facebook app is not there. Without an open session, a session is opened first and
	 * the post is retried once it opens.
	 */
	public void postInFacebookweb(Object shareObject) {
		// Saved first so that, if a session must be opened, statusCallback can repeat the post.
		pendingShare = shareObject;
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			// Plain text or any other object keeps the app name, an empty description and no
			// picture.
			String name = getString(R.string.app_name), description = "", picture = null;
			if (shareObject instanceof RecipesDO) {
				name = ((RecipesDO) shareObject).Title;
				description = ((RecipesDO) shareObject).Ingredients;
				picture = getImageUrl(((RecipesDO) shareObject).RecipeImage);
			} else if (shareObject instanceof ItemDO) {
				name = ((ItemDO) shareObject).Alias;
				description = ((ItemDO) shareObject).ItemDesc;
				picture = getImageUrl(((ItemDO) shareObject).ImageGallery);
			}
			String shareUrl = "www.brand.example";
			// The native share dialog needs the Facebook app; its result comes back through
			// onActivityResult and uiHelper.
			if (FacebookDialog.canPresentShareDialog(this, FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
				FacebookDialog dialog = new FacebookDialog.ShareDialogBuilder(this).setLink(shareUrl)
						.setApplicationName(getString(R.string.app_name)).setName(name)
						.setDescription(description).setPicture(picture).build();
				uiHelper.trackPendingDialogCall(dialog.present());
			} else {
				Bundle params = new Bundle();
				params.putString("link", shareUrl);
				params.putString("name", name);
				params.putString("description", description);
				params.putString("picture", picture);
				new WebDialog.FeedDialogBuilder(this, session, params)
						.setOnCompleteListener(new WebDialog.OnCompleteListener() {
							@Override
							public void onComplete(Bundle values, FacebookException error) {
								// error is checked first, so values is only read when the dialog
								// finished without one; success needs a post_id in the reply.
								if (error == null && values.getString("post_id") != null) {
									showAlertDialog("Alert!", "Posted successfully on Facebook", "OK", "", "");
								} else {
									Toast.makeText(BaseActivity.this, "Failed", Toast.LENGTH_SHORT).show();
								}
							}
						}).build().show();
			}
		} else if (session != null && !session.isClosed()) {
			// A session that is neither open nor closed is replaced by a new one opened for
			// publishing with getPermissions.
			session = new Session.Builder(this).build();
			Session.setActiveSession(session);
			session.openForPublish(new Session.OpenRequest(this).setCallback(statusCallback)
					.setPermissions(getPermissions()));
		} else {
			// With no session or a closed one, the login UI is allowed to open a session;
			// statusCallback posts once it is open.
			Session.openActiveSession(this, true, statusCallback);
		}
	}

	private Session.StatusCallback statusCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			// pendingShare is cleared before reposting so later state changes of the session do
			// not post it a second time.
			if (session.isOpened() && pendingShare != null) {
				Object share = pendingShare;
				pendingShare = null;
				postInFacebookweb(share);
			}
		}
	};

	/**
	 * Hands the message (and imagePath when set) to the Twitter app; without it, to any app that
	 * can send text.
	 */
	public void twitterPost(String message) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, message);
		// An existing file is attached as an image stream; a path that is not a file, such as an
		// image URL, is appended to the text instead.
		if (imagePath != null && !imagePath.equalsIgnoreCase("")) {
			if (new File(imagePath).exists()) {
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
			} else {
				intent.putExtra(Intent.EXTRA_TEXT, message + "\n" + imagePath);
			}
		}
		// Targets the Twitter app; if it is not installed, the package is removed and a chooser
		// offers any app that takes the intent.
		intent.setPackage("com.twitter.android");
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.e("twitterPost", "Twitter app not found");
			intent.setPackage(null);
			startActivity(Intent.createChooser(intent, "Share"));
		}
	}
}

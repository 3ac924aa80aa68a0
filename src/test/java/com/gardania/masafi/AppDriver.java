package com.gardania.masafi;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardania.cep.CEPTracking;
import com.gardania.masafi.activities.LoginActivity;
import com.gardania.masafi.activities.R;
import com.gardania.masafi.activities.SplashActivity;
import com.gardania.masafi.database.DatabaseHelper;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the app as the device and a user would: lets the main looper and the app's worker threads run
 * until the app settles, opens the activities the app starts, and reads what a screen shows.
 */
public final class AppDriver {

	private AppDriver() {
	}

	/** The phone's IMEI, as the device reports it. */
	public static final String DEVICE_ID = "356938035643809";

	/**
	 * The device's part at install time: the backend stand-in, the permissions the manifest asks for, the phone's
	 * IMEI, its clock, and a new process (the CEP tracker singleton starts again and takes the stand-in's CEP URL).
	 */
	public static void install() {
		TestBackend.server();
		shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
		// The framework's clock reads the wall time, as a device's does (a date picker's minimum is the wall time).
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		try {
			for (String name : new String[] { "cepTracking", "mContext" }) {
				Field f = CEPTracking.class.getDeclaredField(name);
				f.setAccessible(true);
				f.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Installs and launches the app as the launcher does; returns the screen Splash moves on to (null if none). */
	public static Activity launch() {
		install();
		// A new process: no database handle is left open from an earlier run.
		DatabaseHelper.closedatabase();
		Robolectric.buildActivity(SplashActivity.class).setup();
		settleUntilStarted();
		return openNext();
	}

	/** A fresh install where the guest picks the first location on the first screen; returns the categories screen. */
	public static Activity guest() {
		Activity first = launch();
		android.app.AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		first.findViewById(R.id.tvPostalCode).performClick();
		while (ShadowAlertDialog.getLatestAlertDialog() == before)
			settle(100);
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		settleUntilStarted();
		return openNext();
	}

	/** A guest who then logs in on the log-in screen with these credentials; returns the screen it moves on to. */
	public static Activity logIn(String email, String password) {
		guest();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.etEmail)).setText(email);
		((EditText) login.findViewById(R.id.etPassword)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		settleUntilStarted();
		return openNext();
	}

	/** The seeded registered customer, logged in; returns the screen the log-in moves on to. */
	public static Activity logIn() {
		return logIn("test@example.com", "secret1");
	}

	/** The texts of the dialog shown last. */
	public static String dialog() {
		StringBuilder b = new StringBuilder();
		texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), b);
		return b.toString();
	}

	/** The rows a list shows, each as its texts. */
	public static String rows(ListView list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			b.append('{');
			texts(list.getAdapter().getView(i, null, list), b);
			b.append('}');
		}
		return b.toString();
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper (clock included) and gives worker threads time, for about the given real time. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Settles until the app has started an activity (at most about 15 s), then a little more. */
	public static void settleUntilStarted() {
		for (int i = 0; i < 150 && shadowOf(app()).peekNextStartedActivity() == null; i++)
			settle(100);
		settle(200);
	}

	public static void settle() {
		settle(1500);
	}

	/**
	 * Opens (create, start, resume) the activity of an intent the app started, or null when none is waiting. The
	 * intent crosses a Parcel first, as it does between two activities on a device (a Vector extra, for one,
	 * arrives as an ArrayList).
	 */
	public static Activity openNext() {
		Intent next = shadowOf(app()).getNextStartedActivity();
		if (next == null || next.getComponent() == null)
			return null;
		Parcel p = Parcel.obtain();
		next.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent delivered = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		try {
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			Activity a = Robolectric.buildActivity(cls, delivered).setup().get();
			settle();
			return a;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The screen as a line: its activity and the texts of its visible views, in layout order. */
	public static String screen(Activity a) {
		StringBuilder b = new StringBuilder(a.getClass().getSimpleName()).append(':');
		texts(a.getWindow().getDecorView(), b);
		return b.toString();
	}

	private static void texts(View v, StringBuilder b) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			b.append(" [").append(((TextView) v).getText()).append(']');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), b);
	}
}

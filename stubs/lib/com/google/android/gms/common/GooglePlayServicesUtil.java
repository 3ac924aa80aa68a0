/*
 * Stand-in for com.google.android.gms.common.GooglePlayServicesUtil of Google Play services,
 * which no package registry serves. It holds only the members the app calls. The stand-ins of
 * the services are always present, so the check always succeeds.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	/**
	 * There is no error to resolve, so there is no dialog: returns null, as the library does for
	 * SUCCESS.
	 */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return null;
	}
}

package com.gardania.masafi.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class DeviceUtil {

	/**
	 * True when some activity on the device handles the intent action.
	 */
	public static boolean isActionAvailableInDevice(Context context, String action) {
		Intent intent = new Intent(action);
		return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}
}

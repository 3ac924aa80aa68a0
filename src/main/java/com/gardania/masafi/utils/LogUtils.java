package com.gardania.masafi.utils;

import android.util.Log;

/**
 * Logging for the app. A null message is logged as "null".
 */
public class LogUtils {

	public static void info(String tag, String msg) {
		Log.i(tag, msg + "");
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg + "");
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg + "");
	}
}

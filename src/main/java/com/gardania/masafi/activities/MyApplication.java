package com.gardania.masafi.activities;

import android.app.Application;
import android.content.Context;

import com.gardania.masafi.common.AppConstants;

/**
 * The application. object is the lock every database access synchronises on, and mContext is the
 * application context the parsers and business layers use from worker threads.
 */
public class MyApplication extends Application {

	public static final Object object = new Object();
	public static Context mContext;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		// Set here as well as in SplashActivity, so entry points that do not pass the splash
		// screen find the database.
		AppConstants.DATABASE_PATH = getFilesDir().toString() + "/";
	}
}

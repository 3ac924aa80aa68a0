/*
 * Copies three string extras from the incoming broadcast onto an intent for
 * CEPNotificationDailogActivity and starts it; an extra the broadcast lacks is passed on as null.
 */
package com.gardania.masafi.cep;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the GCM push (com.google.android.c2dm.intent.RECEIVE) and opens the push message
 * with the extras CEPNotificationDailogActivity reads.
 */
public class GCMCEPReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent notificationIntent = new Intent(context,
				CEPNotificationDailogActivity.class);
		notificationIntent.putExtra("CEPMessage",
				intent.getStringExtra("CEPMessage"));
		notificationIntent.putExtra("Type", intent.getStringExtra("Type"));
		notificationIntent.putExtra("Url", intent.getStringExtra("Url"));
		// A receiver's context is not an activity, so starting one from it needs a new task.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(notificationIntent);
	}
}

/*
 * Runs when the reminder alarm fires: it may cancel that alarm, lowers the stored count, and posts
 * a drink-water notification that opens HydrationMeterActivity.
 */
package com.gardania.masafi.services;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.gardania.masafi.activities.HydrationMeterActivity;
import com.gardania.masafi.activities.R;
import com.gardania.masafi.utils.MasafiPreferences;

public class WaterNoticicationReceiver extends BroadcastReceiver {

	private NotificationManager mNotificationManager;
	/**
	 * Static, so the id survives across receiver instances in the same process.
	 */
	public static int notificationId = 1;	

	@Override
	public void onReceive(Context context, Intent intent) {

		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		int notificationCount = MasafiPreferences.getNotificationPending(context);
		// When the stored pending value is 1, the repeating alarm is cancelled with a
		// PendingIntent matching the one AlaramManager builds (request code 1111, same receiver).
		// The current notification id is cancelled and then advanced.
		if(MasafiPreferences.getNotificationPending(context) == 1){
			Intent alarmIntent = new Intent(context, WaterNoticicationReceiver.class);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1111, alarmIntent, 0);
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(pendingIntent);
			mNotificationManager.cancel(notificationId++);
		}
		
		// The value read above is decremented and saved, so a stored 3 becomes 2, and a stored 0
		// becomes -1.
		notificationCount = notificationCount -1;
		MasafiPreferences.saveNotificationCount(context, notificationCount);
		showNotification(context);
	}

	// Post a reminder notification to drink water.
	private void showNotification(Context mContext) {

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				mContext).setSmallIcon(R.drawable.app_icon)
				.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.app_icon))
				.setContentTitle("Notification")
				.setContentText("Time for  drink water.")
				.setAutoCancel(true);


		Intent resultIntent = new Intent(mContext, HydrationMeterActivity.class);

		// The task stack gives the opened activity its declared parent back stack, so Back goes to
		// the parent and not out of the app.
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
		// Adds the back stack for the Intent (but not the Intent itself)
		stackBuilder.addParentStack(HydrationMeterActivity.class);
		// Adds the Intent that starts the Activity to the top of the stack
		stackBuilder.addNextIntent(resultIntent);
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
				                        0, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		// The id advances on every reminder, so each one posts as a new notification.
		notificationId++;
		mNotificationManager.notify(notificationId, mBuilder.build());
	}
}

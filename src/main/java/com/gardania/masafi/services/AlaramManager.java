/*
 * Schedules or cancels the repeating water-reminder broadcast to WaterNoticicationReceiver, using
 * the interval stored for the current customer site. Both methods build the same PendingIntent
 * (request code 1111, same receiver, no extras), so the cancel matches whatever the scheduler
 * registered. They also write the notification count: 0 when scheduling, 1 when cancelling.
 */
package com.gardania.masafi.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.gardania.masafi.businesslayer.HydrationBusinessLayerOld;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.utils.StringUtils;

import java.util.Calendar;

public class AlaramManager {

	private AlarmManager mAlarmManager;
	private Context context;
	private static PendingIntent alarmPendingIntent;

	/***
	 * Initialise the Context and AlarmManager
	 * 
	 * @param context
	 */
	public AlaramManager(Context context) {
		this.context = context;
		mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	/***
	 * Sets a repeating alarm from the stored alarm time ("xx Hour" or minutes).
	 * Cancels the alarm when the time is empty or "OFF".
	 */
	public void setRecurringAlarm() {
		
		MasafiPreferences masafiPreferences = new MasafiPreferences();
		// An empty site id falls back to "0" so the alarm-time lookup still gets a key.
		String customerAddressId = MasafiPreferences.getCustomerSiteId(context);
		if (customerAddressId.equalsIgnoreCase("")) {
			customerAddressId = "0";
		}

		String strTime = new HydrationBusinessLayerOld(context).getAlarmTime(customerAddressId);
		// An empty value, or "OFF" anywhere in it, turns reminders off.
		if (!(strTime.contains("OFF")) && !strTime.equalsIgnoreCase("")) {
			MasafiPreferences.saveNotificationCount(context, 0);
			long milliesOneMin = 60000;
			long milliesOneHr = 3600000;
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			
			// The interval is the token before the first space; "2 Hour" gives 2, so the first
			// alarm fires two hours from now and repeats every 7,200,000 ms, while "30" gives 30
			// minutes and 1,800,000 ms.
			String time = strTime.split(" ")[0];
			int timeIntrvl = StringUtils.getInt(time);
			long timeinterval = timeIntrvl;
			
			if (!(strTime.contains("Hour"))) {
				calendar.add(Calendar.MINUTE, timeIntrvl);
				// The int is promoted to long here, so large intervals do not overflow int
				// arithmetic.
				timeinterval = timeIntrvl * milliesOneMin;
			} else {
				calendar.add(Calendar.HOUR_OF_DAY, timeIntrvl);
				timeinterval = timeIntrvl * milliesOneHr;
			}
			
			Intent alarmIntent = new Intent(context, WaterNoticicationReceiver.class);
			alarmPendingIntent = PendingIntent.getBroadcast(context, 1111, alarmIntent, 0);
			// Inexact repeating lets the system shift and batch deliveries, and RTC_WAKEUP wakes
			// the device for them.
			mAlarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), timeinterval, alarmPendingIntent);
		} else {
			cancleAlarmNotification();
		}
	}

	/***
	 * method to cancel the alarm
	 */
	public void cancleAlarmNotification() {
		MasafiPreferences.saveNotificationCount(context, 1);
		Intent alarmIntent = new Intent(context, WaterNoticicationReceiver.class);
		alarmPendingIntent = PendingIntent.getBroadcast(context, 1111, alarmIntent, 0);
		mAlarmManager.cancel(alarmPendingIntent);
	}

}

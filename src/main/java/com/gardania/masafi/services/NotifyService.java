package com.gardania.masafi.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.util.Log;

import com.gardania.masafi.activities.HydrationHistoryNewActivity;
import com.gardania.masafi.activities.R;
import com.gardania.masafi.utils.MasafiPreferences;

import java.util.Timer;
import java.util.TimerTask;

public class NotifyService extends Service {

	private Long counter = 0L; 
	private Timer timer = new Timer();
	private int notificationTime;
	private int notificationWaterConsumption;
	private NotificationManager nm;

	@Override
	public int onStartCommand(Intent intent , int flags , int startId){
		// Each extra is read only if present, otherwise the earlier value stays. onCreate runs
		// before this, so its first notification shows the initial 0 values.
		if(intent != null && intent.hasExtra("notificationTime")){
			this.notificationTime = intent.getIntExtra("notificationTime", 0);
		}

		if(intent != null && intent.hasExtra("notificationWaterConsumption")){
			this.notificationWaterConsumption = intent.getIntExtra("notificationWaterConsumption", 0);
		}

		// We want this service to continue running until it is explicitly
		// stopped, so return sticky.
		return START_STICKY;

	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override 
	public void onCreate() {
		super.onCreate();
		nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

		// Display a notification about us starting.  We put an icon in the status bar.
		showNotification();
		incrementCounter();
	}

	@SuppressLint("NewApi")
	private void showNotification() {
		Notification notification = new Notification.Builder(this)
		.setContentTitle("Notification")
		.setContentText("HP! Water Consumption = "+notificationWaterConsumption +" and Nofication Time = "+notificationTime)
		.setSmallIcon(R.drawable.app_icon)
		.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.app_icon))
		.build();
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, HydrationHistoryNewActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
		// Set the info for the views that show in the notification panel.
		notification.contentIntent = contentIntent;
		// The int id is reused by every cancel and notify here, so each post replaces the previous
		// notification.
		nm.notify(R.string.service_started, notification);
	}

	private void incrementCounter(){

		//________________________ set "refresh" to desired time in hours
		notificationTime = MasafiPreferences.getNotificationPeriod(this);
		// The preference value is in hours, e.g. 2 gives a period of 2 * 60 * 60 * 1000 =
		// 7,200,000 ms. Timer requires a positive period and throws IllegalArgumentException
		// otherwise.
		final int refresh = 1 * notificationTime;
		//________________________ start auto repeat timer.
		timer.scheduleAtFixedRate(new TimerTask(){
			@Override
			public void run(){
				// Runs on the Timer's own thread, not the main thread.
				counter++;
				Log.i("counter",""+String.valueOf(counter)); 
				//________________________ notify method
				nm.cancel(R.string.service_started);
				showNotification();
			}
		},0,refresh * 60 * 60 * 1000L );

	}

	private void shutdownCounter() {
		if(timer != null){
			timer.cancel();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		shutdownCounter();
		// Cancel the persistent notification.
		nm.cancel(R.string.service_started);
		counter = null;
	}

}

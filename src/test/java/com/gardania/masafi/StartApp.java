package com.gardania.masafi;

import android.app.Activity;

import com.gardania.masafi.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README), not part of the test run: does the host's part (the backend stand-in, the
 * device's permissions), launches SplashActivity as the launcher would, follows the activities the app
 * starts and prints each screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		AppDriver.install();
		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AppDriver.settle(4000);
		while (screen != null) {
			System.out.println("SCREEN " + AppDriver.screen(screen));
			screen = AppDriver.openNext();
		}
	}
}

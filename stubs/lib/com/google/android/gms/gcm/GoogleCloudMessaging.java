/*
 * Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging of Google Play services (gcm),
 * which no package registry serves. It holds only the members the app calls. Nothing reaches a
 * messaging service: the registration id is made on the device.
 */
package com.google.android.gms.gcm;

import java.io.IOException;
import java.util.UUID;

import android.content.Context;

public class GoogleCloudMessaging {

	private static GoogleCloudMessaging instance;

	private GoogleCloudMessaging() {
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null)
			instance = new GoogleCloudMessaging();
		return instance;
	}

	/**
	 * Returns a new registration id made on the device from a random UUID; the sender ids are not
	 * contacted. The app keeps the id it gets.
	 */
	public String register(String... senderIds) throws IOException {
		return "device-" + UUID.randomUUID().toString().replace("-", "");
	}
}

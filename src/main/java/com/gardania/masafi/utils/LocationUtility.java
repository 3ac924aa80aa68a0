package com.gardania.masafi.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.util.List;
import java.util.Locale;

public class LocationUtility {

	/**
	 * Receives a position fix.
	 */
	public interface LocationResult {
		void getLocation(Location loc);
	}

	public LocationUtility(Context context) {
	}

	/**
	 * Stops the GPS updates of this utility. It requests none itself, so there are none to stop.
	 */
	public void stopGpsLocUpdation() {
	}

	/**
	 * The first address the geocoder finds for the position, or null when there is none or the
	 * lookup fails. It blocks, so callers run it off the UI thread.
	 */
	public static Address getAddres(Context context, double latitude, double longitude) {
		try {
			Geocoder geocoder = new Geocoder(context, Locale.getDefault());
			List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
			if (addresses != null && addresses.size() > 0) {
				return addresses.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

/*
 * Stand-in for com.google.android.gms.maps.UiSettings of Google Play services (maps), which no
 * package registry serves. It holds only the members the app calls.
 */
package com.google.android.gms.maps;

/**
 * The map's control settings. No map, button or compass is drawn, so they are only kept.
 */
public final class UiSettings {

	boolean myLocationButtonEnabled = true;
	boolean zoomControlsEnabled = true;
	boolean compassEnabled = true;
	boolean rotateGesturesEnabled = true;

	UiSettings() {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
	}
}

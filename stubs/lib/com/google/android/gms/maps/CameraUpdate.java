/*
 * Stand-in for com.google.android.gms.maps.CameraUpdate of Google Play services (maps), which no
 * package registry serves. The app only passes it from CameraUpdateFactory to GoogleMap.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * A camera change: either a whole new position, or a new target that keeps zoom, tilt and
 * bearing.
 */
public final class CameraUpdate {

	private final CameraPosition position;
	private final LatLng target;

	CameraUpdate(CameraPosition position, LatLng target) {
		this.position = position;
		this.target = target;
	}

	CameraPosition applyTo(CameraPosition current) {
		if (position != null)
			return position;
		return new CameraPosition(target, current.zoom, current.tilt, current.bearing);
	}
}

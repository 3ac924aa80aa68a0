/*
 * Stand-in for com.google.android.gms.maps.model.Polyline of Google Play services (maps), which
 * no package registry serves. The app only receives it from GoogleMap.addPolyline, so it has no
 * public members.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A line kept by its map: a copy of the points, width and colour it was added with.
 */
public final class Polyline {

	final List<LatLng> points;
	final float width;
	final int color;

	/**
	 * Made by GoogleMap.addPolyline.
	 */
	public Polyline(PolylineOptions options) {
		this.points = new ArrayList<LatLng>(options.points);
		this.width = options.width;
		this.color = options.color;
	}
}

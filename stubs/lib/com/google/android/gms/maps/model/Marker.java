/*
 * Stand-in for com.google.android.gms.maps.model.Marker of Google Play services (maps), which no
 * package registry serves. It holds only the members the app calls.
 */
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A marker kept in its map's list of markers. remove() takes it out of that list.
 */
public final class Marker {

	private final List<Marker> markers;
	private LatLng position;
	private final String title;
	private final String snippet;
	final BitmapDescriptor icon;
	final float anchorU;
	final float anchorV;
	private float rotation;

	/**
	 * Made by GoogleMap.addMarker, which passes the map's list of markers.
	 */
	public Marker(MarkerOptions options, List<Marker> markers) {
		this.markers = markers;
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
		this.icon = options.icon;
		this.anchorU = options.anchorU;
		this.anchorV = options.anchorV;
		this.rotation = options.rotation;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public void remove() {
		markers.remove(this);
	}
}

/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptor of Google Play services (maps),
 * which no package registry serves. It has no members of its own: the app only passes it on.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * The image of a marker: a bitmap, or a drawable resource id. No map is drawn, so it is only kept.
 */
public final class BitmapDescriptor {

	final Bitmap bitmap;
	final int resourceId;

	BitmapDescriptor(Bitmap bitmap, int resourceId) {
		this.bitmap = bitmap;
		this.resourceId = resourceId;
	}
}

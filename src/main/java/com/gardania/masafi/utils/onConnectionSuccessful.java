/*
 * Callback receiving a LatLng with its update time, or failure.
 */
package com.gardania.masafi.utils;

import com.google.android.gms.maps.model.LatLng;

public interface onConnectionSuccessful {

	public void onsuccess(LatLng latlng,long updatedtime);
	
	public void onfail();

}

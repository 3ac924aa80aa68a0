/*
 * Callback pair marking the start and end of a user's touch on the map.
 */
package com.gardania.masafi.maptouch;

public interface MapInterectionListener {

	public void onStartInteraction();
	public void onEndInterection(boolean hasUserSelectedChangeSelectLocationManually,
			boolean shouldUpdatePinPosition);
}

package com.gardania.masafi.utils;

import com.gardania.masafi.dataobjects.LocationObj;

/**
 * Receives each cab location result through getCabResults.
 */
public interface UpdateTrackMyCabsListener {
	
	/**
	 * Delivers the latest cab location result.
	 *
	 * @param cabResponseObj - the cab location
	 */
	public void getCabResults(LocationObj cabResponseObj);
}

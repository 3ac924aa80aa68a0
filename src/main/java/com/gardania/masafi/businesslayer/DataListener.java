package com.gardania.masafi.businesslayer;

import com.gardania.masafi.webaccess.Response;

/**
 * Interface notified when a server request has been processed.
 */

public interface DataListener {

	/**
	 * @param response the Response object containing the result after requesting server
	 */
	public void dataRetreived(Response response);
}

package com.gardania.masafi.webaccess;

/**
 * Called once per background request, on that request's thread.
 */
public interface HttpListener {
	
	/**
	 * This method is used to provide the http response data.
	 * @param response(of Response type)
	 */
	void onResponseReceived(Response response);

}

package com.gardania.masafi.webaccess;

/**
 * Runs on the background download thread. It is not called when the String startDataDownload
 * returns false.
 */
public interface WebAccessListener {
	
	/**
	 * This method will be called from activity or fragment containing implementation of WebAccessListener interface.
	 * If some data has been downloaded then 'isError' will be set to false and data will be set to object being downloaded,
	 * if any failure while downloading data, 'isError' will be set to true and 'message' will have failure message for data downloading process.
	 * @param response
	 */
	void dataDownloaded(Response response);
}

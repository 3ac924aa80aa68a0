package com.gardania.masafi.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * File downloads.
 */
public class FileUtils {

	/**
	 * Progress of a download, in percent from 0 to 100.
	 */
	public interface DownloadListner {
		void onProgrss(int count);

		void onComplete();

		void onError();
	}

	/**
	 * Downloads url to dirPath + name + ".sqlite" on the calling thread, reporting progress to
	 * listener. Returns the file path, or null when the download fails.
	 */
	public static String downloadSQLITE(String url, String dirPath, Context context, String name,
			DownloadListner listener) {
		String filePath = dirPath + name + ".sqlite";
		File file = new File(filePath);
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			new File(dirPath).mkdirs();
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(60000);
			connection.setReadTimeout(55000);
			long total = connection.getContentLength();
			inputStream = connection.getInputStream();
			outputStream = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long downloaded = 0;
			int lastProgress = -1;
			int count;
			listener.onProgrss(0);
			while ((count = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, count);
				downloaded += count;
				if (total > 0) {
					int progress = (int) (downloaded * 100 / total);
					if (progress != lastProgress) {
						lastProgress = progress;
						listener.onProgrss(progress);
					}
				}
			}
			outputStream.close();
			outputStream = null;
			listener.onProgrss(100);
			listener.onComplete();
			return filePath;
		} catch (Exception e) {
			LogUtils.error("FileUtils", "downloadSQLITE failed: " + e.getMessage());
			try {
				if (outputStream != null) {
					outputStream.close();
					outputStream = null;
				}
			} catch (Exception ex) {
			}
			// A partly written file would pass for a database, so it is removed.
			file.delete();
			listener.onError();
			return null;
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e) {
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}

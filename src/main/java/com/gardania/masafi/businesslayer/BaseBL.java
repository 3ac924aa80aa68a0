package com.gardania.masafi.businesslayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gardania.masafi.webaccess.Response;
import com.gardania.masafi.webaccess.WebAccessListener;

/**
 * Passes the replies that BaseWA delivers on its worker thread to the DataListener on the main
 * thread. A null listener drops the reply.
 */
public class BaseBL implements WebAccessListener {

	protected Context mContext;
	private DataListener listener;
	private Handler handler = new Handler(Looper.getMainLooper());

	public BaseBL(Context mContext, DataListener listener) {
		this.mContext = mContext;
		this.listener = listener;
	}

	@Override
	public void dataDownloaded(final Response response) {
		if (listener == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.dataRetreived(response);
			}
		});
	}
}

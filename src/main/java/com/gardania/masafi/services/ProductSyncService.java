/*
 * On every start, reads the site id and last sync date from preferences and logs both. When the
 * site id is not blank, it asks CommonBL to fetch product details changed since that date. It
 * returns sticky either way.
 */
package com.gardania.masafi.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.gardania.masafi.businesslayer.CommonBL;
import com.gardania.masafi.utils.LogUtils;
import com.gardania.masafi.utils.MasafiPreferences;

public class ProductSyncService extends Service {

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String SiteNo = MasafiPreferences.getCustomerSiteId(this);
		String lastSyncDate =	MasafiPreferences.getLastSyncDateAllItems(this);
		LogUtils.info("ProductSyncService", SiteNo);
		LogUtils.info("ProductSyncService", lastSyncDate);
		// An id made only of spaces passes the empty check but fails the trimmed-length check, so
		// no sync runs.
		if(!SiteNo.equalsIgnoreCase("")&&SiteNo.trim().length()!=0)
		{

			CommonBL syncbl =new CommonBL(getBaseContext(), null);
			syncbl.GetProductDetail(SiteNo, lastSyncDate);
		}

		return START_STICKY;
	}

}

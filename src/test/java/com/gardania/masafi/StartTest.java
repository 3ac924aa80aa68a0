package com.gardania.masafi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import backend.BackendServer;

import com.gardania.masafi.activities.CategoriesListActivity;
import com.gardania.masafi.activities.FirstTimeActivity;
import com.gardania.masafi.activities.R;
import com.gardania.masafi.activities.SplashActivity;
import com.gardania.masafi.businesslayer.CatalogueBusinessLayer;
import com.gardania.masafi.database.DatabaseHelper;
import com.gardania.masafi.dataobjects.ProductDetailDO;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.webaccess.ServiceURLs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first start downloads the master data and a guest picks a location. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstStartDownloadsMasterDataThenAsksForTheLocation() {
		Activity next = AppDriver.launch();
		assertTrue(next instanceof FirstTimeActivity);
		assertTrue(DatabaseHelper.isDbExists());
		ProductDetailDO water = new CatalogueBusinessLayer(next).getProductDetails("Water");
		// Reads from the database just downloaded: the Water category holds three items in the
		// seed data.
		assertEquals(3, water.vecItemDOs.size());
	}

	@Test
	public void firstStartWithTheServerDownWarnsAndGoesNowhere() {
		AppDriver.install();
		// Starting on port 0 and stopping at once gives a loopback URL that nothing listens on,
		// which the splash screen then uses as its host.
		BackendServer gone = BackendServer.start(0);
		gone.stop();
		ServiceURLs.HOST_URL = gone.url() + "/services.asmx";
		Robolectric.buildActivity(SplashActivity.class).setup();
		AppDriver.settle(4000);
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Unable to connect server, please try again."));
		assertEquals(null, AppDriver.openNext());
		// A failed download leaves no local database behind.
		assertTrue(!DatabaseHelper.isDbExists());
		TestBackend.server();
	}

	@Test
	public void guestPicksALocationAndSeesTheSixCategories() {
		Activity categories = AppDriver.guest();
		assertTrue(categories instanceof CategoriesListActivity);
		assertEquals("Dubai", MasafiPreferences.getLocationName(categories));
		String rows = AppDriver.rows((ListView) categories.findViewById(R.id.lvCategories));
		assertEquals("{ [Water]}{ [Juice]}{ [Wet Wipes]}{ [Hygiene]}{ [Sparkling Juice]}{ [Promotions]}", rows);
	}
}

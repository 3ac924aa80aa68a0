/*
 * Robolectric tests of the catalogue screens, each starting on the categories screen that
 * AppDriver.guest or AppDriver.logIn returns. They open a category's products with products, drag
 * rows with swipe, and open a product's carousel with carousel. They check three things: the
 * screen texts, the app's own SQLite tables read through local, and the server rows read through
 * TestBackend.server(). Because cart writes, likes and syncs finish on worker threads, assertions
 * on them wait through until, which polls a value while the app settles. The seed is restored
 * before each test and once more after the class.
 */
package com.gardania.masafi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.gardania.masafi.activities.LoginActivity;
import com.gardania.masafi.activities.ProductDetailsCorosalActivity;
import com.gardania.masafi.activities.ProductsDetailsActivity;
import com.gardania.masafi.activities.R;
import com.gardania.masafi.businesslayer.CatalogueBusinessLayer;
import com.gardania.masafi.businesslayer.CommonBL;
import com.gardania.masafi.businesslayer.DataListener;
import com.gardania.masafi.database.DatabaseHelper;
import com.gardania.masafi.dataobjects.ItemDO;
import com.gardania.masafi.services.ProductSyncService;
import com.gardania.masafi.webaccess.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Categories, a category's products, swiping cases into the cart, the product
 * carousel, add to cart with a quantity, likes, sharing, and the product and catalogue syncs.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

	/** Each test starts from the seed data; the changes of the last one are not left to other classes. */
	@Before
	public void seedData() {
		TestBackend.fresh();
	}

	@AfterClass
	public static void freshForOthers() {
		TestBackend.fresh();
	}

	@Test
	public void guestOpensACategoryAndSwipesCasesIntoTheCart() {
		Activity categories = AppDriver.guest();
		// A guest's start does not start the product sync (it needs a customer site).
		assertNull(shadowOf(AppDriver.app()).getNextStartedService());
		// Row 4 of the categories screen is the sparkling juice category in the seed data.
		Activity sparkling = products(categories, 4);
		assertTrue(sparkling instanceof ProductsDetailsActivity);
		// screen lists the visible texts in layout order, so this exact string also pins down
		// which views show.
		assertEquals("ProductsDetailsActivity: [Sparkling Juice] [Swipe left to add to cart, right to remove]"
				+ " [Sparkling Juice 330ml] [Sparkling Juice] [36.00] [ml]", AppDriver.screen(sparkling));

		Activity water = products(categories, 0);
		ListView list = (ListView) water.findViewById(R.id.lvProductsDetails);
		// A drag to the left over 80% of the row's width adds one case; two drags give quantity 2
		// on the row's bubble.
		swipe(list, 0, -0.8f);
		swipe(list, 0, -0.8f);
		assertEquals("2", text(list.getChildAt(0), R.id.tvbubbleupdate));
		// The cart count counts cart lines, not cases: one line holding 2 cases reads 1.
		assertEquals("1", text(water, R.id.tvCartCount));
		// In SQLite, NULL || ' ' gives NULL, so "null 2" shows that the guest's CustomerId is
		// stored as the text null.
		assertEquals("null 2", local("SELECT CustomerId || ' ' || Quantity FROM tblShoppingCart WHERE ProductCode = 'W05L24'"));
		assertEquals("../img/W05L24.png", local("SELECT productImage FROM tblShoppingCart WHERE ProductCode = 'W05L24'"));
		// A guest can only add: a swipe to the right does not take the row.
		swipe(list, 0, 0.8f);
		assertEquals("2", text(list.getChildAt(0), R.id.tvbubbleupdate));
		assertEquals("2", local("SELECT Quantity FROM tblShoppingCart WHERE ProductCode = 'W05L24'"));
	}

	@Test
	public void customerSeesHisPricesAndSwipesCasesBackOut() {
		// Row 0 is the water category, shown at the logged-in customer's price.
		Activity water = products(AppDriver.logIn(), 0);
		assertTrue(AppDriver.screen(water), AppDriver.screen(water).contains("[Water 500ml] [Water] [11.00] [ml]"));
		ListView list = (ListView) water.findViewById(R.id.lvProductsDetails);
		// Two drags to the left and one to the right leave 1 case on row 2.
		swipe(list, 2, -0.8f);
		swipe(list, 2, -0.8f);
		swipe(list, 2, 0.8f);
		assertEquals("1", text(list.getChildAt(2), R.id.tvbubbleupdate));
		assertEquals("900001 1", local("SELECT CustomerId || ' ' || Quantity FROM tblShoppingCart WHERE ProductCode = 'W5GAL'"));
		// The last case removed deletes the cart line, and both the bubble and the cart count are
		// hidden.
		swipe(list, 2, 0.8f);
		assertEquals(View.INVISIBLE, list.getChildAt(2).findViewById(R.id.tvbubbleupdate).getVisibility());
		assertEquals(View.INVISIBLE, water.findViewById(R.id.tvCartCount).getVisibility());
		assertEquals("0", local("SELECT count(*) FROM tblShoppingCart"));
	}

	@Test
	public void emptyCategoryTellsSo() {
		Activity categories = AppDriver.guest();
		// The products are deleted in the app's database after the guest start and before the
		// category opens, so the screen reads the emptied table.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DatabaseHelper.DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("DELETE FROM tblProductsPackages WHERE Category = 'HYG'");
		// The extra connection is closed before the app reads the database again.
		db.close();
		assertEquals("ProductsDetailsActivity: [Hygiene] [No Hygiene is available now.]",
				AppDriver.screen(products(categories, 3)));
	}

	@Test
	public void carouselStepsThroughTheProductsTurnsThePageAndZooms() {
		// Row 1 opens the carousel on the 1.5 L water at 1 x 12.00.
		Activity car = carousel(products(AppDriver.guest(), 0), 1);
		assertTrue(car instanceof ProductDetailsCorosalActivity);
		assertEquals("Water 1.5L", text(car, R.id.tvCorosalGalleryItemName));
		assertEquals("1 x 12.00 AED", text(car, R.id.tvInvoiceAmt));
		// One step right reaches the last product of the category, so the right arrow is hidden
		// there.
		car.findViewById(R.id.ivRightArrow).performClick();
		settle();
		assertEquals("Water 5 Gallon", text(car, R.id.tvCorosalGalleryItemName));
		assertEquals("7.00", text(car, R.id.tvPricePerUnitGallery));
		assertEquals(View.GONE, car.findViewById(R.id.ivRightArrow).getVisibility());
		// Two steps left go from the last product back to the first, where the left arrow is
		// hidden.
		car.findViewById(R.id.ivLeftArrow).performClick();
		car.findViewById(R.id.ivLeftArrow).performClick();
		settle();
		assertEquals("Water 500ml", text(car, R.id.tvCorosalGalleryItemName));
		assertEquals(View.GONE, car.findViewById(R.id.ivLeftArrow).getVisibility());

		// The flipper turns the page to the details of the product now shown.
		car.findViewById(R.id.ivflipperNext).performClick();
		settle();
		View details = detailsPage(car);
		assertEquals(View.VISIBLE, details.getVisibility());
		// The navigation's grandparent holds the next button, and it is hidden while the details
		// page is up.
		assertEquals(View.INVISIBLE, ((View) car.findViewById(R.id.ivflipperNext).getParent().getParent()).getVisibility());
		assertEquals("Water 500ml", text(details, R.id.tvCorosalItemName));
		assertEquals("0", text(details, R.id.tvLikeCount));
		// Tapping the image opens a zoom dialog that holds the cover-flow view.
		details.findViewById(R.id.item_image).performClick();
		Dialog zoom = ShadowDialog.getLatestDialog();
		assertTrue(zoom.isShowing());
		assertTrue(zoom.findViewById(R.id.m_coverflow_profuctCatalouge) != null);
		zoom.dismiss();
		details.findViewById(R.id.ivflipperPrevious).performClick();
		settle();
		assertEquals(View.INVISIBLE, details.getVisibility());
	}

	@Test
	public void addToCartWithAQuantityMergesIntoTheCartLine() {
		Activity car = carousel(products(AppDriver.guest(), 0), 1);
		// The quantity never goes below 1, so minus at 1 leaves it at 1.
		car.findViewById(R.id.ivcorosalMinus).performClick();
		assertEquals("1", text(car, R.id.tvQuantityIndicator));
		// Two taps on plus take it to 3, and the totals follow: 3 x 12.00 = 36.00.
		car.findViewById(R.id.ivcorosalPlus).performClick();
		car.findViewById(R.id.ivcorosalPlus).performClick();
		assertEquals("3", text(car, R.id.tvQuantityIndicator));
		assertEquals("36.00", text(car, R.id.tvTotalAmt));
		assertEquals("3 x 12.00 AED", text(car, R.id.tvInvoiceAmt));
		// The cart write finishes off the main thread, so until polls the table.
		car.findViewById(R.id.tvAddToCart).performClick();
		assertEquals("3", until("3", () -> local("SELECT Quantity FROM tblShoppingCart WHERE ProductCode = 'W15L12'")));
		settle();
		assertEquals("1", text(car, R.id.tvCartCount));
		// Minus from 3 gives 2. The second add merges into the same line: one row, with 3 + 2 = 5
		// cases.
		car.findViewById(R.id.ivcorosalMinus).performClick();
		car.findViewById(R.id.tvAddToCart).performClick();
		assertEquals("1 5", until("1 5", () -> local("SELECT count(*) || ' ' || max(Quantity) FROM tblShoppingCart WHERE ProductCode = 'W15L12'")));
	}

	@Test
	public void customerLikesAndUnlikesAProduct() throws Exception {
		Activity car = carousel(products(AppDriver.logIn(), 0), 0);
		car.findViewById(R.id.ivflipperNext).performClick();
		// The page reads the like state of the product before a tap can send it.
		AppDriver.settle();
		View details = detailsPage(car);
		// The like goes to the server, and the label changes only after the reply, so until waits
		// for it.
		details.findViewById(R.id.ivLikeCount).performClick();
		assertEquals("1", until("1", () -> text(details, R.id.tvLikeCount)));
		// The server stores the like for this customer and item as IsLike 1, and an unlike sets it
		// to 0.
		assertEquals(1, ((Number) TestBackend.server().value(
				"SELECT IsLike FROM ItemLike WHERE ItemCode = 'W05L24' AND CustomerSite = '900001'")).intValue());
		details.findViewById(R.id.ivLikeCount).performClick();
		assertEquals("0", until("0", () -> text(details, R.id.tvLikeCount)));
		assertEquals(0, ((Number) TestBackend.server().value(
				"SELECT IsLike FROM ItemLike WHERE ItemCode = 'W05L24' AND CustomerSite = '900001'")).intValue());
	}

	@Test
	public void guestIsAskedToLogInToLikeOrShare() {
		Activity car = carousel(products(AppDriver.guest(), 0), 0);
		car.findViewById(R.id.ivflipperNext).performClick();
		settle();
		View details = detailsPage(car);
		details.findViewById(R.id.ivdetailsshare).performClick();
		settle();
		// The same log-in alert answers both share and like for a guest.
		assertEquals(" [Alert!] [Please log in to use this feature.] [Cancel] [Login]", AppDriver.dialog());
		details.findViewById(R.id.ivLikeCount).performClick();
		settle();
		assertEquals(" [Alert!] [Please log in to use this feature.] [Cancel] [Login]", AppDriver.dialog());
		// getNextStartedActivity only reads the intent and doesn't open the screen; From is
		// "PRODUCT_SHARE" even after the tap on like.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		Intent login = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("PRODUCT_SHARE", login.getStringExtra("From"));
	}

	@Test
	public void customerSharesAProductOnTwitterOrFacebook() {
		Activity car = carousel(products(AppDriver.logIn(), 0), 1);
		car.findViewById(R.id.ivflipperNext).performClick();
		settle();
		View details = detailsPage(car);
		details.findViewById(R.id.ivdetailsshare).performClick();
		// In the share dialog, ivGallery starts a send intent aimed at the Twitter app.
		ShadowDialog.getLatestDialog().findViewById(R.id.ivGallery).performClick();
		Intent tweet = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, tweet.getAction());
		assertEquals("com.twitter.android", tweet.getPackage());
		// The expected text joins the category name, the word Details and the item's description,
		// then the alias, then the server URL with the relative image path, without its leading
		// "..".
		assertEquals("Water Details Drinking Water 1.5L x 12\nWater 1.5L\n" + TestBackend.server().url() + "/img/W15L12.png",
				tweet.getStringExtra(Intent.EXTRA_TEXT));

		// With no Facebook session, the SDK opens its log-in screen first.
		details.findViewById(R.id.ivdetailsshare).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ivCamera).performClick();
		Intent facebook = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals("com.facebook.LoginActivity", facebook.getComponent().getClassName());

		// With no active network, the network check reports no connection, so sharing only shows
		// the no-internet alert and starts nothing.
		shadowOf((ConnectivityManager) car.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		details.findViewById(R.id.ivdetailsshare).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ivGallery).performClick();
		settle();
		assertEquals(" [Alert!] [" + car.getString(R.string.no_internet) + "] [OK]", AppDriver.dialog());
		assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
	}

	@Test
	public void startOfALoggedInCustomerSyncsHisNewPrices() throws Exception {
		Activity categories = AppDriver.logIn();
		// 11.00 is the customer's case price before the server's price changes.
		assertEquals("11.00", price(categories, "W05L24"));
		// The selling price differs from the case price: the catalogue shows the case price.
		TestBackend.server().exec("UPDATE Price SET PRICECASES = '10.50', SellingPrice = '9.95', ModifiedDate = ?"
				+ " WHERE ITEMCODE = 'W05L24' AND CUSTOMERPRICINGKEY = '207'", BackendServer.stamp());
		// The next start: Splash opens the categories and starts the sync service.
		AppDriver.launch();
		Intent sync = shadowOf(AppDriver.app()).getNextStartedService();
		assertEquals(ProductSyncService.class.getName(), sync.getComponent().getClassName());
		// The captured service is created and given a start command here, since Robolectric does
		// not run a started service by itself.
		Robolectric.buildService(ProductSyncService.class, sync).create().startCommand(0, 1);
		// categories is the screen from before the relaunch; price reads the local database
		// through it, so it sees what the sync wrote.
		assertEquals("10.50", until("10.50", () -> price(categories, "W05L24")));
		// Only W05L24's price changed, so W15L12 keeps 12.00.
		assertEquals("12.00", price(categories, "W15L12"));
		assertTrue(AppDriver.screen(products(categories, 0)).contains("[Water 500ml] [Water] [10.50] [ml]"));
	}

	@Test
	public void fullCatalogueSyncFillsTheLocalTables() throws Exception {
		Activity categories = AppDriver.logIn();
		settle();
		// All changed rows share one ModifiedDate stamp.
		String now = BackendServer.stamp();
		BackendServer server = TestBackend.server();
		server.exec("UPDATE Category SET Name = 'Drinking Water', ModifiedDate = ? WHERE Code = 'WTR'", now);
		server.exec("INSERT INTO Item (ItemCode, ItemDesc, Category, Alias, Unit, PRICECASES, ImageGallery, ModifiedDate)"
				+ " VALUES ('W20L', 'Drinking Water 20L', 'WTR', 'Water 20L', 'L', '9.00', '../img/W20L.png', ?)", now);
		// The new item gets a price for each of two pricing keys; the logged-in customer's price
		// shows as 8.50.
		server.exec("INSERT INTO Price (ITEMCODE, CUSTOMERPRICINGKEY, PRICECASES, SellingPrice, ModifiedDate)"
				+ " VALUES ('W20L', '206', '9.00', '9.00', ?), ('W20L', '207', '8.50', '8.50', ?)", now, now);
		server.exec("UPDATE Price SET PRICECASES = '11.50', SellingPrice = '11.50', ModifiedDate = ?"
				+ " WHERE ITEMCODE = 'W15L12' AND CUSTOMERPRICINGKEY = '207'", now);
		final List<String> replies = new ArrayList<String>();
		// The listener records each reply as its method and messageCode.
		CommonBL bl = new CommonBL(categories, new DataListener() {
			@Override
			public void dataRetreived(Response data) {
				replies.add(data.method + " " + data.messageCode);
			}
		});
		// The same fixed start point goes to all three calls.
		String since = "2014-06-01T00:00:00";
		// Each call returns true once its request is sent, and until waits for its reply, so the
		// three syncs run one after another.
		assertTrue(bl.GetAllCategoryies_Iphone(since));
		until("1", () -> String.valueOf(replies.size()));
		assertTrue(bl.GetAllItems_Iphone(since));
		until("2", () -> String.valueOf(replies.size()));
		assertTrue(bl.GetAllPriceWithSync_IPhone(since));
		until("3", () -> String.valueOf(replies.size()));
		assertEquals("[WS_GET_ALL_CATEGORIES_IPHONE Success, WS_GET_ALL_ITEMS_IPHONE Success,"
				+ " WS_GET_ALL_PRICE_WITH_SYNC_IPHONE Success]", replies.toString());
		assertEquals("Drinking Water", local("SELECT Name FROM tblCategories WHERE Code = 'WTR'"));
		assertEquals("8.50", price(categories, "W20L"));
		assertEquals("11.50", price(categories, "W15L12"));
		String water = AppDriver.rows((ListView) products(categories, 0).findViewById(R.id.lvProductsDetails));
		// The row shows the item's unit "L" in lower case.
		assertTrue(water, water.contains("[Water 20L] [Drinking Water] [8.50] [l]"));
	}

	// ------------------------------------------------------------------ helpers of the catalogue and order tests

	/** Runs the main looper for a moment: enough for what happens on the device itself. */
	static void settle() {
		AppDriver.settle(400);
	}

	/** Lets the app run until the value reads as expected (a server reply, a worker thread), for at most 10 s. */
	static String until(String expected, Callable<String> value) {
		// The deadline is 10 s, and the last value read is returned even when it doesn't match, so
		// the caller's assertEquals reports what was seen.
		long end = System.currentTimeMillis() + 10000;
		String v;
		try {
			while (!expected.equals(v = value.call()) && System.currentTimeMillis() < end)
				AppDriver.settle(100);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return v;
	}

	/** Taps the category at that row of the categories screen; returns its products screen. */
	static Activity products(Activity categories, int row) {
		ListView list = (ListView) categories.findViewById(R.id.lvCategories);
		// The click gets the row's view from the adapter, with the row as both its position and
		// its id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		AppDriver.settle(300);
		// final, so the lambda below can read it.
		final Activity products = AppDriver.openNext();
		// The screen counts as shown when the list has rows or the empty-category text is visible.
		until("shown", () -> ((ListView) products.findViewById(R.id.lvProductsDetails)).getChildCount() > 0
				|| products.findViewById(R.id.tvNoItemsFound).getVisibility() == View.VISIBLE ? "shown" : "");
		return products;
	}

	/** Taps a product row; returns the carousel it opens. */
	static Activity carousel(Activity products, int row) {
		ListView list = (ListView) products.findViewById(R.id.lvProductsDetails);
		// The product opens from the row's middle part.
		list.getChildAt(row).findViewById(R.id.llMiddle).performClick();
		AppDriver.settle(300);
		return AppDriver.openNext();
	}

	/** The carousel's detail page (the page the curl turns to). */
	static View detailsPage(Activity carousel) {
		// The like button sits two levels under the details page.
		return (View) carousel.findViewById(R.id.ivLikeCount).getParent().getParent();
	}

	/** Drags a list row sideways by that share of the list's width (negative: to the left), as a finger does. */
	static void swipe(ListView list, int position, float share) {
		// getChildAt counts from the first visible row, so the position is shifted by it.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		float x = list.getWidth() / 2f;
		// A worked case: width 480 and share -0.8 give dx = -384, reached in five moves of -76.8.
		float dx = list.getWidth() * share;
		long t = SystemClock.uptimeMillis();
		// All events share the same down time; the moves come 10 ms apart and the up comes at 60
		// ms.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 5, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y, 0));
		// 800 ms lets the swipe's animation and the cart update finish.
		AppDriver.settle(800);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The first column of the first row of a query on the app's database, or null. */
	static String local(String sql) {
		// A separate read-only connection, closed after each query.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DatabaseHelper.DATABASE_PATH, null, SQLiteDatabase.OPEN_READONLY);
		try {
			android.database.Cursor c = db.rawQuery(sql, null);
			try {
				// Null when there is no row; getString also gives null for a SQL NULL.
				return c.moveToFirst() ? c.getString(0) : null;
			} finally {
				c.close();
			}
		} finally {
			db.close();
		}
	}

	/** The case price of an item as the catalogue shows it to the signed-in user (its price class). */
	static String price(Context context, String itemCode) {
		// Only the Water and Juice categories are searched, so an item in any other category
		// returns null.
		for (String category : new String[] { "Water", "Juice" })
			for (ItemDO item : new CatalogueBusinessLayer(context).getProductDetails(category).vecItemDOs)
				if (item.ItemCode.equals(itemCode))
					return item.PRICECASES;
		return null;
	}
}

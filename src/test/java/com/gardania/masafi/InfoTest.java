/*
 * Exercises the app's information screens under Robolectric against the seeded backend: the news
 * list and details, the store locator in list and map form and its fallbacks, feedback, tell a
 * friend, sharing, the terms pages, the water game and the ads feed request. Most tests reach
 * their screen through menu(), which taps a side-menu row and returns the screen that row started.
 * Expected values are mostly queried from the backend, so the seed data drives the assertions.
 * locate() feeds a fix to the location manager, and play() steers the game frame by frame by
 * reading what each frame drew.
 */
package com.gardania.masafi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.gardania.masafi.activities.FeedbackActivity;
import com.gardania.masafi.activities.GoogleMapActivity;
import com.gardania.masafi.activities.NewsActivity;
import com.gardania.masafi.activities.NewsDetailsActivity;
import com.gardania.masafi.activities.R;
import com.gardania.masafi.activities.TermsAndConditionsActivity;
import com.gardania.masafi.activities.TermsAndConditionsWebview;
import com.gardania.masafi.activities.WaterGameActivity;
import com.gardania.masafi.database.DatabaseHelper;
import com.gardania.masafi.dataobjects.AdDetailsDO;
import com.gardania.masafi.game.Appcontants;
import com.gardania.masafi.game.GameActivity;
import com.gardania.masafi.game.GameMain;
import com.gardania.masafi.webaccess.BaseWA;
import com.gardania.masafi.webaccess.Response;
import com.gardania.masafi.webaccess.ServiceMethods;
import com.gardania.masafi.webaccess.ServiceURLs;
import com.gardania.masafi.webaccess.WebAccessListener;
import com.google.android.gms.maps.SupportMapFragment;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

/** News, store locator, feedback, tell a friend, share, terms, the water game and the ads feed. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

	/** Opens the side menu of a screen, taps a row and returns the screen it opens. */
	private static Activity menu(Activity from, int row) {
		// The menu has to be opened before its row can be clicked. Settling lets the click start
		// the next screen, which openNext returns.
		from.findViewById(R.id.ivMenuSide).performClick();
		from.findViewById(row).performClick();
		AppDriver.settle();
		return AppDriver.openNext();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Builds the expected list text from SQL by taking the first value of each row map, in the
	 * same bracketed form the list rows are compared in.
	 */
	private static String titles(String sql) throws Exception {
		StringBuilder b = new StringBuilder();
		for (Map<String, Object> m : TestBackend.server().query(sql))
			b.append("{ [").append(m.values().iterator().next()).append("]}");
		return b.toString();
	}

	private static void locate(double latitude, double longitude) {
		// The fix is stamped with the current time, as a fresh fix would be. simulateLocation
		// delivers it to the listeners on the app's location manager.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) AppDriver.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	@Test
	public void newsListShowsTheFeedAndARowOpensTheNewsPage() throws Exception {
		Activity news = menu(AppDriver.guest(), R.id.llmenunews);
		assertTrue(news instanceof NewsActivity);
		assertEquals("News", text(news, R.id.tvMiddleText));
		ListView list = (ListView) news.findViewById(R.id.lvNews);
		// The expected titles are the active news rows in SortOrder, so the list must keep that
		// order.
		assertEquals(titles("SELECT Title FROM News WHERE IsActive = 1 ORDER BY SortOrder"), AppDriver.rows(list));
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());

		// Position 1 taps the second row; the details page must show that row's HTML, which is
		// queried with OFFSET 1.
		list.performItemClick(null, 1, 1);
		Activity details = AppDriver.openNext();
		assertTrue(details instanceof NewsDetailsActivity);
		assertEquals("News", text(details, R.id.tvMiddleText));
		// The tapped (second) item's own content is shown.
		assertEquals(TestBackend.server().row("SELECT HTMLContent FROM News WHERE IsActive = 1 ORDER BY SortOrder LIMIT 1 OFFSET 1")
				.get("HTMLContent"), shadowOf((WebView) details.findViewById(R.id.wvData)).getLastLoadDataWithBaseURL().data);
		// On the details screen the side-menu button acts as back and finishes the screen.
		details.findViewById(R.id.ivMenuSide).performClick();
		assertTrue(details.isFinishing());
	}

	@Test
	public void storeListIsSearchedByNameAndARowOpensDirections() throws Exception {
		Activity stores = menu(AppDriver.guest(), R.id.llmenustores);
		assertTrue(stores instanceof GoogleMapActivity);
		assertEquals("Store Locator", text(stores, R.id.tvMiddleText));
		// Switching to the list hides the map view.
		stores.findViewById(R.id.btnList).performClick();
		ListView list = (ListView) stores.findViewById(R.id.lvList);
		assertEquals(View.GONE, stores.findViewById(R.id.googleMapView).getVisibility());
		assertEquals(4, list.getAdapter().getCount());
		// Each row holds title, address and city; the list starts with the two stores shown.
		assertTrue(AppDriver.rows(list).startsWith("{ [Barsha Mart] [Al Barsha Mall] [City : Dubai]}{ [Deira Grocery]"));

		EditText search = (EditText) stores.findViewById(R.id.etSearch);
		// Search ignores case: MART matches Barsha Mart only.
		search.setText("MART");
		assertEquals("{ [Barsha Mart] [Al Barsha Mall] [City : Dubai]}", AppDriver.rows(list));
		// Tapping a store starts a maps ACTION_VIEW whose start and destination are both that
		// store's coordinates.
		list.performItemClick(null, 0, 0);
		Intent maps = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, maps.getAction());
		assertEquals("http://maps.google.com/maps?saddr=25.1125,55.1960&daddr=25.1125,55.1960", maps.getDataString());

		// A search with no match hides the list and shows the no-records label; clearing the
		// search brings back all four stores.
		search.setText("Lulu");
		assertEquals(View.VISIBLE, stores.findViewById(R.id.tvnorecords).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		search.setText("");
		assertEquals(4, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, list.getVisibility());
	}

	@Test
	public void aTappedStoreMarkerShowsItsCardWhichOpensDirections() {
		Activity stores = menu(AppDriver.guest(), R.id.llmenustores);
		// The first fix centres the map on the user, who stands at Deira Grocery.
		locate(25.2710, 55.3070);
		// A longer settle gives the map time to act on the fix before the tap.
		AppDriver.settle(500);
		View map = ((SupportMapFragment) ((GoogleMapActivity) stores).getSupportFragmentManager()
				.findFragmentById(R.id.googleMapView)).getView();
		// A tap at the map's centre lands on the marker the map was centred on. The down/up pair
		// 10 ms apart counts as a tap.
		float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		// The info card is reached through the parent of its title view inside the map view.
		View card = (View) map.findViewById(R.id.tvPlaceTitle).getParent();
		assertEquals("Deira Grocery,Dubai", ((TextView) card.findViewById(R.id.tvPlaceTitle)).getText().toString());
		// The user's fix equals the store's coordinates, as the directions URL below shows, and
		// the sub line then reads Immediate.
		assertEquals("Immediate", ((TextView) card.findViewById(R.id.tvPlaceSub)).getText().toString());

		card.performClick();
		Intent maps = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, maps.getAction());
		assertEquals("http://maps.google.com/maps?saddr=25.2710,55.3070&daddr=25.2710,55.3070", maps.getDataString());
	}

	@Test
	public void withLocationOffTheStoreLocatorSendsTheUserToTheLocationSettings() {
		Activity categories = AppDriver.guest();
		LocationManager lm = (LocationManager) AppDriver.app().getSystemService(Context.LOCATION_SERVICE);
		// Both providers are off before the screen opens, so the locator's GPS check fails as soon
		// as the screen arrives.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		Activity stores = menu(categories, R.id.llmenustores);
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Please enable device GPS."));
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		AppDriver.settle(300);
		// Yes on the alert starts the system location settings for a result from the stores
		// screen, so the intent is read from that activity rather than from the app.
		Intent settings = shadowOf(stores).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
	}

	/** A master file without stores; the store locator asks the server for the stores around the user. */
	@Test
	public void withNoStoresOnTheDeviceTheStoresNearTheUserComeFromTheServer() throws Exception {
		Activity categories = AppDriver.guest();
		// Empties the device table of stores, so the locator has nothing local and has to ask the
		// backend.
		new DatabaseHelper(categories).openDataBase().execSQL("DELETE FROM tblLandMarks");
		// The fix is set before the screen opens. The expected order below follows distance from
		// this point, nearest (Sharjah) first and Abu Dhabi last.
		locate(25.3000, 55.3700);
		Activity stores = menu(categories, R.id.llmenustores);
		ListView list = (ListView) stores.findViewById(R.id.lvList);
		assertEquals("{ [Nahda Supermarket] [Al Nahda Street] [City : Sharjah]}{ [Deira Grocery] [Naif Road] [City : Dubai]}"
				+ "{ [Barsha Mart] [Al Barsha Mall] [City : Dubai]}{ [Khalidiya Market] [Corniche Road] [City : Abu Dhabi]}",
				AppDriver.rows(list));
	}

	@Test
	public void feedbackIsSentWithTheRatingAndTheTextAndTheFormIsCleared() throws Exception {
		Activity feedback = menu(AppDriver.logIn(), R.id.llmenufeedback);
		assertTrue(feedback instanceof FeedbackActivity);
		// Four stars are selected; the server row must record 4 as RatingCount.
		feedback.findViewById(R.id.ivRating4).performClick();
		((EditText) feedback.findViewById(R.id.etFeedback)).setText("Quick delivery, thank you");
		feedback.findViewById(R.id.btnSubmit).performClick();
		AppDriver.settle();
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Your feedback has been sent successfully."));
		// The row is found by its comment text and must carry the rating and the logged-in
		// customer's site.
		Map<String, Object> row = TestBackend.server().row(
				"SELECT RatingCount, Site FROM Feedback WHERE Comment = ?", "Quick delivery, thank you");
		assertEquals(4, ((Number) row.get("RatingCount")).intValue());
		assertEquals("900001", row.get("Site"));

		// Dismissing the success dialog clears the text and the stars.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		assertEquals("", text(feedback, R.id.etFeedback));
		// The stars were reset too: submitting text alone now asks for a rating.
		((EditText) feedback.findViewById(R.id.etFeedback)).setText("Again");
		feedback.findViewById(R.id.btnSubmit).performClick();
		AppDriver.settle(300);
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Please submit your rating."));
	}

	@Test
	public void feedbackNeedsAStarAndTextAndSaysSoWhenTheServerCannotBeReached() throws Exception {
		Activity feedback = menu(AppDriver.guest(), R.id.llmenufeedback);
		((EditText) feedback.findViewById(R.id.etFeedback)).setText("No stars");
		// Text without stars is refused first, then a star without text. Neither reaches the
		// backend, as the zero count of 'No stars' rows shows.
		feedback.findViewById(R.id.btnSubmit).performClick();
		AppDriver.settle(300);
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Please submit your rating."));
		feedback.findViewById(R.id.ivRating2).performClick();
		((EditText) feedback.findViewById(R.id.etFeedback)).setText("");
		feedback.findViewById(R.id.btnSubmit).performClick();
		AppDriver.settle(300);
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Please enter feedback."));
		assertEquals(0L, ((Number) TestBackend.server().value("SELECT count(*) FROM Feedback WHERE Comment = 'No stars'")).longValue());

		// A server started on port 0 and stopped at once gives a URL nobody listens on, so the
		// next submit fails to connect.
		BackendServer gone = BackendServer.start(0);
		gone.stop();
		ServiceURLs.HOST_URL = gone.url() + "/services.asmx";
		try {
			((EditText) feedback.findViewById(R.id.etFeedback)).setText("Server down");
			feedback.findViewById(R.id.btnSubmit).performClick();
			AppDriver.settle();
			assertTrue(AppDriver.dialog(),
					AppDriver.dialog().contains("Your feedback has not been sent successfully. Please Try Again."));
		} finally {
			TestBackend.server();
		}
	}

	@Test
	public void tellAFriendHandsTheMailToAnEmailAppOnlyWithAnAddressAndASubject() {
		Activity tell = menu(AppDriver.guest(), R.id.llmenutellafriend);
		assertEquals("Tell A Friend", text(tell, R.id.tvMiddleText));
		((EditText) tell.findViewById(R.id.etSubject)).setText("Try this water");
		((EditText) tell.findViewById(R.id.etBody)).setText("Delivered to the door every week.");
		// Send without a recipient shows an alert and starts no activity.
		tell.findViewById(R.id.btnSend).performClick();
		AppDriver.settle(300);
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Alert !"));
		assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());

		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		((EditText) tell.findViewById(R.id.etEmailID)).setText("friend@example.com");
		// With an address, Send starts a chooser whose EXTRA_INTENT is the email, typed
		// message/rfc822 as mail apps expect.
		tell.findViewById(R.id.btnSend).performClick();
		Intent chooser = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] { "friend@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Try this water", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Delivered to the door every week.", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareOffersTwitterAndFacebook() {
		Activity share = menu(AppDriver.logIn(), R.id.llmenushare);
		assertEquals("Share", text(share, R.id.tvMiddleText));
		// tvRight opens the share dialog. Its gallery icon is the first target and starts a send
		// intent bound to that target's package.
		share.findViewById(R.id.tvRight).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ivGallery).performClick();
		Intent tweet = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, tweet.getAction());
		assertEquals("com.twitter.android", tweet.getPackage());

		share.findViewById(R.id.tvRight).performClick();
		// The camera icon is the second target; without a session, its SDK's log-in activity is
		// started for a result.
		ShadowDialog.getLatestDialog().findViewById(R.id.ivCamera).performClick();
		AppDriver.settle(300);
		// No Facebook session: the SDK's log-in takes over (and stops there).
		Intent facebook = shadowOf(share).getNextStartedActivityForResult().intent;
		assertEquals("com.facebook.LoginActivity", facebook.getComponent().getClassName());
	}

	@Test
	public void eachTermsRowOpensItsPage() throws Exception {
		Activity terms = menu(AppDriver.guest(), R.id.llmenuterms);
		assertTrue(terms instanceof TermsAndConditionsActivity);
		// The three arrays are parallel: row i opens a page titled titles[i] that loads the asset
		// pages[i].
		int[] rows = { R.id.llTermsAndConditions, R.id.llPrivacyPolicy, R.id.llDisclamires, R.id.llRefund,
				R.id.llDeliveryInformation };
		String[] titles = { "Terms & Conditions", "Privacy Policy", "Disclaimers", "Refund And Cancellation",
				"Delivery Information" };
		String[] pages = { "Terms&Conditions.html", "Privacy_Policy.html", "Disclaimers.html",
				"Refund_And_Cancellation.html", "DeliveryPolicy.html" };
		for (int i = 0; i < rows.length; i++) {
			terms.findViewById(rows[i]).performClick();
			Activity page = AppDriver.openNext();
			assertTrue(page instanceof TermsAndConditionsWebview);
			assertEquals(titles[i], text(page, R.id.tvMiddleText));
			assertEquals("file:///android_asset/" + pages[i],
					shadowOf((WebView) page.findViewById(R.id.wvTermsAndConditions)).getLastLoadedUrl());
			// Reading the first byte checks that the asset exists and is not empty, since read
			// returns -1 at end of file and open throws when the file is missing.
			assertTrue(page.getAssets().open(pages[i]).read() > 0);
			// The side button finishes the page, returning to the terms list for the next row.
			page.findViewById(R.id.ivMenuSide).performClick();
			assertTrue(page.isFinishing());
		}
	}

	/** Plays one level as the display and the player do: draws frames and keeps the bottle under (or away from) the lowest drop. */
	private static Activity play(Activity game, boolean win) {
		// The game's view is the first child of the content root; its size bounds the bitmap and
		// the touch positions.
		View view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		int w = view.getWidth(), h = view.getHeight();
		// Stops when the game screen finishes or after 20000 frames, which is 600 s of game time
		// at 30 ms a frame.
		for (int frame = 0; frame < 20000 && !game.isFinishing(); frame++) {
			// Each frame draws into a new bitmap, so the shadow canvas records only this frame's
			// circles.
			Canvas canvas = new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
			view.draw(canvas);
			ShadowCanvas drawn = shadowOf(canvas);
			float lowestX = -1, lowestY = -1;
			// The circle with the largest centerY is the lowest on screen.
			for (int i = 0; i < drawn.getCirclePaintHistoryCount(); i++)
				if (drawn.getDrawnCircle(i).centerY > lowestY) {
					lowestX = drawn.getDrawnCircle(i).centerX;
					lowestY = drawn.getDrawnCircle(i).centerY;
				}
			if (lowestX >= 0) {
				// To win, the bottle moves under that drop; to lose, it moves to the far edge on
				// the other half. For example, a drop at x 100 on a 480-wide view sends it to x
				// 479.
				float to = win ? lowestX : (lowestX < w / 2f ? w - 1 : 0);
				view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, to, h - 5, 0));
			}
			// Advancing the main looper by 30 ms lets the game's posted work run for one frame.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
		}
		assertTrue(game.isFinishing());
		// Once the level ends, GameMain comes back showing the result.
		return AppDriver.openNext();
	}

	/** The game reads the time with System.currentTimeMillis: instrumenting its package puts it on the device's clock. */
	@Test
	@Config(instrumentedPackages = "com.gardania.masafi.game")
	public void theWaterGameScreenStartsTheGameWhoseLevelsAreWonAndLost() {
		// A new process: the game's counters at their start values.
		Appcontants.level = 0;
		Appcontants.healthcount = 7;
		Appcontants.hitcount = 0;
		Appcontants.flyling_time = 6.0F;
		Activity water = menu(AppDriver.guest(), R.id.llmenugame);
		assertTrue(water instanceof WaterGameActivity);
		assertEquals("Water Game", text(water, R.id.tvMiddleText));
		water.findViewById(R.id.tvNoWaterGame).performClick();
		Activity main = AppDriver.openNext();
		assertTrue(main instanceof GameMain);
		// AppDriver.screen gives the screen's class followed by its texts; a fresh GameMain offers
		// only Start and Finish.
		assertEquals("GameMain: [Start] [Finish]", AppDriver.screen(main));

		main.findViewById(R.id.btnStart).performClick();
		Activity game = AppDriver.openNext();
		assertTrue(game instanceof GameActivity);
		// A lost first level reports Level1 and offers no Next Level.
		main = play(game, false);
		assertEquals("GameMain: [You Loss :( Level1)] [Start] [Finish]", AppDriver.screen(main));

		main.findViewById(R.id.btnStart).performClick();
		main = play(AppDriver.openNext(), true);
		// A win adds the Next Level button.
		assertEquals("GameMain: [You Win :( Level1)] [Start] [Next Level] [Finish]", AppDriver.screen(main));

		// Each next level lowers flyling_time by 0.5 from 6.0 and raises healthcount by 1 from 7,
		// so level 1 gives 5.5 and 8 and level 3 gives 4.5 and 10.
		float[] speeds = { 5.5F, 5.0F, 4.5F };
		int[] healths = { 8, 9, 10 };
		for (int level = 1; level <= 3; level++) {
			main.findViewById(R.id.btnNextlevel).performClick();
			game = AppDriver.openNext();
			assertEquals(speeds[level - 1], Appcontants.flyling_time, 0);
			assertEquals(healths[level - 1], Appcontants.healthcount);
			main = play(game, true);
			assertEquals("GameMain: [You Win :( Level" + (level + 1) + ")] [Start] [Next Level] [Finish]", AppDriver.screen(main));
		}
		// After the last level, a lost game is a loss; a won one wins the game, which starts over.
		main.findViewById(R.id.btnNextlevel).performClick();
		// After four wins, a loss reports Level5.
		main = play(AppDriver.openNext(), false);
		assertEquals("GameMain: [You Loss :( Level5)] [Start] [Finish]", AppDriver.screen(main));
		main.findViewById(R.id.btnStart).performClick();
		// Restarting replays level 5, and winning it ends the game and resets Appcontants.level to
		// 0.
		main = play(AppDriver.openNext(), true);
		assertEquals("GameMain: [You Won the Game] [Finish]", AppDriver.screen(main));
		assertEquals(0, Appcontants.level);
		main.findViewById(R.id.btnfinish).performClick();
		assertTrue(main.isFinishing());
	}

	/** The ads feed has no screen; its request goes to AdsURL and GetAllAdsHandler reads the reply. */
	@Test
	public void theAdsFeedIsFetchedAndRead() throws Exception {
		AppDriver.install();
		final AtomicReference<Response> reply = new AtomicReference<Response>();
		// No screen is involved: BaseWA is driven directly, and the listener stores the parsed
		// reply.
		new BaseWA(AppDriver.app(), new WebAccessListener() {
			@Override
			public void dataDownloaded(Response response) {
				reply.set(response);
			}
		}).startDataDownload(ServiceMethods.WS_GET_ALL_ADS, "");
		// The reply arrives on another thread, so the test polls up to 100 times at 50 ms, about 5
		// s; if no reply comes, the next line fails with a NullPointerException.
		for (int i = 0; i < 100 && reply.get() == null; i++)
			Thread.sleep(50);
		assertTrue(!reply.get().isError);
		@SuppressWarnings("unchecked")
		Vector<AdDetailsDO> ads = (Vector<AdDetailsDO>) reply.get().data;
		List<Map<String, Object>> rows = TestBackend.server().query("SELECT AdId, Title FROM Ad WHERE IsActive = 1 ORDER BY SortOrder");
		// The ads must match the active rows one for one in SortOrder, with ids compared as
		// strings, and each media path must lie under the backend's Data/Ads folder.
		assertEquals(rows.size(), ads.size());
		for (int i = 0; i < ads.size(); i++) {
			assertEquals(String.valueOf(rows.get(i).get("AdId")), ads.get(i).AdId);
			assertEquals(rows.get(i).get("Title"), ads.get(i).Title);
			assertTrue(ads.get(i).MediaPath, ads.get(i).MediaPath.startsWith(TestBackend.server().url() + "/Data/Ads/"));
		}
	}
}

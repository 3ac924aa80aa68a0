/*
 * Robolectric tests that deliver a GCM push to the app and follow each screen it opens. push()
 * broadcasts the C2DM RECEIVE intent, and open() builds whichever activity the app started so a
 * test can click its buttons. Touch points recorded on those screens end up in the backend's
 * CepCustomerLog table, where sent() reads them back filtered by the push URL. A test must call
 * leave() before sent(), because the points are only flushed once the screen goes and the app's
 * threads get settle time. Each test gives page() its own name, so each push URL is distinct and
 * sent() sees only that test's rows.
 */
package com.gardania.masafi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.ListView;

import backend.BackendServer;

import com.gardania.cep.TrackDO;
import com.gardania.masafi.activities.CategoriesListActivity;
import com.gardania.masafi.activities.Manifest;
import com.gardania.masafi.activities.R;
import com.gardania.masafi.businesslayer.CEPTrackDA;
import com.gardania.masafi.cep.GCMCEPWebActivity;
import com.gardania.masafi.webaccess.ServiceURLs;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** A GCM push opens the message, the pushed web page, and the CEP touch points. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Test
	public void dialogPushShowsTheMessageAndOkSendsTheTouchPoint() throws Exception {
		AppDriver.install();
		String url = page("ok");
		ActivityController<?> push = push("Your order is on its way", "Dialog", url);
		// A Dialog push offers only Ok; compare the Web view push, which has Cancel and View.
		assertEquals("CEPNotificationDailogActivity: [Your order is on its way] [Ok]", AppDriver.screen(activity(push)));
		activity(push).findViewById(R.id.btnYes).performClick();
		assertTrue(activity(push).isFinishing());
		// Without leaving the screen the touch point is not yet sent, and sent() would return
		// "[]".
		leave(push);
		assertEquals("[PUSH ALERT/PN View]", sent(url));
		// Besides the screen and touch point, the logged attributes also carry the push type as a
		// "NotificationType,Dialog" pair.
		assertTrue(String.valueOf(TestBackend.server().value("SELECT Attributes FROM CepCustomerLog WHERE Attributes LIKE ?",
				"%" + url + "%")).contains("NotificationType,Dialog"));
	}

	/** A push with a message but no type shows the message with its Ok, and Ok closes it. */
	@Test
	public void pushWithoutTypeShowsTheMessageWithOk() throws Exception {
		AppDriver.install();
		// A null type makes push() leave out the Type extra altogether rather than send an empty
		// one.
		ActivityController<?> push = push("Your order is on its way", null, page("untyped"));
		assertEquals("CEPNotificationDailogActivity: [Your order is on its way] [Ok]", AppDriver.screen(activity(push)));
		activity(push).findViewById(R.id.btnYes).performClick();
		assertTrue(activity(push).isFinishing());
	}

	@Test
	public void webViewPushOpensThePageAtItsUrl() throws Exception {
		AppDriver.install();
		String url = page("web");
		ActivityController<?> push = push("New offers", "Web view", url);
		assertEquals("CEPNotificationDailogActivity: [New offers] [Cancel] [View]", AppDriver.screen(activity(push)));
		// On a Web view push btnYes is the View button.
		activity(push).findViewById(R.id.btnYes).performClick();
		// The View click only starts the web screen; open() builds it from the started intent so
		// its WebView receives the URL extra.
		Activity web = activity(open());
		assertTrue(web instanceof GCMCEPWebActivity);
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void otherPushTypeOpensTheUrlInTheBrowser() throws Exception {
		AppDriver.install();
		String url = page("browser");
		ActivityController<?> push = push("Read more", "Browser", url);
		// For the Browser type, View hands the URL to the system's ACTION_VIEW handler instead of
		// the in-app web screen.
		activity(push).findViewById(R.id.btnYes).performClick();
		Intent browser = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(url, browser.getDataString());
	}

	@Test
	public void cancelClosesThePushAndSendsPnCancel() throws Exception {
		AppDriver.install();
		String url = page("cancel");
		ActivityController<?> push = push("New offers", "Web view", url);
		activity(push).findViewById(R.id.btnNo).performClick();
		assertTrue(activity(push).isFinishing());
		// Cancel must start nothing: the queue was emptied in push(), so null here proves no
		// screen was launched.
		assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
		leave(push);
		assertEquals("[PUSH ALERT/PN Cancel]", sent(url));
	}

	@Test
	public void backLinkOnThePushedPageGoesToTheCategories() throws Exception {
		AppDriver.install();
		String url = page("links");
		WebView webView = (WebView) webPage(url).findViewById(R.id.webview);
		// The WebViewClient is called directly, as a link tap would call it; an ordinary link
		// loads in the same WebView.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, page("more"));
		assertEquals(page("more"), shadowOf(webView).getLastLoadedUrl());
		// A URL carrying Touchpoint=BackButton is not loaded; it leaves for the categories list
		// instead.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url + "?Touchpoint=BackButton");
		Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals(CategoriesListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("NotificationScreen", next.getStringExtra("From"));
	}

	@Test
	public void backOnThePushedPageGoesToTheCategoriesOnlyWhenLoggedIn() throws Exception {
		AppDriver.install();
		Activity guestPage = webPage(page("back"));
		guestPage.onBackPressed();
		assertTrue(guestPage.isFinishing());
		// As a guest, Back only closes the page and starts nothing.
		assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());

		AppDriver.logIn();
		Activity page = webPage(page("back"));
		page.onBackPressed();
		assertTrue(page.isFinishing());
		Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals(CategoriesListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("NotificationScreen", next.getStringExtra("From"));
	}

	@Test
	public void pushedPageOfflineWarnsAndOkCloses() throws Exception {
		AppDriver.install();
		ActivityController<?> push = push("New offers", "Web view", page("offline"));
		activity(push).findViewById(R.id.btnYes).performClick();
		// The network is dropped after View is clicked but before open() builds the web screen, so
		// its start-up finds no connection.
		shadowOf((ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		Activity web = activity(open());
		assertEquals(null, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals(" [Warning] [No internet connection. Please check your network and try again.] [Ok]",
				AppDriver.dialog());
		// Pressing Ok on the warning is what finishes the web screen; settle lets the dismissal
		// run first.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle();
		assertTrue(web.isFinishing());
	}

	@Test
	public void touchPointsKeptWhileCepIsDownAreSentWithTheNextScreen() throws Exception {
		AppDriver.guest();
		String url = page("later");
		// Starting on port 0 lets the OS pick a free port; stopping it at once leaves an address
		// where nothing listens, so every CEP call fails.
		BackendServer gone = BackendServer.start(0);
		gone.stop();
		// CEP_URL is a static field, so this redirect applies to every CEP call the app makes
		// until it is set back.
		ServiceURLs.CEP_URL = gone.url() + "/CEP/services/cemservices.asmx";
		try {
			ActivityController<?> push = push("Offer", "Dialog", url);
			activity(push).findViewById(R.id.btnYes).performClick();
			leave(push);
		} finally {
			TestBackend.server();
		}
		// The failed send leaves the point in the app's local track store instead of losing it.
		ArrayList<TrackDO> kept = new CEPTrackDA(AppDriver.app()).getCEPTrackPoints();
		assertEquals(1, kept.size());
		assertEquals("PUSH ALERT/PN View", kept.get(0).screenName + "/" + kept.get(0).touchPointName);
		// Nothing reached the server while it was unreachable.
		assertEquals("[]", sent(url));

		// CEP answers again: leaving the next screen sends its own point and the kept one.
		ActivityController<CategoriesListActivity> categories = Robolectric.buildActivity(CategoriesListActivity.class)
				.setup();
		ListView list = (ListView) categories.get().findViewById(R.id.lvCategories);
		// Row 0 is the Water category, which records the CATEGORIES/Water point on this screen.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		leave(categories);
		// After a successful flush the local store is empty, so the kept point is not sent twice.
		assertEquals(0, new CEPTrackDA(AppDriver.app()).getCEPTrackPoints().size());
		assertEquals("[PUSH ALERT/PN View]", sent(url));
		// Ordered newest first: the kept push point was logged just before the categories screen's
		// own point.
		assertEquals("[{T=CATEGORIES/Water}, {T=PUSH ALERT/PN View}]", String.valueOf(TestBackend.server()
				.query("SELECT Screen || '/' || TouchPointName AS T FROM CepCustomerLog ORDER BY LogId DESC LIMIT 2")));
	}

	/** The GCM service delivers a push as the device would; returns the message screen it opens. */
	private static ActivityController<?> push(String message, String type, String url) {
		// The broadcast requires C2D_MESSAGE, and the receiver expects the sender to hold SEND;
		// granting both lets the delivery through.
		shadowOf(AppDriver.app()).grantPermissions("com.google.android.c2dm.permission.SEND",
				Manifest.permission.C2D_MESSAGE);
		// Drains earlier started activities so open() picks up the screen this push starts, not a
		// leftover.
		while (shadowOf(AppDriver.app()).getNextStartedActivity() != null)
			;
		// The category is the app's package, which is how GCM addresses the broadcast.
		Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.gardania.masafi")
				.putExtra("CEPMessage", message).putExtra("Url", url);
		if (type != null)
			gcm.putExtra("Type", type);
		AppDriver.app().sendBroadcast(gcm, Manifest.permission.C2D_MESSAGE);
		// Lets the receiver and its service run so the message screen has been started before
		// open().
		AppDriver.settle();
		return open();
	}

	/** A "Web view" push, opened with View: the pushed page. */
	private static Activity webPage(String url) {
		ActivityController<?> push = push("New offers", "Web view", url);
		activity(push).findViewById(R.id.btnYes).performClick();
		return activity(open());
	}

	/** Opens the activity the app started last, keeping its controller so the test can leave it. */
	private static ActivityController<?> open() {
		// If nothing was started, next is null and the following line throws NullPointerException.
		Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
		try {
			ActivityController<?> c = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
			AppDriver.settle();
			return c;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The controller is wildcard-typed, so its activity has to be cast.
	 */
	private static Activity activity(ActivityController<?> c) {
		return (Activity) c.get();
	}

	/** The user leaves the screen (it pauses, stops and goes); the app's flush threads get time to run. */
	private static void leave(ActivityController<?> c) {
		c.pause().stop().destroy();
		// A longer wait than other steps so background sends to CEP can finish before the test
		// queries the server.
		AppDriver.settle(3000);
	}

	/** A page address on the stand-in, unique to the call, used as the push's URL. */
	private static String page(String name) {
		return TestBackend.server().url() + "/cep/" + name + ".html";
	}

	/** The touch points the CEP stand-in stored for a push with this URL, as screen/touch point. */
	private static String sent(String url) throws Exception {
		ArrayList<String> out = new ArrayList<String>();
		// The trailing comma after the URL keeps the match to this exact ContentURL value within
		// the comma-separated attributes, e.g. "ContentURL,<url>,".
		for (java.util.Map<String, Object> row : TestBackend.server().query(
				"SELECT Screen, TouchPointName FROM CepCustomerLog WHERE Attributes LIKE ? ORDER BY LogId",
				"%ContentURL," + url + ",%"))
			out.add(row.get("Screen") + "/" + row.get("TouchPointName"));
		// Gives "[]" when no row matched, or e.g. "[PUSH ALERT/PN View]" for one.
		return out.toString();
	}
}

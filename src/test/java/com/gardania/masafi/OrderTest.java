/*
 * Drives the cart, checkout, My Orders, order details, tracking and the temporary card order
 * through Robolectric against the test backend. It reuses CatalogueTest's helpers to open product
 * lists, swipe products into the cart, wait with until and query the app's local tables. The seed
 * data is reset before each test and once more after the class. Helpers at the end open the cart
 * and My Orders and wait for the order list to load. They also reach the list inside the
 * pull-to-refresh view and drive the quantity and time pickers; tests use them to reach a screen
 * before checking its text, server rows and local tables.
 */
package com.gardania.masafi;

import static com.gardania.masafi.CatalogueTest.local;
import static com.gardania.masafi.CatalogueTest.products;
import static com.gardania.masafi.CatalogueTest.settle;
import static com.gardania.masafi.CatalogueTest.swipe;
import static com.gardania.masafi.CatalogueTest.text;
import static com.gardania.masafi.CatalogueTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import backend.BackendServer;

import com.gardania.masafi.activities.AddNoteActivity;
import com.gardania.masafi.activities.CategoriesListActivity;
import com.gardania.masafi.activities.LoginActivity;
import com.gardania.masafi.activities.OrderDetailsActivity;
import com.gardania.masafi.activities.OrderHistory;
import com.gardania.masafi.activities.R;
import com.gardania.masafi.activities.ShoppingCartActivity;
import com.gardania.masafi.activities.TrackOrderActivity;
import com.gardania.masafi.businesslayer.CommonBL;
import com.gardania.masafi.businesslayer.DataListener;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.CreditCardDO;
import com.gardania.masafi.dataobjects.CreditCardOrderDO;
import com.gardania.masafi.dataobjects.ShoppingCartDO;
import com.gardania.masafi.pulltorefresh.PullToRefreshListViewContent;
import com.gardania.masafi.services.TrackMyCabService;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.webaccess.Response;
import com.gardania.masafi.webaccess.ServiceURLs;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The cart, its lines and note, placing an order, the order history online and
 * offline, cancelling, order details and re-order, tracking, and the temporary card order. A
 * phone-sized screen, so the cart's list has room below its delivery fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class OrderTest {

	/** Each test starts from the seed data; the changes of the last one are not left to other classes. */
	@Before
	public void seedData() {
		// Runs before every test, so each starts from the same server rows regardless of order.
		TestBackend.fresh();
	}

	@AfterClass
	public static void freshForOthers() {
		TestBackend.fresh();
	}

	@Test
	public void cartShowsItsLinesAndTotalAndEmptiesLineByLine() {
		Activity water = products(AppDriver.logIn(), 0);
		ListView products = (ListView) water.findViewById(R.id.lvProductsDetails);
		// Rows 0 and 2 of the water list are swiped; the cart lines below show they are the 500ml
		// pack and the 5 gallon bottle.
		swipe(products, 0, -0.8f);
		swipe(products, 2, -0.8f);
		Activity cart = cart(water);
		ListView lines = (ListView) cart.findViewById(R.id.lvShoppingCartItems);
		assertEquals("{ [Water 500ml] [Drinking Water 500ml x 24] [11.00] [AED] [Qty: ] [1] [Total: ] [11.00] [AED]}"
				+ "{ [Water 5 Gallon] [Drinking Water 5 Gallon] [7.00] [AED] [Qty: ] [1] [Total: ] [7.00] [AED]}",
				AppDriver.rows(lines));
		// The cart total is the sum of the line totals: 11.00 + 7.00 = 18.00.
		assertEquals("18.00", text(cart, R.id.tvTotal1));
		assertEquals("AL BARSHA-D0101", text(cart, R.id.tvAreaName));
		// The default delivery date depends on the day the test runs, so only its two-two-four
		// digit shape is checked.
		assertTrue(text(cart, R.id.etExpDate).matches("\\d\\d/\\d\\d/\\d{4}"));
		assertEquals("Proceed to Checkout", text(cart, R.id.tvbutton));

		quantity(lines.getChildAt(0), 5);
		// Raising the first line to 5 gives 5 x 11.00 + 7.00 = 62.00; until waits for the total to
		// reach that value.
		assertEquals("62.00", until("62.00", () -> text(cart, R.id.tvTotal1)));
		assertEquals("5", text(lines.getChildAt(0), R.id.tvquantity));
		// The new quantity is written to the local cart table, not only shown.
		assertEquals("5", local("SELECT Quantity FROM tblShoppingCart WHERE ProductCode = 'W05L24'"));

		lines.getChildAt(0).findViewById(R.id.ivdeleteorder).performClick();
		// Deleting the first line leaves only the 7.00 bottle, so the total drops to 7.00.
		assertEquals("7.00", until("7.00", () -> text(cart, R.id.tvTotal1)));
		assertEquals("{ [Water 5 Gallon] [Drinking Water 5 Gallon] [7.00] [AED] [Qty: ] [1] [Total: ] [7.00] [AED]}",
				AppDriver.rows(lines));
		lines.getChildAt(0).findViewById(R.id.ivdeleteorder).performClick();
		// Removing the last line turns the button into Continue Shopping, shows the empty view and
		// leaves the local cart table empty.
		assertEquals("Continue Shopping", until("Continue Shopping", () -> text(cart, R.id.tvbutton)));
		assertEquals(View.VISIBLE, cart.findViewById(R.id.llnoitems).getVisibility());
		assertEquals("0", local("SELECT count(*) FROM tblShoppingCart"));
		// With an empty cart the button leads back to the categories.
		cart.findViewById(R.id.tvbutton).performClick();
		assertTrue(AppDriver.openNext() instanceof CategoriesListActivity);
	}

	@Test
	public void customerPlacesAnOrderWithTimesAndANote() throws Exception {
		Activity water = products(AppDriver.logIn(), 0);
		swipe((ListView) water.findViewById(R.id.lvProductsDetails), 0, -0.8f);
		Activity cart = cart(water);
		cart.findViewById(R.id.tvbutton).performClick();
		settle();
		// Checkout first requires the expected delivery time.
		assertEquals(" [Alert !] [Please Select the Expected Delivery Time.] [Ok]", AppDriver.dialog());
		time(cart, R.id.etExpFromTime, 9);
		time(cart, R.id.etExpToTime, 12);
		cart.findViewById(R.id.tvbutton).performClick();
		settle();
		// With the times set, the next check is the minimum amount: one pack at 11.00 is refused.
		assertEquals(" [Alert] [Sorry minimum Order amount should be greater-than 50.] [Ok]", AppDriver.dialog());
		ListView lines = (ListView) cart.findViewById(R.id.lvShoppingCartItems);
		quantity(lines.getChildAt(0), 5);
		// Five packs make 55.00, above the minimum of 50.
		until("55.00", () -> text(cart, R.id.tvTotal1));

		// The note screen (request 8110) hands the note back.
		cart.findViewById(R.id.tvAddNote).performClick();
		Activity note = AppDriver.openNext();
		assertTrue(note instanceof AddNoteActivity);
		assertEquals(8110, shadowOf(cart).getNextStartedActivityForResult().requestCode);
		((EditText) note.findViewById(R.id.etNote)).setText("Ring the bell twice");
		note.findViewById(R.id.btnSaveNote).performClick();
		assertTrue(note.isFinishing());
		// The note comes back by hand, using the note screen's own intent as the request.
		shadowOf(cart).receiveResult(note.getIntent(), shadowOf(note).getResultCode(), shadowOf(note).getResultIntent());
		// The note button's background switches to add_note_h once a note is held.
		assertEquals(R.drawable.add_note_h, shadowOf(cart.findViewById(R.id.tvAddNote).getBackground()).getCreatedFromResId());

		// The server cannot be reached: the order is not placed.
		String host = ServiceURLs.HOST_URL;
		BackendServer gone = BackendServer.start(0);
		gone.stop();
		// A server started on port 0 takes a free port and is then stopped, so requests to its URL
		// fail to connect. HOST_URL is a static field, so it is restored right after; otherwise
		// the real order below would fail the same way.
		ServiceURLs.HOST_URL = gone.url() + "/services.asmx";
		cart.findViewById(R.id.tvbutton).performClick();
		assertEquals(" [Failure!] [Currently we are unable to connect to server. Please try again later.] [OK]",
				until(" [Failure!] [Currently we are unable to connect to server. Please try again later.] [OK]", AppDriver::dialog));
		ServiceURLs.HOST_URL = host;

		// The delivery day picked on the calendar goes with the order.
		Calendar day = Calendar.getInstance();
		// A date three days ahead stays in the future whatever day the test runs.
		day.add(Calendar.DATE, 3);
		cart.findViewById(R.id.etExpDate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		cart.findViewById(R.id.tvbutton).performClick();
		String success = " [Success!] [Your order has been confirmed by Example Co & delivery will be completed as per schedule,"
				+ " if any concern please contact 600000000 ] [Ok]";
		assertEquals(success, until(success, AppDriver::dialog));
		// Joins the order header with its line to check in one string: the site, the picked date
		// as yyyy-MM-dd, the 09:00 to 12:00 window, status E and 5 of W05L24.
		assertEquals("900001 " + new SimpleDateFormat("yyyy-MM-dd").format(day.getTime())
				+ " 09:00to 12:00 E W05L24 5", TestBackend.server().value("SELECT O.SiteNumber || ' ' || O.ExpectedDeliveryDate"
				+ " || ' ' || O.ExpectedDeliveryTime || ' ' || O.Status || ' ' || L.ItemCode || ' ' || L.Quantity FROM WebOrder O"
				+ " JOIN WebOrderLine L ON L.OrderNo = O.OrderNo WHERE O.Note = 'Ring the bell twice'"));
		// The order number the server assigned is kept to find the order at the top of My Orders.
		Object orderNo = TestBackend.server().value("SELECT OrderNo FROM WebOrder WHERE Note = 'Ring the bell twice'");

		// OK empties the cart and shows the order among the customer's orders.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		// Polls the next started activity without consuming it, so openNext can still start
		// OrderHistory once Ok has led there.
		until(OrderHistory.class.getName(), () -> {
			Intent next = shadowOf(AppDriver.app()).peekNextStartedActivity();
			return next == null ? "" : next.getComponent().getClassName();
		});
		// The local cart is emptied once the order is confirmed.
		assertEquals("0", local("SELECT count(*) FROM tblShoppingCart"));
		Activity orders = AppDriver.openNext();
		assertTrue(orders instanceof OrderHistory);
		String rows = AppDriver.rows(orderList(orders));
		assertTrue(rows, rows.startsWith("{ [Order# ] [" + orderNo + "] [PENDING]"));
	}

	@Test
	public void guestIsAskedToLogInAtCheckout() {
		Activity water = products(AppDriver.guest(), 0);
		swipe((ListView) water.findViewById(R.id.lvProductsDetails), 2, -0.8f);
		Activity cart = cart(water);
		time(cart, R.id.etExpFromTime, 15);
		time(cart, R.id.etExpToTime, 18);
		cart.findViewById(R.id.tvbutton).performClick();
		settle();
		assertEquals(" [Alert!] [Please log in to use this feature.] [Cancel] [Login]", AppDriver.dialog());
		// The chosen times are already kept in preferences even though checkout stops at the login
		// prompt.
		assertEquals("15:00 18:00", MasafiPreferences.getFromTime(cart) + " " + MasafiPreferences.getToTime(cart));
		// In this prompt btnYes is Login, and it starts LoginActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		Intent login = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
	}

	@Test
	public void myOrdersListsTheOrdersOnlineAndFromTheLocalTablesOffline() throws Exception {
		Activity orders = myOrders(AppDriver.logIn());
		// Orders are listed newest first: 500003, 500002, 500001; the middle order shows no status
		// text.
		String list = "OrderHistory: [My Orders] [Order# ] [500003] [PENDING] [12/03/2014 06:15 PM] [60.00 AED] [Expected: ]"
				+ " [16/03/2014] [Order# ] [500002] [10/03/2014 11:00 AM] [28.00 AED] [Expected: ] [11/03/2014] [Order# ]"
				+ " [500001] [DELIVERED] [01/03/2014 09:30 AM] [60.00 AED] [Expected: ] [02/03/2014]";
		assertEquals(list, AppDriver.screen(orders));
		// Loading online also copies the three orders into tblOrderHistory.
		assertEquals("3", local("SELECT count(*) FROM tblOrderHistory"));

		shadowOf((ConnectivityManager) orders.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// With no active network, a fresh OrderHistory must render the same list from the local
		// table.
		Activity offline = Robolectric.buildActivity(OrderHistory.class).setup().get();
		loaded(offline);
		assertEquals(list, AppDriver.screen(offline));
		// Cancelling needs the server.
		ListView rows = orderList(offline);
		// Tapping a row's rllayout expands it and shows its actions.
		rows.getChildAt(0).findViewById(R.id.rllayout).performClick();
		settle();
		rows.getChildAt(0).findViewById(R.id.tvcancelorder).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		settle();
		// Offline, cancelling shows a network error. Its Ok finishes the screen, and the server
		// order stays E.
		assertEquals(" [Alert!] [Network error Please try again] [Ok]", AppDriver.dialog());
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		assertTrue(offline.isFinishing());
		assertEquals("E", TestBackend.server().value("SELECT Status FROM WebOrder WHERE OrderNo = 500003"));
	}

	@Test
	public void customerWithoutOrdersIsToldSo() throws Exception {
		// Removing the customer's orders on the server is enough for the screen to show its
		// no-orders text.
		TestBackend.server().exec("DELETE FROM WebOrder WHERE SiteNumber = '900001'");
		assertEquals("OrderHistory: [My Orders] [No Orders found.]", AppDriver.screen(myOrders(AppDriver.logIn())));
	}

	@Test
	public void pendingOrderIsCancelledAfterConfirming() throws Exception {
		Activity orders = myOrders(AppDriver.logIn());
		ListView rows = orderList(orders);
		rows.getChildAt(2).findViewById(R.id.rllayout).performClick();
		settle();
		// Row 2 is the delivered order 500001; expanded, it offers no cancel action.
		assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.tvcancelorder).getVisibility());
		rows.getChildAt(0).findViewById(R.id.rllayout).performClick();
		settle();
		View pending = rows.getChildAt(0);
		assertEquals(View.VISIBLE, pending.findViewById(R.id.tvcancelorder).getVisibility());
		pending.findViewById(R.id.tvcancelorder).performClick();
		settle();
		assertEquals(" [Alert!] [Are you sure that you want to cancel this order?] [No] [Yes]", AppDriver.dialog());
		ShadowDialog.getLatestDialog().findViewById(R.id.btnNo).performClick();
		settle();
		// Answering No leaves the server order at E, shown as PENDING in the list.
		assertEquals("E", TestBackend.server().value("SELECT Status FROM WebOrder WHERE OrderNo = 500003"));

		pending.findViewById(R.id.tvcancelorder).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		String done = " [Alert!] [Your order has been successfully cancelled.] [Ok]";
		// until waits for the confirmation alert; the server status is checked only after it
		// appears.
		assertEquals(done, until(done, AppDriver::dialog));
		assertEquals("CA", TestBackend.server().value("SELECT Status FROM WebOrder WHERE OrderNo = 500003"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		settle();
		// After Ok the list is redrawn with CANCELLED, and the local copy holds CA as well.
		assertTrue(AppDriver.screen(orders).startsWith("OrderHistory: [My Orders] [Order# ] [500003] [CANCELLED]"));
		assertEquals("CA", local("SELECT status FROM tblOrderHistory WHERE BalseOrderNo = '500003'"));
	}

	/** The user opens a past order's details and sees its lines with exact totals, changes one line and re-orders. */
	@Test
	public void orderDetailsShowTheLinesAndReOrderPlacesThemAgain() throws Exception {
		// A unit price of 2.75 makes the line total 3 x 2.75 = 8.25, which checks that the screen
		// shows it unrounded.
		TestBackend.server().exec("UPDATE WebOrderLine SET UnitPrice = '2.75' WHERE OrderNo = 500001 AND LineNumber = 1");
		Activity categories = AppDriver.logIn();
		categories.findViewById(R.id.llmenuorders).performClick();
		// An ActivityController is used instead of openNext, so the test can later pause and
		// resume My Orders itself.
		ActivityController<OrderHistory> myOrders = Robolectric.buildActivity(OrderHistory.class,
				shadowOf(AppDriver.app()).getNextStartedActivity()).setup();
		loaded(myOrders.get());
		ListView rows = orderList(myOrders.get());
		rows.getChildAt(2).findViewById(R.id.rllayout).performClick();
		settle();
		rows.getChildAt(2).findViewById(R.id.tvorderdetails).performClick();
		final Activity details = AppDriver.openNext();
		assertTrue(details instanceof OrderDetailsActivity);
		// The details are loaded once the item count reads Total (2 items).
		until("Total (2 items)", () -> text(details, R.id.tvTotalItems));
		assertEquals("OrderDetailsActivity: [Order Details] [Order # 500001]"
				+ " [W05L24] [Drinking Water 500ml x 24] [2.75] [AED] [Qty: ] [3] [Total: ] [8.25 ] [AED] [Delivered]"
				+ " [J02L06] [Orange Juice 2L x 6] [27.00] [AED] [Qty: ] [1] [Total: ] [27.00 ] [AED] [Delivered]"
				+ " [Total (2 items)] [35.25] [AED] [Re Order]", AppDriver.screen(details));

		ListView lines = (ListView) details.findViewById(R.id.lvOrderDetails);
		quantity(lines.getChildAt(0), 2);
		until("2", () -> text(lines.getChildAt(0), R.id.tvquantity));
		// Cutting the first line to 2 gives 2 x 2.75 + 27.00 = 32.50.
		assertEquals("32.50", until("32.50", () -> text(details, R.id.tvTotal1)));
		// A tap on the total is no tap on Re Order.
		Object orders = TestBackend.server().value("SELECT count(*) FROM WebOrder");
		MyAccountTest.drag(details, details.findViewById(R.id.tvTotal1), 0, 0);
		// Counting orders before and after the tap on the total shows the tap placed none.
		assertEquals(orders, TestBackend.server().value("SELECT count(*) FROM WebOrder"));
		// llOrder is the Re Order control.
		details.findViewById(R.id.llOrder).performClick();
		String success = " [Success!] [Your order has been confirmed by Example Water & delivery will be completed as per"
				+ " schedule, if any concern please contact 555010100 ] [Ok]";
		assertEquals(success, until(success, AppDriver::dialog));
		// The new order repeats the lines with the edited quantity, 2 of W05L24 and 1 of J02L06,
		// in line order.
		assertEquals("W05L24 2, J02L06 1", TestBackend.server().value("SELECT group_concat(ItemCode || ' ' || Quantity, ', ')"
				+ " FROM (SELECT * FROM WebOrderLine WHERE OrderNo = (SELECT max(OrderNo) FROM WebOrder) ORDER BY LineNumber)"));
		Object orderNo = TestBackend.server().value("SELECT max(OrderNo) FROM WebOrder");
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		settle();
		assertTrue(details.isFinishing());
		// Back on My Orders, the list is loaded again with the new order.
		myOrders.pause().resume();
		String top = "{ [Order# ] [" + orderNo + "] [PENDING]";
		assertEquals(top, until(top, () -> AppDriver.rows(orderList(myOrders.get())).substring(0, top.length())));
		// The static isFromOrderDetails flag must be false once My Orders is back.
		assertTrue(!AppConstants.isFromOrderDetails);
	}

	@Test
	public void orderOnTheWayIsTrackedWithTheVan() throws Exception {
		ListView rows = orderList(myOrders(AppDriver.logIn()));
		rows.getChildAt(2).findViewById(R.id.rllayout).performClick();
		settle();
		// The delivered order has no track action, while the middle order does.
		assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.tvtrackmyorder).getVisibility());
		rows.getChildAt(1).findViewById(R.id.rllayout).performClick();
		settle();
		View onTheWay = rows.getChildAt(1);
		assertEquals(View.VISIBLE, onTheWay.findViewById(R.id.tvtrackmyorder).getVisibility());

		// The device's part: the van service binds, and route requests (Google Directions) stay queued.
		List<Runnable> routeRequests = new ArrayList<Runnable>();
		// overrideExecutor sends each AsyncTask to this list instead of running it, so route tasks
		// can be counted without being sent.
		ShadowPausedAsyncTask.overrideExecutor(routeRequests::add);
		Intent bind = new Intent(AppDriver.app(), TrackMyCabService.class);
		TrackMyCabService vans = Robolectric.buildService(TrackMyCabService.class, bind).create().get();
		shadowOf(AppDriver.app()).setComponentNameAndServiceForBindService(
				new ComponentName(AppDriver.app(), TrackMyCabService.class), vans.onBind(bind));
		try {
			onTheWay.findViewById(R.id.tvtrackmyorder).performClick();
			Activity track = AppDriver.openNext();
			assertTrue(track instanceof TrackOrderActivity);
			assertEquals("Track My Order", text(track, R.id.tvMiddleText));
			GoogleMap map = ((SupportMapFragment) ((FragmentActivity) track).getSupportFragmentManager()
					.findFragmentById(R.id.mapviewTrackOnMap)).getMap();
			// The service's first position comes after a second; the camera follows the van there.
			assertEquals("17.4945068359375", until("17.4945068359375", () -> String.valueOf(map.getCameraPosition().target.latitude)));
			assertEquals(78.35221099853516, map.getCameraPosition().target.longitude, 1e-9);
			// By then at least two route tasks must have been queued.
			assertTrue(routeRequests.size() >= 2);
		} finally {
			// Unbinding in finally releases the binding even when an assertion above fails.
			vans.onUnbind(bind);
		}
	}

	@Test
	public void temporaryCardOrderIsKeptAwaitingPayment() throws Exception {
		Activity categories = AppDriver.logIn();
		final List<Response> replies = new ArrayList<Response>();
		CreditCardDO order = new CreditCardDO();
		order.OrderNumber = "APP-77";
		order.AppOrderId = "77";
		order.OrderType = "CreditCard";
		ArrayList<CreditCardDO> orders = new ArrayList<CreditCardDO>();
		orders.add(order);
		assertTrue(new CommonBL(categories, new DataListener() {
			@Override
			public void dataRetreived(Response data) {
				replies.add(data);
			}
		}).InsertTempWebOrder(orders, new ArrayList<ShoppingCartDO>()));
		until("1", () -> String.valueOf(replies.size()));
		assertEquals("Success", replies.get(0).messageCode);
		CreditCardOrderDO saved = (CreditCardOrderDO) ((Vector<?>) replies.get(0).data).get(0);
		// The server keeps the temporary card order with status T.
		assertEquals("T", saved.StatusCode);
		// NewNumber carries the OrderNo the server assigned, bound as the query parameter to find
		// the row.
		assertEquals("900001 77 CreditCard T", TestBackend.server().value("SELECT SiteNumber || ' ' || AppOrderId || ' '"
				+ " || AppOrderType || ' ' || Status FROM WebOrder WHERE OrderNo = ?", Long.parseLong(saved.NewNumber)));
	}

	// ------------------------------------------------------------------ helpers

	/** Taps the header's cart; returns the cart screen. */
	static Activity cart(Activity screen) {
		screen.findViewById(R.id.rlShoppingCart).performClick();
		final Activity cart = AppDriver.openNext();
		assertTrue(cart instanceof ShoppingCartActivity);
		// Waits until the cart list shows at least one line, so callers must add products before
		// opening the cart.
		until("shown", () -> ((ListView) cart.findViewById(R.id.lvShoppingCartItems)).getChildCount() > 0 ? "shown" : "");
		return cart;
	}

	/** Opens My Orders from the side menu. */
	static Activity myOrders(Activity screen) {
		screen.findViewById(R.id.ivMenuSide).performClick();
		screen.findViewById(R.id.llmenuorders).performClick();
		Activity orders = AppDriver.openNext();
		assertTrue(orders instanceof OrderHistory);
		loaded(orders);
		return orders;
	}

	/** Lets My Orders load its list (or its no-orders text). */
	static void loaded(final Activity orders) {
		// Loading ends when the list has more than one child or the no-records text is visible,
		// whichever comes first.
		until("loaded", () -> orderList(orders).getChildCount() > 1
				|| orders.findViewById(R.id.tvNoRecordsFound).getVisibility() == View.VISIBLE ? "loaded" : "");
	}

	/** The order list (the pull-to-refresh content takes id 1 in the screen). */
	static ListView orderList(Activity orders) {
		// The inner ListView is taken from the pull-to-refresh view's listView field.
		return ((PullToRefreshListViewContent) orders.findViewById(1)).listView;
	}

	/** Taps a line's quantity and picks a number in the 1-10 picker. */
	static void quantity(View line, int quantity) {
		line.findViewById(R.id.llquantity).performClick();
		// Picker positions start at zero, so quantity 5 clicks position 4.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, quantity - 1, quantity - 1);
		settle();
	}

	/** Taps a time field and sets that full hour in its picker. */
	static void time(Activity cart, int field, int hour) {
		cart.findViewById(field).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Minutes are always 0, so hour 9 becomes 09:00, as in the saved order time.
		picker.updateTime(hour, 0);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}
}

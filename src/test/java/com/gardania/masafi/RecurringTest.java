package com.gardania.masafi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardania.masafi.activities.AddRecurringOrderActivity;
import com.gardania.masafi.activities.CopyOfRecurringProductsDetailsActivity;
import com.gardania.masafi.activities.R;
import com.gardania.masafi.activities.RecurringOrderActivity;
import com.gardania.masafi.activities.RecurringOrderDetailsActivity;
import com.gardania.masafi.activities.UpdateRecurringOrderActivity;

import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The recurring orders of the seeded customer 900001 (600001 active, Weekly, Sunday, two
 * lines; 600002 inactive, In two weeks, Tuesday,Thursday). The order cutoff (TimeUtils.checkTimes)
 * reads the hour from java.util.Calendar, that is the real clock in the default time zone: each test
 * picks the zone that puts the device's hour inside (12:xx) or outside (20:xx) 07:00–17:00.
 */
@RunWith(RobolectricTestRunner.class)
public class RecurringTest {

	/**
	 * The alert raised by the toggle, update and add screens; the list's Edit button shows the
	 * same words with a capital C, so that test checks its own literal instead.
	 */
	private static final String CUTOFF = "Order cutoff time has been passed, call 600 000000 for any concerns.";
	/**
	 * JUnit builds a new instance for each test, so this holds the zone that was in force before
	 * that test's at() call.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		// Without this, a zone set by at() would carry over into later tests and into their date
		// formatting.
		TimeZone.setDefault(zone);
	}

	@Test
	public void listShowsTheCustomersRecurringOrders() throws Exception {
		TestBackend.fresh();
		RecurringOrderActivity list = openList();
		ListView lv = (ListView) list.findViewById(R.id.lvOrder);
		// The list shows 600002 above 600001, so in every test row 0 is the inactive order and row
		// 1 is the active one.
		assertEquals("{ [Order# ] [#600002] [Type: ] [In two weeks] [Day: ] [Tuesday,Thursday] [Mar 18] [12:00 PM] [Dubai]}"
				+ "{ [Order# ] [#600001] [Type: ] [Weekly] [Day: ] [Sunday] [Mar 16] [09:00 AM] [Dubai]}", AppDriver.rows(lv));
		// Compares the drawable resource ids: the plain toggle marks the inactive order and the
		// green one marks the active order.
		assertEquals(R.drawable.toggle, toggle(row(lv, 0)));
		assertEquals(R.drawable.togglegreen, toggle(row(lv, 1)));
		assertTrue(AppDriver.screen(list), AppDriver.screen(list).startsWith("RecurringOrderActivity: [Recurring Orders] [Edit]"));
	}

	@Test
	public void withoutRecurringOrdersTheServerMessageShowsAndEditIsHidden() throws Exception {
		// With all of the customer's orders removed, the server answers with its no-records
		// message, and the list shows that text instead of rows.
		TestBackend.fresh().exec("DELETE FROM RecurringOrder WHERE SiteNumber = ?", "900001");
		RecurringOrderActivity list = openList();
		assertEquals("No recurring orders found.", text(list, R.id.tvNoRecordsFound));
		// With nothing to edit, the Edit button is hidden entirely rather than disabled.
		assertEquals(View.GONE, list.findViewById(R.id.tvRight).getVisibility());
	}

	@Test
	public void toggleDeactivatesAnActiveOrderBeforeTheCutoff() throws Exception {
		// A device time of 12:xx falls inside the cutoff window, so the toggle reaches the server.
		at(12);
		TestBackend.fresh();
		RecurringOrderActivity list = openList();
		ListView lv = (ListView) list.findViewById(R.id.lvOrder);
		row(lv, 1).findViewById(R.id.ivToggle).performClick();
		AppDriver.settle();
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Your Recurring Order has been deactivated successfully."));
		// Deactivating only sets IsActive to 0; both item lines stay in place, as the next
		// assertion checks.
		assertEquals(0, server("SELECT IsActive FROM RecurringOrder WHERE OrderId = 600001"));
		assertEquals(2, server("SELECT COUNT(*) FROM RecurringOrderItem WHERE OrderId = 600001"));
		// The row's icon changes without the list being reopened.
		assertEquals(R.drawable.toggle, toggle(row(lv, 1)));
	}

	@Test
	public void afterTheCutoffTheListSendsNothing() throws Exception {
		// A device time of 20:xx is past the window, so every action below should stop on the
		// device.
		at(20);
		TestBackend.fresh();
		RecurringOrderActivity list = openList();
		// Edit past the cutoff only alerts and leaves the list in view mode, which shows in the
		// label still reading Edit.
		list.findViewById(R.id.tvRight).performClick();
		ui();
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Order Cutoff time has been passed, call 600 000000 for any concerns."));
		assertEquals("Edit", text(list, R.id.tvRight));
		row((ListView) list.findViewById(R.id.lvOrder), 1).findViewById(R.id.ivToggle).performClick();
		AppDriver.settle();
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains(CUTOFF));
		assertEquals(1, server("SELECT IsActive FROM RecurringOrder WHERE OrderId = 600001"));
		// The modified date still equals its seeded value, which shows that no write reached the
		// server.
		assertEquals("2014-03-12 18:30:00", server("SELECT ModifiedDate FROM RecurringOrder WHERE OrderId = 600001"));
	}

	@Test
	public void afterTheCutoffNeitherANewNorAnUpdatedOrderIsSent() throws Exception {
		at(20);
		TestBackend.fresh();
		RecurringOrderActivity list = openList();
		// Goes through the details screen of 600001 into its update screen.
		Activity update = openUpdate(list, 1);
		update.findViewById(R.id.tvbutton).performClick();
		AppDriver.settle();
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains(CUTOFF));
		list.findViewById(R.id.tvAddNewOrder).performClick();
		ui();
		Activity products = AppDriver.openNext();
		row((ListView) products.findViewById(R.id.pinnedListView), 3).performClick();
		products.findViewById(R.id.tvAddNewOrder).performClick();
		ui();
		Activity add = AppDriver.openNext();
		add.findViewById(R.id.tvbutton).performClick();
		AppDriver.settle();
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains(CUTOFF));
		// The server still holds only the two seeded orders and 600001 is unchanged, so neither
		// the update nor the new order was stored.
		assertEquals(2, server("SELECT COUNT(*) FROM RecurringOrder"));
		assertEquals("2014-03-12 18:30:00", server("SELECT ModifiedDate FROM RecurringOrder WHERE OrderId = 600001"));
	}

	@Test
	public void editChangesTheTypeAndDaysInline() throws Exception {
		at(12);
		TestBackend.fresh();
		RecurringOrderActivity list = openList();
		list.findViewById(R.id.tvRight).performClick();
		// Edit turns into Save, which puts the rows into inline edit mode.
		assertEquals("Save", text(list, R.id.tvRight));
		ListView lv = (ListView) list.findViewById(R.id.lvOrder);
		row(lv, 1).findViewById(R.id.tvType).performClick();
		// A type is stored as its list position plus one: position 1 is In two weeks, stored as
		// "2", and position 2 is Monthly, stored as "3".
		choose(1); // In two weeks
		row(lv, 1).findViewById(R.id.tvDay).performClick();
		ui();
		// The days dialog starts at Sunday as child 0, so child 1 is Monday, child 3 Wednesday and
		// child 4 Thursday.
		ListView days = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvTypes);
		View submit = ShadowDialog.getLatestDialog().findViewById(R.id.ivsubmit);
		days.getChildAt(1).findViewById(R.id.chkTypeChange).performClick(); // Monday
		days.getChildAt(4).findViewById(R.id.chkTypeChange).performClick(); // Thursday
		// In two weeks allows two days; the third tick raises the alert and is not kept, so the
		// submit below saves only Monday,Thursday.
		days.getChildAt(3).findViewById(R.id.chkTypeChange).performClick(); // Wednesday: a third day
		ui();
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Please select only two days in a Week"));
		submit.performClick();
		AppDriver.settle();
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Your Recurring Order has been updated successfully."));
		assertEquals("2", server("SELECT RecurringType FROM RecurringOrder WHERE OrderId = 600001"));
		assertEquals("Monday,Thursday", server("SELECT RecurringDay FROM RecurringOrder WHERE OrderId = 600001"));
		// The row text is refreshed in place from the saved values.
		assertTrue(AppDriver.rows(lv), AppDriver.rows(lv).contains("[#600001] [Type: ] [In two weeks] [Day: ] [Monday,Thursday]"));
	}

	/** Days ticked in the list's edit mode and submitted once the cutoff has passed: the cutoff alert shows, no loader stays up. */
	@Test
	public void daysSubmittedAfterTheCutoffLeaveNoLoaderShowing() throws Exception {
		// The clock stays inside the window while the days dialog opens and is ticked, and moves
		// to 20:xx just before submit, so the cutoff is checked at submit time.
		at(12);
		TestBackend.fresh();
		RecurringOrderActivity list = openList();
		list.findViewById(R.id.tvRight).performClick();
		row((ListView) list.findViewById(R.id.lvOrder), 1).findViewById(R.id.tvDay).performClick();
		ui();
		ListView days = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvTypes);
		days.getChildAt(1).findViewById(R.id.chkTypeChange).performClick(); // Monday
		at(20);
		ShadowDialog.getLatestDialog().findViewById(R.id.ivsubmit).performClick();
		AppDriver.settle();
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains(CUTOFF));
		// Scans every dialog shown during the test, so a progress dialog opened for the submit and
		// never dismissed fails here.
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertTrue("a progress dialog is left showing", !(d instanceof ProgressDialog && d.isShowing()));
		// RecurringDay still holds the seeded Sunday, so nothing was sent.
		assertEquals("Sunday", server("SELECT RecurringDay FROM RecurringOrder WHERE OrderId = 600001"));
	}

	@Test
	public void rowTapShowsTheOrdersItems() throws Exception {
		TestBackend.fresh();
		RecurringOrderActivity list = openList();
		// Row 1 is 600001, and the details screen lists its two seeded lines in the server's
		// order.
		row((ListView) list.findViewById(R.id.lvOrder), 1).performClick();
		ui();
		Activity details = AppDriver.openNext();
		assertTrue(details instanceof RecurringOrderDetailsActivity);
		assertEquals("{ [Order# ] [600001] [W5GAL] [Drinking Water 5 Gallon] [Quantity: ] [2]}"
				+ "{ [Order# ] [600001] [W05L24] [Drinking Water 500ml x 24] [Quantity: ] [1]}",
				AppDriver.rows((ListView) details.findViewById(R.id.lvrecurringdetails)));
		assertEquals("Recurring Order Details", text(details, R.id.tvMiddleText));
	}

	@Test
	public void createsARecurringOrderFromPickedProducts() throws Exception {
		at(12);
		TestBackend.fresh();
		RecurringOrderActivity list = openList();
		list.findViewById(R.id.tvAddNewOrder).performClick();
		ui();
		Activity products = AppDriver.openNext();
		assertTrue(products instanceof CopyOfRecurringProductsDetailsActivity);
		products.findViewById(R.id.tvAddNewOrder).performClick();
		ui();
		// Continuing with no product ticked only alerts, and no new screen opens.
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Select atleast one Product to create a Recurring Order"));
		ListView pl = (ListView) products.findViewById(R.id.pinnedListView);
		row(pl, 3).performClick(); // Water 5 Gallon
		row(pl, 5).performClick(); // Orange Juice 2L
		products.findViewById(R.id.tvAddNewOrder).performClick();
		ui();
		Activity add = AppDriver.openNext();
		assertTrue(add instanceof AddRecurringOrderActivity);
		ListView lines = (ListView) add.findViewById(R.id.lvShoppingCartItems);
		// Deleting row 1 removes the juice and leaves the water line alone at row 0.
		row(lines, 1).findViewById(R.id.ivdeleteorder).performClick(); // the juice
		ui();
		row(lines, 0).findViewById(R.id.llquantity).performClick();
		// A quantity is its list position plus one: position 2 gives 3, which the saved W5GAL x 3
		// confirms.
		choose(2); // 3
		add.findViewById(R.id.tvbutton).performClick();
		ui();
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Please Select the Recurring Type."));
		// Sending without a type only alerts, and the server still holds its two seeded orders.
		assertEquals(2, server("SELECT COUNT(*) FROM RecurringOrder"));

		add.findViewById(R.id.tvEmirate).performClick();
		choose(2); // Monthly
		add.findViewById(R.id.tvAreaName).performClick();
		ui();
		ListView days = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvTypes);
		// The days are ticked as 3 and then 1 but stored as "1,3", so they are saved in list
		// order, not in tick order.
		days.getChildAt(2).findViewById(R.id.chkTypeChange).performClick(); // 3
		days.getChildAt(0).findViewById(R.id.chkTypeChange).performClick(); // 1
		ShadowDialog.getLatestDialog().findViewById(R.id.ivsubmit).performClick();
		// Computed in the zone that at(12) set; the expected date below is formatted in the same
		// default zone, so the picked date and the asserted date agree.
		Calendar inAWeek = Calendar.getInstance();
		inAWeek.add(Calendar.DATE, 7);
		add.findViewById(R.id.etExpDate).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(inAWeek.get(Calendar.YEAR), inAWeek.get(Calendar.MONTH), inAWeek.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ui();
		time(add, R.id.etExpFromTime, 9, 0);
		time(add, R.id.etExpToTime, 11, 30);
		add.findViewById(R.id.tvbutton).performClick();
		AppDriver.settle();
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Your Recurring Order has been placed successfully."));
		// OrderId above 600002 selects only the new order; the expected row holds type code 3,
		// days 1,3, the picked date, both times in the app's "09:00to 11:30" form and the one
		// remaining item line.
		assertEquals("3|1,3|" + new SimpleDateFormat("yyyy-MM-dd").format(inAWeek.getTime()) + "|09:00to 11:30|W5GAL x 3",
				server("SELECT o.RecurringType || '|' || o.RecurringDay || '|' || o.ExpectedDeliveryDate || '|' || o.ExpectedDeliveryTime"
						+ " || '|' || group_concat(i.ITEM_CODE || ' x ' || i.ORDER_QUANTITY) FROM RecurringOrder o"
						+ " JOIN RecurringOrderItem i ON i.OrderId = o.OrderId WHERE o.OrderId > 600002 AND o.SiteNumber = '900001'"));

		// Confirming the success alert finishes the add screen; back() then hands each finished
		// child's result to its parent, so the list shows the new order 600003.
		yes();
		back(add, products);
		back(products, list);
		assertTrue(AppDriver.screen(list), AppDriver.screen(list).contains("[#600003] [Type: ] [Monthly] [Day: ] [1,3]"));
	}

	@Test
	public void reOrderSavesTheNewTypeDaysQuantityAndDeletedLine() throws Exception {
		at(12);
		TestBackend.fresh();
		RecurringOrderActivity list = openList();
		Activity update = openUpdate(list, 1);
		update.findViewById(R.id.tvEmirate).performClick();
		choose(1); // In two weeks
		// Changing the type clears the days already chosen, so days must be picked again for the
		// new type.
		assertEquals("", text(update, R.id.tvAreaName));
		update.findViewById(R.id.tvAreaName).performClick();
		ui();
		ListView days = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvTypes);
		days.getChildAt(0).findViewById(R.id.chkTypeChange).performClick(); // Sunday
		days.getChildAt(2).findViewById(R.id.chkTypeChange).performClick(); // Tuesday
		ShadowDialog.getLatestDialog().findViewById(R.id.ivsubmit).performClick();
		ListView lines = (ListView) update.findViewById(R.id.lvShoppingCartItems);
		row(lines, 0).findViewById(R.id.llquantity).performClick();
		// Position 4 gives a quantity of 5.
		choose(4); // 5
		// With the second line deleted, only W5GAL x 5 remains on the server, and IsActive stays
		// 1.
		row(lines, 1).findViewById(R.id.ivdeleteorder).performClick();
		ui();
		update.findViewById(R.id.tvbutton).performClick();
		AppDriver.settle();
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Your Recurring Order has been updated successfully."));
		assertEquals("2|Sunday,Tuesday|1|W5GAL x 5", server("SELECT o.RecurringType || '|' || o.RecurringDay || '|' || o.IsActive"
				+ " || '|' || group_concat(i.ITEM_CODE || ' x ' || i.ORDER_QUANTITY) FROM RecurringOrder o"
				+ " JOIN RecurringOrderItem i ON i.OrderId = o.OrderId WHERE o.OrderId = 600001"));

		yes();
		// The details screen that openUpdate went through sits between the update screen and the
		// list, so results pass through it in turn.
		back(update, details);
		back(details, list);
		assertTrue(AppDriver.screen(list), AppDriver.screen(list).contains("[#600001] [Type: ] [In two weeks] [Day: ] [Sunday,Tuesday]"));
	}

	@Test
	public void continueAddingItemsPutsNewProductsOnTheOrder() throws Exception {
		at(12);
		TestBackend.fresh();
		RecurringOrderActivity list = openList();
		Activity update = openUpdate(list, 1);
		ListView lines = (ListView) update.findViewById(R.id.lvShoppingCartItems);
		row(lines, 0).findViewById(R.id.ivdeleteorder).performClick();
		ui();
		row(lines, 1).findViewById(R.id.ivdeleteorder).performClick();
		ui();
		// Once every line is deleted, the send button turns into Continue Adding Items, which
		// opens the product picker instead of sending.
		assertEquals("Continue Adding Items", text(update, R.id.tvbutton));
		update.findViewById(R.id.tvbutton).performClick();
		ui();
		Activity products = AppDriver.openNext();
		row((ListView) products.findViewById(R.id.pinnedListView), 8).performClick(); // Wet Wipes 80
		products.findViewById(R.id.tvAddNewOrder).performClick();
		ui();
		Activity add = AppDriver.openNext();
		// The add screen reached this way carries 600001's type and day, so it continues that
		// order instead of starting a new one.
		assertEquals("Weekly", text(add, R.id.tvEmirate));
		assertEquals("Sunday", text(add, R.id.tvAreaName));
		add.findViewById(R.id.tvEmirate).performClick();
		choose(2); // Monthly
		add.findViewById(R.id.tvAreaName).performClick();
		ui();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvTypes)).getChildAt(0).findViewById(R.id.chkTypeChange).performClick(); // 1
		ShadowDialog.getLatestDialog().findViewById(R.id.ivsubmit).performClick();
		row((ListView) add.findViewById(R.id.lvShoppingCartItems), 0).findViewById(R.id.llquantity).performClick();
		choose(3); // 4
		add.findViewById(R.id.tvbutton).performClick();
		AppDriver.settle();
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Your Recurring Order has been updated successfully."));
		// The save updates 600001 in place: type 3, day 1, still active, and only the newly picked
		// WW80 line at quantity 4.
		assertEquals("3|1|1|WW80 x 4", server("SELECT o.RecurringType || '|' || o.RecurringDay || '|' || o.IsActive"
				+ " || '|' || group_concat(i.ITEM_CODE || ' x ' || i.ORDER_QUANTITY) FROM RecurringOrder o"
				+ " JOIN RecurringOrderItem i ON i.OrderId = o.OrderId WHERE o.OrderId = 600001"));

		// A new order afterwards starts blank: it is not sent as an update of 600001.
		list.findViewById(R.id.tvAddNewOrder).performClick();
		ui();
		products = AppDriver.openNext();
		row((ListView) products.findViewById(R.id.pinnedListView), 3).performClick();
		products.findViewById(R.id.tvAddNewOrder).performClick();
		ui();
		add = AppDriver.openNext();
		// An empty type shows that this add screen started blank rather than with 600001's values.
		assertEquals("", text(add, R.id.tvEmirate));
		add.findViewById(R.id.tvbutton).performClick();
		AppDriver.settle();
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Please Select the Recurring Type."));
	}

	@Test
	public void toggleOfAnOrderGoneFromTheServerShowsTheServerMessage() throws Exception {
		at(12);
		TestBackend.fresh();
		RecurringOrderActivity list = openList();
		// Removed on the running server (server(), not fresh()) after the list has loaded, so the
		// row still shows although the server no longer has it.
		TestBackend.server().exec("DELETE FROM RecurringOrder WHERE OrderId = 600002");
		row((ListView) list.findViewById(R.id.lvOrder), 0).findViewById(R.id.ivToggle).performClick();
		AppDriver.settle();
		// The server's error text reaches the user unchanged.
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Recurring order 600002 not found."));
	}

	// ---------------------------------------------------------------- helpers

	/**
	 * Sets the device's zone so that its clock reads the given hour now (the minutes stay as they
	 * are). The app reads the JDK's clock (Calendar, System.currentTimeMillis), the framework's views
	 * read Robolectric's clock: that one is set to the same time, as a device has one clock.
	 */
	private static void at(int hour) {
		// Java's % keeps the sign of the dividend, so adding 24 and taking % 24 again folds the
		// difference into 0..23: for a UTC hour of 22 and a wanted 12, (12 - 22) % 24 is -10, plus
		// 24 is 14, and 14 % 24 is 14.
		int offset = ((hour - ZonedDateTime.now(ZoneOffset.UTC).getHour()) % 24 + 24) % 24;
		// Offsets above 12 are taken the other way round to stay within real zone offsets: 14
		// becomes -10, which %+03d formats as GMT-10:00, while 6 gives GMT+06:00. Whole-hour
		// offsets leave the minutes unchanged.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
	}

	/** The seeded customer logs in and opens Recurring Orders from the side menu. */
	private static RecurringOrderActivity openList() {
		Activity home = AppDriver.logIn();
		home.findViewById(R.id.ivMenuSide).performClick();
		home.findViewById(R.id.llmenurecurring).performClick();
		ui();
		return (RecurringOrderActivity) AppDriver.openNext();
	}

	/** The details screen openUpdate went through. */
	private Activity details;

	/** Row tap on the list, then Edit on the details: the update screen of that order. */
	private Activity openUpdate(RecurringOrderActivity list, int position) {
		row((ListView) list.findViewById(R.id.lvOrder), position).performClick();
		ui();
		// Kept in the field so that a test can later pass it to back() between the update screen
		// and the list.
		details = AppDriver.openNext();
		details.findViewById(R.id.tvRight).performClick();
		ui();
		Activity update = AppDriver.openNext();
		assertTrue(update instanceof UpdateRecurringOrderActivity);
		return update;
	}

	/** The finished child's result goes back to the activity that started it. */
	private static void back(Activity child, Activity parent) {
		// Fails early if the child has not finished, because its result would otherwise be
		// delivered while it is still open.
		assertTrue(child.getClass().getSimpleName() + " still open", child.isFinishing());
		// Passes the child's starting intent, result code and result data to the parent's result
		// handling, as the framework does when a started activity closes.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		// The parent handles the result on the looper, so the looper is settled before the caller
		// asserts on the parent.
		AppDriver.settle();
	}

	/** Lets the main looper run a short while: for steps that stay on the device. */
	private static void ui() {
		AppDriver.settle(300);
	}

	/** The row at that position, scrolled into view. */
	private static View row(ListView list, int position) {
		// A ListView keeps child views only for rows that are laid out, so the row is scrolled
		// into view first and the child index is the position minus the first visible position:
		// with position 5 first visible, position 8 is child 3.
		list.setSelection(position);
		ui();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Picks an entry of the list dialog shown last. */
	private static void choose(int position) {
		// Passes the position as the item id too, and no row view, so the dialog's click listener
		// is called as if that entry had been tapped.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, position, position);
		ui();
	}

	/** Taps the first button of the app's alert shown last. */
	private static void yes() {
		// Finds the button by the app's own layout id, so this works only on the app's custom
		// alert, not on a plain framework AlertDialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		ui();
	}

	private static void time(Activity a, int field, int hour, int minute) {
		a.findViewById(field).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The new time reaches the screen only through the picker's listener, which the positive
		// button triggers.
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ui();
	}

	private static int toggle(View row) {
		// Compares resource ids rather than drawable objects, using the resource that
		// Robolectric's shadow records for each drawable it creates.
		return shadowOf(((ImageView) row.findViewById(R.id.ivToggle)).getDrawable()).getCreatedFromResId();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Object server(String sql) throws Exception {
		Object v = TestBackend.server().value(sql);
		// The database can return counts as Long; narrowing every Number to int lets
		// assertEquals(2, ...) compare two Integers, which would fail against a Long.
		return v instanceof Number ? ((Number) v).intValue() : v;
	}
}

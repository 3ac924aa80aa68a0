/*
 * Drives the hydration screens through Robolectric as a user would: it taps views, picks popup
 * entries and waits for dialogs. It then checks the screen against the app's SQLite file and
 * against the test server's tables. Most tests start from TestBackend.fresh() and a logged-in
 * customer 900001; two run as a guest. The helpers keep screens in order: meterFrom opens the
 * meter and waits for its date label, next pauses the current screen before taking the one it
 * started, and back resumes it. Dates are counted from today with the device Calendar, as
 * yyyy-MM-dd for stored rows and in display formats for labels.
 */
package com.gardania.masafi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.gardania.masafi.activities.HydrationHistoryNewActivity;
import com.gardania.masafi.activities.HydrationMeterActivity;
import com.gardania.masafi.activities.R;
import com.gardania.masafi.businesslayer.CommonBL;
import com.gardania.masafi.businesslayer.DataListener;
import com.gardania.masafi.database.DatabaseHelper;
import com.gardania.masafi.dataobjects.HydrationLogDO;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.webaccess.Response;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** The hydration meter, its goal screen, history, reminder and sync with the server. */
@RunWith(RobolectricTestRunner.class)
public class HydrationTest {

	/** The goal by "+": a guest with no goal picks a day two days back and sets 3 L in 500 ml glasses. */
	@Test
	public void guestSetsAGoalFromAPastDayAndEveryDayToTodayGetsIt() throws Exception {
		// The guest's meter is not waited on for a submit dialog, so the test goes straight to the
		// empty-goal prompt and the "+" button.
		ActivityController<?> meterCtl = meterFrom(AppDriver.guest());
		Activity meter = meterCtl.get();
		assertTrue(AppDriver.screen(meter), AppDriver.screen(meter).contains("[No daily goal yet. Tap + to set your water goal.]"));
		assertTrue(meter.findViewById(R.id.ivHydrationAdd).isShown());
		// Each left arrow, with a settle after it, moves one day back, so two taps put the label
		// at today minus two.
		meter.findViewById(R.id.ivCalLeftArrow).performClick();
		AppDriver.settle(500);
		meter.findViewById(R.id.ivCalLeftArrow).performClick();
		AppDriver.settle(500);
		assertEquals(display("dd MMMM yyyy", -2), text(meter, R.id.tvCalDate));

		meter.findViewById(R.id.ivHydrationAdd).performClick();
		// The setting screen opens for the day chosen on the meter, not for today.
		Activity setting = next(meterCtl);
		assertEquals(display("dd MMMM yyyy", -2), text(setting, R.id.tvDate));
		pick(setting, R.id.tvLitres, 2); // 3 Litres
		setting.findViewById(R.id.ivGlass500).performClick();
		pick(setting, R.id.tvToggle, 2); // 30 Minutes
		assertEquals("3 Ltr", text(setting, R.id.tvTargetLitres));
		setting.findViewById(R.id.btnSave).performClick();
		// Save closes the setting screen; finished waits up to 8 s for it.
		finished(setting);

		// Resuming lets the meter show the new goal.
		back(meterCtl);
		assertTrue(AppDriver.screen(meter), AppDriver.screen(meter).contains("[3 L] [Your Daily Water Intake 0.0 Ltr] [0%] [0 Glass of 500 ml]"));
		// The grid counts asserted in these tests fit goal ÷ glass size plus one: 3000 / 500 + 1 =
		// 7 here, and 2000 / 200 + 1 = 11 in the slot test.
		assertEquals(7, ((GridView) meter.findViewById(R.id.gvGlasses)).getAdapter().getCount());
		// A goal set on a past day writes one row for each day from that day through today, each
		// with the same target, glass and reminder, under CustomerId '0'.
		assertEquals("[" + db(-2) + " 3 500 30 Minutes][" + db(-1) + " 3 500 30 Minutes][" + db(0) + " 3 500 30 Minutes]",
				local("SELECT date, Target, glassvalue, notification FROM tblHydration WHERE CustomerId = '0' ORDER BY date"));
		// Nothing of the guest's reaches the server, whether stored under site '0' or ''.
		assertEquals(0, TestBackend.server().value("SELECT COUNT(*) FROM Hydration WHERE SITE IN ('0', '')"));
	}

	/** The goal by the pen: the registered customer changes today's goal; the server keeps it. */
	@Test
	public void customerEditsTodaysGoalAndTheServerKeepsIt() throws Exception {
		// Resets the server; logIn's customer is 900001, the id every later query uses.
		TestBackend.fresh();
		ActivityController<?> meterCtl = meterFrom(AppDriver.logIn());
		Activity meter = meterCtl.get();
		ok(); // today's row was back-filled and sent

		assertTrue(meter.findViewById(R.id.ivEdit).isShown());
		meter.findViewById(R.id.ivEdit).performClick();
		Activity setting = next(meterCtl);
		// Before the edit the screen shows the 2 L goal and a reminder that is OFF.
		assertTrue(AppDriver.screen(setting), AppDriver.screen(setting).contains("[2 Litres] [2 Ltr]"));
		assertTrue(AppDriver.screen(setting), AppDriver.screen(setting).contains("[Notification] [OFF]"));
		pick(setting, R.id.tvLitres, 2); // 3 Litres
		setting.findViewById(R.id.ivGlass330).performClick();
		setting.findViewById(R.id.btnSave).performClick();
		ok();
		assertTrue(setting.isFinishing());

		// The server key is the customer id, an underscore and the date as yyyyMMdd. A reminder
		// that is OFF is stored as 0.
		assertEquals("{Target=3, ServingSize=330, Notification=0}", String.valueOf(TestBackend.server().row(
				"SELECT Target, ServingSize, Notification FROM Hydration WHERE HydrationId = ?", "900001_" + db(0).replace("-", ""))));
		// isSync is 1 once the server has taken the save.
		assertEquals("[3 330 1]", local("SELECT Target, glassvalue, isSync FROM tblHydration WHERE CustomerId = '900001' AND date = '" + db(0) + "'"));
		back(meterCtl);
		assertTrue(AppDriver.screen(meter), AppDriver.screen(meter).contains("[3 L]"));
	}

	/** Three glasses are logged, and Back sends the day's log to the server. */
	@Test
	public void customerLogsThreeGlassesAndBackSendsTheLog() throws Exception {
		TestBackend.fresh();
		ActivityController<?> meterCtl = meterFrom(AppDriver.logIn());
		Activity meter = meterCtl.get();
		ok();
		// Plus on the third cell logs three 200 ml glasses: 3 × 200 = 600 ml, which is 0.6 L and
		// 30% of the 2 L goal.
		glass(meter, 2).findViewById(R.id.ivPlus).performClick();
		AppDriver.settle(500);
		assertTrue(AppDriver.screen(meter), AppDriver.screen(meter).contains("[2 L] [Your Daily Water Intake 0.6 Ltr] [30%] [3 Glasses of 200 ml]"));
		String today = "900001_" + db(0).replace("-", "");
		assertEquals("[600]", local("SELECT consumedWater FROM tblHydration WHERE CustomerId = '900001' AND date = '" + db(0) + "'"));
		// Each log row carries the day's hydration id in CustomerId, and its own id is that id
		// plus "_1".
		assertEquals("[" + today + " " + today + "_1 600]", local("SELECT CustomerId, HydrationLogId, AmountConsumed FROM tblHydrationLog"));

		// Back sends the day's log and waits for the success dialog before the screen finishes.
		meter.onBackPressed();
		ok("Your hydration meter logs updated successfully.");
		assertTrue(meter.isFinishing());
		assertEquals("{HydrationId=" + today + ", AmountConsumed=600}",
				String.valueOf(TestBackend.server().row("SELECT HydrationId, AmountConsumed FROM HydrationLog WHERE HydrationLogId = ?", today + "_1")));
		// The server's daily total follows the log: 600.
		assertEquals("600", TestBackend.server().value("SELECT Consumed FROM Hydration WHERE HydrationId = ?", today));
	}

	/** Leaving offline says so, closes on Ok and keeps the glass for the next sync. */
	@Test
	public void leavingOfflineKeepsTheLogAndSaysSo() throws Exception {
		TestBackend.fresh();
		Activity meter = meterFrom(AppDriver.logIn()).get();
		ok();
		glass(meter, 0).findViewById(R.id.ivPlus).performClick();
		AppDriver.settle(500);
		assertTrue(AppDriver.screen(meter), AppDriver.screen(meter).contains("[1 Glass of 200 ml]"));
		// With no active network the app sees itself offline.
		shadowOf((ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		meter.onBackPressed();
		AppDriver.settle(500);
		// The screen stays open until the no-internet dialog's Ok is tapped.
		assertTrue(!meter.isFinishing());
		ok(AppDriver.app().getString(R.string.no_internet));
		assertTrue(meter.isFinishing());
		String today = "900001_" + db(0).replace("-", "");
		// The glass stays in the local log, and the server has no log for today.
		assertEquals("[" + today + "_1 200]", local("SELECT HydrationLogId, AmountConsumed FROM tblHydrationLog"));
		assertEquals(0, TestBackend.server().value("SELECT COUNT(*) FROM HydrationLog WHERE HydrationId = ?", today));
	}

	/** A glass slot can be added and removed again, but not below the target. */
	@Test
	public void slotsBelowTheTargetCannotBeRemoved() {
		TestBackend.fresh();
		ActivityController<?> meterCtl = meterFrom(AppDriver.logIn());
		Activity meter = meterCtl.get();
		ok();
		GridView grid = (GridView) meter.findViewById(R.id.gvGlasses);
		// Plus on the last cell adds a slot, 11 → 12.
		glass(meter, 10).findViewById(R.id.ivPlus).performClick();
		assertEquals(12, grid.getAdapter().getCount());
		// Minus on the added slot takes the grid back to 11.
		glass(meter, 11).findViewById(R.id.ivMinus).performClick();
		assertEquals(11, grid.getAdapter().getCount());
		// A slot within the target is refused with a dialog, and the count stays 11.
		glass(meter, 10).findViewById(R.id.ivMinus).performClick();
		AppDriver.settle(500);
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("[You can not delete hydration bottles.]"));
		assertEquals(11, grid.getAdapter().getCount());
	}

	/** The days before show the server's amounts; missing days are filled both ways. */
	@Test
	public void browsingDaysShowsTheServersDaysAndFillsTheMissingOnes() throws Exception {
		TestBackend.fresh();
		ActivityController<?> meterCtl = meterFrom(AppDriver.logIn());
		Activity meter = meterCtl.get();
		ok();
		meter.findViewById(R.id.ivCalLeftArrow).performClick();
		AppDriver.settle(500);
		assertEquals(display("dd MMMM yyyy", -1), text(meter, R.id.tvCalDate));
		// Yesterday shows the server's 1.0 L: 5 × 200 ml, 50% of 2 L.
		assertTrue(AppDriver.screen(meter), AppDriver.screen(meter).contains("[Your Daily Water Intake 1.0 Ltr] [50%] [5 Glasses of 200 ml]"));
		meter.findViewById(R.id.ivCalLeftArrow).performClick();
		AppDriver.settle(500);
		// Two days back holds 8 glasses, 1.6 L, which is 80%.
		assertTrue(AppDriver.screen(meter), AppDriver.screen(meter).contains("[80%] [8 Glasses of 200 ml]"));

		meter.findViewById(R.id.ivCalLeftArrow).performClick(); // three days back: no row yet
		// The missing day is created and sent, which brings up the submit dialog.
		ok();
		assertEquals(display("dd MMMM yyyy", -3), text(meter, R.id.tvCalDate));
		assertTrue(AppDriver.screen(meter), AppDriver.screen(meter).contains("[2 L] [Your Daily Water Intake 0.0 Ltr] [0%] [0 Glass of 200 ml]"));
		// Four right taps go from -3 to +1; the ok after them answers the row created for
		// tomorrow.
		for (int i = 0; i < 4; i++) {
			meter.findViewById(R.id.ivCalRightArrow).performClick();
			AppDriver.settle(500);
		}
		ok();
		assertEquals(display("dd MMMM yyyy", 1), text(meter, R.id.tvCalDate));
		assertTrue(AppDriver.screen(meter), AppDriver.screen(meter).contains("[0 Glass of 200 ml]"));
		// All five days now exist locally with the 2 L target.
		assertEquals("[" + db(-3) + " 2][" + db(-2) + " 2][" + db(-1) + " 2][" + db(0) + " 2][" + db(1) + " 2]",
				local("SELECT date, Target FROM tblHydration WHERE CustomerId = '900001' ORDER BY date"));
		// The server has the same five dates, so the filled days were sent as well.
		assertEquals("[" + db(-3) + "][" + db(-2) + "][" + db(-1) + "][" + db(0) + "][" + db(1) + "]",
				server("SELECT ConsumptionDate FROM Hydration WHERE SITE = '900001' ORDER BY ConsumptionDate"));

		// A glass tapped on tomorrow is refused and nothing is logged for the day.
		glass(meter, 2).findViewById(R.id.ivPlus).performClick();
		AppDriver.settle(500);
		// A future day refuses the glass with a dialog.
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("[You can not update hydration in future dates.]"));
		assertTrue(AppDriver.screen(meter), AppDriver.screen(meter).contains("[0%] [0 Glass of 200 ml]"));
		// The refused glass changes neither the day's total nor the log table.
		assertEquals("[0]", local("SELECT consumedWater FROM tblHydration WHERE CustomerId = '900001' AND date = '" + db(1) + "'"));
		assertEquals("", local("SELECT * FROM tblHydrationLog"));
	}

	/** Opening the meter again brings only what changed on the server since the last sync. */
	@Test
	public void reopeningTheMeterBringsTheServersLaterChange() throws Exception {
		TestBackend.fresh();
		Activity home = AppDriver.logIn();
		ActivityController<?> meterCtl = meterFrom(home);
		ok();
		// The first open stores a last-sync stamp that starts with today's yyyy-MM-dd and "T".
		String lastSync = MasafiPreferences.getLastSyncDateAllHydration(home);
		assertTrue(lastSync, lastSync.startsWith(db(0) + "T"));
		meterCtl.get().onBackPressed();
		finished(meterCtl.get());

		// The change is stamped after the stored last sync, so the next open pulls it. 1400 ml is
		// 7 × 200 ml, or 70% of 2 L.
		TestBackend.server().exec("UPDATE Hydration SET Consumed = '1400', ModifiedDate = ? WHERE HydrationId = ?",
				BackendServer.stamp(), "900001_" + db(-1).replace("-", ""));
		Activity meter = meterFrom(home).get();
		meter.findViewById(R.id.ivCalLeftArrow).performClick();
		AppDriver.settle(500);
		assertTrue(AppDriver.screen(meter), AppDriver.screen(meter).contains("[70%] [7 Glasses of 200 ml]"));
		// The day before yesterday keeps the 1600 it already had locally.
		assertEquals("[1600]", local("SELECT consumedWater FROM tblHydration WHERE CustomerId = '900001' AND date = '" + db(-2) + "'"));
	}

	/** History shows this week's litres as bars, then 30 days, and steps back a week. */
	@Test
	public void historyShowsTheWeekThenTheMonthAsBars() {
		TestBackend.fresh();
		ActivityController<?> meterCtl = meterFrom(AppDriver.logIn());
		Activity meter = meterCtl.get();
		ok();
		// The meter's right-hand text acts as the History button.
		TextView history = (TextView) meter.findViewById(R.id.tvRight);
		assertEquals("History", history.getText().toString());
		history.performClick();
		Activity chart = next(meterCtl);
		assertTrue(chart instanceof HydrationHistoryNewActivity);
		// The week runs from six days back through today, seven days in all.
		assertEquals(display("dd MMM yyyy", -6), text(chart, R.id.tvFromDate));
		assertEquals(display("dd MMM yyyy", 0), text(chart, R.id.tvToDate));
		// Sorted, the bars match what the meter showed: 0.0 today, 1.0 yesterday and 1.6 two days
		// back.
		assertEquals("[0.0, 1.0, 1.6]", bars(chart));

		chart.findViewById(R.id.ibMonth).performClick();
		// The month runs from 29 days back through today, 30 days, and shows the same three bars
		// because no older data exists.
		assertEquals(display("dd MMM yyyy", -29), text(chart, R.id.tvFromDate));
		assertEquals("[0.0, 1.0, 1.6]", bars(chart));
		chart.findViewById(R.id.ibWeek).performClick();
		// In week mode the left arrow steps back seven days, to -13 through -7, where there is no
		// data.
		chart.findViewById(R.id.ivLeft).performClick();
		assertEquals(display("dd MMM yyyy", -13), text(chart, R.id.tvFromDate));
		assertEquals(display("dd MMM yyyy", -7), text(chart, R.id.tvToDate));
		assertEquals("[]", bars(chart));
		chart.findViewById(R.id.ivRight).performClick();
		assertEquals(display("dd MMM yyyy", 0), text(chart, R.id.tvToDate));
		assertEquals("[0.0, 1.0, 1.6]", bars(chart));
	}

	/** A goal with an hourly reminder sets the alarm; it posts the reminder, which opens the meter; OFF cancels it. */
	@Test
	public void hourlyReminderPostsANotificationThatOpensTheMeterAndOffCancelsIt() {
		ActivityController<?> meterCtl = meterFrom(AppDriver.guest());
		meterCtl.get().findViewById(R.id.ivHydrationAdd).performClick();
		Activity setting = next(meterCtl);
		// Only the reminder is picked, leaving the default goal that later shows as "[1 L]".
		pick(setting, R.id.tvToggle, 4); // 1 Hour
		setting.findViewById(R.id.btnSave).performClick();
		finished(setting);

		ShadowAlarmManager alarms = shadowOf((AlarmManager) AppDriver.app().getSystemService(Context.ALARM_SERVICE));
		// Exactly one alarm, RTC_WAKEUP, repeating every 60 × 60 × 1000 = 3,600,000 ms.
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(3600000L, alarm.getIntervalMs());
		// Firing delivers the alarm's intent; the settle lets the app post the notification.
		alarms.fireAlarm(alarm);
		AppDriver.settle(500);

		NotificationManager nm = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		// The text is matched exactly as the app writes it.
		assertEquals("Time for  drink water.", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
		// The content intent's last saved intent is what a tap on the notice opens.
		Intent opens = shadowOf(n.contentIntent).getSavedIntents()[shadowOf(n.contentIntent).getSavedIntents().length - 1];
		assertEquals(HydrationMeterActivity.class.getName(), opens.getComponent().getClassName());

		// The meter is built from the notice's own intent, so it opens as it would from the
		// notification.
		ActivityController<HydrationMeterActivity> fromNotice = Robolectric.buildActivity(HydrationMeterActivity.class, opens).setup();
		AppDriver.settle(500);
		assertTrue(AppDriver.screen(fromNotice.get()), AppDriver.screen(fromNotice.get()).contains("[1 L]"));
		fromNotice.get().findViewById(R.id.ivEdit).performClick();
		Activity edit = next(fromNotice);
		assertEquals("1 Hour", text(edit, R.id.tvToggle));
		pick(edit, R.id.tvToggle, 0); // OFF
		edit.findViewById(R.id.btnSave).performClick();
		finished(edit);
		// Saving OFF removes the repeating alarm.
		assertEquals(0, alarms.getScheduledAlarms().size());
	}

	/** The day's logs deleted on the server take the day's amount back to nothing. */
	@Test
	public void deletingTheDailyConsumptionRemovesTheLogOnTheServer() throws Exception {
		TestBackend.fresh();
		ActivityController<?> meterCtl = meterFrom(AppDriver.logIn());
		final Activity meter = meterCtl.get();
		ok();
		String yesterday = "900001_" + db(-1).replace("-", "");
		// A one-element array lets the anonymous listener hand back the reply.
		final Response[] reply = new Response[1];
		// One log of 1000 ml, yesterday at 20:00, is asked to be deleted.
		Vector<HydrationLogDO> logs = new Vector<HydrationLogDO>();
		HydrationLogDO log = new HydrationLogDO();
		log.HydrationId = yesterday;
		log.HydrationLogId = yesterday + "_1";
		log.ConsumedTime = db(-1) + "T20:00:00";
		log.AmountConsumed = "1000";
		logs.add(log);
		// The call must return true, and its reply comes later through dataRetreived; waitFor
		// polls until the reply is set.
		assertTrue(new CommonBL(meter, new DataListener() {
			@Override
			public void dataRetreived(Response response) {
				reply[0] = response;
			}
		}).DeleteDailyConsumption(logs));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return reply[0] != null;
			}
		});
		assertEquals("Success", reply[0].messageCode);
		assertEquals("Daily consumption deleted successfully.", reply[0].data);
		// The server drops the day's logs and sets its Consumed back to "0".
		assertEquals(0, TestBackend.server().value("SELECT COUNT(*) FROM HydrationLog WHERE HydrationId = ?", yesterday));
		assertEquals("0", TestBackend.server().value("SELECT Consumed FROM Hydration WHERE HydrationId = ?", yesterday));
	}

	// ---------------------------------------------------------------- helpers

	/** Opens the meter from the side menu of a screen. */
	private static ActivityController<?> meterFrom(Activity screen) {
		// The started intent must name HydrationMeterActivity, and the meter is built from that
		// same intent.
		screen.findViewById(R.id.llmenuhydration).performClick();
		AppDriver.settle(500);
		Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals(HydrationMeterActivity.class.getName(), next.getComponent().getClassName());
		final ActivityController<HydrationMeterActivity> c = Robolectric.buildActivity(HydrationMeterActivity.class, next).setup();
		// A non-empty date label means the meter has loaded its day; the settle after it lets
		// queued work run.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(c.get(), R.id.tvCalDate).length() > 0;
			}
		});
		AppDriver.settle(300);
		return c;
	}

	/** The screen the current one started, the current one paused behind it. */
	private static Activity next(ActivityController<?> current) {
		// The settle lets the start request be recorded, and the pause mirrors Android covering
		// the screen before openNext builds the new one.
		AppDriver.settle(500);
		current.pause();
		return AppDriver.openNext();
	}

	/** Back on a paused screen. */
	private static void back(ActivityController<?> current) {
		// Resuming runs the screen's resume step, so it can show what the covered screen changed.
		current.resume();
		AppDriver.settle(500);
	}

	/** Taps a row's control and picks the n-th entry of the list it pops up. */
	private static void pick(Activity a, int id, int n) {
		a.findViewById(id).performClick();
		// The control's list pops up as the latest popup window. The click uses the adapter's view
		// for entry n, with position and id both n.
		ListView list = (ListView) shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView();
		list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
	}

	/** The n-th cell of the glasses grid, as the grid shows it. */
	private static View glass(Activity meter, int n) {
		GridView grid = (GridView) meter.findViewById(R.id.gvGlasses);
		// getView with no view to reuse builds a cell the way the grid shows it, with the
		// adapter's click listeners.
		return grid.getAdapter().getView(n, null, grid);
	}

	/** Waits for the dialog with this message and taps its Ok. */
	private static void ok(final String message) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The dialog must be showing and its text, as AppDriver.dialog renders it, must
				// hold the message in brackets.
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
						&& AppDriver.dialog().contains("[" + message + "]");
			}
		});
		// Asserting again after the wait makes a timeout fail with the dialog's actual text.
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("[" + message + "]"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		AppDriver.settle(300);
	}

	/** Today's row is filled in and sent when the customer opens the meter: its message is shown. */
	private static void ok() {
		// The message is matched exactly as the app spells it.
		ok("Your hydration meter has been submited successfully.");
	}

	/** Lets the app run until the screen closes; fails if it stays. */
	private static void finished(final Activity a) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return a.isFinishing();
			}
		});
		// waitFor only stops waiting; this assert is what fails when the screen stays open.
		assertTrue(a.isFinishing());
	}

	/** Lets the app run until the condition holds (at most 8 s). */
	private static void waitFor(Callable<Boolean> condition) {
		// At most 40 rounds of 200 ms, 8 s of app time; an exception from the condition ends the
		// wait and is rethrown unchecked.
		try {
			for (int i = 0; i < 40 && !condition.call(); i++)
				AppDriver.settle(200);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The values of the bars the history chart draws, in litres, lowest first. */
	private static String bars(Activity chart) {
		LinearLayout graph = (LinearLayout) chart.findViewById(R.id.llGraph);
		// The graph holds exactly one chart view.
		assertEquals(1, graph.getChildCount());
		try {
			// The series is read from BarChart's private field "dataset" by reflection, and only
			// its first series is used.
			Field f = BarChart.class.getDeclaredField("dataset");
			f.setAccessible(true);
			XYSeries series = ((XYMultipleSeriesDataset) f.get(graph.getChildAt(0))).getSeriesAt(0);
			double[] v = new double[series.getItemCount()];
			for (int i = 0; i < v.length; i++)
				v[i] = series.getY(i);
			// Sorting makes the result independent of the order of the days.
			Arrays.sort(v);
			return Arrays.toString(v);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String db(int days) {
		return display("yyyy-MM-dd", days);
	}

	private static String display(String format, int days) {
		// A day offset counted from now in the default time zone: -1 is yesterday, and 1 is
		// tomorrow.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		return new SimpleDateFormat(format).format(c.getTime());
	}

	/** The rows of a query on the app's database, each as its values joined by spaces. */
	private static String local(String sql) {
		// Opens the app's database file read-only. A row comes out as [a b], and a null column as
		// the text "null".
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DatabaseHelper.DATABASE_PATH, null, SQLiteDatabase.OPEN_READONLY);
		try {
			Cursor c = db.rawQuery(sql, null);
			StringBuilder b = new StringBuilder();
			while (c.moveToNext()) {
				b.append('[');
				for (int i = 0; i < c.getColumnCount(); i++)
					b.append(i > 0 ? " " : "").append(c.getString(i));
				b.append(']');
			}
			c.close();
			return b.toString();
		} finally {
			db.close();
		}
	}

	/**
	 * Each server row's values print as [a, b]; replacing ", " with " " gives the same form as
	 * local.
	 */
	private static String server(String sql) throws Exception {
		StringBuilder b = new StringBuilder();
		for (Map<String, Object> row : TestBackend.server().query(sql))
			b.append(row.values()).append("");
		return b.toString().replace(", ", " ");
	}
}

package com.gardania.masafi.calender;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. The database keeps dates as "yyyy-MM-dd", optionally followed by "T" and a time;
 * the server sends "yyyy-MM-dd'T'HH:mm:ss".
 */
public class CalendarUtils {

	private static final String DB_FORMAT = "yyyy-MM-dd";
	private static final String DISPLAY_FORMAT = "dd MMM yyyy";
	private static final String DISPLAY_FORMAT_FULL_MONTH = "dd MMMM yyyy";
	private static final long DAY_IN_MILLIS = 24L * 60 * 60 * 1000;

	/**
	 * Reformats value from inFmt to outFmt. Text that does not match inFmt gives "".
	 */
	public static String parseDate(String inFmt, String outFmt, String value) {
		try {
			Date date = new SimpleDateFormat(inFmt, Locale.ENGLISH).parse(value);
			return new SimpleDateFormat(outFmt, Locale.ENGLISH).format(date);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Now as "yyyy-MM-dd kk:mm:ss".
	 */
	public static String getCurrentdate() {
		return format("yyyy-MM-dd kk:mm:ss", new Date());
	}

	/**
	 * Today in the database date format.
	 */
	public static String getCurrentDateDB() {
		return format(DB_FORMAT, new Date());
	}

	/**
	 * The day of cal in the database date format.
	 */
	public static String getDateDB(Calendar cal) {
		return format(DB_FORMAT, cal.getTime());
	}

	/**
	 * Today in the database date format.
	 */
	public static String getCurrentdateOnly() {
		return format(DB_FORMAT, new Date());
	}

	/**
	 * Now as "yyyy-MM-dd'T'HH:mm:ss".
	 */
	public static String getCurrentdateT() {
		return format("yyyy-MM-dd'T'HH:mm:ss", new Date());
	}

	/**
	 * The day of the given epoch milliseconds in the database date format.
	 */
	public static String getDateDBFromTimeMillis(String millis) {
		return format(DB_FORMAT, new Date(Long.parseLong(millis)));
	}

	/**
	 * Epoch milliseconds of the start of the day of dbDate; any time part after the date is
	 * ignored. A date that cannot be read gives "".
	 */
	public static String getDateInMillis(String dbDate) {
		Date date = parseDB(dbDate);
		return date == null ? "" : date.getTime() + "";
	}

	/**
	 * Whole days from d1 to d2 (d2 - d1): positive when d2 is the later day. Dates that cannot be
	 * read give 0.
	 */
	public static int getDiffBtwDatesInDays(String d1, String d2) {
		Date date1 = parseDB(d1);
		Date date2 = parseDB(d2);
		if (date1 == null || date2 == null) {
			return 0;
		}
		return (int) Math.round((date2.getTime() - date1.getTime()) / (double) DAY_IN_MILLIS);
	}

	/**
	 * Epoch milliseconds of a "yyyy-MM-dd HH:mm:ss" date, or 0 when it cannot be read.
	 */
	public static long getMillisecondsFromDate(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(date)
					.getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	public static long getCurdateInMillis() {
		return System.currentTimeMillis();
	}

	public static long getCurrentDateInMillis() {
		return System.currentTimeMillis();
	}

	/**
	 * Now as "dd/MM/yyyy HH:mm:ss".
	 */
	public static String getCurrentDateAsString() {
		return format("dd/MM/yyyy HH:mm:ss", new Date());
	}

	public static String getCurrentdateFullMonth() {
		return new SimpleDateFormat(DISPLAY_FORMAT_FULL_MONTH).format(new Date());
	}

	public static String getDateToDisplayFullMonth(Calendar cal) {
		return new SimpleDateFormat(DISPLAY_FORMAT_FULL_MONTH).format(cal.getTime());
	}

	public static String getDateToDisplay(Calendar cal) {
		return new SimpleDateFormat(DISPLAY_FORMAT).format(cal.getTime());
	}

	/**
	 * A database date in the display form; a date that cannot be read is returned as it is.
	 */
	public static String getCurrentdateNew(String dbDate) {
		Date date = parseDB(dbDate);
		return date == null ? dbDate : new SimpleDateFormat(DISPLAY_FORMAT).format(date);
	}

	/**
	 * A database date in the display form with the full month name; a date that cannot be read
	 * is returned as it is.
	 */
	public static String getCurrentdateNewFullMonth(String dbDate) {
		Date date = parseDB(dbDate);
		return date == null ? dbDate : new SimpleDateFormat(DISPLAY_FORMAT_FULL_MONTH).format(date);
	}

	/**
	 * Short name of a Calendar.DAY_OF_WEEK value, e.g. "Sun" for Calendar.SUNDAY.
	 */
	public static String getDayOfWeek(int calendarDayOfWeek) {
		return new DateFormatSymbols().getShortWeekdays()[calendarDayOfWeek];
	}

	/**
	 * Short name of a Calendar.MONTH value, e.g. "Jan" for 0.
	 */
	public static String getMonthFromNumber(int month) {
		return new DateFormatSymbols().getShortMonths()[month];
	}

	/**
	 * True when the day of cal is after today.
	 */
	public static boolean isMoreThanCurrentDate(Calendar cal) {
		return getDateDB(cal).compareTo(getCurrentDateDB()) > 0;
	}

	/**
	 * A server date ("yyyy-MM-dd'T'HH:mm:ss") as "dd/MM/yyyy".
	 */
	public static String changeFormatFromScreen(String date) {
		return serverDate(date, "dd/MM/yyyy");
	}

	/**
	 * A server date ("yyyy-MM-dd'T'HH:mm:ss") as "dd/MM/yyyy hh:mm a".
	 */
	public static String changeFormatDateddMMyyyhh(String date) {
		try {
			Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(date
					.replace("T", " "));
			return new SimpleDateFormat("dd/MM/yyyy hh:mm a").format(d);
		} catch (Exception e) {
			return date;
		}
	}

	/**
	 * A server date ("yyyy-MM-dd", optionally with a time) as "dd/MM/yyyy".
	 */
	public static String changeFormatDateddMMyyy(String date) {
		return serverDate(date, "dd/MM/yyyy");
	}

	/**
	 * A server date ("yyyy-MM-dd", optionally with a time) as "MMM dd".
	 */
	public static String get_MMMdd_From_yyyyMMdd(String date) {
		return serverDate(date, "MMM dd");
	}

	private static String serverDate(String date, String outFmt) {
		Date d = parseDB(date);
		return d == null ? date : new SimpleDateFormat(outFmt).format(d);
	}

	private static Date parseDB(String date) {
		try {
			return new SimpleDateFormat(DB_FORMAT, Locale.ENGLISH).parse(date);
		} catch (Exception e) {
			return null;
		}
	}

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
	}
}

package com.gardania.masafi.calender;

import java.util.Calendar;

/**
 * 
 * Calender list delegate interface for identifying events.
 */
public interface CalendarListener {

	public static final int TYPE_DEPART = 10;
	public static final int TYPE_RETURN = 11;

	/**
	 * Select calender.
	 * 
	 * @param date
	 *            the date
	 */
	public void selectedCalender(Calendar date);

	public void daySelceted(Calendar date);
}

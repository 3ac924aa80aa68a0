/*
 * Plain holder of a date, day, time and month as public strings.
 */
package com.calronex.controls;

public class DateDao {
	public String date;
	public String day;
	public String time;
	public String month;
}

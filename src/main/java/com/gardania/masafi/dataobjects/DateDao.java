/*
 * Holds a date as month, day, date and time strings, an int date and an order flag.
 */
package com.gardania.masafi.dataobjects;

public class DateDao extends BaseDO {
	public String month;
	public String day;
	public String date;
	public String time;
	public int _date = 0;
	public boolean isOrderAvailable = false;
	
}

package com.gardania.masafi.piechatwidget;

/**
 * Plain holder for one slice; onDraw reads both public fields directly.
 */
public class PieChartValue {
	
	/**
	 * Background color used to Fill the Pie Part.
	 */
	public  int mBgColor;
	
	/**
	 * Percentage of the Pie Part w.r.t whole (total 100).
	 */
	public  float perCentage;

}

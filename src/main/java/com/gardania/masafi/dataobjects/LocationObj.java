/*
 * Holds a latitude and a longitude as doubles; it does not extend BaseDO.
 */
package com.gardania.masafi.dataobjects;

public class LocationObj {
	public double Latitude;
	public double Longitude;
}

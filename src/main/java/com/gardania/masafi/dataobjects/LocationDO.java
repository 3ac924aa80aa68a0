/*
 * Holds a location's id and name; both start null.
 */
package com.gardania.masafi.dataobjects;

public class LocationDO extends BaseDO {
	public String LocationId, LocationName;

}

/*
 * Holds a landmark's id and name with its location id.
 */
package com.gardania.masafi.dataobjects;

public class LandmarkDO extends BaseDO {
	public String LandmarkId, LandmarkName, LOCATIONID;

}

/*
 * Mutable record of one tracked touch point, with every field starting as an empty string rather
 * than null.
 */
package com.gardania.cep;

/**
 * Model class for track saving
 */
public class TrackDO {

	public String screenName = "";
	public String touchPointName = "";
	public String attbName1 = "";
	public String attbName2 = "";
	public String attbValue1 = "";
	public String attbValue2 = "";
	public String trackTime = "";
	public String epochTime = "";

	
	public TrackDO() {
	}
}

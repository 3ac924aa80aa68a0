/*
 * Holds a hydration record's target, glass value, notification, active flag, date, id and customer
 * as strings; consumedWater starts at "0".
 */
package com.gardania.masafi.dataobjects;

public class HydrationDO extends BaseDO {
	public String Target = "";
	public String glassvalue = "";
	public String notification = "";
	public String targetactive = "";
	public String date = "";
	public String uniqueID = "";
	public String consumedWater = "0";
	public String CustomerId = "";

	public HydrationDO() {
	}

}

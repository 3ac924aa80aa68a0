/*
 * Holds one hydration record's ids, dates, target, consumption, serving size, units and
 * notification as strings, a numeric sync flag starting at 0, and its HydrationLogDO entries in a
 * Vector that starts empty.
 */
package com.gardania.masafi.dataobjects;

import java.util.Vector;

/****************************************************************************
 * HydrationNewDO used as an object related to Hydration.
 * ***************************************************************************
 */
public class HydrationNewDO extends BaseDO{
	
	public String HydrationId = "",CustomerSiteId = "",TimeStamp = "",
			AddedDate = "",Target = "",Consumed = "",ServingSize = "",
			Units = "",Notification = "";
	public long isSync = 0;
	public Vector<HydrationLogDO> vec = new Vector<HydrationLogDO>();
}

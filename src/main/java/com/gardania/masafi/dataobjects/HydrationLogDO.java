package com.gardania.masafi.dataobjects;

/****************************************************************************
 * HydrationLogDO used as an object related to HydrationLog.
 * ***************************************************************************
 */
public class HydrationLogDO extends BaseDO{
	
	/**
	 * One consumption entry tied to a hydration record by HydrationId; all values are strings.
	 */
	public String HydrationId = "",HydrationLogId = "",ConsumedTime = "",AmountConsumed = "";

}

/*
 * Holds the same order-line string fields as RecurringOrderItem, but without its remove flag or
 * its string list.
 */
package com.gardania.masafi.dataobjects;

/**
 * DO for showing Recurring Product Order Details
 */
public class RecurringOrderItemDco extends BaseDO
{	
	
	public String OrderItemId = "";
	public String BLASE_ORDER_NO = "";
	public String LINE_NUMBER = "";
	public String ITEM_CODE = "";
	public String ITEM_DESCRIPTION = "";
	public String ORDER_QUANTITY = "";
	public String SECONDARY_QUANTITY = "";
	
	
}

/*
 * Groups a recurring order's header strings, all starting empty, with two lists.
 * vecRecurringOrderDcos holds RecurringOrderItem objects, not RecurringOrderItemDco, and
 * arrRecurringOrderItem holds plain strings.
 */
package com.gardania.masafi.dataobjects;

import java.util.ArrayList;

/**
 * DO for showing Recurring Product Order Details
 */
public class RecurringOrderDO extends BaseDO
{
    public String OrderId = "";
    public String LOCATION = "";
    public String BLASE_ORDER_NO = "";
    public String ORDER_DATE = "";
    public String ORDER_NUMBER = "";
    public String ORDER_TYPE = "";
    public String RecurringDay = "";
    public String SALESMANNAME = "";
    public String SITE_NUMBER = "";
    public String Status = "";
    public String RecurringType = "";

    public ArrayList<RecurringOrderItem> vecRecurringOrderDcos = new ArrayList<RecurringOrderItem>();
    public ArrayList<String> arrRecurringOrderItem = new ArrayList<String>();
}

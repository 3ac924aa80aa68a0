/*
 * One line of a recurring order as string fields, plus a list of strings.
 */
package com.gardania.masafi.dataobjects;

import java.util.ArrayList;

/**
 * DO for showing Recurring Product Order Details
 */
public class RecurringOrderItem extends BaseDO
{

    public String OrderItemId = "";
    public String BLASE_ORDER_NO = "";
    public String LINE_NUMBER = "";
    public String ITEM_CODE = "";
    public String ITEM_DESCRIPTION = "";
    public String ORDER_QUANTITY = "";
    public String SECONDARY_QUANTITY = "";
    /**
     * Starts at 1 for each new item, and nothing in this class reads or changes it.
     */
    public int remove=1;

    public ArrayList<String> arrRecurringOrderItem = new ArrayList<String>();
}

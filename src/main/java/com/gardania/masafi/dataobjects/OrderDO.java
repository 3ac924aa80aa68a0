/*
 * Holds an order header's location, numbers, dates, type, salesman, customer, site, invoice amount
 * and status as strings. It also holds the order date in milliseconds, a check flag, an alias, an
 * image id and its OrderDetailsDO lines in an ArrayList that starts empty.
 */
package com.gardania.masafi.dataobjects;

import java.util.ArrayList;

public class OrderDO extends BaseDO {

	public String LOCATION = "", BLASE_ORDER_NO = "", ORDER_DATE = "",
			ORDER_TYPE = "", SALESMANNAME = "", INV_ORGANIZATION_CODE = "",
			INV_SUBINVENTORY = "", CUSTOMER_NUMBER = "", CUSTOMER_NAME = "",
			SITE_NUMBER = "", CREATED_ON = "", LAST_UPDATED_ON = "",
			EXPECTEDDELIVERYDATE = "", InvoiceAmount = "", OrderStatus = "";
	public boolean isCheck = false;
	public String Alias = "";
	public int image_id;
	public long ORDER_DATE_IN_MILLISECS;
	public ArrayList<OrderDetailsDO> vecDetails = new ArrayList<OrderDetailsDO>();

}

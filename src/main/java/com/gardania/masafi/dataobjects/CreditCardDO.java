/*
 * Holds an order's header fields as strings, all empty by default, including delivery and
 * recurring schedule fields.
 */
package com.gardania.masafi.dataobjects;

public class CreditCardDO extends BaseDO {

	public String OrderNumber = "", OrderDate = "",
			SamesmanName = "", SiteNumber = "",
			CreatedBy = "", AppOrderId = "", OrderType = "",
			ExpectedDeliveryDate = "", ExpectedDeliveryTime = "",
			RecurringType = "", RecurringDay = "", ORDER_TYPE = "";

}

/*
 * Holds the same order header strings as CreditCardDO, all empty by default, including delivery
 * and recurring schedule fields.
 */
package com.gardania.masafi.dataobjects;

public class InsertRecurringOrderDO extends BaseDO {

	public String OrderNumber = "", OrderDate = "",
			SamesmanName = "", SiteNumber = "",
			CreatedBy = "", AppOrderId = "", OrderType = "",
			ExpectedDeliveryDate = "", ExpectedDeliveryTime = "",
			RecurringType = "", RecurringDay = "", ORDER_TYPE = "";

}

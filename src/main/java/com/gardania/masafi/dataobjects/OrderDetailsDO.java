/*
 * Holds one order line as strings: item, ordered, shipped and delivered quantities, prices,
 * discount, delivery and return details, and line and order numbers. Only ITEM_CODE and Alias
 * start empty; the other strings start null. isChecked starts true and isCheck starts false.
 */
package com.gardania.masafi.dataobjects;

public class OrderDetailsDO extends BaseDO {

	public String ITEM_CODE = "", DELIVERED_QUANTITY,
			ITEM_DESCRIPTION, ORDER_QUANTITY, UNIT_SELLING_PRICE, ACTUAL_QTY_SHIPPED,
			ACTUAL_SHIP_DATE, DeliveryStatus, Category,
			Inventory_Quantity, CUSTOMERPRICECLASS, DISCOUNT, OrderItemId,
			NextPaymentDate, DeliveryAgent, DeliveredBy, UNIT_LIST_PRICE,
			RETURNREASON, LINE_NUMBER, ExpiryDate, BLASE_ORDER_STATUS,
			BLASE_ORDER_NO, SECONDARY_QUANTITY, SUGGESTED_SYS_QTY, INVOICE_AMOUNT, RECOMMENDED_QTY;
	public String CURRENCY_CODE;
	public boolean isChecked = true;
	public String Alias = "", ImagePath;
	public int imagePath;
	public boolean isCheck;
}

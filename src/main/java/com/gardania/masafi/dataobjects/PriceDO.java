/*
 * Holds an item's price under a pricing key: case price, discount, selling price, date range and
 * expiry flag.
 */
package com.gardania.masafi.dataobjects;

public class PriceDO extends BaseDO {

	public String ITEMCODE = "", CUSTOMERPRICINGKEY = "", PRICECASES = "",
			ENDDATE = "", STARTDATE = "", DISCOUNT = "", IsExpired = "";
	public String SellingPrice="";

}

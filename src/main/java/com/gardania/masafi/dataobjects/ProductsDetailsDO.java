/*
 * Holds a quantity with its label, and an item header and title.
 */
package com.gardania.masafi.dataobjects;

public class ProductsDetailsDO extends BaseDO {

	public String quantity = "", quantityLabel = "" ;
	public String itemHeader = "";
	public String itemTitle = "";
}

/*
 * Holds an item code with unit, alias, header alias, image path and quantity strings.
 */
package com.gardania.masafi.dataobjects;

public class ItemDescriptionDO extends BaseDO {

	public String ITEMCODE = "";
	public String Unit = "", Alias = "", HeaderAlias = "", ImagePath = "",
			Quantity = "";

}

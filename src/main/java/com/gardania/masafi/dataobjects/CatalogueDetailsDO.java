/*
 * Holds one catalogue item's text fields, all empty by default, plus an int image id and a swipe
 * flag.
 */
package com.gardania.masafi.dataobjects;

public class CatalogueDetailsDO extends BaseDO {
	public String Quantity = "", Unit = "", ItemDesc = "",
			PricePerUnit = "", ItemCode = "", Category = "", UnitPerCase="";
	public String ImageGallery="", ProductTitle="", PRICECASES="", Discount="";
	public int image_id = 0;
	public boolean isSwipe;

}

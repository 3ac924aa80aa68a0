/*
 * Holds one product item's codes, units, barcodes, pricing strings, image and alias text,
 * category, like and share counts, and its own ItemDescriptionDO created with each instance. Its
 * selection state is isChecked, increment starting at 1 and a float _total starting at 0.
 */
package com.gardania.masafi.dataobjects;

public class ItemDO extends BaseDO {

	public String ItemCode = "", ItemDesc = "", GroupId = "", CompanyId = "",
			Category = "", Brand = "", UOM = "", SECONDARY_UOM = "",
			CaseBarCode = "", UnitBarCode = "", ItemType = "",
			UnitPerCase = "", PricingKey = "", ItemBatchCode = "", ItemId = "";
	public String PricePerUnit = "", PRICECASES = "", Discount = "";
	public String ActualPrice = "", SellingPrice = "";
	public String ImageGallery = "", Unit = "", Alias = "", HeaderAlias = "",
			ImagePath = "", Quantity = "", CategoryName = "", CategoryType = "";
	public String ProductTitle = "";
	public int image_id = 0, LikeNo = 0;
	public String ShareNo = "0";
	public ItemDescriptionDO itemDescriptionDO = new ItemDescriptionDO();
	public boolean isChecked = false;
	public int increment = 1;
	public float _total = 0;

}

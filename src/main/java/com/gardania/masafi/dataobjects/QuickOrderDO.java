/*
 * Holds a quick order's id, name, product id, item count, check flag and image id.
 */
package com.gardania.masafi.dataobjects;

public class QuickOrderDO extends BaseDO {
	public String OrderID = "", Name = "", ProductID = "";
	public int NoOfItem = 0;
	public boolean isCheck = false;
	public int image_id = 0;

}

/*
 * Pairs an item Vector with a price Vector; each starts empty for every instance.
 */
package com.gardania.masafi.dataobjects;

import java.util.Vector;

public class ProductDetailDO extends BaseDO {

	public Vector<ItemDO> vecItemDOs = new Vector<ItemDO>();
	public Vector<PriceDO> vecPriceDOs = new Vector<PriceDO>();

}

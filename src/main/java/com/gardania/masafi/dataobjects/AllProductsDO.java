/*
 * Wraps a Vector of ProductDetailDO that starts empty, so callers can append to it directly.
 */
package com.gardania.masafi.dataobjects;

import java.util.Vector;

public class AllProductsDO extends BaseDO {

	public Vector<ProductDetailDO> allProductDetails = new Vector<ProductDetailDO>();

}

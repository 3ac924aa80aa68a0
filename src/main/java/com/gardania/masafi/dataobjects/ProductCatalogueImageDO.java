/*
 * Holds a gallery image's id, image path, device image path and item code.
 */
package com.gardania.masafi.dataobjects;

public class ProductCatalogueImageDO extends BaseDO {

	public String ImageGalleryId, ImagePath, deviceImagePath, ItemCode;

}

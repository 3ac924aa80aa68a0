/*
 * Holds a news item's id, title, HTML content and image path.
 */
package com.gardania.masafi.dataobjects;

public class NewsDetailsDO extends BaseDO {
	public String NewsId = "", Title = "", HTMLContent= "", ImagePath= "";

}

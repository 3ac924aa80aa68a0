package com.gardania.masafi.dataobjects;

import android.graphics.drawable.Drawable;

/**
 * DO for saving share app data
 */
public class ShareOptionDO extends BaseDO
{
	public String appName = "";
	public String appPackageName = "";
	public String appClassName = "";
	/**
	 * drawable is null until assigned.
	 */
	public Drawable drawable;
}

/*
 * Pairs an info type with its detail text; both are empty by default.
 */
package com.gardania.masafi.dataobjects;

public class MasafiInfoDO extends BaseDO {
	public String InfoType = "";
	public String InfoDetail = "";

}

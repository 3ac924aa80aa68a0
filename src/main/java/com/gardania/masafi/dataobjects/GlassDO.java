/*
 * Holds a quantity, a from/to pair and an int image value; it does not extend BaseDO.
 */
package com.gardania.masafi.dataobjects;

public class GlassDO {
	public String quantity = "";
	public String to = "", from = "";
	public int imagePath = 0;

}

/*
 * Holds a category's code, name, type and icon; all fields start null.
 */
package com.gardania.masafi.dataobjects;

public class CategoryDO extends BaseDO {

	public String CODE;
	public String NAME;
	public String Type;
	public String Icon;

}

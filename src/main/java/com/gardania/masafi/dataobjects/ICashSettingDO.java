/*
 * Holds one setting as an int id with a name string and a value string.
 */
package com.gardania.masafi.dataobjects;

public class ICashSettingDO extends BaseDO{

	public int ICashSettingsId = 0;
	public String SettingsName = "",SettingsValue = "";
	
}

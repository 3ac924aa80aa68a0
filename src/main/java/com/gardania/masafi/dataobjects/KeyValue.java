package com.gardania.masafi.dataobjects;

/**
 * One preference entry for SharedPrefUtils: val holds the value of the int type, value the text
 * of every other type.
 */
public class KeyValue extends BaseDO {
	public String key;
	public String value;
	public int val;
	public int dataType;

	public KeyValue() {
	}

	public KeyValue(String key, String value, int dataType) {
		this.key = key;
		this.value = value;
		this.dataType = dataType;
	}
}

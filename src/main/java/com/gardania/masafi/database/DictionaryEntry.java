/*
 * Pairs a column name with its value; DatabaseHelper.get builds one of these for each cell.
 */
package com.gardania.masafi.database;

public class DictionaryEntry {
	 public String key;
	 public Object value;
}

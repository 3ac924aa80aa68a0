/*
 * Holds one HTTP header as a public name and value pair.
 */
package com.gardania.masafi.webaccess;

public class ConHeader
{
	public String name = "";
	public String value = "";
	
	public ConHeader(String name, String value)
	{
		this.name = name;
		this.value = value;
	}
}

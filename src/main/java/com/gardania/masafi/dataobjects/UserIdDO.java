/*
 * Holds profile fields as strings and extends no class. Every field except email and
 * verified_email starts as placeholder text, so an unset field is not blank.
 */
package com.gardania.masafi.dataobjects;

/**Holds user profile data parsed from JSON**/
public class UserIdDO  {

	public String id = "ID";
	public String name = "NAME";
	public String given_name = "GiVEN NAME";
	public  String family_name = "FAMILY_NAME";
	public  String link = "https://plus.google.com/ID";
	public String picture = "https://PHOTO.jpg";
	public String gender = "GENDER";
	public String locale = "LOCALE";
	public String email = "";
	public String verified_email = "";



}//EO Class

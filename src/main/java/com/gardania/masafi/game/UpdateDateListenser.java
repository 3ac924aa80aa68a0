/*
 * Callback contract that receives a date string tagged with a view identifier.
 */
package com.gardania.masafi.game;

public interface UpdateDateListenser {
	public void updateText(String view, String date);
}

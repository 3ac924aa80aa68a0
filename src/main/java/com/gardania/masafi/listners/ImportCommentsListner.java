/*
 * Single-method callback contract that delivers one message string to its implementer.
 */
package com.gardania.masafi.listners;

public interface ImportCommentsListner {
	public void importComments(String message);
}

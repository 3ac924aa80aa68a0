/*
 * Single-method callback contract that passes one string, workingFor, to its implementer.
 */
package com.gardania.masafi.listners;

public interface PickPicture {
	public void getPictureFrom(String workingFor);
}

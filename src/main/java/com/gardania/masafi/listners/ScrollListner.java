/*
 * Single-method callback contract that reports an integer position to its implementer.
 */
package com.gardania.masafi.listners;

public interface ScrollListner
{
	public void updatePosition(int position);
}

/*
 * Single-method callback contract that passes an integer list position for an amount update.
 */
package com.gardania.masafi.listners;

public interface UpdateAmountListener
{

	public void updateAmount(int position);

}

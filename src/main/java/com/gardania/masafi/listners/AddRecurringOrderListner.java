/*
 * Callback contract for recurring-order item changes: one updated item, a refreshed item list with
 * its total, and deletion.
 */
package com.gardania.masafi.listners;

import com.gardania.masafi.dataobjects.ItemDO;

import java.util.Vector;

public interface AddRecurringOrderListner
{
	public void updateCartInfo(ItemDO item);
	public void refreshItems(Vector<ItemDO> items, float totalCartAmount);
	public void deleteFromCart();
}

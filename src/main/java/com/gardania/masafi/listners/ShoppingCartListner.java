/*
 * Same shape as the recurring-order callback but over ShoppingCartDO: one updated entry, a full
 * list with its total amount, and deletion.
 */
package com.gardania.masafi.listners;

import com.gardania.masafi.dataobjects.ShoppingCartDO;

import java.util.Vector;

public interface ShoppingCartListner
{
	public void updateCartInfo(ShoppingCartDO item);
	public void refreshItems(Vector<ShoppingCartDO> items, float totalCartAmount);
	public void deleteFromCart();
}

/*
 * Callback contract with four refresh entry points: order details with an invoice value, orders
 * with an invoice value, quick-order items, or one position's quantity. Argument types choose
 * among the three updateUI overloads.
 */
package com.gardania.masafi.listners;

import com.gardania.masafi.dataobjects.OrderDO;
import com.gardania.masafi.dataobjects.OrderDetailsDO;
import com.gardania.masafi.dataobjects.QuickOrderDO;

import java.util.ArrayList;

public interface UpdateQuickOrderUI
{

	public void update(ArrayList<OrderDetailsDO> detailsList, float invoiceValue);

	public void updateUI(ArrayList<OrderDO> orderDOs, float invoiceValue);

	public void updateUI(ArrayList<QuickOrderDO> items);

	public void updateUI(int position, float quantity);

}

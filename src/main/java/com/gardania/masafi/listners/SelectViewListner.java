/*
 * Single-method callback contract that hands a chosen Android View to its implementer.
 */
package com.gardania.masafi.listners;

import android.view.View;

public interface SelectViewListner {
	public void getSelectedView(View selectedView);
}

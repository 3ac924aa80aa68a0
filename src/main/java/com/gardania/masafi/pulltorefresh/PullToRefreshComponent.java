package com.gardania.masafi.pulltorefresh;

import android.widget.ListView;

/**
 * The pulled list, as the ScrollingState steps receive it.
 */
public class PullToRefreshComponent {
	public ListView listView;

	public PullToRefreshComponent(ListView listView) {
		this.listView = listView;
	}
}

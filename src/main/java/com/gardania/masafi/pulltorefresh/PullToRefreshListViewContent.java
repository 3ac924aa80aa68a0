/*
 * Both constructors build the content in code through init: a vertical layout with one ListView
 * filling it, so listView is set before any screen reads it.
 */
package com.gardania.masafi.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Layout holding the list of a pull-to-refresh screen. Screens reach the list through listView.
 */
public class PullToRefreshListViewContent extends LinearLayout {
	public ListView listView;

	public PullToRefreshListViewContent(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListViewContent(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		listView = new ListView(context);
		// MATCH_PARENT both ways lets the list take all the layout's space.
		addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}

/*
 * Stand-in for com.fortysevendeg.swipelistview.BaseSwipeListViewListener of the 47deg
 * android-swipelistview library, which no package registry serves. It holds only the callbacks
 * the app overrides; each does nothing here.
 */
package com.fortysevendeg.swipelistview;

/**
 * Callbacks of a SwipeListView; positions are those of the list (getChildAt(position -
 * getFirstVisiblePosition()) is the row).
 */
public class BaseSwipeListViewListener {

	/** A row's front starts to move open; action is the list's swipe action for that side. */
	public void onStartOpen(int position, int action, boolean right) {
	}

	/** An opened row's front starts to move back. */
	public void onStartClose(int position, boolean right) {
	}

	/** The front is dragged; x is its offset from the closed place. */
	public void onMove(int position, float x) {
	}

	/** The front has moved all the way to the right (toRight) or to the left. */
	public void onOpened(int position, boolean toRight) {
	}

	/** The front is back in place; fromRight tells the side it was opened to. */
	public void onClosed(int position, boolean fromRight) {
	}

	/** The adapter's data changed. */
	public void onListChanged() {
	}

	public void onClickFrontView(int position) {
	}

	public void onClickBackView(int position) {
	}

	/** Called for the dismiss action, which the stand-in list does not carry out. */
	public void onDismiss(int[] reverseSortedPositions) {
	}

	/** The swipe mode for this row; -1 keeps the list's own mode. */
	public int onChangeSwipeMode(int position) {
		return -1;
	}
}

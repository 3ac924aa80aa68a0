/*
 * Strategy for one scroll state: each method takes a touch event and the component and returns a
 * boolean result.
 */
package com.gardania.masafi.pulltorefresh;

import android.view.MotionEvent;

public interface ScrollingState {

	public boolean handleMovement(MotionEvent ev, PullToRefreshComponent prc);
	public boolean touchStopped(MotionEvent ev, PullToRefreshComponent prc);
}

package com.gardania.masafi.pulltorefresh;

/**
 * A callback given a pull distance and a flag for whether to act.
 */
public interface OnPullingAction {
	public void handlePull(boolean doAction,int distance);
}

package com.gardania.masafi.pulltorefresh;

/**
 * A callback given a flag saying whether a release is ready.
 */
public interface OnReleaseReady {
	public  void releaseReady(boolean isReady);
}

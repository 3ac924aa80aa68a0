/*
 * A RefreshListener whose two callbacks deliberately do nothing.
 */
package com.gardania.masafi.pulltorefresh;

public class NoRefreshListener implements RefreshListener {
	@Override
	public void doRefresh() {

	}

	@Override
	public void refreshFinished() {

	}
}

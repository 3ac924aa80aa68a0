/*
 * Callback pair a pull-to-refresh component uses to start a refresh and report its end.
 */
package com.gardania.masafi.pulltorefresh;

public interface RefreshListener {
    public void doRefresh();
    public void refreshFinished();
}

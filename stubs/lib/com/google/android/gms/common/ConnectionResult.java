/*
 * Stand-in for com.google.android.gms.common.ConnectionResult of Google Play services, which no
 * package registry serves. It holds only the member the app uses.
 */
package com.google.android.gms.common;

public class ConnectionResult {

	public static final int SUCCESS = 0;

	private ConnectionResult() {
	}
}

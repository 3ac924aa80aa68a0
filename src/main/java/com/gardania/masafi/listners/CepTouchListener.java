/*
 * Callback contract reporting a named event from a source object with any number of extra
 * parameters.
 */
package com.gardania.masafi.listners;

public interface CepTouchListener {
	public void sendTouchPoint(Object source,
			final String eventName, Object... params);
}

/*
 * Frame layout that watches each touch passing through it and tells the hosting
 * SelectLocationActivity when a press starts and when it is released. It still hands every event
 * on to its children, so the wrapped map keeps working.
 */
package com.gardania.masafi.maptouch;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.gardania.masafi.activities.SelectLocationActivity;

public class TouchableWrapper extends FrameLayout {

	private MapInterectionListener updateMapAfterUserInterection;
	private long lastTouched = 0;
	private static final long SCROLL_TIME = 50; // 50 Milliseconds

	public TouchableWrapper(Context context) {
		super(context);
		try {
			// The context must be a SelectLocationActivity; any other context fails this cast, and
			// the error is rethrown with a message naming the requirement.
			updateMapAfterUserInterection = (SelectLocationActivity) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString()
					+ " must implement UpdateMapAfterUserInterection");
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouched = SystemClock.uptimeMillis();
			updateMapAfterUserInterection.onStartInteraction();
			break;

		case MotionEvent.ACTION_UP:
			// Map is settled.
			SystemClock.uptimeMillis();
			// A release always reports false for manual selection and true for updating the pin
			// position.
			updateMapAfterUserInterection.onEndInterection(false, true);
			break;
		}
		// Forwarding to the superclass keeps touches reaching the child views. The wrapper only
		// observes and never consumes an event itself.
		return super.dispatchTouchEvent(ev);
	}
}

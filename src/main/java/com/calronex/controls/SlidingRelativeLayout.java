package com.calronex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose removeDetachedView screens may call: a view that is animating when it is
 * handed over is drawn by this layout until its animation ends (the flying cart icon).
 */
public class SlidingRelativeLayout extends RelativeLayout {

	public SlidingRelativeLayout(Context context) {
		super(context);
	}

	public SlidingRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void removeDetachedView(View child, boolean animate) {
		super.removeDetachedView(child, animate);
	}
}

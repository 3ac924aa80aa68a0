package com.gardania.masafi.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round profile picture of the layouts. It is a RoundedImageView under the name the layouts
 * and screens use.
 */
public class CircularImageView extends RoundedImageView {

	public CircularImageView(Context context) {
		super(context);
	}

	public CircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

package com.gardania.masafi.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog without title or frame that shows the given view at width x height. The theme decides
 * how it appears (the pickers pass R.style.SlidingUpDialog and the display size).
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, View view, int width, int height, boolean isCancelable, int theme) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view, new ViewGroup.LayoutParams(width, height));
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setLayout(width, height);
		setCancelable(isCancelable);
	}
}

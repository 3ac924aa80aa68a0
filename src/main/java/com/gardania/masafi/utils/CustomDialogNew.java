package com.gardania.masafi.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Centred popup for a form: a CustomDialog as wide as the screen allows and as high as the form.
 */
public class CustomDialogNew extends CustomDialog {

	public CustomDialogNew(Context context, View view) {
		super(context, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true,
				android.R.style.Theme_Dialog);
	}
}

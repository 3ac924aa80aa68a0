package com.gardania.masafi.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Single-choice picker over a list of numbers (the quantity pickers of the cart and order
 * lists). A tap hands the chosen number to the listener; the listener dismisses the picker.
 */
public class CustomBuilder {
	private AlertDialog.Builder builder;
	private AlertDialog dialog;

	public interface OnClickListener {
		void onClick(CustomBuilder builder, Object selectedObject);
	}

	/**
	 * An empty title shows no title row.
	 */
	public CustomBuilder(Context context, String title, boolean isCancelable) {
		builder = new AlertDialog.Builder(context);
		if (title != null && !title.equalsIgnoreCase("")) {
			builder.setTitle(title);
		}
		builder.setCancelable(isCancelable);
	}

	/**
	 * The entry whose text equals selected is shown checked. The listener gets the tapped number
	 * as an Integer.
	 */
	public void setSingleChoiceItems(final int[] items, CharSequence selected, final OnClickListener listener) {
		String[] labels = new String[items.length];
		int checkedItem = -1;
		for (int i = 0; i < items.length; i++) {
			labels[i] = String.valueOf(items[i]);
			if (selected != null && labels[i].equals(selected.toString().trim())) {
				checkedItem = i;
			}
		}
		builder.setSingleChoiceItems(labels, checkedItem, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				if (listener != null) {
					listener.onClick(CustomBuilder.this, Integer.valueOf(items[which]));
				}
			}
		});
	}

	public void show() {
		dialog = builder.create();
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}

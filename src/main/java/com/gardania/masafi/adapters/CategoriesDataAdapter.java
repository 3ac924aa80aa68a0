/*
 * Shows one category row for each image resource, using an inflated layout with the category label
 * drawn over the image as its background. Each position indexes both the fixed label array and the
 * image array. The images must therefore follow the label order and number no more than six. Some
 * labels are renamed for display.
 */
package com.gardania.masafi.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardania.masafi.activities.R;
import com.gardania.masafi.common.AppConstants;

public class CategoriesDataAdapter extends BaseAdapter {
	private int productsImages[];
	private Context contexts;

	/**
	 * Category names shown in the list.
	 */
	private String[] producatCategories = { "Water", "Juice", "Wet Wipe","Hygiene","CSD", "Promotions" };
	/**
	 * @param contexts
	 * @param productsImages
	 */
	public CategoriesDataAdapter(Context contexts, int[] productsImages) {
		this.productsImages = productsImages;
		this.contexts = contexts;
	}

	@Override
	public int getCount() {
		// The number of rows follows the image array, not the label array.
		return (productsImages != null && productsImages.length > 0) ? productsImages.length: 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// A new row view is inflated on every call; the recycled view passed in is not reused.
		convertView = LayoutInflater.from(contexts).inflate(R.layout.listview_main_item, null);
		TextView imageView = (TextView) convertView.findViewById(R.id.tvItem);
		imageView.setText(producatCategories[position]);
		// The stored labels "CSD" and "Wet Wipe" are shown as "Sparkling Juice" and "Wet Wipes".
		if (producatCategories[position].equalsIgnoreCase("csd")) {
			imageView.setText("Sparkling Juice");
		} else if (producatCategories[position].equalsIgnoreCase("WET WIPE")) {
			imageView.setText("Wet Wipes");
		}
		imageView.setTypeface(AppConstants.Raleway_Bold);
		convertView.setBackgroundResource(productsImages[position]);

		return convertView;
	}
}

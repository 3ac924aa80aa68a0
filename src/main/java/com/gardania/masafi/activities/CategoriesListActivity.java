/*
 * Dashboard that lists the product categories through CategoriesDataAdapter and, on a row tap,
 * records a touch point with the current position, saves the chosen index and menu row to
 * preferences, and opens ProductsDetailsActivity. onResume starts the tracking session whose
 * points BaseActivity.onPause later sends or stores.
 */
package com.gardania.masafi.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gardania.masafi.adapters.CategoriesDataAdapter;
import com.gardania.masafi.utils.MasafiPreferences;

/**
 * The dashboard: the product categories in the order of strHeader. A row opens the products of
 * that category.
 */
public class CategoriesListActivity extends BaseActivity {
	private ListView lvCategories;
	/**
	 * Row backgrounds handed to the adapter, one per category in strHeader order.
	 */
	private int[] rowBackgrounds = { R.drawable.bg_catalogue, R.drawable.img_nav_food,
			R.drawable.img_nav_wet_wipes, R.drawable.img_nav_hyg, R.drawable.header, R.drawable.header_bg };

	@Override
	public void initialise() {
		tvMiddleText.setText("Products");
		llTopLayout.setBackgroundResource(R.drawable.header);
		LinearLayout llCategories = (LinearLayout) inflater.inflate(R.layout.categories_list, null);
		llMiddleLayout.addView(llCategories, baseLayoutParams);
		lvCategories = (ListView) llCategories.findViewById(R.id.lvCategories);
		lvCategories.setAdapter(new CategoriesDataAdapter(this, rowBackgrounds));
		lvCategories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes strHeadercep, so the adapter's rows must follow the order
				// of its six names.
				cepTracking.trackTouchPoint("CATEGORIES", strHeadercep[position], "arglist", "Latitude,"
						+ getCurrentLatLang().latitude + ",Longitude," + getCurrentLatLang().longitude, "", "");
				// The product screens read the index both from the preference and from the extra.
				MasafiPreferences.saveSelectedProductIndex(CategoriesListActivity.this, position);
				MasafiPreferences.saveChosenMenuItem(CategoriesListActivity.this, R.id.llmenuproducts);
				Intent intent = new Intent(CategoriesListActivity.this, ProductsDetailsActivity.class);
				intent.putExtra("selectedIndex", position);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after super.onResume and starts the track that the base onPause sends or stores.
		cepTracking.startTrack(getString(R.string.app_name), MasafiPreferences.getLoginUserName(this), MasafiPreferences.getMobileNo(this));
	}
}

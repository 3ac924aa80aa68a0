/*
 * Feeds a sectioned list with one section per entry of AllProductsDO.allProductDetails and one row
 * per ItemDO in that entry's vecItemDOs. Each section header takes its title and background from
 * two fixed five-entry arrays, indexed by section. Each row shows a product with a checkbox. The
 * checkbox writes its state straight into the row's ItemDO, so selection lives in the data objects
 * and survives view recycling. getSelectedProducts reads those flags back, and refresh swaps the
 * whole data set and redraws.
 */
package com.gardania.masafi.pinnedlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardania.masafi.activities.R;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.AllProductsDO;
import com.gardania.masafi.dataobjects.ItemDO;

import java.text.DecimalFormat;
import java.util.Vector;

public class TestSectionedAdapter extends SectionedBaseAdapter {
	/**
	 * Product Categories Manual list.
	 */
	private String[] producatCategories = { "Water", "Juice",
			"Wet Wipes", "Hygiene", "csd" };
	/**
	 * Indexed by section number alongside producatCategories, so both arrays must stay the same
	 * length and in the same order.
	 */
	private int[] producatCategoriesColor = {
			R.drawable.header, R.drawable.img_nav_food,
			R.drawable.img_nav_wet_wipes, R.drawable.img_nav_hyg,
			R.drawable.header };
	/**
	 * Class member variable of type AllProductsDO.
	 */
	private AllProductsDO AllProductsDO = new AllProductsDO();


	/**
	 * @param allProductsDO - AllProductsDO
	 */
	public TestSectionedAdapter(AllProductsDO allProductsDO) {
		// Replaces the empty default object. A null argument is stored as is and fails at the
		// first getSectionCount call.
		AllProductsDO = allProductsDO;

	}

	/* (non-Javadoc)
	* @see com.gardania.masafi.pinnedlist.SectionedBaseAdapter#getItem(int, int)
	*/
	@Override
	public Object getItem(int section, int position) {
		return null;
	}

	public void refresh(AllProductsDO AllProductsDO){
		// Selection flags belong to the ItemDO objects, so a new data object starts with whatever
		// isChecked values its items carry.
		this.AllProductsDO=AllProductsDO;
		this.notifyDataSetChanged();
	}
	/* (non-Javadoc)
	 * @see com.gardania.masafi.pinnedlist.SectionedBaseAdapter#getItemId(int, int)
	 */
	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.gardania.masafi.pinnedlist.SectionedBaseAdapter#getSectionCount()
	 */
	@Override
	public int getSectionCount() {
		return AllProductsDO.allProductDetails.size();
	}

	/* (non-Javadoc)
	 * @see com.gardania.masafi.pinnedlist.SectionedBaseAdapter#getCountForSection(int)
	 */
	@Override
	public int getCountForSection(int section) {
		return AllProductsDO.allProductDetails.get(section).vecItemDOs.size();
	}

	/* (non-Javadoc)
	 * @see com.gardania.masafi.pinnedlist.SectionedBaseAdapter#getItemView(int, int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {

		// Captured as final so the click listener below updates this exact item, even though the
		// row view may later be reused for another one.
		final ItemDO obj = AllProductsDO.allProductDetails.get(section).vecItemDOs
				.get(position);
		final ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = (View) inflater.inflate(
					R.layout.recurring_product_cell_new, null);

			holder = new ViewHolder();
			holder.tvQuantity = (TextView) convertView
					.findViewById(R.id.tvQuantity);
			holder.tvQuantityLabel = (TextView) convertView
					.findViewById(R.id.tvQuantityLabel);
			holder.tvItemHeader = (TextView) convertView
					.findViewById(R.id.tvItemHeader);
			holder.tvItemTitle = (TextView) convertView
					.findViewById(R.id.tvItemTitle);
			holder.llMiddle = (LinearLayout) convertView
					.findViewById(R.id.llMiddle);
			holder.tvbubbleupdate = (TextView) convertView
					.findViewById(R.id.tvbubbleupdate);
			holder.ivEye = (ImageView) convertView.findViewById(R.id.ivEye);
			holder.ivCart = (ImageView) convertView.findViewById(R.id.ivCart);
			holder.ivOne = (ImageView) convertView.findViewById(R.id.ivOne);
			holder.tvNoOfItems = (TextView) convertView
					.findViewById(R.id.tvNoOfItems);
			holder.chkProduct = (CheckBox) convertView
					.findViewById(R.id.chkProduct);
			// Caches the looked-up child views on the row, so a recycled row skips findViewById
			// calls.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvNoOfItems.setVisibility(View.GONE);
		holder.ivEye.setVisibility(View.GONE);
		// A new listener is set on every bind, because a recycled row must write to the item it
		// now shows and not to the item it showed before.
		holder.chkProduct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox ch = (CheckBox) v;
				// By the time onClick runs, the click has already toggled the checkbox, so this
				// simply copies its new state into the item.
				if (ch.isChecked()==false) {
					ch.setChecked(false);
					obj.isChecked = false;
				} else {
					ch.setChecked(true);
					obj.isChecked = true;
				}
				
			}
		});
		holder.tvItemTitle.setText(obj.CategoryName);
		holder.tvItemHeader.setText(obj.Alias);
		holder.tvQuantity.setText(roundFormat(obj.PRICECASES.toLowerCase()));
		if (obj.Unit != null && !obj.Unit.equalsIgnoreCase("")) {
			holder.tvQuantityLabel.setText(obj.Unit.toLowerCase());
		} else {
			holder.tvQuantityLabel.setText("");
		}
		holder.tvNoOfItems.setText("" + obj.UnitPerCase);
		holder.tvQuantity.setTypeface(AppConstants.HelveticaNeueLTStd_Lt_1);
		holder.tvQuantityLabel.setTypeface(AppConstants.Raleway_Medium);
		holder.tvItemHeader.setTypeface(AppConstants.Raleway_Regular);
		holder.tvItemTitle.setTypeface(AppConstants.Raleway_Regular);
		holder.tvNoOfItems.setTypeface(AppConstants.HelveticaNeueLTStd_Lt_1);

		// Restores the item's own state on a recycled row. setChecked does not fire the
		// OnClickListener, so this does not write back into the item.
		holder.chkProduct.setChecked(obj.isChecked);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends a click anywhere on the row to the checkbox. performClick toggles the box
				// and then runs the listener above.
				holder.chkProduct.performClick();
				
			}
		});
		return convertView;

	}



	/* (non-Javadoc)
	 * @see com.gardania.masafi.pinnedlist.SectionedBaseAdapter#getSectionHeaderView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		LinearLayout layout = null;


		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflator.inflate(R.layout.header_item, null);
		} else {
			layout = (LinearLayout) convertView;
		}
		TextView tv = (TextView) layout.findViewById(R.id.textItem);
		// Valid only for sections 0 to 4. A sixth section would index past both arrays.
		tv.setText(producatCategories[section]);

		layout.setBackgroundResource(producatCategoriesColor[section]);

		if(producatCategories[section].equalsIgnoreCase("csd")){
			// The raw category "csd" is shown with a friendlier display label.
			tv.setText("Sparkling Juice");
		}
		else if(producatCategories[section].equalsIgnoreCase("WET WIPE")){
			tv.setText("Wet Wipes");
		}
		tv.setTypeface(AppConstants.Raleway_Bold);

		return layout;

	}

	public String roundFormat(String price) {
		// The two required decimal places are padded with zeros and the integer digits are
		// optional, so 12.5 becomes "12.50" and 0.5 becomes ".50". The default locale sets the
		// decimal separator.
		String pattern = "####.00";
		DecimalFormat formatter = new DecimalFormat(pattern);
		// Throws NumberFormatException on text that is not a number, and that error propagates out
		// of getItemView.
		double amount = Double.parseDouble(price);

		String stringUntilInDecimal = formatter.format(amount);
		return stringUntilInDecimal;

	}

	/**
	 * Class ViewHolder.
	 */
	static class ViewHolder {
		/**
		 * TextView used for header.
		 */
		public TextView tvItemHeader;
		/**
		 *  TextView used for description.
		 */
		public TextView tvItemTitle;
		/**
		 * LinearLayout used for UI.
		 */
		public LinearLayout llMiddle;
		/**
		 * TextView used for Cart Count.
		 */
		public TextView tvbubbleupdate;
		public ImageView ivEye;
		/**
		 * TextView used for No of items.
		 */
		public TextView tvNoOfItems;
		/**
		 * ImageView used for Cart.
		 */
		public ImageView ivCart;
		/**
		 * TextView used for number.
		 */
		public TextView tvQuantity;
		/**
		 * TextView used for Quantity label.
		 */
		public TextView tvQuantityLabel;
		/**
		 * CheckBox used to select the product.
		 */
		public CheckBox chkProduct;
		/**
		 * ImageView used for number.
		 */
		public ImageView ivOne;
	}
	

	/**
	 * Collects all checked items of every section.
	 */
	public Vector<ItemDO> getSelectedProducts(){

		// Walks sections in order and rows in order within each section. The result holds the same
		// ItemDO objects, not copies, and is empty when nothing is checked.
		Vector<ItemDO> prds=new Vector<ItemDO>();
		for (int i = 0; i < AllProductsDO.allProductDetails.size(); i++) {
			for (int j = 0; j < AllProductsDO.allProductDetails.get(i).vecItemDOs.size(); j++) {
				if (AllProductsDO.allProductDetails.get(i).vecItemDOs.get(j).isChecked) {
					prds.add(AllProductsDO.allProductDetails.get(i).vecItemDOs.get(j));
				}
			}
		}
		return prds;
	}
}

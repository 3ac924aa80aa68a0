/*
 * Fills a list of customer sites, each row showing a place name, one address line and the city
 * taken from a CustomerLoginDO. getView picks the first non-empty address field and the first
 * non-empty name field, falling back to "N/A" when none has text. refresh swaps in a new list and
 * redraws the rows.
 */
package com.gardania.masafi.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardania.masafi.activities.R;
import com.gardania.masafi.dataobjects.CustomerLoginDO;

import java.util.ArrayList;
import java.util.Locale;

public class MapListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CustomerLoginDO> arrList;

	public MapListAdapter(Context context, ArrayList<CustomerLoginDO> arrList) {
		this.context = context;
		this.arrList = arrList;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
		return arrList != null && arrList.size() > 0 ? arrList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Only a newly inflated row looks up its three text views; a recycled row reuses the
		// holder kept in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.map_list_cell, null);
			viewHolder = new ViewHolder();

			viewHolder.tvPlace = (TextView) convertView
					.findViewById(R.id.tvPlace);
			viewHolder.tvContactName = (TextView) convertView
					.findViewById(R.id.tvContactName);
			viewHolder.tvCity = (TextView) convertView
					.findViewById(R.id.tvCity);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		
		CustomerLoginDO loginDO = arrList.get(position);
		String address="N/A",place="N/A";
		// Address fields are tried in the order Address2, Address3, Address4, and a field counts
		// only when it is non-null and non-empty. Example: Address2 empty and Address3 "Block 5"
		// shows "Block 5"; all three empty or null leaves "N/A".
		if (loginDO.Address2 != null
				&& !loginDO.Address2.equalsIgnoreCase("")) {
			address = loginDO.Address2;
		} else if (loginDO.Address3 != null
				&& !loginDO.Address3.equalsIgnoreCase("")) {
			address = loginDO.Address3;
		}else if (loginDO.Address4 != null
				&& !loginDO.Address4.equalsIgnoreCase("")) {
			address = loginDO.Address4;
		}
		
		// SiteName is preferred over CustomerName; if both are empty the row shows "N/A".
		if (!loginDO.SiteName.equalsIgnoreCase("")) {
			place = loginDO.SiteName;
		}else if (!loginDO.CustomerName.equalsIgnoreCase("")) {
			place = loginDO.CustomerName;
		}
		
		viewHolder.tvPlace.setText(place);
		viewHolder.tvContactName.setText(address);
		// The city is shown with a fixed label prefix and no fallback.
		viewHolder.tvCity.setText("City : "+loginDO.City);
		return convertView;
	}

	public void refresh(ArrayList<CustomerLoginDO> _arrList) {

		// Keeps the caller's list reference, so later changes the caller makes to that list show
		// up on the next redraw.
		arrList = _arrList;
		notifyDataSetChanged();
	}

	/**
	 * Splits on single whitespace characters and rebuilds each word with its first letter
	 * upper-cased and the rest lower-cased, each word preceded by a space. Example: "dubai marina"
	 * becomes " Dubai Marina", with a leading space.
	 */
	private String convertCAPS(String string) {
		String[] arr = string.split("\\s");
		String temp = "";
		for (int i = 0; i < arr.length; i++) {
			char test = Character.toUpperCase(arr[i].charAt(0));
			temp += " " + test
					+ arr[i].substring(1, arr[i].length()).toLowerCase(Locale.US);
		}
		return temp;
	}

	private class ViewHolder {
		private ImageView ivarow;
		private ImageView ivarowbottom;
		private TextView tvPlace;
		private TextView tvContactName;
		private TextView tvCity;
		private TextView tvorderStatus;
		private TextView tvorderLable;
		private TextView tvorderno;
		private TextView tvorderdetails;
		private TextView tvtrackmyorder;
		private TextView tvcancelorder;
		private View vw_orderstatus;
		private View vwstatus1;
		private View vwline;
		private RelativeLayout rllayout;
		private RelativeLayout rlsubtask;
		private LinearLayout llorder;
	}

}

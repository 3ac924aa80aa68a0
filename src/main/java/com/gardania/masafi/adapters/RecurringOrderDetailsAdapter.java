/*
 * Shows recurring order items in recurring_order_details_cell rows: order number, item code,
 * description and quantity. The list is null, so the count is 0, until refresh supplies one and
 * redraws.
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
import com.gardania.masafi.dataobjects.RecurringOrderItem;

import java.util.ArrayList;

public class RecurringOrderDetailsAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<RecurringOrderItem> arrOrder;

	public RecurringOrderDetailsAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null or empty list both give 0 rows.
		return arrOrder != null && arrOrder.size() > 0 ? arrOrder.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getView is only called when getCount is positive, so arrOrder has been set by refresh by
		// this point.
		final RecurringOrderItem obj = arrOrder.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflates the row and caches its six text views in a holder stored as the row's tag,
			// so recycled rows reuse the lookups.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.recurring_order_details_cell, null);

			holder.tvOrderNo = (TextView) convertView
					.findViewById(R.id.tvOrderNo);
			holder.tvitemCode = (TextView) convertView
					.findViewById(R.id.tvitemCode);
			holder.tvitemdescription = (TextView) convertView
					.findViewById(R.id.tvitemdescription);
			holder.tvQuantity = (TextView) convertView
					.findViewById(R.id.tvQuantity);
			holder.tvLabelQuantity = (TextView) convertView
					.findViewById(R.id.tvLabelQuantity);
			holder.tvLabelOrderNo = (TextView) convertView
					.findViewById(R.id.tvLabelOrderNo);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Typefaces are reapplied on every bind, to recycled rows as well as new ones.
		holder.tvOrderNo.setTypeface(AppConstants.HelveticaLTStd_Roman_1);
		holder.tvitemCode.setTypeface(AppConstants.HelveticaLTStd_Roman_1);
		holder.tvitemdescription
				.setTypeface(AppConstants.HelveticaLTStd_Roman_1);
		holder.tvQuantity.setTypeface(AppConstants.HelveticaLTStd_Roman_1);
		// The two label views get only a typeface; their text comes from the layout.
		holder.tvLabelQuantity.setTypeface(AppConstants.HelveticaLTStd_Roman_1);
		holder.tvLabelOrderNo.setTypeface(AppConstants.HelveticaLTStd_Roman_1);

		holder.tvOrderNo.setText(obj.BLASE_ORDER_NO);
		holder.tvitemCode.setText(obj.ITEM_CODE);
		holder.tvitemdescription.setText(obj.ITEM_DESCRIPTION);
		// ORDER_QUANTITY is passed straight to setText.
		holder.tvQuantity.setText(obj.ORDER_QUANTITY);

		return convertView;
	}

	public void refresh(ArrayList<RecurringOrderItem> arrOrder) {
		// Stores the list by reference, so later changes to it show only after another
		// notifyDataSetChanged.
		this.arrOrder = arrOrder;

		notifyDataSetChanged();
	}

	public void refreshAdapter(int pos) {

		notifyDataSetChanged();
	}

	private class ViewHolder {

		private TextView tvitemCode,tvitemdescription,tvQuantity,tvLabelQuantity,tvLabelOrderNo,tvOrderNo;

	}
}

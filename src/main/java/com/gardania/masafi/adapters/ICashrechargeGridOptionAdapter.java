/*
 * Backs a grid of recharge amount options in which one cell is ticked at a time. getView shows
 * each option's amount on alternating backgrounds and ticks the cell whose index equals pos. A tap
 * on a cell is forwarded to its check box, whose listener moves pos to that cell, redraws the grid
 * and reports the new index through UpdateAmountListener. getSelectedContacts then reads the
 * option at pos, so callers get the last tapped option, or the first one if none was tapped.
 */
package com.gardania.masafi.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardania.masafi.activities.R;
import com.gardania.masafi.common.CustomCheckBox;
import com.gardania.masafi.dataobjects.ICashRechargeOptionDO;
import com.gardania.masafi.listners.UpdateAmountListener;

import java.util.Vector;

public class ICashrechargeGridOptionAdapter extends BaseAdapter {
	private Context context;
	private Vector<ICashRechargeOptionDO> vecICashRechargeOption;
	private UpdateAmountListener amountListener;
	/**
	 * Index of the ticked option; starting at 0 makes the first option show as checked before any
	 * tap.
	 */
	private int pos = 0;

	public ICashrechargeGridOptionAdapter(Context context,
			Vector<ICashRechargeOptionDO> vecICashRechargeOption,
			UpdateAmountListener amountListener) {
		this.context = context;
		this.vecICashRechargeOption = vecICashRechargeOption;
		this.amountListener=amountListener;
	}

	@Override
	public int getCount() {
		// A null vector and an empty vector both give zero cells, so getView is never asked for a
		// position.
		return vecICashRechargeOption != null && vecICashRechargeOption.size() > 0 ? vecICashRechargeOption
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index itself, not the option object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		ICashRechargeOptionDO cashLogDCO = vecICashRechargeOption.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.icash_recharge_grid_cell, null);

			viewHolder.tvTopupBlue = (TextView) convertView
					.findViewById(R.id.tvTopupBlue);
			viewHolder.ivBlueCheck = (CustomCheckBox) convertView
					.findViewById(R.id.ivBlueCheck);
			viewHolder.llMainGrid = (LinearLayout) convertView
					.findViewById(R.id.llMainGrid);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvTopupBlue.setText(cashLogDCO.amount
				+ "");

		// Backgrounds alternate by index, e.g. cells 0, 2 and 4 use merin_bg while 1, 3 and 5 use
		// blue_bg_new.
		if (position % 2 == 0) {
			viewHolder.llMainGrid.setBackgroundResource(R.drawable.merin_bg);
		}else{
			viewHolder.llMainGrid.setBackgroundResource(R.drawable.blue_bg_new);
		}
		if (position == pos) {
			viewHolder.ivBlueCheck.setChecked(true);
		} else {

			viewHolder.ivBlueCheck.setChecked(false);
		}
		viewHolder.llMainGrid.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {

				// Routes a tap anywhere on the cell through the check box, so both take the same
				// selection path.
				viewHolder.ivBlueCheck.performClick();
			}
		});

		viewHolder.ivBlueCheck
				.setOnCheckedChangeListener(new CustomCheckBox.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CustomCheckBox view,
							boolean isChecked) {
						// Takes the tapped cell whether the box became checked or unchecked,
						// redraws so the previously ticked cell clears, and only then tells the
						// listener the new index.
						pos = position;
						notifyDataSetChanged();
						amountListener.updateAmount(pos);
					}
				});
		return convertView;
	}

	private class ViewHolder {
		public TextView tvTopupBlue;
		public TextView tvTopupRed;
		private CustomCheckBox ivBlueCheck;
		public LinearLayout llMainGrid;

	}

	/**
	 * Returns the option at pos, so it needs a non-empty vector; with the default pos of 0 that is
	 * the first option.
	 */
	public ICashRechargeOptionDO getSelectedContacts() {
		ICashRechargeOptionDO contactsDO = vecICashRechargeOption.get(pos);
		return contactsDO;
	}

}

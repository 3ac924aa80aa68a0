/*
 * Fills a list with iCash transaction log entries from a Vector, one recycled row per entry,
 * showing the formatted date, code, type, site, bonus and amount. getItem and getItemId return
 * only the position, so callers must look up entries in their own Vector.
 */
package com.gardania.masafi.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardania.masafi.activities.BaseActivity;
import com.gardania.masafi.activities.R;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.ICashLogDCO;
import com.gardania.masafi.utils.StringUtils;

import java.util.Vector;

public class ICashHistoryAdapter extends BaseAdapter{
	private Context context;
	private Vector<ICashLogDCO> vecILogDCOs;

	public ICashHistoryAdapter(Context context, Vector<ICashLogDCO> vecILogDCOs) {
		this.context = context;
		this.vecILogDCOs = vecILogDCOs;
	}

	@Override
	public int getCount() {
		// A null or empty Vector gives an empty list.
		return vecILogDCOs != null && vecILogDCOs.size() > 0 ? vecILogDCOs
				.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ICashLogDCO mICashLogDCO = vecILogDCOs.get(position);
		// Rows are inflated only when there is no recycled view, so every field must be set again
		// below to replace the previous entry's values.
		if (convertView == null) {
			convertView = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.icash_history_cell, null);
		}

		TextView tvDate=(TextView)convertView.findViewById(R.id.tvDate);
		TextView tvCode=(TextView)convertView.findViewById(R.id.tvCode);
		TextView tvType=(TextView)convertView.findViewById(R.id.tvType);
		TextView tvSite=(TextView)convertView.findViewById(R.id.tvSite);
		TextView tvTotalAmount=(TextView)convertView.findViewById(R.id.tvTotalAmount);
		TextView tvBonus=(TextView)convertView.findViewById(R.id.tvBonus);

        ((BaseActivity)context).setFontOrTypeface((LinearLayout)convertView, AppConstants.Raleway_Bold);
        
        tvDate.setTypeface(AppConstants.Raleway_Regular);
        tvCode.setTypeface(AppConstants.Raleway_Regular);
        tvType.setTypeface(AppConstants.Raleway_Regular);
        tvSite.setTypeface(AppConstants.Raleway_Regular);
        tvTotalAmount.setTypeface(AppConstants.Raleway_Regular);
        tvBonus.setTypeface(AppConstants.Raleway_Regular);
        
        tvDate.setText(StringUtils.GetRequiredDateAndTimeFormat(mICashLogDCO.TrxDate));
        tvCode.setText(mICashLogDCO.TrxCode);
        tvType.setText(mICashLogDCO.TrxType);
        tvSite.setText(mICashLogDCO.Site);
        tvBonus.setText(mICashLogDCO.Bonus);
        String TotalAmount=mICashLogDCO.TotalAmount;
        // Removes every minus sign, so debits show as a positive value; for example, "-50.00" is
        // shown as "50.00".
        if(mICashLogDCO.TotalAmount.contains("-"))
        {
        	TotalAmount=TotalAmount.replace("-", "");
        }
        tvTotalAmount.setText(TotalAmount);
        
		return convertView;
	}
	

}

/*
 * Fills a list with iCash transaction log entries, one recycled row per entry. Each row shows a
 * date, order number, an icon and message chosen by transaction type, the amount in AED and an
 * optional bonus line. getItem and getItemId return the position, not the entry.
 */
package com.gardania.masafi.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardania.masafi.activities.BaseActivity;
import com.gardania.masafi.activities.R;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.ICashLogDCO;
import com.gardania.masafi.utils.StringUtils;

import java.util.Vector;

public class ICashHistoryNewAdapter extends BaseAdapter{
	private Context context;
	private Vector<ICashLogDCO> vecILogDCOs;

	public ICashHistoryNewAdapter(Context context, Vector<ICashLogDCO> vecILogDCOs) {
		this.context = context;
		this.vecILogDCOs = vecILogDCOs;
	}

	@Override
	public int getCount() {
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
		// Recycled rows are reused as they are, so each field is overwritten below, including the
		// cleared bonus and icon.
		if (convertView == null) {
			convertView = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.icash_history_cell_new, null);
		}

		TextView tvDate=(TextView)convertView.findViewById(R.id.tvDate);
		TextView tvOrderNo=(TextView)convertView.findViewById(R.id.tvOrderNo);
		TextView tvMsg=(TextView)convertView.findViewById(R.id.tvMsg);
		TextView tvAED=(TextView)convertView.findViewById(R.id.tvAED);
		TextView tvBonus=(TextView)convertView.findViewById(R.id.tvBonus);
		ImageView ivICashType=(ImageView)convertView.findViewById(R.id.ivICashType);

        ((BaseActivity)context).setFontOrTypeface((LinearLayout)convertView, AppConstants.Raleway_Bold);
        
        tvDate.setTypeface(AppConstants.Raleway_Regular);
        tvDate.setTypeface(AppConstants.Raleway_Regular);
        tvOrderNo.setTypeface(AppConstants.Raleway_Regular);
        tvMsg.setTypeface(AppConstants.Raleway_Regular);
        tvAED.setTypeface(AppConstants.Raleway_Bold);
        tvBonus.setTypeface(AppConstants.Raleway_Regular);
        
        tvDate.setText(StringUtils.GetRequiredDateAndTimeFormat(mICashLogDCO.TrxDate));
        tvOrderNo.setText("Order No.  " +mICashLogDCO.TrxCode);
        
        // Clears the recycled row's background before one of the two icons is set.
        ivICashType.setBackgroundResource(0);
        // Only "Recharge", in any letter case, gets the recharge icon and message; every other
        // type is shown as a payment.
        if(mICashLogDCO.TrxType.equalsIgnoreCase("Recharge"))
        {
        	ivICashType.setBackgroundResource(R.drawable.ic_recharge);
        	tvMsg.setText("Your recharge was successfull.");
        }
        else
		{
        	ivICashType.setBackgroundResource(R.drawable.ic_payment);
        	tvMsg.setText("Your payment was successfull.");
		}
        String TotalAmount=mICashLogDCO.TotalAmount;
        // Removes every minus sign before " AED" is added; for example, "-120" is shown as "120
        // AED".
        if(mICashLogDCO.TotalAmount.contains("-"))
        {
        	TotalAmount=TotalAmount.replace("-", "");
        }
        tvAED.setText(TotalAmount+" AED");
        
        // Bonus must be a plain integer string; Integer.parseInt throws NumberFormatException for
        // values such as "2.5" or an empty string.
        if(Integer.parseInt(mICashLogDCO.Bonus)>0)
		{
        	tvBonus.setText("BONUS("+mICashLogDCO.Bonus+" AED)");
		}
		else
		{
			// Sets empty text so a recycled row does not keep the previous entry's bonus.
			tvBonus.setText("");
		}
        
		return convertView;
	}
	

}

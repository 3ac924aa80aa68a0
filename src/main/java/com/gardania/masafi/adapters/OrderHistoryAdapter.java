/*
 * Lists a customer's orders as rows showing status, order number, date and amount, where at most
 * one row is expanded to reveal its action buttons. The orders arrive through refresh, and the
 * expanded row is held in pos, which refreshAdapter changes before redrawing. getView shows the
 * sub-panel, down arrow and gray background only on that row. Each order's status code picks the
 * colours, label and which buttons appear. The buttons report the tap through CepTouchListener
 * before opening order details, opening tracking or showing a call-to-cancel dialog.
 */
package com.gardania.masafi.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardania.masafi.activities.BaseActivity;
import com.gardania.masafi.activities.OrderDetailsActivity;
import com.gardania.masafi.activities.R;
import com.gardania.masafi.activities.TrackOrderActivity;
import com.gardania.masafi.businesslayer.OrderHistoryBusinessLayer;
import com.gardania.masafi.calender.CalendarUtils;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.OrderDO;
import com.gardania.masafi.listners.CepTouchListener;

import java.util.ArrayList;

public class OrderHistoryAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<OrderDO> arrOrder;
	/**
	 * Position of the expanded row; -1 means every row is collapsed, which is also the starting
	 * state.
	 */
	private int pos=-1;
	private CepTouchListener cepTouchListener;
	
	/**
	 * The order list is not supplied here, so until refresh is called getCount returns 0 and
	 * nothing is drawn.
	 */
	public OrderHistoryAdapter(Context context,CepTouchListener cepTouchListener) {
		this.context = context;
		this.cepTouchListener=cepTouchListener;
	}
	
	@Override
	public int getCount() {
		return arrOrder != null && arrOrder.size() > 0 ? arrOrder.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null and 0 for every position, so callers cannot look orders up through these
		// two methods; getView reads arrOrder directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		final OrderDO obj = arrOrder.get(position);
		OrderHistoryBusinessLayer obh=new OrderHistoryBusinessLayer(context);
		obh.getOrderHistoryDetails(obj.BLASE_ORDER_NO);
		if (convertView == null) {
			viewHolder=new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.order_history_cell, null);
			viewHolder.vwline=(View) convertView.findViewById(R.id.vwline);
			viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			viewHolder.rllayout = (RelativeLayout) convertView.findViewById(R.id.rllayout);
			viewHolder.tvAED = (TextView) convertView.findViewById(R.id.tvAED);
			viewHolder.tvorderStatus = (TextView) convertView.findViewById(R.id.tvorderStatus);
			viewHolder.tvorderLable = (TextView) convertView.findViewById(R.id.tvorderLable);
			viewHolder.tvorderno = (TextView) convertView.findViewById(R.id.tvorderno);
			viewHolder.ivarow = (ImageView) convertView.findViewById(R.id.ivarow);
			viewHolder.ivarowbottom = (ImageView) convertView.findViewById(R.id.ivarowbottom);
			viewHolder.tvorderdetails=(TextView) convertView.findViewById(R.id.tvorderdetails);
			viewHolder.tvtrackmyorder=(TextView) convertView.findViewById(R.id.tvtrackmyorder);
			viewHolder.tvcancelorder=(TextView) convertView.findViewById(R.id.tvcancelorder);
			viewHolder.vw_orderstatus=convertView.findViewById(R.id.vwstatus);
			viewHolder.vwstatus1=convertView.findViewById(R.id.vwstatus1);
			viewHolder.rlsubtask=(RelativeLayout) convertView.findViewById(R.id.rlsubtask);
			viewHolder.llorder=(LinearLayout) convertView.findViewById(R.id.llorder);
			// Fonts are set only when the row is inflated, because they stay on the view when it
			// is recycled.
			viewHolder.tvorderStatus.setTypeface(AppConstants.Raleway_Bold);
			viewHolder.tvorderLable.setTypeface(AppConstants.Raleway_Bold);
			viewHolder.tvorderno.setTypeface(AppConstants.HelveticaLTStd_Roman_1);
			viewHolder.tvDate.setTypeface(AppConstants.HelveticaLTStd_Roman_1);
			viewHolder.tvAED.setTypeface(AppConstants.HelveticaLTStd_Roman_1);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// Both branches set every view they touch, so a recycled row that was expanded is fully
		// collapsed again when it is bound to another position.
		if (position==pos) {
			viewHolder.ivarow.setVisibility(View.GONE);
			viewHolder.ivarowbottom.setVisibility(View.VISIBLE);
			viewHolder.rlsubtask.setVisibility(View.VISIBLE);
			viewHolder.rllayout.setBackgroundColor(context.getResources().getColor(R.color.light_light_gray));
			viewHolder.vwline.setVisibility(View.VISIBLE);
		}else{
			viewHolder.rlsubtask.setVisibility(View.GONE);
			viewHolder.ivarow.setVisibility(View.VISIBLE);
			viewHolder.ivarowbottom.setVisibility(View.GONE);
			viewHolder.rllayout.setBackgroundColor(context.getResources().getColor(R.color.white_color));
			viewHolder.vwline.setVisibility(View.GONE);
		}
		String str_status="";
		// Status codes map as D to delivered, CA to cancelled and E to pending; all three show the
		// details button and hide tracking, and only pending shows the cancel button. Any other
		// code leaves the status text empty.
		if (obj.OrderStatus.equalsIgnoreCase("D")) {
			viewHolder.vw_orderstatus.setBackgroundColor(context.getResources().getColor(R.color.delivered_status_color));
			viewHolder.vwstatus1.setBackgroundColor(context.getResources().getColor(R.color.delivered_status_color));
			viewHolder.tvorderStatus.setTextColor(context.getResources().getColor(R.color.delivered_status_color));
			viewHolder.tvorderdetails.setVisibility(View.VISIBLE);
			viewHolder.tvtrackmyorder.setVisibility(View.GONE);
			viewHolder.tvcancelorder.setVisibility(View.GONE);
			str_status="DELIVERED";
		}else if(obj.OrderStatus.equalsIgnoreCase("CA")){
			viewHolder.vw_orderstatus.setBackgroundColor(context.getResources().getColor(R.color.cancelled_status_color));
			viewHolder.vwstatus1.setBackgroundColor(context.getResources().getColor(R.color.cancelled_status_color));
			viewHolder.tvorderStatus.setTextColor(context.getResources().getColor(R.color.cancelled_status_color));
			viewHolder.tvorderdetails.setVisibility(View.VISIBLE);
			viewHolder.tvtrackmyorder.setVisibility(View.GONE);
			viewHolder.tvcancelorder.setVisibility(View.GONE);
			str_status="CANCELLED";
		}else if(obj.OrderStatus.equalsIgnoreCase("E")){
			viewHolder.vw_orderstatus.setBackgroundColor(context.getResources().getColor(R.color.pending_status_color));
			viewHolder.vwstatus1.setBackgroundColor(context.getResources().getColor(R.color.pending_status_color));
			viewHolder.tvorderStatus.setTextColor(context.getResources().getColor(R.color.pending_status_color));
			viewHolder.tvorderdetails.setVisibility(View.VISIBLE);
			viewHolder.tvtrackmyorder.setVisibility(View.GONE);
			viewHolder.tvcancelorder.setVisibility(View.VISIBLE);
			str_status="PENDING";
		}
		
		viewHolder.tvorderStatus.setText(str_status);
		viewHolder.tvorderLable.setText("Order# ");
		viewHolder.tvorderno.setText(obj.BLASE_ORDER_NO);
		viewHolder.tvDate.setText(CalendarUtils.changeFormatFromScreen(obj.ORDER_DATE));
		viewHolder.tvAED.setText(obj.InvoiceAmount+" AED");
		// Stores the row position on llorder so the details click handler can recover it from the
		// button's parent.
		viewHolder.llorder.setTag(position);
		viewHolder.rllayout.setTag(R.string.list_open, "true");
		viewHolder.rllayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sub-panel's visibility decides the toggle: a collapsed row becomes the
				// expanded one and any other row closes, while an expanded row collapses all rows.
				// Example: with row 2 open, tapping row 5 sets pos to 5; tapping row 5 again sets
				// pos to -1.
				if (viewHolder.rlsubtask.getVisibility()!=View.VISIBLE) {
					viewHolder.rllayout.setTag(R.string.list_open, "false"); 
					refreshAdapter(position);
						
				}else{
					refreshAdapter(-1);
					viewHolder.rllayout.setTag(R.string.list_open, "true"); 
				}
				
			}
		});
		viewHolder.tvorderdetails.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cepTouchListener.sendTouchPoint(obj,"Order Details");
				// Reads the position from the parent's tag rather than the captured position, so
				// the details button must sit directly inside the LinearLayout tagged above. The
				// whole list plus that index go to OrderDetailsActivity.
				final int selectedItem=(Integer)((LinearLayout)v.getParent()).getTag();
				Intent i=new Intent(context, OrderDetailsActivity.class);
				i.putExtra("arrOrder", arrOrder);
				i.putExtra("selectedItem", selectedItem);
				context.startActivity(i);

			}
		});
		viewHolder.ivarowbottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The down arrow is visible only on the expanded row, so tapping it collapses
				// every row.
				refreshAdapter(-1);
			}
		});
		viewHolder.tvcancelorder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Counts the order's detail lines with a new business-layer query and sends that
				// count with the touch event before showing the dialog; the cast requires the
				// adapter's context to be a BaseActivity.
				int count=new OrderHistoryBusinessLayer(context).getOrderDetails(obj.BLASE_ORDER_NO).size();
				cepTouchListener.sendTouchPoint(obj,"Cancel Order",count);
				((BaseActivity)context).showAlertDialog("Alert!","Please call Customer Care service to cancel this order.", "Ok", "", "", "+000(0)0 0000000", "+000(0)0 0000000",true);
			}
		});
		viewHolder.tvtrackmyorder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the tap, then opens tracking without passing any order data to the new
				// screen.
				cepTouchListener.sendTouchPoint(obj,"Track My Order");
				Intent i=new Intent(context, TrackOrderActivity.class);
				context.startActivity(i);
			}
		});
		return convertView;
	}
	
	public void refresh(
			ArrayList<OrderDO> arrOrder) {

		// Keeps the caller's list reference and redraws; pos is not reset, so an expanded index
		// carries over to whatever order now sits at that position.
		this.arrOrder = arrOrder;
		notifyDataSetChanged();
	}
	
	/**
	 * Any position expands that row and collapses the one before it, and -1 collapses all; the
	 * redraw follows at once.
	 */
	public void refreshAdapter(int position) {
		this.pos = position;
		notifyDataSetChanged();
	}
	
	private class ViewHolder {
		private ImageView ivarow;
		private ImageView ivarowbottom;
		private TextView tvDate;
		private TextView tvAED;
		private TextView tvorderStatus;
		private TextView tvorderLable;
		private TextView tvorderno;
		private TextView tvorderdetails;
		private TextView tvtrackmyorder;
		private TextView tvcancelorder;
		private View vwstatus1;
		private View vwline;
		private View vw_orderstatus;
		private RelativeLayout rllayout;
		private RelativeLayout rlsubtask;
		private LinearLayout llorder;
	}
}

/*
 * Lists the signed-in customer's recurring orders inside the base screen's middle layout and lets
 * the customer add orders or switch the list into an edit mode. A background thread asks CommonBL
 * for the orders, and the reply comes back through dataRetreived. That callback either fills the
 * adapter or shows the server's message in the no-records text. The same callback handles
 * status-update replies by changing the cached row and fetching again. Results from the add and
 * update screens also trigger a fresh fetch, and touch points go to cepTracking.
 */
package com.gardania.masafi.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardania.masafi.adapters.RecurringOrderAdapter;
import com.gardania.masafi.businesslayer.CommonBL;
import com.gardania.masafi.businesslayer.DataListener;
import com.gardania.masafi.businesslayer.ShoppingCartBusinessLayer;
import com.gardania.masafi.calender.CalendarUtils;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.OrderDO;
import com.gardania.masafi.dataobjects.RecurringOrderDO;
import com.gardania.masafi.listners.CepTouchListener;
import com.gardania.masafi.utils.LogUtils;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.utils.TimeUtils;
import com.gardania.masafi.webaccess.Response;
import com.gardania.masafi.webaccess.ServiceMethods;

import java.util.Comparator;
import java.util.Vector;

public class RecurringOrderActivity extends BaseActivity implements
		DataListener, CepTouchListener {
	private RelativeLayout llOrderHistory;
	private TextView tvNoRecordsFound;
	private ListView lvOrder;
	private ShoppingCartBusinessLayer shoppingCartBusinessLayer;
	private RecurringOrderAdapter adapter;
	private TextView tvAddNewOrder;
	private Vector<RecurringOrderDO> vecRecurringOrderDOs;

	@Override
	public void initialise() {
		tvMiddleText.setText("Recurring Orders");
		// The inflated layout must be in place before initialiseControls runs, since every view
		// lookup there searches llOrderHistory.
		llOrderHistory = (RelativeLayout) getLayoutInflater().inflate(R.layout.recurring_orders, null);
		llMiddleLayout.addView(llOrderHistory,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
		initialiseControls();
		lvOrder = (ListView) llOrderHistory.findViewById(R.id.lvOrder);
		lvOrder.setDividerHeight(1);
		lvOrder.setCacheColorHint(android.R.color.transparent);
		lvOrder.setFadingEdgeLength(0);
		lvOrder.setDrawingCacheEnabled(false);
		lvOrder.setVerticalScrollBarEnabled(false);
		lvOrder.setSmoothScrollbarEnabled(true);
		lvOrder.setScrollingCacheEnabled(false);
		// The list starts empty; the adapter gets the activity twice and the no-records view, and
		// is filled later by dataRetreived.
		adapter = new RecurringOrderAdapter(this, this, tvNoRecordsFound, new Vector<RecurringOrderDO>());
		lvOrder.setAdapter(adapter);
	}

	private void initialiseControls() {
		ivRightButton.setBackgroundResource(R.drawable.addtocart_catalogue);
		tvNoRecordsFound = (TextView) llOrderHistory.findViewById(R.id.tvNoRecordsFound);
		tvRight.setText("Edit");
		rlShoppingCart.setVisibility(View.GONE);
		llTopLayout.setBackgroundResource(R.drawable.header);

		tvAddNewOrder = (TextView) llOrderHistory.findViewById(R.id.tvAddNewOrder);
		tvAddNewOrder.setTypeface(AppConstants.Raleway_Bold);
		tvAddNewOrder.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				// Location is read twice per event, once for latitude and once for longitude.
				cepTracking.trackTouchPoint("Recurring Order", "Add New Order", "arglist", "Latitude,"+getCurrentLatLang().latitude+",Longitude,"+getCurrentLatLang().longitude, "", "");
				// A new order: no order left over from "Continue Adding Items" is to be updated instead.
				AppConstants.RecurringOrderDO = null;
				Intent intent = new Intent(RecurringOrderActivity.this, CopyOfRecurringProductsDetailsActivity.class);				
				startActivityForResult(intent, AppConstants.ADD_RECURRING_ORDER_KEY);
				
			}
		});
		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Edit and Save both work only while TimeUtils.checkTimes() passes; after that, an
				// alert is shown and the label stays as it is.
				if(TimeUtils.checkTimes()){
				// The label text itself holds the mode: Edit switches to Save and calls
				// refreshAdapter(2), while Save switches back and calls refreshAdapter(1).
				if (tvRight.getText().toString().equalsIgnoreCase("Edit")) {
					tvRight.setText("Save");
					cepTracking.trackTouchPoint("Recurring Order", "Edit", "arglist", "Latitude,"+getCurrentLatLang().latitude+",Longitude,"+getCurrentLatLang().longitude, "", "");
					adapter.refreshAdapter(2);
				} else if (tvRight.getText().toString().equalsIgnoreCase("Save")) {
					cepTracking.trackTouchPoint("Recurring Order", "Save", "arglist", "Latitude,"+getCurrentLatLang().latitude+",Longitude,"+getCurrentLatLang().longitude, "", "");
					tvRight.setText("Edit");
					adapter.refreshAdapter(1);
				}
				}
				else{
					showAlertDialog("Alert!","Order Cutoff time has been passed, call 600 000000 for any concerns.","Ok","","");
				}
			}
		});
		// The fetch starts here, before initialise assigns lvOrder and adapter, so it relies on
		// the reply arriving after those lines run.
		callRecurringOrderService();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(tvNoRecordsFound.getVisibility() == View.VISIBLE)
		{
			tvNoRecordsFound.setVisibility(View.VISIBLE);
		}
		else if(tvNoRecordsFound.getVisibility() == View.GONE)
		{
			tvNoRecordsFound.setVisibility(View.GONE);
		}
		// Tracking restarts on each resume with the stored user name and mobile number.
		cepTracking.startTrack(getString(R.string.app_name), MasafiPreferences.getLoginUserName(this), MasafiPreferences.getMobileNo(this));
	}

	private void callRecurringOrderService() 
	{
		// The loader is hidden either below, when the request cannot be made, or in dataRetreived
		// once a reply arrives.
		showLoader(getResources().getString(R.string.order_history_msg));
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				String SiteNo = MasafiPreferences.getCustomerSiteId(RecurringOrderActivity.this);
				String LastSync = MasafiPreferences.getLastSyncDateAllRecurringOrders(RecurringOrderActivity.this);
				// The request sends the customer site id and the last sync date stored for
				// recurring orders; a false return is treated as no connection.
				if (!new CommonBL(RecurringOrderActivity.this, RecurringOrderActivity.this).GetRecurringOrderDetails(SiteNo, LastSync))
					{
						hideLoader();
						showAlertDialog("Alert!", getResources().getString(R.string.no_internet), "Ok", "", "");
					}
			}
		}).start();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void dataRetreived(Response data) {
		if (data.method == ServiceMethods.WS_GetRecurringOrderDetails) 
		{
			// A String payload is a server message; it replaces the list, and Edit is hidden
			// because there is nothing to edit.
			if(data.data instanceof String)
			{
				String strMessage = (String) data.data;
				tvNoRecordsFound.setVisibility(View.VISIBLE);
				tvNoRecordsFound.setText(strMessage);
				tvRight.setVisibility(View.GONE);
			}
			else
			{
			vecRecurringOrderDOs = (Vector<RecurringOrderDO>) data.data;
			// Edit is offered only when at least one order came back; a null or empty vector hides
			// it.
			if (vecRecurringOrderDOs != null&& vecRecurringOrderDOs.size() > 0) tvRight.setVisibility(View.VISIBLE);
			else tvRight.setVisibility(View.GONE);
			adapter.refresh(vecRecurringOrderDOs);
			lvOrder.setVisibility(View.VISIBLE);
			}
			hideLoader();	
		} 
		else if (data.method == ServiceMethods.WS_UpdateRecurringOrderStatus) {
			if (data.messageCode.equalsIgnoreCase("Success")) {
				cepTracking.trackTouchPoint("Recurring Order", AppConstants.ACTIVATION, "arglist", "Latitude,"+getCurrentLatLang().latitude+",Longitude,"+getCurrentLatLang().longitude+",OrderId,"+AppConstants.ORDER_NO, "", ""); 
				showAlertDialog(getString(R.string.Alert), (String) data.data,"Ok", "","Ok");
				// The row index and the status flag come from preferences saved elsewhere. A
				// status of 2 marks the row inactive ("false"), and any other value marks it
				// active ("true"). Out-of-range indexes skip both the change and the refetch.
				int cell_position = MasafiPreferences.getListSelectedPosition(this);
				if (vecRecurringOrderDOs != null && vecRecurringOrderDOs.size() > cell_position) {
						if(MasafiPreferences.getStatus(this) == 2)
							vecRecurringOrderDOs.get(cell_position).Status = "false";
						else
							vecRecurringOrderDOs.get(cell_position).Status = "true";
				
				callRecurringOrderService();
				}
			}
			// A Failure reply only shows the server text; any other message code gets no handling
			// here.
			if(data.messageCode.equalsIgnoreCase("Failure")){
				showAlertDialog(getString(R.string.Alert), (String) data.data,"Ok", "","Ok");
			}
		}
		// The base class sees every reply after the cases above.
		super.dataRetreived(data);
	}

	@Override
	public void onDialogClick(String dialogFrom) {
		super.onDialogClick(dialogFrom);
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); 
		// dialogFrom is used as the number to dial, and dialing is tried only when a SIM is
		// present.
		if(tm.getSimState()!=TelephonyManager.SIM_STATE_ABSENT){
			Intent intent = new Intent("android.intent.action.DIAL");
			intent.setData(Uri.parse("tel:" + dialogFrom));			
			startActivity(intent);
		}
		else{
			showAlertDialog("Message","Can not place a call at this time.Sim might be removed.","OK","","");
		}
	}

	@Override
	public void sendTouchPoint(Object obj, String touchPoint, Object... extraArgs) {
		// obj must be an OrderDO, and for Cancel Order, extraArgs[0] must be an Integer product
		// count, or the casts throw.
		OrderDO orderDO = (OrderDO) obj;
		if(touchPoint.equalsIgnoreCase("Order Details")){
			cepTracking.trackTouchPoint("MY ORDERS", touchPoint, "arglist", "Latitude,"+getCurrentLatLang().latitude+",Longitude,"+getCurrentLatLang().longitude,"","");
		}
		else if (touchPoint.equalsIgnoreCase("Cancel Order"))
		{
			cepTracking.trackTouchPoint("MY ORDERS", touchPoint, "arglist", "Latitude,"+getCurrentLatLang().latitude+",Longitude,"+getCurrentLatLang().longitude+",OrderType,"+orderDO.ORDER_TYPE+",Order Products Count,"+(Integer)extraArgs[0]+",OrderId,"+orderDO.BLASE_ORDER_NO+",OrderDate,"+CalendarUtils.changeFormatFromScreen(orderDO.ORDER_DATE)+",OrderTotalAmount,"+orderDO.InvoiceAmount+",Currency,AED","","");
		} else
		{
			cepTracking.trackTouchPoint("MY ORDERS", touchPoint, "arglist", "Latitude,"+getCurrentLatLang().latitude+",Longitude,"+getCurrentLatLang().longitude+",OrderId,"+orderDO.BLASE_ORDER_NO+",OrderDate,"+CalendarUtils.changeFormatFromScreen(orderDO.ORDER_DATE)+",OrderTotalAmount,"+orderDO.InvoiceAmount+",Currency,AED","","");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 8100 and the add-order request are handled the same way: an OK result reloads
		// the list, and any other result is ignored.
		if (requestCode == 8100 && resultCode == Activity.RESULT_OK) {
			LogUtils.error("Calling From", "Updating Order");
			callRecurringOrderService();
		} else if (resultCode == Activity.RESULT_OK && requestCode == AppConstants.ADD_RECURRING_ORDER_KEY) {
			callRecurringOrderService();
		}
	}

	static class ColorComparator implements Comparator<OrderDO> {
		@Override
		public int compare(OrderDO d1, OrderDO d2)
		{
			// Orders by ORDER_DATE using its own compareTo; a null date on the first argument
			// throws.
			return d1.ORDER_DATE.compareTo(d2.ORDER_DATE);
		}
	}
}

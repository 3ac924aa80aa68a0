/*
 * Lists the customer's iCash transactions, newest first. Setup shows a loader and starts a
 * background thread, which asks CommonBL to sync history for the customer site, passing the last
 * sync time recorded by SyncDA. When the sync reply reaches dataRetreived, the list is read back
 * from local storage through ICashHistoryBusinessLayer, not from the reply itself. It is then
 * sorted with DateSorting and bound to ICashHistoryNewAdapter, or the no-data text is shown.
 */
package com.gardania.masafi.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardania.masafi.adapters.ICashHistoryNewAdapter;
import com.gardania.masafi.businesslayer.CommonBL;
import com.gardania.masafi.businesslayer.DataListener;
import com.gardania.masafi.businesslayer.ICashHistoryBusinessLayer;
import com.gardania.masafi.businesslayer.SyncDA;
import com.gardania.masafi.calender.CalendarUtils;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.ICashLogDCO;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.webaccess.Response;
import com.gardania.masafi.webaccess.ServiceMethods;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class ICashHistoryActivity extends BaseActivity implements DataListener {

	private ListView listView;
	private LinearLayout llICashHistory;
	private ICashHistoryNewAdapter iCashHistoryAdapter;
	private TextView tvNodata;
	

	@Override
	public void initialise() {
		
		tvMiddleText.setText("iCash History");
		ivMenuSide.setImageResource(R.drawable.back);
		ivRightButton.setVisibility(View.GONE);
		tvbubbleupdate.setVisibility(View.INVISIBLE);

		llICashHistory = (LinearLayout) getLayoutInflater().inflate(
				R.layout.icash_history, null);

		listView = (ListView) llICashHistory.findViewById(R.id.listView);
		
		tvNodata = (TextView) llICashHistory.findViewById(R.id.tvNodata);
		llMiddleLayout.addView(llICashHistory, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		showLoader(getResources().getString(R.string.loading_icash_msg));		

		ivMenuSide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// The request runs off the main thread and its return value is ignored; results arrive
		// through dataRetreived.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String SiteNo = MasafiPreferences
						.getCustomerSiteId(ICashHistoryActivity.this);

				SyncDA syncDA = new SyncDA(ICashHistoryActivity.this);

				CommonBL bl = new CommonBL(ICashHistoryActivity.this,
						ICashHistoryActivity.this);
				// The stored last sync time for the ICASHHISTORYWITHSYNC key is sent along with
				// the site id.
				if (bl.GetICashHistoryWithSync(
						SiteNo,
						syncDA.getLastSyncTime(AppConstants.ICASHHISTORYWITHSYNC))) {
					
				}
				
			}

		}).start();
		
		ivMenuSide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		

	}

	@Override
	public void dataRetreived(Response data) {
		// The loader is hidden on every callback, whatever the method.
		hideLoader();
		
		if (data.method == ServiceMethods.WS_GET_ICASH_HISTORYWITH_SYNC) {
			
			Vector<ICashLogDCO> vecUIcashLogDos = new ICashHistoryBusinessLayer(
					this).selectAllRecords();
			// A null or empty record set shows the no-data text instead of the list.
			if (vecUIcashLogDos != null && vecUIcashLogDos.size() > 0) {
				Collections.sort(vecUIcashLogDos ,new DateSorting());
				listView.setVisibility(View.VISIBLE);
				tvNodata.setVisibility(View.GONE);
				iCashHistoryAdapter = new ICashHistoryNewAdapter(this,
						vecUIcashLogDos);
				listView.setAdapter(iCashHistoryAdapter);
			} else {
				listView.setVisibility(View.GONE);
				tvNodata.setVisibility(View.VISIBLE);
			}
			
		}	
		
	}
	
	
	/**
	 * Orders records newest first. Each TrxDate has its "T" replaced by a space before
	 * CalendarUtils converts it to milliseconds, and comparing the second value to the first
	 * reverses the natural order.
	 */
	public class DateSorting implements  Comparator<ICashLogDCO>{

		@Override
		public int compare(ICashLogDCO object1, ICashLogDCO object2) {
			Long i = CalendarUtils.getMillisecondsFromDate(object1.TrxDate.replace("T", " "));
			Long j = CalendarUtils.getMillisecondsFromDate(object2.TrxDate.replace("T", " "));
			return j.compareTo(i);
		}

	}


}

/*
 * Shows the lines of one recurring order handed over by the caller and lets the customer open an
 * update screen for it. The order arrives as a Serializable extra named "Object" and its
 * vecRecurringOrderDcos feed the list adapter. Edit starts UpdateRecurringOrderActivity with the
 * order under "recurringorder" and waits for UPDATE_REQUEST. An OK result from that screen is
 * passed back to this screen's caller with Message "Success", and this screen then closes.
 */
package com.gardania.masafi.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gardania.masafi.adapters.RecurringOrderDetailsAdapter;
import com.gardania.masafi.dataobjects.RecurringOrderDO;
import com.gardania.masafi.utils.MasafiPreferences;

public class RecurringOrderDetailsActivity extends BaseActivity
{
	
	private RecurringOrderDetailsAdapter adapter;
	private ListView lvRecurringOrders;
	private LinearLayout llQuickOrderDetails;
	private RecurringOrderDO recurringOrderDO;
	/**
	 * Request code for the update screen; being public static, it can be reassigned from outside,
	 * which would change the code both sent and checked here.
	 */
	public static int UPDATE_REQUEST = 120;

	@Override
	public void initialise()
	{
		ivMenuSide.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				onBackPressed();				
			}
		});            
		llQuickOrderDetails = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.recurring_order_details,null);		
		llMiddleLayout.addView(llQuickOrderDetails, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		initialiseControls();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		hideLoader();
		cepTracking.startTrack(getString(R.string.app_name), MasafiPreferences.getLoginUserName(this), MasafiPreferences.getMobileNo(this));
	}

	private void initialiseControls()
	{
		ivMenuSide.setImageResource(R.drawable.back);
		tvMiddleText.setText("Recurring Order Details");
		tvMiddleText.setTextSize(18);
		tvRight.setText("Edit");
		tvRight.setVisibility(View.VISIBLE);
		tvbubbleupdate.setVisibility(View.INVISIBLE);
		ivRightButton.setVisibility(View.INVISIBLE);

		lvRecurringOrders = (ListView) llQuickOrderDetails.findViewById(R.id.lvrecurringdetails);
		
		// Callers must pass the order under "Object": without extras, recurringOrderDO stays null
		// and the refresh below dereferences it.
		Bundle b = getIntent().getExtras();
		if(b != null)
		{
			recurringOrderDO = (RecurringOrderDO) b.getSerializable("Object");
		}
		adapter = new RecurringOrderDetailsAdapter(this);
		lvRecurringOrders.setAdapter(adapter);
		adapter.refresh(recurringOrderDO.vecRecurringOrderDcos);
		lvRecurringOrders.setDividerHeight(4);	
		lvRecurringOrders.setCacheColorHint(android.R.color.transparent);
		lvRecurringOrders.setFadingEdgeLength(0);
		lvRecurringOrders.setDrawingCacheEnabled(false);
		lvRecurringOrders.setVerticalScrollBarEnabled(false);
		lvRecurringOrders.setSmoothScrollbarEnabled(true);
		lvRecurringOrders.setScrollingCacheEnabled(false);
		// This loader is shown during setup and hidden again in onResume, which runs after
		// initialise.
		showLoader(getString(R.string.loading_msg));
		// Replaces the identical back handler set in initialise.
		ivMenuSide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label is only ever set to Edit here, so each tap opens the update screen.
				if (tvRight.getText().toString().equalsIgnoreCase("Edit")) {
					Intent intent = new Intent(RecurringOrderDetailsActivity.this, UpdateRecurringOrderActivity.class);
					intent.putExtra("recurringorder", recurringOrderDO);					
					startActivityForResult(intent, UPDATE_REQUEST); 					
				}			
			}
		});		
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == UPDATE_REQUEST && resultCode == Activity.RESULT_OK) {
			// Success is passed on so the caller can react to a changed order; cancelled or failed
			// updates leave this screen open.
			setResult(RESULT_OK, new Intent().putExtra("Message", "Success"));
			finish();
		}
	}
}

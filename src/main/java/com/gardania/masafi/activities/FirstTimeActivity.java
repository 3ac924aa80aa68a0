/*
 * Runs a first-run screen where the user picks a location from a single-choice dialog, then
 * continues as a guest. Tapping the postal-code row passes the click to the text view, which loads
 * locations on a worker thread and opens the dialog on the UI thread. A location service response
 * opens the same dialog. The items and loctions arrays run in parallel, so a dialog position
 * indexes both. Picking a non-empty name saves guest values and the location to preferences, opens
 * the category list and closes this screen.
 */
package com.gardania.masafi.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardania.masafi.businesslayer.DataListener;
import com.gardania.masafi.businesslayer.ShoppingCartBusinessLayer;
import com.gardania.masafi.dataobjects.LocationDO;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.webaccess.Response;
import com.gardania.masafi.webaccess.ServiceMethods;

import java.util.Vector;

public class FirstTimeActivity extends BaseActivity implements DataListener {
	private LinearLayout llFirtsTime;
	private LinearLayout llPostalCode;
	private TextView tvPostalCode;
	private String[] items;
	private String[] loctions;
	/**
	 * Kept between dialog openings and only overwritten on a name match, so with no match it keeps
	 * its earlier value, starting at 0.
	 */
	private int selectedIndex = 0;
	private Vector<LocationDO> vecLocation;
	private Vector<LocationDO> vecLocationDOs;
	private String screenName = "LOCATION SELECTION";

	@Override
	public void initialise() {
		llTopLayout.setVisibility(View.GONE);
		// Clears earlier content so calling initialise again does not stack a second screen under
		// the first.
		if (llMiddleLayout != null && llMiddleLayout.getChildCount() > 0)
			llMiddleLayout.removeAllViews();
		
		llFirtsTime = (LinearLayout) inflater.inflate(R.layout.first_time_screen, null);
		llMiddleLayout.addView(llFirtsTime, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		initialiseControls();
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
		cepTracking.startTrack(getString(R.string.app_name), MasafiPreferences.getLoginUserName(this), MasafiPreferences.getMobileNo(this));
	}

	private void initialiseControls() {
		tvPostalCode		= (TextView)llFirtsTime.findViewById(R.id.tvPostalCode);
		llPostalCode		= (LinearLayout)llFirtsTime.findViewById(R.id.llPostalCode);
		
		llPostalCode.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Lets a tap anywhere on the row start the same loading as tapping the text.
				tvPostalCode.performClick();
			}
		});
		
		tvPostalCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Locations are fetched off the main thread, and the dialog is built back on the
				// UI thread, as Android requires for views.
				new Thread(new Runnable() {
					@Override
					public void run() {
						ShoppingCartBusinessLayer businessLayer = new ShoppingCartBusinessLayer(FirstTimeActivity.this);
						final Vector<LocationDO> locs = businessLayer.getAllLocation();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showAllLocation(locs);
							}
						});
					}
				}).start();
			}
		});
	}

	@Override
	public void dataRetreived(Response data) {
		hideLoader();
		// The loader is hidden for every response, but only the all-locations method is acted on.
		if (data.method == ServiceMethods.WS_GET_CEP_ALL_LOCATION)
		{
			if (data.data instanceof Vector<?>) 
			{
				if (vecLocationDOs == null)
				{
					vecLocationDOs = new Vector<LocationDO>();
				}
				else
				{
					if (vecLocationDOs != null && vecLocationDOs.size() > 0)
					{
						vecLocationDOs.clear();
					}
				}
				// If the data is not a Vector, the previous list, which may be null, is shown
				// instead.
				vecLocationDOs = (Vector<LocationDO>) data.data;
			}
			
			showAllLocation(vecLocationDOs);
			
		}
	}
	
	private void showAllLocation(Vector<LocationDO> vecLocation) {		
		if (vecLocation != null)
		{
			items = new String[vecLocation.size()];
			loctions = new String[vecLocation.size()];
			for (int i = 0; i < vecLocation.size(); i++) 
			{
				items[i] = vecLocation.get(i).LocationName;
				loctions[i] = vecLocation.get(i).LocationId;
				
				// Case-insensitive match against the current text preselects the saved choice; if
				// names repeat, the last match wins.
				if(items[i].equalsIgnoreCase(tvPostalCode.getText().toString()))
				{
					selectedIndex = i;
				}
			}
		}
		
		
		// When the list is null, arrays from an earlier call are reused; if none were ever built,
		// no dialog appears.
		if (items != null)
		{
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {			
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// The text is set first so the tracking call below records the chosen name.
					tvPostalCode.setText(items[which]);
					addCEPForLocationSelection();
					
					if (!tvPostalCode.getText().toString().equalsIgnoreCase("") && tvPostalCode.getText().toString().length() > 0)
					{
						cepTracking.trackTouchPoint(screenName, "Continue as Guest", "arglist", "Latitude,"+getCurrentLatLang().latitude+",Longitude,"+getCurrentLatLang().longitude+",UserName,Guest", "", "");
						// Blank login fields plus the guest welcome name put the app into guest
						// mode.
						MasafiPreferences.saveCustomerSiteId(FirstTimeActivity.this, "");
						MasafiPreferences.saveLoginUserName(FirstTimeActivity.this, "");
						MasafiPreferences.savePassword(FirstTimeActivity.this, "");
						MasafiPreferences.saveUserName(FirstTimeActivity.this, getString(R.string.welcome_guest));
						MasafiPreferences.saveMobileNo(FirstTimeActivity.this, "");
						MasafiPreferences.saveIsEnteredDash(FirstTimeActivity.this, true);
						MasafiPreferences.saveIsLanguageSelected(FirstTimeActivity.this, true);
						MasafiPreferences.saveLocationName(FirstTimeActivity.this, items[which]);
						// The same index picks the id paired with the chosen name, e.g. which = 2
						// gives items[2] and loctions[2].
						MasafiPreferences.saveLocationId(FirstTimeActivity.this, loctions[which]);
						MasafiPreferences.saveFirstLocationName(FirstTimeActivity.this, items[which]);
						MasafiPreferences.saveFirstLocationId(FirstTimeActivity.this, loctions[which]);
						Intent intent = new Intent(FirstTimeActivity.this, CategoriesListActivity.class);
						MasafiPreferences.saveChosenMenuItem(FirstTimeActivity.this, 1);
						startActivity(intent);
						// Finishing removes this screen from the back stack, so Back from the
						// category list does not return here.
						finish();
					}					
				}
			});
			builder2.show();
		}		
	}
	
	private void addCEPForLocationSelection() {
		// Sends the current coordinates and the selected location name as one comma-separated
		// argument string.
		cepTracking.trackTouchPoint(screenName, "Select Location", "arglist", 
				"Latitude,"+getCurrentLatLang().latitude+
				",Longitude,"+getCurrentLatLang().longitude+
				",Location,"+tvPostalCode.getText().toString(), "", "");
	}
}

/*
 * Shows one day's water intake as a grid of glass icons, lets the user step the day back or
 * forward, set how many glasses were drunk, and keeps a local store and a server in step. At
 * start, bindingControls asks the server for updated consumption; its reply in dataRetreived calls
 * updateDate(0), which runs updateData to load the selected day on a worker thread and apply it on
 * the UI thread only while it is still the latest load. When no record exists but a target does,
 * updateData builds zero-consumption records for the gap days, sends them to the server and the
 * local store, then reloads. Taps in GridAdapter change glassCountConsumed and call
 * updatePercentage(0), which stores a log row and the new consumed amount. Back press pushes the
 * stored logs through callSyncToServerHydrationLogService before the activity finishes.
 */
package com.gardania.masafi.activities;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardania.masafi.R;
import com.gardania.masafi.businesslayer.CommonBL;
import com.gardania.masafi.businesslayer.HydrationBusinessLayerOld;
import com.gardania.masafi.businesslayer.HydrationLogBusinessLayer;
import com.gardania.masafi.calender.CalendarUtils;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.HydrationLogDO;
import com.gardania.masafi.dataobjects.HydrationNewDO;
import com.gardania.masafi.services.AlaramManager;
import com.gardania.masafi.utils.LogUtils;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.utils.StringUtils;
import com.gardania.masafi.webaccess.Response;
import com.gardania.masafi.webaccess.ServiceMethods;

import java.util.Calendar;
import java.util.Vector;

public class HydrationMeterActivity extends BaseActivity implements OnClickListener{
	private LinearLayout layout, llGoalMsg, llWaterGlass;
	private TextView tvCalDate, tvPercentage, tvWaterGlassCount, tvWaterIntakePerc, tvWaterTarget;
	private ImageView ivCalLeftArrow, ivCalRightArrow, ivEdit;
	private ProgressBar progressBar;
	private Calendar cal;
	private GridView gvGlasses;
	private GridAdapter gridAdapter;
	private HydrationNewDO selHydrationNewDO;
	private MasafiPreferences masafiPreferences;
	/**
	 * glassCount is the number of glass cells in the grid, not counting the trailing plus/minus
	 * cell. glassCountConsumed is the number of filled glasses and glassCountTarget the goal in
	 * glasses; updateData sets glassCount to the larger of the two.
	 */
	private int glassCount=0, glassCountConsumed=0, glassCountTarget=0;
	private String CustomerSiteId = "";
	/**
	 * Set to 1 at the end of initialise so the first onResume skips updateData, because
	 * bindingControls has already started a load.
	 */
	private int isFirstTym = 0;

	/**
	 * 1 lets grid taps change consumption; updateData sets it to 0 when the selected date is after
	 * today.
	 */
	private int isEdit = 1;
	/**
	 * Set to 1 once the server insert of gap-day records has started; while it is 1 the
	 * local-insert completion leaves the loader showing instead of hiding it.
	 */
	private int isServiceCalledInsertHydration = 0;
	/**
	 * Set to 1 when a generated gap-day record falls on today; the next load that finds a record
	 * for today clears it and schedules the recurring alarm.
	 */
	private int isInsertedTodayData = 0;
	/**
	 * Signed day gap used to generate missing records; reset to 0 by each load that wins the
	 * generation check.
	 */
	private int dayDiff = 0;
	/**
	 * Incremented by every updateData call; a load only applies its result while it is the latest.
	 */
	private int loadGeneration = 0;

	/**
	 * Becomes DATA_CONSUMED on back press; it is then passed as the dialog tag so that pressing Ok
	 * finishes the activity through onButtonYesClick.
	 */
	private String dataConsumed = "";
	private final String DATA_CONSUMED = "DATA_CONSUMED";
	/**
	 * Tag for the success dialog after a hydration insert; onButtonYesClick only closes that
	 * dialog and does not finish the activity.
	 */
	private final String DATA_HYDRATION = "DATA_HYDRATION";

	@Override
	public void initialise() {
		// 8 is the value of View.GONE, so these header items are hidden on this screen.
		ivRightButton.setVisibility(8);
		tvbubbleupdate.setVisibility(8);
		rlShoppingCart.setVisibility(8);
		tvMiddleText.setText("Hydration Meter");
		tvMiddleText.setTextSize(21);
		llTopLayout.setBackgroundResource(R.drawable.header);
		
		masafiPreferences = new MasafiPreferences();
		CustomerSiteId = MasafiPreferences.getCustomerSiteId(getApplicationContext());
		
		// The screen layout is inflated without a parent and then added into the base activity's
		// middle container.
		layout = (LinearLayout) inflater.inflate(R.layout.hydration_meter_activity, null);		
		llMiddleLayout.addView(layout, baseLayoutParams);
		
		// Views must be found before bindingControls runs, because callGetUpdatedConsumption can
		// call updateDate(0) at once and write to tvCalDate.
		initializeControls();
		bindingControls();
		isFirstTym = 1;
		
	}
	
	private void initializeControls() {
		llGoalMsg = (LinearLayout) layout.findViewById(R.id.llGoalMsg);
		llWaterGlass = (LinearLayout) layout.findViewById(R.id.llWaterGlass);
		ivCalLeftArrow = (ImageView) layout.findViewById(R.id.ivCalLeftArrow);
		ivCalRightArrow = (ImageView) layout.findViewById(R.id.ivCalRightArrow);
		ivEdit = (ImageView) layout.findViewById(R.id.ivEdit);
		tvWaterGlassCount = (TextView) layout.findViewById(R.id.tvWaterGlassCount);
		tvCalDate = (TextView) layout.findViewById(R.id.tvCalDate);
		tvPercentage = (TextView) layout.findViewById(R.id.tvPercentage);
		tvWaterIntakePerc = (TextView) layout.findViewById(R.id.tvWaterIntakePerc);
		tvWaterTarget = (TextView) layout.findViewById(R.id.tvWaterTarget);
		gvGlasses = (GridView) layout.findViewById(R.id.gvGlasses);
		progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);
		
		setFontOrTypeface(llGoalMsg, AppConstants.Raleway_ExtraBold);
		tvPercentage.setTypeface(AppConstants.HelveticaNeueLTStd_Lt_1);
		tvWaterIntakePerc.setTypeface(AppConstants.Raleway_Medium);
		tvWaterTarget.setTypeface(AppConstants.HelveticaNeueLTStd_Lt_1);

		// A fresh record is created here so bindingControls can set its site id, and cal starts at
		// the current date and time.
		selHydrationNewDO = new HydrationNewDO();
		cal = Calendar.getInstance();
		gridAdapter = new GridAdapter();
	}
	
	private void bindingControls() {
		
		// callGetUpdatedConsumption checks this site id to choose between the server request and a
		// purely local load.
		selHydrationNewDO.CustomerSiteId = CustomerSiteId;
			
		callGetUpdatedConsumption();

		ivCalLeftArrow.setOnClickListener(this);
		ivCalRightArrow.setOnClickListener(this);
		ivEdit.setOnClickListener(this);
		tvCalDate.setOnClickListener(this);

		// Opens the settings screen with the current record; when that screen returns, onResume
		// reloads the day.
		ivHydrationAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				addCEPtoAddHydration();
				
				Intent intent = new Intent(HydrationMeterActivity.this, NewHydrationMeterSettingActivity.class);
				intent.putExtra("HYDRATION_OBJ", selHydrationNewDO);
				startActivityForResult(intent, 1000);
			}
		});
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ivCalLeftArrow:
			updateDate(-1);
			break;
		case R.id.ivCalRightArrow: 
			updateDate(1);
			break;
		case R.id.ivEdit:
			Intent intent = new Intent(HydrationMeterActivity.this, NewHydrationMeterSettingActivity.class);
			intent.putExtra("HYDRATION_OBJ", selHydrationNewDO);
			startActivityForResult(intent, 1000);
			break;
			
		default:
			break;
		}
	}
	
	/*
	 * adding the CEP to add hydration meter
	 */
	private void addCEPtoAddHydration() {
		// Records the add tap with the current latitude and longitude as its argument list.
		cepTracking.trackTouchPoint("HYDRATION METER", "Hydration Meter Add", "arglist",
				"Latitude," + getCurrentLatLang().latitude + ",Longitude," + getCurrentLatLang().longitude, "", "");
	}

	/**
	 * Adds a glass cell and redraws the grid; consumption stays the same.
	 */
	private void addOneMoreGlass(){
		glassCount++;
		gridAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Removes a glass cell; the minus handler only calls this while the cell count is above the
	 * target.
	 */
	private void removeOneMoreGlass(){
		glassCount--;
		gridAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Filter 0 labels today's date and leaves cal as it is; 1 and -1 move cal one day before
	 * relabeling. Each path ends with a reload.
	 */
	private void updateDate(int filter) {
		if (filter == 0) {
			tvCalDate.setText(CalendarUtils.getCurrentdateFullMonth());
		} else if (filter == 1) {
			cal.add(Calendar.DATE, 1);
			tvCalDate.setText(CalendarUtils.getDateToDisplayFullMonth(cal));
		} else if (filter == -1) {
			cal.add(Calendar.DATE, -1);
			tvCalDate.setText(CalendarUtils.getDateToDisplayFullMonth(cal));
		}
		updateData();
	}
	
	/**
	 * Loads the record for cal on a worker thread and applies it on the UI thread, choosing among
	 * three views: an existing record, a gap to fill from a known target, or the goal message when
	 * no target exists.
	 */
	private void updateData() {
		if (selHydrationNewDO == null) {
			selHydrationNewDO = new HydrationNewDO();
		}
		if(cal == null){
			cal = Calendar.getInstance();
		}
		selHydrationNewDO.AddedDate = CalendarUtils.getDateDB(cal);
		// The worker reads a copy, so arrow taps that move cal during the load cannot change which
		// date this load reads.
		final Calendar loadCal = (Calendar) cal.clone();
		// Each call takes a new generation number; callbacks compare it with loadGeneration so a
		// slower, older load cannot overwrite a newer one.
		final int generation = ++loadGeneration;
		 
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				final HydrationNewDO loaded = new HydrationBusinessLayerOld(getApplicationContext()).getHydrationDetails(CalendarUtils.getDateDB(loadCal), CustomerSiteId);
	
				// dayDiff is reset on the UI thread once this load is known to be the latest.

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (generation != loadGeneration) {
							return;
						}
						selHydrationNewDO = loaded;
						dayDiff = 0;
						// A non-empty TimeStamp means a stored record exists for the selected
						// date.
						if (selHydrationNewDO != null && !selHydrationNewDO.TimeStamp.equalsIgnoreCase("")) {


							int remain =0;

							// Future dates become read-only; taps on glasses then show an alert
							// instead.
							if(CalendarUtils.isMoreThanCurrentDate(cal)){
								isEdit = 0;

							}else{
								isEdit = 1;
							}

							// Target is in liters and ServingSize in ml; the glass count is
							// rounded up. Example: target 2 and serving 300 give 2000/300 = 6 with
							// remainder 200, so 7 glasses; target 3 and serving 250 give exactly
							// 12.
							if (StringUtils.getInt(selHydrationNewDO.Target) != 0) {
								glassCountTarget = StringUtils.getInt(selHydrationNewDO.Target)*1000 / StringUtils.getInt(selHydrationNewDO.ServingSize);

								remain = StringUtils.getInt(selHydrationNewDO.Target)*1000 % StringUtils.getInt(selHydrationNewDO.ServingSize);
							}
							if(remain>0){
								glassCountTarget = glassCountTarget + 1;
							}
							// Consumed ml divided by serving size, rounded down: 1100 ml at 250 ml
							// per glass gives 4 glasses.
							if (StringUtils.getInt(selHydrationNewDO.ServingSize) > 0) {
								glassCountConsumed = StringUtils.getInt(selHydrationNewDO.Consumed)
										/ StringUtils.getInt(selHydrationNewDO.ServingSize);
							}

							// The grid shows whichever count is larger, so glasses drunk beyond
							// the target still get cells.
							if(glassCountTarget > glassCountConsumed){
								glassCount = glassCountTarget;
							}else{
								glassCount = glassCountConsumed;
							}

							rlShoppingCart.setVisibility(View.GONE);
							ivHydrationAdd.setVisibility(View.GONE);
							// Passing 1 refreshes the labels and progress without writing a log
							// row.
							updatePercentage(1);
							
							// Once today's record is confirmed after gap-day insertion, the flag
							// is cleared so the alarm is set up only once for that insert.
							if(isInsertedTodayData == 1 && selHydrationNewDO.AddedDate.contains(CalendarUtils.getCurrentdateOnly())){
								isInsertedTodayData = 0;
								AlaramManager alaramManager = new AlaramManager(HydrationMeterActivity.this);
								alaramManager.setRecurringAlarm();
							}
							
							tvRight.setVisibility(View.VISIBLE);
							tvRight.setText("History");
							tvRight.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View view) {
									Intent intent = new Intent(HydrationMeterActivity.this, HydrationHistoryNewActivity.class);
									intent.putExtra("HYDRATION_OBJ", selHydrationNewDO);
									startActivityForResult(intent, 1000);
								}
							});
							llGoalMsg.setVisibility(View.GONE);
							llWaterGlass.setVisibility(View.VISIBLE);
							// Setting the adapter again rebuilds the grid from the new counts.
							gvGlasses.setAdapter(gridAdapter);
						} else if (!selHydrationNewDO.Target.equalsIgnoreCase("") && !selHydrationNewDO.Target.equalsIgnoreCase("0")) {

							// fill in the missing day records between the last saved entry and the selected date
							Thread thread = new Thread(new Runnable() {
								@Override
								public void run() {

									// The day gap is read on a worker thread; a positive value
									// builds records forward from the returned AddedDate and a
									// negative one builds them backward.
									final int diff = new HydrationBusinessLayerOld(getApplicationContext()).getHydrationDayDiff(CalendarUtils.getDateDB(loadCal), CustomerSiteId);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (generation != loadGeneration) {
												return;
											}
											dayDiff = diff;
											
											Vector<HydrationNewDO> vecHydrationNewDO = new Vector<HydrationNewDO>();
											
											// Forward case: records are made for days 1..dayDiff
											// after the base date, so a gap of 3 yields three
											// records for the next three days.
											if(dayDiff >= 0){
												String selectedDateInMillies = CalendarUtils.getDateInMillis(selHydrationNewDO.AddedDate);
												long dateMillies = StringUtils.getLong(selectedDateInMillies);
												for (int diffDay = 1; diffDay<=dayDiff ; diffDay++) {

													LogUtils.error("hydration diffDay", diffDay+"");
													
													HydrationNewDO selHydrationNewDO1 = new HydrationNewDO();
													// The multiply is done in long because 86,400,000 ms
													// per day times 25 days already exceeds the int
													// limit of 2,147,483,647.
													String TimeStampNew = StringUtils.getString(dateMillies + ((long)diffDay * (long)(1000*60*60*24)));
													selHydrationNewDO1.AddedDate = CalendarUtils.getDateDBFromTimeMillis(TimeStampNew);
													String date = selHydrationNewDO1.AddedDate;
													// The date is cut to its part before "T" and its
													// dashes are removed, so a value of the form
													// YYYY-MM-DDThh:mm:ss becomes YYYYMMDD for the key.
													if (date.contains("T")) {
														date = date.split("T")[0];
													}
													if (date.contains("-")) {
														date = date.replace("-", "");
													}
													// The key is siteId_YYYYMMDD and doubles as
													// HydrationId, which the log rows in
													// updatePercentage refer to.
													selHydrationNewDO1.TimeStamp = selHydrationNewDO.CustomerSiteId+"_"+date;
													selHydrationNewDO1.HydrationId = selHydrationNewDO1.TimeStamp;
													selHydrationNewDO1.Target = selHydrationNewDO.Target;
													// New days start with zero consumed and isSync 0,
													// copying the target, serving size and notification
													// setting from the base record.
													selHydrationNewDO1.Consumed = "0";
													selHydrationNewDO1.ServingSize = selHydrationNewDO.ServingSize;
													selHydrationNewDO1.Units = "Ltr";
													selHydrationNewDO1.Notification = selHydrationNewDO.Notification;
													selHydrationNewDO1.CustomerSiteId = CustomerSiteId;
													selHydrationNewDO1.isSync = 0;
													
													if(selHydrationNewDO1.AddedDate.contains(CalendarUtils.getCurrentdateOnly())){
														isInsertedTodayData  = 1;
													}
			
													vecHydrationNewDO.add(selHydrationNewDO1);
												}
												
												// The server call runs only with a usable site id;
												// if CommonBL reports it could not send, the loader
												// is hidden and a no-internet alert is shown, while
												// the local insert below still runs.
												if (vecHydrationNewDO != null && vecHydrationNewDO.size() > 0) {
													showLoader("Updating data...");
													if (selHydrationNewDO.CustomerSiteId != null && !selHydrationNewDO.CustomerSiteId.equalsIgnoreCase("") && !selHydrationNewDO.CustomerSiteId.equalsIgnoreCase("0")) {
														isServiceCalledInsertHydration = 1;
														if (!new CommonBL(HydrationMeterActivity.this, HydrationMeterActivity.this).InsertUpdateHydrationAll(vecHydrationNewDO)) {
															hideLoader();
															showAlertDialog("Alert!", getResources().getString(R.string.no_internet), "Ok", "", "");
														}
													} 
													// After the local insert, updateData is called again
													// so the reload finds the newly stored record for
													// the selected date.
													Thread thread = new Thread(new Runnable() {
														@Override
														public void run() {
															new HydrationBusinessLayerOld(getApplicationContext()).insertHydration(vecHydrationNewDO);
															runOnUiThread(new Runnable() {
																@Override
																public void run() {
																	updateData();
																	if (isServiceCalledInsertHydration == 0) {
																		hideLoader();
																	}
																}
															});
														}
													});
													thread.start();
												} 
											} 
											else if(dayDiff < 0){
												String selectedDateInMillies = CalendarUtils.getDateInMillis(selHydrationNewDO.AddedDate);
												long dateMillies = StringUtils.getLong(selectedDateInMillies);
												dayDiff = -dayDiff;
												for (int diffDay = 1; diffDay<=dayDiff ; diffDay++) {

													LogUtils.error("hydration diffDay", diffDay+"");
													
													HydrationNewDO selHydrationNewDO1 = new HydrationNewDO();
													// Subtracting in long keeps large backward gaps from
													// overflowing, for the same reason as the forward
													// case.
													String TimeStampNew = StringUtils.getString(dateMillies - ((long)diffDay * (long)(1000*60*60*24)));
													selHydrationNewDO1.AddedDate = CalendarUtils.getDateDBFromTimeMillis(TimeStampNew);
													String date = selHydrationNewDO1.AddedDate;
													if (date.contains("T")) {
														date = date.split("T")[0];
													}
													if (date.contains("-")) {
														date = date.replace("-", "");
													}
													selHydrationNewDO1.TimeStamp = selHydrationNewDO.CustomerSiteId+"_"+date;
													selHydrationNewDO1.HydrationId = selHydrationNewDO1.TimeStamp;
													selHydrationNewDO1.Target = selHydrationNewDO.Target;
													selHydrationNewDO1.Consumed = "0";
													selHydrationNewDO1.ServingSize = selHydrationNewDO.ServingSize;
													selHydrationNewDO1.Units = "Ltr";
													selHydrationNewDO1.Notification = selHydrationNewDO.Notification;
													selHydrationNewDO1.CustomerSiteId = CustomerSiteId;
													selHydrationNewDO1.isSync = 0;
													
													if(selHydrationNewDO1.AddedDate.contains(CalendarUtils.getCurrentdateOnly())){
														isInsertedTodayData  = 1;
													}
			
													vecHydrationNewDO.add(selHydrationNewDO1);
												}
												
												if (vecHydrationNewDO != null && vecHydrationNewDO.size() > 0) {
													showLoader("Updating data...");
													if (selHydrationNewDO.CustomerSiteId != null && !selHydrationNewDO.CustomerSiteId.equalsIgnoreCase("") && !selHydrationNewDO.CustomerSiteId.equalsIgnoreCase("0")) {
														isServiceCalledInsertHydration = 1;
														if (!new CommonBL(HydrationMeterActivity.this, HydrationMeterActivity.this).InsertUpdateHydrationAll(vecHydrationNewDO)) {
															hideLoader();
															showAlertDialog("Alert!", getResources().getString(R.string.no_internet), "Ok", "", "");
														}
													} 
													Thread thread = new Thread(new Runnable() {
														@Override
														public void run() {
															new HydrationBusinessLayerOld(getApplicationContext()).insertHydration(vecHydrationNewDO);
															runOnUiThread(new Runnable() {
																@Override
																public void run() {
																	updateData();
																	if (isServiceCalledInsertHydration == 0) {
																		hideLoader();
																	}
																}
															});
														}
													});
													thread.start();
												} 
											}
										}
									});
								}
							});
							thread.start();
							
						} else {
							rlShoppingCart.setVisibility(View.GONE);
							ivHydrationAdd.setVisibility(View.VISIBLE);
							llGoalMsg.setVisibility(View.VISIBLE);
							llWaterGlass.setVisibility(View.GONE);
							
						}
					}
				});
			}
		});
		thread.start();
	}
	
	/**
	 * Progress is consumed*100/target in integer math, capped at 100. Example: 5 of 8 glasses
	 * gives 62. It stays 0 when either count is zero.
	 */
	private void updatePercentage(int isUpdating) {
		int progress = 0;
		if(glassCountTarget >0 )
		{
			if (glassCountTarget != 0 && glassCountConsumed != 0) {
				if(glassCountTarget > glassCountConsumed){
					progress = glassCountConsumed * 100 / glassCountTarget;
				}else{
					progress = 100;
				}
			} else {
				progress = 0;
			}
		}
		
		// Consumed is rebuilt from whole glasses, so 1100 ml at 250 ml per glass is stored and
		// shown as 1000 ml.
		selHydrationNewDO.Consumed = StringUtils.getString(glassCountConsumed * StringUtils.getInt(selHydrationNewDO.ServingSize));

		// 0 means a user tap: a log row keyed TimeStamp_1 is written, and the record's consumed
		// amount is updated on a worker thread.
		if (isUpdating!=1) {
			final HydrationLogDO hydrationLogDO = new HydrationLogDO();
			hydrationLogDO.HydrationLogId = selHydrationNewDO.TimeStamp+"_1";
			hydrationLogDO.HydrationId = selHydrationNewDO.TimeStamp;
			
			hydrationLogDO.ConsumedTime = CalendarUtils.getCurrentdateT();
			hydrationLogDO.AmountConsumed = selHydrationNewDO.Consumed;
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					new HydrationLogBusinessLayer(HydrationMeterActivity.this).insertHydration(hydrationLogDO);
					
					new HydrationBusinessLayerOld(getApplicationContext()).updateConsumedQuantity(selHydrationNewDO.CustomerSiteId, selHydrationNewDO.AddedDate, selHydrationNewDO.Consumed);
				}
			});
			thread.start();
			
		}
		
		tvPercentage.setText(progress + "%");
		
		// Milliliters are shown as liters in float form, so 1000 ml is shown as "1.0".
		String intakeQty = (StringUtils.getFloat(selHydrationNewDO.Consumed)/1000)+"";
		tvWaterIntakePerc.setText("Your Daily Water Intake "+intakeQty+" Ltr");
		
		// The word "Glass" is singular for 0 or 1 glasses and "Glasses" is used above that.
		if (glassCountConsumed > 1) {
			tvWaterGlassCount.setText(glassCountConsumed + " Glasses of " + selHydrationNewDO.ServingSize + " ml");
		} else {
			tvWaterGlassCount.setText(glassCountConsumed + " Glass of " + selHydrationNewDO.ServingSize + " ml");
		}
		tvWaterTarget.setText(selHydrationNewDO.Target + " L");
		
		progressBar.setProgress(progress);
	}
	
	/**
	 * The grid has glassCount+1 cells; the last cell holds the plus and minus controls, and the
	 * rest are glasses.
	 */
	class GridAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return glassCount+1;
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
			// Each call inflates a fresh cell; the minus icon starts hidden and shows only on the
			// control cell.
			LinearLayout llPlusItem = (LinearLayout) inflater.inflate(R.layout.plus_bottle, null);
			LinearLayout layout = (LinearLayout) llPlusItem.findViewById(R.id.llPlus);
			ImageView ivPlus = (ImageView) llPlusItem.findViewById(R.id.ivPlus);
			ImageView ivMinus = (ImageView) llPlusItem.findViewById(R.id.ivMinus);
			ivMinus.setVisibility(View.GONE);
			// The control cell is the one at position glassCount. Its tags mark plus as 1 and
			// minus as 0.
			if (position == glassCount) {
				ivPlus.setImageResource(R.drawable.trans_plus_white);
				ivMinus.setImageResource(R.drawable.trans_minus_white);
				ivMinus.setVisibility(View.VISIBLE);
				ivPlus.setTag(1);
				ivMinus.setTag(0);
			} else if (position >= glassCountConsumed) {
				ivPlus.setImageResource(0);
				ivPlus.setImageResource(R.drawable.glass_250ml_h);
			} else  if (position < glassCountConsumed) {
				ivPlus.setImageResource(0);
				ivPlus.setImageResource(R.drawable.glass_250ml);
			}
			
			// Tapping glass i sets consumption to i+1 glasses, so tapping position 3 gives 4. The
			// one exception: tapping the first glass while exactly one is consumed clears it to 0.
			// The plus on the control cell adds a cell.
			ivPlus.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if(isEdit == 1)
					{
						if (position < glassCount) {
							if(position==0)
							{
								if(glassCountConsumed==1)
								{
									glassCountConsumed=0;
									notifyDataSetChanged();
									updatePercentage(0);

								}
								else
								{
									glassCountConsumed = position + 1;
									notifyDataSetChanged();
									updatePercentage(0);

								}
							}
							else
							{
								glassCountConsumed = position + 1;
								notifyDataSetChanged();
								updatePercentage(0);

							}

						} else if (position == glassCount) {
							addOneMoreGlass();
						}
					}else
					{
						showAlertDialog("Alert!", "You can not update hydration in future dates.", "Ok", "", "");
					}

				}
			});
			
			// Only the control cell shows minus, so in practice the position == glassCount branch
			// handles it.
			ivMinus.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					
					if(isEdit == 1) {
						if (position < glassCount) {
							if(position==0)
							{
								if(glassCountConsumed==1)
								{
									glassCountConsumed=0;
									notifyDataSetChanged();
									updatePercentage(0);

								}
								else
								{
									glassCountConsumed = position + 1;
									notifyDataSetChanged();
									updatePercentage(0);

								}
							}
							else
							{
								glassCountConsumed = position + 1;
								notifyDataSetChanged();
								updatePercentage(0);

							}

						} else if (position == glassCount) {
							// Cells can be removed only while there are more than the target: with
							// target 8 and 10 cells, one tap leaves 9, and taps stop at 8.
							if (glassCount > glassCountTarget) {
								removeOneMoreGlass();
							} else {
								showAlertDialog("Alert!", "You can not delete hydration bottles.", "Ok", "", "");
							}
						}
					}else
					{
						showAlertDialog("Alert!", "You can not update hydration in future dates.", "Ok", "", "");
					}

				}
			});

			return llPlusItem;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(isFirstTym == 1){
			isFirstTym = 0;
		}else{
			updateData();
		}
	}
	
	/**
	 * Reads stored logs on a worker thread and sends them to the server. While leaving via back,
	 * each ending path finishes the activity directly or through a DATA_CONSUMED dialog. Without a
	 * usable site id the activity finishes immediately.
	 */
	private void callSyncToServerHydrationLogService() {
		if(selHydrationNewDO.CustomerSiteId != null && !selHydrationNewDO.CustomerSiteId.equalsIgnoreCase("") && !selHydrationNewDO.CustomerSiteId.equalsIgnoreCase("0")){
			if (dataConsumed.equalsIgnoreCase(DATA_CONSUMED)) {
				showLoader("Loading data...");
			}
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					
					final Vector<HydrationLogDO> vec = new HydrationLogBusinessLayer(HydrationMeterActivity.this).syncHydrationLogsToServer();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (vec != null && vec.size() > 0) {
								// A false return means the request was not sent; the alert carries
								// DATA_CONSUMED so pressing Ok finishes the activity.
								if(!new CommonBL(HydrationMeterActivity.this, HydrationMeterActivity.this).UpdateDailyConsumption(vec)){
									hideLoader();
									showAlertDialog("Alert!", getResources().getString(R.string.no_internet), "Ok", "", DATA_CONSUMED);
								}else{
								if (dataConsumed.equalsIgnoreCase(DATA_CONSUMED)) {
									hideLoader();
										finish();
									}
								}
							} else {
								hideLoader();
								if (dataConsumed.equalsIgnoreCase(DATA_CONSUMED)) {									
									finish();
								}									
							}
						}
					});
				}
			});
			thread.start();
		}else{
			finish();
		}
	}

	/**
	 * With a usable site id, this asks the server for consumption since the last full sync date;
	 * the reply continues in dataRetreived, and a false return only hides the loader. Without a
	 * site id it loads the local day directly.
	 */
	private void callGetUpdatedConsumption() {
		showLoader("Loading data...");
		if (selHydrationNewDO.CustomerSiteId != null && !selHydrationNewDO.CustomerSiteId.equalsIgnoreCase("") && !selHydrationNewDO.CustomerSiteId.equalsIgnoreCase("0")) {
			if(!new CommonBL(HydrationMeterActivity.this, HydrationMeterActivity.this).GetUpdatedConsumption(selHydrationNewDO.CustomerSiteId, MasafiPreferences.getLastSyncDateAllHydration(HydrationMeterActivity.this))){
				hideLoader();
			}
		} else {
			updateDate(0);
			hideLoader();
		}
	}

	@Override
	public void onBackPressed() {
		dataConsumed = DATA_CONSUMED;
		callSyncToServerHydrationLogService();
	}

	@Override
	public void onButtonYesClick(String from) {
		super.onButtonYesClick(from);
		closeAlertDialog();
		if (from.equalsIgnoreCase(DATA_CONSUMED)) {
			finish();
		}
	}
	
	@Override
	public void dataRetreived(Response data) {
		super.dataRetreived(data);
		if(data != null){
			if(data.method == ServiceMethods.WS_GET_UPDATED_CONSUMPTION){
				LogUtils.error("WS_GET_UPDATED_CONSUMPTION", " is called");
				hideLoader();
				// A Vector reply first pushes local logs and then loads the day; a String reply is
				// an error message, shown after the day is loaded.
				if (data.data instanceof Vector) {
					callSyncToServerHydrationLogService();
					updateDate(0);
				}else if(data.data instanceof String){
					updateDate(0);
					showAlertDialog("Alert!",String.valueOf(data.data), getString(R.string.ok), "", "");
				}
				
			} else if (data.method == ServiceMethods.WS_INSERT_UPDATE_HYDRATION) {
				if(data.data != null){
					if(data.data instanceof String)
					{
						// On "Success", local records for the site are marked synced on a worker
						// thread, and then the stored logs are pushed.
						if(((String)data.data).equalsIgnoreCase("Success"))
						{
							showAlertDialog(getString(R.string.success), "Your hydration meter has been submited successfully.", getString(R.string.ok), "", DATA_HYDRATION);
							Thread thread = new Thread(new Runnable() {
								@Override
								public void run() {
									new HydrationBusinessLayerOld(HydrationMeterActivity.this).updateIsSync(CustomerSiteId);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											callSyncToServerHydrationLogService();
										}
									});

								}
							});
							thread.start();

						}
						else
						{
							hideLoader();
							showAlertDialog(getString(R.string.Alert), (String)data.data, getString(R.string.ok), "", "");
						}
					}

				}else{
					hideLoader();
					showAlertDialog(getString(R.string.Alert), "Responce is not getting.", getString(R.string.ok), "", "");
				}
			} else if(data.method == ServiceMethods.WS_UPDATE_DAILY_CONSUMPTION){
				hideLoader();
				if(data.messageCode != null){
					if(data.messageCode.equalsIgnoreCase("Success"))
					{
						showAlertDialog(getString(R.string.success), "Your hydration meter logs updated successfully.", getString(R.string.ok), "", dataConsumed);
					}
					else
					{
						showAlertDialog(getString(R.string.Alert), (String)data.data, getString(R.string.ok), "", dataConsumed);
					}
				}else{
					showAlertDialog(getString(R.string.Alert), "Responce is not getting.", getString(R.string.ok), "", dataConsumed);
				}
			} 
			
		} else {
			hideLoader();
			showAlertDialog(getString(R.string.Alert), "Responce is not getting.", getString(R.string.ok), "", "");
		}
	}
}

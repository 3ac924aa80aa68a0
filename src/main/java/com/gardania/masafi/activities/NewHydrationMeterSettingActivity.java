/*
 * Lets the user choose a daily water target, a reminder interval and a glass size for one
 * hydration record, then saves the choice both locally and to the web service. On start, the
 * record passed in the intent is replaced on a worker thread by the stored record for its
 * AddedDate and CustomerSiteId, and setData then binds it on the UI thread. Save builds one record
 * per day between AddedDate and today when the availability check returns 0, or else rewrites the
 * single record. The web call runs only for a real site id. Local inserts run on worker threads,
 * and the screen closes either after the local insert or after the service reply dialog.
 */
package com.gardania.masafi.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardania.masafi.R;
import com.gardania.masafi.businesslayer.CommonBL;
import com.gardania.masafi.businesslayer.HydrationBusinessLayerOld;
import com.gardania.masafi.businesslayer.ShoppingCartBusinessLayer;
import com.gardania.masafi.calender.CalendarUtils;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.HydrationNewDO;
import com.gardania.masafi.services.AlaramManager;
import com.gardania.masafi.utils.LogUtils;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.utils.StringUtils;
import com.gardania.masafi.webaccess.Response;
import com.gardania.masafi.webaccess.ServiceMethods;

import java.util.Calendar;
import java.util.Vector;

public class NewHydrationMeterSettingActivity extends BaseActivity implements View.OnClickListener
{
	private LinearLayout layout, llLitres, llToggle;
	private ImageView ivGlass200, ivGlass330, ivGlass500, ivGlass1500, ivLitres, ivToggle;
	private TextView tvServingSize, tvTargetLitres;
	private TextView tvTarget, tvLitres, tvDate, tvSelectWCPerDay, tvWSSizeLabel, tvServingSizeLabel, tvNotification, tvToggle;
	private TextView tv200ML, tv330ML, tv500ML, tv1500ML;
	private Vector<String> vecLtrs, vecNotifyFilters;
	/**
	 * Each label's leading number, such as "3" from "3 Litres", is what gets stored in Target and
	 * matched against it in setData.
	 */
	private final String [] arrLtrs = {"1 Litre", "2 Litres", "3 Litres", "4 Litres", "5 Litres", "6 Litres", "7 Litres", "8 Litres", "9 Litres", "10 Litres"};
	/**
	 * Unlike the litre labels, the whole label, such as "30 Minutes", is stored in Notification.
	 */
	private final String [] arrNotifyFilters = {"OFF", "15 Minutes", "30 Minutes", "45 Minutes", "1 Hour", "2 Hours", "3 Hours", "4 Hours"};
	private HydrationNewDO selHydrationNewDO ;
	private Button btnSave;
	/**
	 * ServingSize values in millilitres, compared as strings in setData and
	 * changeHoversOnGlassSelection.
	 */
	private static final String GLASS_200 = "200";
	private static final String GLASS_330 = "330";
	private static final String GLASS_500 = "500";
	private static final String GLASS_1500 = "1500";
	/**
	 * Set to 1 when any saved record's AddedDate contains today's date; the UI callback after the
	 * local insert then resets it and schedules the recurring alarm.
	 */
	private int isInsertedTodayData = 0;
	/**
	 * Set to 1 once a web save is started; while it is 1 the local-insert callback leaves the
	 * screen open, and the screen closes from the service reply dialog instead.
	 */
	private int isServiceCalledInsertHydration = 0;
	/**
	 * Day difference between the record's date and today, as returned by CalendarUtils; its sign
	 * picks whether Save walks forward or backward from AddedDate.
	 */
	private int dayDiff = 0;
	

	@Override
	public void initialise() {
		tvMiddleText.setText("Hydration Meter");

		ivMenuSide.setImageResource(R.drawable.back);
		ivMenuSide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		if (getIntent().hasExtra("HYDRATION_OBJ"))
		{
			selHydrationNewDO = (HydrationNewDO) getIntent().getSerializableExtra("HYDRATION_OBJ");
		}
		else 
			selHydrationNewDO = new HydrationNewDO();

		// The screen layout is hosted inside the base activity's middle container, so the header
		// views such as tvMiddleText come from BaseActivity.
		layout = (LinearLayout) inflater.inflate(R.layout.new_hydration_setting_screen, null);
		llMiddleLayout.addView(this.layout, this.baseLayoutParams);

		// Views must be looked up before bindingControl, which registers listeners and starts the
		// load that calls setData.
		initializeControls();
		bindingControl();

	}

	private void initializeControls() {

		llLitres = (LinearLayout) layout.findViewById(R.id.llLitres);
		llToggle = (LinearLayout) layout.findViewById(R.id.llToggle);
		ivGlass200  = (ImageView) layout.findViewById(R.id.ivGlass200);
		ivGlass330  = (ImageView) layout.findViewById(R.id.ivGlass330);
		ivGlass500  = (ImageView) layout.findViewById(R.id.ivGlass500);
		ivGlass1500  = (ImageView) layout.findViewById(R.id.ivGlass1500);
		tvToggle = (TextView)layout.findViewById(R.id.tvToggle);
		tvTargetLitres = (TextView)layout.findViewById(R.id.tvTargetLitres);		

		tvServingSize = (TextView)layout.findViewById(R.id.tvServingSize);		
		tvDate = (TextView)layout.findViewById(R.id.tvDate);
		tvLitres = (TextView)layout.findViewById(R.id.tvLitres);
		tvSelectWCPerDay = (TextView)layout.findViewById(R.id.tvSelectWCPerDay);
		tvWSSizeLabel = (TextView)layout.findViewById(R.id.tvWSSizeLabel);	
		tvNotification = (TextView)layout.findViewById(R.id.tvNotification);	
		tvTarget = (TextView)layout.findViewById(R.id.tvTarget);
		tvServingSizeLabel = (TextView)layout.findViewById(R.id.tvServingSizeLabel);

		tv200ML = (TextView)layout.findViewById(R.id.tv200ML);
		tv330ML = (TextView)layout.findViewById(R.id.tv330ML);
		tv500ML = (TextView)layout.findViewById(R.id.tv500ML);
		tv1500ML = (TextView)layout.findViewById(R.id.tv1500ML);

		tvTargetLitres = (TextView)layout.findViewById(R.id.tvTargetLitres);
		tvServingSize = (TextView)layout.findViewById(R.id.tvServingSize);		

		ivLitres = (ImageView)layout.findViewById(R.id.ivLitres);	
		ivToggle = (ImageView)layout.findViewById(R.id.ivToggle);	

		btnSave = (Button) layout.findViewById(R.id.btnSave);

		tvSelectWCPerDay.setTypeface(AppConstants.Raleway_Medium);
		tvLitres.setTypeface(AppConstants.Raleway_Medium);
		tvWSSizeLabel.setTypeface(AppConstants.Raleway_Medium);
		tvNotification.setTypeface(AppConstants.Raleway_Medium);
		tvToggle.setTypeface(AppConstants.Raleway_Medium);
		tvTarget.setTypeface(AppConstants.Raleway_Medium);
		tvServingSizeLabel.setTypeface(AppConstants.Raleway_Medium);
		btnSave.setTypeface(AppConstants.Raleway_Bold);		

		tv200ML.setTypeface(AppConstants.HelveticaNeueLTStd_Lt_1);
		tv330ML.setTypeface(AppConstants.HelveticaNeueLTStd_Lt_1);
		tv500ML.setTypeface(AppConstants.HelveticaNeueLTStd_Lt_1);
		tv1500ML.setTypeface(AppConstants.HelveticaNeueLTStd_Lt_1);
		tvServingSize.setTypeface(AppConstants.HelveticaNeueLTStd_Lt_1);
		tvTargetLitres.setTypeface(AppConstants.HelveticaNeueLTStd_Lt_1);

		// Filled from the arrays in bindingControl, before setData and the popup adapters read
		// them by index.
		vecLtrs = new Vector<String>();
		vecNotifyFilters = new Vector<String>();

	}

	private void bindingControl() {

		llLitres.setOnClickListener(this);
		tvLitres.setOnClickListener(this);
		ivLitres.setOnClickListener(this);
		llToggle.setOnClickListener(this);
		tvToggle.setOnClickListener(this);
		ivLitres.setOnClickListener(this);
		ivGlass200.setOnClickListener(this);
		ivGlass330.setOnClickListener(this);
		ivGlass500.setOnClickListener(this);
		ivGlass1500.setOnClickListener(this);
		btnSave.setOnClickListener(this);

		// The vectors back both the popup lists and the index lookups in setData and the
		// item-click handlers, so their order must match the arrays.
		for (int i = 0; i < arrLtrs.length; i++) {
			vecLtrs.add(arrLtrs[i]);
		}
		for (int i = 0; i < arrNotifyFilters.length; i++) {
			vecNotifyFilters.add(arrNotifyFilters[i]);
		}

		// Load the stored hydration details off the UI thread, then bind them
		new Thread(new Runnable() {
			@Override
			public void run() {

				// The result replaces selHydrationNewDO, so every later read, including Save,
				// works on the stored record; setData is posted back because it touches views.
				selHydrationNewDO = new HydrationBusinessLayerOld(NewHydrationMeterSettingActivity.this.getApplicationContext()).getHydrationDetails(selHydrationNewDO.AddedDate, selHydrationNewDO.CustomerSiteId);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						NewHydrationMeterSettingActivity.this.setData();

					}
				});

			}
		}).start();

	}

	private void setData() {

		// Shows the record's AddedDate as a full-month date in the header.
		tvDate.setText(CalendarUtils.getCurrentdateNewFullMonth(selHydrationNewDO.AddedDate));

		// A stored target of "" or "0" is treated as unset and falls to the defaults below.
		if (selHydrationNewDO != null && !selHydrationNewDO.Target.equalsIgnoreCase("") && !selHydrationNewDO.Target.equalsIgnoreCase("0")) {
			for (int i = 0; i < arrLtrs.length; i++) {
				// Compares Target with the number before the space, e.g. Target "3" matches "3
				// Litres" and sets the label "3 Ltr"; with no match the views keep their layout
				// text.
				if (selHydrationNewDO.Target.equalsIgnoreCase(vecLtrs.get(i).split(" ")[0])) {
					tvLitres.setTag(vecLtrs.get(i));
					tvLitres.setText(vecLtrs.get(i));
					tvTargetLitres.setText(vecLtrs.get(i).split(" ")[0] + " Ltr");
				}
			}
			for (int i = 0; i < arrNotifyFilters.length; i++) {
				// Matching is case-insensitive on the whole label, so a stored "off" still selects
				// "OFF".
				if (selHydrationNewDO.Notification.equalsIgnoreCase(vecNotifyFilters.get(i)))
				{
					tvToggle.setTag(vecNotifyFilters.get(i));
					tvToggle.setText(vecNotifyFilters.get(i));
				}
			}

			// Only the four known sizes update the glass images; any other value leaves them as
			// the layout shows them.
			switch (selHydrationNewDO.ServingSize) {
			case GLASS_200:
				selHydrationNewDO.ServingSize = GLASS_200;
				changeHoversOnGlassSelection(GLASS_200);
				break;
			case GLASS_330:
				selHydrationNewDO.ServingSize = GLASS_330;
				changeHoversOnGlassSelection(GLASS_330);
				break;
			case GLASS_500:
				selHydrationNewDO.ServingSize = GLASS_500;
				changeHoversOnGlassSelection(GLASS_500);
				break;
			case GLASS_1500:
				selHydrationNewDO.ServingSize = GLASS_1500;
				changeHoversOnGlassSelection(GLASS_1500);
				break;
			default:

				break;
			}
		}
		else {
			// Defaults are written into the record as well as the views, so an unset record saves
			// as "1", "OFF" and "200" if the user changes nothing.
			tvLitres.setTag(vecLtrs.get(0));
			tvLitres.setText(vecLtrs.get(0));
			tvTargetLitres.setText(vecLtrs.get(0).split(" ")[0] + " Ltr");
			selHydrationNewDO.Target = vecLtrs.get(0).split(" ")[0];

			tvToggle.setTag(vecNotifyFilters.get(0));
			tvToggle.setText(vecNotifyFilters.get(0));
			selHydrationNewDO.Notification = vecNotifyFilters.get(0);

			selHydrationNewDO.ServingSize = GLASS_200;
			changeHoversOnGlassSelection(GLASS_200);
		}
	}

	@Override
	public void onClick(final View clickedView) {

		switch (clickedView.getId()) 
		{
		// Opens a dropdown as wide as the litre row; the arrow icon shows the open state and is
		// restored by the dismiss listener, which also runs when an item is picked.
		case R.id.llLitres:
			ivLitres.setBackgroundResource(R.drawable.grey_drop_down_big);
			final PopupWindow popupWindow = new PopupWindow(NewHydrationMeterSettingActivity.this);
			ListView listViewStores = new ListView(NewHydrationMeterSettingActivity.this);			
			listViewStores.setAdapter(new LitersAdapter(NewHydrationMeterSettingActivity.this, vecLtrs));
			popupWindow.setFocusable(true);
			popupWindow.setWidth(llLitres.getWidth());
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setContentView(listViewStores);
			popupWindow.showAsDropDown(clickedView);

			listViewStores.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					tvLitres.setTag(vecLtrs.get(position));
					tvLitres.setText(vecLtrs.get(position));
					tvTargetLitres.setText(vecLtrs.get(position).split(" ")[0] + " Ltr");
					// Only the number is stored, e.g. picking "4 Litres" stores "4" and shows "4
					// Ltr".
					selHydrationNewDO.Target = vecLtrs.get(position).split(" ")[0];
					popupWindow.dismiss();

				}
			});
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					ivLitres.setBackgroundResource(R.drawable.arrow_gray_right);
				}
			});

			break;
		case R.id.tvLitres:
			// The label and icon forward to the row so all three open the same popup.
			llLitres.performClick();
			break;
		case R.id.ivLitres:
			llLitres.performClick();
			break;
		case R.id.ivGlass200:
			// Each glass sets ServingSize and redraws all four images so exactly one shows as
			// selected.
			selHydrationNewDO.ServingSize = GLASS_200;
			changeHoversOnGlassSelection(GLASS_200);
			break;
		case R.id.ivGlass330:
			selHydrationNewDO.ServingSize = GLASS_330;
			changeHoversOnGlassSelection(GLASS_330);
			break;
		case R.id.ivGlass500:
			selHydrationNewDO.ServingSize = GLASS_500;
			changeHoversOnGlassSelection(GLASS_500);
			break;
		case R.id.ivGlass1500:
			selHydrationNewDO.ServingSize = GLASS_1500;
			changeHoversOnGlassSelection(GLASS_1500);
			break;
		case R.id.llToggle:
			// Same dropdown pattern as the litre row, reusing LitersAdapter over the notification
			// labels.
			ivToggle.setBackgroundResource(R.drawable.grey_drop_down_big);
			final PopupWindow popupWindow1 = new PopupWindow(NewHydrationMeterSettingActivity.this);
			ListView listViewStores1 = new ListView(NewHydrationMeterSettingActivity.this);			
			listViewStores1.setAdapter(new LitersAdapter(NewHydrationMeterSettingActivity.this, vecNotifyFilters));
			popupWindow1.setFocusable(true);
			popupWindow1.setWidth(llToggle.getWidth());
			popupWindow1.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow1.setContentView(listViewStores1);
			popupWindow1.showAsDropDown(clickedView);

			listViewStores1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					tvToggle.setTag(vecNotifyFilters.get(position));
					tvToggle.setText(vecNotifyFilters.get(position));
					// Stores the full label, e.g. "2 Hours", matching how setData looks it up.
					selHydrationNewDO.Notification = vecNotifyFilters.get(position);
					popupWindow1.dismiss();

				}
			});
			popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					ivToggle.setBackgroundResource(R.drawable.arrow_gray_right);
				}
			});

			break;
		case R.id.tvToggle:
			llToggle.performClick();
			break;
		case R.id.ivToggle:
			llToggle.performClick();
			break;
		case R.id.btnSave:
			// Tracking runs before the site id is replaced from preferences below, so it reports
			// the values as chosen on screen.
			addCEPtoHydrationSave(selHydrationNewDO);
			showLoader("Saving data...");

			// Reduces an AddedDate of the form yyyy-MM-ddTHH:mm:ss to yyyyMMdd; it is used only
			// for the single-record TimeStamp in the else branch.
			String currDate = selHydrationNewDO.AddedDate;
			if (currDate.contains("T")) currDate = currDate.split("T")[0];
			if (currDate.contains("-")) currDate = currDate.replace("-", "");

			// The site id from preferences always overrides the loaded one; null or empty becomes
			// "0", which later skips the web call.
			selHydrationNewDO.CustomerSiteId = new MasafiPreferences().getCustomerSiteId(getApplicationContext());
			if (selHydrationNewDO.CustomerSiteId == null || selHydrationNewDO.CustomerSiteId.equalsIgnoreCase(""))
				selHydrationNewDO.CustomerSiteId = "0";
			selHydrationNewDO.Units = "Ltr";
			selHydrationNewDO.isSync = 0;

			// No hydration record yet: create one entry for every day between the added date and today
			if (new HydrationBusinessLayerOld(getApplicationContext()).getHydrationAvailablity(selHydrationNewDO.CustomerSiteId) == 0) {

				// Compares only the date part of AddedDate with today's date in the DB format.
				Calendar cal = Calendar.getInstance();
				if (selHydrationNewDO.AddedDate.contains("T")) {
					selHydrationNewDO.AddedDate = selHydrationNewDO.AddedDate;
				}
				dayDiff = CalendarUtils.getDiffBtwDatesInDays(selHydrationNewDO.AddedDate.split("T")[0], CalendarUtils.getDateDB(cal));

				final Vector<HydrationNewDO> vecHydrationNewDO = new Vector<HydrationNewDO>();

				// A non-negative difference builds records forward from AddedDate, one per day,
				// inclusive of both ends.
				if (dayDiff >= 0) 
				{
					// The start is taken from the full AddedDate, and each loop step adds whole
					// days of 86,400,000 ms.
					long startDateMilliSec =StringUtils.getLong( CalendarUtils.getDateInMillis(selHydrationNewDO.AddedDate));
					// With dayDiff 2 the loop runs for i = 0, 1 and 2, giving three records at
					// start, start plus 86,400,000 ms and start plus 172,800,000 ms.
					for (int i = 0; i <= dayDiff; i++) {
						LogUtils.error("hydration diffDay", i+"");
						HydrationNewDO selHydrationNewDO1 = new HydrationNewDO();

						// The long literal keeps the product in 64 bits; as int, 86400 * 1000 * 25
						// = 2,160,000,000 would pass the int maximum of 2,147,483,647.
						selHydrationNewDO1.AddedDate = CalendarUtils.getDateDBFromTimeMillis(StringUtils.getString((startDateMilliSec+(86400L*1000*i))));
						String currDate1 = selHydrationNewDO1.AddedDate;
						if (currDate1.contains("T")) currDate1 = currDate1.split("T")[0];
						if (currDate1.contains("-")) currDate1 = currDate1.replace("-", "");
						// Key is siteId_yyyyMMdd, e.g. site "42" gives "42_yyyyMMdd"; HydrationId
						// takes the same value, so each day has its own key.
						selHydrationNewDO1.TimeStamp = selHydrationNewDO.CustomerSiteId + "_" + currDate1;
						selHydrationNewDO1.HydrationId = selHydrationNewDO1.TimeStamp;
						selHydrationNewDO1.Target = selHydrationNewDO.Target;
						// Every generated day copies the chosen target, size and reminder and
						// starts with nothing consumed.
						selHydrationNewDO1.Consumed = "0";
						selHydrationNewDO1.ServingSize = selHydrationNewDO.ServingSize;
						selHydrationNewDO1.Units = "Ltr";
						selHydrationNewDO1.Notification = selHydrationNewDO.Notification;
						selHydrationNewDO1.CustomerSiteId = selHydrationNewDO.CustomerSiteId;
						selHydrationNewDO1.isSync = 0;

						// If any generated day is today, the alarm is rescheduled after the local
						// insert.
						if (selHydrationNewDO1.AddedDate.contains(CalendarUtils.getCurrentdateOnly())) {
							isInsertedTodayData = 1;
						}

						vecHydrationNewDO.add(selHydrationNewDO1);
					}

					if (vecHydrationNewDO != null && vecHydrationNewDO.size() >0) {

						// Site "0" means no site from preferences, so only the local insert runs
						// and the callback closes the screen.
						if (selHydrationNewDO.CustomerSiteId != null && !selHydrationNewDO.CustomerSiteId.equalsIgnoreCase("") && !selHydrationNewDO.CustomerSiteId.equalsIgnoreCase("0")) {
							isServiceCalledInsertHydration = 1;
							// A false return hides the loader and shows a no-internet alert tagged
							// "", so Ok does not close the screen, while the local insert below
							// still runs.
							if(!new CommonBL(this, this).InsertUpdateHydrationAll(vecHydrationNewDO)) {
								hideLoader();
								showAlertDialog("Alert!", getResources().getString(R.string.no_internet), "Ok", "", "");
							}
						}
						
						// The local insert runs whatever the web outcome; the flags read in its UI
						// callback were set above on the UI thread before it started.
						new Thread(new Runnable() {
							@Override
							public void run() {
								new HydrationBusinessLayerOld(NewHydrationMeterSettingActivity.this.getApplicationContext()).insertHydration(vecHydrationNewDO);

								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (isInsertedTodayData == 1) {
											isInsertedTodayData = 0;
											new AlaramManager(NewHydrationMeterSettingActivity.this).setRecurringAlarm();
										}

										// With no web call pending the screen closes here;
										// otherwise dataRetreived shows the result dialog whose Ok
										// closes it.
										if (isServiceCalledInsertHydration == 0) {
											hideLoader();
											finish();
										}
									}
								});
							}
						}).start();

					
					}

				} 
				else if (dayDiff < 0) 
				{  
					// Mirrors the forward branch but steps back from AddedDate; dayDiff -3 is
					// negated to 3 and yields four records from start down to start minus 3 days.
					long startDateMilliSec = StringUtils.getLong(CalendarUtils.getDateInMillis(selHydrationNewDO.AddedDate));
					dayDiff = -dayDiff;
					for (int i = 0; i <= dayDiff; i++) {

						LogUtils.error("hydration diffDay", i+"");

						HydrationNewDO selHydrationNewDO1 = new HydrationNewDO();
						selHydrationNewDO1.AddedDate = CalendarUtils.getDateDBFromTimeMillis(StringUtils.getString((startDateMilliSec- (86400L*1000*i))));
						String currDate1 = selHydrationNewDO1.AddedDate;
						if (currDate1.contains("T")) currDate1 = currDate1.split("T")[0];
						if (currDate1.contains("-")) currDate1 = currDate1.replace("-", "");
						selHydrationNewDO1.TimeStamp = selHydrationNewDO.CustomerSiteId + "_" + currDate1;
						selHydrationNewDO1.HydrationId = selHydrationNewDO1.TimeStamp;
						selHydrationNewDO1.Target = selHydrationNewDO.Target;
						selHydrationNewDO1.Consumed = "0";
						selHydrationNewDO1.ServingSize = selHydrationNewDO.ServingSize;
						selHydrationNewDO1.Units = "Ltr";
						selHydrationNewDO1.Notification = selHydrationNewDO.Notification;
						selHydrationNewDO1.CustomerSiteId = selHydrationNewDO.CustomerSiteId;
						selHydrationNewDO1.isSync = 0;

						if (selHydrationNewDO1.AddedDate.contains(CalendarUtils.getCurrentdateOnly())) {
							isInsertedTodayData = 1;
						}

						vecHydrationNewDO.add(selHydrationNewDO1);
					}

					if (vecHydrationNewDO != null && vecHydrationNewDO.size() >0) {

						if (selHydrationNewDO.CustomerSiteId != null && !selHydrationNewDO.CustomerSiteId.equalsIgnoreCase("") && !selHydrationNewDO.CustomerSiteId.equalsIgnoreCase("0")) {
							isServiceCalledInsertHydration = 1;
							if(!new CommonBL(this, this).InsertUpdateHydrationAll(vecHydrationNewDO)) {
								hideLoader();
								showAlertDialog("Alert!", getResources().getString(R.string.no_internet), "Ok", "", "");
							}
						}

						new Thread(new Runnable() {
							@Override
							public void run() {

								new HydrationBusinessLayerOld(NewHydrationMeterSettingActivity.this.getApplicationContext()).insertHydration(vecHydrationNewDO);

								runOnUiThread(new Runnable() {
									@Override
									public void run() {

										if (isInsertedTodayData == 1) {
											isInsertedTodayData = 0;
											new AlaramManager(NewHydrationMeterSettingActivity.this).setRecurringAlarm();
										}

										if (isServiceCalledInsertHydration == 0) {
											hideLoader();
											finish();
										}

									}
								});
							}
						}).start();

					
					}

				}
			} else {
				// An existing record keeps its TimeStamp; an empty one gets siteId_yyyyMMdd from
				// currDate, and HydrationId always mirrors TimeStamp.
				if (selHydrationNewDO.TimeStamp.equalsIgnoreCase("")) {
					selHydrationNewDO.TimeStamp = selHydrationNewDO.CustomerSiteId + "_" + currDate;
				}
				selHydrationNewDO.HydrationId = selHydrationNewDO.TimeStamp;

				// Same today check as the bulk branches, deciding whether the alarm is
				// rescheduled.
				if (selHydrationNewDO.AddedDate.contains(CalendarUtils.getCurrentdateOnly())) {
					isInsertedTodayData = 1;
				}

				if (selHydrationNewDO.CustomerSiteId != null && !selHydrationNewDO.CustomerSiteId.equalsIgnoreCase("") && !selHydrationNewDO.CustomerSiteId.equalsIgnoreCase("0")) {
					isServiceCalledInsertHydration = 1;
					// Single-record variant of the web save, with the same failure handling as the
					// bulk branches.
					if(!new CommonBL(this, this).InsertUpdateHydration(selHydrationNewDO)) {
						hideLoader();
						showAlertDialog("Alert!", getResources().getString(R.string.no_internet), "Ok", "", "");
					}
				}
				
				new Thread(new Runnable() {
					@Override
					public void run() {

						// Writes the single edited record locally; the callback below reschedules
						// the alarm and closes the screen as in the bulk branches.
						new HydrationBusinessLayerOld(NewHydrationMeterSettingActivity.this.getApplicationContext()).insertHydration(selHydrationNewDO);

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (isInsertedTodayData == 1) {
									isInsertedTodayData = 0;
									new AlaramManager(NewHydrationMeterSettingActivity.this).setRecurringAlarm();
								}

								if (isServiceCalledInsertHydration == 0) {
									hideLoader();
									finish();
								}
							}
						});
					}
				}).start();

			
			}

			break;
		}

	}

	/**
	 * The chosen glass gets its plain drawable and the others their "_h" variant, and the serving
	 * label shows the size in ml; an unknown value changes nothing.
	 */
	private void changeHoversOnGlassSelection(String selectedGlass) {

		if (selectedGlass.equalsIgnoreCase(GLASS_200)) {
			ivGlass200.setBackgroundResource(R.drawable.glass_150ml);
			ivGlass330.setBackgroundResource(R.drawable.glass_200ml_h);
			ivGlass500.setBackgroundResource(R.drawable.glass_250ml_h);
			ivGlass1500.setBackgroundResource(R.drawable.glass_300ml_h);
			tvServingSize.setText("200 ml");
		} else if (selectedGlass.equalsIgnoreCase(GLASS_330)) {
			ivGlass200.setBackgroundResource(R.drawable.glass_150ml_h);
			ivGlass330.setBackgroundResource(R.drawable.glass_200ml);
			ivGlass500.setBackgroundResource(R.drawable.glass_250ml_h);
			ivGlass1500.setBackgroundResource(R.drawable.glass_300ml_h);
			tvServingSize.setText("330 ml");
		} else if (selectedGlass.equalsIgnoreCase(GLASS_500)) {
			ivGlass200.setBackgroundResource(R.drawable.glass_150ml_h);
			ivGlass330.setBackgroundResource(R.drawable.glass_200ml_h);
			ivGlass500.setBackgroundResource(R.drawable.glass_250ml);
			ivGlass1500.setBackgroundResource(R.drawable.glass_300ml_h);
			tvServingSize.setText("500 ml");
		} else if (selectedGlass.equalsIgnoreCase(GLASS_1500)) {
			ivGlass200.setBackgroundResource(R.drawable.glass_150ml_h);
			ivGlass330.setBackgroundResource(R.drawable.glass_200ml_h);
			ivGlass500.setBackgroundResource(R.drawable.glass_250ml_h);
			ivGlass1500.setBackgroundResource(R.drawable.glass_300ml);
			tvServingSize.setText("1500 ml");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Tracking restarts each time the screen comes to the front, using the stored user name
		// and mobile number.
		cepTracking.startTrack(getString(R.string.app_name), MasafiPreferences.getLoginUserName(NewHydrationMeterSettingActivity.this), MasafiPreferences.getMobileNo(NewHydrationMeterSettingActivity.this));

		shoppingCartBusinessLayer = new ShoppingCartBusinessLayer(this);
		// The cart badge and count are refreshed on every resume and hidden when the count is 0 or
		// less.
		int cartCount = (int) shoppingCartBusinessLayer.getCartCount();

		if (cartCount > 0) {
			tvbubbleupdate.setVisibility(View.VISIBLE);
			tvbubbleupdate.setText("" + cartCount);

			tvCartCount.setVisibility(View.VISIBLE);
			tvCartCount.setText("" + cartCount);
		}
		else {
			tvbubbleupdate.setVisibility(View.INVISIBLE);
			tvCartCount.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onButtonYesClick(String from) {

		// Only dialogs tagged "DATA_", the service result dialogs, close the screen on Ok; the
		// no-internet alert uses "" and leaves it open.
		if (from.equalsIgnoreCase("DATA_")) {
			finish();
		}

	}

	@Override
	public void dataRetreived(Response data) {
		super.dataRetreived(data);

		// Only the hydration save reply is handled here; other replies go to the base class alone.
		if (data.method == ServiceMethods.WS_INSERT_UPDATE_HYDRATION) {
			hideLoader();
			if (data.data instanceof String) {
				// "Success" in any letter case shows the success dialog and marks the site's local
				// rows as synced on a worker thread; any other string is shown as the alert text.
				if (((String) data.data).equalsIgnoreCase("Success")) {
					//Submit Sucessfully!
					showAlertDialog(getString(R.string.success), "Your hydration meter has been submited successfully.", getString(R.string.ok), "", "DATA_");
					new Thread(new Runnable() {
						@Override
						public void run() {
							new HydrationBusinessLayerOld(NewHydrationMeterSettingActivity.this).updateIsSync(selHydrationNewDO.CustomerSiteId);
						}
					}).start();
				} else {
					showAlertDialog(getString(R.string.Alert), String.valueOf(data.data), getString(R.string.ok), "", "DATA_");
				}
			}
		}
	}

	/**
	 * Backs both dropdowns; each row shows one string from the given vector in the spinner_item
	 * layout's tvBrandName.
	 */
	public class LitersAdapter extends BaseAdapter 
	{
		private Vector<String> vecLtrsValues;
		private Context context;

		public LitersAdapter(Context context, Vector<String> vecTypes) { 
			this.vecLtrsValues = vecTypes;
			this.context=context;
		}

		@Override
		public int getCount() {
			// A null or empty vector yields 0 rows.
			return ((vecLtrsValues == null || vecLtrsValues.size() <= 0) ? 0 : vecLtrsValues.size());
		}

		@Override
		public Object getItem(int position) {
			return vecLtrsValues.get(position);
		}

		@Override
		public long getItemId(int position) {

			// Row ids are just positions, which the item-click handlers use as indexes into the
			// same vectors.
			return position;
		}

		/**
		 * Swaps the backing vector and redraws the list.
		 */
		public void refreshAdapter(Vector<String> vecStores) {
			vecLtrsValues = vecStores;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row view for the string at that position.
			final LayoutInflater inflater = LayoutInflater.from(context);
			View parentView = (View)inflater.inflate(R.layout.spinner_item, null); 
			final TextView tvBrandNam= (TextView) parentView.findViewById(R.id.tvBrandName);
			tvBrandNam.setText(vecLtrsValues.get(position));
			return parentView;
		}
	}

	/**
	 * Sends one touch point whose arguments are comma-separated key,value pairs, e.g.
	 * "Latitude,<lat>,Longitude,<lng>,NotificationType,OFF,Target,2,ServingSize,330".
	 */
	private void addCEPtoHydrationSave(HydrationNewDO selHydrationNewDO2) {
		cepTracking.trackTouchPoint("HYDRATION METER", "Hydration Meter Save", "arglist", "Latitude,"+getCurrentLatLang().latitude+",Longitude,"+getCurrentLatLang().longitude+",NotificationType,"+selHydrationNewDO2.Notification+",Target,"
				+selHydrationNewDO2.Target+",ServingSize,"+selHydrationNewDO2.ServingSize, "", "");
	}

}

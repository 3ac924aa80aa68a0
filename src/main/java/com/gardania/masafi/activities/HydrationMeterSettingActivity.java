/*
 * Lets the user set a daily water target, a reminder interval and a glass size for one hydration
 * record, then saves it locally and, when a customer site id is set, also to a web service. The
 * screen starts from a record passed in the intent, or an empty one. A background thread then
 * replaces it with the stored record for the same date and site, and setData fills the labels from
 * it. Drop-down popups and glass icons write straight into the shared selHydrationNewDO, which the
 * Save handler reads. After a save the screen closes from the local-insert callback when no remote
 * call was made; otherwise dataRetreived and the dialog tag "DATA_" close it.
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

/**
 * All bound views use this activity as their click listener, and onClick tells them apart by view
 * id; both drop-downs reuse LitersAdapter.
 */
public class HydrationMeterSettingActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout llLitres, llToggle;
	private LinearLayout layout;
	private  ImageView ivLitres, ivToggle, ivGlass150, ivGlass200, ivGlass250, ivGlass300;
	private TextView tvSelectWCPerDay, tvLitres, tvToggle, tvTarget, tvDate, tvTargetLitres,  tvServingSize, tv150ML,
	tv200ML, tv250ML, tv300ML, tvServingSizeLabel, tvWSSizeLabel, tvNotification;

	/**
	 * Target choices. Only the leading number of each label, the text before the first space, is
	 * stored in Target and matched when loading, e.g. "3 Litres" and "3".
	 */
	private final String[] arrLtrs = { "1 Litre", "2 Litres", "3 Litres", "4 Litres", "5 Litres", "6 Litres", "7 Litres", "8 Litres", "9 Litres", "10 Litres" };
	/**
	 * Reminder choices, stored whole in Notification; index 0, "OFF", is the default for a record
	 * with no target.
	 */
	private final String[] arrNotifyFilters = { "OFF","15 Minutes", "30 Minutes","45 Minutes","1 Hour", "2 Hours", "3 Hours", "4 Hours" };
	/**
	 * Serving sizes in ml, kept as strings because ServingSize is a string and setData switches on
	 * it.
	 */
	private static final String GLASS_150 = "150";
	private static final String GLASS_200 = "200";
	private static final String GLASS_250 = "250";
	private static final String GLASS_300 = "300";

	/**
	 * Copies of the two arrays, filled in bindingControl in array order, so a popup list position
	 * indexes the same label here.
	 */
	private Vector<String> vecLtrs, vecNotifyFilters;
	private Button btnSave;
	/**
	 * The record being edited, shared by the UI thread, the loader thread and the save threads.
	 */
	private HydrationNewDO selHydrationNewDO;
	/**
	 * Set to 1 when the saved rows include today's date, so the UI callback after the local insert
	 * schedules the recurring alarm and resets it to 0.
	 */
	private int isInsertedTodayData = 0;
	/**
	 * Set to 1 once a web-service save is started; while it is 1, the local-insert callback leaves
	 * the loader up and the screen open, and dataRetreived handles the outcome.
	 */
	private int isServiceCalledInsertHydration = 0;
	/**
	 * Day count between the record date and today, used only by the first-save branch to size the
	 * backfill.
	 */
	private int dayDiff = 0;

	/**
	 * Takes the record from the "HYDRATION_OBJ" extra or starts a blank one, then inflates the
	 * settings layout into the base frame. Views are found before listeners are bound, and
	 * bindingControl relies on the vectors that initializeControls creates.
	 */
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
		if(getIntent().hasExtra("HYDRATION_OBJ")){
			selHydrationNewDO = (HydrationNewDO) getIntent().getSerializableExtra("HYDRATION_OBJ");
		}else{
			selHydrationNewDO =  new HydrationNewDO();
		}	
		layout = (LinearLayout) inflater.inflate(R.layout.hydration_setting_screen, null);
		llMiddleLayout.addView(layout, baseLayoutParams);
		initializeControls();
		bindingControl();
	}

	/**
	 * Looks up each view and applies fonts. It also creates the empty option vectors, which must
	 * exist before bindingControl fills them.
	 */
	private void initializeControls() {
		llLitres = (LinearLayout) layout.findViewById(R.id.llLitres);
		llToggle = (LinearLayout) layout.findViewById(R.id.llToggle);
		ivGlass150 = (ImageView) layout.findViewById(R.id.ivGlass150);
		ivGlass200 = (ImageView) layout.findViewById(R.id.ivGlass200);
		ivGlass250 = (ImageView) layout.findViewById(R.id.ivGlass250);
		ivGlass300 = (ImageView) layout.findViewById(R.id.ivGlass300);
		tvToggle = (TextView) layout.findViewById(R.id.tvToggle);
		tvTargetLitres = (TextView) layout.findViewById(R.id.tvTargetLitres);
		tvServingSize = (TextView) layout.findViewById(R.id.tvServingSize);
		tvDate = (TextView) layout.findViewById(R.id.tvDate);
		tvLitres = (TextView) layout.findViewById(R.id.tvLitres);

		tvSelectWCPerDay = (TextView) layout.findViewById(R.id.tvSelectWCPerDay);

		tvWSSizeLabel = (TextView) layout.findViewById(R.id.tvWSSizeLabel);

		tvNotification = (TextView) layout.findViewById(R.id.tvNotification);
		tvTarget = (TextView) layout.findViewById(R.id.tvTarget);

		tvServingSizeLabel = (TextView) layout.findViewById(R.id.tvServingSizeLabel);
		tv150ML = (TextView) layout.findViewById(R.id.tv150ML);
		tv200ML = (TextView) layout.findViewById(R.id.tv200ML);
		tv250ML = (TextView) layout.findViewById(R.id.tv250ML);
		tv300ML = (TextView) layout.findViewById(R.id.tv300ML);
		tvTargetLitres = (TextView) layout.findViewById(R.id.tvTargetLitres);
		tvServingSize = (TextView) layout.findViewById(R.id.tvServingSize);
		ivLitres = (ImageView) layout.findViewById(R.id.ivLitres);
		ivToggle = (ImageView) layout.findViewById(R.id.ivToggle);
		btnSave = (Button) layout.findViewById(R.id.btnSave);

		tvSelectWCPerDay.setTypeface(AppConstants.Raleway_Medium);
		tvLitres.setTypeface(AppConstants.Raleway_Medium);
		tvWSSizeLabel.setTypeface(AppConstants.Raleway_Medium);
		tvNotification.setTypeface(AppConstants.Raleway_Medium);
		tvToggle.setTypeface(AppConstants.Raleway_Medium);
		tvTarget.setTypeface(AppConstants.Raleway_Medium);
		tvServingSizeLabel.setTypeface(AppConstants.Raleway_Medium);
		btnSave.setTypeface(AppConstants.Raleway_Bold);

		tv150ML.setTypeface(AppConstants.HelveticaNeueLTStd_Lt_1);
		tv200ML.setTypeface(AppConstants.HelveticaNeueLTStd_Lt_1);
		tv250ML.setTypeface(AppConstants.HelveticaNeueLTStd_Lt_1);
		tv300ML.setTypeface(AppConstants.HelveticaNeueLTStd_Lt_1);
		tvServingSize.setTypeface(AppConstants.HelveticaNeueLTStd_Lt_1);
		tvTargetLitres.setTypeface(AppConstants.HelveticaNeueLTStd_Lt_1);
		vecLtrs = new Vector<String>();
		vecNotifyFilters = new Vector<String>();

		// Shows the cart icon and bubble here; onResume later hides the icon and sets the bubble
		// from the cart count.
		ivRightButton.setVisibility(View.VISIBLE);
		ivRightButton.setBackgroundResource(R.drawable.addtocart_catalogue);
		tvbubbleupdate.setVisibility(View.VISIBLE);
	}

	/**
	 * Wires clicks to onClick, copies the option arrays into the vectors, then loads the stored
	 * record off the UI thread.
	 */
	private void bindingControl() {
		llLitres.setOnClickListener(this);
		tvLitres.setOnClickListener(this);
		ivLitres.setOnClickListener(this);
		llToggle.setOnClickListener(this);
		tvToggle.setOnClickListener(this);
		ivLitres.setOnClickListener(this);
		ivGlass150.setOnClickListener(this);
		ivGlass200.setOnClickListener(this);
		ivGlass250.setOnClickListener(this);
		ivGlass300.setOnClickListener(this);
		btnSave.setOnClickListener(this);

		int i;

		for (i = 0; i < arrLtrs.length; i++) {
			vecLtrs.add(arrLtrs[i]);
		}

		for (i = 0; i < arrNotifyFilters.length; i++) {
			vecNotifyFilters.add(arrNotifyFilters[i]);
		}
		
		// The vectors are filled before this thread starts, so setData finds them populated when
		// it is posted back. The lookup uses the passed-in date and site id, and its result
		// replaces selHydrationNewDO.
		new Thread(new Runnable() {

			@Override
			public void run() {
				selHydrationNewDO = new HydrationBusinessLayerOld(getApplicationContext()).getHydrationDetails(selHydrationNewDO.AddedDate,selHydrationNewDO.CustomerSiteId);
				// View updates have to run on the UI thread, hence the post.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						setData();
					}
				});
			}
		}).start();

	}

	/**
	 * Shows the record's date, then either mirrors a stored target into the pickers or fills in
	 * defaults.
	 */
	private void setData() {
		tvDate.setText(CalendarUtils.getCurrentdateNew(selHydrationNewDO.AddedDate));
		// A target that is empty or "0" counts as not set and falls through to the defaults
		// branch.
		if (selHydrationNewDO != null && !selHydrationNewDO.Target.equalsIgnoreCase("") && !selHydrationNewDO.Target.equalsIgnoreCase("0")) {

			// Matches by leading number: Target "3" selects "3 Litres" and shows "3 Ltr". A target
			// outside 1 to 10 matches nothing and leaves the layout's own text.
			for (int i = 0; i < arrLtrs.length; i++) {
				if (selHydrationNewDO.Target.equalsIgnoreCase(vecLtrs.get(i).split(" ")[0])) {
					tvLitres.setTag(vecLtrs.get(i));
					tvLitres.setText(vecLtrs.get(i));
					tvTargetLitres.setText(vecLtrs.get(i).split(" ")[0] + " Ltr");
				}
			}

			// Notification is compared with the whole label, ignoring case, e.g. "1 hour" selects
			// "1 Hour".
			for (int i = 0; i < arrNotifyFilters.length; i++) {
				if (selHydrationNewDO.Notification.equalsIgnoreCase(vecNotifyFilters.get(i))) {
					tvToggle.setTag(vecNotifyFilters.get(i));
					tvToggle.setText(vecNotifyFilters.get(i));
				}
			}
			// Highlights the stored glass; any other value reaches default and leaves the glass
			// images as the layout set them.
			switch (selHydrationNewDO.ServingSize) {
			case GLASS_150:
				selHydrationNewDO.ServingSize = GLASS_150;
				changeHoversOnGlassSelection(GLASS_150);
				break;
			case GLASS_200:
				selHydrationNewDO.ServingSize = GLASS_200;
				changeHoversOnGlassSelection(GLASS_200);
				break;
			case GLASS_250:
				selHydrationNewDO.ServingSize = GLASS_250;
				changeHoversOnGlassSelection(GLASS_250);
				break;
			case GLASS_300:
				selHydrationNewDO.ServingSize = GLASS_300;
				changeHoversOnGlassSelection(GLASS_300);
				break;
			default:
				break;
			}
		} else {
			// Defaults are 1 Litre, OFF and 150 ml. They are written into the record too, so Save
			// sends them even if the user changes nothing.
			tvLitres.setTag(vecLtrs.get(0));
			tvLitres.setText(vecLtrs.get(0));
			tvTargetLitres.setText(vecLtrs.get(0).split(" ")[0] + " Ltr");
			selHydrationNewDO.Target = vecLtrs.get(0).split(" ")[0];

			tvToggle.setTag(vecNotifyFilters.get(0));
			tvToggle.setText(vecNotifyFilters.get(0));
			selHydrationNewDO.Notification = vecNotifyFilters.get(0);

			selHydrationNewDO.ServingSize = GLASS_150;
			changeHoversOnGlassSelection(GLASS_150);
		}
	}

	/**
	 * Single click handler for every bound view, chosen by view id.
	 */
	@Override
	public void onClick(View clickedView) {
		switch (clickedView.getId()) {
		// Opens a focusable popup list as wide as the row, anchored under the clicked view. The
		// arrow image changes while the list is open, and the dismiss listener restores it, which
		// also runs after a pick.
		case R.id.llLitres:
			ivLitres.setBackgroundResource(R.drawable.grey_drop_down_big);
			final PopupWindow popupWindow = new PopupWindow(this);
			final ListView listViewStores = new ListView(this);
			listViewStores.setAdapter(new LitersAdapter(this, vecLtrs));
			popupWindow.setFocusable(true);
			popupWindow.setWidth(llLitres.getWidth());
			popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
			popupWindow.setContentView(listViewStores);
			popupWindow.showAsDropDown(clickedView);
			listViewStores.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					tvLitres.setTag(vecLtrs.get(position));
					tvLitres.setText(vecLtrs.get(position));
					tvTargetLitres.setText(vecLtrs.get(position).split(" ")[0] + " Ltr");
					// Only the number is stored, e.g. position 1 ("2 Litres") gives Target "2".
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
			// Forwarding to the row makes clickedView llLitres, so the popup takes the row's width
			// and anchors under the row.
			llLitres.performClick();
			break;

		case R.id.ivLitres:
			llLitres.performClick();
			break;

		// A glass tap writes the size into the record and refreshes the highlights; nothing is
		// saved until Save is pressed.
		case R.id.ivGlass150:
			selHydrationNewDO.ServingSize = GLASS_150;
			changeHoversOnGlassSelection(GLASS_150);
			break;

		case R.id.ivGlass200:
			selHydrationNewDO.ServingSize = GLASS_200;
			changeHoversOnGlassSelection(GLASS_200);
			break;

		case R.id.ivGlass250:
			selHydrationNewDO.ServingSize = GLASS_250;
			changeHoversOnGlassSelection(GLASS_250);
			break;

		case R.id.ivGlass300:
			selHydrationNewDO.ServingSize = GLASS_300;
			changeHoversOnGlassSelection(GLASS_300);
			break;

		// Same popup pattern as the litres row, over the reminder options.
		case R.id.llToggle:
			ivToggle.setBackgroundResource(R.drawable.grey_drop_down_big);
			final PopupWindow popupWindow1 = new PopupWindow(this);
			final ListView listViewStores1 = new ListView(this);
			listViewStores1.setAdapter(new LitersAdapter(this, vecNotifyFilters));
			popupWindow1.setFocusable(true);
			popupWindow1.setWidth(llToggle.getWidth());
			popupWindow1.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
			popupWindow1.setContentView(listViewStores1);
			popupWindow1.showAsDropDown(clickedView);
			listViewStores1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					tvToggle.setTag(vecNotifyFilters.get(position));
					tvToggle.setText(vecNotifyFilters.get(position));
					// The full label, such as "30 Minutes", is stored.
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

		// Logs the event, shows the loader and normalises the date. It then either backfills one
		// row per day when the site has no stored hydration or saves the single record.
		case R.id.btnSave:
			addCEPtoHydrationSave(selHydrationNewDO);
			showLoader("Saving data...");
			// Reduces AddedDate to its date part without dashes, e.g. "yyyy-MM-ddThh:mm:ss"
			// becomes "yyyyMMdd", for use in the TimeStamp key.
			String date1 = selHydrationNewDO.AddedDate;
			if (date1.contains("T")) {
				date1 = date1.split("T")[0];
			}
			if (date1.contains("-")) {
				date1 = date1.replace("-", "");
			}
			new MasafiPreferences();
			// The site id comes from preferences rather than the record. A missing or empty id
			// becomes "0", which later means no web-service call.
			selHydrationNewDO.CustomerSiteId = MasafiPreferences.getCustomerSiteId(getApplicationContext());
			if (selHydrationNewDO.CustomerSiteId == null || selHydrationNewDO.CustomerSiteId.equalsIgnoreCase("")) {
				selHydrationNewDO.CustomerSiteId = "0";
			}
			selHydrationNewDO.Units = "Ltr";
			selHydrationNewDO.isSync = 0L;
			// A count of zero stored rows for this site selects the backfill branch.
			if (new HydrationBusinessLayerOld(getApplicationContext()).getHydrationAvailablity(selHydrationNewDO.CustomerSiteId).intValue() == 0) {
				// no stored hydration yet: create one entry per day between the added date and today
				Calendar cal  = Calendar.getInstance();
				if (selHydrationNewDO.AddedDate.contains("T")) {
					selHydrationNewDO.AddedDate = selHydrationNewDO.AddedDate;
				}
				// Compares the record's date part with today's date as formatted by CalendarUtils.
				dayDiff = CalendarUtils.getDiffBtwDatesInDays(selHydrationNewDO.AddedDate.split("T")[0], CalendarUtils.getDateDB(cal));
				final Vector<HydrationNewDO> vecHydrationNewDO = new Vector<HydrationNewDO>();
				// With a non-negative difference, rows step forward one day (86400000 ms) at a
				// time from AddedDate, dayDiff + 1 rows in all; e.g. dayDiff 2 gives rows for
				// AddedDate, +1 day and +2 days.
				if(dayDiff >= 0){
					long dateMillies = StringUtils.getLong(CalendarUtils.getDateInMillis(selHydrationNewDO.AddedDate));
					for(int i = 0;i <= dayDiff;i ++){
						LogUtils.error("hydration diffDay", "" + i);
						HydrationNewDO selHydrationNewDO1 = new HydrationNewDO();
						selHydrationNewDO1.AddedDate = CalendarUtils.getDateDBFromTimeMillis(StringUtils.getString(dateMillies  + ((86400000L * i))));
						String date2 = selHydrationNewDO1.AddedDate;
						if (date2.contains("T")) {
							date2 = date2.split("T")[0];
						}
						if (date2.contains("-")) {
							date2 = date2.replace("-", "");
						}
						// Each row's key is siteId + "_" + yyyyMMdd and also serves as
						// HydrationId, so each site and day gets one key.
						selHydrationNewDO1.TimeStamp = selHydrationNewDO.CustomerSiteId + "_" + date2;
						selHydrationNewDO1.HydrationId = selHydrationNewDO1.TimeStamp;
						selHydrationNewDO1.Target = selHydrationNewDO.Target;
						// Each backfilled day copies the chosen settings but starts with "0"
						// consumed and isSync 0.
						selHydrationNewDO1.Consumed = "0";
						selHydrationNewDO1.ServingSize = selHydrationNewDO.ServingSize;
						selHydrationNewDO1.Units = "Ltr";
						selHydrationNewDO1.Notification = selHydrationNewDO.Notification;
						selHydrationNewDO1.CustomerSiteId = selHydrationNewDO.CustomerSiteId;
						selHydrationNewDO1.isSync = 0L;
						// Marks that today's row is included, so the alarm is scheduled after the
						// insert.
						if(selHydrationNewDO1.AddedDate.contains(CalendarUtils.getCurrentdateOnly())){
							isInsertedTodayData = 1;								
						}
						vecHydrationNewDO.add(selHydrationNewDO1);
					}
					if (vecHydrationNewDO != null && vecHydrationNewDO.size() > 0) {
						// The web service is called only for a real site id (not empty or "0"). If
						// CommonBL returns false, the loader is hidden and the no-internet alert
						// shown, and the local insert below still runs.
						if (selHydrationNewDO.CustomerSiteId != null && !selHydrationNewDO.CustomerSiteId.equalsIgnoreCase("") && !selHydrationNewDO.CustomerSiteId.equalsIgnoreCase("0")) {
							isServiceCalledInsertHydration =  1;
							if (!new CommonBL(this, this).InsertUpdateHydrationAll(vecHydrationNewDO)) {
								hideLoader();
								showAlertDialog("Alert!", getResources().getString(R.string.no_internet),"Ok", "", "");
							}
						}
						// The local insert runs on its own thread. Its UI callback schedules the
						// alarm when today's row was included and closes the screen only when no
						// remote save was started.
						new Thread(new Runnable() {
							public void run() {
								new HydrationBusinessLayerOld(HydrationMeterSettingActivity.this.getApplicationContext()).insertHydration(vecHydrationNewDO);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (isInsertedTodayData == 1) {
											isInsertedTodayData = 0;
											new AlaramManager(HydrationMeterSettingActivity.this).setRecurringAlarm();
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
				}else if (dayDiff < 0) {
					// With a negative difference, the sign is flipped and rows step backward from
					// AddedDate, |dayDiff| + 1 rows; e.g. dayDiff -1 gives rows for AddedDate and
					// the day before.
					long dateMillies = StringUtils.getLong(CalendarUtils.getDateInMillis(selHydrationNewDO.AddedDate));
					dayDiff = -dayDiff;
					for (int i = 0; i <= dayDiff; i++) {
						LogUtils.error("hydration diffDay", "" + i);
						HydrationNewDO selHydrationNewDO1 = new HydrationNewDO();
						selHydrationNewDO1.AddedDate = CalendarUtils.getDateDBFromTimeMillis(StringUtils.getString(dateMillies - ((86400000L) * i)));

						String date2 = selHydrationNewDO1.AddedDate;
						if (date2.contains("T")) {
							date2 = date2.split("T")[0];
						}
						if (date2.contains("-")) {
							date2 = date2.replace("-", "");
						}
						selHydrationNewDO1.TimeStamp = selHydrationNewDO.CustomerSiteId + "_" + date2;
						selHydrationNewDO1.HydrationId = selHydrationNewDO1.TimeStamp;
						selHydrationNewDO1.Target = selHydrationNewDO.Target;
						selHydrationNewDO1.Consumed = "0";
						selHydrationNewDO1.ServingSize = selHydrationNewDO.ServingSize;
						selHydrationNewDO1.Units = "Ltr";
						selHydrationNewDO1.Notification = selHydrationNewDO.Notification;
						selHydrationNewDO1.CustomerSiteId = selHydrationNewDO.CustomerSiteId;
						selHydrationNewDO1.isSync = 0L;
						if (selHydrationNewDO1.AddedDate.contains(CalendarUtils.getCurrentdateOnly())) {
							isInsertedTodayData = 1;
						}
						vecHydrationNewDO.add(selHydrationNewDO1);
					}


					if (vecHydrationNewDO != null && vecHydrationNewDO.size() > 0) {
						if (selHydrationNewDO.CustomerSiteId != null && !selHydrationNewDO.CustomerSiteId.equalsIgnoreCase("") && !selHydrationNewDO.CustomerSiteId.equalsIgnoreCase("0")) {
							isServiceCalledInsertHydration =  1;
							if (!new CommonBL(this, this).InsertUpdateHydrationAll(vecHydrationNewDO)) {
								hideLoader();
								showAlertDialog("Alert!", getResources().getString(R.string.no_internet),"Ok", "", "");
							}
						}
						new Thread(new Runnable() {
							public void run() {
								new HydrationBusinessLayerOld(HydrationMeterSettingActivity.this.getApplicationContext()).insertHydration(vecHydrationNewDO);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (isInsertedTodayData == 1) {
											isInsertedTodayData = 0;
											new AlaramManager(HydrationMeterSettingActivity.this).setRecurringAlarm();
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
				// Existing data: a record without a TimeStamp gets siteId_yyyyMMdd built from
				// date1, and HydrationId is then set to the TimeStamp.
				if (selHydrationNewDO.TimeStamp.equalsIgnoreCase("")) {
					selHydrationNewDO.TimeStamp = selHydrationNewDO.CustomerSiteId + "_" + date1;
				}
				selHydrationNewDO.HydrationId = selHydrationNewDO.TimeStamp;
				if (selHydrationNewDO.AddedDate.contains(CalendarUtils.getCurrentdateOnly())) {
					isInsertedTodayData = 1;
				}
				if (selHydrationNewDO.CustomerSiteId != null && !selHydrationNewDO.CustomerSiteId.equalsIgnoreCase("") && !selHydrationNewDO.CustomerSiteId.equalsIgnoreCase("0")) {
					isServiceCalledInsertHydration =  1;
					// Single-record form of the remote save, with the same failure alert.
					if (!new CommonBL(this, this).InsertUpdateHydration(selHydrationNewDO)) {
						hideLoader();
						showAlertDialog("Alert!", getResources().getString(R.string.no_internet),"Ok", "", "");
					}
				}
				// Same local insert and callback as the backfill branch, applied to the one
				// record.
				new Thread(new Runnable() {
					public void run() {
						new HydrationBusinessLayerOld(HydrationMeterSettingActivity.this.getApplicationContext()).insertHydration(selHydrationNewDO);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (isInsertedTodayData == 1) {
									isInsertedTodayData = 0;
									new AlaramManager(HydrationMeterSettingActivity.this).setRecurringAlarm();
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

		default:
			break;
		}
	}

	/**
	 * The chosen glass gets its plain drawable, the other three get their "_h" drawables, and the
	 * label shows the size in ml. A value other than the four constants changes nothing.
	 */
	private void changeHoversOnGlassSelection(String selectedGlass) {

		if (selectedGlass.equalsIgnoreCase(GLASS_150)) {
			ivGlass150.setBackgroundResource(R.drawable.glass_150ml);
			ivGlass200.setBackgroundResource(R.drawable.glass_200ml_h);
			ivGlass250.setBackgroundResource(R.drawable.glass_250ml_h);
			ivGlass300.setBackgroundResource(R.drawable.glass_300ml_h);
			tvServingSize.setText("150 ml");
		} else if (selectedGlass.equalsIgnoreCase(GLASS_200)) {
			ivGlass150.setBackgroundResource(R.drawable.glass_150ml_h);
			ivGlass200.setBackgroundResource(R.drawable.glass_200ml);
			ivGlass250.setBackgroundResource(R.drawable.glass_250ml_h);
			ivGlass300.setBackgroundResource(R.drawable.glass_300ml_h);
			tvServingSize.setText("200 ml");
		} else if (selectedGlass.equalsIgnoreCase(GLASS_250)) {
			ivGlass150.setBackgroundResource(R.drawable.glass_150ml_h);
			ivGlass200.setBackgroundResource(R.drawable.glass_200ml_h);
			ivGlass250.setBackgroundResource(R.drawable.glass_250ml);
			ivGlass300.setBackgroundResource(R.drawable.glass_300ml_h);
			tvServingSize.setText("250 ml");
		} else if (selectedGlass.equalsIgnoreCase(GLASS_300)) {
			ivGlass150.setBackgroundResource(R.drawable.glass_150ml_h);
			ivGlass200.setBackgroundResource(R.drawable.glass_200ml_h);
			ivGlass250.setBackgroundResource(R.drawable.glass_250ml_h);
			ivGlass300.setBackgroundResource(R.drawable.glass_300ml);
			tvServingSize.setText("300 ml");
		}
	}

	/**
	 * List adapter shared by both popups; it shows one string per row.
	 */
	public class LitersAdapter extends BaseAdapter {
		private Vector<String> vecLtrs;
		private Context context;

		public LitersAdapter(Context context, Vector<String> vecTypes) {
			this.vecLtrs = vecTypes;
			this.context = context;
		}

		@Override
		public int getCount() {
			// A null or empty list yields zero rows.
			return vecLtrs != null && vecLtrs.size() > 0 ? vecLtrs.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return vecLtrs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Swaps the backing list and redraws.
		 */
		public void refreshAdapter(Vector<String> vecStores) {
			vecLtrs = vecStores;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new spinner_item row and sets its text.
			View view = LayoutInflater.from(context).inflate(R.layout.spinner_item, null);
			TextView tvBrandNam = (TextView) view.findViewById(R.id.tvBrandName);

			tvBrandNam.setText(vecLtrs.get(position));
			return view;
		}
	}

	/**
	 * On each return to the screen, restarts tracking with the saved user name and mobile number
	 * and reloads the cart count. A positive count is shown on both the bubble and the count view,
	 * and zero hides both.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		ivRightButton.setVisibility(View.INVISIBLE);
		cepTracking.startTrack(getString(R.string.app_name), MasafiPreferences.getLoginUserName(this), MasafiPreferences.getMobileNo(this));
		shoppingCartBusinessLayer = new ShoppingCartBusinessLayer(this);
		int cartCount = (int) shoppingCartBusinessLayer.getCartCount();
		if (cartCount > 0) {
			tvbubbleupdate.setVisibility(View.VISIBLE);
			tvbubbleupdate.setText("" + cartCount);
			tvCartCount.setVisibility(View.VISIBLE);
			tvCartCount.setText("" + cartCount);
		} else {
			tvbubbleupdate.setVisibility(View.INVISIBLE);
			tvCartCount.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * dataRetreived raises dialogs with the tag "DATA_" for both success and failure, so
	 * confirming either closes the screen.
	 */
	@Override
	public void onButtonYesClick(String from) {
		if (from.equalsIgnoreCase("DATA_")) {
			finish();
		}

	}

	/**
	 * Handles the reply to the hydration save; other methods only reach the base class. Any reply
	 * to this method hides the loader.
	 */
	@Override
	public void dataRetreived(Response data) {
		super.dataRetreived(data);
		if (data.method == ServiceMethods.WS_INSERT_UPDATE_HYDRATION) {
			hideLoader();
			if(data.data instanceof String){
				// Only the text "Success", in any case, counts as saved; updateIsSync then runs
				// for the site id on a background thread while the dialog is up. Any other string
				// becomes the alert message, and a non-string reply only hides the loader.
				if(((String) data.data).equalsIgnoreCase("Success")){
					showAlertDialog(getString(R.string.success), "Your hydration meter has been submited successfully.", getString(R.string.ok), "", "DATA_");
					new Thread(new Runnable() {
						public void run() {
							new HydrationBusinessLayerOld(HydrationMeterSettingActivity.this).updateIsSync(selHydrationNewDO.CustomerSiteId);
						}
					}).start();
					
				}else{
					showAlertDialog(getString(R.string.Alert), String.valueOf(data.data), getString(R.string.ok), "", "DATA_");
				}
			}		
		}
	}


	//cep tracking

	private void addCEPtoHydrationSave(HydrationNewDO selHydrationNewDO) {
		// Sends a touch point whose argument is a flat comma list of name,value pairs: latitude,
		// longitude, notification, target and serving size.
		cepTracking.trackTouchPoint("HYDRATION METER", 
				"Hydration Meter Save", "arglist", 
				"Latitude,"+getCurrentLatLang().latitude+",Longitude,"+getCurrentLatLang().longitude+",NotificationType,"+selHydrationNewDO.Notification+",Target,"+
						selHydrationNewDO.Target+",ServingSize,"+selHydrationNewDO.ServingSize,"", "");

	}
}

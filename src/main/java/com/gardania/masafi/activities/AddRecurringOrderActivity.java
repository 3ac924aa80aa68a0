/*
 * Shows the items passed in the launching intent and lets the user choose a recurrence type, the
 * days it repeats on, and a delivery date and time window. It then either inserts a new recurring
 * order or updates the one held in AppConstants.RecurringOrderDO, both through CommonBL. Server
 * results come back asynchronously in dataRetreived, which shows success or failure dialogs.
 * Confirming a success dialog tagged "RecurringOrder" sets RESULT_OK and finishes. Day selection
 * goes through the inner TypeAdapter, which edits the weekly, twoweekly and monthly lists that the
 * day dialog's submit buttons then format into tvAreaName.
 */
package com.gardania.masafi.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.gardania.masafi.R;
import com.gardania.masafi.adapters.AddRecurringOrderAdapter;
import com.gardania.masafi.businesslayer.CommonBL;
import com.gardania.masafi.businesslayer.DataListener;
import com.gardania.masafi.businesslayer.RegistrationBusinessLayer;
import com.gardania.masafi.businesslayer.ShoppingCartBusinessLayer;
import com.gardania.masafi.calender.CalendarUtils;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.CreditCardDO;
import com.gardania.masafi.dataobjects.ItemDO;
import com.gardania.masafi.dataobjects.LandmarkDO;
import com.gardania.masafi.dataobjects.LocationDO;
import com.gardania.masafi.dataobjects.OrderDetailsDO;
import com.gardania.masafi.dataobjects.RecurringOrderItem;
import com.gardania.masafi.listners.AddRecurringOrderListner;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.utils.StringUtils;
import com.gardania.masafi.utils.TimeUtils;
import com.gardania.masafi.webaccess.Response;
import com.gardania.masafi.webaccess.ServiceMethods;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Implements DataListener so that CommonBL and the other service calls deliver their Response to
 * dataRetreived, and AddRecurringOrderListner so the list adapter can report cart changes back
 * through updateCartInfo, deleteFromCart and refreshItems.
 */
@SuppressLint("NewApi")
public class AddRecurringOrderActivity extends BaseActivity implements AddRecurringOrderListner, DataListener{

	/**
	 * These three ids are passed to showDialog by the field click listeners and matched in
	 * onCreateDialog, so each must stay distinct.
	 */
	final static int TIME_DIALOG_ID_FROM_TIME = 10001;
	final static int TIME_DIALOG_ID_TO_TIME = 10002;
	final static int EXP_DATE_DIALOG_ID = 10003;
	/**
	 * Tag given to the login prompt; this class's onButtonYesClick does not match it, so any
	 * action for it is left to the superclass.
	 */
	private final String GO_TO_LOGIN = "GOTOLOGIN";
	private LinearLayout  llShoppingCartActivity;
	private LinearLayout  llCheckOut,llnoitems,lltotalamount, llArea, llEmirate;
	private TextView tvTotalItems, tvTotal, tvTotalCurency, tvbutton;
	/**
	 * arrShoppingCart is rebuilt from vecItems in initialiseControls and holds the same ItemDO
	 * objects; its size is also reported in addCEPForOrder.
	 */
	private Vector<ItemDO> arrShoppingCart, arrShoppingCartAfterAddingToTheStack;
	private ListView lvShoppingCartItems;
	private AddRecurringOrderAdapter adapter;
	private ArrayList<ItemDO> vecItems ;
	private ImageView ivcorosalPlus,ivcorosalMinus;
	private LinearLayout llExpTime,llExpDate,llExpTime1,lltotalamountView;
	private EditText  etExpDate,etExpFromTime,etExpToTime;
	/**
	 * Filled in initialise with today's date as a string and only used inside tracking payloads.
	 */
	private String currentDate="";
	private TextView tvEmirate,tvAreaName;
	/**
	 * items is shared by the location and area pickers; showAllLocation always rebuilds it, while
	 * showAllLandMarksByLocation rebuilds it only when vecLandmark is non-null.
	 */
	private String[] items,loctions,AreaLandMarks;
	/**
	 * Row pre-checked when the location and area pickers open; it is updated when a row's name
	 * matches the current text.
	 */
	private int selectedIndex = 0 ,selectedIndexLandmarkLocation;
	/**
	 * Holds the day dialog currently open; its submit, close and cancel listeners dismiss it
	 * through this field, so it is assigned before show() is called.
	 */
	AlertDialog alert;
    /**
     * Six day names are offered for weekly repeats; Friday is not among them, although
     * getDayNumbers does map it.
     */
    final String[] strWeekly = {"Sunday", "Monday", "Tuesday", "Wednesday",
            "Thursday", "Saturday"};
    /**
     * Monthly repeats can fall on days 1 to 30.
     */
    final String[] strMonthly = {"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30"};
    final String[] strTwoWeekly = {"Sunday", "Monday", "Tuesday", "Wednesday",
        "Thursday", "Saturday"};
    /**
     * Current day choices for each recurrence type; TypeAdapter replaces all three with new lists
     * on construction and its checkboxes add or remove entries afterwards.
     */
    private ArrayList<String> weekly = new ArrayList<String>() ,monthly = new ArrayList<String>(),twoweekly = new ArrayList<String>();
	/**
	 * locationId is set when a location is picked and is what callLandMark sends; landmarkId is
	 * set when an area is picked.
	 */
	private String locationId,landmarkId;
	private Context context;
    private Vector<LocationDO> vecLocationDOs;
    private Vector<LandmarkDO> vecLandmark;
    private Vector<ItemDO> vecCartItems;
    private ShoppingCartBusinessLayer shoppingCartBusinessLayer;
    /**
     * Order total rounded to two places; written by initialiseControls and refreshItems and read
     * when a failed order is tracked.
     */
    private BigDecimal val;
    /**
     * Sent as the status argument of UpdateRecurringOrderStatus on the update path.
     */
    private int status_no;

	/**
	 * Builds the page inside llMiddleLayout and then wires its controls; initialiseControls needs
	 * both vecItems and the inflated llShoppingCartActivity, so it has to run last.
	 */
	@Override
	public void initialise() {
		ivMenuSide.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		if(getIntent() != null) {
			// The intent must carry an ArrayList<ItemDO> under "items"; initialiseControls loops
			// over vecItems without checking it for null.
			vecItems = (ArrayList<ItemDO>)getIntent().getExtras().getSerializable("items");
		}
		context = this;
		tvMiddleText.setText("Confirmation");
		llMiddleLayout.setVisibility(View.VISIBLE);
		ivRightButton.setVisibility(View.GONE);
		tvbubbleupdate.setVisibility(View.GONE);
		ivMenuSide.setImageResource(R.drawable.back);
		llTopLayout.setBackgroundResource(R.drawable.header);
		// Every control found in initialiseControls is looked up inside this inflated layout, so
		// it must be added before that call.
		llShoppingCartActivity = (LinearLayout) getLayoutInflater().inflate(R.layout.add_recurring_orders, null);
		llMiddleLayout.addView(llShoppingCartActivity, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		currentDate = CalendarUtils.getCurrentDateAsString();
		initialiseControls();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Tracking is restarted on each resume with the stored user name and mobile number.
		cepTracking.startTrack(getString(R.string.app_name), MasafiPreferences.getLoginUserName(this),MasafiPreferences.getMobileNo(this));
	}
	
	private void initialiseControls() {
		llCheckOut = (LinearLayout) llShoppingCartActivity.findViewById(R.id.llCheckOut);
		ivcorosalPlus = (ImageView) llShoppingCartActivity.findViewById(R.id.ivcorosalPlus);
		ivcorosalMinus = (ImageView) llShoppingCartActivity.findViewById(R.id.ivcorosalMinus);
		tvTotalItems = (TextView) llShoppingCartActivity.findViewById(R.id.tvTotalItems);
		tvTotal = (TextView) llShoppingCartActivity.findViewById(R.id.tvTotal1);
		tvTotalCurency = (TextView) llShoppingCartActivity.findViewById(R.id.tvTotalCurency);
		llnoitems = (LinearLayout) llShoppingCartActivity.findViewById(R.id.llnoitems);
		lltotalamount = (LinearLayout) llShoppingCartActivity.findViewById(R.id.lltotalamount);
		tvbutton = (TextView) llShoppingCartActivity.findViewById(R.id.tvbutton);
		lvShoppingCartItems = (ListView) llShoppingCartActivity.findViewById(R.id.lvShoppingCartItems);
		etExpDate = (EditText) llShoppingCartActivity.findViewById(R.id.etExpDate);
		etExpFromTime = (EditText) llShoppingCartActivity.findViewById(R.id.etExpFromTime);
		etExpToTime = (EditText) llShoppingCartActivity.findViewById(R.id.etExpToTime);
		llExpDate = (LinearLayout) llShoppingCartActivity.findViewById(R.id.llExpDate);
		llExpTime = (LinearLayout) llShoppingCartActivity.findViewById(R.id.llExpTime);
		llExpTime1 = (LinearLayout) llShoppingCartActivity.findViewById(R.id.llExpTime1);
		lltotalamountView = (LinearLayout) llShoppingCartActivity.findViewById(R.id.lltotalamountView);
		llEmirate = (LinearLayout) llShoppingCartActivity.findViewById(R.id.llEmirate);
		llArea = (LinearLayout) llShoppingCartActivity.findViewById(R.id.llArea);
		
		tvEmirate = (TextView) llShoppingCartActivity.findViewById(R.id.tvEmirate);
		tvAreaName = (TextView) llShoppingCartActivity.findViewById(R.id.tvAreaName);
		
		tvbutton.setTypeface(AppConstants.Raleway_Bold);
		// The date field starts at today in dd/MM/yyyy; the date picker writes the same format,
		// and the insert path converts it to yyyy-MM-dd.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		Date da= new Date(System.currentTimeMillis());
		etExpDate.setText(dateFormat.format(da));
        tvbutton.setText("Recurring Order");
		
        // tvEmirate holds the recurrence type; tapping it opens a single-choice list of the three
        // type labels.
        tvEmirate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
						final String[] strYield = { "Weekly", "In two weeks",
							"Monthly" };
						int selectedPos = 0;
						String selectedItem = tvEmirate.getText().toString();

						// The current text picks the pre-checked row ignoring case; for example
						// "monthly" selects position 2, and text matching no label leaves position
						// 0.
						for (int i = 0; i < strYield.length; i++) {
							if (selectedItem.equalsIgnoreCase(strYield[i])) {
								selectedPos = i;
								break;
							}
						}

						AlertDialog.Builder builder = new AlertDialog.Builder(
								AddRecurringOrderActivity.this);
						builder.setSingleChoiceItems(strYield, selectedPos,
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										tvEmirate.setText(strYield[which]);
										// The day choice is cleared because the day lists differ
										// between types; a day chosen for one type would be
										// invalid for another.
										tvAreaName.setText("");
									}
								});
						builder.show();
			}
		});
        
        // tvAreaName holds the chosen days; its current text is handed to TypeAdapter so the boxes
        // already chosen start checked.
        tvAreaName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
						final TextView tvshw = (TextView) v;
						String shw = tvshw.getText().toString();
						LayoutInflater inflatershow = LayoutInflater.from(context);
						final View layout = inflatershow.inflate(R.layout.recurring_type, null);
		                final ListView lvTypes = (ListView) layout.findViewById(R.id.lvTypes);
		                ImageView ivSubmit = (ImageView) layout.findViewById(R.id.ivsubmit);
		                ImageView ivclose = (ImageView) layout.findViewById(R.id.ivclose);
		                ImageView ivcancel = (ImageView) layout.findViewById(R.id.ivcancel);
		        		final String type = tvEmirate.getText().toString();
		                // Only the three known type labels open a dialog; an empty or other type
		                // leaves the tap without effect. Monthly is tested with a separate if, but
		                // the labels exclude each other, so at most one dialog opens.
		                if (type.equalsIgnoreCase("Weekly")) {
		            		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		                	TypeAdapter TypeAdapter1 = new TypeAdapter(strWeekly, 1,shw);
		                	lvTypes.setAdapter(TypeAdapter1);
		        			ivSubmit.setOnClickListener(new View.OnClickListener() {
		        				
		        				@Override
		        				public void onClick(View arg0) {
		        					// The selection is joined into one string with
		        					// StringUtils.getStringWithCommas, which TypeAdapter splits
		        					// again on commas the next time the dialog opens. Weekly days
		        					// keep the order in which they were ticked.
		        					alert.dismiss();
		        					tvAreaName.setText(StringUtils.getStringWithCommas(weekly));
		        				}

		        			});
		        			ivclose.setOnClickListener(new View.OnClickListener() {
		        				
		        				@Override
		        				public void onClick(View arg0) {
		        					// Closing does not restore the lists the checkboxes have
		        					// changed, but tvAreaName keeps its old text, and the next
		        					// TypeAdapter rebuilds the lists from that text.
		        					alert.dismiss();
		        				}
		        			});
		        			ivcancel.setOnClickListener(new View.OnClickListener() {
		        				
		        				@Override
		        				public void onClick(View arg0) {
		        					alert.dismiss();
		        					
		        				}
		        			});
		                	builder.setView(layout);
		                	alert = builder.create();
		        			alert.show();
		                } else if (type.equalsIgnoreCase("In two weeks")) {
		            		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		                	TypeAdapter TypeAdapter1 = new TypeAdapter(strTwoWeekly,2,shw);
		                	lvTypes.setAdapter(TypeAdapter1);
		        			ivSubmit.setOnClickListener(new View.OnClickListener() {
		        				
		        				@Override
		        				public void onClick(View arg0) {
		        					alert.dismiss();
		        					tvAreaName.setText(StringUtils.getStringWithCommas(twoweekly));
		        				}
		        			});
		        			ivclose.setOnClickListener(new View.OnClickListener() {
		        				
		        				@Override
		        				public void onClick(View arg0) {
		        					alert.dismiss();
		        				}
		        			});
		        			ivcancel.setOnClickListener(new View.OnClickListener() {
		        				
		        				@Override
		        				public void onClick(View arg0) {
		        					alert.dismiss();
		        					
		        				}
		        			});
		                	builder.setView(layout);
		                	alert = builder.create();
		        			alert.show();
		                } 
		        		
		                if (type.equalsIgnoreCase("Monthly")) {
		            		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		                	TypeAdapter TypeAdapter1 = new TypeAdapter(strMonthly,3,shw);
		                	lvTypes.setAdapter(TypeAdapter1);
		        			ivSubmit.setOnClickListener(new View.OnClickListener() {
		        				
		        				@Override
		        				public void onClick(View arg0) {
		        					alert.dismiss();
		        					// Monthly days go through StringUtils.sortedStringInts before
		        					// they are joined; the weekly and two-weekly choices are not
		        					// reordered.
		        					ArrayList<String>mm = StringUtils.sortedStringInts(monthly);
		        					tvAreaName.setText(StringUtils.getStringWithCommas(mm));
		        				}
		        			});
		        			ivclose.setOnClickListener(new View.OnClickListener() {
		        				
		        				@Override
		        				public void onClick(View arg0) {
		        					alert.dismiss();
		        				}
		        			});
		        			ivcancel.setOnClickListener(new View.OnClickListener() {
		        				
		        				@Override
		        				public void onClick(View arg0) {
		        					alert.dismiss();
		        				}
		        			});
		                	builder.setView(layout);
		                	alert = builder.create();
		        			alert.show();
		                }
			}
		});
        adapter = new AddRecurringOrderAdapter(this,this);
		lvShoppingCartItems.setAdapter(adapter);
		lvShoppingCartItems.setDividerHeight(4);
		lvShoppingCartItems.setCacheColorHint(android.R.color.transparent);
		lvShoppingCartItems.setFadingEdgeLength(0);
		lvShoppingCartItems.setDrawingCacheEnabled(false);
		lvShoppingCartItems.setVerticalScrollBarEnabled(false);
		lvShoppingCartItems.setSmoothScrollbarEnabled(true);
		lvShoppingCartItems.setScrollingCacheEnabled(false);
		
		// The cart vector is reused and emptied rather than replaced, then refilled with every
		// item from the intent.
		if(arrShoppingCart == null) {
			arrShoppingCart = new Vector<ItemDO>();
		} else if(arrShoppingCart != null && arrShoppingCart.size() > 0) {
			arrShoppingCart.clear();
		}
		for(int i=0;i<vecItems.size();i++){
			arrShoppingCart.add(vecItems.get(i));
		}
		if(arrShoppingCart.size() > 0) {
			listViewVisible();
		}
		adapter.refreshList(arrShoppingCart);
		
		// The worker thread only posts work back to the UI thread, so the total is computed there
		// once the current setup has finished.
		Thread thread = new Thread(new Runnable() {
			
			@SuppressLint("NewApi")
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
					}
				});
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						hideLoader();
						adapter.refreshList(arrShoppingCart);
						double invoiceAmount=0;
						for(int i=0;i<arrShoppingCart.size();i++)
						{
							// Each line adds AppConstants.getInvoiceAmount of its _total, a zero
							// discount and UnitPerCase parsed as an int; a non-numeric UnitPerCase
							// throws NumberFormatException.
							double singleAmount = arrShoppingCart.get(i)._total;
							double singleDiscount=0;
							int  quantity = Integer.parseInt(arrShoppingCart.get(i).UnitPerCase);
							invoiceAmount=invoiceAmount+AppConstants.getInvoiceAmount(singleAmount, singleDiscount,quantity);
						}
						// The summed amount is rounded to two places and kept in val, so the
						// tracking payload reports the same figure that is displayed.
						val =getRoundOffToTwoPlaces(Double.valueOf(invoiceAmount), 1, 2);
				        tvTotal.setText(""+val);
						tvTotalCurency.setText("AED");
						tvTotalCurency.setTypeface(AppConstants.Raleway_Regular);
						tvTotalItems.setTypeface(AppConstants.Raleway_Medium);
						tvbutton.setTypeface(AppConstants.Raleway_Bold);
						if(arrShoppingCart.size() > 0) {
							listViewVisible();
						} else {
							listViewGone();
						}
					}
				});
			}
		});
		thread.start();

		rlShoppingCart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Acts only while the item list is on screen; with no items selected it asks the
				// user to pick one to delete.
				if(lvShoppingCartItems.isShown()) {
					ArrayList<ItemDO> vecItemCode = adapter.getRemovedItemsVctor();
					if(vecItemCode != null && vecItemCode.size() > 0) {
						if(vecItemCode != null && vecItemCode.size() > 0) {
							showLoader(getString(R.string.loading_msg));
						}
					} else {
						showAlertDialog("Alert!", "Please Select atleast one item to delete.", "Ok", "", "");
					}
				}
			}
		});

		tvbutton.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View v) {
				// The button text decides the action: "Recurring Order" submits, and any other
				// text, as set by listViewGone, opens CopyOfRecurringProductsDetailsActivity.
				if ("Recurring Order".equalsIgnoreCase(tvbutton.getText().toString())) {
					// TimeUtils.checkTimes gates every submission; when it returns false only the
					// cutoff alert is shown.
					if (TimeUtils.checkTimes()) {
						// A non-null RecurringOrderDO means an existing order is being edited, so
						// the update call is sent and the date and time checks below are skipped.
						if (AppConstants.RecurringOrderDO != null) {
							ArrayList<ItemDO> vecItemCode  = adapter.getRemovedItemsVctor();
							// The lines handed over in AppConstants.RecurringOrderItems are copied, so
							// a second tap does not append the adapter's items to them again.
							Vector<RecurringOrderItem> recurringItems = new Vector<RecurringOrderItem>(AppConstants.RecurringOrderItems);
							for (int i = 0; i < vecItemCode.size(); i++) {
								RecurringOrderItem item = new RecurringOrderItem();
								item.ITEM_CODE = vecItemCode.get(i).ItemCode;
								item.ORDER_QUANTITY = vecItemCode.get(i).Quantity;
								recurringItems.add(item);
							}
							showLoader("Updating");
							CommonBL blForUpdateRecurringOrder = new CommonBL(
									(AddRecurringOrderActivity)context,(AddRecurringOrderActivity)context);

							// A false return means the request was not started, so the loader is
							// removed at once; otherwise the reply arrives in dataRetreived as
							// WS_UpdateRecurringOrderStatus.
							if (!blForUpdateRecurringOrder.UpdateRecurringOrderStatus(
									AppConstants.RecurringOrderDO.BLASE_ORDER_NO,
									MasafiPreferences.getCustomerSiteId((AddRecurringOrderActivity) context),
									status_no, tvEmirate.getText().toString(),
									tvAreaName.getText().toString(),
									recurringItems)) {
								hideLoader();
								showAlertDialog("Alert!", context.getResources().getString(R.string.no_internet), "Ok", "", "");
							}
							// This return keeps an edit from also being inserted as a new order.
							return;
						}
						
						vecCartItems = adapter.getCartItems();
						String date  = etExpDate.getText().toString();
						String frmTime = etExpFromTime.getText().toString();
						String toTime = etExpToTime.getText().toString();
						String rType = tvEmirate.getText().toString();
						String rDay = tvAreaName.getText().toString();
						// Every check runs; each empty field clears b and requests its own alert,
						// so one tap can raise several alerts.
						boolean b = true;
						if (frmTime.length() == 0) {
							b = false;
							showAlertDialog("Alert !", "Please Select the Expected Delivery Time.", "Ok", "", "");
						}
						if (toTime.length() == 0) {
							b = false;
							showAlertDialog("Alert !", "Please Select the Expected Delivery Time.", "Ok", "", "");
						}
						if (date.length() == 0) {
							b = false;
							showAlertDialog("Alert !", "Please Select the Expected Delivery Date.", "Ok", "", "");
						}
						if (rDay.length() == 0) {
							b = false;
							showAlertDialog("Alert !", "Please Select the Recurring Day.", "Ok", "", "");
						}
						if (rType.length() == 0) {
							b = false;
							showAlertDialog("Alert !", "Please Select the Recurring Type.", "Ok", "", "");
						}
						if (b) {
							if (MasafiPreferences.getIsLoggedIn(AddRecurringOrderActivity.this)) {
								// The adapter's getRemovedItemsVctor list is treated as the
								// selected lines here; when it is null or empty the user is asked
								// to select an item.
								ArrayList<ItemDO> vecItemCode  = adapter.getRemovedItemsVctor();
								if(vecItemCode != null && vecItemCode.size() > 0) {
		                            
		                            ArrayList<CreditCardDO> arrCreditCardDo =new ArrayList<CreditCardDO>();
		                            ArrayList<OrderDetailsDO> arrOrderDetailsDO =new ArrayList<OrderDetailsDO>();
		                            
		                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		                            // The space between date and time becomes "T", giving a
		                            // yyyy-MM-ddTHH:mm:ss timestamp.
		                            String currentDateandTime = sdf.format(new Date()).replace(" ", "T");
		                       
		                            CreditCardDO creditCardDO = new CreditCardDO();
		                            creditCardDO.OrderNumber = "1";
		                            creditCardDO.OrderDate = currentDateandTime;
		                            creditCardDO.ORDER_TYPE = "HH order";
		                            creditCardDO.SamesmanName = "";
		                            creditCardDO.SiteNumber = MasafiPreferences.getCustomerSiteId(AddRecurringOrderActivity.this);
		                            creditCardDO.CreatedBy = MasafiPreferences.getuserName(AddRecurringOrderActivity.this);
		                            creditCardDO.AppOrderId = "";
		                            creditCardDO.ORDER_TYPE = "";
		                            creditCardDO.ExpectedDeliveryDate = StringUtils.GetRequiredDateFormat(
		                                                                                                 etExpDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd");
		                            // The window is the two times joined by "to "; for example
		                            // 08:00 and 10:00 give "08:00to 10:00".
		                            creditCardDO.ExpectedDeliveryTime = etExpFromTime.getText().toString()+"to "+etExpToTime.getText().toString();
		                            String RecurringType = tvEmirate.getText().toString();
		                            // The type label is mapped to the code the service expects:
		                            // Weekly gives 1, In two weeks gives 2, Monthly gives 3, and
		                            // any other label keeps 1.
		                            String type = "1";
		                            if  (RecurringType.equalsIgnoreCase("Weekly")){
		                                type="1";
		                            }
		                            else if  (RecurringType.equalsIgnoreCase("In two weeks")){
		                                type="2";
		                            }
		                            else if  (RecurringType.equalsIgnoreCase("Monthly")){
		                                type="3";
		                            }
		                            creditCardDO.RecurringType = type;
		                            creditCardDO.RecurringDay = tvAreaName.getText().toString();
		                            arrCreditCardDo.add(creditCardDO);
		                            // Each selected item becomes one detail line whose ordered and
		                            // recommended quantities both equal its Quantity, with fixed
		                            // AED currency.
		                            for(int i=0;i<vecItemCode.size();i++)
		                            {
		                                OrderDetailsDO orderDetailsDO = new OrderDetailsDO();
		                                orderDetailsDO.ITEM_CODE = vecItemCode.get(i).ItemCode;
		                                orderDetailsDO.ORDER_QUANTITY = vecItemCode.get(i).Quantity;
		                                orderDetailsDO.RECOMMENDED_QTY = vecItemCode.get(i).Quantity;
		                                orderDetailsDO.RETURNREASON = "";
		                                orderDetailsDO.SECONDARY_QUANTITY = "2";
		                                orderDetailsDO.ExpiryDate = "";
		                                orderDetailsDO.DeliveredBy = "";
		                                orderDetailsDO.DeliveryAgent="";
		                                orderDetailsDO.Inventory_Quantity = "";
		                                orderDetailsDO.CURRENCY_CODE = "AED";
		                                arrOrderDetailsDO.add(orderDetailsDO);
		                            }
		                            
		                            if( arrCreditCardDo != null && arrCreditCardDo.size() > 0 &&
		                               arrOrderDetailsDO != null && arrOrderDetailsDO.size() > 0) {

		                                showLoader(getResources().getString(R.string.placing_order));
		                                CommonBL commonBusinessLayer = new CommonBL(AddRecurringOrderActivity.this, AddRecurringOrderActivity.this);
		                                // A false return means the request never started; on
		                                // success the reply arrives in dataRetreived as
		                                // WS_INSERT_RECURRINGORDER.
		                                if(!commonBusinessLayer.InsertRecurringOrder(arrCreditCardDo, arrOrderDetailsDO)) {
		                                    hideLoader();
		                                    showAlertDialog("Alert!", getResources().getString(R.string.no_internet), "Ok", "", "");
		                                }
		                            }
								} else {
									showAlertDialog("Alert!", "Please Select atleast one item.", "Ok", "", "");
								}
							} 
							else {
								// A user who is not logged in gets the login prompt tagged
								// GO_TO_LOGIN instead of a submission.
								showAlertDialog("Alert!", getString(R.string.login_alert_message), getString(R.string.login_alert_Positive_btn_text), getString(R.string.login_alert_Negetive_btn_text), GO_TO_LOGIN);
							}
						}
					}
					else {
						showAlertDialog("Alert!", "Order cutoff time has been passed, call 600 000000 for any concerns.", "Ok", "", "");
					}
				}
				else{
					  Intent intent = new Intent(AddRecurringOrderActivity.this,CopyOfRecurringProductsDetailsActivity.class);
					     startActivity(intent);
				}
				
			}
		});
		
		// showDialog hands its id to onCreateDialog the first time, and the platform reuses that
		// dialog on later taps.
		etExpDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(EXP_DATE_DIALOG_ID);
			}
		});
		
		etExpFromTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(TIME_DIALOG_ID_FROM_TIME);
			}
		});
		
		etExpToTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(TIME_DIALOG_ID_TO_TIME);
			}
		});

		MasafiPreferences.saveChosenMenuItem(AddRecurringOrderActivity.this, R.id.llmenuproducts);
		// When editing an existing order, the type and day fields start with its stored values, so
		// the type picker pre-checks that type and TypeAdapter pre-checks its days.
		if (AppConstants.RecurringOrderDO != null) {
			tvEmirate.setText(AppConstants.RecurringOrderDO.RecurringType);
			tvAreaName.setText(AppConstants.RecurringOrderDO.RecurringDay);
		}
	}
	

	@Override
	public void updateCartInfo(ItemDO obj) {
	}

	/**
	 * Refreshes the bubble text from the stored cart count, while the bubble stays INVISIBLE and
	 * the count view GONE.
	 */
	@Override
	public void deleteFromCart() {
		tvbubbleupdate.setVisibility(View.INVISIBLE);
		tvCartCount.setVisibility(View.GONE);
		shoppingCartBusinessLayer = new ShoppingCartBusinessLayer(this);
		tvbubbleupdate.setText("" + shoppingCartBusinessLayer.getCartCount());
	}

	@Override
	public void refreshItems(final Vector<ItemDO> vecShopCart, final float total) {
		// Posting with zero delay runs the update after the adapter's current callback returns, on
		// the looper of the thread that created the Handler.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				
				// A total of exactly zero counts as an empty cart and hides the list, total and
				// delivery sections.
				if (total!=0) {
					// The rounded total is kept in the field val for addCEPForOrder.
					val =getRoundOffToTwoPlaces((Double) 
				            (double)total, 1,
				     				2);
					   tvTotal.setText(""+val);
				} else {
					listViewGone();
				}
			}
		}, 0);
	}

	
	@Override
	public void dataRetreived(Response data) {
		// The loader is hidden up front for every reply; the branches below choose the follow-up
		// by data.method.
		hideLoader();
	     if (data.method == ServiceMethods.WS_INSERT_RECURRINGORDER) {
			// The comparison starts from the literal, so a null messageCode lands in the failure
			// branch rather than throwing.
			if ("Success".equalsIgnoreCase(data.messageCode)) {
				cepTracking.trackTouchPoint(
						"Confirmation",
						"Re Order",
						"arglist",
						"Latitude,"
								+ getCurrentLatLang().latitude
								+ ",Longitude,"
								+ getCurrentLatLang().longitude , "", "");
				hideLoader();
				// The "RecurringOrder" tag makes onButtonYesClick set RESULT_OK and finish when
				// this dialog is confirmed.
				showAlertDialog("Success!",
						"Your Recurring Order has been placed successfully.",
						"OK", "", "RecurringOrder");
			} else {
				hideLoader();
				showAlertDialog("Failure!", "Error was occurred at Server.",
						"OK", "", "");
				// Failures are tracked with the word "Fail" in the order id slot, together with
				// the rounded total in val.
				addCEPForOrder("Place Order-Fail", "Fail");
			}
		} else if (data.method == ServiceMethods.WS_UpdateRecurringOrderStatus) {
			if (data.messageCode.equalsIgnoreCase("Success")) {
				hideLoader();
				showAlertDialog("Success!", "Your Recurring Order has been updated successfully.", "OK", "", "RecurringOrder");
			} else {
				hideLoader();
				showAlertDialog("Failure!", "Error was occurred at Server.","OK", "", "");
			}
		} else if (data.method == ServiceMethods.WS_GET_ORDER_HISTORY_WEB) {
			hideLoader();
			// The reorder flag is cleared before the history screen opens, and this screen is
			// finished.
			AppConstants.isReorder = false;
			Intent intent = new Intent(this, OrderHistory.class);
			startActivity(intent);
			finish();
		}  else if (data.method == ServiceMethods.WS_GET_CEP_ALL_LOCATION) {
            if (data.data instanceof Vector) {
                // The previous vector is emptied, then the field is pointed at the vector from the
                // response, and the location picker opens.
                if (vecLocationDOs == null) {
                    vecLocationDOs = new Vector<LocationDO>();
                } else if (vecLocationDOs != null && vecLocationDOs.size() > 0) {
                    vecLocationDOs.clear();
                }
                vecLocationDOs = (Vector <LocationDO>) data.data;
                showAllLocation();
            }
        }else if (data.method == ServiceMethods.WS_GET_LANDMARK_BY_LOCATION) {
			hideLoader();
			if (data.data instanceof Vector) {
				if (vecLandmark == null) {
					vecLandmark = new Vector<LandmarkDO>();
				} else if (vecLandmark != null && vecLandmark.size() > 0) {
					vecLandmark.clear();
				}
				vecLandmark = (Vector<LandmarkDO>) data.data;
			}else if (data.data instanceof String) {
				if (vecLandmark != null && vecLandmark.size() > 0) {
					vecLandmark.clear();
					}
				showAlertDialog("Alert!", (String) data.data, "Ok", "", "");
			}
		}
	}
	
	@Override
	public void onButtonYesClick(String from) {
		// The superclass handles the button first; only the "RecurringOrder" tag ends this screen
		// with RESULT_OK.
		super.onButtonYesClick(from);
		if (from.equalsIgnoreCase("RecurringOrder")) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Shows the list, the total and every delivery field together; listViewGone hides the same
	 * set.
	 */
	private void listViewVisible() {
		lvShoppingCartItems.setVisibility(View.VISIBLE);
		lltotalamountView.setVisibility(View.VISIBLE);
		llnoitems.setVisibility(View.GONE);
		lltotalamount.setBackgroundColor(getResources().getColor(R.color.white_color));
		llCheckOut.setVisibility(View.VISIBLE);
		llExpDate.setVisibility(View.VISIBLE);
		llExpTime.setVisibility(View.VISIBLE);
		llExpTime1.setVisibility(View.VISIBLE);
		llEmirate.setVisibility(View.VISIBLE);
		llArea.setVisibility(View.VISIBLE);
		
	}

	private void listViewGone() {
		lvShoppingCartItems.setVisibility(View.GONE);
		llnoitems.setVisibility(View.VISIBLE);
		lltotalamountView.setVisibility(View.GONE);
		lltotalamount.setBackgroundColor(getResources().getColor(R.color.shoppig_card_bg));
		llCheckOut.setVisibility(View.GONE);
		llExpDate.setVisibility(View.GONE);
		llExpTime.setVisibility(View.GONE);
		llExpTime1.setVisibility(View.GONE);
		llEmirate.setVisibility(View.GONE);
		llArea.setVisibility(View.GONE);
		// Changing the button text sends tvbutton's next tap to its non-"Recurring Order" branch,
		// provided that string resource has different text.
		tvbutton.setText(getResources().getString(R.string.continue_shopping));
	}
	

	private void addCepForAddCartItems(Vector<ItemDO> vecCartItems, String orderId) {
		for (ItemDO ItemDO : vecCartItems) {
			cepTracking.trackTouchPoint(
					"SHOPPING CART",
					"Place Order Items",
					"arglist",
					"Latitude," + getCurrentLatLang().latitude + ",Longitude,"
							+ getCurrentLatLang().longitude + ",ProductCategory,"
							+ ItemDO.Category + ",Product Name,"
							+ ItemDO.ProductTitle + ",OrderId,"
							+ orderId + ",Product Description,"
							+ replaceXmlSupportedCharacters(ItemDO.ItemDesc) + ",Unit Price,"
							+ adapter.roundFormat(ItemDO.ActualPrice) + ",Quantity,"
							+ ItemDO.Quantity+ ",Product Total Amount,"
							+ adapter.getInvoiceAmount(ItemDO)
							+ ",Order Type,Check Out" + ",Currency,AED"
							+ ",Order Date," + currentDate, "", "");
		}
	}

	/**
	 * The payload is a comma-separated list of name and value pairs: location, order id,
	 * currentDate, total val and the number of cart lines.
	 */
	private void addCEPForOrder(String touchPoint, String orderId) {
		cepTracking.trackTouchPoint(
				"SHOPPING CART",
				touchPoint,
				"arglist",
				"Latitude,"
						+ getCurrentLatLang().latitude
						+ ",Longitude,"
						+ getCurrentLatLang().longitude
						+ ",Order Type,Check Out,OrderId,"+ orderId 
						+ ",Order Date," +currentDate
						+ ",Order Total Amount,"
						+ val + ",Order Products Count,"
						+ arrShoppingCart.size()+",Currency,AED", "", "");
	}
	
	/**
	 * For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. A null argument throws.
	 */
	private String replaceXmlSupportedCharacters(String unSupportedCharacters) {
		// '&' goes first so the entities added below are not escaped again
		return unSupportedCharacters.replaceAll("&", "&amp;")
		                            .replaceAll("<", "&lt;")
		                            .replaceAll(">", "&gt;")
		                            .replaceAll("'", "&apos;")
		                            .replaceAll("\"", "&quot;");
	}

	/**
	 * monthOfYear is zero-based, so it is shifted by one and padded to two digits. For example,
	 * monthOfYear 2 and dayOfMonth 5 give "05/03/…". The output is dd/MM/yyyy, the form the submit
	 * path reads.
	 */
	DatePickerDialog.OnDateSetListener onDateCallBack(final EditText editText) {
		return new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				String month = "";
				// Months 0 to 8 become "01" to "09"; from 9 on, the value plus one already has two
				// digits.
				if (monthOfYear < 9) {
					month = "0" + (monthOfYear + 1);
				} else if (monthOfYear == 9) {
					month = "" + (monthOfYear + 1);
				} else {
					month = "" + (monthOfYear + 1);
				}
				
				// Days below 10 get a leading zero, so 7 becomes "07".
				String day = "";
				if (dayOfMonth < 10) {
					day = "0" + dayOfMonth;
				} else {
					day = "" + (dayOfMonth);
				}
				editText.setText(day + "/" + month + "/" + year);
			}
		};
	}
	
	/**
	 * Writes the picked start time as zero-padded 24-hour HH:mm; for example 9 and 5 give "09:05".
	 */
	private TimePickerDialog.OnTimeSetListener timePickerListenerPrepTime = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
			String hourText  = new StringBuilder().append(selectedHour).toString();
			String minuteText  = new StringBuilder().append(selectedMinute).toString();
			
			if(selectedHour<10){
				hourText = "0"+selectedHour;
			}
			if(selectedMinute<10){
				minuteText = "0"+selectedMinute;
			}
			
			etExpFromTime.setText(new StringBuilder().append(hourText)
					.append(":").append(minuteText).toString());
		}
	};
	
	/**
	 * Same formatting as the start time, written to the end-time field; the two times are not
	 * compared with each other.
	 */
	private TimePickerDialog.OnTimeSetListener timePickerListenerToTime = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
			
			String hourText  = new StringBuilder().append(selectedHour).toString();
			String minuteText  = new StringBuilder().append(selectedMinute).toString();
			
			if(selectedHour<10){
				hourText = "0"+selectedHour;
			}
			if(selectedMinute<10){
				minuteText = "0"+selectedMinute;
			}
			
			etExpToTime.setText(new StringBuilder().append(hourText)
					.append(":").append(minuteText).toString());
		}
	};
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// Both time pickers open at 00:00 in 24-hour mode.
		case TIME_DIALOG_ID_FROM_TIME:
			return new TimePickerDialog(this, timePickerListenerPrepTime,
					0, 0, true);
			
		case TIME_DIALOG_ID_TO_TIME:
			return new TimePickerDialog(this, timePickerListenerToTime, 0,
					0, true);
		
		case EXP_DATE_DIALOG_ID:
			Calendar c = Calendar.getInstance();
			DatePickerDialog dpdTitle = new DatePickerDialog(this,
					onDateCallBack(etExpDate),
					c.get(Calendar.YEAR),
					c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
			// The minimum is set one second before now, so today stays selectable and earlier days
			// are blocked. Because the dialog is created only once, this minimum is fixed at the
			// first tap.
			dpdTitle.getDatePicker().setMinDate(System.currentTimeMillis()-1000);
			return dpdTitle;
		}
		// Any other id produces no dialog.
		return null;
	}
	/**
	 * Pads one-digit hours; for example 5 gives "05 Hours " and 12 gives "12 Hours ", while zero
	 * or a negative value gives an empty string.
	 */
	private static String setHour(int hour){
		if(hour>=10) return String.valueOf(hour) + " Hours " ; 
		if(hour<=0)  return "";
		return "0" + String.valueOf(hour)+ " Hours ";
	}
	/**
	 * Same rule as setHour for minutes: 7 gives "07 Minutes " and 0 gives "".
	 */
	private static String setMinute(int minute){
		if(minute>=10) return String.valueOf(minute) + " Minutes " ; 
		if(minute<=0)  return "";
		return "0" + String.valueOf(minute)+" Minutes ";
	}
	
	/**
	 * Uses the Calendar.DAY_OF_WEEK numbering, Sunday 1 through Saturday 7; the match is
	 * case-sensitive, and any other text gives 0.
	 */
	private int getDayNumbers(String day){
		switch (day) {
		case "Saturday":
			return 7;
		case "Monday":
			return 2;
		case "Sunday":
			return 1;
		case "Wednesday":
			return 4;
		case "Tuesday":
			return 3;
		case "Thursday":
			return 5;
		case "Friday":
			return 6;
		}
		return 0;
	}
	private String getExpectedDeliveryDate(int visitingDay){
		Calendar calendar = Calendar.getInstance();
		int currentDay = calendar.get(Calendar.DAY_OF_WEEK);
		// On Saturday (day 7) from 20:00 onward the date jumps eight days ahead, to the Sunday
		// after next; earlier on Saturday the general rule applies.
		if(currentDay == 7){
			if(getCurrentTime() >= 20)
			{
				return addToCurrentDate(8);
			}else
			{
				return getGenearalExceptedDeliveryDate(currentDay, visitingDay);
			}
		}else
		{
			return getGenearalExceptedDeliveryDate(currentDay, visitingDay);
		}
	}
	private String getGenearalExceptedDeliveryDate(int currentDay, int visitingDay){
		// Counts days forward to the next visiting day. For example, Tuesday (3) to Friday (6)
		// adds 3 days, and Friday (6) to Monday (2) adds 7 - 4 = 3 days.
		if(currentDay < visitingDay){
			int exceptedDays = visitingDay - currentDay; 
			return addToCurrentDate(exceptedDays);
		}else if(currentDay > visitingDay){
			int exceptedDays = 7 - (currentDay - visitingDay); 
			return addToCurrentDate(exceptedDays);
		}
		else
		{
			// When the visiting day is today the difference is 0, so the result is today's date.
			int exceptedDays = currentDay - visitingDay; 
			return addToCurrentDate(exceptedDays);
		}
	}
	
	private int getCurrentTime(){
		// Returns the hour of the day, 0 to 23, from the 24-hour "HH" pattern.
		DateFormat dateFormat = new SimpleDateFormat("HH");
		Calendar cal = Calendar.getInstance();
		return StringUtils.getInt(dateFormat.format(cal.getTime()));
	}
	private String addToCurrentDate(int addingDays){
		DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		Calendar c = Calendar.getInstance();
		// Calendar.add rolls over month and year ends, so for example adding 3 days near month end
		// moves into the next month.
		c.add(Calendar.DATE, addingDays);
		return dateFormat.format(c.getTime());
	}
	
	/**
	 * showAllLocation calls this whenever vecLocationDOs is null; the list is fetched off the UI
	 * thread and the picker is opened on it afterwards.
	 */
	private void callGetAllLocations() {
        showLoader(getString(R.string.loading_msg));
        new Thread(new Runnable() {
            public void run() {
                vecLocationDOs = new ShoppingCartBusinessLayer(AddRecurringOrderActivity.this).getAllLocation();
                hideLoader();
                runOnUiThread(new Runnable() {
                    public void run() {
                        showAllLocation();
                    }
                });
            }
        }).start();
    }
	
	/**
	 * Builds parallel arrays of location names and ids, so the row index picked in the dialog also
	 * indexes the matching id.
	 */
	private void showAllLocation() { 
		if(vecLocationDOs != null) {
		 items = new String[vecLocationDOs.size()];
		 loctions = new String[vecLocationDOs.size()];
			for (int i = 0; i < vecLocationDOs.size(); i++) {
				items[i] = vecLocationDOs.get(i).LocationName;
				loctions[i] = vecLocationDOs.get(i).LocationId;
				if (items[i].equalsIgnoreCase(tvEmirate.getText().toString())) {
                    selectedIndex = i;
               }
			}
			if (items != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setSingleChoiceItems(items, selectedIndex,
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Picking a location writes its name into tvEmirate, records
								// locationId, clears the area and date that depended on the old
								// location, and then starts loading its areas.
								tvEmirate.setText(items[which]);
								locationId = loctions[which];
								tvAreaName.setText("");
								etExpDate.setText("");
								if (vecLocationDOs != null&& vecLocationDOs.size() >= which) {
                                    callLandMark(vecLocationDOs.get(which).LocationId);
                               }
							}
						});
				builder.show();
			}
		} else {
			callGetAllLocations();
		}
	}
	
	/**
	 * The chosen area's visit day is turned into the next delivery date, using the location id
	 * stored in preferences rather than the locationId field.
	 */
	private void showAllLandMarksByLocation() { 
		if(vecLandmark != null) {
		 items = new String[vecLandmark.size()];
		 AreaLandMarks = new String[vecLandmark.size()];
			for (int i = 0; i < vecLandmark.size(); i++) {
				items[i] = vecLandmark.get(i).LandmarkName;
				AreaLandMarks[i] = vecLandmark.get(i).LandmarkId;
				   if (items[i].equalsIgnoreCase(tvAreaName.getText().toString())) {
                       selectedIndexLandmarkLocation = i;
                  }
			}
		}
			if (items != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setSingleChoiceItems(items, selectedIndexLandmarkLocation,
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								tvAreaName.setText(items[which]);
								if (vecLandmark != null) {
									landmarkId = AreaLandMarks[which];
									etExpDate
											.setText(getExpectedDeliveryDate(getDayNumbers(new RegistrationBusinessLayer(AddRecurringOrderActivity.this).getVisitDay(MasafiPreferences.getLocationId(AddRecurringOrderActivity.this), landmarkId))));
								} 
							}
						});
				// An empty area list shows a retry message instead of an empty dialog.
				if (items.length > 0) {
					builder.show();
				} else {
					showAlertDialog("Alert!", "Unable to load Area. Please try again later.", "Ok", "", "");
				}
			}
	}
	
	// Loads the areas for the currently selected location (the locationId field)
	private void callLandMark(final String LocationId) {
        showLoader(getString(R.string.loading_msg));
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The areas are only stored here, from the background thread; no dialog is opened,
                // so showAllLandMarksByLocation reads vecLandmark later.
                vecLandmark = new ShoppingCartBusinessLayer(AddRecurringOrderActivity.this).getAllArea(locationId);
                hideLoader();
            }
        }).start();

    }
	
	 /**
	  * Supplies the checkbox rows of the day dialog; type 1, 2 and 3 select the weekly, two-weekly
	  * or monthly list to read and edit.
	  */
	 class TypeAdapter extends BaseAdapter {
	        private String[] list;
	        private int  type;
	        private String shw;

	        TypeAdapter(String[] list, int type,String shw) {
	            this.list = list;
	            this.type = type;
	            this.shw = shw;
	            // All three shared lists are replaced, so choices left from an earlier, closed
	            // dialog are dropped.
	            weekly = new ArrayList<String>() ;
	            twoweekly = new ArrayList<String>() ;
	            monthly = new ArrayList<String>() ;
	            if (this.shw.length() != 0) {
				// Splits on commas with any surrounding spaces; for example "Sunday , Monday"
				// gives Sunday and Monday. An empty string skips the split, so no day starts
				// checked.
				List<String> ll = Arrays.asList(shw.split("\\s*,\\s*"));
	            switch (type) {
	            case 1:
					for (int i = 0; i < ll.size(); i++) {
						weekly.add(ll.get(i));
					}
					break;
	            case 2:
					for (int i = 0; i < ll.size(); i++) {
						twoweekly.add(ll.get(i));
					}
					break;
	            case 3:
					for (int i = 0; i < ll.size(); i++) {
						monthly.add(ll.get(i));
					}
					break;
				default:
					break;
				}
	            }
	        }

	        public int getCount() {
	            return list.length;
	        }

	        public Object getItem(int position) {
	            return null;
	        }

	        public long getItemId(int position) {
	            return 0;
	        }

	        public View getView(int position, View convertView, ViewGroup parent) {
	            LayoutInflater inflater = LayoutInflater.from(context);
	            // A new row is inflated for every position, and convertView is not reused, so each
	            // row's check state is always set from the current list.
	            final View view = inflater.inflate(R.layout.recurring_type_check, null);
	            TextView tvType = (TextView) view.findViewById(R.id.tvType);
	            tvType.setText(list[position]);
	            CheckBox chkTypeChange = (CheckBox) view.findViewById(R.id.chkTypeChange);
	            // The tag carries the row label, which the click handler adds to or removes from
	            // the list.
	            chkTypeChange.setTag(list[position]);
	           final String str = list[position];
               switch (type) {

	            case 1:
	            	if (weekly.contains(str)) {
						chkTypeChange.setChecked(true);
					} else if (!weekly.contains(str)) {
						chkTypeChange.setChecked(false);
					} 
					break;
	            case 2:
	            	if (twoweekly.contains(str)) {
						chkTypeChange.setChecked(true);
					} else if (!twoweekly.contains(str)) {
						chkTypeChange.setChecked(false);
					} 
					break;
	            case 3:
	            	if (monthly.contains(str)) {
						chkTypeChange.setChecked(true);
					} else if (!monthly.contains(str)) {
						chkTypeChange.setChecked(false);
					} 
					break;
				default:
					break;
				}
	          
	            
	            chkTypeChange.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						CheckBox ch = (CheckBox) v;
						// The checkbox has already toggled when the click arrives, so a checked
						// box adds its label and an unchecked one removes it.
						if (ch.isChecked()) {
							switch (type) {
			            	case 1:
								weekly.add(ch.getTag().toString());
								break;
			            	case 2:
								twoweekly.add(ch.getTag().toString());
								break;
			            	case 3:
								monthly.add(ch.getTag().toString());
			            	default:
			            		break;
							}
						}
						
						if (!ch.isChecked()) {
							switch (type) {
			            	case 1:
							weekly.remove(ch.getTag().toString());
							break;
			            	case 2:
							twoweekly.remove(ch.getTag().toString());
							break;
			            	case 3:
							monthly.remove(ch.getTag().toString());
							default:
								break;
							}
						}
					}
				});

	            return view;
	        }
	    }
}

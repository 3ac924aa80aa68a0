/*
 * Shows the locally stored shopping cart, lets the user pick a delivery date, time window,
 * emirate, area and note, and submits the cart as a web order. The cart is read on a worker thread
 * in initialiseControls and summed on the UI thread, and the adapter reports later edits back
 * through refreshItems and deleteFromCart. The bottom button either leaves for the category list
 * or, for a logged-in user with a location, runs giveOrder, which builds one order header plus one
 * line per cart item and hands them to CommonBL with this activity as its DataListener. A
 * successful reply in dataRetreived shows a confirmation whose Ok runs onButtonYesClick, which
 * deletes the cart and moves on to the order history. The expected delivery date comes from the
 * area's visit weekday through getExpectedDeliveryDate.
 */
package com.gardania.masafi.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.gardania.masafi.adapters.ShoppingCartAdapter;
import com.gardania.masafi.businesslayer.CommonBL;
import com.gardania.masafi.businesslayer.DataListener;
import com.gardania.masafi.businesslayer.RegistrationBusinessLayer;
import com.gardania.masafi.businesslayer.ShoppingCartBusinessLayer;
import com.gardania.masafi.calender.CalendarUtils;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.CreditCardDO;
import com.gardania.masafi.dataobjects.CreditCardOrderDO;
import com.gardania.masafi.dataobjects.LandmarkDO;
import com.gardania.masafi.dataobjects.LocationDO;
import com.gardania.masafi.dataobjects.OrderDetailsDO;
import com.gardania.masafi.dataobjects.ShoppingCartDO;
import com.gardania.masafi.listners.ShoppingCartListner;
import com.gardania.masafi.utils.LogUtils;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.utils.StringUtils;
import com.gardania.masafi.webaccess.Response;
import com.gardania.masafi.webaccess.ServiceMethods;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Activity for the cart screen. As ShoppingCartListner it receives totals and deletions from
 * ShoppingCartAdapter, and as DataListener it receives web-service replies in dataRetreived.
 */
@SuppressLint("NewApi")
public class ShoppingCartActivity extends BaseActivity implements ShoppingCartListner, DataListener
{
	private ListView lvShoppingCartItems;
	private ShoppingCartAdapter adapter;
	private ShoppingCartBusinessLayer shoppingCartBusinessLayer;
	/**
	 * arrShoppingCart holds the rows read from the local cart store when the screen opens, and its
	 * size is used in order tracking. vecCartItems is the adapter's item list captured when the
	 * bottom button is tapped, and it is replayed into per-item tracking after a successful order.
	 */
	private Vector<ShoppingCartDO> arrShoppingCart, vecCartItems;
	/**
	 * Cart contents read again after the cart is deleted in onButtonYesClick; an empty result lets
	 * the order flow leave this screen.
	 */
	private Vector<ShoppingCartDO> arrShoppingCartAfterAddingToTheStack;
	/**
	 * Rounded cart total set by the initial load and by onButtonYesClick, and reported in
	 * addCEPForOrder; refreshItems changes only the on-screen text.
	 */
	private BigDecimal totalAmount;
	private TextView tvTotalItems, tvTotal, tvTotalCurency;
	private LinearLayout llShoppingCartActivity, llCheckOut,llnoitems,lltotalamount;
	private ImageView ivcorosalPlus, ivcorosalMinus;
	private TextView tvbutton;
	private EditText etExpDate, etExpFromTime, etExpToTime;
	private LinearLayout llExpDate, llExpTime1, llEmirate, llArea;
	/**
	 * Values copied from the form at the moment the checkout button is tapped; giveOrder checks
	 * frmTime and toTime but reads the text fields again to build the order.
	 */
	protected String date, frmTime, toTime, areaName, emirate;
	private TextView tvEmirate, tvAreaName, tvAddNote;
	/**
	 * Set true on each checkout tap and cleared by giveOrder when a time is missing, so the order
	 * step is skipped.
	 */
	protected boolean proceedToOrder;
	/**
	 * Key passed with the login prompt; this class's onButtonYesClick acts only on
	 * FromInsertOrderReq, so any handling of this key happens in the superclass.
	 */
	private final String GO_TO_LOGIN = "GOTOLOGIN";
	/**
	 * Landmark whose visit day drives the expected date. While it is null or empty, onResume fills
	 * it from preferences and computes the date; the area dialog replaces it later.
	 */
	private String landmarkId;
	/**
	 * Today's date as a string, taken once in initialise and sent as the order date in tracking
	 * events.
	 */
	private String currentDate = "";
	/**
	 * items is shared by the emirate and area dialogs and is rebuilt before each one; loctions and
	 * AreaLandMarks run parallel to it and hold the ids for the same positions.
	 */
	private String[] items, loctions, AreaLandMarks;
	private String locationId;
	private  Vector<LocationDO> vecLocationDOs;
	 private Vector<LandmarkDO> vecLandmark;
	/**
	 * Preselected rows in the two choice dialogs; each keeps its last matched value when the
	 * current label matches no row.
	 */
	private int selectedIndex = 0;
	private int selectedIndexLandmarkLocation;
	/**
	 * Free-text delivery note sent with the order; it is filled by AddNoteActivity or
	 * showSpecialNoteDialog and stays empty until then.
	 */
	private String note="";
	
	/**
	 * Request ids for the legacy showDialog and onCreateDialog mechanism; each id maps to one
	 * picker in onCreateDialog.
	 */
	static final int TIME_DIALOG_ID_FROM_TIME = 10001, TIME_DIALOG_ID_TO_TIME = 10002, EXP_DATE_DIALOG_ID = 10003;
	
	/**
	 * Writes the chosen start of the delivery window as zero-padded HH:mm; for example, hour 9 and
	 * minute 5 become 09:05.
	 */
	private TimePickerDialog.OnTimeSetListener timePickerListenerPrepTime = 
			new TimePickerDialog.OnTimeSetListener() 
			{
				@Override
				public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) 
				{
					String selectedHourStr = selectedHour + "";
					String selectedMinuteStr = selectedMinute + "";					
					if (selectedHour < 10)
					{
						selectedHourStr = "0" + selectedHour;
					}
					if (selectedMinute < 10)
					{
						selectedMinuteStr = "0" + selectedMinute;
					}
					etExpFromTime.setText(new StringBuilder().append(selectedHourStr)
							.append(":").append(selectedMinuteStr));
				}
			};
	
	/**
	 * Uses the same formatting as the from-time listener but writes the end of the delivery window
	 * into etExpToTime; hour 14 and minute 30 give 14:30.
	 */
	private TimePickerDialog.OnTimeSetListener timePickerListenerToTime = 
			new TimePickerDialog.OnTimeSetListener() 
			{
				@Override
				public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) 
				{
					String selectedHourStr = selectedHour + "";
					String selectedMinuteStr = selectedMinute + "";
					if (selectedHour < 10)
					{
						selectedHourStr = "0" + selectedHour;
					}
					if (selectedMinute < 10)
					{
						selectedMinuteStr = "0" + selectedMinute;
					}
					etExpToTime.setText(new StringBuilder().append(selectedHourStr)
							.append(":").append(selectedMinuteStr));
				}
			};
			
			/**
			 * Builds the screen inside the shared header and middle layout and makes the header's
			 * side icon act as back navigation.
			 */
			@Override
			public void initialise()
			{
				ivMenuSide.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						onBackPressed();
					}
				});
				// Saved window times are cleared on each fresh open. They are stored again only
				// before the login prompt and are read back in onResume.
				MasafiPreferences.saveFromTime(this, "");
				MasafiPreferences.saveToTime(this, "");
				
				tvMiddleText.setText("Shopping Cart");
				llMiddleLayout.setVisibility(View.VISIBLE);
				ivRightButton.setVisibility(View.GONE);
				tvbubbleupdate.setVisibility(View.INVISIBLE);
				ivMenuSide.setImageResource(R.drawable.back);
				llTopLayout.setBackgroundResource(R.drawable.header);
				llShoppingCartActivity = (LinearLayout) getLayoutInflater().inflate(R.layout.shopping_cart, null);
				llMiddleLayout.addView(llShoppingCartActivity, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				
				// Taken before initialiseControls so that tracking events sent after an order
				// carry the date this screen was opened.
				currentDate = CalendarUtils.getCurrentDateAsString();
				initialiseControls();
				
			}

			/**
			 * Runs on each return to the screen: it restarts tracking, refreshes the emirate and
			 * area labels from preferences, and restores a delivery window saved before a trip to
			 * the login screen.
			 */
			@Override
			protected void onResume() {
		
				super.onResume();
				cepTracking.startTrack(getString(R.string.app_name), MasafiPreferences.getLoginUserName(this), MasafiPreferences.getMobileNo(this));
				// An alert dialog still showing on return, such as the order confirmation, is
				// dismissed and handled as if its Ok had been pressed, which empties the cart and
				// leaves the screen.
				if(alertDialog != null && alertDialog.isShowing())
				{
					alertDialog.dismiss();
					onButtonYesClick("FromInsertOrderReq");
				}
			    tvEmirate.setText(MasafiPreferences.getLocationName(this));
			  
			    // The area label comes from the landmark stored in preferences, looked up through
			    // ShoppingCartBusinessLayer.
			    tvAreaName.setText(new ShoppingCartBusinessLayer(this).getSelectArea(MasafiPreferences.getLandMarkId(this)).LandmarkName);
			    // Only the first resume, or one after landmarkId was left empty, recomputes the
			    // date, so a date picked by hand or set from the area dialog survives later
			    // resumes.
			    if(landmarkId==null||landmarkId.equalsIgnoreCase(""))
			    {
			    	landmarkId= MasafiPreferences.getLandMarkId(this);
			    	// Chain of lookups: the visit weekday name for the saved location and landmark
			    	// becomes a Calendar weekday number, which becomes a dd/MM/yyyy date.
			    	etExpDate.setText(getExpectedDeliveryDate(getDayNumbers(new RegistrationBusinessLayer(this).getVisitDay(MasafiPreferences.getLocationId(this),landmarkId))));
			    }
			    if(!MasafiPreferences.getFromTime(this).equalsIgnoreCase(""))
			    	etExpFromTime.setText(MasafiPreferences.getFromTime(this));
			    if(!MasafiPreferences.getToTime(this).equalsIgnoreCase(""))
			    	etExpToTime.setText(MasafiPreferences.getToTime(this));
			}
			
			/**
			 * Binds every view of the inflated cart layout, wires the note, checkout and picker
			 * listeners, and starts the background load of the cart. Views are bound before the
			 * loader thread starts because its UI step writes to them.
			 */
			private void initialiseControls()
			{
				llCheckOut = (LinearLayout) llShoppingCartActivity.findViewById(R.id.llCheckOut);
				ivcorosalPlus = (ImageView) llShoppingCartActivity.findViewById(R.id.ivcorosalPlus);
				ivcorosalMinus = (ImageView) llShoppingCartActivity.findViewById(R.id.ivcorosalMinus);
				tvTotalItems = (TextView) llShoppingCartActivity.findViewById(R.id.tvTotalItems);
				tvTotal = (TextView) llShoppingCartActivity.findViewById(R.id.tvTotal1);
				tvTotalCurency = (TextView) llShoppingCartActivity.findViewById(R.id.tvTotalCurency);
				
				llnoitems=(LinearLayout) llShoppingCartActivity.findViewById(R.id.llnoitems);
				lltotalamount=(LinearLayout) llShoppingCartActivity.findViewById(R.id.lltotalamount);
				tvbutton = (TextView) llShoppingCartActivity.findViewById(R.id.tvbutton);
				
				lvShoppingCartItems = (ListView) llShoppingCartActivity.findViewById(R.id.lvShoppingCartItems);
				etExpDate = (EditText) llShoppingCartActivity.findViewById(R.id.etExpDate);
				etExpFromTime = (EditText) llShoppingCartActivity.findViewById(R.id.etExpFromTime);
				etExpToTime = (EditText) llShoppingCartActivity.findViewById(R.id.etExpToTime);
				llExpDate = (LinearLayout) llShoppingCartActivity.findViewById(R.id.llExpDate);
				llExpTime1 = (LinearLayout) llShoppingCartActivity.findViewById(R.id.llExpTime1);
				llEmirate = (LinearLayout) llShoppingCartActivity.findViewById(R.id.llEmirate);
				llArea = (LinearLayout) llShoppingCartActivity.findViewById(R.id.llArea);
				tvEmirate = (TextView) llShoppingCartActivity.findViewById(R.id.tvEmirate);
				tvAreaName = (TextView) llShoppingCartActivity.findViewById(R.id.tvAreaName);
				tvAddNote = (TextView) llShoppingCartActivity.findViewById(R.id.tvAddNote);
				// Opens AddNoteActivity with the current note; the edited text comes back through
				// onActivityResult under request 8110.
				tvAddNote.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(ShoppingCartActivity.this,AddNoteActivity.class);
						intent.putExtra("NOTE", note);
						startActivityForResult(intent, 8110);
					}
				});
				// The loader stays up until the cart thread posts its result and calls hideLoader.
				showLoader(getString(R.string.loading_msg));
				
				
				
				adapter = new ShoppingCartAdapter(ShoppingCartActivity.this, ShoppingCartActivity.this);
				lvShoppingCartItems.setAdapter(adapter);
				lvShoppingCartItems.setDividerHeight(4);
				lvShoppingCartItems.setCacheColorHint(android.R.color.transparent);
				lvShoppingCartItems.setFadingEdgeLength(0);
				lvShoppingCartItems.setDrawingCacheEnabled(false);
				lvShoppingCartItems.setVerticalScrollBarEnabled(false);
				lvShoppingCartItems.setSmoothScrollbarEnabled(true);
				lvShoppingCartItems.setScrollingCacheEnabled(false);
				// The local cart is read off the UI thread, and the list and totals are updated in
				// the runOnUiThread block once the read completes.
				new Thread(new Runnable() 
				{
					@SuppressLint("NewApi")
					@Override
					public void run()
					{

						if (arrShoppingCart != null)
							arrShoppingCart = new Vector<ShoppingCartDO>();
						else if(arrShoppingCart!=null && arrShoppingCart.size()>0)
							arrShoppingCart.clear();
		
						arrShoppingCart = new ShoppingCartBusinessLayer(ShoppingCartActivity.this).getAllShoppingCartDetails();
						
						runOnUiThread(new Runnable()
						{

							@Override
							public void run() 
							{
								hideLoader();
								adapter.refreshList(arrShoppingCart);
								// Each row's Total, Discount and Quantity strings are parsed and
								// passed to AppConstants.getInvoiceAmount, and the per-row results
								// are summed; a non-numeric field would throw from the parse and
								// stop this block.
								double intInvoiceAmount = 0;
								for (int i = 0; i < arrShoppingCart.size(); i++)
								{
									double price = Double.parseDouble(arrShoppingCart.get(i).Total);
									double discount = Double.parseDouble(arrShoppingCart.get(i).Discount);
									int quantity = Integer.parseInt(arrShoppingCart.get(i).Quantity);
									intInvoiceAmount = intInvoiceAmount + AppConstants.getInvoiceAmount(price,discount,quantity);
								}
								
								// The sum is rounded through getRoundOffToTwoPlaces and shown with
								// the AED label beside it.
								totalAmount = getRoundOffToTwoPlaces(Double.valueOf(intInvoiceAmount), 1, 2);
								tvTotal.setText(""+totalAmount);
								tvTotalCurency.setText("AED");
								tvTotalCurency.setTypeface(AppConstants.Raleway_Regular);
								tvTotalItems.setTypeface(AppConstants.Raleway_Medium);
								tvbutton.setTypeface(AppConstants.Raleway_Bold);
								
								// An empty cart switches the screen to its empty state, which also
								// relabels the bottom button to continue shopping.
								if (arrShoppingCart.size() > 0)
								{
								listViewVisible();
								}
								else
								{
									listViewGone();
								}
							}
						});

					}
				}).start();
			
				
				rlShoppingCart.setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						
					}
				});
				
				// The button's label doubles as the screen mode. listViewGone sets it to
				// continue_shopping and listViewVisible to proceed_to_checkout, so the click
				// compares the label to choose between leaving and checking out.
				tvbutton.setOnClickListener(new View.OnClickListener() 
				{
					@SuppressLint("SimpleDateFormat")
					public void onClick(View v) 
					{
						// Captured here so that dataRetreived can log each ordered item after the
						// server confirms the order.
						vecCartItems = adapter.getCartItems();
						if(tvbutton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.continue_shopping)))
						{
							Intent intent=new Intent(ShoppingCartActivity.this, CategoriesListActivity.class);
							startActivity(intent);
							finish();
							
						}
						else
						{
							date = etExpDate.getText().toString();
							frmTime = etExpFromTime.getText().toString();
							toTime = etExpToTime.getText().toString();
							areaName = tvAreaName.getText().toString();
							emirate = tvEmirate.getText().toString();
							proceedToOrder = true;
							// A logged-in user without an emirate or area is sent to
							// MyAccountActivity with the FromCart extra under request 8114 instead
							// of ordering.
							if (MasafiPreferences.getIsLoggedIn(ShoppingCartActivity.this) == true)
							{
								if (!emirate.equalsIgnoreCase("") && !areaName.equalsIgnoreCase(""))
								{
									giveOrder();
								}
								else
								{
									Intent intent = new Intent(ShoppingCartActivity.this,MyAccountActivity.class);
									intent.putExtra("FromCart", "FromCart");
									startActivityForResult(intent, 8114);
								}
							}
							else
							{
								// The delivery window is saved so that onResume can put it back
								// after the user returns from logging in.
								MasafiPreferences.saveFromTime(ShoppingCartActivity.this, etExpFromTime.getText().toString());
								MasafiPreferences.saveToTime(ShoppingCartActivity.this, etExpToTime.getText().toString());
								showAlertDialog("Alert!",getString(R.string.login_alert_message),getString(R.string.login_alert_Positive_btn_text),
										getString(R.string.login_alert_Negetive_btn_text),GO_TO_LOGIN);
							}
						}

					}
				});
				
				// The three fields open their pickers through showDialog, and onCreateDialog
				// builds the picker for each id.
				etExpDate.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v)
					{
						showDialog(EXP_DATE_DIALOG_ID);
					}
				});
							
				etExpFromTime.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v)
					{
						showDialog(TIME_DIALOG_ID_FROM_TIME);
					}
				});
				
				etExpToTime.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v)
					{
						showDialog(TIME_DIALOG_ID_TO_TIME);
					}
				});
				
				// Marks the products entry as the chosen item of the side menu.
				MasafiPreferences.saveChosenMenuItem(this, R.id.llmenuproducts);
			}
		
			/**
			 * Validates the window and the cart, builds the order and starts the web call. Both
			 * times must be non-empty, the adapter must list at least one item, and the on-screen
			 * total must be 50 or more; each failed check shows its own alert and sends nothing.
			 * The reply is handled under WS_INSERT_WEB_ORDER in dataRetreived.
			 */
			public void giveOrder()
			{
				// When both times are empty only the first alert is shown, because the second
				// check is an else branch; either check clears proceedToOrder.
				if (frmTime.length() == 0)
				{
					proceedToOrder = false;
					showAlertDialog("Alert !", "Please Select the Expected Delivery Time.", "Ok", "", "");
				}
				else if (toTime.length() == 0)
				{
					proceedToOrder = false;
					showAlertDialog("Alert !", "Please Select the Expected Delivery Time.", "Ok", "", "");
				}
				if (proceedToOrder == true)
				{
					if (MasafiPreferences.getIsLoggedIn(this))
					{
						// The adapter's item list supplies the order lines; a null or empty list
						// means no item was chosen.
						ArrayList<ShoppingCartDO> vecItemCode = adapter.getRemovedItemsVctor();
						 
							if (vecItemCode != null && vecItemCode.size() > 0 )
							{
								// The minimum is checked against the displayed total text, so
								// 49.99 fails and 50.00 passes, using the latest value written to
								// tvTotal by the cart load or refreshItems.
								if(StringUtils.getFloat(tvTotal.getText().toString())>=50)
								{
									ArrayList<CreditCardDO> arrCreditCardDo = new ArrayList<CreditCardDO>();
									ArrayList<OrderDetailsDO> arrOrderDetailsDO = new ArrayList<OrderDetailsDO>();
									// Local time formatted as yyyy-MM-dd HH:mm:ss with the space
									// turned into T, which gives a value of the form
									// yyyy-MM-ddTHH:mm:ss without a zone.
									SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									String currentDateandTime =sdf.format(new Date()).replace(" ", "T");
									CreditCardDO creditCardDO = new CreditCardDO();
									creditCardDO.OrderNumber ="1";
									creditCardDO.OrderDate = currentDateandTime;
									creditCardDO.ORDER_TYPE="HH order";
									creditCardDO.SamesmanName = "";
									creditCardDO.SiteNumber = MasafiPreferences.getCustomerSiteId(this);
									creditCardDO.CreatedBy = MasafiPreferences.getuserName(this);
									creditCardDO.AppOrderId = "";
									creditCardDO.ORDER_TYPE = "";
									// The picked date is shown on screen as dd/MM/yyyy and
									// converted to yyyy-MM-dd for the request.
									creditCardDO.ExpectedDeliveryDate = StringUtils.GetRequiredDateFormat(etExpDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd");
									// The window is joined as plain text, so 09:00 and 17:00
									// become 09:00to 17:00.
									creditCardDO.ExpectedDeliveryTime = etExpFromTime.getText().toString()+"to "+etExpToTime.getText().toString();
									arrCreditCardDo.add(creditCardDO);

									// One order line per cart item: the ordered and recommended
									// quantities both take the cart quantity, and the remaining
									// fields are fixed values.
									for (int i = 0; i < vecItemCode.size(); i++)
									{
										OrderDetailsDO orderDetailsDO = new OrderDetailsDO();
										orderDetailsDO.ITEM_CODE = vecItemCode.get(i).ProductCode;
										orderDetailsDO.ORDER_QUANTITY = vecItemCode.get(i).Quantity;
										orderDetailsDO.RECOMMENDED_QTY = vecItemCode.get(i).Quantity;
										orderDetailsDO.RETURNREASON = "";
										orderDetailsDO.SECONDARY_QUANTITY ="2";
										orderDetailsDO.ExpiryDate="";
										orderDetailsDO.DeliveredBy="";
										orderDetailsDO.DeliveryAgent="";
										orderDetailsDO.Inventory_Quantity="";
										orderDetailsDO.CURRENCY_CODE = "AED";
										arrOrderDetailsDO.add(orderDetailsDO);
									}
									
									// One header is added above and the size check guarantees at
									// least one item, so both lists are non-empty whenever this
									// point is reached.
									if (arrCreditCardDo != null && arrCreditCardDo.size() > 0 && arrOrderDetailsDO !=null && arrOrderDetailsDO.size()>0)
									{
										showLoader(getResources().getString(R.string.placing_order));
										// A false return means the call could not be started, so
										// the loader is hidden and a no-internet alert ends the
										// order attempt.
										if(!new CommonBL(this, this).InsertWebOrder(arrCreditCardDo, arrOrderDetailsDO,note))
										{
											hideLoader();
											showAlertDialog("Alert!",getResources().getString(R.string.no_internet),"Ok",
													"","");
											return;
										}
									
									}
								}
								else
								{
									showAlertDialog(getString(R.string.Alert), "Sorry minimum Order amount should be greater-than 50.", getString(R.string.ok), "", "");
								}
								
							}
							else
							{
								showAlertDialog("Alert!", "Please Select atleast one item.", "Ok", "", "");
							}
					}
					else
					{
						// Same path as a logged-out checkout tap: the window is kept for onResume
						// and the user is prompted to log in.
						MasafiPreferences.saveFromTime(ShoppingCartActivity.this, etExpFromTime.getText().toString());
						MasafiPreferences.saveToTime(ShoppingCartActivity.this, etExpToTime.getText().toString());
						showAlertDialog("Alert!",getString(R.string.login_alert_message),getString(R.string.login_alert_Positive_btn_text),getString(R.string.login_alert_Negetive_btn_text),GO_TO_LOGIN);
					}
				}
			}
	
			/**
			 * Per-item updates from the adapter need no work here; totals arrive through
			 * refreshItems instead.
			 */
			@Override
			public void updateCartInfo(ShoppingCartDO obj)
			{		
			}

	
			/**
			 * Called by the adapter after an item is removed. The bubble text is refreshed from
			 * the stored cart count while the bubble and the count badge stay hidden on this
			 * screen.
			 */
			@Override
			public void deleteFromCart()
			{
				tvbubbleupdate.setVisibility(View.INVISIBLE);
				tvCartCount.setVisibility(View.GONE);
				shoppingCartBusinessLayer = new ShoppingCartBusinessLayer(this);
				tvbubbleupdate.setText(""+shoppingCartBusinessLayer.getCartCount());

			}
			/**
			 * The update is posted through a Handler with zero delay, so it runs on the calling
			 * thread's looper after the current message finishes rather than inside the adapter's
			 * call. A total of 0 is taken as an empty cart and switches to the empty state; any
			 * other total is rounded and shown.
			 */
			@Override
			public void refreshItems(Vector<ShoppingCartDO> vecShopCart,final float total)
			{
				Handler handler=new Handler();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run()
					{
						if (total!=0) 
						{
							BigDecimal roundOfAmount = getRoundOffToTwoPlaces(Double.valueOf(total), 1, 2);
							tvTotal.setText(""+roundOfAmount);
						}
						else
							listViewGone();
						
					}
				}, 0);
			}
		
			/**
			 * Dispatches web replies by their method id. Order placement, order history, the
			 * location list and the landmark list are handled, and any other method id is ignored.
			 */
			@Override
			public void dataRetreived(Response data) 
			{
				hideLoader();
				if(data.method==ServiceMethods.WS_INSERT_WEB_ORDER)
				{
					// Only a messageCode equal to Success, ignoring case, counts as placed;
					// anything else shows a failure alert and logs a failed-order event.
					if(data.messageCode.equalsIgnoreCase("Success"))
					{
						// Setting isReorder here makes onButtonYesClick open the order history
						// instead of the category list once the confirmation is dismissed.
						AppConstants.isReorder = true;
						MasafiPreferences.saveFromTime(ShoppingCartActivity.this, "");
						MasafiPreferences.saveToTime(ShoppingCartActivity.this, "");
						// Each returned order carries its new number, which tags both the order
						// event and the per-item events. A tracking failure for one order is
						// caught so that the confirmation dialog still appears.
						Vector<CreditCardOrderDO> cardOrderDOs = (Vector<CreditCardOrderDO>) data.data;
						for (CreditCardOrderDO cardDO : cardOrderDOs) 
						{
							try
							{
								addCEPForOrder("Place Order", cardDO.NewNumber);
								addCepForAddCartItems(vecCartItems, cardDO.NewNumber);
							} catch (Exception e)
							{
								e.printStackTrace();
							}
						}
						hideLoader();
						showDialog();
					}
					else
					{
						hideLoader();
						showAlertDialog("Failure!",
								"Currently we are unable to connect to server. Please try again later.","OK",
								"","");
						addCEPForOrder("Place Order-Fail", "Fail");
					}
				}
				else if (data.method == ServiceMethods.WS_GET_ORDER_HISTORY_WEB)
				{
					// An order-history reply clears the reorder flag and moves straight to
					// OrderHistory, closing this screen.
					hideLoader();
					AppConstants.isReorder = false;
					Intent intent = new Intent(this,	OrderHistory.class);
					startActivity(intent);
					finish();
				}
				else if(data.method==ServiceMethods.WS_GET_CEP_ALL_LOCATION)
				{
					// A vector payload replaces the stored location list and opens the emirate
					// dialog with it.
					if(data.data instanceof Vector<?>)
					{
						if(vecLocationDOs==null)
							vecLocationDOs=new Vector<LocationDO>();
						else if(vecLocationDOs!=null && vecLocationDOs.size()>0)
							vecLocationDOs.clear();
						vecLocationDOs=(Vector<LocationDO>) data.data;
						showAllLocation();
		
					}
					
				}
				else if(data.method==ServiceMethods.WS_GET_LANDMARK_BY_LOCATION)
				{
					hideLoader();
					// A vector payload replaces the stored landmarks without opening a dialog; a
					// String payload is a server message, shown after the old landmarks are
					// cleared.
					if(data.data instanceof Vector<?>)
					{
						if(vecLandmark==null)
							vecLandmark=new Vector<LandmarkDO>();
						else if(vecLandmark!=null && vecLandmark.size()>0)
							vecLandmark.clear();
						vecLandmark=(Vector<LandmarkDO>) data.data;
					
					}
					else if(data.data instanceof String)
					{
						if(vecLandmark!=null && vecLandmark.size()>0 )
						{
						  vecLandmark.clear();
						}
						showAlertDialog("Alert!", (String) data.data, "Ok", "", "");
					}
				
				}
			}

	
			/**
			 * After the base handling, the FromInsertOrderReq key deletes every stored cart row on
			 * a worker thread. On the UI thread it then reads the cart again and, if the cart is
			 * now empty, shows the empty state and leaves the screen. Any other key gets only the
			 * base handling.
			 */
			@Override
			public void onButtonYesClick(String from) 
			{
				super.onButtonYesClick(from);
				if(from.equalsIgnoreCase("FromInsertOrderReq"))
				{
					new Thread(new Runnable() 
					{
						
						@Override
						public void run() 
						{
							showLoader("Loadin data...");
							new ShoppingCartBusinessLayer(ShoppingCartActivity.this).deleteTotalCartData();
							runOnUiThread(new Runnable()
							{
								@SuppressLint("NewApi")
								@Override
								public void run()
								{
									// The cart is read again after the delete so the screen leaves
									// only when the store really is empty; if rows remain, the
									// list stays visible.
									arrShoppingCartAfterAddingToTheStack= new ShoppingCartBusinessLayer(ShoppingCartActivity.this).getAllShoppingCartDetails();
									hideLoader();
									if(arrShoppingCartAfterAddingToTheStack==null||arrShoppingCartAfterAddingToTheStack.size()<=0)
									{
										// This loop runs only when the list is null or empty, so
										// the total it computes is always 0.
										float itemCount = 0;
										for (int i = 0; arrShoppingCartAfterAddingToTheStack != null && i < arrShoppingCartAfterAddingToTheStack.size(); i++)
										{
											float price = StringUtils.getFloat(arrShoppingCartAfterAddingToTheStack.get(i).Price);
											float quantity = StringUtils.getFloat(arrShoppingCartAfterAddingToTheStack.get(i).Quantity);
											itemCount = itemCount + (quantity * price);
										}
										
										totalAmount = getRoundOffToTwoPlaces(Double.valueOf(itemCount), 1, 2);
										tvTotal.setText(""+totalAmount);
										listViewGone();
										// Half opacity marks the button and the cart icon as
										// inactive while the screen moves on.
										tvbutton.setAlpha(0.5f);
										rlShoppingCart.setAlpha(0.5f);
										
										// After a confirmed order isReorder is true, so the user
										// goes to OrderHistory and the flag is reset. Otherwise
										// the category list opens with FLAG_ACTIVITY_CLEAR_TOP,
										// which clears activities above an existing instance of
										// it.
										if(AppConstants.isReorder)
										{
											AppConstants.isReorder = false;
											MasafiPreferences.getCustomerSiteId(ShoppingCartActivity.this);
											showLoader(getResources().getString(R.string.order_history_msg));
											hideLoader();
											AppConstants.isReorder = false;
											Intent intent = new Intent(ShoppingCartActivity.this,	OrderHistory.class);
											startActivity(intent);
											finish();
										}
										else
										{
											Intent intent=new Intent(ShoppingCartActivity.this, CategoriesListActivity.class);
											intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(intent);	
											finish();
										}
									}
									else
									{
										listViewVisible();
									}
								}
							});
													
						}
					}).start();	
				}			
			}
		
			/**
			 * Shows the list and every checkout input and labels the bottom button
			 * proceed_to_checkout, the label the checkout click looks for.
			 */
			private void listViewVisible()
			{
				lvShoppingCartItems.setVisibility(View.VISIBLE);
				llnoitems.setVisibility(View.GONE);
				lltotalamount.setBackgroundColor(getResources().getColor(R.color.white_color));
				llCheckOut.setVisibility(View.VISIBLE);				
				llExpDate.setVisibility(View.VISIBLE);
				llExpTime1.setVisibility(View.VISIBLE);
				llEmirate.setVisibility(View.VISIBLE);
				llArea.setVisibility(View.VISIBLE);
				tvAddNote.setVisibility(View.VISIBLE);
				tvbutton.setText(getResources().getString(R.string.proceed_to_checkout));
				
			}
			
			/**
			 * Reverse of listViewVisible: hides the list and the checkout inputs, shows the
			 * no-items panel, and labels the button continue_shopping, so the next click opens the
			 * category list.
			 */
			private void listViewGone()
			{
				lvShoppingCartItems.setVisibility(View.GONE);
				llnoitems.setVisibility(View.VISIBLE);
				lltotalamount.setBackgroundColor(getResources().getColor(R.color.shoppig_card_bg));
				llCheckOut.setVisibility(View.GONE);
				llExpDate.setVisibility(View.GONE);
				llExpTime1.setVisibility(View.GONE);
				llEmirate.setVisibility(View.GONE);
				llArea.setVisibility(View.GONE);	
				tvAddNote.setVisibility(View.GONE);
				tvbutton.setText(getResources().getString(R.string.continue_shopping));
			}
			
			/**
			 * Sends one tracking event per ordered item as a flat comma-separated key,value list;
			 * for example, Quantity,3 is followed by Product Total Amount and the adapter's
			 * invoice amount. Category codes csd and WET WIPE, matched ignoring case, are renamed
			 * to display names, and other categories pass through unchanged.
			 */
			private void addCepForAddCartItems(Vector<ShoppingCartDO> vecCartItems,String orderId) 
			{
				for (ShoppingCartDO shoppingCartDO : vecCartItems)
				{
					String name = shoppingCartDO.Category;
					if(shoppingCartDO.Category.equalsIgnoreCase("csd"))
					{
						name = "Sparkling Juice";
					}
					else if(shoppingCartDO.Category.equalsIgnoreCase("WET WIPE"))
					{
						name = "Wet Wipes";
					}
					else
					{
						name = shoppingCartDO.Category;
					}
					cepTracking.trackTouchPoint("SHOPPING CART", "Place Order Items", "arglist","Latitude,"+getCurrentLatLang().latitude+","+
							"Longitude," + getCurrentLatLang().longitude +","+ "ProductCategory," + name + ","+ "Product Name,"
							+ shoppingCartDO.ProductTitle + "," + "OrderId,"+orderId+","+"Product Description," +replaceXmlSupportedCharacters( shoppingCartDO.Pack )+ "," +
							"Unit Price," +adapter.roundFormat(shoppingCartDO.Total)+ "," +
							"Quantity," + shoppingCartDO.Quantity  + ","+ "Product Total Amount," +adapter.getInvoiceAmount(shoppingCartDO)+ "," +
							"Order Type," + "Check Out,"+ "Currency,"+"AED"+","+"Order Date,"+currentDate, "", "");
				}

			}
			
			/**
			 * Sends a single order-level event; the total and the product count come from
			 * totalAmount and arrShoppingCart as the cart load left them.
			 */
			private void addCEPForOrder(String touchPoint,String orderId)
			{
				cepTracking.trackTouchPoint("SHOPPING CART", touchPoint, "arglist","Latitude,"+getCurrentLatLang().latitude+","+
						 "Longitude," + getCurrentLatLang().longitude +","+"Order Type," + "Check Out,"+ "OrderId,"+orderId+","
						 + "Order Date,"+ currentDate+","+"Order Total Amount,"+totalAmount+","+"Order Products Count,"
						 + arrShoppingCart.size() +","+  "Currency,"+"AED", "", "");
			}
			
			/**
			 * Escapes the five XML special characters before the pack text goes into a tracking
			 * event; for example, Tom & Jerry's becomes Tom &amp; Jerry&apos;s. A null argument
			 * throws NullPointerException.
			 */
			private String replaceXmlSupportedCharacters(String unSupportedCharacters)
			{
				// "&" is escaped first so the entities added afterwards stay intact
				return (unSupportedCharacters.replaceAll("&", "&amp;").replaceAll("<", "&lt;")
						.replaceAll(">", "&gt;").replaceAll("'", "&apos;").replaceAll("\"", "&quot;"));
			}
			
			/**
			  * Callback Method For Setting Selected Date To TextBox
			  * @return OnDateSetListener
			  */
			DatePickerDialog.OnDateSetListener onDateCallBack(final EditText editText)
			{
			  // Returns a listener bound to the given field, so the same builder can serve any
			  // date field.
			  return new DatePickerDialog.OnDateSetListener() 
			  {
			   @Override
			   public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
			   {
				   // monthOfYear is zero-based, so index 8 becomes 09 and index 9 becomes 10. Days
				   // below 10 get a leading zero, so day 7 with index 8 is written as 07/09/
				   // followed by the year.
				   String month;
				   if (monthOfYear < 9)
					   month  = "0"+ (monthOfYear + 1);
				   else
					   month  = (monthOfYear + 1)+"";
				   
				   String day;
				   if (dayOfMonth < 10)
					   day  = "0"+dayOfMonth;
				   else
					   day = dayOfMonth + "";				   
				   // Written as dd/MM/yyyy, the form checkout reads.
				   editText.setText(day+"/"+month+"/"+year);
			   }
			  };
			}
			
			
			/**
			 * Called by the legacy showDialog API, which keeps the created dialog for each id and
			 * reuses it on later showDialog calls, so a picker reopens where it was left. Unknown
			 * ids return null.
			 */
			@Override
			protected Dialog onCreateDialog(int id)
			{
				switch (id) 
				{
					// Both time pickers start at 00:00 in 24-hour mode.
					case TIME_DIALOG_ID_FROM_TIME:
						return new TimePickerDialog(this,
								timePickerListenerPrepTime, 0, 0, true);
						
					case TIME_DIALOG_ID_TO_TIME:
						return new TimePickerDialog(this,
								timePickerListenerToTime, 0, 0, true);
						
					case EXP_DATE_DIALOG_ID:
					{
						/**
						 * Current Date
						 */
						Calendar c = Calendar.getInstance();
						// The date picker opens on today's date.
						DatePickerDialog datePickerDialog = new DatePickerDialog(this, 
								 onDateCallBack(etExpDate), 
								c.get(Calendar.YEAR),
								c.get(Calendar.MONTH),
								c.get(Calendar.DAY_OF_MONTH));
						
						// The minimum is now minus one second, so today itself stays selectable
						// while earlier days are blocked.
						datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis()-1000);                                  
						return datePickerDialog;
					}
				}
				return null;
			}
			
			/**
			 * Formats an hour count as text with a unit: 12 gives 12 Hours, 5 gives 05 Hours, and
			 * 0 or less gives an empty string; each non-empty result ends with a space.
			 */
			private static String setHour(int hour)
			{
				return hour >= 10 ? String.valueOf(hour) + " Hours " :
										(hour <= 0 ? "" : "0" + String.valueOf(hour) + " Hours ");
				
			}

			/**
			 * Minute version of setHour: 30 gives 30 Minutes, 7 gives 07 Minutes, and 0 or less
			 * gives empty text.
			 */
			private static String setMinute(int minute) 
			{
				return minute >= 10 ? String.valueOf(minute) + " Minutes " :
										(minute <= 0 ? "" : "0" + String.valueOf(minute) + " Minutes ");
			}
			 /**
			  * Maps an English weekday name, matched case-sensitively, to the Calendar.DAY_OF_WEEK
			  * numbering, in which Sunday is 1 and Saturday is 7; any other string gives 0.
			  */
			 private int getDayNumbers(String strDay)
			    {
			    	int dayofTheWeek = 0;
			    	if(strDay.equals("Monday"))
			    		dayofTheWeek =2;
			    	else if(strDay.equals("Tuesday"))
			    		dayofTheWeek =3;
			    	else if(strDay.equals("Wednesday"))
			    		dayofTheWeek =4;
			    	else if(strDay.equals("Thursday"))
			    		dayofTheWeek =5;
			    	else if(strDay.equals("Friday"))
			    		dayofTheWeek =6;
			    	else if(strDay.equals("Saturday"))
			    		dayofTheWeek =7;
			    	else if(strDay.equals("Sunday"))
			    		dayofTheWeek =1;
					return dayofTheWeek;
			    	
			    }
			
			 /**
			  * Saturday orders from 20:00 on are pushed to the Sunday eight days ahead; every
			  * other case uses the weekday distance from getGenearalExceptedDeliveryDate. The
			  * result is a dd/MM/yyyy string.
			  */
			 private String getExpectedDeliveryDate(int visitingDay)
			 {
				 String expectedDate = "";
				 Calendar calendar=Calendar.getInstance();
				 int currentDay = calendar.get(Calendar.DAY_OF_WEEK);

				 if(currentDay==Calendar.SATURDAY)
					 {
					   if(getCurrentTime()>=20)
					     return addToCurrentDate(8);
					   else
						 return getGenearalExceptedDeliveryDate(currentDay,visitingDay );
					 }
				 else
					 expectedDate= getGenearalExceptedDeliveryDate(currentDay, visitingDay);
				 return expectedDate;
			 }
			 
			 /**
				 * This method will return's the ecpected date from today to excepted visiting day basing on the visiting days of selected area.
				 * @param currentDay
				 * @param visitingDay
				 * @return
				 */
				private String getGenearalExceptedDeliveryDate(int currentDay,int visitingDay)
				{
					String expectedDate="";
					int exceptedDays;
					// Days ahead are visitingDay minus currentDay when the visit falls later in
					// the week, and 7 minus the gap when it falls earlier; for example, Tuesday
					// (3) to Thursday (5) is 2 days, and Friday (6) to Monday (2) is 3 days. A
					// matching weekday gives 0, which is today. An unknown visit day of 0 gives 7
					// minus currentDay days, which always lands on a Saturday.
					if(currentDay<visitingDay) 
						{
							exceptedDays=visitingDay-currentDay;
							expectedDate=addToCurrentDate(exceptedDays);
						}
					
					else if(currentDay>visitingDay)
					 {
					   exceptedDays= 7-(currentDay-visitingDay);
					   expectedDate=addToCurrentDate(exceptedDays);
					 }	
					 else
					 {
					   exceptedDays= currentDay- visitingDay ;
					   expectedDate=addToCurrentDate(exceptedDays);
					 } 
					 return expectedDate;
				}
				
				/**
				 * Current hour of the day, 0 to 23, read by formatting the time as HH and parsing
				 * it back.
				 */
				private int getCurrentTime()
				{
					 DateFormat dateFormat = new SimpleDateFormat("HH");
					 Calendar cal = Calendar.getInstance();
					 return StringUtils.getInt(dateFormat.format(cal.getTime()));
				}
				
				
				/**
				 * This method is used for getting
				 * currentDate + g number of days value
				 * @param addingDays
				 */
				private String addToCurrentDate(int addingDays)
				{
					// Calendar.add rolls over month and year ends, so adding 3 days on the 30th of
					// a 31-day month gives the 2nd of the next month.
					DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
					Calendar c = Calendar.getInstance();
					c.add(Calendar.DATE, addingDays);
					return dateFormat.format(c.getTime());
				}
				
				
				/**
				 * this will call all locations.
				 */
				private void callGetAllLocations()
				{
					// Fetches the location list on a worker thread, then calls showAllLocation
					// again on the UI thread with the result.
					showLoader(getString(R.string.loading_msg));
					new Thread(new Runnable() {
						public void run() {
						
							vecLocationDOs = new ShoppingCartBusinessLayer(ShoppingCartActivity.this).getAllLocation();
							hideLoader();
							runOnUiThread(new Runnable()
							{

								@Override
								public void run() {
									showAllLocation();
								}
							});
						}
					}).start();
				}
				
			
				/**
				 * Opens the emirate chooser from the cached list and fetches the list first when
				 * none is cached; the row whose name matches the current emirate label is
				 * preselected.
				 */
				private void showAllLocation()
				{
				if(vecLocationDOs!=null)
				{
					items = new String[vecLocationDOs.size()];
					loctions= new String[vecLocationDOs.size()];
					for (int i = 0; i < vecLocationDOs.size(); i++) 
					{
						items[i] = vecLocationDOs.get(i).LocationName;
						loctions[i] = vecLocationDOs.get(i).LocationId;
						if (items[i].equalsIgnoreCase(tvEmirate.getText().toString()))
							selectedIndex = i;
					}

					if (items != null) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() 
						{
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								// Choosing an emirate clears the area label and the delivery date,
								// since both depended on the previous emirate, then loads that
								// emirate's areas.
								dialog.dismiss();
							    tvEmirate.setText(items[which]);
							    locationId=loctions[which];
							    	tvAreaName.setText("");
							    	etExpDate.setText("");
							    	if(vecLocationDOs!=null&&vecLocationDOs.size()>=which)
							    	{
							    		callLandMark(vecLocationDOs.get(which).LocationId);
							    	}
							}
						});
						builder.show();

					}
				}else
				{
					callGetAllLocations();
				}
				}
				
				/**
				 * Method to show all areas/Landmarks in Alert Dialog
				 */
				private void showAllLandMarksByLocation() 
				{
					// Rebuilds the shared items array with area names and AreaLandMarks with their
					// ids, and preselects the row that matches the current area label.
					if (vecLandmark != null)
					{
						items = new String[vecLandmark.size()];
						AreaLandMarks = new String[vecLandmark.size()];
						for (int i = 0; i < vecLandmark.size(); i++)
						{
							items[i] = vecLandmark.get(i).LandmarkName;
							AreaLandMarks[i] = vecLandmark.get(i).LandmarkId;
							if (items[i].equalsIgnoreCase(tvAreaName.getText().toString()))
								selectedIndexLandmarkLocation = i;
						}
					}

					if (items != null) 
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setSingleChoiceItems(items,selectedIndexLandmarkLocation, new DialogInterface.OnClickListener() 
						{
							@Override
							public void onClick(	DialogInterface dialog, int which)
							{
								// Picking an area stores its id in landmarkId and recomputes the
								// delivery date from that area's visit weekday, using the location
								// id saved in preferences.
								dialog.dismiss();
								tvAreaName.setText(items[which]);
								if(vecLandmark != null)
								{
									landmarkId = AreaLandMarks[which];
									etExpDate.setText(getExpectedDeliveryDate(getDayNumbers(new RegistrationBusinessLayer(ShoppingCartActivity.this).getVisitDay(MasafiPreferences.getLocationId(ShoppingCartActivity.this),landmarkId))));
								}
							}
						});
						// An empty area list shows an alert instead of an empty chooser.
						if (items.length > 0)
							builder.show();
						else
							showAlertDialog("Alert!","Unable to load Area. Please try again later.","Ok","","");
					}
				}
				
				/**
				 * Loads areas on a worker thread, then shows the area chooser on the UI thread.
				 * The lookup uses the locationId field, which the emirate dialog sets just before
				 * calling this.
				 */
				private void callLandMark(final String LocationId)
				{
					showLoader(getString(R.string.loading_msg));
					new Thread(new Runnable() 
					{
						
						@Override
						public void run() 
						{
							vecLandmark = new ShoppingCartBusinessLayer(ShoppingCartActivity.this).getAllArea(locationId);
							hideLoader();
							runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									showAllLandMarksByLocation();
								}
							});
						}
					}).start();
				}
				
			/**
			 * Note results use request 8110. OK takes the returned note and highlights the note
			 * button when the note is non-empty; Cancel keeps the previous note and sets the
			 * button image by whether a note exists. Request 101 is only logged.
			 */
			@Override
			public void onActivityResult(int requestCode, int resultCode,
					Intent data)
			{
				super.onActivityResult(requestCode, resultCode, data);
			
				if(requestCode==101)
			    LogUtils.debug("Intent Tracing "+this.getClass().getSimpleName(),"onActivityResult");
				if(requestCode==8110 && resultCode==RESULT_OK)
				{
					if(data != null)
					{
						note = data.getStringExtra("NOTE");
						if(note.length() != 0)
						tvAddNote.setBackgroundResource(R.drawable.add_note_h);
						else if(note.length() == 0)
							tvAddNote.setBackgroundResource(R.drawable.add_note);
					}
				}
				else if(requestCode==8110 && resultCode==RESULT_CANCELED)
				{
					if(note.length() != 0)
					{
						tvAddNote.setBackgroundResource(R.drawable.add_note_h);
					}
					else
					{
						note="";
						tvAddNote.setBackgroundResource(R.drawable.add_note);
					}
				}
				
			}

		/**
		 * Replaces any open alert with the order confirmation. Its message holds a tappable phone
		 * number, and tapping it starts ACTION_CALL, which needs the CALL_PHONE permission. Ok
		 * cancels the dialog and runs the FromInsertOrderReq path of onButtonYesClick, which
		 * empties the cart and moves on.
		 */
		public void showDialog()
		{
			closeAlertDialog();
			
			alertBuilder = new AlertDialog.Builder(this);
			alertBuilder.setCancelable(true);
			final LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.notification_dailog, null );
			TextView dialogtvTitle = (TextView) linearLayout.findViewById(R.id.tvTitle);
			TextView tvMessage = (TextView) linearLayout.findViewById(R.id.tvMessage);
			TextView btnYes = (TextView) linearLayout.findViewById(R.id.btnYes);
			TextView btnNo = (TextView) linearLayout.findViewById(R.id.btnNo);
			View viewLine = (View) linearLayout.findViewById(R.id.viewLine);
			LinearLayout llTitle = (LinearLayout) linearLayout.findViewById(R.id.llTitle);
			llTitle.setVisibility(View.VISIBLE);
			viewLine.setVisibility(View.VISIBLE);
			dialogtvTitle.setText("Success!");
			Spanned sp = Html.fromHtml("<html>Your order has been confirmed by Example Co & delivery will be completed as per schedule, if any concern please contact <a href='tel:600000000'>600000000</a> </html>");
			tvMessage.setText(sp);
			tvMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0)
                {
                	String uri = "tel:" + "600000000".trim() ;
                	Intent intent = new Intent(Intent.ACTION_CALL);
                	intent.setData(Uri.parse(uri));
                	startActivity(intent);
                }
            });
			btnYes.setText("Ok");
			btnYes.setOnClickListener(new View.OnClickListener() 
	    	{	
				@Override
				public void onClick(View v)
				{
					alertDialog.cancel();
					onButtonYesClick("FromInsertOrderReq");
				}
			});
			btnNo.setVisibility(View.GONE);
			// Any exception while creating or showing the dialog is printed and otherwise ignored.
			try 
			{
				alertDialog =  alertBuilder.create();
				alertDialog.setView(linearLayout, 0, 0, 0, 0);
				alertDialog.setInverseBackgroundForced(true);
				alertDialog.show();
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		
		/**
		 * In-place note editor prefilled with the current note: Yes saves the edited text into
		 * note, No clears it, and both close the dialog.
		 */
		public void showSpecialNoteDialog()
		{
			closeAlertDialog();
			
			alertBuilder = new AlertDialog.Builder(this);
			alertBuilder.setCancelable(true);
			final LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.specialnote_dailog, null );
			final EditText  tvMessage = (EditText) linearLayout.findViewById(R.id.tvMessage);
			TextView btnYes = (TextView) linearLayout.findViewById(R.id.btnYes);
			TextView btnNo = (TextView) linearLayout.findViewById(R.id.btnNo);
			View viewLine = (View) linearLayout.findViewById(R.id.viewLine);
			LinearLayout llTitle = (LinearLayout) linearLayout.findViewById(R.id.llTitle);
			llTitle.setVisibility(View.VISIBLE);
			viewLine.setVisibility(View.VISIBLE);
			tvMessage.setText(note);
			tvMessage.requestFocus(note.length());
			btnYes.setOnClickListener(new View.OnClickListener() 
	    	{	
				@Override
				public void onClick(View v)
				{
					note = tvMessage.getText().toString();
					alertDialog.cancel();
				}
			});
			btnNo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0)
				{
					note = "";
					alertDialog.cancel();
				}
			});
			
			try 
			{
				alertDialog =  alertBuilder.create();
				alertDialog.setView(linearLayout, 0, 0, 0, 0);
				alertDialog.setInverseBackgroundForced(true);
				alertDialog.show();
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		
}

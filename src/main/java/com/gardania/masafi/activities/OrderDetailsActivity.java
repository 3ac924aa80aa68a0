/*
 * Shows the lines of one past order, handed over as the "OrderObj" extra, and lets the user send
 * the selected lines again as a new web order. initialise inflates the layout into the shared
 * middle area and then calls initialiseControls. initialiseControls binds the views and installs
 * an OrderProductDetailsAdapter. It fetches the order's details on a worker thread, then fills the
 * list, count and total on the UI thread. Tapping the reorder area builds one header record and
 * one record per selected item and passes them to CommonBL.InsertWebOrder. The reply comes back
 * through dataRetreived, which logs tracking entries and shows a confirmation; its Ok button
 * reaches onButtonYesClick, which finishes the screen.
 */
package com.gardania.masafi.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardania.masafi.R;
import com.gardania.masafi.adapters.OrderProductDetailsAdapter;
import com.gardania.masafi.businesslayer.CommonBL;
import com.gardania.masafi.businesslayer.DataListener;
import com.gardania.masafi.businesslayer.OrderHistoryBusinessLayer;
import com.gardania.masafi.businesslayer.QuickOrderProductBusinessLayer;
import com.gardania.masafi.calender.CalendarUtils;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.CreditCardDO;
import com.gardania.masafi.dataobjects.CreditCardOrderDO;
import com.gardania.masafi.dataobjects.OrderDO;
import com.gardania.masafi.dataobjects.OrderDetailsDO;
import com.gardania.masafi.dataobjects.QuickOrderDO;
import com.gardania.masafi.listners.UpdateQuickOrderUI;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.utils.StringUtils;
import com.gardania.masafi.webaccess.Response;
import com.gardania.masafi.webaccess.ServiceMethods;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

public class OrderDetailsActivity extends BaseActivity implements
		UpdateQuickOrderUI, DataListener {
	private RelativeLayout llQuickOrderDetails;
	private TextView tvOrderName, tvOrderDate, tvTotalItems, tvTotal1,
			tvTotal1AED, tvOrder, tvNoItems;
	private ListView lvOrderDetails;
	private ArrayList<QuickOrderDO> arrOrderPayment;
	private LinearLayout llOrder;
	private OrderProductDetailsAdapter adapter;
	private OrderDO orderDO;
	/**
	 * Rounded order total, set once the details have loaded and shown in tvTotal1.
	 */
	private BigDecimal val;
	/**
	 * Snapshot of adapter.getOrderItems() taken when the order is sent; dataRetreived reads it
	 * later to log one tracking entry per item.
	 */
	private ArrayList<OrderDetailsDO> vecOrderDetailsDOs;
	/**
	 * Set once in initialise and sent as "Order Date" in every tracking entry this screen logs.
	 */
	private String currentDate = "";
	/**
	 * Keeps at most two decimals when formatting, so 7.456 becomes "7.46"; addCEPForReOrder uses
	 * it.
	 */
	private DecimalFormat newFormat;

	@Override
	public void initialise() {
		ivMenuSide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		llQuickOrderDetails = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.order_details, null);
		// Width fills the middle area and height wraps the inflated order layout.
		llMiddleLayout.addView(llQuickOrderDetails, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		newFormat = new DecimalFormat("#.##");
		currentDate = CalendarUtils.getCurrentDateAsString();
		// Must run after the inflate above, because every findViewById in initialiseControls
		// searches llQuickOrderDetails.
		initialiseControls();
	}

	@Override
	protected void onResume() {
		super.onResume();
		cepTracking.startTrack(getString(R.string.app_name),
				MasafiPreferences.getLoginUserName(this),
				MasafiPreferences.getMobileNo(this));
	}

	private void initialiseControls() {
		ivRightButton.setBackgroundResource(R.drawable.shopping_cart_delete);
		ivMenuSide.setImageResource(R.drawable.back);

		tvMiddleText.setText("Order Details");
		tvbubbleupdate.setVisibility(View.INVISIBLE);
		ivRightButton.setVisibility(View.INVISIBLE);
		lvOrderDetails = (ListView) llQuickOrderDetails
				.findViewById(R.id.lvOrderDetails);
		tvOrderName = (TextView) llQuickOrderDetails
				.findViewById(R.id.tvOrderName);
		tvOrderDate = (TextView) llQuickOrderDetails
				.findViewById(R.id.tvOrderDate);
		tvOrder = (TextView) llQuickOrderDetails.findViewById(R.id.tvOrder);
		tvTotal1 = (TextView) llQuickOrderDetails.findViewById(R.id.tvTotal1);
		tvTotal1AED = (TextView) llQuickOrderDetails
				.findViewById(R.id.tvTotal1AED);
		tvTotalItems = (TextView) llQuickOrderDetails
				.findViewById(R.id.tvTotalItems);
		tvNoItems = (TextView) llQuickOrderDetails.findViewById(R.id.tvNoItems);
		llOrder = (LinearLayout) llQuickOrderDetails.findViewById(R.id.llOrder);

		tvOrder.setTypeface(AppConstants.Raleway_Bold);
		tvTotalItems.setTypeface(AppConstants.Raleway_Regular);
		tvTotal1.setTypeface(AppConstants.HelveticaLTStd_Roman_1);
		tvTotal1AED.setTypeface(AppConstants.Raleway_Regular);

		// orderDO is read only from the "OrderObj" extra and is shared by the loader, the total
		// and the tracking code.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			orderDO = (OrderDO) extras.getSerializable("OrderObj");
		}
		tvOrder.setText("Re Order");

		// This activity is passed in both positions, as the context and as the UpdateQuickOrderUI
		// whose update and updateUI methods below rewrite the totals.
		adapter = new OrderProductDetailsAdapter(this, this);
		lvOrderDetails.setAdapter(adapter);
		lvOrderDetails.setDividerHeight(4);
		lvOrderDetails.setCacheColorHint(android.R.color.transparent);
		lvOrderDetails.setFadingEdgeLength(0);
		lvOrderDetails.setDrawingCacheEnabled(false);
		lvOrderDetails.setVerticalScrollBarEnabled(false);
		lvOrderDetails.setSmoothScrollbarEnabled(true);
		lvOrderDetails.setScrollingCacheEnabled(false);

		// The details request runs off the UI thread, and every view is changed only inside
		// runOnUiThread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				showLoader(getString(R.string.loading_msg));
				// The fetched lines replace vecDetails on the shared orderDO, so the total, the
				// adapter and addCEPForReOrder's product count all read this list.
				orderDO.vecDetails = new OrderHistoryBusinessLayer(
						OrderDetailsActivity.this).getOrderDetails(orderDO.BLASE_ORDER_NO);
				runOnUiThread(new Runnable() {

					@SuppressLint("NewApi")
					@Override
					public void run() {
						// With lines present, the list, item count, total and currency are filled
						// in; otherwise only the order number is shown and the reorder area is
						// made unclickable.
						if (orderDO != null
								&& orderDO.vecDetails.size() > 0) {

							tvOrderName.setText("Order # "
									+ orderDO.BLASE_ORDER_NO);
							tvOrderName
									.setTypeface(AppConstants.HelveticaNeueLTStd_Lt_1);
							float orderTotal = 0;
							for (int i = 0; i < orderDO.vecDetails.size(); i++) {

								OrderDetailsDO obj = orderDO.vecDetails
										.get(i);
								// The running total keeps fractions: 0 + 2.5 * 3 = 7.5, then
								// 7.5 + 1.2 * 2 = 9.9.
								orderTotal = orderTotal + StringUtils
										.getFloat(obj.UNIT_SELLING_PRICE) * StringUtils
										.getFloat(obj.RECOMMENDED_QTY + "");
							}
							hideLoader();
							adapter.refreshList(orderDO.vecDetails);
							double doubleVal = orderTotal;
							// The float sum is widened to double and passed to
							// getRoundOffToTwoPlaces with the arguments 1 and 2; the result is
							// what tvTotal1 shows.
							val = getRoundOffToTwoPlaces(
									Double.valueOf(doubleVal), 1, 2);

							tvTotalItems.setText("Total ("
									+ orderDO.vecDetails.size() + " items)");
							// The currency label comes from the first line only, and it stays
							// empty if there are no lines.
							String currencyCode = "";
							if (orderDO.vecDetails.size() > 0) {
								currencyCode=orderDO.vecDetails.get(0).CURRENCY_CODE;
							}
							tvTotal1.setText("" + String.valueOf(val));
							tvTotal1AED.setText(currencyCode+"");

							if (orderDO.vecDetails.size() > 0) {
								llOrder.setClickable(true);
								lvOrderDetails.setVisibility(View.VISIBLE);
								tvNoItems.setVisibility(View.GONE);
							} else {
								llOrder.setClickable(false);
								lvOrderDetails.setVisibility(View.GONE);
								tvNoItems.setVisibility(View.VISIBLE);
								llOrder.setAlpha(0.5f);
							}

						} else {
							hideLoader();
							llOrder.setClickable(false);
							tvOrderName.setText("Order # "
									+ orderDO.BLASE_ORDER_NO);
							tvOrderName
									.setTypeface(AppConstants.HelveticaNeueLTStd_Lt_1);
						}

					}
				});

			}
		}).start();

		// The result of getRemovedSelectedItemsVector is read on a worker thread and then becomes
		// the adapter's whole list on the UI thread.
		ivRightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showLoader(getString(R.string.loading_msg));
				new Thread(new Runnable() {

					@Override
					public void run() {
						final ArrayList<OrderDetailsDO> vecOrder = adapter
								.getRemovedSelectedItemsVector();

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								hideLoader();
								adapter.refreshList(vecOrder);
							}
						});

					}
				}).start();

			}
		});

		llOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tap does nothing while the list is hidden, which is the case when the order
				// has no lines.
				if (lvOrderDetails.isShown()) {
					// Saved here because the per-item tracking in dataRetreived runs only after
					// the server replies.
					vecOrderDetailsDOs = adapter.getOrderItems();
					// The lines sent are exactly what getRemovedSelectedItemsVector returns; a
					// null or empty result leads to the "select at least one item" alert instead.
					ArrayList<OrderDetailsDO> vecSendData = adapter
							.getRemovedSelectedItemsVector();
					if (vecSendData != null && vecSendData.size() > 0) {
						ArrayList<CreditCardDO> arrCreditCardDo = new ArrayList<CreditCardDO>();
						ArrayList<OrderDetailsDO> arrOrderDetailsDO = new ArrayList<OrderDetailsDO>();

						String currentDateandTime = "";
						// The single space in the formatted time is replaced by "T", so
						// "yyyy-MM-dd HH:mm:ss" text turns into "yyyy-MM-ddTHH:mm:ss".
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						currentDateandTime = sdf.format(new Date())
								.replace(" ", "T");

						CreditCardDO creditCardDO = new CreditCardDO();
						// The order number is the text form of
						// CalendarUtils.getCurrentDateInMillis().
						creditCardDO.OrderNumber = CalendarUtils.getCurrentDateInMillis() + "";
						creditCardDO.OrderDate = currentDateandTime;
						creditCardDO.ORDER_TYPE = "HH order";
						creditCardDO.SamesmanName = "";
						creditCardDO.SiteNumber = MasafiPreferences
								.getCustomerSiteId(OrderDetailsActivity.this);
						creditCardDO.CreatedBy = MasafiPreferences
								.getuserName(OrderDetailsActivity.this);
						creditCardDO.AppOrderId = "";
						creditCardDO.ORDER_TYPE = "";
						arrCreditCardDo.add(creditCardDO);
						// Each selected line becomes a new record that carries only the item code
						// and its quantity. RECOMMENDED_QTY fills both quantity fields, the
						// currency is fixed to "AED" and SECONDARY_QUANTITY to "2".
						for (int i = 0; i < vecSendData.size(); i++) {
							OrderDetailsDO orderDetailsDO = new OrderDetailsDO();
							orderDetailsDO.ITEM_CODE = (vecSendData.get(i).ITEM_CODE);
							orderDetailsDO.ORDER_QUANTITY = (vecSendData
									.get(i).RECOMMENDED_QTY);
							orderDetailsDO.RECOMMENDED_QTY = (vecSendData
									.get(i).RECOMMENDED_QTY);
							orderDetailsDO.RETURNREASON = ("");
							orderDetailsDO.SECONDARY_QUANTITY = ("2");
							orderDetailsDO.ExpiryDate = ("");
							orderDetailsDO.DeliveredBy = ("");
							orderDetailsDO.DeliveryAgent = ("");
							orderDetailsDO.Inventory_Quantity = ("");
							orderDetailsDO.CURRENCY_CODE = ("AED");
							arrOrderDetailsDO.add(orderDetailsDO);
						}

						if (arrCreditCardDo != null
								&& arrCreditCardDo.size() > 0
								&& arrOrderDetailsDO != null
								&& arrOrderDetailsDO.size() > 0) {
							showLoader(getResources().getString(
									R.string.loading_msg));
							// A false result means the request was not sent, so the loader is
							// hidden and the no-internet alert is shown. On true the loader stays
							// up until dataRetreived hides it.
							if (!new CommonBL(OrderDetailsActivity.this,
									OrderDetailsActivity.this)
									.InsertWebOrder(arrCreditCardDo,
											arrOrderDetailsDO, "")) {
								hideLoader();
								showAlertDialog("Alert!", getResources()
										.getString(R.string.no_internet),
										"Ok", "", "");
							}
						}
					} else {
						showAlertDialog("Alert!",
								"Please Select atleast one item.", "Ok", "", "");
					}

				}

			}
		});
		// Sets the same back behaviour as the listener set in initialise; a view keeps only the
		// last click listener it was given.
		ivMenuSide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void updateUI(ArrayList<QuickOrderDO> arr) {
	}

	/**
	 * Count and total come from the caller, and the currency label is always "AED". The label
	 * format "Total(3 items) :" differs from the one set after loading, "Total (3 items)".
	 */
	@Override
	public void updateUI(int noOfItems, float total) {
		double doubleVal = total;
		BigDecimal val = getRoundOffToTwoPlaces(Double.valueOf(doubleVal), 1, 2);

		tvTotalItems.setText("Total(" + noOfItems + " items) :");
		tvTotal1.setText("" + val);
		tvTotal1AED.setText("AED");

	}

	public void update(Vector<OrderDetailsDO> ar, float total) {

	}

	@Override
	public void updateUI(ArrayList<OrderDO> ar, float total) {

	}

	/**
	 * The list is replaced at once, then the total is recomputed on a worker thread. The value
	 * shown is the int from QuickOrderProductBusinessLayer.getTotal, so 12 is displayed as "12"
	 * with no decimals.
	 */
	@Override
	public void update(final ArrayList<OrderDetailsDO> ar, float total) {
		adapter.refreshList(ar);
		showLoader(getString(R.string.loading_msg));
		new Thread(new Runnable() {

			@Override
			public void run() {
				final int total = new QuickOrderProductBusinessLayer(
						OrderDetailsActivity.this).getTotal();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						tvTotalItems.setText("Total(" + ar.size() + " items) :");
						tvTotal1.setText("" + total);
						tvTotal1AED.setText("AED");
						hideLoader();
					}
				});

			}
		}).start();

	}

	/**
	 * Logs one "ORDER DETAILS" entry per line. The argument string alternates labels and values,
	 * for example "Latitude,<lat>,Longitude,<lng>,OrderId,<id>,...".
	 */
	private void addCEPForReOrder(ArrayList<OrderDetailsDO> vecOrderDetailsDOs,
			String orderId) {
		for (OrderDetailsDO orderDetailsDO : vecOrderDetailsDOs) {
			// Price 2.5 and quantity 3 give 7.5, logged as "7.5".
			float total = StringUtils
					.getFloat(orderDetailsDO.UNIT_SELLING_PRICE) * StringUtils
					.getFloat(orderDetailsDO.RECOMMENDED_QTY);
			// The total is formatted and parsed back before rounding: 7.456f gives "7.46", then
			// 7.46f, which is then passed to getRoundOffToTwoPlaces.
			float _total1 = Float.valueOf(newFormat.format(total));
			double doubleVal = _total1;
			BigDecimal valitem = getRoundOffToTwoPlaces(
					Double.valueOf(doubleVal), 1, 2);
			cepTracking
					.trackTouchPoint(
							"ORDER DETAILS",
							" Place Order Items",
							"arglist",
							"Latitude"
									+ ","
									+ getCurrentLatLang().latitude
									+ ","
									+ "Longitude"
									+ ","
									+ getCurrentLatLang().longitude
									+ ","
									+ "OrderId"
									+ ","
									+ orderId
									+ ","
									+ "Product Name"
									+ ","
									+ orderDetailsDO.Alias
									+ ","
									+ "Product Description"
									+ ","
									+ orderDetailsDO.ITEM_DESCRIPTION
									+ ","
									+ "Unit Price"
									+ ","
									+ orderDetailsDO.UNIT_SELLING_PRICE
									+ ","
									+ "Quantity"
									+ ","
									+ orderDetailsDO.RECOMMENDED_QTY
									+ ","
									+ "Product Total Amount"
									+ ","
									+ valitem
									+ ","
									+ "Order Type"
									+ ","
									+ "ReOrder"
									+ ","
									+ "Currency"
									+ ","
									+ "AED"
									+ ","
									+ "Order Date"
									+ ","
									+ currentDate, "", "");
		}
	}

	/**
	 * Logs one summary entry. The amount is read from tvTotal1 as displayed, and the product count
	 * is the size of orderDO.vecDetails, not the number of lines sent.
	 */
	private void addCEPForReOrder(String touchPoint, String orderId) {
		cepTracking
				.trackTouchPoint(
						"ORDER DETAILS",
						touchPoint,
						"arglist",
						"Latitude"
								+","
								+ getCurrentLatLang().latitude
								+ ","
								+ "Longitude"
								+","
								+ getCurrentLatLang().longitude
								+","
								+ "Order Type"
								+ ","
								+ "ReOrder"
								+","
								+ "OrderId"
								+","
								+ orderId
								+","
								+ "Order Date"
								+","
								+ currentDate
								+","
								+ "Order Total Amount"
								+ ","
								+ tvTotal1.getText().toString()
								+","
								+ "Order Products Count"
								+","
								+ orderDO.vecDetails
										.size()
								+","
								+ "Currency"
								+ "," + "AED", "", "");
	}

	/**
	 * Handles two replies: the result of the order insert and the order history load.
	 */
	@Override
	public void dataRetreived(Response data) {
		if (data.method == ServiceMethods.WS_INSERT_WEB_ORDER) {
			// On success isReorder is set, so the Ok button in showDialog later finishes the
			// screen. For each order number returned, one summary entry and the per-item entries
			// are logged under NewNumber.
			if (data.messageCode.equalsIgnoreCase("Success")) {
				AppConstants.isReorder = true;
				Vector<CreditCardOrderDO> cardOrderDOs = (Vector<CreditCardOrderDO>) data.data;
				for (CreditCardOrderDO cardOrderDO : cardOrderDOs) {
					addCEPForReOrder("Place Order", cardOrderDO.NewNumber);
					addCEPForReOrder(vecOrderDetailsDOs,
							cardOrderDO.NewNumber);
				}
				hideLoader();
				showDialog();
			} else {
				hideLoader();
				showAlertDialog("Failure!",
						"Currently we are unable to connect to server. Please try again later.",
						"OK", "", "");
				// A failed insert is logged with the order id "Fail".
				addCEPForReOrder("Place Order-Fail", "Fail");
			}
		} else if (data.method == ServiceMethods.WS_GET_ORDER_HISTORY_WEB) {
			hideLoader();
			AppConstants.isReorder=false;
			Intent intent = new Intent(this, OrderHistory.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * The base class handles the click first. Only after a successful reorder does this code clear
	 * the flag, set isFromOrderDetails and finish.
	 */
	@Override
	public void onButtonYesClick(String from) {
		super.onButtonYesClick(from);
		if (AppConstants.isReorder) {
			AppConstants.isReorder = false;
			MasafiPreferences
					.getCustomerSiteId(OrderDetailsActivity.this);
			AppConstants.isReorder = false;
			AppConstants.isFromOrderDetails = true;
			finish();
		}

	}

	/**
	 * Closes any alert already open, then builds a one-button confirmation from
	 * notification_dailog.
	 */
	public void showDialog() {
		closeAlertDialog();

		alertBuilder = new AlertDialog.Builder(this);

		alertBuilder.setCancelable(true);
		LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.notification_dailog, null);
		final TextView dialogtvTitle = (TextView) linearLayout
				.findViewById(R.id.tvTitle);
		final TextView tvMessage = (TextView) linearLayout
				.findViewById(R.id.tvMessage);

		TextView btnYes = (TextView) linearLayout.findViewById(R.id.btnYes);
		TextView btnNo = (TextView) linearLayout.findViewById(R.id.btnNo);

		View viewLine = linearLayout.findViewById(R.id.viewLine);
		LinearLayout llTitle = (LinearLayout) linearLayout
				.findViewById(R.id.llTitle);
		llTitle.setVisibility(View.VISIBLE);
		viewLine.setVisibility(View.VISIBLE);
		dialogtvTitle.setText("Success!");
		Spanned sp = Html
				.fromHtml("<html>Your order has been confirmed by Example Water & delivery will be completed as per schedule,"
						+ " if any concern please contact "
						+ "<a href='tel:555010100'>555010100</a> </html>");

		tvMessage.setText(sp);
		// Tapping the message starts ACTION_CALL with the number shown in it.
		tvMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String uri = "tel:" + "555010100".trim();
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse(uri));
				startActivity(intent);
			}
		});

		btnYes.setText("Ok");
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The "FromInsertOrderReq" tag reaches onButtonYesClick, whose handling here
				// depends only on AppConstants.isReorder.
				alertDialog.cancel();
				String from = "FromInsertOrderReq";
				onButtonYesClick(from);
			}
		});

		btnNo.setVisibility(View.GONE);
		// Any exception while creating or showing the dialog is printed rather than thrown. The
		// view is set with zero spacing on all sides.
		try {
			alertDialog = alertBuilder.create();
			alertDialog.setView(linearLayout, 0, 0, 0, 0);
			alertDialog.setInverseBackgroundForced(true);
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

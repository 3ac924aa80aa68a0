/*
 * Shows the customer's order history as a paged list whose rows expand to show actions. On start,
 * a worker thread asks CommonBL for the first 10 orders from the web service. When that call
 * returns false, it reads 10 rows from the local database instead and posts them to the adapter on
 * the UI thread. Web pages arrive in dataRetreived, are sorted newest first and appended. When the
 * adapter draws its last row, it loads the next 10 from the database, or from the web if the
 * database has none. Count, isRefresh and the footer's visibility are shared by the activity and
 * the inner adapter, and together they gate each further load. Cancelling an order runs a
 * confirmation dialog, then the cancel call, then a success dialog whose Yes marks the order "CA"
 * in memory and in the database.
 */
package com.gardania.masafi.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardania.masafi.R;
import com.gardania.masafi.businesslayer.CommonBL;
import com.gardania.masafi.businesslayer.DataListener;
import com.gardania.masafi.businesslayer.OrderHistoryBusinessLayer;
import com.gardania.masafi.businesslayer.ShoppingCartBusinessLayer;
import com.gardania.masafi.calender.CalendarListener;
import com.gardania.masafi.calender.CalendarUtils;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.OrderDO;
import com.gardania.masafi.listners.CepTouchListener;
import com.gardania.masafi.pulltorefresh.PullToRefreshListViewContent;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.webaccess.Response;
import com.gardania.masafi.webaccess.ServiceMethods;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

/**
 * Acts as its own click, calendar, data and touch-point listener, so CommonBL responses, adapter
 * tracking calls and view clicks all come back to this instance.
 */
public class OrderHistory extends BaseActivity implements View.OnClickListener,
		CalendarListener, DataListener, CepTouchListener {

	private LinearLayout llOrderHistory, llLeftArrow, llRightArrow,
			llCalendar, llCalenderLayout, llFooter;
	private CommonBL commonBL;
	/**
	 * Start row of the next page, that is, the number of orders loaded so far. After two local
	 * pages of 10 it is 20, so the next request starts at row 20.
	 */
	private int Count = 0;
	/**
	 * List used to find the order at orderPosition after a cancellation succeeds. refreshList
	 * replaces it, while prepareCal appends to it.
	 */
	private ArrayList<OrderDO> arrOverAllOrders;

	private ShoppingCartBusinessLayer shoppingCartBusinessLayer;
	private OrderHistoryAdapter adapter;
	private PullToRefreshListViewContent lvOrder;
	/**
	 * Filled on a worker thread and read inside the runOnUiThread runnable that follows.
	 */
	private ArrayList<OrderDO> vecOrder, vecOrderNew;
	/**
	 * True while another page may exist. It is cleared while a page load is pending and when a web
	 * page brings fewer than 10 rows, so drawing the last row again does not start a duplicate
	 * load.
	 */
	private boolean isRefresh = true;
	private ImageView ivCalender;

	/**
	 * Calender date
	 */
	private Calendar calendar, CalNext, calendarSelected;
	private int increment = 0;
	private int todaysDate, todaysMonth;

	/**
	 * Calender Text Views
	 */
	private TextView tvMon, tvTue, tvWed, tvThu, tvFri, tvSat, tvSun, tvMonth,
			tvNoRecordsFound;
	/**
	 * Set by a row's cancel button and read in onButtonYesClick, because the dialog callback only
	 * receives a tag string.
	 */
	private String orderNo = "";
	private int orderPosition = 0;

	/**
	 * When true, the next addOrders replaces the adapter's list instead of appending, and
	 * dataRetreived restarts Count from that page's size.
	 */
	private boolean isFromOrderDetails = false;

	@Override
	public void initialise() {
		// The order of the calls below matters: the controls and the adapter must exist before
		// setPulltoRefreshList configures them and before the first load posts results.
		llOrderHistory = (LinearLayout) getLayoutInflater().inflate(
				R.layout.order_history, null);
		llMiddleLayout.addView(llOrderHistory, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		commonBL = new CommonBL(this, this);
		arrOverAllOrders = new ArrayList<OrderDO>();
		initialiseControls();
		setPulltoRefreshList();
		// The footer stays hidden until a first page arrives; dataRetreived shows it again when
		// more pages may follow.
		llFooter.setVisibility(View.GONE);
		// Starts the first-page load. prepareCal's body reads none of its three arguments.
		prepareCal(llCalendar, increment, calendar);

	}

	/**
	 * Used to initialise controls.
	 */
	private void initialiseControls() {
		ivRightButton.setBackgroundResource(R.drawable.addtocart_catalogue);
		tvMiddleText.setText(getString(R.string.My_Orders));
		llTopLayout.setBackgroundResource(R.drawable.header);

		tvNoRecordsFound = (TextView) llOrderHistory
				.findViewById(R.id.tvNoRecordsFound);
		lvOrder = (PullToRefreshListViewContent) llOrderHistory
				.findViewById(R.id.lvOrder);

		llFooter = (LinearLayout) inflater.inflate(R.layout.progress_bar, null);
		// The footer height is 60 scaled by AppConstants.DEVICE_DISPLAY_PIXELS, so a factor of 2.0
		// gives 120 pixels.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
				(int) (60.0F * AppConstants.DEVICE_DISPLAY_PIXELS.floatValue()));
		llFooter.setLayoutParams(layoutParams);

		this.llFooter.setVisibility(View.VISIBLE);
		isRefresh = true;
		// The footer is added before setAdapter, because older ListView versions do not accept
		// footers added after an adapter is set.
		lvOrder.listView.addFooterView(llFooter);

		// Starts empty. The activity is passed as both the context and the touch-point listener.
		adapter = new OrderHistoryAdapter(OrderHistory.this, OrderHistory.this,
				new ArrayList<OrderDO>());
		lvOrder.listView.setAdapter(adapter);
	}

	/**
	 * Used to refresh the list
	 */
	private void refreshList() {
		// Reloads from row 0. Unlike prepareCal, it replaces arrOverAllOrders with a fresh copy
		// and clears isFromOrderDetails after the adapter swap.
		showLoader("Loading order history...");
		new Thread(new Runnable() {

			@Override
			public void run() {

				// A true return means the request was sent and its rows will come through
				// dataRetreived; false falls back to the local database.
				if (commonBL
						.GetOrderHistoryWeb(0, 10, MasafiPreferences
								.getCustomerSiteId(OrderHistory.this), "", ""))
					showLoader(getResources()
							.getString(R.string.loading_msg));
				else {
					// Reading 10 records from local DB
					vecOrder = new OrderHistoryBusinessLayer(OrderHistory.this)
							.getOrderHistoryOnRow(0, 10);

					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							if (vecOrder != null && vecOrder.size() > 0) {
								Count = vecOrder.size();
								// Replaced rather than appended, because this reload starts again
								// from row 0.
								arrOverAllOrders = new ArrayList<OrderDO>(vecOrder);
								adapter.addOrders(vecOrder, isFromOrderDetails);
								isFromOrderDetails = false;
								tvNoRecordsFound.setVisibility(View.GONE);
								lvOrder.setVisibility(View.VISIBLE);
							} else {
								tvNoRecordsFound.setVisibility(View.VISIBLE);
								lvOrder.setVisibility(View.GONE);

							}

						}
					});

				}
				hideLoader();
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		// Tag "0" means the calendar panel is open and "1" means it is closed; each tap flips the
		// tag, the arrow image and the panel's visibility.
		if (v == ivCalender) {
			// If the calender is open
			if (v.getTag().equals("0")) {
				v.setBackgroundResource(R.drawable.order_history_list_header_down_arrow);
				v.setTag("1");
				llCalenderLayout.setVisibility(View.GONE);
			}
			// If the calender is closed
			else if (v.getTag().equals("1")) {
				v.setBackgroundResource(R.drawable.order_history_list_header_up_arrow);
				v.setTag("0");
				llCalenderLayout.setVisibility(View.VISIBLE);
			}
		} else if (v == llLeftArrow) {
			calendar.add(Calendar.MONTH, -1);
			prepareCal(llCalendar, increment, calendar);
		} else if (v == llRightArrow) {
			// Moves forward only while the calendar is before CalNext, which caps how far the
			// month can advance.
			if (calendar.before(CalNext)) {
				calendar.add(Calendar.MONTH, 1);
				prepareCal(llCalendar, increment, calendar);
			}
		}

	}

	/**
	 * Used to set days of the week in the layout
	 */
	private void setWeekDay(Calendar cal) {
		// "EEE" gives the short day name in the default locale. The caller's cal is advanced one
		// day per label, so it ends seven days later. For example, a start on Wednesday puts "Wed"
		// in tvMon.
		SimpleDateFormat date_format = new SimpleDateFormat("EEE");
		for (int i = 1; i <= 7; i++) {
			switch (i) {
			case 1:
				tvMon.setText(date_format.format(cal.getTime()));
				break;

			case 2:
				tvTue.setText(date_format.format(cal.getTime()));
				break;

			case 3:
				tvWed.setText(date_format.format(cal.getTime()));
				break;

			case 4:
				tvThu.setText(date_format.format(cal.getTime()));
				break;

			case 5:
				tvFri.setText(date_format.format(cal.getTime()));
				break;

			case 6:
				tvSat.setText(date_format.format(cal.getTime()));
				break;

			case 7:
				tvSun.setText(date_format.format(cal.getTime()));
				break;

			default:
				break;
			}
			cal.add(Calendar.DATE, 1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Tracking restarts on every resume with the app name, user name and mobile number.
		cepTracking.startTrack(getString(R.string.app_name),
				MasafiPreferences.getLoginUserName(this),
				MasafiPreferences.getMobileNo(OrderHistory.this));

		shoppingCartBusinessLayer = new ShoppingCartBusinessLayer(this);
		// The cart count is read again on each resume so the badges reflect changes made on other
		// screens; a count of zero hides both badges.
		long cartCount = shoppingCartBusinessLayer.getCartCount();
		if (cartCount == 0) {
			tvbubbleupdate.setVisibility(View.INVISIBLE);
			tvCartCount.setVisibility(View.INVISIBLE);
		} else {
			tvbubbleupdate.setVisibility(View.VISIBLE);
			tvbubbleupdate.setText(cartCount + "");
			tvCartCount.setVisibility(View.VISIBLE);
			tvCartCount.setText(cartCount + "");
		}

		// The global flag is set elsewhere. The list is reloaded once and the flag cleared, so
		// later resumes do not reload.
		if (AppConstants.isFromOrderDetails) {
			isFromOrderDetails = true;
			refreshList();
			AppConstants.isFromOrderDetails = false;
		}
	}

	/**
	 * Loads the first page of the order history.
	 */
	private void prepareCal(LinearLayout llCalender, int increment,
			Calendar calendar) {

		showLoader(getResources().getString(R.string.order_history_msg));
		new Thread(new Runnable() {

			@Override
			public void run() {

				// When the web request is sent, the thread returns and dataRetreived later hides
				// the loader; otherwise local rows are shown here.
				if (!commonBL.GetOrderHistoryWeb(0, 10, MasafiPreferences
						.getCustomerSiteId(OrderHistory.this), "", ""))
					vecOrder = new OrderHistoryBusinessLayer(OrderHistory.this)
							.getOrderHistoryOnRow(0, 10);
				else
					return;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						hideLoader();
						if (vecOrder != null && vecOrder.size() > 0) {
							Count = vecOrder.size();
							// Appends to arrOverAllOrders instead of replacing it, unlike
							// refreshList.
							arrOverAllOrders.addAll(vecOrder);
							adapter.addOrders(vecOrder, isFromOrderDetails);
							tvNoRecordsFound.setVisibility(View.GONE);
							lvOrder.setVisibility(View.VISIBLE);
						} else {
							tvNoRecordsFound.setVisibility(View.VISIBLE);
							lvOrder.setVisibility(View.GONE);

						}

					}
				});

			}
		}).start();
	}

	/**
	 * Neither calendar callback does anything, so picking a day or a month does not filter the
	 * list.
	 */
	@Override
	public void daySelceted(Calendar calendar) {

	}

	@Override
	public void selectedCalender(Calendar calendar) {

	}

	@Override
	public void dataRetreived(final Response response) {
		// Handles both order-history and cancel responses, and always hands the response on to the
		// base class at the end.
		hideLoader();
		if (response.method == ServiceMethods.WS_GET_ORDER_HISTORY_WEB) {

			Log.i("ServiceMethods.WS_GET_ORDER_HISTORY_WEB",
					response.messageCode.toString());
			Log.i("ServiceMethods.WS_GET_ORDER_HISTORY_WEB",
					String.valueOf(response.data));

			if (response.messageCode.equalsIgnoreCase("Success")) {

				final ArrayList<OrderDO> list = (ArrayList<OrderDO>) response.data;

				if (list != null && list.size() > 0) {

					// Sorts only this page, newest first by ORDER_DATE_IN_MILLISECS; earlier pages
					// are not re-sorted against it.
					Collections.sort(list, new DateSorting());
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// After returning from details, the offset restarts at this page's
							// size; otherwise it grows. For example, Count 10 plus 10 rows gives
							// 20, while 7 rows after details gives 7.
							Count = (isFromOrderDetails ? 0 : Count) + list.size();
							// The list is only filled here when it is null, so web pages do not
							// reach it otherwise. onButtonYesClick handles the empty case by
							// taking the adapter's list.
							if (arrOverAllOrders == null) {
								arrOverAllOrders = new ArrayList<OrderDO>();
								arrOverAllOrders.addAll(list);
							}
							isRefresh = true;
							// A page shorter than 10 rows is taken as the last one, so paging
							// stops.
							if (list.size() < 10) {
								isRefresh = false;
							}
							llFooter.setVisibility(View.VISIBLE);
							if (adapter != null)
							{
								adapter.addOrders(list, isFromOrderDetails);
								isFromOrderDetails = false;
							}
						}
					});

				} else if (arrOverAllOrders != null
						&& arrOverAllOrders.size() > 0) {
					isRefresh = true;
					llFooter.setVisibility(View.VISIBLE);
				} else {
					isRefresh = false;
					llFooter.setVisibility(View.GONE);
					tvNoRecordsFound.setText("No Orders found.");
					tvNoRecordsFound.setVisibility(View.VISIBLE);
					lvOrder.setVisibility(View.GONE);
				}
			} else {
				// On failure the footer is hidden. Orders already shown are kept; with none, the
				// empty message replaces the list and paging stops.
				if (adapter != null && adapter.getOrders() != null
						&& adapter.getOrders().size() != 0)
					llFooter.setVisibility(View.GONE);
				else {
					llFooter.setVisibility(View.GONE);
					isRefresh = false;
					tvNoRecordsFound.setVisibility(View.VISIBLE);
					lvOrder.setVisibility(View.GONE);
				}
			}
		}

		else if (response.method == ServiceMethods.WS_CancelOrderFromCEP) {
			hideLoader();
			// The "CancelSuccess" tag makes this dialog's button run the local status update in
			// onButtonYesClick.
			if (response.messageCode.equalsIgnoreCase("Success")) {

				showAlertDialog("Alert!",
						"Your order has been successfully cancelled.", "Ok", "",
						"CancelSuccess");

			}

		}

		super.dataRetreived(response);
	}

	@Override
	public void onDialogClick(String phone) {
		super.onDialogClick(phone);
		// Opens the dialer with a tel: URI only when a SIM is present. ACTION_DIAL shows the
		// number without placing the call.
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			callIntent.setData(Uri.parse("tel:" + phone));
			startActivity(callIntent);
		} else
			showAlertDialog(
					"Message",
					"Can not place a call at this time. Sim might be removed.",
					"OK", "", "");

	}

	@Override
	public void sendTouchPoint(Object obj, String name, Object... arguments) {
		// "Order Details" sends only the location. "Cancel Order" also sends the type, the product
		// count from arguments[0] (which must be an Integer), the id, the date and the amount. Any
		// other name sends the id, the date and the amount. The currency is always AED.
		OrderDO orderDO = (OrderDO) obj;
		if (name.equalsIgnoreCase("Order Details")) {

			cepTracking.trackTouchPoint("MY ORDERS", name, "arglist", "Latitude,"
					+ getCurrentLatLang().latitude + ",Longitude,"
					+ getCurrentLatLang().longitude, "", "");

		} else if (name.equalsIgnoreCase("Cancel Order")) {

			cepTracking
					.trackTouchPoint(
							"MY ORDERS",
							name,
							"arglist",
							"Latitude,"
									+ getCurrentLatLang().latitude
									+ ",Longitude,"
									+ getCurrentLatLang().longitude
									+ ",OrderType,"
									+ orderDO.ORDER_TYPE
									+ ",Order Products Count,"
									+ (Integer) arguments[0]
									+ ",OrderId,"
									+ orderDO.BLASE_ORDER_NO
									+ ",OrderDate,"
									+ CalendarUtils
											.changeFormatFromScreen(orderDO.ORDER_DATE)
									+ ",OrderTotalAmount,"
									+ orderDO.InvoiceAmount + ",Currency,AED",
							"", "");

		} else {

			cepTracking.trackTouchPoint("MY ORDERS", name, "arglist", "Latitude,"
					+ getCurrentLatLang().latitude + ",Longitude,"
					+ getCurrentLatLang().longitude + ",OrderId,"
					+ orderDO.BLASE_ORDER_NO
					+ ",OrderDate,"
					+ CalendarUtils
							.changeFormatFromScreen(orderDO.ORDER_DATE)
					+ ",OrderTotalAmount," + orderDO.InvoiceAmount
					+ ",Currency,AED", "", "");

		}
	}

	private void setPulltoRefreshList() {
		lvOrder.listView.setSelector(R.color.transparent_color);
		lvOrder.listView.setAdapter(adapter);
		// Starts the adapter on an empty list; pages are added later through addOrders.
		adapter.refresh(new ArrayList<OrderDO>());
		lvOrder.listView.setFocusable(false);
		lvOrder.listView.setLongClickable(false);
		lvOrder.listView.setClickable(true);
		lvOrder.listView.setDivider(null);
		lvOrder.listView.setDividerHeight(5);
		lvOrder.listView.setFadingEdgeLength(0);
		lvOrder.listView.setCacheColorHint(android.R.color.transparent);
		lvOrder.listView.setVerticalScrollBarEnabled(false);
		lvOrder.listView.setSmoothScrollbarEnabled(true);
		lvOrder.listView.setScrollingCacheEnabled(false);
		lvOrder.setId(1);

	}

	/**
	 * A non-static inner class, so it reads and writes the activity's Count, isRefresh, llFooter,
	 * orderNo, orderPosition and commonBL directly.
	 */
	public class OrderHistoryAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<OrderDO> arrOrder;
		private CepTouchListener cepTouchListener;
		/**
		 * Index of the single expanded row; -1 means all rows are collapsed.
		 */
		private int pos = -1;

		public OrderHistoryAdapter(Context mContext,
				CepTouchListener touchPointListener, ArrayList<OrderDO> vector) {
			context = mContext;
			cepTouchListener = touchPointListener;
			arrOrder = vector;

		}

		@Override
		public int getCount() {
			return arrOrder != null && arrOrder.size() > 0 ? arrOrder.size()
					: 0;
		}

		public ArrayList<OrderDO> getOrders() {
			return arrOrder;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;

			final OrderDO obj = arrOrder.get(position);

			new OrderHistoryBusinessLayer(context)
					.getOrderHistoryDetails(obj.BLASE_ORDER_NO);
			// Inflates and caches views only for new rows; recycled rows reuse the ViewHolder
			// stored in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.order_history_cell, null);
				holder.vwline = convertView.findViewById(R.id.vwline);
				holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
				holder.tvExpDate = (TextView) convertView
						.findViewById(R.id.tvExpDate);
				holder.rllayout = convertView.findViewById(R.id.rllayout);
				holder.tvAED = (TextView) convertView.findViewById(R.id.tvAED);
				holder.tvorderStatus = (TextView) convertView
						.findViewById(R.id.tvorderStatus);
				holder.tvorderLable = (TextView) convertView
						.findViewById(R.id.tvorderLable);
				holder.tvorderno = (TextView) convertView
						.findViewById(R.id.tvorderno);
				holder.ivarow = (ImageView) convertView
						.findViewById(R.id.ivarow);
				holder.ivarowbottom = (ImageView) convertView
						.findViewById(R.id.ivarowbottom);
				holder.tvorderdetails = (TextView) convertView
						.findViewById(R.id.tvorderdetails);
				holder.tvtrackmyorder = (TextView) convertView
						.findViewById(R.id.tvtrackmyorder);
				holder.tvcancelorder = (TextView) convertView
						.findViewById(R.id.tvcancelorder);
				holder.vw_orderstatus = convertView.findViewById(R.id.vwstatus);
				holder.vwstatus1 = convertView.findViewById(R.id.vwstatus1);
				holder.rlsubtask = (LinearLayout) convertView
						.findViewById(R.id.rlsubtask);
				holder.llorder = (LinearLayout) convertView
						.findViewById(R.id.llorder);
				holder.tvorderStatus.setTypeface(AppConstants.Raleway_Bold);
				holder.tvorderLable.setTypeface(AppConstants.Raleway_Bold);
				holder.tvorderno.setTypeface(AppConstants.Raleway_Bold);
				holder.tvDate.setTypeface(AppConstants.HelveticaLTStd_Roman_1);
				holder.tvAED.setTypeface(AppConstants.HelveticaLTStd_Roman_1);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Expansion state is set on every bind, because recycled views keep the state of the
			// row they last showed.
			if (position == pos) {
				holder.ivarow.setVisibility(View.GONE);
				holder.ivarowbottom.setVisibility(View.VISIBLE);
				holder.rlsubtask.setVisibility(View.VISIBLE);
				holder.vwline.setVisibility(View.VISIBLE);
			} else {
				holder.rlsubtask.setVisibility(View.GONE);
				holder.ivarow.setVisibility(View.GONE);
				holder.ivarowbottom.setVisibility(View.GONE);
				holder.vwline.setVisibility(View.GONE);
			}

			String str_status = "";
			// Status codes: "D" is delivered, "CA" is cancelled and "E" is pending. Only a pending
			// order shows the cancel button.
			if (obj.OrderStatus.equalsIgnoreCase("D")) {
				holder.vw_orderstatus.setBackgroundColor(context
						.getResources().getColor(
								R.color.delivered_status_color));
				holder.vwstatus1.setBackgroundColor(context.getResources()
						.getColor(R.color.delivered_status_color));
				holder.tvorderStatus.setTextColor(context.getResources()
						.getColor(R.color.delivered_status_color));
				holder.tvorderdetails.setVisibility(View.VISIBLE);
				holder.tvtrackmyorder.setVisibility(View.GONE);
				holder.tvcancelorder.setVisibility(View.GONE);
				str_status = "DELIVERED";
			} else if (obj.OrderStatus.equalsIgnoreCase("CA")) {
				holder.vw_orderstatus.setBackgroundColor(context
						.getResources().getColor(
								R.color.cancelled_status_color));
				holder.vwstatus1.setBackgroundColor(context.getResources()
						.getColor(R.color.cancelled_status_color));
				holder.tvorderStatus.setTextColor(context.getResources()
						.getColor(R.color.cancelled_status_color));
				holder.tvorderdetails.setVisibility(View.VISIBLE);
				holder.tvtrackmyorder.setVisibility(View.GONE);
				holder.tvcancelorder.setVisibility(View.GONE);
				str_status = "CANCELLED";
			} else if (obj.OrderStatus.equalsIgnoreCase("E")) {
				holder.vw_orderstatus.setBackgroundColor(context
						.getResources().getColor(
								R.color.pending_status_color));
				holder.vwstatus1.setBackgroundColor(context.getResources()
						.getColor(R.color.pending_status_color));
				holder.tvorderStatus.setTextColor(context.getResources()
						.getColor(R.color.pending_status_color));
				holder.tvorderdetails.setVisibility(View.VISIBLE);
				holder.tvtrackmyorder.setVisibility(View.GONE);
				holder.tvcancelorder.setVisibility(View.VISIBLE);
				str_status = "PENDING";
			}

			holder.tvorderStatus.setText(str_status);
			holder.tvorderLable.setText("Order# ");
			holder.tvorderno.setText(obj.BLASE_ORDER_NO);
			holder.tvDate.setText(CalendarUtils
					.changeFormatDateddMMyyyhh(obj.ORDER_DATE));

			holder.tvExpDate.setText(CalendarUtils.changeFormatDateddMMyyy(obj.EXPECTEDDELIVERYDATE));

			// A whole amount gets ".00" added, so "25" shows as "25.00 AED" while "25.5" stays as
			// it is.
			if (obj.InvoiceAmount.contains(".") )
				holder.tvAED.setText(obj.InvoiceAmount + " AED");
			else
				holder.tvAED.setText(obj.InvoiceAmount + ".00 AED");

			Log.i("obj.EXPECTEDDELIVERYDATE", obj.EXPECTEDDELIVERYDATE);

			holder.llorder.setTag(Integer.valueOf(position));

			holder.rllayout.setTag(R.string.list_open, "true");

			// Tapping the header expands this row, which collapses any other, when its panel is
			// hidden; otherwise it collapses all rows.
			holder.rllayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (holder.rlsubtask.getVisibility() != View.VISIBLE) {
						holder.rllayout.setTag(R.string.list_open, "false");
						refreshAdapter(position);
					} else {
						refreshAdapter(-1);
						holder.rllayout.setTag(R.string.list_open, "true");
					}

				}
			});

			holder.tvorderdetails.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					cepTouchListener.sendTouchPoint(obj, "Order Details");
					Intent intent = new Intent(context,
							OrderDetailsActivity.class);
					// Passing the order as an extra requires OrderDO to be Serializable or
					// Parcelable.
					intent.putExtra("OrderObj", obj);
					context.startActivity(intent);
				}
			});
			holder.ivarowbottom.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					refreshAdapter(-1);

				}
			});
			// The order is stored on the view so the listener reads the order bound to that view.
			holder.tvcancelorder
					.setTag(R.string.cancel_order_info, obj);
			holder.tvcancelorder.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					final OrderDO objDO = (OrderDO) v
							.getTag(R.string.cancel_order_info);

					// These are kept for onButtonYesClick once the user confirms. The product
					// count comes from the local order details.
					orderNo = objDO.BLASE_ORDER_NO;
					orderPosition = position;
					int produictNo = new OrderHistoryBusinessLayer(
							context).getOrderDetails(obj.BLASE_ORDER_NO).size();
					cepTouchListener.sendTouchPoint(obj, "Cancel Order",
							produictNo);
					((BaseActivity) context).showAlertDialog("Alert!",
							"Are you sure that you want to cancel this order?",
							"Yes", "No", "OrderCancel");

				}
			});
			holder.tvtrackmyorder
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							cepTouchListener
									.sendTouchPoint(obj, "Track My Order");
							Intent i = new Intent(context,
									TrackOrderActivity.class);
							context.startActivity(i);
						}
					});

			// Last row shown: load the next page, from the local DB or else the web service
			if (position == arrOrder.size() - 1)
			{

				// Loads only while isRefresh is set and the footer is visible. isRefresh is
				// cleared at once, so drawing the row again cannot start a second load before this
				// one finishes.
				if (isRefresh && llFooter.getVisibility() == View.VISIBLE) {
					// This database read runs on the UI thread; its result is applied 500 ms later
					// through a Handler.
					final ArrayList<OrderDO> arrayList = new OrderHistoryBusinessLayer(
							context).getOrderHistoryOnRow(Count, 10);

					isRefresh = false;
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							if (arrayList != null && arrayList.size() > 0) {
								// Advances the offset by the rows added, for example from 10 to
								// 20.
								Count = Count + arrayList.size();
								isRefresh = true;
								llFooter.setVisibility(View.VISIBLE);
								addOrders(arrayList, false);
							} else {
								// When the database has no more rows, the next page is requested
								// from the web at offset Count. isRefresh stays false until
								// dataRetreived sets it.
								if (commonBL.GetOrderHistoryWeb(Count, 10,
										MasafiPreferences
												.getCustomerSiteId(context),
										"", ""))
									llFooter.setVisibility(View.VISIBLE);
							}
						}
					}, 500);

				} else {
					// With no more pages expected, the loading footer is hidden.
					llFooter.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		public void refresh(ArrayList<OrderDO> arrCompanys) {
			// Keeps the caller's list reference rather than a copy, so the activity and the
			// adapter then share one list.
			this.arrOrder = arrCompanys;
			notifyDataSetChanged();
		}

		public void refreshAdapter(int position) {
			// Passing -1 collapses every row.
			this.pos = position;
			notifyDataSetChanged();
		}

		/**
		 * Appends, but starts a new list when there is none or when reloading from details. It
		 * also collapses any expanded row, and notifies even when orders is null.
		 */
		public void addOrders(ArrayList<OrderDO> orders, boolean isFromDetails) {
			if (orders != null) {
				this.pos = -1;
				if (arrOrder == null || isFromDetails)
					arrOrder = new ArrayList<OrderDO>();
				arrOrder.addAll(orders);
			}
			notifyDataSetChanged();
		}

		private class ViewHolder {
			private TextView tvorderno, tvorderLable, tvorderStatus, tvDate,
					tvExpDate, tvAED, tvorderdetails, tvtrackmyorder,
					tvcancelorder;
			private ImageView ivarow;
			private ImageView ivarowbottom;
			private LinearLayout rlsubtask, llorder;
			private View vw_orderstatus, vwstatus1, vwline;
			private View rllayout;

		}
	}

	static class ColorComparator implements Comparator<OrderDO> {
		public int compare(OrderDO p1, OrderDO p2) {
			// Compares ORDER_DATE as plain strings, so the result is lexicographic order of the
			// stored text.
			return p1.ORDER_DATE.compareTo(p2.ORDER_DATE);
		}
	}

	public class DateSorting implements Comparator<OrderDO> {

		@Override
		public int compare(OrderDO object1, OrderDO object2) {
			// Boxed to Long so compareTo is used instead of subtraction, which could overflow on
			// large differences.
			Long long1 = 0L;
			Long long2 = 0L;
			long1 = object1.ORDER_DATE_IN_MILLISECS;
			long2 = object2.ORDER_DATE_IN_MILLISECS;

			// Newest orders first
			return long2.compareTo(long1);
		}

	}

	@Override
	public void onButtonYesClick(String from) {
		super.onButtonYesClick(from);

		if (from.equalsIgnoreCase("OrderCancel")) {
			// A true return means the request was sent; the result comes back in dataRetreived as
			// WS_CancelOrderFromCEP.
			if (commonBL.CancelOrderFromCEP(orderNo))
				showLoader(getResources().getString(R.string.loading_msg));
			else
				showAlertDialog("Alert!", "Network error Please try again",
						"Ok", "", "finish");

		} else if (from.equalsIgnoreCase("CancelSuccess")) {
			// orderPosition is the adapter row index. The order there is marked "CA" in memory and
			// in the database, then the list is handed to the adapter.
			if (arrOverAllOrders != null && arrOverAllOrders.size() > orderPosition) {
				arrOverAllOrders.get(orderPosition).OrderStatus = "CA";

				OrderDO orderDO = arrOverAllOrders.get(orderPosition);
				new OrderHistoryBusinessLayer(OrderHistory.this)
						.updateOrderStatus(orderDO.BLASE_ORDER_NO, "CA");
				if (adapter != null) {
					adapter.refresh(arrOverAllOrders);
				}
			} else {
				// When arrOverAllOrders is empty, the adapter's own list is used, and each detail
				// line of the order is also marked "CA".
				if (adapter != null && arrOverAllOrders != null
						&& arrOverAllOrders.size() == 0) {
					arrOverAllOrders = adapter.getOrders();
					arrOverAllOrders.get(orderPosition).OrderStatus = "CA";

					OrderDO orderDO = arrOverAllOrders.get(orderPosition);
					for (int i = 0; i < orderDO.vecDetails.size(); i++) {
						orderDO.vecDetails.get(i).BLASE_ORDER_STATUS = "CA";

					}
					new OrderHistoryBusinessLayer(OrderHistory.this)
							.updateOrderStatus(orderDO.BLASE_ORDER_NO, "CA");
					if (adapter != null) {
						adapter.refresh(arrOverAllOrders);
					}
				} else {

					// In every other case the list is reloaded from row 0.
					refreshList();
				}

			}

		} else
			finish();
	}

}

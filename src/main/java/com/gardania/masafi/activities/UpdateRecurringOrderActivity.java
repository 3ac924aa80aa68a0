/*
 * Shows an existing recurring order, passed in the launching Intent as the serialized extra
 * "recurringorder", and lets the user change its frequency type and delivery days. From there the
 * user can re-submit it through CommonBL.UpdateRecurringOrderStatus, place it as a new order
 * through CommonBL.InsertRecurringOrder, or hand its items to the product screen to add more. The
 * label on tvbutton picks which of these paths a click takes, and updateCartInfo and listViewGone
 * change that label as items change. Server replies come back asynchronously through
 * dataRetreived, which shows a success dialog tagged "RecurringOrder"; confirming that dialog in
 * onButtonYesClick sets RESULT_OK and finishes. The selection lists weekly, twoweekly and monthly
 * are shared by TypeAdapter and the day-picker submit buttons, and the alert field holds whichever
 * picker dialog is open.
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

import com.gardania.masafi.adapters.UpdateRecurringOrderAdapter;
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
import com.gardania.masafi.dataobjects.RecurringOrderDO;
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
 * The activity passes itself to UpdateRecurringOrderAdapter as its AddRecurringOrderListner, which
 * receives updateCartInfo, deleteFromCart and refreshItems. It also passes itself to CommonBL as
 * the DataListener that receives dataRetreived.
 */
@SuppressLint("NewApi")
public class UpdateRecurringOrderActivity extends BaseActivity implements
        AddRecurringOrderListner, DataListener
{

    /**
     * Dialog ids given to showDialog by the click listeners and matched in onCreateDialog. The
     * three values must stay distinct.
     */
    static final int TIME_DIALOG_ID_FROM_TIME = 10001;
    static final int TIME_DIALOG_ID_TO_TIME = 10002;
    static final int EXP_DATE_DIALOG_ID = 10003;
    private LinearLayout llShoppingCartActivity, llCheckOut;
    /**
     * Tag passed as the last argument of showAlertDialog when a user who is not logged in tries to
     * place an order.
     */
    private final String GO_TO_LOGIN = "GOTOLOGIN";
    private ListView lvShoppingCartItems;
    private String currentDate = "";
    private UpdateRecurringOrderAdapter adapter;
    private TextView tvTotalItems, tvTotalCurency;
    private TextView tvTotal;
    private ShoppingCartBusinessLayer shoppingCartBusinessLayer;
    private ImageView ivcorosalPlus, ivcorosalMinus;
    private BigDecimal val;
    private EditText etExpDate, etExpFromTime, etExpToTime;
    private LinearLayout llnoitems, lltotalamount, llExpDate, llExpTime,
            llExpTime1,llEmirate,llArea;
    private TextView tvbutton;
    private Context context;
    private Vector<ItemDO> vecCartItems;

    private LinearLayout lltotalamountView;

    /**
     * Builds the screen. recurringOrderDO must be read from the Intent before initialiseControls
     * runs, because that method dereferences its RecurringType, RecurringDay and item vector
     * straight away.
     */
    @Override
    public void initialise()
    {
        // The side menu icon is turned into a back arrow further down, so tapping it acts as back
        // navigation.
        ivMenuSide.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();

            }
        });
        // The serialized order is expected under the key "recurringorder". Without it,
        // initialiseControls fails on its first access to recurringOrderDO.
        if (getIntent() != null)
            recurringOrderDO = (RecurringOrderDO) getIntent().getExtras().getSerializable("recurringorder");
        context = this;
        tvMiddleText.setText("Confirmation");
        llMiddleLayout.setVisibility(View.VISIBLE);
        ivRightButton.setVisibility(View.INVISIBLE);
        tvbubbleupdate.setVisibility(View.INVISIBLE);
        ivMenuSide.setImageResource(R.drawable.back);
        llTopLayout.setBackgroundResource(R.drawable.header);
        // Every view lookup in initialiseControls goes through llShoppingCartActivity. This
        // inflation and the addView that follows must therefore happen before initialiseControls
        // is called.
        llShoppingCartActivity = (LinearLayout) getLayoutInflater().inflate(
                R.layout.add_recurring_orders, null);
        llMiddleLayout.addView(llShoppingCartActivity,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        currentDate = CalendarUtils.getCurrentDateAsString();
        initialiseControls();


    }

    /**
     * Tracking is restarted on every resume with the app name, the stored login user name and the
     * stored mobile number.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        cepTracking.startTrack(getString(R.string.app_name), MasafiPreferences.getLoginUserName(this), MasafiPreferences.getMobileNo(this));
    }



    /**
     * Looks up every view, fills them from recurringOrderDO and attaches all click listeners. The
     * recurring-type and recurring-day fields reuse the views with the ids tvEmirate and
     * tvAreaName.
     */
    private void initialiseControls()
    {
        llCheckOut = (LinearLayout) llShoppingCartActivity
                .findViewById(R.id.llCheckOut);
        ivcorosalPlus = (ImageView) llShoppingCartActivity
                .findViewById(R.id.ivcorosalPlus);
        ivcorosalMinus = (ImageView) llShoppingCartActivity
                .findViewById(R.id.ivcorosalMinus);
        tvTotalItems = (TextView) llShoppingCartActivity
                .findViewById(R.id.tvTotalItems);
        tvTotal = (TextView) llShoppingCartActivity
                .findViewById(R.id.tvTotal1);
        tvTotalCurency = (TextView) llShoppingCartActivity
                .findViewById(R.id.tvTotalCurency);
        llnoitems = (LinearLayout) llShoppingCartActivity
                .findViewById(R.id.llnoitems);
        lltotalamount = (LinearLayout) llShoppingCartActivity
                .findViewById(R.id.lltotalamount);
        tvbutton = (TextView) llShoppingCartActivity
                .findViewById(R.id.tvbutton);
        lvShoppingCartItems = (ListView) llShoppingCartActivity
                .findViewById(R.id.lvShoppingCartItems);
        etExpDate = (EditText) llShoppingCartActivity.findViewById(R.id.etExpDate);
        etExpFromTime = (EditText) llShoppingCartActivity
                .findViewById(R.id.etExpFromTime);
        etExpToTime = (EditText) llShoppingCartActivity
                .findViewById(R.id.etExpToTime);
        llExpDate = (LinearLayout) llShoppingCartActivity.findViewById(R.id.llExpDate);
        llExpTime = (LinearLayout) llShoppingCartActivity
                .findViewById(R.id.llExpTime);
        llExpTime1 = (LinearLayout) llShoppingCartActivity
                .findViewById(R.id.llExpTime1);
        llEmirate=(LinearLayout) llShoppingCartActivity
                .findViewById(R.id.llEmirate);
        lltotalamountView=(LinearLayout) llShoppingCartActivity
                .findViewById(R.id.lltotalamountView);
        llArea=(LinearLayout) llShoppingCartActivity
                .findViewById(R.id.llArea);
        tvEmirate=(TextView) llShoppingCartActivity
                .findViewById(R.id.tvEmirate);
        tvAreaName=(TextView) llShoppingCartActivity.findViewById(R.id.tvAreaName);

        // The stored type is a code: "1" shows "Weekly", "2" shows "In two weeks" and "3" shows
        // "Monthly". Any other value stays on screen as the raw code. The label text matters,
        // because the day picker and the insert path compare against these exact labels.
        tvEmirate.setText(recurringOrderDO.RecurringType);
        if (recurringOrderDO.RecurringType.equals("1"))
        {
            tvEmirate.setText("Weekly");
        }else if (recurringOrderDO.RecurringType.equals("2"))
        {
            tvEmirate.setText("In two weeks");
        }else if (recurringOrderDO.RecurringType.equals("3"))
        {
            tvEmirate.setText("Monthly");
        }
        // The stored days are a comma-separated string. TypeAdapter later splits this string to
        // pre-check the matching boxes.
        tvAreaName.setText(recurringOrderDO.RecurringDay);
        // This label sends the first button click to the update branch rather than the insert
        // branch.
        tvbutton.setText("Re Order");
        // Today's date is pre-filled in dd/MM/yyyy, the same format that the date picker writes
        // and that the insert path converts from.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "dd/MM/yyyy");
    Date da=new Date(System.currentTimeMillis());
        etExpDate.setText(dateFormat.format(da));
        // Single-choice picker for the recurring type. The current label is matched
        // case-insensitively to pick the preselected row. If the label matches none, for example a
        // raw code such as "4", selectedPos stays 0 and Weekly is preselected.
        tvEmirate.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                int selectedPos = 0;
                final String[] strYield = new String[]{"Weekly",
                        "In two weeks",
                        "Monthly"};
                AlertDialog.Builder builder = null;
                String selectedItem = tvEmirate.getText().toString();
                int count = strYield.length;
                for (int i = 0; i < count; i++)
                {
                    if (selectedItem.equalsIgnoreCase(strYield[i]))
                    {
                        selectedPos = i;
                        break;
                    }
                }
                builder = new AlertDialog.Builder(UpdateRecurringOrderActivity.this);

                builder.setSingleChoiceItems(strYield, selectedPos,
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog,
                                                int which)
                            {
                                dialog.dismiss();
                                // Picking a type clears the day text. Weekly and two-weekly days
                                // are weekday names while monthly days are the numbers 1 to 30, so
                                // days chosen for one type would not fit another.
                                tvEmirate.setText(strYield[which]);
                                tvAreaName.setText("");
                            }

                        });
                builder.show();
            }
        });
        // Opens a checkbox list of the days that fit the current type. shw holds the current day
        // text, which the TypeAdapter constructor splits to pre-fill the selection list. Submit
        // joins that list with StringUtils.getStringWithCommas into the day field. Close and
        // cancel only dismiss the dialog, leaving the field unchanged.
        tvAreaName.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(final View v)
            {
                TextView textView = (TextView) v;
                final String shw = textView.getText().toString();

                AlertDialog.Builder builder = null;
                View view = LayoutInflater.from(context).inflate(
                        R.layout.recurring_type, null);
               ListView lvTypes = (ListView) view
                        .findViewById(R.id.lvTypes);
                ImageView ivSubmit = (ImageView) view
                        .findViewById(R.id.ivsubmit);
                ImageView ivclose = (ImageView) view
                        .findViewById(R.id.ivclose);
                ImageView ivcancel = (ImageView) view
                        .findViewById(R.id.ivcancel);
                String type = tvEmirate.getText().toString();

                // When the type label is none of the three known labels, no branch matches and no
                // dialog opens.
                if (type.equalsIgnoreCase("Weekly"))

                {
                    builder = new AlertDialog.Builder(context);
                    TypeAdapter TypeAdapter = new TypeAdapter(strWeekly, 1, shw);
                    lvTypes.setAdapter(TypeAdapter);
                    ivSubmit.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            // alert is assigned further down, before show(). Because these
                            // listeners can only fire after show(), alert refers to this dialog by
                            // the time they run.
                            alert.dismiss();
                            tvAreaName.setText(StringUtils.getStringWithCommas(weekly));
                        }
                    });
                    ivclose.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            alert.dismiss();

                        }
                    });
                    ivcancel.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            alert.dismiss();

                        }
                    });
                    builder.setView(view);
                    alert = builder.create();
                    alert.show();

                } else if (type.equalsIgnoreCase("In two weeks"))
                {
                    builder = new AlertDialog.Builder(context);
                    TypeAdapter TypeAdapter = new TypeAdapter(strTwoWeekly, 2, shw);
                    lvTypes.setAdapter(TypeAdapter);
                    ivSubmit.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            alert.dismiss();
                            tvAreaName.setText(StringUtils.getStringWithCommas(twoweekly));
                        }
                    });
                    ivclose.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            alert.dismiss();

                        }
                    });
                    ivcancel.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            alert.dismiss();

                        }
                    });
                    builder.setView(view);
                    alert = builder.create();
                    alert.show();
                }

                // This is a separate if, not an else-if. The three labels are mutually exclusive,
                // so at most one dialog is built per click.
                if (type.equalsIgnoreCase("Monthly"))

                {
                    builder = new AlertDialog.Builder(context);
                    TypeAdapter TypeAdapter = new TypeAdapter(strMonthly, 3, shw);
                    lvTypes.setAdapter(TypeAdapter);
                    ivSubmit.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            alert.dismiss();
                            // Only the monthly selection goes through StringUtils.sortedStringInts
                            // before being joined. Weekly and two-weekly days are joined in the
                            // order they were ticked.
                            ArrayList<String> mm = StringUtils.sortedStringInts(monthly);
                            tvAreaName.setText(StringUtils.getStringWithCommas(mm));

                        }
                    });
                    ivclose.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            alert.dismiss();

                        }
                    });
                    ivcancel.setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            alert.dismiss();

                        }
                    });
                    builder.setView(view);
                    alert = builder.create();
                    alert.show();

                }
            }
        });

        // The adapter gets this activity both as its context and as its listener. refreshList then
        // gives it the order whose items fill the list.
        adapter = new UpdateRecurringOrderAdapter(this, this);
        lvShoppingCartItems.setAdapter(adapter);
        lvShoppingCartItems.setDividerHeight(4);
        lvShoppingCartItems.setCacheColorHint(android.R.color.transparent);
        lvShoppingCartItems.setFadingEdgeLength(0);
        lvShoppingCartItems.setDrawingCacheEnabled(false);
        lvShoppingCartItems.setVerticalScrollBarEnabled(false);
        lvShoppingCartItems.setSmoothScrollbarEnabled(true);
        lvShoppingCartItems.setScrollingCacheEnabled(false);

        // The list, totals, date, time and recurrence rows are shown only when the order has at
        // least one item. Otherwise they keep the visibility set in the layout.
        if (recurringOrderDO.vecRecurringOrderDcos.size() > 0)
        {
            listViewVisible();
        }
        adapter.refreshList(recurringOrderDO);

        Thread t = new Thread(new Runnable()
        {
            @SuppressLint("NewApi")
            @Override
            public void run()
            {
                UpdateRecurringOrderActivity.this.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {

                    }
                });
            }
        });
        t.start();

        // Every click first passes TimeUtils.checkTimes(). When that returns false, only the
        // cutoff message is shown and no branch runs.
        tvbutton.setOnClickListener(new View.OnClickListener()
        {

            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View v)

            {


                if(TimeUtils.checkTimes())
                {

                // The order and a fresh copy of its item list go into the static AppConstants
                // holders for the next screen to read. The list is cleared first, so items from an
                // earlier visit do not pile up. finish() removes this screen from the back stack.
                if(tvbutton.getText().toString().equalsIgnoreCase("Continue Adding Items"))
                {
                    AppConstants.RecurringOrderDO = recurringOrderDO;
                    AppConstants.RecurringOrderItems.clear();
                    for (int i = 0; i < recurringOrderDO.vecRecurringOrderDcos.size(); i++)
                    {
                        AppConstants.RecurringOrderItems.add(  recurringOrderDO.vecRecurringOrderDcos.get(i));
                    }

                    Intent intent = new Intent(UpdateRecurringOrderActivity.this, CopyOfRecurringProductsDetailsActivity.class);
                    startActivity(intent);
                    finish();
                }
                else if(tvbutton.getText().toString().equalsIgnoreCase("Re Order"))
                {


                    // The status is sent as a number: 1 when Status is "true" (any letter case)
                    // and 2 otherwise. Re-ordering therefore keeps the order's current status.
                    if (recurringOrderDO.Status.equalsIgnoreCase(("true")))
                    {
                        status_no = 1;
                    } else
                    {
                        status_no = 2;
                    }
                    Vector<RecurringOrderItem> items = new Vector<RecurringOrderItem>();
                    for (int i = 0; i < recurringOrderDO.vecRecurringOrderDcos.size(); i++)
                    {
                            items.add(recurringOrderDO.vecRecurringOrderDcos.get(i));
                    }
                    // The displayed labels are written back into the order object before sending.
                    // RecurringType here holds the label text, for example "Weekly", not the
                    // numeric code the insert branch sends.
                    recurringOrderDO.RecurringType=tvEmirate.getText().toString();
                    recurringOrderDO.RecurringDay=tvAreaName.getText().toString();


                    // The loader stays visible until dataRetreived hides it. If the request cannot
                    // start, UpdateRecurringOrderStatus returns false, the loader is hidden here
                    // and the no-internet alert is shown.
                    showLoader("Updating");
                    CommonBL commonBL=new CommonBL(UpdateRecurringOrderActivity.this,UpdateRecurringOrderActivity.this);
                    if (!commonBL.UpdateRecurringOrderStatus(recurringOrderDO.BLASE_ORDER_NO, MasafiPreferences.getCustomerSiteId(UpdateRecurringOrderActivity.this), status_no, recurringOrderDO.RecurringType, recurringOrderDO.RecurringDay, items))
                    {
                        hideLoader();
                        showAlertDialog("Alert!", UpdateRecurringOrderActivity.this.context.getResources().getString(R.string.no_internet), "Ok", "", "");

                    }


                }else {

                    // Reached when the label is neither "Continue Adding Items" nor "Re Order",
                    // for example after listViewGone changes it. Each of the five fields is
                    // checked separately, so several empty fields open several alerts. Any empty
                    // field leaves b false and stops the order.
                    String date = etExpDate.getText().toString();
                    String frmTime = etExpFromTime.getText().toString();
                    String toTime = etExpToTime.getText().toString();
                    String rType = tvEmirate.getText().toString();
                    String rDay = tvAreaName.getText().toString();
                    boolean b = true;
                    if (date.length() == 0) {
                        b = false;
                        showAlertDialog("Alert !",
                                "Please Select the Expected Delivery Date.", "Ok",
                                "", "");
                    }



                    if (frmTime.length() == 0) {
                        b = false;
                        showAlertDialog("Alert !",
                                "Please Select the Expected Delivery Time.", "Ok",
                                "", "");
                    }
                    if (toTime.length() == 0) {
                        b = false;
                        showAlertDialog("Alert !",
                                "Please Select the Expected Delivery Time.", "Ok", "",
                                "");
                    }

                    if (rType.length() == 0) {
                        b = false;
                        showAlertDialog("Alert !", "Please Select the Recurring Type.",
                                "Ok", "", "");
                    }

                    if (rDay.length() == 0) {
                        b = false;
                        showAlertDialog("Alert !", "Please Select the Recurring Day.",
                                "Ok", "", "");
                    }


                    if (b) {

                        // Only logged-in users can place the order. Anyone else gets a prompt
                        // tagged GO_TO_LOGIN.
                        if (MasafiPreferences.getIsLoggedIn(UpdateRecurringOrderActivity.this))
                        {

                            // The items come from the adapter's copy of the order, not from
                            // recurringOrderDO. A null order or one with no items is refused.
                            RecurringOrderDO selectedRecurringOrderDO = adapter.getRecurringOrderDO();
                            if (selectedRecurringOrderDO == null || !(selectedRecurringOrderDO.vecRecurringOrderDcos.size() > 0))
                            {
                                showAlertDialog("Alert!", "Please Select atleast one item.", "Ok", "", "");
                            } else
                            {
                                ArrayList<CreditCardDO> arrCreditCardDo = null;
                                ArrayList<OrderDetailsDO> arrOrderDetailsDO = null;
                                arrCreditCardDo = new ArrayList<>();
                                arrOrderDetailsDO = new ArrayList<>();

                                // The order timestamp uses the pattern yyyy-MM-dd HH:mm:ss with
                                // the space replaced by "T", giving the shape yyyy-MM-ddTHH:mm:ss.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String currentDateandTime = sdf.format(new Date()).replace(" ", "T");

                                CreditCardDO creditCardDO = new CreditCardDO();
                                creditCardDO.OrderNumber = "1";
                                creditCardDO.OrderDate = (currentDateandTime);
                                creditCardDO.ORDER_TYPE = ("HH order");
                                creditCardDO.SamesmanName = "";
                                creditCardDO.SiteNumber = (MasafiPreferences.getCustomerSiteId(UpdateRecurringOrderActivity.this));
                                creditCardDO.CreatedBy = (MasafiPreferences.getuserName(UpdateRecurringOrderActivity.this));
                                creditCardDO.AppOrderId = "";
                                // This second assignment overrides "HH order" above, so ORDER_TYPE
                                // is sent as an empty string.
                                creditCardDO.ORDER_TYPE = "";
                                // The delivery date is converted from the on-screen dd/MM/yyyy to
                                // yyyy-MM-dd. For example, day 05 and month 03 come out as
                                // yyyy-03-05.
                                creditCardDO.ExpectedDeliveryDate = StringUtils.GetRequiredDateFormat(etExpDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd");
                                // The two times are joined with "to " and no space before it. For
                                // example, 09:00 and 12:00 give "09:00to 12:00".
                                creditCardDO.ExpectedDeliveryTime = etExpFromTime.getText().toString() + "to " + etExpToTime.getText().toString();
                                String RecurringType = tvEmirate.getText().toString();
                                // The type label is mapped back to its code: Weekly is "1", In two
                                // weeks is "2" and Monthly is "3". An unmatched label keeps the
                                // default "1".
                                String type = "1";
                                if (RecurringType.equalsIgnoreCase("Weekly"))
                                {
                                    type = "1";
                                } else if (RecurringType.equalsIgnoreCase("In two weeks"))
                                {
                                    type = "2";
                                } else if (RecurringType.equalsIgnoreCase("Monthly"))
                                {
                                    type = "3";
                                }
                                creditCardDO.RecurringType = type;
                                creditCardDO.RecurringDay = tvAreaName.getText().toString();


                                arrCreditCardDo.add(creditCardDO);

                                // One detail line is built per item. ORDER_QUANTITY is copied into
                                // both ORDER_QUANTITY and RECOMMENDED_QTY, and every line gets
                                // SECONDARY_QUANTITY "2" and currency AED.
                                for (int i = 0; i < selectedRecurringOrderDO.vecRecurringOrderDcos.size(); i++)
                                {
                                    OrderDetailsDO orderDetailsDO = new OrderDetailsDO();
                                    orderDetailsDO.ITEM_CODE = (selectedRecurringOrderDO.vecRecurringOrderDcos.get(i).ITEM_CODE);
                                    orderDetailsDO.ORDER_QUANTITY = (selectedRecurringOrderDO.vecRecurringOrderDcos.get(i).ORDER_QUANTITY);
                                    orderDetailsDO.RECOMMENDED_QTY = (selectedRecurringOrderDO.vecRecurringOrderDcos.get(i).ORDER_QUANTITY);
                                    orderDetailsDO.RETURNREASON = "";
                                    orderDetailsDO.SECONDARY_QUANTITY = "2";
                                    orderDetailsDO.ExpiryDate = "";
                                    orderDetailsDO.DeliveredBy = "";
                                    orderDetailsDO.DeliveryAgent = ("");
                                    orderDetailsDO.Inventory_Quantity = "";
                                    orderDetailsDO.CURRENCY_CODE = "AED";
                                    arrOrderDetailsDO.add(orderDetailsDO);
                                }
                                if (arrCreditCardDo != null && arrCreditCardDo.size() > 0)
                                {
                                    if (arrOrderDetailsDO != null && arrOrderDetailsDO.size() > 0)
                                    {


                                        showLoader(getResources().getString(R.string.placing_order));

                                        CommonBL commonBL = new CommonBL(UpdateRecurringOrderActivity.this, UpdateRecurringOrderActivity.this);
                                        // A false return means the request could not start: the
                                        // loader is hidden and the no-internet alert is shown. A
                                        // true return means the outcome arrives later in
                                        // dataRetreived.
                                        if (!commonBL.InsertRecurringOrder(arrCreditCardDo, arrOrderDetailsDO))
                                        {
                                            hideLoader();
                                            showAlertDialog("Alert!", getResources().getString(R.string.no_internet), "Ok", "", "");
                                        }
                                    }
                                }

                            }

                        } else

                        {
                            showAlertDialog("Alert!", getString(R.string.login_alert_message), getString(R.string.login_alert_Positive_btn_text), getString(R.string.login_alert_Negetive_btn_text), GO_TO_LOGIN);
                        }
                    }
                }
                }
                else {
                    showAlertDialog("Alert!", "Order cutoff time has been passed, call 600 000000 for any concerns.", "Ok", "", "");
                }

            }});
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
        MasafiPreferences.saveChosenMenuItem(this, R.id.llmenuproducts);

    }

    /**
     * Counts the adapter's items whose remove field is nonzero. When none are, the button switches
     * to "Continue Adding Items" and the total row is hidden, so the next click leads back to the
     * product screen.
     */
    @Override
    public void updateCartInfo(ItemDO obj)
    {
        RecurringOrderDO selectedRecurringOrderDO = adapter.getRecurringOrderDO();

        int cnt =0;
        for (int i = 0; i < selectedRecurringOrderDO.vecRecurringOrderDcos.size(); i++)
        {
           if(selectedRecurringOrderDO.vecRecurringOrderDcos.get(i).remove!=0)
           {
               cnt++;
           }
        }
        if(cnt==0)
        {
            tvbutton.setText("Continue Adding Items");
            lltotalamountView.setVisibility(View.GONE);
        }

    }

    @Override
    public void deleteFromCart()
    {

    }

    /**
     * Applies a new cart total after a 500 ms delay. The Handler posts to the looper of the thread
     * that calls this method. A nonzero total is shown rounded by getRoundOffToTwoPlaces. A total
     * of exactly 0 hides the order rows through listViewGone.
     */
    @Override
    public void refreshItems(Vector<ItemDO> vecShopCart, final float total)
    {

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                if (total != 0)
                {
                    BigDecimal val = getRoundOffToTwoPlaces(Double.valueOf(total), 1, 2);
                    tvTotal.setText(val + "");

                } else
                    listViewGone();
            }
        }, 500);

    }


    /**
     * Handles every server reply, choosing the path by data.method. The loader is hidden before
     * anything else, so every path removes it. Success dialogs carry the tag "RecurringOrder",
     * which onButtonYesClick uses to close the screen.
     */
    @Override
    public void dataRetreived(final Response data)
    {
        hideLoader();

        if (data.method == ServiceMethods.WS_INSERT_RECURRINGORDER)
        {
            if (data.messageCode.equalsIgnoreCase("Success"))
            {

                hideLoader();
                showAlertDialog("Success!", "Your Recurring Order has been placed successfully.", "OK", "", "RecurringOrder");
            } else
            {
                hideLoader();
                showAlertDialog("Failure!", "Error was occurred at Server.", "OK", "", "");

            }
        }else  if (data.method == ServiceMethods.WS_UpdateRecurringOrderStatus)
        {
            if (data.messageCode.equalsIgnoreCase("Success"))
            {

                hideLoader();
                showAlertDialog("Success!", "Your Recurring Order has been updated successfully.", "OK", "", "RecurringOrder");
            } else
            {
                hideLoader();
                showAlertDialog("Failure!", "Error was occurred at Server.", "OK", "", "");

            }
        }
        else  if (data.method == ServiceMethods.WS_GET_ORDER_HISTORY_WEB)
        {
            hideLoader();
            AppConstants.isReorder = false;
            Intent intent = new Intent(this, OrderHistory.class);
            startActivity(intent);
            finish();
        }
        else if (data.method == ServiceMethods.WS_GET_CEP_ALL_LOCATION)
        {
            // clear() only empties the old vector object. The reference is then replaced by the
            // vector that came back.
            if (data.data instanceof Vector<?>)
            {
                if (vecLocationDOs == null)
                {
                    vecLocationDOs = new Vector<LocationDO>();
                } else if (vecLocationDOs != null && vecLocationDOs.size() > 0)
                {
                    vecLocationDOs.clear();
                }
                vecLocationDOs = (Vector<LocationDO>) data.data;
                showAllLocation();
            }


        } else
        {

            // A landmark reply replaces the stored area list. A String reply is treated as a
            // message: it empties any previous list and shows the text in an alert.
            if (data.method == ServiceMethods.WS_GET_LANDMARK_BY_LOCATION)
            {
                hideLoader();
                if (data.data instanceof Vector<?>)
                {
                    if (vecLandmark == null)
                    {
                        vecLandmark = new Vector<LandmarkDO>();
                    } else if (vecLandmark != null && vecLandmark.size() > 0)
                    {
                        vecLandmark.clear();
                    }
                    vecLandmark = (Vector<LandmarkDO>) data.data;
                } else if (data.data instanceof String)
                {
                    if (vecLandmark != null && vecLandmark.size() > 0)
                    {
                        vecLandmark.clear();
                    }
                    showAlertDialog("Alert!", (String) data.data, "Ok", "", "");
                }
            }
        }
    }


    /**
     * After the base handling, only the "RecurringOrder" tag ends the screen. It returns RESULT_OK
     * to the caller with the extra Message=Success.
     */
    @Override
    public void onButtonYesClick(String from)
    {
        super.onButtonYesClick(from);
        if (from.equalsIgnoreCase("RecurringOrder"))
        {
            Intent intent = new Intent();
            intent.putExtra("Message", "Success");
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    private String [] items;
    private TextView tvEmirate,tvAreaName;
    private int selectedIndex;

    /**
     * Shows the list and every order-entry row, and gives the totals bar a white background.
     * listViewGone reverses exactly this set of views.
     */
    private void listViewVisible()
    {
        lvShoppingCartItems.setVisibility(View.VISIBLE);
        llnoitems.setVisibility(View.GONE);
        lltotalamountView.setVisibility(View.VISIBLE);
        lltotalamount.setBackgroundColor(getResources().getColor(R.color.white_color));
        llCheckOut.setVisibility(View.VISIBLE);
        llExpDate.setVisibility(View.VISIBLE);
        llExpTime.setVisibility(View.VISIBLE);
        llExpTime1.setVisibility(View.VISIBLE);
        llEmirate.setVisibility(View.VISIBLE);
        llArea.setVisibility(View.VISIBLE);


    }
    /**
     * Besides hiding the order rows, this changes the button label to the continue_shopping
     * string. Unless that string equals one of the two labels the click handler checks, the next
     * click goes to the validation and insert branch.
     */
    private void listViewGone()
    {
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
        tvbutton.setText(getResources().getString(R.string.continue_shopping));

    }

    /**
     * "&" must be replaced first. Otherwise the ampersands of the entities added afterwards would
     * be escaped again. For example, "a<b" becomes "a&lt;b". Every character here is literal in a
     * regex.
     */
    private String replaceXmlSupportedCharacters(String unSupportedCharacters)
    {
        return unSupportedCharacters.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("'", "&apos;").replaceAll("\"", "&quot;");
    }

    /**
     * Fills the from-time field as zero-padded HH:mm. For example, hour 9 and minute 5 give
     * "09:05". The picker is opened in 24-hour mode by onCreateDialog.
     */
    private TimePickerDialog.OnTimeSetListener timePickerListenerPrepTime = new TimePickerDialog.OnTimeSetListener()
    {
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute)
        {


            String hr = selectedHour + "";
            String min = selectedMinute + "";
            if (selectedHour < 10)
                hr = "0" + selectedHour;
            if (selectedMinute < 10)
                min = "0" + selectedMinute;

            etExpFromTime.setText(hr + ":" + min);

        }
    };

    /**
     * Same formatting as the from-time listener, but it writes into the to-time field. For
     * example, hour 14 and minute 0 give "14:00".
     */
    private TimePickerDialog.OnTimeSetListener timePickerListenerToTime = new TimePickerDialog.OnTimeSetListener()
    {
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute)
        {

            String hr = selectedHour + "";
            String min = selectedMinute + "";
            if (selectedHour < 10)
                hr = "0" + selectedHour;
            if (selectedMinute < 10)
                min = "0" + selectedMinute;


            etExpToTime.setText(hr + ":" + min);
        }
    };

    /**
     * The returned listener writes into whichever field it is given. onCreateDialog passes only
     * etExpDate.
     */
    DatePickerDialog.OnDateSetListener onDateCallBack(final EditText editText)
    {
        return new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                // monthOfYear is zero-based, dayOfMonth is one-based
                final String month;
                // Month 0 (January) becomes "01", month 9 becomes "10" and month 11 becomes "12".
                // The result is dd/MM/yyyy, so monthOfYear 2 with day 5 gives "05/03/" before the
                // year.
                if (monthOfYear < 9)
                {
                    month = "0" + (monthOfYear + 1);
                } else if (monthOfYear == 9)
                {
                    month = "" + (monthOfYear + 1);
                } else
                {
                    month = "" + (monthOfYear + 1);
                }
                final String day;
                // The day is zero-padded the same way: day 7 gives "07" and day 21 gives "21".
                if (dayOfMonth < 10)
                    day = "0" + (dayOfMonth);
                else
                    day = "" + (dayOfMonth);
                editText.setText(day + "/" + month + "/" + year);
            }
        };
    }

    /**
     * Activity.showDialog calls this once per id and reuses the dialog afterwards. Both time
     * pickers open at 00:00 in 24-hour mode. The date picker opens on today.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        switch (id)
        {
            case TIME_DIALOG_ID_FROM_TIME:
                return new TimePickerDialog(this,
                        timePickerListenerPrepTime, 00, 00, true);
            case TIME_DIALOG_ID_TO_TIME:
                return new TimePickerDialog(this,
                        timePickerListenerToTime, 00, 00, true);
            case EXP_DATE_DIALOG_ID:
                final Calendar c = Calendar.getInstance();

                DatePickerDialog dialog = new DatePickerDialog(this, onDateCallBack(etExpDate), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                // The minimum date is one second before now, so earlier days cannot be picked
                // while today still can.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                return dialog;

        }
        return null;

    }

    /**
     * Formats an hour count. Values of 10 or more are shown as they are, 0 or less give an empty
     * string, and 1 to 9 are zero-padded, so 5 gives "05 Hours ".
     */
    private static String setHour(int hour)
    {

        if (hour >= 10)
        {
            return String.valueOf(hour) + " Hours ";
        } else if (hour <= 0)
        {
            return "";
        } else
        {

            return "0" + String.valueOf(hour) + " Hours ";
        }
    }

    /**
     * Formats a minute count with the same rules as setHour. For example, 7 gives "07 Minutes "
     * and 0 gives "".
     */
    private static String setMinute(int minute)
    {

        if (minute >= 10)
        {
            return String.valueOf(minute) + " Minutes ";
        } else if (minute <= 0)
        {
            return "";
        } else
        {
            return "0" + String.valueOf(minute) + " Minutes ";
        }
    }


    /**
     * Holds the day-picker dialog that is currently shown, so its submit, close and cancel buttons
     * can dismiss it.
     */
    AlertDialog alert;

    /**
     * Maps an English day name, matched with exact case, to its Calendar constant, from SUNDAY = 1
     * to SATURDAY = 7. Any other name returns 0. A null name throws, because a switch on a null
     * String throws NullPointerException.
     */
    private int getDayNumbers(String day)
    {

        switch (day)
        {

            case "Monday":
                return Calendar.MONDAY;
            case "Tuesday":
                return Calendar.TUESDAY;
            case "Wednesday":
                return Calendar.WEDNESDAY;
            case "Thursday":
                return Calendar.THURSDAY;
            case "Friday":
                return Calendar.FRIDAY;
            case "Saturday":
                return Calendar.SATURDAY;
            case "Sunday":
                return Calendar.SUNDAY;

        }

        return 0;
    }

    /**
     * On Saturday at hour 20 or later, the date is always eight days ahead. Every other case is
     * passed to getGenearalExceptedDeliveryDate.
     */
    private String getExpectedDeliveryDate(int visitingDay)
    {
        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DAY_OF_WEEK);
        if (currentDay == Calendar.SATURDAY)
        {
            if (getCurrentTime() >= 20)
            {
                return addToCurrentDate(8);

            } else
                return getGenearalExceptedDeliveryDate(currentDay, visitingDay);
        } else
            return getGenearalExceptedDeliveryDate(currentDay, visitingDay);


    }

    /**
     * Returns the next date whose weekday is visitingDay, counting from today. From Monday (2) to
     * Thursday (5) is 3 days; from Friday (6) to Tuesday (3) is 7 - 3 = 4 days; the same weekday
     * gives 0, which is today. A visitingDay of 0 takes the second branch, so a Wednesday (4)
     * gives 3 days.
     */
    private String getGenearalExceptedDeliveryDate(int currentDay, int visitingDay)
    {
        if (currentDay < visitingDay)
        {
            int exceptedDays = visitingDay - currentDay;
            return addToCurrentDate(exceptedDays);
        } else if (currentDay > visitingDay)
        {
            int exceptedDays = 7 - (currentDay - visitingDay);
            return addToCurrentDate(exceptedDays);
        } else
        {
            int exceptedDays = currentDay - visitingDay;
            return addToCurrentDate(exceptedDays);
        }
    }

    /**
     * Returns the hour of the day, 0 to 23, by formatting the current time with the "HH" pattern
     * and parsing it back.
     */
    private int getCurrentTime()
    {
        DateFormat dateFormat = new SimpleDateFormat("HH");
        Calendar cal = Calendar.getInstance();
        return StringUtils.getInt(dateFormat.format(cal.getTime()));

    }

    /**
     * Calendar.add rolls over month and year ends, so adding 3 days to the 30th of a 31-day month
     * gives the 2nd of the next month. The result is formatted as dd/MM/yyyy.
     */
    private String addToCurrentDate(int addingDays)
    {
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, addingDays);
        return dateFormat.format(c.getTime());
    }

    private Vector<LocationDO> vecLocationDOs;
    private Vector<LandmarkDO> vecLandmark;
    private String[] loctions;
    private String[] AreaLandMarks;
    private String locationId;
    private String landmarkId;
    private int selectedIndexLandmarkLocation,status_no;
    private RecurringOrderDO recurringOrderDO;

    /**
     * Fetches the locations on a background thread, then shows the picker on the UI thread. If the
     * fetch gives null, showAllLocation calls this method again, so the fetch repeats until a
     * vector comes back.
     */
    private void callGetAllLocations()
    {
        showLoader(getString(R.string.loading_msg));
        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                vecLocationDOs = new ShoppingCartBusinessLayer(UpdateRecurringOrderActivity.this)
                        .getAllLocation();
                hideLoader();
                runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                    {

                        showAllLocation();

                    }
                });

            }
        });
        t.start();
    }

    /**
     * Builds two parallel arrays from the locations, one of names and one of ids, so the tapped
     * row index finds the matching id. The preselected row is the name that matches tvEmirate. If
     * nothing matches, selectedIndex keeps its previous value. Picking a location clears the area
     * and date fields and loads that location's areas.
     */
    private void showAllLocation()
    {
        if (vecLocationDOs != null)
        {
            items = new String[vecLocationDOs.size()];
            loctions = new String[vecLocationDOs.size()];
            for (int i = 0; i < vecLocationDOs.size(); i++)
            {
                items[i] = vecLocationDOs.get(i).LocationName;
                loctions[i] = vecLocationDOs.get(i).LocationId;
                if (items[i].equalsIgnoreCase(tvEmirate.getText().toString()))
                {
                    selectedIndex = i;
                }
            }

            if (items != null)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setSingleChoiceItems(items, selectedIndex,
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog,
                                                int which)
                            {
                                dialog.dismiss();
                                tvEmirate.setText(items[which]);
                                locationId=loctions[which];
                                tvAreaName.setText("");
                                etExpDate.setText("");
                                if (vecLocationDOs != null && vecLocationDOs.size() >= which)
                                {
                                    callLandMark(vecLocationDOs.get(which).LocationId);

                                }

                            }
                        });
                builder.show();
            }
        } else callGetAllLocations();

    }

    /**
     * Builds a picker of area names with a parallel array of ids. Picking an area looks up its
     * visit day for the saved location id through RegistrationBusinessLayer.getVisitDay, turns it
     * into a Calendar weekday, and fills the date field with the next matching delivery date. An
     * empty list shows an alert instead of the picker.
     */
    private void showAllLandMarksByLocation()
    {
        if (vecLandmark != null)
        {
            items = new String[vecLandmark.size()];
            AreaLandMarks = new String[vecLandmark.size()];
            for (int i = 0; i < vecLandmark.size(); i++)
            {
                items[i] = vecLandmark.get(i).LandmarkName;
                AreaLandMarks[i] = vecLandmark.get(i).LandmarkId;
                if (items[i].equalsIgnoreCase(tvAreaName.getText().toString()))
                {
                    selectedIndexLandmarkLocation = i;
                }
            }
        }
        if (items != null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setSingleChoiceItems(items, selectedIndexLandmarkLocation,
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog,
                                            int which)
                        {
                            dialog.dismiss();
                            tvAreaName.setText(items[which]);
                            if (vecLandmark != null)
                            {
                                landmarkId = AreaLandMarks[which];
                                etExpDate.setText(getExpectedDeliveryDate(getDayNumbers(new RegistrationBusinessLayer(UpdateRecurringOrderActivity.this).getVisitDay(MasafiPreferences.getLocationId(UpdateRecurringOrderActivity.this), landmarkId))));
                            }
                        }
                    });

            if (items.length > 0)
            {
                builder.show();
            } else
            {
                showAlertDialog("Alert!", "Unable to load Area. Please try again later.", "Ok", "", "");
            }

        }

    }


    /**
     * Loads the areas on a background thread into vecLandmark, using the locationId field that the
     * location picker sets just before calling this method. Nothing is shown once the load
     * finishes.
     */
    private void callLandMark(final String LocationId)
    {
        showLoader(getString(R.string.loading_msg));
        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                vecLandmark = new ShoppingCartBusinessLayer(UpdateRecurringOrderActivity.this)
                        .getAllArea(locationId);

                hideLoader();

            }
        });
        t.start();
    }
    /**
     * The options offered by the day picker: weekday names for the weekly and two-weekly types,
     * and the day numbers 1 to 30 as strings for the monthly type.
     */
    final String[] strWeekly = {"Sunday", "Monday", "Tuesday", "Wednesday",
            "Thursday","Saturday"},strMonthly = {"1", "2", "3", "4",
            "5", "6","7","8","9","10","11","12","13","14","15","16","17","18","19","20",
            "21","22","23","24","25","26","27","28","29","30"},strTwoWeekly = {"Sunday", "Monday", "Tuesday", "Wednesday",
            "Thursday","Saturday"};

    /**
     * The current day selection for each type. The TypeAdapter constructor replaces all three
     * lists, the checkboxes add and remove entries, and the submit button reads the list for the
     * shown type.
     */
    private ArrayList<String> weekly=new ArrayList<>(),monthly=new ArrayList<>(),twoweekly=new ArrayList<String>();

    /**
     * Shows one checkbox row per option. type selects the list the rows read and update: 1 is
     * weekly, 2 is twoweekly and 3 is monthly. Row state lives in those lists, not in the views,
     * so rebuilt rows keep their ticks.
     */
    class TypeAdapter extends BaseAdapter
    {
        private String[] list;
        private int type;
        private  String shw;

        /**
         * Replaces all three selection lists, then fills the one for this type from shw. The text
         * is split on commas along with any spaces around them, so "Sunday , Monday" gives Sunday
         * and Monday. An empty shw leaves all three lists empty.
         */
        TypeAdapter(String[] list, int type, String shw)
        {
            this.list = list;
            this.type = type;
            this.shw = shw;
            weekly=new ArrayList<>();
            twoweekly=new ArrayList<>();
            monthly=new ArrayList<>();
            if (this.shw.length() != 0)
            {
                List<String> ll = Arrays.asList(shw.split("\\s*,\\s*"));
                switch (type)
                {
                    case 1:
                        for (int i = 0; i < ll.size(); i++)
                        {
                            weekly.add(ll.get(i));
                        }
                        break;
                    case 2:
                        for (int i = 0; i < ll.size(); i++)
                        {
                            twoweekly.add(ll.get(i));
                        }
                        break;
                    case 3:
                        for (int i = 0; i < ll.size(); i++)
                        {
                            monthly.add(ll.get(i));
                        }
                        break;
                }
            }
        }

        @Override
        public int getCount()
        {
            return list.length;
        }

        @Override
        public Object getItem(int arg0)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        /**
         * A new row is inflated on every call instead of reusing convertView. The option text is
         * stored as the checkbox tag so the click handler knows which value to add or remove.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            View view= LayoutInflater.from(context).inflate(R.layout.recurring_type_check, null);
            TextView tvType= (TextView) view.findViewById(R.id.tvType);
            tvType.setText(list[position]);
            CheckBox chkTypeChange=(CheckBox)view.findViewById(R.id.chkTypeChange);
            chkTypeChange.setTag(list[position]);
            String str = list[position];

            switch (type)
            {
                case 1:
                    if (weekly.contains(str))
                    {
                        chkTypeChange.setChecked(true);
                    } else if (!weekly.contains(str))
                    {
                        chkTypeChange.setChecked(false);
                    }
                    break;
                case 2:
                    if (twoweekly.contains(str))
                    {
                        chkTypeChange.setChecked(true);
                    } else if (!twoweekly.contains(str))
                    {
                        chkTypeChange.setChecked(false);
                    }
                    break;
                case 3:
                    if (monthly.contains(str))
                    {
                        chkTypeChange.setChecked(true);
                    } else if (!monthly.contains(str))
                {
                    chkTypeChange.setChecked(false);
                }
                    break;
            }

            // A tick adds the tag to the list for this type and an untick removes it. For the
            // two-weekly type, a third tick is reverted before it is added.
            chkTypeChange.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    CheckBox ch= (CheckBox) v;

                    if(ch.isChecked())
                    {
                        switch (type)
                        {
                            case 1:
                                weekly.add(ch.getTag().toString());
                                break;
                            case 2:
                                // at most two days may be chosen for the two-weekly type
                                if(twoweekly.size()>=2)
                                {
                                    if(ch.isChecked())
                                    {
                                        ch.setChecked(false);
                                    }
                                    showAlertDialog("Alert!","Please select only two days in a Week","Ok","","");
                                }else {
                                    twoweekly.add(ch.getTag().toString());
                                }
                                break;
                            case 3:
                                monthly.add(ch.getTag().toString());
                                break;
                        }
                    }
                    // This check runs after the tick branch. When a third two-weekly tick has just
                    // been reverted, it calls remove for a value that was never added, and
                    // ArrayList.remove(Object) then leaves the list unchanged.
                    if(!ch.isChecked())
                    {
                        switch (type)
                        {
                            case 1:
                                weekly.remove(ch.getTag().toString());
                                break;
                            case 2:
                                twoweekly.remove(ch.getTag().toString());
                                break;
                            case 3:
                                monthly.remove(ch.getTag().toString());
                                break;
                        }
                    }}
            });

            return view;
        }

    }
}

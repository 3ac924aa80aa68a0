/*
 * Shows the signed-in customer's profile from saved preferences, lets the user switch into an edit
 * mode, and sends profile, password and notification changes to the server through CommonBL with
 * this activity as the listener. The server's replies come back in dataRetreived, which branches
 * on the response method and, on success, writes the new values to MasafiPreferences and refreshes
 * the screen. There are two save paths. The title-bar Save sends the basic fields with the stored
 * address. The address popup sends its own fields plus the location and area picked in list
 * dialogs or returned by SelectLocationActivity. Location and area lists come from
 * ShoppingCartBusinessLayer and are cached in vecLocationDOs and vecLandmark, and a picked or
 * captured photo is kept as base64 in totalfileLength until the next update.
 */
package com.gardania.masafi.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardania.masafi.businesslayer.CommonBL;
import com.gardania.masafi.businesslayer.DataListener;
import com.gardania.masafi.businesslayer.OrderHistoryBusinessLayer;
import com.gardania.masafi.businesslayer.RegistrationBusinessLayer;
import com.gardania.masafi.businesslayer.ShoppingCartBusinessLayer;
import com.gardania.masafi.calender.CalendarUtils;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.CustomerLoginDO;
import com.gardania.masafi.dataobjects.LandmarkDO;
import com.gardania.masafi.dataobjects.LocationDO;
import com.gardania.masafi.utils.BitmapUtils;
import com.gardania.masafi.utils.CircularImageView;
import com.gardania.masafi.utils.CustomDialog;
import com.gardania.masafi.utils.CustomDialogNew;
import com.gardania.masafi.utils.DeviceUtil;
import com.gardania.masafi.utils.LogUtils;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.utils.StringUtils;
import com.gardania.masafi.webaccess.Response;
import com.gardania.masafi.webaccess.ServiceMethods;
import com.gardania.masafi.webaccess.ServiceURLs;

import httpimage.HttpImageManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.Vector;

/**
 * The Class MyAccountActivity.
 */
public class MyAccountActivity extends BaseActivity implements DataListener {
    // Declaring all Global variables with its type

    private LinearLayout llMyAccount;
    private CircularImageView ivProfileImage;
    private EditText etProfileName, etProfileMobile;
    private TextView etProfileEmail, tvProfileAddress, tvProfileAddressTag,
            tvEmirate, tvAreaName, tvVisitDay;
    private RelativeLayout rlOrderHistory, rlChangePassword;
    /**
     * Size of one dip in pixels for this display, computed in initializeControlls.
     */
    protected float px;
    private Bitmap prev_Profile_img;
    /**
     * pYear, pMonth and pDay are shared by both date dialogs. Between dialogs pMonth holds the
     * 0-based month that DatePickerDialog expects, and initialise sets all three to today.
     * IMAGE_REQUESTCODE is the request code for the gallery pick handled in onActivityResult.
     */
    private int IMAGE_REQUESTCODE = 1, pYear, pMonth, pDay;// for calender
    private Bitmap bitmap;
    private CustomDialog animDialog;
    /**
     * Base64 text of the profile picture to upload, or "" when there is none. displayImage,
     * updateUserProfile and the failure branch of dataRetreived fill it. Both save paths put it
     * into ImagePath when it is non-empty.
     */
    private String totalfileLength = "";
    /**
     * Emirates list used by showAllLocation. It is null until a location response or local query
     * fills it, and a null list makes showAllLocation load it first.
     */
    private Vector<LocationDO> vecLocationDOs;
    private ImageView ivEdit, ivMobileEdit, ivDOBEdit, ivAnnEdit;
    private EditText tvflatno, etBillingAddress, etStreetname, etLandmarks,
            etNewPassword, etConfirmPassword, etOldPassword;
    /**
     * items holds the labels of whichever list dialog was built last (locations or areas), and
     * loctions holds the matching location ids. The dialog click handlers read these arrays by
     * index, so each rebuild replaces what an earlier dialog would read.
     */
    private String[] items, loctions;
    private int CAMERA_REQUEST = 101, GALLERY_REQUEST = 102, selectedIndex = 0,
            selectedIndexLandmarkLocation = 0;
    private String[] AreaLandMarks;
    /**
     * Areas for the current emirate, replaced by callLandMark, setLandmark and the landmark
     * response. showAllLandMarksByLocation builds its choices from it.
     */
    private Vector<LandmarkDO> vecLandmark;
    /**
     * Location and landmark the popup save sends when no new emirate was picked. updateUserProfile
     * seeds them from preferences, and the list dialogs overwrite them.
     */
    private String locationId = "", locationName = "", landmarkId = "",
            imageURL = "";
    private ImageView ivPushToggle;
    /**
     * True means the screen is in view mode, so the next title-bar tap enters edit mode. False
     * means that tap saves.
     */
    private boolean isEditable;
    /**
     * Emirate chosen through SelectLocationActivity, or "" if none was chosen. When set, it takes
     * priority over locationId in the popup save and in the success handler.
     */
    public String tempLocationId = "", tempLocationName = "";
    /**
     * Change-password popup, kept so that onButtonYesClick can dismiss it after a successful
     * change.
     */
    CustomDialogNew customDialogCPW;
    private EditText edtProfileName, edtProfileMobile,
            edtDateOfBirth, etAnniversaryDate;
    private TextView edtProfileEmail;
    /**
     * oldPassword and newPassword are captured on the worker thread when a password change is sent
     * and are passed to tracking when the reply arrives.
     */
    private String oldPassword, newPassword, userProfilePath,
            camera_imagepath;
    /**
     * Request code for the camera capture. The camera writes the picture to the path kept in
     * AppConstants.imagePath.
     */
    private static final int CAMERA_PIC_REQUEST = 1338;
    private String selected_Image = "";
    /**
     * Last profile object built for sending. dataRetreived reads it again for tracking after the
     * reply.
     */
    private CustomerLoginDO obj;
    /**
     * "FromCart" when the activity was opened with that extra. In that case the address popup
     * opens at once, and a successful save finishes the activity with RESULT_OK.
     */
    public String FromCart = "";

    /**
     * Returns a listener that writes the picked date into the given field. One listener type
     * serves both the birth date and the anniversary date. The picker's month is 0-based and is
     * written to the field 1-based, so picking 5 March 1990 shows "05/03/1990" and leaves pYear
     * 1990, pMonth 2, pDay 5.
     */
    DatePickerDialog.OnDateSetListener onDateCallBack(final EditText editText) {
        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker paramDatePicker, int year,
                    int monthOfYear, int dayOfMonth) {
                pYear = year;
                pMonth = monthOfYear + 1;
                pDay = dayOfMonth;
                updateDisplay(editText);
                // pMonth goes back to the 0-based value after the text is written. onCreateDialog
                // passes pMonth straight to DatePickerDialog whenever the field cannot be split
                // into three parts.
                pMonth = monthOfYear;
            }
        };
        return onDateSetListener;
    }

    /**
     * Builds dd/MM/yyyy from the shared date fields, adding a leading zero to a day or month below
     * 10 but not to the year. For example, pDay 7, pMonth 11 and pYear 2001 give "07/11/2001".
     * Callers must set pMonth to the 1-based month first.
     */
    private void updateDisplay(EditText editText) {
        editText.setText(new StringBuilder().append((this.pDay < 10) ? ("0" + this.pDay) : Integer.valueOf(this.pDay))
                .append("/")
                .append((this.pMonth < 10) ? ("0" + this.pMonth) : Integer.valueOf(this.pMonth))
                .append("/").append(this.pYear).append(""));
    }

    static final int BIRTH_DATE_DIALOG_ID = 0;
    static final int ANNI_DATE_DIALOG_ID = 1;

    @Override
    protected Dialog onCreateDialog(int D_ID) {
        Dialog dateDialog = null;
        switch (D_ID) {
            case BIRTH_DATE_DIALOG_ID:
                String dob = edtDateOfBirth.getText().toString();
                if (dob != null) {
                    String[] dobArr = dob.split("/");
                    if (dobArr.length == 3) {
                        pYear = StringUtils.getInt(dobArr[2]);
                        pMonth = StringUtils.getInt(dobArr[1]) - 1;
                        pDay = StringUtils.getInt(dobArr[0]);
                    }
                }
                dateDialog = new DatePickerDialog(this,
                        onDateCallBack(edtDateOfBirth), pYear, pMonth, pDay);
                ((DatePickerDialog) dateDialog).getDatePicker().setMaxDate(
                        System.currentTimeMillis() - 1000);
                break;
            // Same parsing as the birth date, but the anniversary field seeds the picker and
            // receives the result.
            case ANNI_DATE_DIALOG_ID:
                String anniversary = etAnniversaryDate.getText().toString();
                if (anniversary != null) {
                    String[] anniversaryArr = anniversary.split("/");
                    if (anniversaryArr.length == 3) {
                        pYear = StringUtils.getInt(anniversaryArr[2]);
                        pMonth = StringUtils.getInt(anniversaryArr[1]) - 1;
                        pDay = StringUtils.getInt(anniversaryArr[0]);
                    }
                }
                dateDialog = new DatePickerDialog(this,
                        onDateCallBack(etAnniversaryDate), pYear, pMonth, pDay);
                ((DatePickerDialog) dateDialog).getDatePicker().setMaxDate(
                        System.currentTimeMillis() - 1000);
                break;
        }
        // An id other than the two date ids yields null.
        return dateDialog;
    }

    /**
     * Initialize the Elements of this Screen...
     */
    @Override
    public void initialise() {
        // The inflated layout goes into the base activity's middle container below. The header is
        // set to title "My Account" with an "Edit" action, and the cart and bubble views are
        // hidden.
        llMyAccount = (LinearLayout) inflater.inflate(R.layout.myaccount, null);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("Edit");
        ivRightButton.setVisibility(View.GONE);
        tvbubbleupdate.setVisibility(View.GONE);
        rlShoppingCart.setVisibility(View.GONE);
        llTopLayout.setVisibility(View.VISIBLE);
        llTopLayout.setBackgroundResource(R.drawable.header);
        llMiddleLayout.setVisibility(View.VISIBLE);
        tvMiddleText.setText("My Account");
        rlShoppingCart.setVisibility(View.GONE);
        tvMiddleText.setTextSize(18);

        llTopLayout.setBackgroundResource(R.drawable.header);
        // The screen starts in view mode, so the first tap on "Edit" calls tvRightClick.
        isEditable = true;
        // Must run before the listeners below, because it looks up the views they use. When the
        // intent carries FromCart, it also switches straight into edit mode.
        initializeControlls();
        llMiddleLayout.addView(llMyAccount, new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        // Default values for the date pickers when a date field is empty. Calendar.MONTH is
        // already 0-based, as DatePickerDialog needs.
        Calendar cal = Calendar.getInstance();
        pYear = cal.get(Calendar.YEAR);
        pMonth = cal.get(Calendar.MONTH);
        pDay = cal.get(Calendar.DAY_OF_MONTH);

        rlChangePassword.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cepTracking.trackTouchPoint("MY ACCOUNT", "Change Password",
                        "arglist", "Latitude," + getCurrentLatLang().latitude
                                + ",Longitude," + getCurrentLatLang().longitude,
                        "", "");
                showDialogChangePW();
            }

        });

        // Reads the latest order date on a worker thread, then moves to the UI thread, because
        // performOrderHistoryClick changes a view and starts an activity.
        rlOrderHistory.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // read the latest order date in the background, then open the
                // order history.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        OrderHistoryBusinessLayer orderBl = new OrderHistoryBusinessLayer(
                                MyApplication.mContext);
                        final String Latest_Date = orderBl
                                .getLatestOrderDate();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                performOrderHistoryClick(Latest_Date);
                            }
                        });
                    }
                }).start();
            }
        });

        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In view mode the tap enables editing. Otherwise it sends the basic fields and
                // returns to view mode at once, without waiting for the server's reply.
                if (isEditable) {
                    tvRightClick();
                } else {
                    saveBasicProfileDetails();
                    setProfileAsUnEditableMode();
                }
            }
        });

        // Any argument other than "Success" also loads the profile picture.
        updateUserProfile("From");

        // Preloads the areas of the saved emirate. The second check repeats the query when the
        // first one returned an empty list.
        if (vecLandmark == null) {
            vecLandmark = new ShoppingCartBusinessLayer(this)
                    .getAllArea(MasafiPreferences.getLocationId(this));
        }

        if (vecLandmark.size() == 0) {
            vecLandmark = new ShoppingCartBusinessLayer(this)
                    .getAllArea(MasafiPreferences.getLocationId(this));
        }

    }

    /**
     * set Profile as Uneditable Mode
     */
    private void setProfileAsUnEditableMode() {
        // Disables the profile fields, hides the edit icons and resets the title action to "Edit".
        // Setting isEditable back to true makes the next tap re-enter edit mode.
        edtProfileName.setEnabled(false);
        edtProfileEmail.setEnabled(false);
        edtProfileMobile.setEnabled(false);
        edtDateOfBirth.setEnabled(false);
        etAnniversaryDate.setEnabled(false);
        ivProfileImage.setEnabled(false);
        tvRight.setText("Edit");
        ivEdit.setVisibility(View.INVISIBLE);
        ivMobileEdit.setVisibility(View.INVISIBLE);
        ivDOBEdit.setVisibility(View.INVISIBLE);
        ivAnnEdit.setVisibility(View.INVISIBLE);
        isEditable = true;

    }

    /**
     * save Basic Profile Details
     */
    private void saveBasicProfileDetails() {
        // Writes the stored profile values to the debug log before anything is sent.
        LogUtils.debug(
                this.getLocalClassName(),
                MasafiPreferences.getProfileImagePath(MyAccountActivity.this)
                        + "  "
                        + MasafiPreferences
                                .getCustomerSiteId(MyAccountActivity.this)
                        + "  "
                        + MasafiPreferences
                                .getLoginUserName(MyAccountActivity.this)
                        + "   "
                        + MasafiPreferences.getMobileNo(MyAccountActivity.this)
                        + "  "
                        + MasafiPreferences.getShippingAdd(MyAccountActivity.this)
                        + "   "
                        + MasafiPreferences.getBillingAdd(MyAccountActivity.this));

        // The loader stays up until the worker returns early, the request cannot be sent, or
        // dataRetreived handles the reply.
        showLoader("Updating Profile...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String profileName = edtProfileName.getText().toString();
                String profileEmail = edtProfileEmail.getText().toString();
                String profileMobileNo = edtProfileMobile.getText().toString();
                String dob = edtDateOfBirth.getText().toString();
                String anniversary = etAnniversaryDate.getText().toString();

                // Each field is compared case-insensitively with its stored value. So changing
                // only capitalization, for example "name" to "Name", does not count as a change.
                boolean isProfileChanged = false;

                // If basic details are not changed then no need to update
                // profile.
                if (!MasafiPreferences.getuserName(MyAccountActivity.this)
                        .equalsIgnoreCase(profileName)) {
                    isProfileChanged = true;
                }
                if (!profileMobileNo.equalsIgnoreCase(MasafiPreferences
                        .getMobileNo(MyAccountActivity.this))) {
                    isProfileChanged = true;
                }
                if (!MasafiPreferences.getLoginUserName(MyAccountActivity.this)
                        .equalsIgnoreCase(profileEmail)) {
                    isProfileChanged = true;
                }
                if (!MasafiPreferences.getDOB(MyAccountActivity.this)
                        .equalsIgnoreCase(dob)) {
                    isProfileChanged = true;
                }
                if (!MasafiPreferences.getAnniversaryDate(
                        MyAccountActivity.this).equalsIgnoreCase(anniversary)) {
                    isProfileChanged = true;
                }
                // Nothing is sent when no field changed and no picture is pending. Because
                // updateUserProfile fills totalfileLength after loading a remote picture, this
                // early return is skipped whenever such a picture loaded.
                if (!isProfileChanged && totalfileLength.equalsIgnoreCase("")) {
                    hideLoader();
                    return;
                }

                obj = new CustomerLoginDO();
                obj.CustomerName = edtProfileName.getText().toString();
                obj.SiteName = edtProfileName.getText().toString();
                // Converts the displayed dd/MM/yyyy into yyyy-MM-dd, for example "05/03/1990" to
                // "1990-03-05".
                obj.DOB = CalendarUtils.parseDate("dd/MM/yyyy", "yyyy-MM-dd",
                        edtDateOfBirth.getText().toString());
                obj.AnniversaryDate = CalendarUtils.parseDate("dd/MM/yyyy", "yyyy-MM-dd",
                        etAnniversaryDate.getText().toString());
                // etBillingAddress is set only once the address popup has been opened. Until then
                // the stored address lines are sent unchanged.
                if (etBillingAddress != null) {
                    obj.Address1 = etBillingAddress.getText().toString();
                    obj.Address2 = tvflatno.getText().toString();
                    obj.Address3 = etStreetname.getText().toString();
                    obj.Address4 = etLandmarks.getText().toString();
                } else {
                    obj.Address1 = MasafiPreferences
                            .getAddress1(MyAccountActivity.this);
                    obj.Address2 = MasafiPreferences
                            .getAddress2(MyAccountActivity.this);
                    obj.Address3 = MasafiPreferences
                            .getAddress3(MyAccountActivity.this);
                    obj.Address4 = MasafiPreferences
                            .getAddress4(MyAccountActivity.this);
                }
                obj.CONTACTPERSONMOBILENO = edtProfileMobile.getText()
                        .toString();
                obj.MOBILENO1 = edtProfileMobile.getText().toString();
                obj.EMAIL = edtProfileEmail.getText().toString();

                // This path always sends the stored landmark and location. The popup save is the
                // one that can send a newly chosen area.
                obj.LandmarkId = MasafiPreferences
                        .getLandMarkId(MyAccountActivity.this);

                if (totalfileLength.equalsIgnoreCase("")) {
                    obj.ImagePath = "";
                } else {
                    obj.ImagePath = totalfileLength;
                }
                obj.RegionCode = MasafiPreferences
                        .getLocationId(MyAccountActivity.this);
                // The visit day is looked up from the stored location and landmark, so it matches
                // what the server already has.
                obj.VisitDay = new RegistrationBusinessLayer(
                        MyAccountActivity.this).getVisitDay(
                        MasafiPreferences.getLocationId(MyAccountActivity.this),
                        MasafiPreferences
                                .getLandMarkId(MyAccountActivity.this));

                String SiteNo = MasafiPreferences
                        .getCustomerSiteId(MyAccountActivity.this);
                CommonBL commonBL = new CommonBL(MyAccountActivity.this,
                        MyAccountActivity.this);

                // A false return is treated as no connection: the loader is hidden and the
                // no_internet alert is shown. A true return leaves the result to dataRetreived.
                if (!commonBL.UpdateCustomerProfile(SiteNo, obj)) {
                    hideLoader();
                    showAlertDialog(
                            "Alert!",
                            getResources().getString(R.string.no_internet),
                            "Ok", "", "");
                }
            }
        }).start();

    }

    /**
     * initialize the controles on the screen...
     */
    private void initializeControlls() {
        // Looks up the main profile views in the inflated layout. It also sets fonts, the one-dip
        // pixel size, the notification toggle and the FromCart edit start.
        ivProfileImage = (CircularImageView) llMyAccount
                .findViewById(R.id.ivProfileImage);
        ivEdit = (ImageView) llMyAccount.findViewById(R.id.ivEdit);
        ivMobileEdit = (ImageView) llMyAccount.findViewById(R.id.ivMobileEdit);
        ivDOBEdit = (ImageView) llMyAccount.findViewById(R.id.ivDOBEdit);
        ivAnnEdit = (ImageView) llMyAccount.findViewById(R.id.ivAnnEdit);
        edtProfileName = (EditText) llMyAccount
                .findViewById(R.id.edtProfileName);
        edtProfileEmail = (TextView) llMyAccount
                .findViewById(R.id.edtProfileEmail);
        edtProfileMobile = (EditText) llMyAccount
                .findViewById(R.id.edtProfileMobile);

        tvProfileAddressTag = (TextView) llMyAccount
                .findViewById(R.id.tvProfileAddressTag);
        tvProfileAddress = (TextView) llMyAccount
                .findViewById(R.id.tvProfileAddress);

        rlOrderHistory = (RelativeLayout) llMyAccount
                .findViewById(R.id.rlOrderHistory);
        rlChangePassword = (RelativeLayout) llMyAccount
                .findViewById(R.id.rlChangePassword);

        setFontOrTypeface(llMyAccount, AppConstants.Raleway_Medium);

        tvProfileAddress.setTypeface(AppConstants.Raleway_Regular);

        px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics());

        etAnniversaryDate = (EditText) llMyAccount
                .findViewById(R.id.etAnniversaryDate);
        edtDateOfBirth = (EditText) llMyAccount
                .findViewById(R.id.edtDateOfBirth);

        // Capitalizes the first letter of each word typed into the name field.
        edtProfileName.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        ivPushToggle = (ImageView) llMyAccount.findViewById(R.id.ivPushToggle);

        // The toggle image shows the saved notification setting. The tag "1" or "0" records the
        // last status the server confirmed.
        if (MasafiPreferences.getNotificationStatus(this)) {
            ivPushToggle.setImageResource(R.drawable.togglegreen);
            ivPushToggle.setTag(R.string.status, "1");
        } else {
            ivPushToggle.setTag(R.string.status, "0");
            ivPushToggle.setImageResource(R.drawable.toggle);
        }

        ivPushToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image flips as soon as the toggle is tapped, and the opposite of the tagged
                // status is sent. The tag itself is flipped only in dataRetreived after a
                // successful reply, together with the saved preference.
                String status = (String) v.getTag(R.string.status);
                String st = "1";
                if (status.equals("1")) {
                    ivPushToggle.setImageResource(R.drawable.toggle);
                    st = "0";
                } else if (status.equals("0")) {
                    ivPushToggle.setImageResource(R.drawable.togglegreen);
                    st = "1";
                }
                Activity context = MyAccountActivity.this;
                showLoader("updating..");
                CommonBL commonBl = new CommonBL(MyAccountActivity.this,
                        MyAccountActivity.this);
                // A false return hides the loader here. Otherwise the loader waits for the
                // device-token reply.
                if (!commonBl.updateCustomerDeviceToken(
                        MasafiPreferences.getCustomerSiteId(context),
                        MasafiPreferences.getGCMKey(context), st,
                        AppConstants.DeviceType)) {
                    hideLoader();
                }
            }
        });

        // A "FromCart" extra puts the screen into edit mode straight away. tvRightClick then opens
        // the address popup.
        if (getIntent() != null) {
            if (getIntent().hasExtra("FromCart")) {
                String st = getIntent().getStringExtra("FromCart");
                if (st.equalsIgnoreCase("FromCart")) {
                    FromCart = st;
                    tvRightClick();
                }
            }
        }

    }

    /**
     * Perform right button(Edit Button) click on the title bar...
     */
    public void tvRightClick() {

        // Enables the profile fields and wires the edit icons, date fields and photo to their
        // handlers. The listeners are set again on each entry into edit mode.
        edtProfileName.setEnabled(true);
        edtProfileMobile.setEnabled(true);
        edtProfileEmail.setEnabled(true);
        edtDateOfBirth.setEnabled(true);
        etAnniversaryDate.setEnabled(true);
        ivProfileImage.setEnabled(true);
        tvProfileAddress.setClickable(true);
        tvProfileAddress.setEnabled(true);
        ivEdit.setVisibility(View.VISIBLE);
        ivMobileEdit.setVisibility(View.VISIBLE);
        ivDOBEdit.setVisibility(View.VISIBLE);
        ivAnnEdit.setVisibility(View.VISIBLE);
        // Moves focus to the mobile field and asks for the soft keyboard, since tapping the icon
        // does not focus the field by itself.
        ivMobileEdit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                edtProfileMobile.requestFocus(edtProfileMobile.getText()
                        .toString().length());
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edtProfileMobile, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // The date icons forward to their fields' clicks, which open the managed date dialogs.
        ivDOBEdit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                edtDateOfBirth.performClick();
            }
        });

        ivAnnEdit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                etAnniversaryDate.performClick();
            }
        });
        // Opens the address popup, which has its own save button and its own request.
        ivEdit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialogEditUserAccount();
            }
        });

        edtDateOfBirth.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog(BIRTH_DATE_DIALOG_ID);
            }
        });

        etAnniversaryDate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog(ANNI_DATE_DIALOG_ID);
            }
        });

        // Opens the camera or gallery sheet. The result is handled in onActivityResult and shown
        // by displayImage.
        ivProfileImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopupLayout(v);
            }
        });
        // The title action now saves: the next tap calls saveBasicProfileDetails because
        // isEditable is false.
        tvRight.setText("Save");
        isEditable = false;
        // When opened from the cart, the address popup is shown without a tap.
        if (FromCart.equalsIgnoreCase("FromCart")) {
            ivEdit.performClick();
        }

    }

    /*
     * Fill the profile views from the saved preferences...
     */
    private void updateUserProfile(String comeFrom) {
        // Fills the main views from preferences, taking the name from the site name with its first
        // letter capitalized. The name and email are set only when their stored values are not "".
        if (!MasafiPreferences.getSiteName(this).toString()
                .equalsIgnoreCase("")) {
            // Set first letter of name as Only One Capital rest letter as
            // normal
            edtProfileName.setText(StringUtils
                    .setFirstLetterAsCapitalized(MasafiPreferences
                            .getSiteName(this)));
        }
        if (!MasafiPreferences.getLoginUserName(this).toString()
                .equalsIgnoreCase("")) {
            edtProfileEmail.setText(MasafiPreferences
                    .getLoginUserName(this));
        }

        edtProfileMobile.setText(MasafiPreferences.getMobileNo(this));

        tvProfileAddress.setText(getProfileAddress());

        tvLoginUserName.setText(MasafiPreferences.getSiteName(this));

        imageURL = MasafiPreferences.getProfileImagePath(this);

        edtDateOfBirth.setText(MasafiPreferences.getDOB(this));
        etAnniversaryDate.setText(MasafiPreferences.getAnniversaryDate(this));

        // Snapshot of the stored location and landmark. The popup save falls back to these when no
        // other emirate is picked.
        locationId = MasafiPreferences.getLocationId(this);
        locationName = new ShoppingCartBusinessLayer(this)
                .getLocationName(locationId);
        landmarkId = MasafiPreferences.getLandMarkId(this);

        // After a successful save ("Success"), the fields are refreshed but the picture is not
        // reloaded, because the server path may have changed and the image cache was just emptied.
        if (!comeFrom.equalsIgnoreCase("Success")) {
            // profile image..
            if (!imageURL.equalsIgnoreCase("")) {

                // A stored path containing ".." has that part replaced by the server image base,
                // turning it into an http URL.
                if (imageURL.contains("..")) {
                    imageURL = imageURL.replace("..",
                            ServiceURLs.SERVER_IMAGE_URL);
                }

                // A local file path is decoded at the icon size, rotated by
                // BitmapUtils.getRotatedBitmap, cropped to a square thumbnail and made circular
                // before it is shown.
                if (!imageURL.equalsIgnoreCase("")
                        && !imageURL.contains("http")) {
                    Bitmap preview_bitmap = BitmapUtils.decodeFile(new File(
                            imageURL), (int) getResources().getDimension(
                            R.dimen.DesertContentIcon_size), (int) getResources().getDimension(
                            R.dimen.DesertContentIcon_size));
                    // Stores the size of one dip in pixels in the shared constant.
                    AppConstants.DEVICE_DISPLAY_PIXELS = TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                                    getResources().getDisplayMetrics());
                    preview_bitmap = BitmapUtils.getRotatedBitmap(
                            preview_bitmap, imageURL);
                    preview_bitmap = BitmapUtils
                            .getCircleBitmap(ThumbnailUtils
                                    .extractThumbnail(
                                            preview_bitmap,
                                            (int) getResources()
                                                    .getDimension(
                                                            R.dimen.DesertContentIcon_size),
                                            (int) getResources()
                                                    .getDimension(
                                                            R.dimen.DesertContentIcon_size)));
                    if (preview_bitmap != null) {
                        ivProfileImage.setImageBitmap(preview_bitmap);
                    }
                } else if (!imageURL.equalsIgnoreCase("")
                        && imageURL.contains("http")) {

                    // For a remote picture, the placeholder is set first. The image manager may
                    // return a cached bitmap at once, and that bitmap is shown and encoded.
                    ivProfileImage.setBackgroundResource(R.drawable.user_large);
                    Uri uri = Uri.parse(imageURL);
                    if (uri != null) {
                        final Bitmap bitmap = getHttpImageManager().loadImage(
                                new HttpImageManager.LoadRequest(uri, ivProfileImage, imageURL,
                                        (int) getResources().getDimension(
                                                R.dimen.DesertContentIcon_size),
                                        (int) getResources().getDimension(
                                                R.dimen.DesertContentIcon_size)));
                        if (bitmap != null) {
                            ivProfileImage.setImageBitmap(bitmap);
                            totalfileLength = BitmapUtils
                                    .encodeTobase64(bitmap);
                        }
                    }
                    // Separately downloads the full image on a background thread so that it can be
                    // base64 encoded. The view is updated in onPostExecute on the UI thread. Any
                    // failure leaves the current picture in place.
                    new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {
                            InputStream in = null;
                            try {
                                in = new URL(imageURL)
                                        .openStream();
                                pbmp = BitmapFactory.decodeStream(in);
                                if (pbmp != null) {
                                    totalfileLength = BitmapUtils
                                            .encodeTobase64(pbmp);
                                }
                            } catch (Exception e) {
                            } finally {
                                if (in != null) {
                                    try {
                                        in.close();
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            if (pbmp != null) {
                                ivProfileImage.setImageBitmap(pbmp);
                            }
                        }

                    }.execute();

                }

            } else {
                // With no stored picture path, only the placeholder is shown.
                ivProfileImage.setBackgroundResource(R.drawable.user_large);
            }
        }
    }

    /**
     * Joins the stored site name, Address4, Address2, Address1 and location name. For example "N",
     * "L", "12", "B" and "E" give "N,\nL,12,B,E". Null parts become "", so the commas stay even
     * when every part is missing.
     */
    private String getProfileAddress() {
        String address = "";

        address += MasafiPreferences.getSiteName(this) != null ? MasafiPreferences
                .getSiteName(this) : "";
        address += ",\n";

        address += MasafiPreferences.getAddress4(this) != null ? MasafiPreferences
                .getAddress4(this) : "";
        address += ",";

        address += MasafiPreferences.getAddress2(this) != null ? MasafiPreferences
                .getAddress2(this) : "";
        address += ",";

        address += MasafiPreferences.getAddress1(this) != null ? MasafiPreferences
                .getAddress1(this) : "";
        address += ",";

        address += MasafiPreferences.getLocationName(this) != null ? MasafiPreferences
                .getLocationName(this) : "";

        return address;
    }

    /**
     * perform Order history click/...
     *
     * @param lATEST_Date
     */
    private void performOrderHistoryClick(String lATEST_Date) {
        // Hides the hydration button, records the tap and clears the saved order-history flag
        // before OrderHistory starts.
        ivHydrationAdd.setVisibility(View.GONE);
        cepTracking
                .trackTouchPoint("MY ACCOUNT", "Order History", "arglist",
                        "Latitude," + getCurrentLatLang().latitude
                                + ",Longitude,"
                                + getCurrentLatLang().longitude, "", "");

        MasafiPreferences.saveOrderHistory(MyApplication.mContext, false);
        Intent intent = new Intent(this, OrderHistory.class);
        startActivity(intent);

    }

    @Override
    public void dataRetreived(com.gardania.masafi.webaccess.Response data) {
        hideLoader();
        // A location reply replaces vecLocationDOs with the returned vector as a whole.
        if (data.method == ServiceMethods.WS_GET_CEP_ALL_LOCATION) {
            if (data.data instanceof Vector<?>) {
                if (vecLocationDOs == null) {
                    vecLocationDOs = new Vector<LocationDO>();
                } else if (vecLocationDOs != null && vecLocationDOs.size() > 0) {
                    vecLocationDOs.clear();
                }
                vecLocationDOs = (Vector<LocationDO>) data.data;
            }

        } else if (data.method == ServiceMethods.WS_GET_ORDER_HISTORY_WEB) {
            // On "Success" the order-history reply opens OrderHistory, just as the row tap does.
            // Other message codes are only tracked.
            if (data.messageCode.equalsIgnoreCase("Success")) {

                cepTracking.trackTouchPoint("MY ACCOUNT", "Order History",
                        "arglist", "Latitude," + getCurrentLatLang().latitude
                                + ",Longitude,"
                                + getCurrentLatLang().longitude, "", "");
                MasafiPreferences.saveOrderHistory(MyApplication.mContext,
                        false);
                Intent intent = new Intent(this, OrderHistory.class);
                startActivity(intent);
            } else {
                cepTracking.trackTouchPoint("MY ACCOUNT",
                        "Order History-Fail", "arglist", "Latitude,"
                                + getCurrentLatLang().latitude + ",Longitude,"
                                + getCurrentLatLang().longitude, "", "");
            }
        } else if (data.method == ServiceMethods.WS_CHANGE_WEB_PASSWORD) {
            // The reply must be a String and carry "Success". The new password is then saved from
            // the popup field, which still holds the value that was sent.
            if (data.data instanceof String
                    && data.messageCode.equalsIgnoreCase("Success")) {
                addCEPForChangePassword(oldPassword, newPassword,
                        "Change Password");
                MasafiPreferences.savePassword(this, etNewPassword.getText()
                        .toString());
                // The success alert uses the "pswChanged" tag, so pressing OK in onButtonYesClick
                // also closes the password popup.
                closeAlertDialog();
                showAlertDialog("Success!",
                        "Your Password has been changed successfully.",
                        "Ok", "", "pswChanged");
            } else {
                addCEPForChangePassword(oldPassword, newPassword,
                        "Change Password Fail");
                // Any other reply is reported to the user as a wrong current password.
                showAlertDialog("Alert!",
                        "Please enter correct old password.", "Ok", "", "");
            }

        } else if (data.method == ServiceMethods.WS_UPDATE_CUSROMER_PROFILE) {
            hideLoader();
            if (data.messageCode.equalsIgnoreCase("Success")) {
                if (data.data instanceof CustomerLoginDO) {

                    // A non-empty tempLocationName means SelectLocationActivity returned a known
                    // emirate. Its id is looked up again by name before saving. Otherwise the
                    // location from updateUserProfile or the emirate list is saved.
                    if (!tempLocationName.equalsIgnoreCase("")) {
                        MasafiPreferences.saveLocationId(MyAccountActivity.this,
                                new ShoppingCartBusinessLayer(
                                        MyAccountActivity.this)
                                        .getLocationId(tempLocationName));
                        MasafiPreferences.saveLocationName(
                                MyAccountActivity.this, tempLocationName);
                        MasafiPreferences.saveLandMarkId(MyAccountActivity.this,
                                landmarkId);
                    } else {
                        MasafiPreferences.saveLocationId(MyAccountActivity.this,
                                locationId);
                        MasafiPreferences.saveLocationName(
                                MyAccountActivity.this, locationName);
                        MasafiPreferences.saveLandMarkId(MyAccountActivity.this,
                                landmarkId);
                    }
                    if (data.data != null) {
                        CustomerLoginDO customerLoginDO = (CustomerLoginDO) data.data;
                        // Stores the picture path the server returned, and empties the image
                        // manager's memory and disk caches so that the next load fetches the new
                        // picture.
                        MasafiPreferences.saveProfileImagePath(
                                MyAccountActivity.this,
                                customerLoginDO.ImagePath);
                    }

                    addCEPForSaveProfile(obj, "Save Profile");
                    getHttpImageManager().emptyCache();
                    getHttpImageManager().emptyPersistence();

                    // A non-null tvflatno means the popup was opened, so there are two copies of
                    // name, email and mobile. If the copies differ, the main field is saved when
                    // it differs from the stored value; otherwise the popup value is saved when it
                    // differs. For example, with stored "a", main "a" and popup "b", the popup
                    // value "b" is saved.
                    if (tvflatno != null) {
                        if (!etProfileName.getText().toString().trim()
                                .equalsIgnoreCase(edtProfileName.getText().toString().trim())) {
                            if (!edtProfileName.getText().toString()
                                    .equalsIgnoreCase(MasafiPreferences.getSiteName(this))) {
                                MasafiPreferences.saveSiteName(this, edtProfileName.getText().toString());
                                MasafiPreferences.saveUserName(this,edtProfileName.getText().toString());
                            } else if (!etProfileName.getText().toString()
                                    .equalsIgnoreCase(MasafiPreferences.getSiteName(this))) {
                                MasafiPreferences.saveSiteName(this,etProfileName.getText().toString());
                                MasafiPreferences.saveUserName(this,etProfileName.getText().toString());
                            }
                        }
                        if (!etProfileEmail.getText().toString().trim()
                                .equalsIgnoreCase(edtProfileEmail.getText().toString().trim())) {
                            if (!edtProfileEmail.getText().toString()
                                    .equalsIgnoreCase(MasafiPreferences.getLoginUserName(this))) {
                                MasafiPreferences.saveLoginUserName(this,edtProfileEmail.getText().toString());
                            } else if (!etProfileEmail.getText().toString()
                                    .equalsIgnoreCase(MasafiPreferences.getLoginUserName(this))) {
                                MasafiPreferences.saveLoginUserName(this,etProfileEmail.getText().toString());
                            }
                        }
                        if (!edtProfileMobile.getText().toString().trim()
                                .equalsIgnoreCase(etProfileMobile.getText().toString().trim())) {
                            if (!edtProfileMobile.getText().toString()
                                    .equalsIgnoreCase(MasafiPreferences.getMobileNo(this))) {
                                MasafiPreferences.saveMobileNo(this, edtProfileMobile.getText().toString());
                            } else if (!etProfileMobile.getText().toString()
                                    .equalsIgnoreCase(MasafiPreferences.getMobileNo(this))) {
                                MasafiPreferences.saveMobileNo(this, etProfileMobile.getText().toString());
                            }
                        }
                        // Dates come from the main fields. The address lines come from the popup,
                        // and only the popup has them.
                        MasafiPreferences.saveDOB(this,edtDateOfBirth.getText().toString());
                        MasafiPreferences.saveAnniversaryDate(this,etAnniversaryDate.getText().toString());
                        MasafiPreferences.saveAddress1(this,etBillingAddress.getText().toString());
                        MasafiPreferences.saveAddress2(this,tvflatno.getText().toString());
                        MasafiPreferences.saveAddress3(this,etStreetname.getText().toString());
                        MasafiPreferences.saveAddress4(this,etLandmarks.getText().toString());
                    } else {
                        MasafiPreferences.saveDOB(this,edtDateOfBirth.getText().toString());
                        MasafiPreferences.saveAnniversaryDate(this,etAnniversaryDate.getText().toString());
                        MasafiPreferences.saveUserName(this,edtProfileName.getText().toString());
                        MasafiPreferences.saveSiteName(this,edtProfileName.getText().toString());
                        MasafiPreferences.saveLoginUserName(this,edtProfileEmail.getText().toString());
                        MasafiPreferences.saveMobileNo(this,edtProfileMobile.getText().toString());
                        MasafiPreferences.saveDOB(this,edtDateOfBirth.getText().toString());
                        MasafiPreferences.saveAnniversaryDate(this,etAnniversaryDate.getText().toString());
                    }

                }
                // The "finish" tag makes onButtonYesClick refresh the fields and, when the screen
                // was opened from the cart, close it with RESULT_OK.
                showAlertDialog("Success!", getResources().getString(R.string.profile_updation_msg), "Ok", "", "finish");
                setProfileAsUnEditableMode();
            } else {
                addCEPForSaveProfile(obj, "Save Profile-Fail");
                showAlertDialog("Failure!",
                        "Internal server error. Please try again.", "Ok", "", "");
                // On failure the picture is reloaded from the server path built from the site id,
                // so the view shows the picture the server still holds. A cached bitmap also goes
                // back into totalfileLength.
                if (!imageURL.equalsIgnoreCase("")) {
                    if (imageURL.contains("..")) {
                        imageURL = imageURL.replace("..",
                                ServiceURLs.SERVER_IMAGE_URL);
                    }
                    imageURL = ServiceURLs.SERVER_IMAGE_URL
                            + "/Data/CustomerProfileImage/"
                            + MasafiPreferences
                                    .getCustomerSiteId(MyAccountActivity.this)
                            + ".png";

                    Uri uri = Uri.parse(imageURL);
                    if (uri != null) {
                        final Bitmap bitmap = getHttpImageManager().loadImage(
                                new HttpImageManager.LoadRequest(uri, ivProfileImage, imageURL,
                                        (int) getResources().getDimension(
                                                R.dimen.DesertContentIcon_size),
                                        (int) getResources().getDimension(
                                                R.dimen.DesertContentIcon_size)));
                        if (bitmap != null) {
                            ivProfileImage.setImageBitmap(bitmap);
                            totalfileLength = BitmapUtils
                                    .encodeTobase64(bitmap);
                        }
                    }
                } else {
                    ivProfileImage.setBackgroundResource(R.drawable.user_large);
                }
            }
        } else if (data.method == ServiceMethods.WS_GET_LANDMARK_BY_LOCATION) {
            hideLoader();
            if (data.data instanceof Vector<?>) {
                if (vecLandmark == null) {
                    vecLandmark = new Vector<LandmarkDO>();
                } else if (vecLandmark != null && vecLandmark.size() > 0) {
                    vecLandmark.clear();
                }
                vecLandmark = (Vector<LandmarkDO>) data.data;
            }
        } else if (data.method == ServiceMethods.WS_UPDATE_CUSTOMER_DEVICETOKEN) {
            // Either success message counts. The saved status, image and tag are flipped from the
            // tag's value, which the click handler leaves unchanged.
            if (data.messageCode.equalsIgnoreCase("Success")
                    || data.messageCode
                            .equalsIgnoreCase("Device Info updated successfully.")) {
                String status = (String) ivPushToggle
                        .getTag(R.string.status);
                if (status.equals("1")) {
                    MasafiPreferences
                            .saveNotificationStatus(MyAccountActivity.this,
                                    false);
                    ivPushToggle.setImageResource(R.drawable.toggle);
                    ivPushToggle.setTag(R.string.status, "0");
                } else if (status.equals("0")) {
                    MasafiPreferences
                            .saveNotificationStatus(MyAccountActivity.this,
                                    true);
                    ivPushToggle.setImageResource(R.drawable.togglegreen);
                    ivPushToggle.setTag(R.string.status, "1");
                }
            } else {
                // Any other reply shows the server's message under the "DeviceTokenUpdate" tag.
                showAlertDialog("Message!", data.messageCode, "Ok", "",
                        "DeviceTokenUpdate");
            }
        }
    }

    /**
     * show popup for Change Password...
     */
    private void showDialogChangePW() {
        // Builds the change-password popup and masks its three fields. The popup's field
        // references are kept in instance fields so that the checks and the reply handler can read
        // them.
        closeAlertDialog();

        RelativeLayout linearLayout = (RelativeLayout) getLayoutInflater()
                .inflate(R.layout.popup_change_pw, null);
        customDialogCPW = new CustomDialogNew(this, linearLayout);

        ImageView ivClosePopup = (ImageView) linearLayout
                .findViewById(R.id.ivClosePopup);
        Button btnSaveChangePassword = (Button) linearLayout
                .findViewById(R.id.btnSaveChangePassword);

        etOldPassword = (EditText) linearLayout
                .findViewById(R.id.etOldPassword);
        etNewPassword = (EditText) linearLayout
                .findViewById(R.id.etNewPassword);
        etConfirmPassword = (EditText) linearLayout
                .findViewById(R.id.etConfirmPassword);

        setFontOrTypeface(linearLayout,
                AppConstants.Raleway_Regular);
        btnSaveChangePassword.setTypeface(AppConstants.Raleway_Bold);

        etOldPassword
                .setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
        etNewPassword
                .setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
        etConfirmPassword
                .setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
        try {
            customDialogCPW.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ivClosePopup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialogCPW.dismiss();
            }
        });

        btnSaveChangePassword.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The checks run in order: empty fields, then new and confirm not matching, then
                // new equal to old. Only when all pass is the request sent on a worker thread.
                String strMsg = returnMsg();
                if (strMsg.equals("")) {

                    if (passAndConfirmPass()) {
                        if (oldPassAndNewPass()) {
                            showLoader(getResources().getString(
                                    R.string.loading_msg));
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The passwords are stored in fields here so that tracking in
                                    // dataRetreived can receive them when the reply arrives.
                                    String siteNo = MasafiPreferences
                                            .getCustomerSiteId(MyAccountActivity.this);
                                    oldPassword = etOldPassword
                                            .getText().toString();
                                    newPassword = etNewPassword
                                            .getText().toString();

                                    CommonBL commonBL = new CommonBL(
                                            MyAccountActivity.this,
                                            MyAccountActivity.this);

                                    // A false return is shown as no connection. Otherwise the
                                    // reply goes to the WS_CHANGE_WEB_PASSWORD branch of
                                    // dataRetreived.
                                    if (!commonBL.ChangeWebPassword(siteNo,
                                            oldPassword, newPassword)) {
                                        hideLoader();
                                        showAlertDialog(
                                                "Alert!",
                                                getResources().getString(
                                                        R.string.no_internet),
                                                "Ok", "", "");
                                    }

                                }
                            }).start();

                        } else {
                            showAlertDialog(
                                    getString(R.string.Alert),
                                    getString(R.string.pass_old_pass_new),
                                    getString(R.string.ok), "", "");// New
                            // password is
                            // the same as
                            // the old one
                        }
                    } else {
                        showAlertDialog(
                                getString(R.string.Alert),
                                getString(R.string.pass_confirm_pass_same),
                                getString(R.string.ok), "", "");// New and
                        // confirm
                        // password do
                        // not match
                    }
                } else {
                    showAlertDialog(getString(R.string.Alert), strMsg,
                            getString(R.string.ok), "", "");
                }
            }
        });

    }

    /*
     * Adding CEP when perform change password
     */
    private void addCEPForChangePassword(String oldPassword, String newPassword,
            String status) {

        // The tracked event carries only the status and the current coordinates. The password
        // parameters are not included in it.
        cepTracking.trackTouchPoint("CHANGE PASSWORD", status, "arglist",
                "Latitude," + getCurrentLatLang().latitude + ",Longitude,"
                        + getCurrentLatLang().longitude, "", "");
    }

    /*
     * Adding CEP when perform save profile
     */
    private void addCEPForSaveProfile(CustomerLoginDO obj, String status) {

        // Records the profile save under "EDIT ADDRESS", with a comma-separated argument list that
        // alternates labels and values for the name, address lines, mobile and email.
        cepTracking.trackTouchPoint("EDIT ADDRESS", status, "arglist",
                "Latitude," + getCurrentLatLang().latitude + ",Longitude,"
                        + getCurrentLatLang().longitude + ",ProfileName,"
                        + obj.CustomerName + ",BillingAddress,"
                        + obj.Address1 + ",FlatNO,"
                        + obj.Address2 + ",StreetName,"
                        + obj.Address3 + ",Landmarks,"
                        + obj.Address4 + ",MobileNO,"
                        + obj.MOBILENO1 + ",Email,"
                        + obj.EMAIL, "",
                "");
    }

    /**
     * Returns the message for the first empty field in the order current, new, confirm, or "" when
     * all three have text. A field holding only spaces counts as filled.
     */
    private String returnMsg() {
        if (etOldPassword.getText().toString().equals("")) {
            return "Please enter Current Password";
        } else if (etNewPassword.getText().toString().equals("")) {
            return "Please enter New Password";
        } else if (etConfirmPassword.getText().toString().equals("")) {
            return "Please enter Confirm Password";
        } else {
            return "";
        }
    }

    /**
     * @return true if both the password are same.
     */
    private boolean passAndConfirmPass() {
        // The comparison is exact and case-sensitive, so "Abc" and "abc" do not match.
        boolean isSame = false;
        if (etNewPassword.getText().toString()
                .equals(etConfirmPassword.getText().toString())) {
            isSame = true;
        }
        return isSame;
    }

    private boolean oldPassAndNewPass() {
        // Returns true when the new password differs from the current one, using the same exact
        // comparison.
        boolean isNotSame = false;
        if (!etNewPassword.getText().toString()
                .equals(etOldPassword.getText().toString())) {
            isNotSame = true;
        }
        return isNotSame;
    }

    @Override
    public void onButtonYesClick(String from) {
        super.onButtonYesClick(from);
        if (from.equalsIgnoreCase("finish")) {
            updateUserProfile("Success");
            if (FromCart.equalsIgnoreCase("FromCart")) {
                setResult(RESULT_OK);
                finish();
            } else {
                closeAlertDialog();
            }
        }
        if (from.equalsIgnoreCase("pswChanged")) {
            if (customDialogCPW != null && customDialogCPW.isShowing()) {
                customDialogCPW.dismiss();
            }
        }
    }

    /*
     * Address Edit Screen...
     */

    private void addProfileDataToPopup() {
        // Fills the popup from preferences rather than from the main fields. The area is resolved
        // from the stored landmark id, which also resets landmarkId to that id.
        etProfileName.setText(StringUtils
                .setFirstLetterAsCapitalized(MasafiPreferences
                        .getSiteName(this)));
        etProfileEmail.setText(MasafiPreferences
                .getLoginUserName(this).trim());
        etProfileMobile.setText(MasafiPreferences.getMobileNo(this));

        etBillingAddress.setText(MasafiPreferences.getAddress1(this));
        tvflatno.setText(MasafiPreferences.getAddress2(this));
        etStreetname.setText(MasafiPreferences.getAddress3(this));
        etLandmarks.setText(MasafiPreferences.getAddress4(this));

        LandmarkDO landmarkDO = new ShoppingCartBusinessLayer(this)
                .getSelectArea(MasafiPreferences.getLandMarkId(this));

        landmarkId = landmarkDO.LandmarkId;
        tvAreaName.setText(landmarkDO.LandmarkName);
    }

    /**
     * show popup for edit user account...
     */
    @SuppressLint("NewApi")
    private void showDialogEditUserAccount() {
        // Builds the address popup. Its views are stored in instance fields, so they stay set
        // after the popup closes and later reads (the save handler, dataRetreived,
        // onActivityResult) use them.
        closeAlertDialog();

        RelativeLayout linearLayout = (RelativeLayout) getLayoutInflater()
                .inflate(R.layout.popup_edit_user_account, null);

        final CustomDialogNew customDialog1 = new CustomDialogNew(this,
                linearLayout);

        ImageView ivClosePopup = (ImageView) linearLayout
                .findViewById(R.id.ivClosePopup);
        Button btnSaveProfile = (Button) linearLayout
                .findViewById(R.id.btnSaveProfile);

        etProfileName = (EditText) linearLayout
                .findViewById(R.id.etProfileName);
        etProfileEmail = (TextView) linearLayout
                .findViewById(R.id.etProfileEmail);
        etProfileMobile = (EditText) linearLayout
                .findViewById(R.id.etProfileMobile);
        tvEmirate = (TextView) linearLayout.findViewById(R.id.tvEmirate);
        tvAreaName = (TextView) linearLayout.findViewById(R.id.tvAreaName);
        tvVisitDay = (TextView) linearLayout.findViewById(R.id.tvVisitday);

        tvflatno = (EditText) linearLayout.findViewById(R.id.etflatno);
        etBillingAddress = (EditText) linearLayout
                .findViewById(R.id.etBuildingName);
        etStreetname = (EditText) linearLayout.findViewById(R.id.etstreet);
        etLandmarks = (EditText) linearLayout.findViewById(R.id.etlandmarks);

        setFontOrTypeface(linearLayout,
                AppConstants.Raleway_Regular);
        btnSaveProfile.setTypeface(AppConstants.Raleway_Bold);

        // Make this field is Uneditable for user(Email is unique for each
        // user)..
        etProfileEmail.setEnabled(false);

        tvEmirate.setEnabled(true);

        String strLocId = MasafiPreferences
                .getLocationId(getApplicationContext());
        String strLocName = MasafiPreferences
                .getLocationName(getApplicationContext());
        tvEmirate.setText(strLocName);

        tvAreaName.setEnabled(true);
        // Starts loading the areas of the stored emirate in the background, so they are ready when
        // the area list is opened.
        callLandMark(strLocId);

        // Shows the visit day of the stored location and landmark. Picking a new area replaces it.
        tvVisitDay.setText(new RegistrationBusinessLayer(this)
                .getVisitDay(MasafiPreferences.getLocationId(this),
                        MasafiPreferences.getLandMarkId(this)));

        LinearLayout llLocationAddress = (LinearLayout) linearLayout
                .findViewById(R.id.llLocationAdd);
        // Tapping the location row opens SelectLocationActivity. Its result sets tempLocationId,
        // the emirate and possibly the area in onActivityResult.
        llLocationAddress.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MyAccountActivity.this,
                        SelectLocationActivity.class);
                startActivityForResult(intent,
                        AppConstants.SELECT_LOCATION_INTENT);
            }
        });

        // Opens the emirate list, loading it first if vecLocationDOs is still null.
        tvEmirate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tvAreaName.setEnabled(true);
                showAllLocation();
            }
        });

        tvAreaName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAllLandMarksByLocation();
            }
        });

        try {
            customDialog1.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Filled after show() so that the fields exist in a shown dialog. This also sets
        // landmarkId from the stored area.
        addProfileDataToPopup();

        ivClosePopup.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                customDialog1.dismiss();
            }
        });

        btnSaveProfile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String strName = etProfileName.getText().toString();
                String strMobileNo = etProfileMobile.getText().toString();
                String strFlatNo = tvflatno.getText().toString();
                String strBillingAdd = etBillingAddress.getText().toString();
                String strStreetName = etStreetname.getText().toString();
                String strLandmarks = etLandmarks.getText().toString();

                String strMsg = getValidateMsg(strName, strMobileNo, strFlatNo,
                        strBillingAdd, strStreetName, strLandmarks);

                // obj is built before validation but sent only when getValidateMsg returns "". The
                // region is the picked emirate if one was returned, otherwise locationId.
                obj = new CustomerLoginDO();
                obj.CustomerName = etProfileName.getText().toString();
                obj.Address1 = etBillingAddress.getText().toString();
                obj.Address2 = tvflatno.getText().toString();
                obj.Address3 = etStreetname.getText().toString();
                obj.Address4 = etLandmarks.getText().toString();
                obj.MOBILENO1 = etProfileMobile.getText().toString();
                obj.EMAIL = etProfileEmail.getText().toString();
                obj.RegionCode = tempLocationId.equalsIgnoreCase("") ? locationId
                        : tempLocationId;
                obj.LandmarkId = landmarkId;
                // This path converts dates to yyyy/MM/dd, for example "05/03/1990" to
                // "1990/03/05".
                obj.DOB = CalendarUtils.parseDate("dd/MM/yyyy", "yyyy/MM/dd",
                        edtDateOfBirth.getText().toString());
                obj.AnniversaryDate = CalendarUtils.parseDate("dd/MM/yyyy", "yyyy/MM/dd",
                        etAnniversaryDate.getText().toString());

                obj.VisitDay = tvVisitDay.getText().toString();
                // A picture is included only when one is pending.
                if (totalfileLength != null && totalfileLength.length() != 0) {
                    obj.ImagePath = totalfileLength;
                }

                if (strMsg.equals("")) {
                    showLoader("Updating Profile...");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The popup is dismissed before sending, except when the screen was
                            // opened from the cart. There the popup stays open until the success
                            // alert finishes the activity.
                            if (FromCart.equalsIgnoreCase("")) {
                                customDialog1.dismiss();
                            }
                            String SiteNo = MasafiPreferences
                                    .getCustomerSiteId(MyAccountActivity.this);

                            CommonBL commonBL = new CommonBL(
                                    MyAccountActivity.this,
                                    MyAccountActivity.this);

                            // A false return is shown as no connection. Otherwise the reply goes
                            // to the WS_UPDATE_CUSROMER_PROFILE branch.
                            if (!commonBL.UpdateCustomerProfile(SiteNo, obj)) {
                                hideLoader();
                                showAlertDialog(
                                        "Alert!",
                                        getResources().getString(
                                                R.string.no_internet), "Ok",
                                        "", "");
                            }
                        }
                    }).start();

                } else {
                    showAlertDialog("Alert!", strMsg, "Ok", "", "");
                }

            }
        });
    }

    /**
     * Returns the message for the first failed check in this order: name, mobile, mobile length,
     * building name, flat, street, landmark. Returns "" when all pass. A mobile number shorter
     * than 7 characters fails, so "12345" is rejected and "1234567" passes. Fields holding only
     * spaces are accepted.
     */
    private String getValidateMsg(String strName, String strmobileNo,
            String strFlatNo, String BuildingName, String Streetname,
            String Landmarks) {

        String msg = "";

        if (strName.equalsIgnoreCase("")) {
            msg = "Please enter Name.";
        } else if (strmobileNo.equalsIgnoreCase("")) {
            msg = "Please enter Mobile Number.";
        } else if (strmobileNo.length() < 7) {
            msg = "Please enter Valid Mobile Number.";
        }

        else if (BuildingName.equalsIgnoreCase("")) {
            msg = "Please enter Building Name.";
        } else if (strFlatNo.equalsIgnoreCase("")) {
            msg = "Please enter Flat/Villa No.";
        } else if (Streetname.equalsIgnoreCase("")) {
            msg = "Please enter Street.";
        } else if (Landmarks.equalsIgnoreCase("")) {
            msg = "Please enter Landmark.";
        }

        return msg;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConstants.SELECT_LOCATION_INTENT
                && resultCode == RESULT_OK && data != null) {
            // The returned emirate is matched case-insensitively against the locally stored
            // locations. The first match sets tempLocationId and tempLocationName.
            String emirate = data.getStringExtra("Emirate");
            if (emirate != null) {
                vecLocationDOs = new ShoppingCartBusinessLayer(this)
                        .getAllLocation();
                boolean matched = false;
                for (LocationDO LocationDO : vecLocationDOs) {
                    if (LocationDO.LocationName.equalsIgnoreCase(emirate)) {
                        tempLocationId = LocationDO.LocationId;
                        tempLocationName = LocationDO.LocationName;
                        matched = true;
                        break;
                    }
                }
                if (matched) {
                    tvEmirate.setText(emirate);
                    // An area returned with the emirate is resolved by setLandmark, which also
                    // sets landmarkId and the visit day. Without an area, the area field is
                    // cleared.
                    if (data.hasExtra("AreaName")) {
                        String AreaName = data.getStringExtra("AreaName");
                        setLandmark(AreaName, tvAreaName);
                    } else {
                        tvAreaName.setText("");
                    }
                    // Reloads the area list for the new emirate in the background, for the area
                    // dialog.
                    callLandMark(tempLocationId);
                } else {
                    // An emirate with no local match clears both fields and leaves the temp values
                    // from any earlier pick.
                    tvEmirate.setText("");
                    tvAreaName.setText("");
                }
                // A returned street fills the street field, whether or not the emirate matched.
                if (data.hasExtra("Street")) {
                    etStreetname.setText(data.getStringExtra("Street"));
                }
            }
        }
        if (resultCode == Activity.RESULT_OK
                && requestCode == IMAGE_REQUESTCODE) {
            // The gallery returns a content URI. It is turned into a file path through the
            // MediaStore DATA column, and that path is also kept in AppConstants.userProfilePath.
            File selected_image = new File(getRealPathFromURI(data.getData()));
            userProfilePath = selected_image.getAbsolutePath();
            AppConstants.userProfilePath = userProfilePath;
            displayImage(userProfilePath);

        } else if (resultCode == Activity.RESULT_OK
                && requestCode == CAMERA_PIC_REQUEST) {

            switch (resultCode) {

            case Activity.RESULT_OK:
                // With EXTRA_OUTPUT set, the camera writes to the path stored before launch, so
                // the picture is read from AppConstants.imagePath rather than from the result
                // intent.
                if (!AppConstants.imagePath.equalsIgnoreCase("")) {

                    displayImage(AppConstants.imagePath);
                }
                break;
            case Activity.RESULT_CANCELED:
                Log.i("Camera", "User cancelled");
                break;

            // any other errors
            default:
                break;

            }

        }

    }

    /**
     * show Popup Layout for camera and gallery..
     *
     * @param view
     */
    private void showPopupLayout(View view) {
        // Shows a sliding sheet with camera and gallery choices. Choosing either one closes the
        // sheet before starting the matching activity.
        LinearLayout llEdipPopup = (LinearLayout) inflater.inflate(
                R.layout.popupcell, null);

        ImageView ivCamera = (ImageView) llEdipPopup.findViewById(R.id.ivCamera);
        ImageView ivGallery = (ImageView) llEdipPopup
                .findViewById(R.id.ivGallery);

        ivCamera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (animDialog != null && animDialog.isShowing()) {
                    animDialog.dismiss();
                    animDialog = null;
                }

                // The camera is started only when an activity can handle ACTION_IMAGE_CAPTURE.
                // Otherwise a toast is shown.
                if (DeviceUtil
                        .isActionAvailableInDevice(
                                MyAccountActivity.this,
                                MediaStore.ACTION_IMAGE_CAPTURE)) {

                    // The media folder must exist or be created, otherwise the camera is not
                    // launched. The file name combines a fixed prefix with the current time in
                    // milliseconds, so each capture gets a new path.
                    if (checkAppMediaFolder()) {
                        camera_imagepath = AppConstants.APPMEDIAFOLDERPATH
                                + "Masafi" + System.currentTimeMillis();
                        Uri outputFileUri = Uri.fromFile(new File(
                                camera_imagepath));
                        AppConstants.imagePath = camera_imagepath;
                        // create Intent to take a picture and return control to
                        // the calling application
                        Intent cameraIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // Asks the camera to use portrait orientation and to write the picture to
                        // the chosen file.
                        cameraIntent.putExtra("android.intent.extra.screenOrientation",
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                outputFileUri);
                        startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);
                    }
                } else {
                    Toast.makeText(MyAccountActivity.this,
                            "Device doesn't have camera", Toast.LENGTH_LONG)
                            .show();
                }

            }
        });

        ivGallery.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (animDialog != null && animDialog.isShowing()) {
                    animDialog.dismiss();
                    animDialog = null;
                }
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, IMAGE_REQUESTCODE);
            }
        });

        // The sheet is the size of the device display. Touching outside it or on its background
        // dismisses it and clears animDialog.
        animDialog = new CustomDialog(this, llEdipPopup,
                AppConstants.DEVICE_DISPLAY_WIDTH,
                AppConstants.DEVICE_DISPLAY_HEIGHT, true,
                R.style.SlidingUpDialog);
        animDialog.setCancelable(true);
        animDialog.setCanceledOnTouchOutside(true);
        animDialog.show();

        llEdipPopup.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View paramView) {
                if (animDialog != null) {
                    animDialog.dismiss();
                    animDialog = null;
                }
            }
        });
    }

    /**
     * Queries the DATA column of the given URI and reads it from the first row, closing the cursor
     * before returning.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null,
                null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    /**
     * this will display image into image view..
     *
     * @param SelectedImage
     */
    public void displayImage(String SelectedImage) {
        // A local path is decoded at 150 by 150 and shown. An http or https value shows the
        // placeholder, and then any bitmap the image manager returns. In both cases the previewed
        // bitmap is encoded into totalfileLength, and the chosen value is stored in
        // selected_Image.
        if (SelectedImage != null && !SelectedImage.equalsIgnoreCase("")) {
            Bitmap preview_bitmap = null;

            AppConstants.DEVICE_DISPLAY_PIXELS = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
                            .getDisplayMetrics());
            if (!SelectedImage.contains("http:")
                    && !SelectedImage.contains("https:")) {
                ivProfileImage.setBackgroundResource(0);
                preview_bitmap = BitmapUtils.decodeFile(new File(SelectedImage),
                        (int) (150), (int) (150));
                if (preview_bitmap != null) {
                    ivProfileImage.setImageBitmap(preview_bitmap);
                }
            } else {
                // For a remote value, the first character is removed before it is parsed as a URI.
                SelectedImage = SelectedImage.substring(1,
                        SelectedImage.length());
                Uri uri = Uri.parse(SelectedImage);
                ivProfileImage.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.user_large));
                if (uri != null) {
                    Bitmap bitmap = getHttpImageManager()
                            .loadImage(
                                    new HttpImageManager.LoadRequest(uri, ivProfileImage,
                                            SelectedImage, (int) (150),
                                            (int) (150)));
                    if (bitmap != null) {
                        preview_bitmap = bitmap;
                        ivProfileImage.setImageBitmap(bitmap);
                    }
                }
            }
            selected_Image = SelectedImage;
            totalfileLength = BitmapUtils.encodeTobase64(preview_bitmap);
        }
    }

    /**
     * check for app media folder.
     *
     * @return true if exist.
     */
    public boolean checkAppMediaFolder() {

        // Returns true when the media folder already exists. Otherwise it makes sure the app
        // folder exists and returns whether creating the media folder succeeded. A false result
        // stops the camera launch.
        if (AppConstants.APPMEDIAFOLDER.exists()) {
            return true;
        } else {
            if (AppConstants.APPFOLDER.exists()) {
                return createAppMediaFolder();
            } else {
                checkAppFolder();
                return createAppMediaFolder();
            }
        }
    }

    /**
     * create app folder.
     *
     * @return true if created.
     */
    public boolean createAppFolder() {
        // mkdirs returns false both on failure and when the folder already exists.
        return AppConstants.APPFOLDER.mkdirs();
    }

    /**
     * create app media folder.
     *
     * @return true if created.
     */
    public boolean createAppMediaFolder() {
        return AppConstants.APPMEDIAFOLDER.mkdirs();
    }

    /**
     * check app folder.
     *
     * @return true if exist.
     */
    public boolean checkAppFolder() {
        // Returns true when the app folder exists, otherwise whether creating it succeeded.
        if (AppConstants.APPFOLDER.exists()) {
            return true;
        } else {
            return createAppFolder();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracking starts again on each resume with the stored login name and mobile number.
        cepTracking.startTrack(getString(R.string.app_name),
                MasafiPreferences.getLoginUserName(this), MasafiPreferences.getMobileNo(this));
    }

    /**
     * Builds the emirate labels and ids from vecLocationDOs and preselects the row matching the
     * emirate field. When nothing matches, the previous selectedIndex is kept. A null list is
     * loaded in the background first, and then this method runs again on the UI thread.
     */
    private void showAllLocation() {
        if (vecLocationDOs != null) {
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
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setSingleChoiceItems(items, selectedIndex,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // Picking an emirate sets locationId and locationName, clears the
                                // area and visit day, and starts loading that emirate's areas.
                                dialog.dismiss();
                                tvEmirate.setText(items[which]);
                                locationId = loctions[which];
                                locationName = items[which];

                                tvAreaName.setText("");
                                tvVisitDay.setText("");
                                if (vecLocationDOs != null
                                        && vecLocationDOs.size() >= which) {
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
     * show All Land Marks By Location...
     */
    private void showAllLandMarksByLocation() {
        // A missing or empty area list is loaded from the stored emirate before the dialog is
        // built. The row matching the area field is preselected.
        if (vecLandmark == null) {
            vecLandmark = new ShoppingCartBusinessLayer(this)
                    .getAllArea(MasafiPreferences.getLocationId(this));
        }

        if (vecLandmark.size() == 0) {
            vecLandmark = new ShoppingCartBusinessLayer(this)
                    .getAllArea(MasafiPreferences.getLocationId(this));
        }

        if (vecLandmark != null) {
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
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            tvAreaName.setText(items[which]);

                            // The picked area becomes landmarkId. A location from
                            // SelectLocationActivity replaces locationId before the visit day is
                            // looked up for that pair.
                            landmarkId = AreaLandMarks[which];
                            if (!tempLocationId.equalsIgnoreCase("")) {
                                locationId = tempLocationId;
                            }
                            tvVisitDay.setText(new RegistrationBusinessLayer(
                                    MyAccountActivity.this).getVisitDay(
                                    locationId, landmarkId));

                        }
                    });
            // An empty area list shows an alert instead of an empty dialog.
            if (items.length > 0) {
                builder.show();
            } else {
                showAlertDialog("Alert!",
                        "Unable to load Area. Please try again later.", "Ok",
                        "", "");
            }
        }
    }

    // Make a call to get all LandMarks Through Location id..
    private void callLandMark(final String LocationId) {
        // Replaces vecLandmark on a worker thread and only hides the loader afterwards. The list
        // is read later, when the area dialog is opened.
        showLoader(getString(R.string.loading_msg));
        new Thread(new Runnable() {
            @Override
            public void run() {
                vecLandmark = new ShoppingCartBusinessLayer(
                        MyAccountActivity.this).getAllArea(LocationId);
                hideLoader();
            }
        }).start();
    }

    /**
     * Loads the emirates on a worker thread, then shows the list on the UI thread because the
     * dialog must be built there.
     */
    private void callGetAllLocations() {
        showLoader(getString(R.string.loading_msg));
        new Thread(new Runnable() {
            @Override
            public void run() {
                vecLocationDOs = new ShoppingCartBusinessLayer(
                        MyAccountActivity.this).getAllLocation();
                hideLoader();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAllLocation();
                    }
                });
            }
        }).start();
    }

    /**
     * Reloads the areas of tempLocationId and clears landmarkId, then looks for the area name
     * returned by SelectLocationActivity.
     */
    public void setLandmark(String AreaName, TextView Area) {
        landmarkId = "";

        vecLandmark = new ShoppingCartBusinessLayer(this)
                .getAllArea(tempLocationId);
        if (vecLandmark != null) {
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
        // The first area whose label contains the name in upper case wins. For example, "hills"
        // becomes "HILLS" and matches "THE HILLS". The returned name "abu hail" is mapped to the
        // stored label "abuhail(dub)" instead.
        int which = -1;
        for (int i = 0; i < items.length; i++) {
            if (AreaName.equalsIgnoreCase("abu hail")
                    && items[i].equalsIgnoreCase("abuhail(dub)")) {
                which = i;
                break;
            }
            if (items[i].contains(AreaName.toUpperCase())) {
                which = i;
                break;
            }
        }
        // When no area matches, the area field is cleared, the visit day shows "Day", and
        // landmarkId stays "". A match sets the area, its id and its visit day.
        if (which == -1) {
            // If No match found
            tvAreaName.setText("");
            tvVisitDay.setText("Day");
        } else if (which != -1) {
            tvAreaName.setText(items[which]);

            if (vecLandmark != null) {
                landmarkId = AreaLandMarks[which];
                tvVisitDay
                        .setText(new RegistrationBusinessLayer(this).getVisitDay(
                                tempLocationId, landmarkId));
            }
        }

    }
}

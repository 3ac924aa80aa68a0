/*
 * Handles customer sign-in through three panels in one layout (login, register, and
 * existing-customer verification), and showPanel makes exactly one of them visible. Each action
 * starts a CommonBL request through call, which shows the loader. Every answer arrives in
 * dataRetreived and is dispatched by its service method. userName and password are set before each
 * request that leads to a log-in, because saveCustomer stores them once the server accepts.
 * Registration and creating a login for a verified customer both end in checkLogin with those
 * credentials, while Facebook looks the Facebook id up instead. saveCustomer writes the customer
 * to MasafiPreferences, moves the cart and calls finishLogin, which answers a caller or opens the
 * categories screen.
 */
package com.gardania.masafi.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.gardania.masafi.businesslayer.CommonBL;
import com.gardania.masafi.businesslayer.ShoppingCartBusinessLayer;
import com.gardania.masafi.calender.CalendarUtils;
import com.gardania.masafi.dataobjects.CustomerDO;
import com.gardania.masafi.dataobjects.CustomerLoginDO;
import com.gardania.masafi.dataobjects.LandmarkDO;
import com.gardania.masafi.dataobjects.LocationDO;
import com.gardania.masafi.dataobjects.SalesmanLandmarkDO;
import com.gardania.masafi.services.ProductSyncService;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.webaccess.Response;
import com.gardania.masafi.webaccess.ServiceMethods;

import java.util.Vector;

/**
 * Log-in by e-mail and password or Facebook, registration of a new customer, web login for an
 * existing customer, forgotten password and the guest path. Opened for a result (or with a
 * "From" extra) it returns "IS_LOGIN"; otherwise a log-in continues to the categories screen.
 */
public class LoginActivity extends BaseActivity {
	/**
	 * llVerifyLogin sits inside the verify panel and is shown only after the invoice and mobile
	 * number are verified.
	 */
	private View llLoginPanel, llRegisterPanel, llVerifyPanel, llVerifyLogin;
	private EditText etEmail, etPassword, etRegName, etRegEmail, etRegMobile, etRegPassword,
			etRegConfirmPassword, etRegAddress, etInvoiceNo, etVerifyMobile, etVerifyEmail, etVerifyPassword;
	private TextView tvRegEmirate, tvRegArea;
	private LocationDO selectedLocation;
	private LandmarkDO selectedLandmark;
	/**
	 * salesman comes from the selected area's salesman lookup, verifiedSite is the site id found
	 * by verification, and socialId and socialType are set by the Facebook log-in and sent with a
	 * later registration.
	 */
	private String salesman = "", verifiedSite = "", socialId = "", socialType = "";
	/** The credentials of the log-in in progress, saved once the server accepts them. */
	private String userName = "", password = "";
	/**
	 * The screen name passed to touch-point tracking.
	 */
	private String screenName = "LOGIN";

	@Override
	public void initialise() {
		tvMiddleText.setText("Login");
		ivMenuSide.setImageResource(R.drawable.back);
		ivMenuSide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through onBackPressed, so the back icon first returns from the register or
				// verify panel to the login panel.
				onBackPressed();
			}
		});
		rlShoppingCart.setVisibility(View.GONE);
		ivRightButton.setVisibility(View.GONE);
		tvbubbleupdate.setVisibility(View.GONE);

		View llLogin = inflater.inflate(R.layout.login, null);
		llMiddleLayout.addView(llLogin, baseLayoutParams);
		llLoginPanel = llLogin.findViewById(R.id.llLoginPanel);
		llRegisterPanel = llLogin.findViewById(R.id.llRegisterPanel);
		llVerifyPanel = llLogin.findViewById(R.id.llVerifyPanel);
		llVerifyLogin = llLogin.findViewById(R.id.llVerifyLogin);
		etEmail = (EditText) llLogin.findViewById(R.id.etEmail);
		etPassword = (EditText) llLogin.findViewById(R.id.etPassword);
		etRegName = (EditText) llLogin.findViewById(R.id.etRegName);
		etRegEmail = (EditText) llLogin.findViewById(R.id.etRegEmail);
		etRegMobile = (EditText) llLogin.findViewById(R.id.etRegMobile);
		etRegPassword = (EditText) llLogin.findViewById(R.id.etRegPassword);
		etRegConfirmPassword = (EditText) llLogin.findViewById(R.id.etRegConfirmPassword);
		etRegAddress = (EditText) llLogin.findViewById(R.id.etRegAddress);
		etInvoiceNo = (EditText) llLogin.findViewById(R.id.etInvoiceNo);
		etVerifyMobile = (EditText) llLogin.findViewById(R.id.etVerifyMobile);
		etVerifyEmail = (EditText) llLogin.findViewById(R.id.etVerifyEmail);
		etVerifyPassword = (EditText) llLogin.findViewById(R.id.etVerifyPassword);
		tvRegEmirate = (TextView) llLogin.findViewById(R.id.tvRegEmirate);
		tvRegArea = (TextView) llLogin.findViewById(R.id.tvRegArea);

		llLogin.findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// text trims its input, so a field holding only spaces counts as empty.
				if (text(etEmail).equals("")) {
					showAlertDialog("Alert!", "Please enter e-mail.", "Ok", "", "");
				} else if (text(etPassword).equals("")) {
					showAlertDialog("Alert!", "Please enter password.", "Ok", "", "");
				} else {
					cepTracking.trackTouchPoint(screenName, "Login", "arglist", "Latitude," + getCurrentLatLang().latitude
							+ ",Longitude," + getCurrentLatLang().longitude + ",UserName," + text(etEmail), "", "");
					checkLogin(text(etEmail), text(etPassword));
				}
			}
		});
		llLogin.findViewById(R.id.tvForgotPassword).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (text(etEmail).equals("")) {
					showAlertDialog("Alert!", "Please enter your e-mail, then tap Forgot password.", "Ok", "", "");
				} else {
					// Uses the e-mail in the login field; the server's answer is shown as a
					// message in dataRetreived.
					call(new CommonBL(LoginActivity.this, LoginActivity.this).ForgetPasswordforWeb(text(etEmail)));
				}
			}
		});
		llLogin.findViewById(R.id.btnFacebookLogin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens a Facebook session and allows the login UI; facebookCallback continues
				// when the session state changes.
				Session.openActiveSession(LoginActivity.this, true, facebookCallback);
			}
		});
		llLogin.findViewById(R.id.tvRegister).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPanel(llRegisterPanel, "Register");
			}
		});
		llLogin.findViewById(R.id.tvExistingCustomer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPanel(llVerifyPanel, "Existing Customer");
			}
		});
		llLogin.findViewById(R.id.tvGuest).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				continueAsGuest();
			}
		});
		tvRegEmirate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The emirate list is fetched on each tap; if the answer is not a list, the
				// locations stored on the device are shown instead.
				call(new CommonBL(LoginActivity.this, LoginActivity.this).GetCEPAllLocations(""));
			}
		});
		tvRegArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Areas depend on the emirate, so an emirate must be chosen first.
				if (selectedLocation == null) {
					showAlertDialog("Alert!", "Please select emirate.", "Ok", "", "");
				} else {
					call(new CommonBL(LoginActivity.this, LoginActivity.this).GetLandmarkByLocation(selectedLocation.LocationId));
				}
			}
		});
		llLogin.findViewById(R.id.btnRegister).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				register();
			}
		});
		llLogin.findViewById(R.id.btnVerify).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (text(etInvoiceNo).equals("") || text(etVerifyMobile).equals("")) {
					showAlertDialog("Alert!", "Please enter invoice number and mobile number.", "Ok", "", "");
				} else {
					// On success the returned customer supplies verifiedSite and prefills the
					// e-mail field.
					call(new CommonBL(LoginActivity.this, LoginActivity.this).VerifyCustomer(text(etInvoiceNo), text(etVerifyMobile)));
				}
			}
		});
		llLogin.findViewById(R.id.btnCreateLogin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (text(etVerifyEmail).equals("") || text(etVerifyPassword).equals("")) {
					showAlertDialog("Alert!", "Please enter e-mail and password.", "Ok", "", "");
				} else {
					userName = text(etVerifyEmail);
					password = text(etVerifyPassword);
					// userName and password are kept so that a successful answer can log in with
					// them.
					call(new CommonBL(LoginActivity.this, LoginActivity.this).VerifiedExistingUserReg(verifiedSite, userName, password));
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		tvbubbleupdate.setVisibility(View.GONE);
		cepTracking.startTrack(getString(R.string.app_name), MasafiPreferences.getLoginUserName(this), MasafiPreferences.getMobileNo(this));
	}

	private String text(EditText et) {
		// Trimmed text of a field; every check and request in this screen reads fields through
		// this.
		return et.getText().toString().trim();
	}

	private void showPanel(View panel, String title) {
		// Panels are compared by reference, so exactly one of the three is visible afterwards.
		llLoginPanel.setVisibility(panel == llLoginPanel ? View.VISIBLE : View.GONE);
		llRegisterPanel.setVisibility(panel == llRegisterPanel ? View.VISIBLE : View.GONE);
		llVerifyPanel.setVisibility(panel == llVerifyPanel ? View.VISIBLE : View.GONE);
		tvMiddleText.setText(title);
	}

	/** Shows the loader for a request that started, or the no-internet alert. */
	private void call(boolean isStarted) {
		// isStarted is what the CommonBL call returned, and false is treated as no connection.
		if (isStarted) {
			showLoader(getString(R.string.loading_msg));
		} else {
			showAlertDialog("Alert!", getString(R.string.no_internet), "Ok", "", "");
		}
	}

	private void checkLogin(String user, String pass) {
		// Kept for saveCustomer, which stores them only after the server accepts the log-in.
		userName = user;
		password = pass;
		call(new CommonBL(this, this).CheckCustomerLogin(user, pass));
	}

	@Override
	public void onBackPressed() {
		// Back from the register or verify panel returns to the login panel; back from the login
		// panel leaves the screen without a log-in.
		if (llLoginPanel.getVisibility() != View.VISIBLE) {
			showPanel(llLoginPanel, "Login");
		} else {
			// With no log-in and no categories, a caller gets IS_LOGIN "false"; otherwise the
			// screen just closes.
			finishLogin(false, false);
		}
	}

	private void showEmirates(final Vector<LocationDO> vecLocation) {
		// The dialog shows names, and the tapped index points back into the same vector.
		String[] items = new String[vecLocation.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = vecLocation.get(i).LocationName;
		}
		new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectedLocation = vecLocation.get(which);
				tvRegEmirate.setText(selectedLocation.LocationName);
				// A new emirate clears the area and its salesman, because both belonged to the old
				// emirate.
				selectedLandmark = null;
				salesman = "";
				tvRegArea.setText("");
			}
		}).show();
	}

	private void showAreas(final Vector<LandmarkDO> vecLandmark) {
		String[] items = new String[vecLandmark.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = vecLandmark.get(i).LandmarkName;
		}
		new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectedLandmark = vecLandmark.get(which);
				tvRegArea.setText(selectedLandmark.LandmarkName);
				// Cleared until the lookup answers, so a salesman from a previous area is not sent
				// with this one.
				salesman = "";
				// The area's salesman goes with the registration.
				call(new CommonBL(LoginActivity.this, LoginActivity.this).GetSalesmanLandmarkBylandmarkId(selectedLandmark.LandmarkId));
			}
		}).show();
	}

	private void register() {
		// The first failing check sets the message, and register stops at that alert.
		String message = null;
		if (text(etRegName).equals("")) {
			message = "Please enter name.";
		} else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(text(etRegEmail)).matches()) {
			message = "Please enter a valid e-mail.";
		} else if (text(etRegMobile).equals("")) {
			message = "Please enter mobile number.";
		} else if (text(etRegPassword).equals("")) {
			message = "Please enter password.";
		} else if (!text(etRegPassword).equals(text(etRegConfirmPassword))) {
			message = "Password and confirm password must be the same.";
		} else if (selectedLocation == null || selectedLandmark == null) {
			message = "Please select emirate and area.";
		} else if (text(etRegAddress).equals("")) {
			message = "Please enter address.";
		}
		if (message != null) {
			showAlertDialog("Alert!", message, "Ok", "", "");
			return;
		}
		CustomerDO customerDO = new CustomerDO();
		customerDO.PARTY_NAME = customerDO.CONTACTPERSONNAME = text(etRegName);
		customerDO.EMAIL = text(etRegEmail);
		customerDO.MOBILENO1 = customerDO.CONTACTPERSONMOBILENO = text(etRegMobile);
		customerDO.PASSCODE = text(etRegPassword);
		customerDO.ADDRESS1 = text(etRegAddress);
		// The area name fills both ADDRESS2 and ADDRESS3, and the emirate name fills both ADDRESS4
		// and CITY.
		customerDO.ADDRESS2 = customerDO.ADDRESS3 = selectedLandmark.LandmarkName;
		customerDO.ADDRESS4 = customerDO.CITY = selectedLocation.LocationName;
		customerDO.LandmarkId = selectedLandmark.LandmarkId;
		customerDO.SALESMAN = salesman;
		customerDO.Source = "Android";
		customerDO.SocialId = socialId;
		customerDO.SocailType = socialType;
		// Fields the form does not collect are sent as empty strings.
		customerDO.PO_BOX_NUMBER = customerDO.COUNTRY_CODE = customerDO.COUNTRY_DESCRIPTION = customerDO.REGION_CODE
				= customerDO.REGION_DESCRIPTION = customerDO.CustomerType = customerDO.SiteId = customerDO.VisitDay
				= customerDO.LastInvoiceNumber = customerDO.DOB = customerDO.AnniversaryDate = customerDO.PAYMENT_TYPE
				= customerDO.PAYMENT_TERM_CODE = customerDO.PAYMENT_TERM_DESCRIPTION = "";
		// The same e-mail and password are used for the log-in that follows a successful
		// registration.
		userName = customerDO.EMAIL;
		password = customerDO.PASSCODE;
		call(new CommonBL(this, this).CustomerRegistration(customerDO));
	}

	/** After Facebook log-in, the Facebook id is looked up as a customer login. */
	private Session.StatusCallback facebookCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			// Only an opened session goes on; other state changes do nothing.
			if (session.isOpened()) {
				Request.newMeRequest(session, new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser user, com.facebook.Response response) {
						if (user != null) {
							// The Facebook id is kept so that, if no customer has it yet, the
							// registration that follows sends it.
							socialId = user.getId();
							socialType = "Facebook";
							// Qualified with LoginActivity.this because, inside this callback, the
							// name call refers to the callback's own call method.
							LoginActivity.this.call(new CommonBL(LoginActivity.this, LoginActivity.this)
									.getCustomerLoginWithSocailMedia(socialType, socialId));
						}
					}
				}).executeAsync();
			}
		}
	};

	private void continueAsGuest() {
		// A guest has no customer site, so the stored site id is cleared.
		MasafiPreferences.saveCustomerSiteId(this, "");
		// Other screens compare the stored user name with the welcome-guest text to tell that the
		// user is a guest.
		MasafiPreferences.saveUserName(this, getString(R.string.welcome_guest));
		// A guest who never chose a delivery location picks one first.
		if (MasafiPreferences.getLocationId(this).equalsIgnoreCase(getString(R.string.welcome_guest))) {
			startActivity(new Intent(this, FirstTimeActivity.class));
			finish();
		} else {
			MasafiPreferences.saveIsEnteredDash(this, true);
			MasafiPreferences.saveIsLanguageSelected(this, true);
			finishLogin(false, true);
		}
	}

	/**
	 * Opened for a result (or with "From"), the caller gets "IS_LOGIN"; otherwise a log-in or
	 * the guest path continues to the categories screen.
	 */
	private void finishLogin(boolean isLogin, boolean openCategories) {
		// When a caller waits for a result or a "From" extra was passed, this screen only answers
		// and opens nothing.
		if (getCallingActivity() != null || getIntent().hasExtra("From")) {
			// IS_LOGIN is sent as the string "true" or "false", not as a boolean.
			setResult(RESULT_OK, new Intent().putExtra("IS_LOGIN", String.valueOf(isLogin)));
		} else if (openCategories) {
			if (isLogin) {
				// Only a real log-in starts the product sync; the guest path skips it.
				startService(new Intent(this, ProductSyncService.class));
			}
			Intent intent = new Intent(this, CategoriesListActivity.class);
			// CLEAR_TOP brings back a categories screen that is already in the back stack and
			// closes the screens above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		// Every path ends by closing this screen.
		finish();
	}

	/** Keeps the customer's details; they are read by the other screens and the services. */
	private void saveCustomer(CustomerLoginDO customer) {
		MasafiPreferences.saveIsLoggedIn(this, true);
		MasafiPreferences.saveIsLoggedOut(this, false);
		MasafiPreferences.saveIsEnteredDash(this, true);
		MasafiPreferences.saveIsLanguageSelected(this, true);
		MasafiPreferences.saveLoginUserName(this, userName);
		MasafiPreferences.savePassword(this, password);
		MasafiPreferences.saveCustomerSiteId(this, customer.CustomerSiteId);
		MasafiPreferences.saveCustomerId(this, customer.CustomerId);
		// Falls back to the site name when the customer name is null or empty.
		MasafiPreferences.saveUserName(this, customer.CustomerName != null && !customer.CustomerName.equals("")
				? customer.CustomerName : customer.SiteName);
		MasafiPreferences.saveSiteName(this, customer.SiteName);
		MasafiPreferences.saveMobileNo(this, customer.MOBILENO1);
		MasafiPreferences.saveCUSTPRICECLASS(this, customer.CUSTPRICECLASS);
		MasafiPreferences.saveSalesman(this, customer.Salesman);
		MasafiPreferences.saveAddress1(this, customer.Address1);
		MasafiPreferences.saveAddress2(this, customer.Address2);
		MasafiPreferences.saveAddress3(this, customer.Address3);
		MasafiPreferences.saveAddress4(this, customer.Address4);
		MasafiPreferences.saveCity(this, customer.City);
		MasafiPreferences.saveLandMarkId(this, customer.LandmarkId);
		// The server's dates are yyyy-MM-dd; My Account shows and reads them as dd/MM/yyyy.
		MasafiPreferences.saveDOB(this, CalendarUtils.parseDate("yyyy-MM-dd", "dd/MM/yyyy", customer.DOB));
		MasafiPreferences.saveAnniversaryDate(this, CalendarUtils.parseDate("yyyy-MM-dd", "dd/MM/yyyy", customer.AnniversaryDate));
		MasafiPreferences.saveProfileImagePath(this, customer.ImagePath);
		MasafiPreferences.saveCustomerVisits(this, customer.VisitDay);
		// The same address is saved for billing and shipping: parts A1, A2 and A3 with city C give
		// "A1, A2, A3, C".
		String address = customer.Address1 + ", " + customer.Address2 + ", " + customer.Address3 + ", " + customer.City;
		MasafiPreferences.saveBillingAdd(this, address);
		MasafiPreferences.saveShippingAdd(this, address);
		ShoppingCartBusinessLayer shoppingCartBL = new ShoppingCartBusinessLayer(this);
		// Looks the area up on the device to find its emirate.
		LandmarkDO landmark = shoppingCartBL.getSelectArea(customer.LandmarkId);
		// The area name, location id and location name are saved only when the returned landmark
		// has an id.
		if (landmark.LandmarkId != null) {
			MasafiPreferences.saveAreaName(this, landmark.LandmarkName);
			MasafiPreferences.saveLocationId(this, landmark.LOCATIONID);
			MasafiPreferences.saveLocationName(this, shoppingCartBL.getLocationName(landmark.LOCATIONID));
		}
		// A guest's cart becomes the customer's cart.
		shoppingCartBL.updateShoppingCartForGuest("");
		// For a log-in, a caller gets IS_LOGIN "true"; otherwise sync starts and the categories
		// screen opens.
		finishLogin(true, true);
	}

	@Override
	public void dataRetreived(Response data) {
		// Every answer hides the loader first, including answers such as the salesman lookup that
		// show nothing.
		hideLoader();
		if (data.method == ServiceMethods.WS_CHECK_CUSTOMER_LOGIN) {
			// Success needs both a list and the code Success, and the first customer in the list
			// is used.
			if (data.data instanceof Vector<?> && data.messageCode.equalsIgnoreCase("Success")) {
				saveCustomer((CustomerLoginDO) ((Vector<?>) data.data).get(0));
			} else {
				showAlertDialog("Alert!", data.data instanceof String ? (String) data.data : "Invalid e-mail or password.", "Ok", "", "");
			}
		} else if (data.method == ServiceMethods.WS_CUSTOMER_LOGINWITH_SOCIALMEDIA) {
			if (data.data instanceof CustomerLoginDO && data.messageCode.equalsIgnoreCase("Success")) {
				// A social log-in has no password, so the e-mail from the answer is stored as the
				// login name.
				userName = ((CustomerLoginDO) data.data).EMAIL;
				password = "";
				saveCustomer((CustomerLoginDO) data.data);
			} else {
				// No customer has this Facebook account yet: it is linked by registering.
				showPanel(llRegisterPanel, "Register");
				showAlertDialog("Alert!", "Please register to link your Facebook account.", "Ok", "", "");
			}
		} else if (data.method == ServiceMethods.WS_CUSTOMER_REGISTRATION) {
			if (data.data instanceof Vector<?> && data.messageCode.equalsIgnoreCase("Success")) {
				// A successful registration logs straight in with the credentials set in register.
				checkLogin(userName, password);
			} else {
				showAlertDialog("Alert!", data.data instanceof String ? (String) data.data : "Registration failed.", "Ok", "", "");
			}
		} else if (data.method == ServiceMethods.WS_VERIFY_CUSTOMER) {
			if (data.data instanceof Vector<?> && data.messageCode.equalsIgnoreCase("Success")) {
				CustomerLoginDO customer = (CustomerLoginDO) ((Vector<?>) data.data).get(0);
				// Kept for the create-login request; the found e-mail is prefilled and the login
				// fields are revealed.
				verifiedSite = customer.CustomerSiteId;
				etVerifyEmail.setText(customer.EMAIL);
				llVerifyLogin.setVisibility(View.VISIBLE);
			} else {
				showAlertDialog("Alert!", data.data instanceof String ? (String) data.data : "Customer not found.", "Ok", "", "");
			}
		} else if (data.method == ServiceMethods.WS_UPDATE_CUSTOMER_LOGIN_DETAILS) {
			if (data.messageCode.equalsIgnoreCase("Success")) {
				// A created login is checked with the e-mail and password entered in the verify
				// panel.
				checkLogin(userName, password);
			} else {
				showAlertDialog("Alert!", data.data instanceof String ? (String) data.data : "Unable to create login.", "Ok", "", "");
			}
		} else if (data.method == ServiceMethods.WS_FORGOT_PASSWORD_FOR_WEB) {
			// The forgot-password answer is shown as it is; data that is not a String shows the
			// no-internet text.
			showAlertDialog("Alert!", data.data instanceof String ? (String) data.data
					: getString(R.string.no_internet), "Ok", "", "");
		} else if (data.method == ServiceMethods.WS_GET_CEP_ALL_LOCATION) {
			// Falls back to the locations stored on the device when the server returns no list.
			showEmirates(data.data instanceof Vector<?> ? (Vector<LocationDO>) data.data
					: new ShoppingCartBusinessLayer(this).getAllLocation());
		} else if (data.method == ServiceMethods.WS_GET_LANDMARK_BY_LOCATION) {
			if (data.data instanceof Vector<?>) {
				showAreas((Vector<LandmarkDO>) data.data);
			} else {
				showAlertDialog("Alert!", "No area found.", "Ok", "", "");
			}
		} else if (data.method == ServiceMethods.WS_GET_SALESMAN_LANDMARK_BY_LANDMARKID) {
			if (data.data instanceof Vector<?>) {
				// The first salesman for the area is used; without a list, salesman stays empty.
				salesman = ((Vector<SalesmanLandmarkDO>) data.data).get(0).SALESMANCODE;
			}
		}
	}
}

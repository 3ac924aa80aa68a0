package com.gardania.masafi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.view.Display;
import android.view.WindowManager;

import com.gardania.masafi.activities.R;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class MasafiPreferences {

	// Shared preferences instance used by all accessors.
	private static SharedPreferences preferences;

	/**
	 * Save the city name of customer selected from Loaction
	 * 
	 * @param context
	 * @param LocationName
	 */
	public static void saveLocationName(Context context, String LocationName) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("LocationName", LocationName);
		myPrefEditor.commit();
	}

	/**
	 * Get the city name of customer selected from Location
	 * 
	 * @param context
	 * @return
	 */
	public static String getLocationName(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("LocationName",
				context.getString(R.string.welcome_guest));
	}

	/**
	 * Save the visit day of customer
	 * 
	 * @param context
	 * @param visitDay
	 */
	public static void saveCustomerVisits(Context context, String visitDay) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("VisitDay", visitDay);
		myPrefEditor.commit();
	}

	/**
	 * Get the visit day of customer
	 * 
	 * @param context
	 * @return
	 */
	public static String getCustomerVisits(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("VisitDay",
				context.getString(R.string.welcome_guest));
	}

	/**
	 * Save the city Id of customer selected from Loaction
	 * 
	 * @param context
	 * @param LocationId
	 */
	public static void saveLocationId(Context context, String LocationId) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("LocationId", LocationId);
		myPrefEditor.commit();
	}

	/**
	 * Get the city Id of customer selected from Location
	 * 
	 * @param context
	 * @return
	 */
	public static String getLocationId(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("LocationId",
				context.getString(R.string.welcome_guest));
	}

	/**
	 * Save the Area name of customer selected from Loaction
	 * 
	 * @param context
	 * @param LocationName
	 */
	public static void saveAreaName(Context context, String LocationName) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("AreaName", LocationName);
		myPrefEditor.commit();
	}

	/**
	 * Get the Areaname of customer selected from Location
	 * 
	 * @param context
	 * @return
	 */
	public static String getAreaName(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("AreaName",
				context.getString(R.string.welcome_guest));
	}

	/**
	 * Save the user Name of customer
	 * 
	 * @param context
	 * @param userName
	 */
	public static void saveUserName(Context context, String userName) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("UserName", userName);
		myPrefEditor.commit();
	}

	/**
	 * Get the User name of customer from preferences
	 * 
	 * @param context
	 * @return
	 */
	public static String getuserName(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("UserName",
				context.getString(R.string.welcome_guest));
	}

	/**
	 * Save the User ResponseId
	 * 
	 * @param context
	 * @param loginUserName
	 */
	public static void saveResponseId(Context context, String loginUserName) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("ResponseId", loginUserName);
		myPrefEditor.commit();
	}

	/**
	 * Get the ResponseId
	 * 
	 * @param context
	 * @return
	 */
	public static String getResponseId(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("ResponseId", "");
	}

	/**
	 * Save the Login user name of customer for login functionality
	 * 
	 * @param context
	 * @param loginUserName
	 */
	public static void saveLoginUserName(Context context, String loginUserName) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("LoginUserName", loginUserName);
		myPrefEditor.commit();
	}

	/**
	 * Get the Login user name of customer from preferences
	 * 
	 * @param context
	 * @return
	 */
	public static String getLoginUserName(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("LoginUserName", "");
	}

	/**
	 * Save the mobileNo of customer
	 * 
	 * @param context
	 * @param mobileNo
	 */
	public static void saveMobileNo(Context context, String mobileNo) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("mobileNo", mobileNo);
		myPrefEditor.commit();
	}

	/**
	 * Get the mobileNo of customer from preferences
	 * 
	 * @param context
	 * @return
	 */
	public static String getMobileNo(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("mobileNo", "");
	}

	/**
	 * Save the DOB of customer
	 * 
	 * @param context
	 * @param dob
	 */
	public static void saveDOB(Context context, String dob) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("DOB", dob);
		myPrefEditor.commit();
	}

	/**
	 * Get the DOB of customer from preferences
	 * 
	 * @param context
	 * @return
	 */
	public static String getDOB(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("DOB", "");
	}

	/**
	 * Save the anniversarydate of customer
	 * 
	 * @param context
	 * @param anniversarydate
	 */
	public static void saveAnniversaryDate(Context context,
			String anniversarydate) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("AnniversaryDate", anniversarydate);
		myPrefEditor.commit();
	}

	/**
	 * Get the anniversarydate of customer from preferences
	 * 
	 * @param context
	 * @return
	 */
	public static String getAnniversaryDate(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("AnniversaryDate", "");
	}

	
	/**
	 * Save the list view selected position of Location
	 * 
	 * @param context
	 * @param position
	 */
	public static void saveListSelectedPosition(Context context,
			int position) {
		preferences = context.getSharedPreferences(
				"masafiPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putInt("position", position);
		myPrefEditor.commit();
	}

	/**
	 * Get the list view selected position of Location
	 * 
	 * @param context
	 * @return
	 */
	public static int getListSelectedPosition(Context context) {
		preferences = context.getSharedPreferences(
				"masafiPreference", Context.MODE_PRIVATE);
		return preferences.getInt("position", 0);

	}

	/**
	 * Save the Status of customer
	 * 
	 * @param context
	 * @param position
	 */
	public static void saveStatus(Context context, int position) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putInt("status1", position);
		myPrefEditor.commit();
	}

	/**
	 * Get the Status of customer
	 * 
	 * @param context
	 * @return
	 */
	public static int getStatus(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getInt("status1", 1);

	}

	/**
	 * Save the Profile image path of customer
	 * 
	 * @param context
	 * @param profileimagepath
	 */
	public static void saveProfileImagePath(Context context,
			String profileimagepath) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("profileimagepath", profileimagepath);
		myPrefEditor.commit();
	}

	/**
	 * Get the Profile image path of customer
	 * 
	 * @param context
	 * @return
	 */
	public static String getProfileImagePath(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("profileimagepath", "");
	}

	/**
	 * is save the Password of customer for login functionality, as a salted PBKDF2 hash
	 * ("salt:hash" in Base64) so the preferences file never holds the password itself; an empty
	 * password is kept empty
	 * 
	 * @param context
	 * @param password
	 */
	public static void savePassword(Context context, String password) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("Password", password.length() == 0 ? "" : hashPassword(password));
		myPrefEditor.commit();
	}

	private static String hashPassword(String password) {
		try {
			byte[] salt = new byte[16];
			new SecureRandom().nextBytes(salt);
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(
					new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
			return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			return "";
		}
	}

	/**
	 * Get the hash of the customer's Password from preferences
	 * 
	 * @param context
	 * @return
	 */
	public static String getPassword(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("Password", "");
	}

	/**
	 * Save the CustomerSiteId of customer
	 * 
	 * @param context
	 * @param customerSiteId
	 */
	public static void saveCustomerSiteId(Context context,
			String customerSiteId) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("customerSiteId", customerSiteId);
		myPrefEditor.commit();
	}

	/**
	 * Get the customerSiteId of customer from preferences
	 * 
	 * @param context
	 * @return
	 */
	public static String getCustomerSiteId(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("customerSiteId", "");
	}

	/**
	 * Save the CustomerId of login customer
	 * 
	 * @param context
	 * @param customerId
	 */
	public static void saveCustomerId(Context context, String customerId) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("customerID", customerId);
		myPrefEditor.commit();
	}

	/**
	 * Get the Customer id of customer from preferences
	 * 
	 * @param context
	 * @return
	 */
	public static String getCustomerId(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("customerID", "");
	}

	/**
	 * Save the ReceiptId of login customer
	 * 
	 * @param context
	 * @param receiptId
	 */
	public static void saveReceiptId(Context context, String receiptId) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("receiptID", receiptId);
		myPrefEditor.commit();
	}

	/**
	 * Get the Receipt id of customer from preferences
	 * 
	 * @param context
	 * @return
	 */
	public static String getReceiptId(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("receiptID", "");
	}

	/**
	 * Save whether Language is selected or not in preferences
	 * 
	 * @param context
	 * @param firsttime
	 */
	public static void saveIsLanguageSelected(Context context,
			boolean firsttime) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putBoolean("firstTime", firsttime);
		myPrefEditor.commit();
	}

	/**
	 * check Language is selected or not from preferences
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getIsLanguageSelected(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getBoolean("firstTime", false);
	}

	/**
	 * Save whether customer is logged in or not
	 * 
	 * @param context
	 * @param logged
	 */

	public static void saveIsLoggedIn(Context context, boolean logged) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putBoolean("LoggedIn", logged);
		myPrefEditor.commit();
	}

	/**
	 * check customer logged in or not
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getIsLoggedIn(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getBoolean("LoggedIn", false);
	}

	/**
	 * Save the SelectedWaterQuantity of login customer
	 * 
	 * @param context
	 * @param selectedWaterQuantity
	 */
	public static void saveWaterQuantity(Context context,
			String selectedWaterQuantity) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("selectedWaterQuantity", selectedWaterQuantity);
		myPrefEditor.commit();
	}

	/**
	 * Get the water quantity of customer from preferences
	 * 
	 * @param context
	 * @return
	 */
	public static String getWaterQuantity(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("selectedWaterQuantity", "");
	}

	/**
	 * get notification time
	 * 
	 * @param context
	 * @return
	 */
	public static int getNotificationPeriod(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getInt("notificationTime", 0);
	}

	/**
	 * set notification time
	 * 
	 * @param context
	 * @param notificationTime
	 */
	public static void saveNotificationPeriod(Context context,
			int notificationTime) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putInt("notificationTime", notificationTime);
		myPrefEditor.commit();
	}

	/**
	 * get number of glass per day
	 * 
	 * @param context
	 * @return
	 */
	public static int getNoOfGlass(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getInt("noOfGlass", 0);
	}

	/**
	 * set number of glass per day
	 * 
	 * @param context
	 * @param noOfGlass
	 */
	public static void saveNoOfGlass(Context context, int noOfGlass) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putInt("noOfGlass", noOfGlass);
		myPrefEditor.commit();
	}

	/**
	 * set water in take capacity of customer
	 * 
	 * @param context
	 * @param waterInTakeCapacity
	 */
	public static void saveWaterInTakeCapacity(Context context,
			String waterInTakeCapacity) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("waterInTakeCapacity", waterInTakeCapacity);
		myPrefEditor.commit();
	}

	/**
	 * get water In take capacity of customer from preferences
	 * 
	 * @param context
	 * @return
	 */
	public static String getWaterInTakeCapacity(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("waterInTakeCapacity", "");
	}

	/**
	 * set Water consumption of customer.
	 * 
	 * @param context
	 * @param WaterConsumption
	 */
	public static void saveWaterConsumption(Context context,
			String WaterConsumption) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("WaterConsumption", WaterConsumption);
		myPrefEditor.commit();
	}

	/**
	 * get water consumption data
	 * 
	 * @param context
	 * @return
	 */
	public static String getWaterConsumption(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("WaterConsumption", "0.0");
	}

	/**
	 * set the chosen or selected menu item
	 * 
	 * @param context
	 * @param chosenMenuItem
	 */
	public static void saveChosenMenuItem(Context context, int chosenMenuItem) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putInt("chosenMenuItem", chosenMenuItem);
		myPrefEditor.commit();
	}

	/**
	 * get the last selected menu item
	 * 
	 * @param context
	 * @return
	 */
	public static int getChoosenMenuItem(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getInt("chosenMenuItem", 0);
	}

	/**
	 * To save LastSyncDateAllItems value in shared preference
	 * 
	 * @param context
	 * @param lastSyncDate
	 */
	public static void saveLastSyncDateAllItems(final Context context,
			final String lastSyncDate) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("LastSyncDate", lastSyncDate);
		myPrefEditor.commit();
	}

	/**
	 * To get LastSyncDateAllItems value from shared preference
	 * 
	 * @param context
	 * @return
	 */
	public static String getLastSyncDateAllItems(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("LastSyncDate", "");

	}

	/**
	 * To save LastSyncDateAllLocation value in shared preference
	 * 
	 * @param context
	 * @param lastSyncDateAllLocation
	 */
	public static void saveLastSyncDateAllLocation(final Context context,
			final String lastSyncDateAllLocation) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("LastSyncDateAllLocation",
				lastSyncDateAllLocation);
		myPrefEditor.commit();
	}

	/**
	 * To get LastSyncDateAllLocation value from shared preference
	 * 
	 * @param context
	 * @return
	 */
	public static String getLastSyncDateAllLocation(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("LastSyncDateAllLocation", "");

	}

	/**
	 * To save LastSyncDateAllHydration value in shared preference
	 * 
	 * @param context
	 * @param lastSyncDateAllLocation
	 */
	public static void saveLastSyncDateAllHydration(final Context context,
			final String lastSyncDateAllLocation) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("LastSyncDateAllHydration",
				lastSyncDateAllLocation);
		myPrefEditor.commit();
	}

	/**
	 * To get LastSyncDateAllHydration value from shared preference
	 * 
	 * @param context
	 * @return
	 */
	public static String getLastSyncDateAllHydration(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("LastSyncDateAllHydration", "");

	}

	/**
	 * To save LastSyncDateAllRecurringOrders value in shared preference
	 * 
	 * @param context
	 * @param lastSyncDateAllLocation
	 */
	public static void saveLastSyncDateAllRecurringOrders(final Context context,
			final String lastSyncDateAllLocation) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("LastSyncDateAllRecurringOrders",
				lastSyncDateAllLocation);
		myPrefEditor.commit();
	}

	/**
	 * To get LastSyncDateAllRecurringOrders value from shared preference
	 * 
	 * @param context
	 * @return
	 */
	public static String getLastSyncDateAllRecurringOrders(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("LastSyncDateAllRecurringOrders", "");

	}

	/*
	 * @param Context Purpose: This Function saves the shipping address
	 */
	public static void saveShippingAdd(Context context, String shipingAdd) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("shipingAdd", shipingAdd);
		myPrefEditor.commit();
	}

	/*
	 * @param Context Purpose: This Function saves Address1, Address2, Address3,
	 * Address4, City, LandMarkId field
	 */
	public static void saveAddress1(Context context, String Add) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("Address1", Add);
		myPrefEditor.commit();
	}

	public static void saveAddress2(Context context, String Add) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("Address2", Add);
		myPrefEditor.commit();
	}

	public static void saveAddress3(Context context, String Add) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("Address3", Add);
		myPrefEditor.commit();
	}

	public static void saveAddress4(Context context, String Add) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("Address4", Add);
		myPrefEditor.commit();
	}

	public static void saveCity(Context context, String city) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("City", city);
		myPrefEditor.commit();
	}

	public static void saveLandMarkId(Context context, String id) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("LandMarkd", id);
		myPrefEditor.commit();
	}

	/**
	 * To save LastSyncDateAllReciepe value in shared preference
	 * 
	 * @param context
	 * @param lastSyncDateAllReciepe
	 */
	public static void saveLastSyncDateAllReciepe(final Context context,
			final String lastSyncDateAllReciepe) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("lastSyncDateAllReciepe", lastSyncDateAllReciepe);
		myPrefEditor.commit();
	}

	/**
	 * To get LastSyncDateAllReciepe value from shared preference
	 * 
	 * @param context
	 * @return
	 */
	public static String getLastSyncDateAllReciepe(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("lastSyncDateAllReciepe", "");

	}

	/*
	 * @param Context Purpose: This Function Return the shipping address
	 */
	public static String getShippingAdd(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("shipingAdd", "");
	}

	/*
	 * @param Context Purpose: This Function Return the Address1, Address2,
	 * Address3, Address4, City, LandMarkId field
	 */
	public static String getAddress1(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("Address1", "");
	}

	public static String getAddress2(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("Address2", "");
	}

	public static String getAddress3(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("Address3", "");
	}

	public static String getAddress4(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("Address4", "");
	}

	public static String getCity(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("City", "");
	}

	public static String getLandMarkId(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("LandMarkd", "");
	}

	/**
	 * To save BillingAdd value in shared preference
	 */

	public static void saveBillingAdd(Context context, String billingAdd) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("billingAdd", billingAdd);
		myPrefEditor.commit();
	}

	
	public static void saveCUSTPRICECLASS(Context context, String id) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("custpriceclass", id);
		myPrefEditor.commit();
	}

	public static String getCUSTPRICECLASS(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("custpriceclass", "");
	}

	
	/**
	 * To get BillingAdd value from shared preference
	 */
	public static String getBillingAdd(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("billingAdd", "");
	}

	/**
	 * To save Site Name in shared preference
	 * 
	 * @param context
	 * @param billingAdd
	 *            site name
	 */

	public static void saveSiteName(Context context, String billingAdd) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("sitename", billingAdd);
		myPrefEditor.commit();
	}

	/**
	 * To get Site Name from shared preference
	 * 
	 * @param context
	 * @return
	 */
	public static String getSiteName(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("sitename", "");
	}

	/**
	 * To save salesman value in shared preference
	 * 
	 * @param context
	 * @param Salesman
	 */
	public static void saveSalesman(Context context, String Salesman) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("Salesman", Salesman);
		myPrefEditor.commit();
	}

	/**
	 * To get salesman value from shared preference
	 * 
	 * @param context
	 * @return
	 */
	public static String getSalesman(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("Salesman",
				context.getString(R.string.welcome_guest));
	}

	// SelectedProduct index
	public static int getSelectedProductIndex(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getInt("SelectedProductIndex", 0);

	}

	/**
	 * To save selected ProductIndex value in shared preference
	 * 
	 * @param context
	 * @param SelectedProductIndex
	 */
	public static void saveSelectedProductIndex(Context context,
			int SelectedProductIndex) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putInt("SelectedProductIndex", SelectedProductIndex);
		myPrefEditor.commit();
	}

	/**
	 * To get the value of notification status from shared preference
	 * 
	 * @param context
	 *            Context
	 * @return boolean NotificationStatus
	 */
	public static boolean getNotificationStatus(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getBoolean("NotificationStatus", true);
	}

	/**
	 * To save Notification Status in shared preference
	 * 
	 * @param context
	 *            Context
	 * @param NotificationStatus
	 */
	public static void saveNotificationStatus(Context context,
			Boolean NotificationStatus) {

		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putBoolean("NotificationStatus", NotificationStatus);
		myPrefEditor.commit();
	}

	/**
	 * To save EmployeeId value in shared preference
	 * 
	 * @param context
	 *            Context
	 * @param EmployeeId
	 */
	public static void saveEmployeeId(Context context, String EmployeeId) {

		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("EmployeeId", EmployeeId);
		myPrefEditor.commit();
	}

	/**
	 * To get the value of EmployeeId from shared preference
	 * 
	 * @param context
	 *            Context
	 * @return EmployeeId
	 */
	public static String getEmployeeId(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("EmployeeId", "");
	}

	/**
	 * To save Order History Status in shared preference
	 * 
	 * @param context
	 *            Context
	 * @param OrderHistory
	 */
	public static void saveOrderHistory(Context context, Boolean OrderHistory) {

		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putBoolean("OrderHistory", OrderHistory);
		myPrefEditor.commit();
	}

	/**
	 * To get the value of Order History Status from shared preference
	 * 
	 * @param context
	 *            Context
	 * @return boolean OrderHistory
	 */
	public static boolean getOrderHistory(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);

		return preferences.getBoolean("OrderHistory", true);
	}

	/**
	 * Save the entered-dash flag.
	 * 
	 * @param context
	 * @param firsttime
	 */
	public static void saveIsEnteredDash(Context context, boolean firsttime) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putBoolean("enteredDash", firsttime);
		myPrefEditor.commit();
	}

	/**
	 * Get the entered-dash flag.
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getIsEnteredDash(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getBoolean("enteredDash", false);
	}

	public static void saveSelectedLanguge(Context context, String lang) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("selectedLanguge", lang);
		myPrefEditor.commit();
	}

	public static String getSelectedLanguge(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("selectedLanguge", "");
	}

	/*
	 * @param Context Purpose: This Function saves Device ID
	 */
	public static void saveDeviceId(Context context, String deviceId) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("device_id", deviceId);
		myPrefEditor.commit();
	}

	/*
	 * @param Context Purpose: This Function Return Device ID
	 */
	public static String getDeviceId(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("device_id", "");
	}

	/*
	 * @param Context Purpose: This Function saves GCM Key
	 */
	public static void saveGCMKey(Context context, String GCMKey) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("gcm_key", GCMKey);
		myPrefEditor.commit();
	}

	/*
	 * @param Context Purpose: This Function Get GCM Key
	 */
	public static String getGCMKey(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("gcm_key", "");
	}

	/*
	 * @param Context Purpose: This Function saves the Count for Notification
	 */
	public static void saveNotificationCount(Context context, int count) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putInt("notification_count", count);
		myPrefEditor.commit();
	}

	/*
	 * @param Context Purpose: This Function Get the Count for Notification
	 */
	public static int getNotificationPending(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getInt("notification_count", 0);
	}

	/*
	 * @param Context Purpose: This Function saves the Application Version
	 */
	public static void saveAppVersion(Context context, int appVersion) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putInt("app_version", appVersion);
		myPrefEditor.commit();
	}

	/*
	 * @param Context Purpose: This Function Get the Application Version
	 */
	public static int getAppVersion(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getInt("app_version", 0);
	}

	/**
	 * save the recipe Id of a recipe for which customer did a like
	 * 
	 * @param context
	 * @param count
	 */
	public static void saveRecipeIdAfterLike(Context context, String count) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("Recipe_Id", count);
		myPrefEditor.commit();
	}

	/**
	 * get the recipe Id of a recipe for which customer did a like
	 * 
	 * @param context
	 * @return
	 */
	public static String getRecipeIdAfterLike(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("Recipe_Id", "");
	}

	/**
	 * save the like count of a recipe for which customer did a like
	 * 
	 * @param context
	 * @param count
	 */
	public static void saveLikeNo(Context context, String count) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("Like_count", count);
		myPrefEditor.commit();
	}

	/**
	 * get the like count of a recipe for which customer did a like
	 * 
	 * @param context
	 * @return
	 */
	public static String getLikeNo(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("Like_count", "");
	}

	/**
	 * save the position of a recipe for which customer did a like
	 * 
	 * @param context
	 * @param count
	 */
	public static void saveRecipePosition(Context context, int count) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putInt("Recipe_Position", count);
		myPrefEditor.commit();
	}

	/**
	 * get the position of reciepe for which customer did a like
	 * 
	 * @param context
	 * @return
	 */
	public static int getRecipePosition(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getInt("Recipe_Position", 0);
	}

	/**
	 * save whether user likes the recipe or not
	 * 
	 * @param context
	 * @param status
	 */
	public static void SaveLiked(final Context context, String status) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("Is_Like", status);
		myPrefEditor.commit();
	}

	/**
	 * get whether user likes the recipe or not
	 * 
	 * @param context
	 * @return
	 */
	public static String getLiked(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("Is_Like", "false");
	}

	/**
	 * save the comments count of a recipe
	 * 
	 * @param context
	 * @param count
	 */
	public static void SaveCommentsCount(final Context context, String count) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("Comment_count", count);
		myPrefEditor.commit();
	}

	/**
	 * get the comments count of a recipe
	 * 
	 * @param context
	 * @return
	 */
	public static String getCommentsCount(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("Comment_count", "0");
	}

	/**
	 * save the comment of a recipe
	 * 
	 * @param context
	 * @param save
	 */
	public static void SaveComments(final Context context, String save) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("Comment_save", save);
		myPrefEditor.commit();
	}

	/**
	 * get the comments of a recipe
	 * 
	 * @param context
	 * @return
	 */
	public static String getComments(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("Comment_save", "false");
	}

	/**
	 * save whether the recipe has been liked or not.Like means like(true) or
	 * unlike(false)
	 * 
	 * @param context
	 * @param status
	 */
	public static void SaveLikeStatus(final Context context, String status) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("Like_Status", status);
		myPrefEditor.commit();
	}

	/**
	 * get whether the recipe has been liked or not.Like means like(true) or
	 * unlike(false)
	 * 
	 * @param context
	 */
	public static String getLikeStatus(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("Like_Status", "false");
	}

	/**
	 * save Icash Amount
	 * 
	 * @param context
	 * @param amount
	 */
	public static void saveIcashAmount(Context context, String amount) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("Icash_Amount", amount);
		myPrefEditor.commit();
	}

	/**
	 * get Icash Amount
	 * 
	 * @param context
	 * @return
	 */
	public static String getIcashAmount(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("Icash_Amount", "");
	}

	/*
	 * @param Context Purpose: This Function saves whether sqlite file is
	 * deleted or not
	 */
	public static void saveSQLiteFileStatus(Context context, Boolean status) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putBoolean("status", status);
		myPrefEditor.commit();
	}

	public static boolean isSQLiteFileDeleted(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getBoolean("status", false);
	}

	public static void saveIsLoggedOut(Context context, boolean logged) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putBoolean("LoggedOut", logged);
		myPrefEditor.commit();
	}

	/**
	 * check customer logged out successfully or not
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getIsLoggedOut(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getBoolean("LoggedOut", false);
	}

	/*
	 * @param Context Purpose: This Function saves the video id
	 */
	public static void saveVideoID(Context context, String ID) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("VIDEOID", ID);
		myPrefEditor.commit();
	}

	/*
	 * @param Context Purpose: This Function Get the video id
	 */
	public static String getVideoId(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("VIDEOID", "");
	}

	public static void saveDeviceDisplayHeight(Context context, int ht) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putInt("DEVICEDISPLAYHEIGHT", ht);
		myPrefEditor.commit();
	}

	/**
	 * get the device display height
	 * 
	 * @param context
	 * @return
	 */
	public static int getDeviceDisplayHeight(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return preferences.getInt("DEVICEDISPLAYHEIGHT", display.getHeight());
	}

	public static void saveDeviceDisplayWidth(Context context, int wd) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putInt("DEVICEDISPLAYWIDTH", wd);
		myPrefEditor.commit();
	}
	
	
	public static int getDeviceDisplayWidth(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return preferences.getInt("DEVICEDISPLAYWIDTH", display.getWidth());
	}

	/**
	 * get RESPONSE CODE
	 * 
	 * @param context
	 * @return
	 */
	public static String getRESPONSECODE(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("RESPONSE_CODE", "0");
	}

	/**
	 * Save the First city name of customer selected from Loaction
	 * 
	 * @param context
	 * @param LocationName
	 */
	public static void saveFirstLocationName(Context context, String LocationName) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("FirstLocationName", LocationName);
		myPrefEditor.commit();
	}

	/**
	 * Save the First city Id of customer selected from Loaction
	 * 
	 * @param context
	 * @param LocationId
	 */
	public static void saveFirstLocationId(Context context, String LocationId) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("FirstLocationId", LocationId);
		myPrefEditor.commit();
	}
	
	/**
	 * Get the first city name of customer selected from Location
	 * 
	 * @param context
	 * @return
	 */
	public static String getFirstLocationName(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("FirstLocationName",
				context.getString(R.string.welcome_guest));
	}

	/**
	 * Get the First city Id of customer selected from Location
	 * 
	 * @param context
	 * @return
	 */
	public static String getFirstLocationId(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("FirstLocationId",
				context.getString(R.string.welcome_guest));
	}

	public static void saveFromTime(Context context, String LocationId) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("FromTime", LocationId);
		myPrefEditor.commit();
	}

	public static String getFromTime(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("FromTime", "");
	}

	public static void saveToTime(Context context, String LocationId) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("ToTime", LocationId);
		myPrefEditor.commit();
	}

	public static String getToTime(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("ToTime", "");
	}
	
	/**
	 * Save the notification alert
	 * 
	 * @param context
	 * @param NotificationAlert
	 */
	public static void saveNotification(Context context, String NotificationAlert) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myPrefEditor = preferences.edit();
		myPrefEditor.putString("NotificationAlert", NotificationAlert);
		myPrefEditor.commit();
	}

	/**
	 * Get the notification alert
	 * 
	 * @param context
	 * @return
	 */
	public static String getNotification(Context context) {
		preferences = context.getSharedPreferences("masafiPreference",
				Context.MODE_PRIVATE);
		return preferences.getString("NotificationAlert", "");
	}
}

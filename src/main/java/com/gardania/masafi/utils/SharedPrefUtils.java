/*
 * Wraps Android SharedPreferences with static helpers that read, write and delete entries in a
 * named preference file, which is always opened in MODE_PRIVATE. Callers pass the file name on
 * every call, so no state is held here, and each method fetches the SharedPreferences instance
 * afresh. Writes take KeyValue objects whose dataType code, one of the DATA_TYPE constants, picks
 * which typed put method stores the entry. Each write method commits synchronously before
 * returning. The string constants are entry keys shared with the rest of the program.
 */
package com.gardania.masafi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.gardania.masafi.dataobjects.KeyValue;

import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class SharedPrefUtils {

    /**
     * Type codes carried in KeyValue.dataType, which setValue and setValues switch on. Any code
     * other than 101, 102, 103 or 105, DATA_TYPE_STRING included, falls to the default branch and
     * is stored as a String.
     */
    public static final int DATA_TYPE_INT = 101;
    public static final int DATA_TYPE_BOOL = 102;
    public static final int DATA_TYPE_FLOAT = 103;
    public static final int DATA_TYPE_STRING = 104;
    public static final int DATA_TYPE_LONG = 105;

    public final static String APP_PREFERENCE = "app_preference";
    public final static String MOBILE_NUMBER = "mobile_num";
    public final static String COUNTRYCODE = "countrycode";

    public final static String SYNCH_TIME_STAMP = "synch_time_stamp";
    public static final String NEED_SUGGETION_TIME_STAMP = "need_suggetion_time_stamp";
    public static final String CHECK_ANDROID_VERSION_TIME_STAMP = "check_android_version_time_stamp";
    public final static String INSTALL_REFERRER = "install_referrer";


    public final static String REFER_CODE = "ReferCode";
    public final static String SHARE_AMOUNT = "ShareAmount";
    public final static String BALANCE_AMOUNT = "BalanceAmount";
    public final static String AVAILED_AMOUNT = "AvailedAMonut";
    public final static String EARNED_AMOUNT = "EarnedAmount";

    /**
     * An entry is identified by the string value, not the constant name, so IS_INSTALLED reads and
     * writes "is_first_time". Changing any of these strings leaves data already saved under the
     * old key unreachable.
     */
    public final static String IS_INSTALLED = "is_first_time";
    public final static String AUTH_KEY = "auth_key";
    public final static String USER_ID = "user_id";
    public static final String DEVICE_DISPLAY_HEIGHT = "device_display_height";
    public static final String DEVICE_DISPLAY_WIDTH = "device_display_width";
    public static final String APP_IN_BACKGROUND_TIME_STAMP = "app_in_background";

    public final static String HOME_TAG_ID = "home_tagged_address_id";
    public final static String OFFICE_TAG_ID = "office_tagged_address_id";

    public final static String TRACKING_NUMBER = "tracking_num";

    public final static String IS_TERMS_N_CONDITIONS_ACCEPT = "terms_conditions";

    public final static String CONTACT_NAME1 = "contactName1";
    public final static String CONTACT_NUMBER1 = "contactNumber1";
    public final static String CONTACT_NAME2 = "contactName2";
    public final static String CONTACT_NUMBER2 = "contactNumber2";

    public final static String IS_PAYMENT_SUCCESS = "is_payment_success";

    public final static String GenieSpecialOffer = "GenieSpecialOffer";
    public final static String MeruSpecialOffer = "MeruSpecialOffer";

    public final static String LAST_MOVED_LAT_LANG = "user_moved_last_lat_lang";
    public final static String IS_ALERT_MESSAGES_SEEN = "is_user_alert_messages_seen";
    public final static String IS_DEVICE_LOCKED = "is_device_locked";
    public final static String IS_SHOWN_UPGRAGE_DIALOG = "is_shown_upgrade_dailog";
    public final static String USERNAME = "username";
    public final static String PASSWORD = "password";
    public final static String ISREMEMBER = "isRemember";
    public static final String NAME = "name";
    public static final String EMAIL = "email";


    public final static String FACEBOOK_ID = "facebook_id";

    public static final String LASTBOOKING_BRAND = "last_booking_brand";
    public static final String LAST_SERVICE_KEY_FOR_BOOKMERU = "last_service_key";
    public static final String LAST_SERVICE_METHOD = "last_service_method";
    public static final String LAST_SERVICE_PARAM = "last_service_param";
    public static final String SHOW_POPUP_AT_WHEN_FIRST = "pop_first_when";

    public static final String COUNT_SHOWING_HELP_SCREEN = "count_showing_help_screen";
    public static final String COUNT_SHOWING_AIRPORT_KERB_HELP_SCREEN = "count_showing_kerb_pickups_help_screen";
    public static final String COUNT_SHOWING_BOOK_LATER_HELP_SCREEN = "count_showing_book_later_help_screen";
    public static final String COUNT_SHOWING_CASHBACK_POPUP = "count_showing_cashback_popup";


    public static final String LOGIN_CREDENTIALS = "login_cred";


    public final static String CITRUS_TERMS_N_CONDITIONS_URL = "citrus_terms_n_condiitons";
    public final static String CITRUS_EMAIL = "citrus_email";
    public final static String CITRUS_PERMANENT_TOKEN = "citrus_permanent_token";
    public final static String CITRUS_REFRESH_TOKEN = "citrus_refresh_token";
    public final static String CITRUS_EXPIRY = "expiry";
    public final static String IS_BOOKING_RQUEST_SENT = "is_booking_request_sent";
    public final static String IS_RATE_GIVEN = "is_rate_given";


    public final static String EMERGENCY_ID="emergency_id";
    public final static String INSTA_PAY_DIALOG_COUNT="insta_pay_dialog_count";


    public final static String IS_LOGGEDIN = "isLoggedIn";


    public static final String DATABASE_PATH = "DATABASE_PATH";

    /*WalletPromotion*/
    public static final String WALLET_PROMO_URL="WalletPromoUrl";
    public static final String SHOW_WALLET_PROMO_COUNT="ShowWalletPromoCount";

    public static final String GOOGLE_AUTH_CODE="google_auth_code";
    public static final String GOOGLE_AUTH_CODE_PERMANENT="google_auth_code_parmanent";
    public static final String GOOGLE_AUTH_CODE_SAVED="google_auth_code_saved";
    public static final String GOOGLE_AUTH_CODE_DATE="google_auth_code_date";

    public static final String WALLET_MSG_1="WalletMsg1";
    public static final String WALLET_MSG_2="WalletMsg2";

    public static final String SHOW_WALLET_PROMO="ShowWalletPromo";
    public static final String WALLET_PROMO_MSG="walletpromo";
    public static final String WALLET_PROMO_OFFER="wallet_promo_offer";

    public static final String SHARE_AND_EARN="ShareAndEarn";

    public static final String WALLET_BALANCE="wallett_balance";

    /**
     * Returns one KeyValue per entry in the file, in the key-set order of getAll, which is not
     * guaranteed. An empty or absent file yields an empty Vector.
     */
    public static Vector<KeyValue> getVales(String preferenceName,Context context){
        SharedPreferences preferences =context.getSharedPreferences(preferenceName,Context.MODE_PRIVATE);
        Map<String,?> keyValues=preferences.getAll();
        Set<String> keys=keyValues.keySet();
        Vector<KeyValue> vKeyValues=new Vector<>();
        for( String key:keys){
            KeyValue keyValue=new KeyValue();
            keyValue.key=key;
            // Reading through getString requires every entry in the file to have been stored as a
            // String. SharedPreferences throws ClassCastException for an int, boolean, float or
            // long entry, such as one written with DATA_TYPE_INT.
            keyValue.value=preferences.getString(key,"");
            vKeyValues.add(keyValue);
        }
        return vKeyValues;
    }

    /**
     * Returns "" when the key is absent, and throws ClassCastException if the key holds a
     * non-String value.
     */
    public static String getKeyValue(Context context, String preferenceName, String key) {

        SharedPreferences preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    /**
     * Returns 0 when the key is absent, so callers cannot tell that apart from a stored 0. The
     * entry must have been stored as an int.
     */
    public static int getKeyVal(Context context, String preferenceName, String key) {

        SharedPreferences preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        return preferences.getInt(key, 0);
    }

    /**
     * Unlike the three-argument overload, a stored empty string is treated like a missing key:
     * with "" saved under the key and defaultValue "91", the result is "91". If defaultValue is
     * null and the key is absent, value is null, "".equalsIgnoreCase(null) is false, and null is
     * returned.
     */
    public static String getKeyValue(Context context, String preferenceName, String key,
                                     String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        String value = preferences.getString(key, defaultValue);
        if ("".equalsIgnoreCase(value)) {
            value = defaultValue;
        }

        return value;
    }

    /**
     * Queues every entry on one Editor and commits once, so the batch is written together. If a
     * parse throws partway through the loop, commit is never reached and none of the batch is
     * saved.
     */
    public static void  setValues(Context context,String preferenceName,
                             Vector<KeyValue> vecKeyValue){
        SharedPreferences preferences=context.getSharedPreferences(preferenceName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor =preferences.edit();
        for(int i=0;i<vecKeyValue.size();i++){
            KeyValue keyValue=vecKeyValue.get(i);
            switch (keyValue.dataType){
                case DATA_TYPE_INT:
                    // Integers come from the int field val, while every other type is taken from
                    // the string field value.
                    editor.putInt(keyValue.key,keyValue.val);
                    break;
                case DATA_TYPE_BOOL:
                    // parseBoolean gives true only for "true" in any letter case; anything else,
                    // null included, stores false.
                    editor.putBoolean(keyValue.key,Boolean
                            .parseBoolean(keyValue.value));
                    break;
                case DATA_TYPE_FLOAT:
                    // parseFloat and parseLong throw NumberFormatException on text such as "" or
                    // "12abc", and parseFloat throws NullPointerException on null. The exception
                    // propagates to the caller.
                    editor.putFloat(keyValue.key,Float
                            .parseFloat(keyValue.value));
                    break;
                case DATA_TYPE_LONG:
                    editor.putLong(keyValue.key,Long
                            .parseLong(keyValue.value));
                    break;


                default:
                    editor.putString(keyValue.key,keyValue.value);
            }
        }
        // commit writes to disk synchronously on the calling thread, and its boolean success
        // result is discarded.
        editor.commit();
    }
    /**
     * Single-entry form of setValues, with the same dataType mapping and the same parse
     * exceptions. It opens and commits its own Editor per call, so writing several keys this way
     * costs one disk write each.
     */
    public static void  setValue(Context context, String preferenceName,
                                  KeyValue keyValue){
        SharedPreferences preferences=context.getSharedPreferences(preferenceName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor =preferences.edit();
        switch (keyValue.dataType){
            case DATA_TYPE_INT:
                editor.putInt(keyValue.key,keyValue.val);
                break;
            case DATA_TYPE_BOOL:
                editor.putBoolean(keyValue.key,Boolean
                        .parseBoolean(keyValue.value));
                break;
            case DATA_TYPE_FLOAT:
                editor.putFloat(keyValue.key,Float
                        .parseFloat(keyValue.value));
                break;
            case DATA_TYPE_LONG:
                editor.putLong(keyValue.key,Long
                        .parseLong(keyValue.value));
                break;

            default:
                editor.putString(keyValue.key,keyValue.value);
        }
        editor.commit();
    }

    /**
     * Removes every key in the named file, not only the keys listed as constants here.
     */
    public static void clearValues(Context context, String preferenceName){
        SharedPreferences preferences = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Removing an absent key removes nothing. A present entry is removed whatever type it was
     * stored with.
     */
    public static void clearValue(Context context, String preferenceName,String key){
        SharedPreferences preferences = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.remove(key);

        editor.commit();
    }
}

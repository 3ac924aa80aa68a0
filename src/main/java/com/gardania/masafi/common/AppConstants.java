package com.gardania.masafi.common;

import android.graphics.Typeface;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.gardania.masafi.dataobjects.LoyaltyCardDO;
import com.gardania.masafi.dataobjects.NewsDetailsDO;
import com.gardania.masafi.dataobjects.ProductDetailDO;
import com.gardania.masafi.dataobjects.RecipesDO;
import com.gardania.masafi.dataobjects.RecurringOrderDO;
import com.gardania.masafi.dataobjects.RecurringOrderItem;
import com.gardania.masafi.utils.StringUtils;

import java.io.File;
import java.util.Vector;

/**
 * Values shared by the whole app: fonts and display sizes (set by SplashActivity), the database
 * path, request codes, sync-log keys, folders and state handed from one screen to the next.
 */
public class AppConstants {

	// Fonts, loaded from the assets by SplashActivity; null before that.
	public static Typeface Raleway_Regular, Raleway_Bold, Raleway_Medium, Raleway_ExtraBold,
			HelveticaNeueLTStd_Lt_1, HelveticaLTStd_Roman_1;

	// Display size in px and density.
	public static int DEVICE_DISPLAY_WIDTH, DEVICE_DISPLAY_HEIGHT;
	// 1 dp in px; screens that need it measure it again.
	public static Float DEVICE_DISPLAY_PIXELS = 1f;
	public static float displayDensity = 1f;
	public static DisplayMetrics metrics;

	// Directory of Masafi.sqlite, with a trailing "/".
	public static String DATABASE_PATH = "";

	// Broadcast that closes the app's screens.
	public static final String ACTION_EXIT = "com.gardania.masafi.ACTION_EXIT";

	// Server time of the last reply.
	public static String CurrentTime = "";

	// Category type whose products are listed ("Promotional" for promotions).
	public static String Catagorie = "";

	public static ProductDetailDO productDetailDO;
	public static LoyaltyCardDO vecLoyalitycardDO;

	public static boolean isReorder = false;
	public static boolean isFromOrderDetails = false;
	public static boolean FromRecipesList = false;

	// The recurring order being changed; null when a new one is made.
	public static RecurringOrderDO RecurringOrderDO;
	public static Vector<RecurringOrderItem> RecurringOrderItems = new Vector<RecurringOrderItem>();
	public static String ORDER_NO = "";
	public static String ACTIVATION = "";

	// Request codes.
	public static final int ADD_RECURRING_ORDER_KEY = 8101;
	public static final int ICASH_RESPONSE_INTENT = 8102;
	public static final int SELECT_LOCATION_INTENT = 8103;
	public static final int SETTINGS_SCREEN_INTENT = 8104;

	// Keys of tblSyncLog.
	public static final String GETALLRECIPESWITHSYNC = "GetAllRecipesWithSync";
	public static final String ICASHHISTORYWITHSYNC = "GetICashHistoryWithSync";
	public static final String GETICASHRECHARGEOPTIONS = "GetICashRechargeOption";

	// The app's folder on external storage and its media folder.
	public static final File APPFOLDER = new File(Environment.getExternalStorageDirectory(), "Masafi");
	public static final File APPMEDIAFOLDER = new File(APPFOLDER, "Media");
	public static final String APPMEDIAFOLDERPATH = APPMEDIAFOLDER.getPath() + "/";

	// Path of the picture taken with the camera; "" when there is none.
	public static String imagePath = "";
	public static String userProfilePath = "";
	// Base64 of the profile picture.
	public static String totalfileLength = "";

	// Default map centre (Dubai).
	public static double latitude = 25.2048, longitude = 55.2708;
	// Origin of the order tracking until the first fix.
	public static double Latitude_Org = 25.2048, Logitude_Org = 55.2708;

	// Image shown for the "Robinson Lemon Twist" recipe.
	public static String Lemon = "../Data/CustomerRecipeImage/Lemon.png";

	public static String receipeId = "";
	public static Vector<RecipesDO> recipesVectorDO;
	public static Vector<NewsDetailsDO> vecNewsDetails;
	public static String itemCode = "";

	public static String DeviceType = "Android";

	/**
	 * Price of qty items at the given case price. Text that is not a number counts as 0.
	 */
	public static double getSingleItemPrice(String qty, String priceCases) {
		return StringUtils.getDouble(qty) * StringUtils.getDouble(priceCases);
	}

	/**
	 * Line total: price times quantity less the discount, which is taken per unit.
	 */
	public static double getInvoiceAmount(double price, double discount, int qty) {
		return price * qty - discount * qty;
	}
}

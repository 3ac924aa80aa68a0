/*
 * Central table of the web-service endpoints the app calls: host and feed URL fields, one
 * operation-name string per remote call, and two static lookups keyed by the ServiceMethods enum.
 * getRequestedURL builds a full URL for a method, most often by appending URL_SUPPORT_OPERATION
 * and an operation name to HOST_URL, while getRequestType returns a small integer code for the
 * same method. The two lookups are separate chains, so a ServiceMethods value must appear in both
 * to get a non-null URL and a non-zero code. The URL fields are public static and not final, so
 * any code can reassign them; getRequestedURL reads them at call time, so such a change affects
 * every URL built afterwards.
 */
package com.gardania.masafi.webaccess;

/**
 * Every member is static and no instance state is kept, so the class is used without creating
 * objects.
 */
public class ServiceURLs {
	/**
	 * getRequestedURL never returns this value; it is not part of the switch lookup below.
	 */
	public static String UPLOADIMAGE_URL = "http://app-services.example/uploadfile/upload.aspx";
	/**
	 * Base for most operation URLs: getRequestedURL concatenates it with "?op=" and an operation
	 * name, reading the field on each call, so a reassignment here changes every later URL built
	 * from it.
	 */
	public static String HOST_URL = "http://app-services.example/services.asmx";
	/**
	 * Read once when IMAGE_URL is initialised further down, so changing this field later does not
	 * change IMAGE_URL.
	 */
	public static String SERVER_IMAGE_URL = "http://app-services.example";

        /**
         * Returned unchanged for WS_GET_ALL_NEWS, with no "?op=" suffix, because it is an XML file
         * address rather than a HOST_URL operation; getRequestType gives this method code 1.
         */
        public static String NewsURL = "http://app-services.example/data/xml/NewsList.xml";
        /**
         * Returned unchanged for WS_GET_ALL_ADS, the same way as NewsURL, and also paired with
         * code 1.
         */
        public static String AdsURL = "http://app-services.example/data/xml/Ads.xml";

		/**
		 * Holds the same address as CEP_UPDATE_USER_INFO_URL, but the switch in getRequestedURL
		 * reads only that other field, so changing this one alone leaves the
		 * WS_CEP_UPDATE_USER_INFO URL as it was.
		 */
		public static String CEP_URL = "http://203.0.113.10/CEP/services/cemservices.asmx";
		// CEP URL used for updating the user device info
		public static String CEP_UPDATE_USER_INFO_URL = "http://203.0.113.10/CEP/services/cemservices.asmx";
		public static String SOAP_ACTION_URL = "http://tempuri.org/";
		/**
		 * Query prefix placed between a base URL and an operation name; for example HOST_URL plus
		 * this plus "VerifyCustomer" ends in "services.asmx?op=VerifyCustomer".
		 */
		public static String URL_SUPPORT_OPERATION = "?op=";

		/**
		 * This method gives the request type of the requested web service method
		 * @param wsMethod
		 * @return Request Type
		 */
		
			public static int getRequestType(ServiceMethods wsMethod) {
				// This starting value is overwritten by every branch of the chain below, including
				// the final else, so the result depends only on which branch matches.
				int requestType = 2;

				// Identity checks on enum constants; a null wsMethod matches nothing here and
				// falls through to the final else, giving 0 rather than an exception.
				if (wsMethod == ServiceMethods.WS_CHECK_CUSTOMER_LOGIN
						|| wsMethod == ServiceMethods.WS_GET_ALL_RECIEPE
						|| wsMethod == ServiceMethods.WS_IMPORT_RECIPES
						|| wsMethod == ServiceMethods.WS_IMPORT_COMMENTS
						|| wsMethod == ServiceMethods.WS_GET_ALL_ITEMS_IPHONE
		                || wsMethod == ServiceMethods.WS_GET_PRODUCT_DETAIL
		                || wsMethod == ServiceMethods.WS_GET_CEP_ALL_LOCATION
		                || wsMethod == ServiceMethods.WS_GET_LANDMARK_BY_LOCATION
		                || wsMethod == ServiceMethods.WS_GET_SALESMAN_LANDMARK_BY_LANDMARKID
		                || wsMethod == ServiceMethods.WS_CUSTOMER_REGISTRATION
		                || wsMethod == ServiceMethods.WS_GET_ORDER_HISTORY_WEB
		                || wsMethod == ServiceMethods.WS_GET_CUSTOMER_BY_SUB_CHANNEL
		                || wsMethod == ServiceMethods.WS_CHANGE_WEB_PASSWORD
		                || wsMethod == ServiceMethods.WS_GET_ALL_PRICE_WITH_SYNC_IPHONE
		                || wsMethod == ServiceMethods.WS_GET_ALL_CATEGORIES_IPHONE
		                || wsMethod == ServiceMethods.WS_INSERT_LOYALITY_CARD
		                || wsMethod == ServiceMethods.WS_INSERT_TEMP_WEB_ORDER
		                || wsMethod == ServiceMethods.WS_INSERT_RECEIPT_FOR_ICASH
		                || wsMethod == ServiceMethods.WS_INSERT_WEB_ORDER
		                || wsMethod == ServiceMethods.WS_FORGOT_PASSWORD_FOR_WEB
		                || wsMethod == ServiceMethods.WS_INSERT_RESPONSE_CAPTURE
		                || wsMethod == ServiceMethods.WS_GET_QUESTION_ANSWER
		                || wsMethod == ServiceMethods.WS_GET_LOYALITY_CARD_DETAILS
		                || wsMethod == ServiceMethods.WS_GET_ICASH_HISTORYWITH_SYNC
		                || wsMethod == ServiceMethods.WS_GET_ICASH_RECHARGE_OPTION
		                || wsMethod == ServiceMethods.WS_ICASH_RECHARGE_WEB
		                || wsMethod == ServiceMethods.WS_UPDATE_CUSROMER_PROFILE
		                || wsMethod == ServiceMethods.WS_VERIFY_CUSTOMER
		                || wsMethod == ServiceMethods.WS_GET_ICASH_SETTING_DETAILS
		                || wsMethod == ServiceMethods.WS_UPDATE_RESPONSE_CAPTURE
		                || wsMethod == ServiceMethods.WS_CUSTOMER_LOGINWITH_SOCIALMEDIA
		                || wsMethod == ServiceMethods.WS_IMPORT_LIKES
		                || wsMethod == ServiceMethods.WS_MASTER_DATA_FILE 
		                || wsMethod == ServiceMethods.WS_CEP_UPDATE_USER_INFO
		                || wsMethod == ServiceMethods.WS_UPDATE_CUSTOMER_LOGIN_DETAILS
					    || wsMethod == ServiceMethods.WS_INSERT_UPDATE_HYDRATION
					    || wsMethod == ServiceMethods.WS_UPDATE_DAILY_CONSUMPTION
					    || wsMethod == ServiceMethods.WS_DELETE_DAILY_CONSUMPTION
					    || wsMethod == ServiceMethods.WS_GET_UPDATED_CONSUMPTION
					    ){
					requestType = 2; 
				}
				else if (wsMethod == ServiceMethods.WS_UPLOAD_FILE) {
					// Only WS_UPLOAD_FILE gets code 3, and getRequestedURL has no case for it, so
					// it returns null for this method.
					requestType = 3;
				}else if (wsMethod == ServiceMethods.WS_IMPORT_ITEM_LIKES
						  || wsMethod == ServiceMethods.WS_CancelOrderFromCEP
				          || wsMethod == ServiceMethods.WS_GetRecurringOrderDetails
				          || wsMethod == ServiceMethods.WS_UpdateRecurringOrderStatus
						  || wsMethod == ServiceMethods.WS_InsertFeedback
						  || wsMethod == ServiceMethods.WS_INSERT_RECURRINGORDER ) {
					
					// This group, and WS_UPDATE_CUSTOMER_DEVICETOKEN further down, give the same
					// code 2 as the first group, so moving a constant between these branches does
					// not change its result.
					requestType = 2;
				}else if (wsMethod == ServiceMethods.WS_GET_ALL_NEWS) {
					// Code 1 goes only to the news and ads methods, the two whose URLs are plain
					// XML file addresses rather than HOST_URL operations.
					requestType = 1;
				}else if (wsMethod == ServiceMethods.WS_GET_ALL_ADS) {
					requestType = 1;
				}else if (wsMethod == ServiceMethods.WS_UPDATE_CUSTOMER_DEVICETOKEN) {
					requestType = 2;
				}else {
					// Any ServiceMethods value not listed above, and null, ends here with 0; a
					// newly added enum constant must be placed in a branch to get any other code.
					requestType = 0;
				}
				return requestType;
			}

		/**
		 * Operation names appended after "?op=" in getRequestedURL; each string goes into the URL
		 * as written, so editing one changes which operation the request names.
		 */
		public static String CHECK_CUSTOMER_LOGIN = "CheckCustomerLogin";
		public static String GET_ALL_RECIPES = "GetAllRecipesWithSync";
		public static String GET_IMPORT_RECIPE = "ImportRecipes";
		public static String GET_ALL_ITEMS_IPHONE = "GetAllItems_Iphone";
		public static String GET_PRODUCT_DETAIL = "GetIPhoneProuctDetail";
		public static String GET_CEP_ALL_LOCATION = "GetCEPAllLocations";
		public static String GET_LANDMARK_BY_LOCATION = "GetLandmarkByLocation";
		public static String GET_SALESMAN_LANDMARK_BY_LANDMARKID =  "GetSalesmanLandmarkBylandmarkId";
		public static String CUSTOMER_REGISTRATION = "CustomerRegistration";
		public static String GET_ORDER_HISTORY_WEB = "GetOrderHistoryWeb";
		public static String GET_CUSTOMER_BY_SUB_CHANNEL = "GetCustomersBySubChannelWithSync";
		public static String CHANGE_WEB_PASSWORD = "ChangeWebPassword";
		public static String GET_ALL_PRICE_WITH_SYNC_IPHONE = "GetAllPriceWithSync_IPhone";
		public static String GET_ALL_CATEGORIES_IPHONE = "GetAllCategoryies_Iphone";
		public static String INSERT_LOYALITY_CARD = "InsertLoyaltyCard";
		public static String INSERT_TEMP_WEB_ORDER = "InsertTempWebOrder";
		public static String INSERT_RECEIPT_FOR_ICASH = "InsertReciptOnlineforICash";
		public static String INSERT_WEB_ORDER = "InsertWebOrder";
		public static String IMPORT_COMMENTS = "ImportComments";
		public static String FORGOT_PASSWORD_FOR_WEB = "ForgetPasswordforWeb";
		public static String INSERT_RESPONSE_CAPTURE = "InsertResponseCapture";
		public static String GET_QUESTION_ANSWER = "GetQuestionAnswer";
		public static String GET_ICASH_RECHARGE_OPTION  =  "GetICashRechargeOption";
		public static String ICASH_RECHARGE_WEB = "ICashRecharge_web"; 
		public static String GET_LOYALITY_CARD_DETAILS = "GetLoyaltyCardDetails";
		public static String GTE_ICASH_HISTORY_WITH_SYNC = "GetICashHistoryWithSync";
		public static String UPDATE_CUSTOMER_PROFILE_FROM_CEP = "UpdateCustomerProfileFromCEP";
		public static String VERIFY_CUSTOMER = "VerifyCustomer";
		public static String UPDATE_CUSTOMERLOGIN_DETAILS = "UpdateCustomerLoginDetails";
		public static String GET_ICASH_SETTING_DETAILS = "GetICashSettingDetail";
		public static String UPDATE_RESPONSE_CAPTURE = "UpdateResponseCapture";
		
		public static String CUSTOMER_LOGINWITH_SOCIAL_MEDIA = "CustomerLoginWithSocialMedia";
		public static String IMPORT_LIKES = "ImportLikes";
		public static String GETMASTER_DATA = "GetMasterDataFile";
		
		public static String IMPORT_ITEM_LIKES = "ImportItemLikes";
		public static String CEP_UPDATE_USER_INFO = "UpdateUserDeviceInfo";
		/**
		 * From here on the names are final and cannot be reassigned, unlike the non-final names
		 * above.
		 */
		public static final String UPDATE_CUSTOMER_DEVICETOKEN = "UpdateCustomerDeviceToken";
		public static final String InsertUpdateHydration = "InsertUpdateHydration";
		public static final String UpdateDailyConsumption = "UpdateDailyConsumption";
		public static final String GetUpdatedConsumption = "GetUpdatedConsumption";
		public static final String DeleteDailyConsumption = "DeleteDailyConsumption";
		public static final String CancelOrderFromCEP = "CancelOrderFromCEP";
		public static final String GetRecurringOrderDetails = "GetRecurringOrderDetails";
		public static final String UpdateRecurringOrderStatus = "UpdateRecurringOrderStatus";
		public static final String InsertFeedback = "InsertFeedback";
		public static final String INSERT_RECURRING_ORDER = "InsertRecurringOrder";

		/**
		 * Copied from SERVER_IMAGE_URL during class initialisation, which works because
		 * SERVER_IMAGE_URL is declared earlier in the class; after that the two fields are
		 * independent.
		 */
		public static String IMAGE_URL = SERVER_IMAGE_URL;
		
		/**
		 * The parameters argument is not read: the result is exactly getRequestedURL(wsMethod), so
		 * calls that differ only in parameters give the same URL.
		 */
		public static String getRequestedURL(ServiceMethods wsMethod, String parameters) {
			return getRequestedURL(wsMethod);
		}

		/**
		 * This method will give the url of the requested web service method
		 * @param wsMethod
		 * @return String, or null if the method has no url
		 */
		public static String getRequestedURL(ServiceMethods wsMethod) {
			// Stays null unless a case assigns it, so callers get null for any constant without a
			// case, WS_UPLOAD_FILE among them.
			String reqURL = null;
			// Switching on an enum reference throws NullPointerException when wsMethod is null,
			// unlike getRequestType, which returns 0 for null.
			switch (wsMethod) {
			case WS_CHECK_CUSTOMER_LOGIN:
				// Example: HOST_URL + "?op=" + "CheckCustomerLogin" gives the services.asmx
				// address followed by "?op=CheckCustomerLogin"; most cases below follow this same
				// pattern with their own name constant.
				reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ CHECK_CUSTOMER_LOGIN;
				break;
			
			case WS_GET_ALL_RECIEPE:
				reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ GET_ALL_RECIPES;
				break;
				
			case WS_IMPORT_RECIPES:
				reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ GET_IMPORT_RECIPE;
				break;
				
			case WS_GET_ALL_ITEMS_IPHONE:
				reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ GET_ALL_ITEMS_IPHONE;
				break;
				
			case WS_GET_PRODUCT_DETAIL:
				reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ GET_PRODUCT_DETAIL;
				break;
			case WS_GET_CEP_ALL_LOCATION:
				reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ GET_CEP_ALL_LOCATION;
				break;
			case WS_GET_LANDMARK_BY_LOCATION:
				reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ GET_LANDMARK_BY_LOCATION;
				break;
			case WS_GET_SALESMAN_LANDMARK_BY_LANDMARKID:
				reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ GET_SALESMAN_LANDMARK_BY_LANDMARKID;
				break;
			case WS_CUSTOMER_REGISTRATION:
				reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ CUSTOMER_REGISTRATION;
				break;
				
			case WS_GET_ORDER_HISTORY_WEB:
				reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ GET_ORDER_HISTORY_WEB;
				break;
				
			case WS_GET_CUSTOMER_BY_SUB_CHANNEL:
				reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ GET_CUSTOMER_BY_SUB_CHANNEL;
				break;
				
			case WS_CHANGE_WEB_PASSWORD:
				reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ CHANGE_WEB_PASSWORD;
				break;
				
			case WS_GET_ALL_PRICE_WITH_SYNC_IPHONE:
				reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ GET_ALL_PRICE_WITH_SYNC_IPHONE;
				break;
				
			case WS_GET_ALL_CATEGORIES_IPHONE:
				reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ GET_ALL_CATEGORIES_IPHONE;
				break;
				
			case WS_INSERT_LOYALITY_CARD:
				reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ INSERT_LOYALITY_CARD;
				break;
				
			case WS_INSERT_TEMP_WEB_ORDER:
				reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ INSERT_TEMP_WEB_ORDER;
				break;
				
			case WS_INSERT_RECEIPT_FOR_ICASH:
				reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ INSERT_RECEIPT_FOR_ICASH;
				break;
				
			case WS_INSERT_WEB_ORDER:
				reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ INSERT_WEB_ORDER;
				break;
				
			case WS_IMPORT_COMMENTS:
				reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ IMPORT_COMMENTS;
				break;
				
			case WS_FORGOT_PASSWORD_FOR_WEB:
				reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ FORGOT_PASSWORD_FOR_WEB;
				break;
				
			case WS_INSERT_RESPONSE_CAPTURE:
				reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ INSERT_RESPONSE_CAPTURE;
				break;
				
			case WS_GET_QUESTION_ANSWER:
				reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ GET_QUESTION_ANSWER;
				break;
				

			case WS_GET_LOYALITY_CARD_DETAILS:
				reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ GET_LOYALITY_CARD_DETAILS;
				break;
				
			case WS_GET_ICASH_HISTORYWITH_SYNC:
				// The enum case and the name constant it reads are spelled differently, so a text
				// search for one does not find the other; the pairing is set only here.
				reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ GTE_ICASH_HISTORY_WITH_SYNC;
				break;
				
			case WS_GET_ICASH_RECHARGE_OPTION:
				reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ GET_ICASH_RECHARGE_OPTION;
				break;
			case WS_ICASH_RECHARGE_WEB:
				reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ ICASH_RECHARGE_WEB;
				break;
			case WS_UPDATE_CUSROMER_PROFILE:
				// As above, the enum name and the constant name differ, and this line is the only
				// place that joins them.
				reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ UPDATE_CUSTOMER_PROFILE_FROM_CEP;
				break;
			case WS_UPDATE_CUSTOMER_LOGIN_DETAILS:
				reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ UPDATE_CUSTOMERLOGIN_DETAILS;
				break;
			case WS_VERIFY_CUSTOMER:
				reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ VERIFY_CUSTOMER;
				break;
				
			case WS_GET_ICASH_SETTING_DETAILS:
				reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ GET_ICASH_SETTING_DETAILS;
				break;
			case WS_UPDATE_RESPONSE_CAPTURE:
				reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ UPDATE_RESPONSE_CAPTURE;
				break;
				
		 case WS_CUSTOMER_LOGINWITH_SOCIALMEDIA:
			 reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ CUSTOMER_LOGINWITH_SOCIAL_MEDIA;
			 break;
			 
		 case WS_IMPORT_LIKES:
			 reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ IMPORT_LIKES;
			 break;
			 
		 case WS_MASTER_DATA_FILE:
			 reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ GETMASTER_DATA;
			 break;
        case WS_CEP_UPDATE_USER_INFO:
			 // The only case built on CEP_UPDATE_USER_INFO_URL instead of HOST_URL, so this
			 // operation goes to a different host from the rest while keeping the same "?op="
			 // form.
			 reqURL = CEP_UPDATE_USER_INFO_URL + URL_SUPPORT_OPERATION
						+ CEP_UPDATE_USER_INFO;
			 break;
		case WS_INSERT_UPDATE_HYDRATION:
				reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ InsertUpdateHydration;
					break;	 
		case WS_UPDATE_DAILY_CONSUMPTION:
			reqURL = HOST_URL + URL_SUPPORT_OPERATION
					+ UpdateDailyConsumption;
			break;	
		case WS_GET_UPDATED_CONSUMPTION:
			reqURL = HOST_URL + URL_SUPPORT_OPERATION
					+ GetUpdatedConsumption;
			break;	 
			
        case WS_IMPORT_ITEM_LIKES:
			 reqURL = HOST_URL + URL_SUPPORT_OPERATION
			 			+ IMPORT_ITEM_LIKES;
			 break;
				
		case WS_DELETE_DAILY_CONSUMPTION:
			reqURL = HOST_URL + URL_SUPPORT_OPERATION
			 			+ DeleteDailyConsumption;
			break;		
		case WS_CancelOrderFromCEP:
			reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ CancelOrderFromCEP;
			break;
		case WS_GetRecurringOrderDetails:
			reqURL = HOST_URL + URL_SUPPORT_OPERATION
				 	+ GetRecurringOrderDetails;
			break;
		case WS_UpdateRecurringOrderStatus:
			reqURL = HOST_URL + URL_SUPPORT_OPERATION
						+ UpdateRecurringOrderStatus;
			break;
		case WS_InsertFeedback:
			reqURL = HOST_URL + URL_SUPPORT_OPERATION
				 	+ InsertFeedback;
			break;
		case WS_INSERT_RECURRINGORDER:
			reqURL = HOST_URL + URL_SUPPORT_OPERATION
					+ INSERT_RECURRING_ORDER;
			break;	
		
		case WS_GET_ALL_NEWS:
			// Feed URLs are returned as they are, with no operation suffix, matching the code 1
			// that getRequestType gives these two methods.
			reqURL = NewsURL;
			break;
				
		case WS_GET_ALL_ADS:
			reqURL = AdsURL;
			break;
		case WS_UPDATE_CUSTOMER_DEVICETOKEN:
			reqURL = HOST_URL + URL_SUPPORT_OPERATION
					+ UPDATE_CUSTOMER_DEVICETOKEN;
			break;	

			// Unlisted constants leave reqURL null; no exception is raised for them.
			default:
				break;
			}
			// The result is rebuilt on each call from the current field values, so nothing is
			// cached between calls.
			return reqURL;

		}

}

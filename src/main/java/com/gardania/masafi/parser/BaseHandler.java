/*
 * Turns SOAP-style XML replies into typed results through SAX. getParser picks a fresh concrete
 * handler for each ServiceMethods value. The handlers shown here gather element text into a
 * StringBuffer and convert it at end tags, using the shared helpers below. Those helpers never
 * throw on bad text; they log and return "", 0 or false instead. After parsing, callers read the
 * outcome through getData, getStatus, getMessage and getError.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.utils.LogUtils;
import com.gardania.masafi.webaccess.ServiceMethods;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xml.sax.helpers.DefaultHandler;

public abstract class BaseHandler extends DefaultHandler {


	public Boolean currentElement = false;
	public String currentValue = "";

	public abstract Object getData();

	public abstract String getStatus();

	public abstract String getMessage();

	public abstract Object getError();

	/**
	 * Builds a new handler on every call, so each parse starts with empty buffers and fields. A
	 * method with no case here reaches default and returns null, which callers must check before
	 * passing the handler to a SAX parser.
	 */
	public static BaseHandler getParser(ServiceMethods wsMethod) {
		BaseHandler handler = null;
		switch (wsMethod) {
		case WS_CHECK_CUSTOMER_LOGIN:
			handler = new CheckCustomerLoginHandler();
			break;

		case WS_GET_ALL_RECIEPE:
			handler = new GetAllRecipesWithSyncHandlerNew();
			break;
		case WS_IMPORT_RECIPES:
			handler = new ImportRecipesHandler();
			
			break;
		case WS_GET_ALL_ITEMS_IPHONE:
			handler = new GetAllItems_IphoneHandler();
			break;
		case WS_GET_PRODUCT_DETAIL:
			handler = new GetProductDetailHandler();
			break;
			case WS_GET_CEP_ALL_LOCATION:
			handler = new GetAllLocationsHandler();
			break;
			case WS_GET_LANDMARK_BY_LOCATION:
			handler = new GetLandmarkByLocationHandler();
			break;
			case WS_GET_SALESMAN_LANDMARK_BY_LANDMARKID:
			handler = new GetSalesmanLandmarkBylandmarkIdHandler();
			break;
			case WS_CUSTOMER_REGISTRATION:
			handler = new CustomerRegistrationHandler();
			break;
			case WS_GET_ORDER_HISTORY_WEB:
			handler = new GetOrderHistoryWebHandler();
			break;
			case WS_GET_CUSTOMER_BY_SUB_CHANNEL:
			handler = new GetCustomersBySubChannelWithSyncHandler();
			break;
			case WS_CHANGE_WEB_PASSWORD:
			handler = new ChangeWebPasswordHandler();
			break;
			case WS_GET_ALL_PRICE_WITH_SYNC_IPHONE:
			handler = new GetAllPriceWithSyncHandler();
			break;
			case WS_GET_ALL_CATEGORIES_IPHONE:
			handler = new GetAllCategoryiesHandler();
			break;
			case WS_INSERT_LOYALITY_CARD:
			handler = new InsertLoyaltyCardHandler();
			break;
			case WS_INSERT_TEMP_WEB_ORDER:
			handler = new InsertTempWebOrderHandler();
			break;
			case WS_INSERT_RECEIPT_FOR_ICASH:
			handler = new InsertReceiptForICashHandler();
			break;
			case WS_INSERT_WEB_ORDER:
			handler = new InsertWebOrderHandler();
			break;
			case WS_IMPORT_COMMENTS:
			handler = new ImportCommentsHandlerNew();
			break;
			case WS_FORGOT_PASSWORD_FOR_WEB:
			handler = new ForgetPasswordforWebHandler();
			break;
			case WS_INSERT_RESPONSE_CAPTURE:
			handler = new InsertResponseCaptureHandler();
			break;
			case WS_GET_LOYALITY_CARD_DETAILS:
			handler = new GetLoyalityCardDetailsHandler();
			break;
			case WS_GET_ICASH_HISTORYWITH_SYNC:
			handler = new GetICashHistoryWithSyncHnadler();
			break;
			case WS_GET_ICASH_RECHARGE_OPTION:
			handler = new GetICashRechargeOptionHandler();
			break;
			case WS_ICASH_RECHARGE_WEB:
			handler = new ICashRecharge_webHandler();
			break;
			case WS_UPDATE_CUSROMER_PROFILE:
			handler = new UpdateCustomerProfileHandler();
			break;
			case WS_UPDATE_CUSTOMER_LOGIN_DETAILS:
			handler = new UpdateCustomerLoginHandler();
			break;
			case WS_VERIFY_CUSTOMER:
			handler = new VerifyCustomerHandler();
			break;
			case WS_GET_ICASH_SETTING_DETAILS:
			handler = new GetIcashSettingDetailsHnadler();
			break;
			case WS_UPDATE_RESPONSE_CAPTURE:
			handler = new UpdateResponseCaptureHandler();
			break;
			case WS_CUSTOMER_LOGINWITH_SOCIALMEDIA:
			handler = new CustomerLoginWithSocialMediaHandler();
			break;
			case WS_IMPORT_LIKES:
			handler = new ImportLikesHandler();
			break;
			case WS_MASTER_DATA_FILE:
			handler = new GetMasterDataHandler();
			break;
			case WS_CEP_UPDATE_USER_INFO:
			handler = new UpdateCEPUserInfoHandler();
			break;
			case WS_INSERT_UPDATE_HYDRATION:
			handler = new HydrationInsertHandler();
			break;
			case WS_UPDATE_DAILY_CONSUMPTION:
			handler = new HydrationUpdateHandler();
			break;
			case WS_GET_UPDATED_CONSUMPTION:
			handler = new HydrationInsertSyncHandler();
			break;
			case WS_IMPORT_ITEM_LIKES:
			handler = new ImportItemLikesHandler();
			break;
			// Deleting and updating daily consumption share the same handler class.
			case WS_DELETE_DAILY_CONSUMPTION:
			handler = new HydrationUpdateHandler();
			break;
			case WS_CancelOrderFromCEP:
			handler = new CancelOrderFromCEPHandler();
			break;
			case WS_GetRecurringOrderDetails:
			handler = new GetRecurringOrderDetailsHandler();
			break;
			case WS_UpdateRecurringOrderStatus:
			handler = new UpdateRecurringOrderStatusHandler();
			break;
			case WS_InsertFeedback:
			handler = new InsertFeedbackStatusHandler();
			break;
			case WS_INSERT_RECURRINGORDER:
			handler = new InsertRecurringOrderStatusHandler();
			break;
			case WS_GET_ALL_NEWS:
				handler = new GetAllNewsHandler();
				break;
			case WS_GET_ALL_ADS:
				handler = new GetAllAdsHandler();
				break;
			case WS_UPDATE_CUSTOMER_DEVICETOKEN:
				handler = new UpdateRecurringOrderStatusHandler();
				break;
		default:
			break;
		}
		return handler;

	}

	/**
	 * Returns the buffer text, or an empty string for a null buffer, so callers never get null
	 * from a captured element.
	 */
	public String sb2String(StringBuffer sb) {
		String value = "";
		try {
			value = (sb == null) ? "" : sb.toString();
		} catch (Exception e) {
			LogUtils.error(BaseHandler.this.getClass().getName(), "sb2String exception:" + e.getMessage());
		}
		return value;
	}

	/**
	 * Reads the stream line by line and joins the lines with no separator, so "a\nb" comes back as
	 * "ab". Bytes are decoded with the platform default charset because no charset is given to
	 * InputStreamReader. A null stream gives an empty string.
	 */
	protected String getStringFromInputStream(InputStream inputStream) {
		String line = "";
		if (inputStream != null) {
			BufferedReader br = null;
			StringBuilder sb = new StringBuilder();

			try {

				br = new BufferedReader(new InputStreamReader(inputStream));
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}

			} catch (IOException e) {
				// On a read error the text gathered so far is still returned, since the exception
				// is only printed.
				e.printStackTrace();
			} finally {
				// Closing the reader also closes the caller's stream, so it cannot be read again
				// after this call.
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			return sb.toString();

		} else {

			return "";
		}

	}

	/**
	 * Null, empty or unparseable text yields 0. Long.parseLong does not trim, so " 42" with
	 * surrounding whitespace is logged and also yields 0.
	 */
	public long sb2Long(StringBuffer sb) {
		long value = 0;
		if (sb != null) {
			try {
				value = Long.parseLong(sb.toString());
			} catch (Exception e) {
				LogUtils.error(BaseHandler.this.getClass().getName(), "sb2Long exception:" + e.getMessage());
			}
		}
		return value;
	}

	/**
	 * Same defaults as sb2Long: null or text that Double.parseDouble rejects gives 0.0, e.g. "abc"
	 * is logged and returns 0.0.
	 */
	public double sb2Double(StringBuffer sb) {
		double value = 0;
		if (sb != null) {
			try {
				value = Double.parseDouble(sb.toString());
			} catch (Exception e) {
				LogUtils.error(BaseHandler.this.getClass().getName(), "sb2Long exception:" + e.getMessage());
			}
		}
		return value;
	}

	/**
	 * Only "true" in any letter case gives true; "1", "yes" or an empty buffer all give false.
	 */
	public boolean sb2Boolean(StringBuffer sb) {
		boolean value = false;
		if (sb == null) {
			value = false;
		} else {
			if (sb.length() > 0) {
				try {
					value = sb.toString().equalsIgnoreCase("true");
				} catch (Exception e) {
					LogUtils.error(BaseHandler.this.getClass().getName(), "sb2Boolean exception:" + e.getMessage());
				}
			}
		}
		return value;
	}

	/**
	 * Delegates to string2Int so buffers and plain strings follow one parsing rule.
	 */
	public int sb2Int(StringBuffer sb) {
		int value = 0;
		if (sb == null) {
			value = 0;
		} else {
			value = string2Int(sb.toString());
		}

		return value;
	}

	/**
	 * Returns 0 for null, empty or non-integer text. A value beyond the int range, such as
	 * "3000000000", also makes parseInt throw and comes back as 0 after logging.
	 */
	public int string2Int(String string) {
		int value = 0;
		if (string != null && string.length() > 0) {
			try {
				value = Integer.parseInt(string);
			} catch (Exception e) {
				LogUtils.error(BaseHandler.this.getClass().getName(), "string2Int exception:" + e.getMessage());
			}
		}
		return value;

	}

	/**
	 * Returns 0 when the text is null, empty or not a float, e.g. "1.5" gives 1.5f but "n/a" gives
	 * 0.
	 */
	public float string2Float(String string) {
		float value = 0;
		if (string != null && string.length() > 0) {
			try {
				value = Float.parseFloat(string);
			} catch (Exception e) {
				LogUtils.error(BaseHandler.this.getClass().getName(), "string2Float exception:" + e.getMessage());
			}
		}
		return value;

	}

	/**
	 * Treats a status word as the flag: only "success" in any case maps to true, so "true" gives
	 * false here, unlike getBoolean.
	 */
	public boolean string2Boolean(String string) {

		boolean value = false;
		if (string != null && string.length() > 0) {
			try {
				value = string.equalsIgnoreCase("success");
			} catch (Exception e) {
				LogUtils.error(BaseHandler.this.getClass().getName(), "string2Boolean exception:" + e.getMessage());
			}
		}

		return value;

	}

	/**
	 * Case-insensitive "true" check for plain strings, the String counterpart of sb2Boolean.
	 */
	public boolean getBoolean(String string) {
		boolean value = false;
		if (string != null && string.length() > 0) {
			try {
				value = string.equalsIgnoreCase("true");
			} catch (Exception e) {
				LogUtils.error(BaseHandler.this.getClass().getName(), "string2Boolean exception:" + e.getMessage());
			}
		}

		return value;
	}
}

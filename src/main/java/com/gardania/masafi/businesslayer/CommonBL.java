/*
 * Sends each remote service request the app needs: every public method pairs one ServiceMethods
 * constant with a request body built by a BuildXMLRequest helper, then returns the boolean from
 * BaseWA.startDataDownload unchanged. Each call builds a new BaseWA from the stored context and
 * this object. The only state shared between calls is the context and listener given to BaseBL, so
 * the methods can be called in any order. UpdateRecurringOrderStatus is the only method that
 * changes an argument before sending it: it turns an interval label into a numeric code.
 */
package com.gardania.masafi.businesslayer;

import android.content.Context;

import com.gardania.masafi.dataobjects.CommentsDO;
import com.gardania.masafi.dataobjects.CreditCardDO;
import com.gardania.masafi.dataobjects.CustomerDO;
import com.gardania.masafi.dataobjects.CustomerLoginDO;
import com.gardania.masafi.dataobjects.HydrationLogDO;
import com.gardania.masafi.dataobjects.HydrationNewDO;
import com.gardania.masafi.dataobjects.LoyaltyCardDO;
import com.gardania.masafi.dataobjects.OrderDetailsDO;
import com.gardania.masafi.dataobjects.RecipesDO;
import com.gardania.masafi.dataobjects.ReciptDO;
import com.gardania.masafi.dataobjects.RecurringOrderItem;
import com.gardania.masafi.dataobjects.ShoppingCartDO;
import com.gardania.masafi.dataobjects.UpdateResponseCaptureDO;
import com.gardania.masafi.webaccess.BaseWA;
import com.gardania.masafi.webaccess.BuildXMLRequest;
import com.gardania.masafi.webaccess.ServiceMethods;

import java.util.ArrayList;
import java.util.Vector;

/**
 * CommonBL.java: Class for Transfer Data between Activity and Web Access
 */

public class CommonBL extends BaseBL {

	/**
	 * Hands both values to BaseBL. mContext, which every request method below uses, comes from
	 * that superclass and is not declared here.
	 */
	public CommonBL(Context mContext, DataListener dataListener) {
		super(mContext, dataListener);
	}

	/**
	 * Puts the user name and password into the login body. The boolean comes straight from
	 * startDataDownload, and this method reads no response itself.
	 */
	public boolean CheckCustomerLogin(String userName, String password) {
		// A fresh BaseWA is made for every call, so two requests from the same CommonBL never
		// share a web-access object.
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA.startDataDownload(
				ServiceMethods.WS_CHECK_CUSTOMER_LOGIN,
				BuildXMLRequest.checkCustomerLogin(userName, password));
	}

	/**
	 * LastSync is passed on exactly as given. Nothing here checks it or formats it as a date.
	 */
	public boolean GetAllRecipesWithSync(String LastSync) {
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA.startDataDownload(
				ServiceMethods.WS_GET_ALL_RECIEPE,
				BuildXMLRequest.getAllRecipesWithSync(LastSync));
	}

	public boolean ImportRecipes(RecipesDO recipesDO) {
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA.startDataDownload(ServiceMethods.WS_IMPORT_RECIPES,
				BuildXMLRequest.importRecipes(recipesDO));
	}

	/**
	 * Targets the likes endpoint but takes a CommentsDO, the same type ImportComments sends, so
	 * one object shape carries both kinds of request.
	 */
	public boolean ImportLikes(CommentsDO recipesDO) {
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA.startDataDownload(ServiceMethods.WS_IMPORT_LIKES,
				BuildXMLRequest.importLikes(recipesDO));
	}

	public boolean ImportComments(CommentsDO commentsDO) {
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA.startDataDownload(ServiceMethods.WS_IMPORT_COMMENTS,
				BuildXMLRequest.importComments(commentsDO));
	}

	/**
	 * Items, categories and prices each have their own request keyed only by a last-sync string.
	 * See GetAllCategoryies_Iphone and GetAllPriceWithSync_IPhone below.
	 */
	public boolean GetAllItems_Iphone(String lastSyncDate) {
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA.startDataDownload(
				ServiceMethods.WS_GET_ALL_ITEMS_IPHONE,
				BuildXMLRequest.getAllItems_Iphone(lastSyncDate));
	}

	public boolean GetProductDetail(String site, String lastSyncDate) {
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA.startDataDownload(
				ServiceMethods.WS_GET_PRODUCT_DETAIL,
				BuildXMLRequest.GetProductDetail(site, lastSyncDate));
	}

	public boolean GetCEPAllLocations(String LastSyncDate) {
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA.startDataDownload(
				ServiceMethods.WS_GET_CEP_ALL_LOCATION,
				BuildXMLRequest.getCEPAllLocations(LastSyncDate));
	}

	public boolean GetLandmarkByLocation(String locationId) {
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA.startDataDownload(
				ServiceMethods.WS_GET_LANDMARK_BY_LOCATION,
				BuildXMLRequest.getLandmarkByLocation(locationId));
	}

	public boolean GetSalesmanLandmarkBylandmarkId(String landMarkId) {
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA.startDataDownload(
				ServiceMethods.WS_GET_SALESMAN_LANDMARK_BY_LANDMARKID,
				BuildXMLRequest
						.getSalesmanLandmarkBylandmarkId(landMarkId));
	}

	/**
	 * The whole CustomerDO goes to customerRegistration, and that builder decides which of its
	 * fields end up in the body.
	 */
	public boolean CustomerRegistration(CustomerDO customerDO) {
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA.startDataDownload(
				ServiceMethods.WS_CUSTOMER_REGISTRATION,
				BuildXMLRequest.customerRegistration(customerDO));
	}

	/**
	 * All five arguments go into the request unchanged. Nothing here checks that startIndex is at
	 * most endIndex or that the two date strings are in order.
	 */
	public boolean GetOrderHistoryWeb(int startIndex, int endIndex,
			String siteNo, String StartDate, String EndDate) {
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA.startDataDownload(
				ServiceMethods.WS_GET_ORDER_HISTORY_WEB, BuildXMLRequest
						.getOrderHistoryWeb(startIndex, endIndex, siteNo,
								StartDate, EndDate));
	}

	/**
	 * The coordinates are sent as raw doubles with no range check, so any value, 0.0 included,
	 * reaches the request.
	 */
	public boolean GetCustomersBySubChannelWithSync(double latitude,
			double longitude, String LastSync) {
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA
				.startDataDownload(
						ServiceMethods.WS_GET_CUSTOMER_BY_SUB_CHANNEL,
						BuildXMLRequest.getCustomersBySubChannelWithSync(
								latitude, longitude, LastSync));
	}

	/**
	 * siteNo, the old password and the new one are forwarded in that order. No comparison or
	 * validation is done before sending.
	 */
	public boolean ChangeWebPassword(String siteNo, String OldPassword,
			String newpassword) {
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA.startDataDownload(
				ServiceMethods.WS_CHANGE_WEB_PASSWORD,
				BuildXMLRequest.changeWebPassword(siteNo, OldPassword,
						newpassword));
	}

	public boolean GetAllPriceWithSync_IPhone(String lastSync) {
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA.startDataDownload(
				ServiceMethods.WS_GET_ALL_PRICE_WITH_SYNC_IPHONE,
				BuildXMLRequest.getAllPriceWithSync_IPhone(lastSync));
	}

	public boolean GetAllCategoryies_Iphone(String lastSyncDate) {
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA.startDataDownload(
				ServiceMethods.WS_GET_ALL_CATEGORIES_IPHONE,
				BuildXMLRequest.getAllCategoryies_Iphone(lastSyncDate));
	}

	public boolean InsertLoyaltyCard(LoyaltyCardDO loyaltyCardDO) {
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA.startDataDownload(
				ServiceMethods.WS_INSERT_LOYALITY_CARD,
				BuildXMLRequest.insertLoyaltyCard(loyaltyCardDO));
	}

	/**
	 * The payment list and the cart list are separate arguments, and insertTempWebOrder combines
	 * them into one body. InsertWebOrder differs because it takes OrderDetailsDO lines and a note.
	 */
	public boolean InsertTempWebOrder(
			ArrayList<CreditCardDO> webOrderTemp_CODDO,
			ArrayList<ShoppingCartDO> webOrderTemp_OrderDetails) {
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA.startDataDownload(
				ServiceMethods.WS_INSERT_TEMP_WEB_ORDER,
				BuildXMLRequest.insertTempWebOrder(webOrderTemp_CODDO,
						webOrderTemp_OrderDetails));
	}

	public boolean InsertReciptOnlineforICash(ReciptDO receiptDO) {
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA.startDataDownload(
				ServiceMethods.WS_INSERT_RECEIPT_FOR_ICASH,
				BuildXMLRequest.insertReciptOnlineforICash(receiptDO));
	}

	/**
	 * The note travels with the payment and order-line lists in the same request.
	 * InsertRecurringOrder below sends the same two list types without a note.
	 */
	public boolean InsertWebOrder(ArrayList<CreditCardDO>orderCodDo,
			ArrayList<OrderDetailsDO> shoppingCardDO, String note) {
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA.startDataDownload(
				ServiceMethods.WS_INSERT_WEB_ORDER, BuildXMLRequest
						.insertWebOrder(orderCodDo,
								shoppingCardDO, note));
	}

	public boolean ForgetPasswordforWeb(String emailId) {
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA
				.startDataDownload(
						ServiceMethods.WS_FORGOT_PASSWORD_FOR_WEB,
						BuildXMLRequest.forgetPasswordforWeb(emailId));
	}

	/**
	 * Posts to WS_UPDATE_CUSTOMER_LOGIN_DETAILS, so the service method used here is not the one
	 * this wrapper's name suggests.
	 */
	public boolean VerifiedExistingUserReg(String site, String email,
			String password) {
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA.startDataDownload(
				ServiceMethods.WS_UPDATE_CUSTOMER_LOGIN_DETAILS,
				BuildXMLRequest.verifiedExistingUserReg(site, email,
						password));
	}

	public boolean InsertResponseCapture(String employeeId, String orderId,
			String type) {
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA.startDataDownload(
				ServiceMethods.WS_INSERT_RESPONSE_CAPTURE,
				BuildXMLRequest.insertResponseCapture(employeeId, orderId,
						type));
	}

	public boolean InsertOrder(String newOrder) {
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA.startDataDownload(
				ServiceMethods.WS_INSERT_ORDER,
				BuildXMLRequest.getQuestionAnswer(newOrder));
	}

	public boolean GetICashRechargeOption(String userId, String lastSync) {
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA.startDataDownload(
				ServiceMethods.WS_GET_ICASH_RECHARGE_OPTION,
				BuildXMLRequest.getICashRechargeOption(userId, lastSync));
	}

	/**
	 * Every receipt in the vector goes out in a single request. No splitting or size limit is
	 * applied here.
	 */
	public boolean ICashRecharge_web(Vector<ReciptDO> vecReciptDOs) {
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA.startDataDownload(
				ServiceMethods.WS_ICASH_RECHARGE_WEB,
				BuildXMLRequest.iCashRecharge_web(vecReciptDOs));
	}

	public boolean GetLoyalityCardDetails(String siteId) {
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA
				.startDataDownload(
						ServiceMethods.WS_GET_LOYALITY_CARD_DETAILS,
						BuildXMLRequest.getLoyalityCardDetails(siteId));
	}

	public boolean GetICashHistoryWithSync(String siteId, String lastSync) {
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA.startDataDownload(
				ServiceMethods.WS_GET_ICASH_HISTORYWITH_SYNC,
				BuildXMLRequest.getICashHistoryWithSync(siteId, lastSync));
	}

	/**
	 * siteNo and the login object go to UpdateCustomerProfileFromCEP, which builds the profile
	 * update body.
	 */
	public boolean UpdateCustomerProfile(String siteNo, CustomerLoginDO customerLoginDO){
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA
				.startDataDownload(
						ServiceMethods.WS_UPDATE_CUSROMER_PROFILE,
						BuildXMLRequest.UpdateCustomerProfileFromCEP(siteNo,customerLoginDO));
	}


	public boolean VerifyCustomer(String invoiceNumber, String mobileNo) {
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA.startDataDownload(
				ServiceMethods.WS_VERIFY_CUSTOMER,
				BuildXMLRequest.checkVerifyCustomer(invoiceNumber, mobileNo));
	}

	/**
	 * lastSyncDate comes first and userId second, the reverse of GetICashRechargeOption's
	 * parameters. The builder receives them in this method's own order.
	 */
	public boolean GetICashSettingsDetails(String lastSyncDate,
			String userId) {
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA.startDataDownload(
				ServiceMethods.WS_GET_ICASH_SETTING_DETAILS, BuildXMLRequest
						.getICashSettingDetails(lastSyncDate, userId));
	}

	public boolean UpdateResponseCapture(
			UpdateResponseCaptureDO updateResponseCaptureDO) {
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA.startDataDownload(
				ServiceMethods.WS_UPDATE_RESPONSE_CAPTURE, BuildXMLRequest
						.UpdateResponseCapture(updateResponseCaptureDO));
	}

	public boolean getCustomerLoginWithSocailMedia(String loginIdType,
			String loginId) {
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA.startDataDownload(
				ServiceMethods.WS_CUSTOMER_LOGINWITH_SOCIALMEDIA,
				BuildXMLRequest.getCustomerLoginWithSocialMedia(
						loginIdType, loginId));
	}

	public boolean getMasterDataFile(String deviceId) {
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA.startDataDownload(
				ServiceMethods.WS_MASTER_DATA_FILE,
				BuildXMLRequest.getMasterDataFile(deviceId));
	}

	/**
	 * The builder receives the arguments as emailId, deviceId, deviceToken, mobileno. mobileno
	 * moves from second place to last, so keep this call in step with the builder's signature if
	 * either one changes.
	 */
	public boolean updateCEPUserInfoRequest(String emailId, String mobileno,
			String deviceId, String deviceToken) {
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA.startDataDownload(
				ServiceMethods.WS_CEP_UPDATE_USER_INFO,
				BuildXMLRequest.CEPupdateUserDeviceInfoRequest(emailId,
						deviceId, deviceToken, mobileno));
	}
	
	
	/**
	 * Shares WS_INSERT_UPDATE_HYDRATION with InsertUpdateHydrationAll. Only the builder differs:
	 * this one wraps a single HydrationNewDO, and the other wraps a vector of them.
	 */
	public boolean InsertUpdateHydration(HydrationNewDO hydrationDO) {
        BaseWA baseWA = new BaseWA(mContext, this);
        return baseWA.startDataDownload(ServiceMethods.WS_INSERT_UPDATE_HYDRATION, BuildXMLRequest.InsertUpdateHydration(hydrationDO));
    }
	
	public boolean InsertUpdateHydrationAll(Vector<HydrationNewDO> vecHydrationDO) {
        BaseWA baseWA = new BaseWA(mContext, this);
        return baseWA.startDataDownload(ServiceMethods.WS_INSERT_UPDATE_HYDRATION, BuildXMLRequest.InsertUpdateHydrationAll(vecHydrationDO));
    }
	
	/**
	 * Update and delete of daily consumption both take HydrationLogDO vectors but use separate
	 * service methods and builders.
	 */
	public boolean UpdateDailyConsumption(Vector<HydrationLogDO> vecWeightWaterHistoryHydrationLog) {
        BaseWA baseWA = new BaseWA(mContext, this);
        return baseWA.startDataDownload(ServiceMethods.WS_UPDATE_DAILY_CONSUMPTION, BuildXMLRequest.UpdateDailyConsumption(vecWeightWaterHistoryHydrationLog));
    }
	
	public boolean DeleteDailyConsumption(Vector<HydrationLogDO> vecHydrationLog) {
        BaseWA baseWA = new BaseWA(mContext, this);
        return baseWA.startDataDownload(ServiceMethods.WS_DELETE_DAILY_CONSUMPTION, BuildXMLRequest.DeleteDailyConsumption(vecHydrationLog));
    }
	
	public boolean GetUpdatedConsumption(String Site,String lastSyncDate) {
        BaseWA baseWA = new BaseWA(mContext, this);
        return baseWA.startDataDownload(ServiceMethods.WS_GET_UPDATED_CONSUMPTION,BuildXMLRequest.GetUpdatedConsumption( Site, lastSyncDate));
    }
	
	/**
	 * Passes the two int counters and the four strings through unchanged, in the same order, to
	 * importItemLikes.
	 */
	public boolean ImportItemLikes(int count, int likeStatus, String itemCode, String siteID, String name, String userimage) {
        BaseWA baseWA = new BaseWA(mContext, this);
        return baseWA.startDataDownload(ServiceMethods.WS_IMPORT_ITEM_LIKES, BuildXMLRequest.importItemLikes(count,likeStatus,itemCode,siteID,name,userimage));
    }
	
	public boolean CancelOrderFromCEP(String orderNo) {
        BaseWA baseWA = new BaseWA(mContext, this);
        return baseWA.startDataDownload(ServiceMethods.WS_CancelOrderFromCEP, BuildXMLRequest.CancelOrderFromCEP(orderNo));
    }
	
	
	public boolean GetRecurringOrderDetails(String siteNo,String lastSyncDate) {
        BaseWA baseWA = new BaseWA(mContext, this);
        return baseWA.startDataDownload(ServiceMethods.WS_GetRecurringOrderDetails, BuildXMLRequest.GetRecurringOrderDetails(siteNo,lastSyncDate));
    }
	
	
	/**
	 * Interval is matched against three labels ignoring case: "Weekly" gives "1", "In two weeks"
	 * gives "2", and "Monthly" gives "3". For example, "monthly" becomes "3". Any other label
	 * keeps the default "1", and a null Interval throws a NullPointerException before any request
	 * is made.
	 */
	public boolean UpdateRecurringOrderStatus(String orderNo, String siteNo,int Status,String Interval, String RecurringDate,Vector<RecurringOrderItem>  objRecurringOrderItemDO) {
    	// The default of "1" is what an unmatched label sends, so an unknown label is treated the
    	// same as weekly.
    	String interval="1";
    	if(Interval.equalsIgnoreCase("Weekly")){
    		interval="1";
    	}else if(Interval.equalsIgnoreCase("In two weeks")){
    		interval="2";
    	}else if(Interval.equalsIgnoreCase("Monthly")){
    		interval="3";
    	}
    	
        BaseWA baseWA = new BaseWA(mContext, this);
        // Only the interval is converted. orderNo, siteNo, Status, RecurringDate and the item
        // vector are forwarded as received.
        return baseWA.startDataDownload(ServiceMethods.WS_UpdateRecurringOrderStatus, BuildXMLRequest.UpdateRecurringOrderStatus(orderNo,siteNo,Status,interval,RecurringDate,objRecurringOrderItemDO));
    }
	
	
	
	public boolean InsertFeedback(String feedbackId,String ratingCount,String site,String comment) {
        BaseWA baseWA = new BaseWA(mContext, this);
        return baseWA.startDataDownload(ServiceMethods.WS_InsertFeedback, BuildXMLRequest.InsertFeedback( feedbackId, ratingCount, site, comment));
    }
	
	/**
	 * Built like InsertWebOrder, but there is no note argument and it uses the recurring-order
	 * service method and builder.
	 */
	public boolean InsertRecurringOrder(ArrayList<CreditCardDO>orderCodDo,
			ArrayList<OrderDetailsDO> shoppingCardDO) {
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA.startDataDownload(
				ServiceMethods.WS_INSERT_RECURRINGORDER, BuildXMLRequest
						.InsertRecurringOrder(orderCodDo,
								shoppingCardDO));
	}
	
	
	public boolean getAllNews() {
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA.startDataDownload(ServiceMethods.WS_GET_ALL_NEWS,
				BuildXMLRequest.getAllNews());
	}
	
	/**
	 * All four values, IsActive and DeviceType included, are strings, so no flag or enum check
	 * happens before they are sent.
	 */
	public boolean updateCustomerDeviceToken(String SITE,
			String DeviceToken, String IsActive, String DeviceType) {
		BaseWA baseWA = new BaseWA(mContext, this);
		return baseWA.startDataDownload(
				ServiceMethods.WS_UPDATE_CUSTOMER_DEVICETOKEN,
				BuildXMLRequest.UpdateCustomerDeviceToken(SITE,
						DeviceToken, IsActive, DeviceType));
	}


}

/*
 * Builds the SOAP request bodies, as strings, that the app sends to its web service, with one
 * static method per operation. Each request method appends SOAP_HEADER, opens an operation element
 * named by a ServiceURLs constant or a literal with SOAP_ACTION_URL as its default namespace,
 * fills it with child elements from its arguments or a data object, then closes it and appends
 * SOAP_FOOTER. Most free text, such as names, addresses, passwords and comments, passes through
 * escapeXml, while ids, dates and numbers are appended in their plain string form. The order
 * builders also read the salesman and site id from MasafiPreferences through
 * MyApplication.mContext. Helpers (getOrderDetails, gethydrationLogs, getNotification,
 * getrecurringItems) build the repeated child elements that several requests share.
 */
package com.gardania.masafi.webaccess;

import com.gardania.masafi.activities.MyApplication;
import com.gardania.masafi.calender.CalendarUtils;
import com.gardania.masafi.dataobjects.CommentsDO;
import com.gardania.masafi.dataobjects.CreditCardDO;
import com.gardania.masafi.dataobjects.CustomerDO;
import com.gardania.masafi.dataobjects.CustomerLoginDO;
import com.gardania.masafi.dataobjects.HydrationLogDO;
import com.gardania.masafi.dataobjects.HydrationNewDO;
import com.gardania.masafi.dataobjects.LoyaltyCardDO;
import com.gardania.masafi.dataobjects.OrderDetailsDO;
import com.gardania.masafi.dataobjects.ReceiptDetailsDO;
import com.gardania.masafi.dataobjects.RecipesDO;
import com.gardania.masafi.dataobjects.ReciptDO;
import com.gardania.masafi.dataobjects.RecurringOrderItem;
import com.gardania.masafi.dataobjects.ShoppingCartDO;
import com.gardania.masafi.dataobjects.UpdateResponseCaptureDO;
import com.gardania.masafi.utils.MasafiPreferences;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Has only static members; apart from the three public strings, nothing is kept between calls, and
 * each builder works in its own local buffer.
 */
public class BuildXMLRequest {
	/**
	 * Opening part of every envelope: the XML declaration, the soap:Envelope element with its xsi,
	 * xsd and soap namespace declarations, and the opening soap:Body tag. Every builder appends it
	 * first and SOAP_FOOTER last, so the two must stay paired or each request becomes malformed.
	 * The field is public and not final, so assigning it anywhere changes all later requests.
	 */
	public static String SOAP_HEADER = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
			+ "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
			+ "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" "
			+ "xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
			+ "<soap:Body>";
	/**
	 * Closes the Body and Envelope opened by SOAP_HEADER; it must come after the operation
	 * element's closing tag.
	 */
	public static String SOAP_FOOTER = "</soap:Body></soap:Envelope>";
	/**
	 * Written as the xmlns value on each operation element, so the operation and all its
	 * unprefixed child elements are in this namespace.
	 */
	public static String SOAP_ACTION_URL = "http://tempuri.org/";

	/**
	 * Replaces the five characters XML reserves (& < > " ') with their predefined entities so the
	 * text can sit inside an element. For example, "Tom & Co <x>" becomes "Tom &amp; Co
	 * &lt;x&gt;". Values appended without this call go into the envelope character for character.
	 */
	private static String escapeXml(Object value) {
		// Takes Object and goes through String.valueOf, so numbers can be passed directly and a
		// null becomes the text null; a null field therefore arrives as the four letters null, not
		// as an empty element.
		String text = String.valueOf(value);
		// Capacity starts at the input length; each entity adds up to five extra characters (a
		// double quote becomes six characters), and the builder grows when needed.
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Only these five characters change; every other char, including surrogate halves, is
			// copied in order, so characters outside the Basic Multilingual Plane come through
			// intact.
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Both credentials are escaped, so a password such as a<b&c is sent as a&lt;b&amp;c and the
	 * service reads back the original five characters after parsing.
	 */
	public static String checkCustomerLogin(String userName, String password) {
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append(ServiceURLs.CHECK_CUSTOMER_LOGIN).append(" xmlns=\"")
				.append(SOAP_ACTION_URL).append("\">").append("<UserName>")
				.append(escapeXml(userName)).append("</UserName>").append("<Password>")
				.append(escapeXml(password)).append("</Password>").append("</")
				.append(ServiceURLs.CHECK_CUSTOMER_LOGIN).append(">")
				.append(SOAP_FOOTER).toString();
	}

	/**
	 * LastSync is the only child element and is appended raw, so it must be plain date-like text
	 * with no reserved XML characters.
	 */
	public static String getAllRecipesWithSync(String LastSync) {
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append(ServiceURLs.GET_ALL_RECIPES).append(" xmlns=\"")
				.append(SOAP_ACTION_URL).append("\">").append("<LastSync>")
				.append(LastSync).append("</LastSync>").append("</")
				.append(ServiceURLs.GET_ALL_RECIPES).append(">")
				.append(SOAP_FOOTER).toString();
	}

	/**
	 * Wraps a single recipe three levels deep (importRecipeDco, recipe, RecipeDco). Only Title,
	 * Ingredients, Method and RecipeImage are escaped; the ids, the counters and the CreatedOn and
	 * ModifiedOn dates use their string form, and a null field is sent as the text null.
	 */
	public static String importRecipes(RecipesDO recipesDO) {
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append(ServiceURLs.GET_IMPORT_RECIPE).append(" xmlns=\"")
				.append(SOAP_ACTION_URL).append("\">")
				.append("<importRecipeDco>").append("<recipe>")
				.append("<RecipeDco>").append("<RecipeId>")
				.append(recipesDO.RecipeId).append("</RecipeId>")
                .append("<Title>").append(escapeXml(recipesDO.Title)).append("</Title>")
                .append("<PreparationTime>")
                .append(recipesDO.PreparationTime).append("</PreparationTime>").append("<CookTime>")
                .append(recipesDO.CookTime).append("</CookTime>").append("<Yield>").append(recipesDO.Yield)
                .append("</Yield>")
                .append("<Ingredients>").append(escapeXml(recipesDO.Ingredients)).append("</Ingredients>").append("<Method>")
                .append(escapeXml(recipesDO.Method)).append("</Method>")
                .append("<CustomerSite>").append(recipesDO.CustomerSite).append("</CustomerSite>").append("<RecipeImage>")
                .append(escapeXml(recipesDO.RecipeImage)).append("</RecipeImage>")
                .append("<AppId>").append(recipesDO.AppId)
                .append("</AppId>")
				.append("<LikeNo>").append(recipesDO.LikeNo).append("</LikeNo>")
                .append("<CommentNo>").append(recipesDO.CommentNo).append("</CommentNo>")
                .append("<ShareNo>").append(recipesDO.ShareNo).append("</ShareNo>")
                .append("<CreatedOn>").append(recipesDO.CreatedOn).append("</CreatedOn>")
                .append("<ModifiedOn>").append(recipesDO.ModifiedOn).append("</ModifiedOn>")
				.append("</RecipeDco>").append("</recipe>")
				.append("</importRecipeDco>").append("</")
				.append(ServiceURLs.GET_IMPORT_RECIPE).append(">")
				.append(SOAP_FOOTER).toString();
	}

	/**
	 * Asks for items changed since LastSyncDate, which is the only child element.
	 */
	public static String getAllItems_Iphone(String LastSyncDate) {
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append(ServiceURLs.GET_ALL_ITEMS_IPHONE).append(" xmlns=\"")
				.append(SOAP_ACTION_URL).append("\">").append("<LastSyncDate>")
				.append(LastSyncDate).append("</LastSyncDate>").append("</")
				.append(ServiceURLs.GET_ALL_ITEMS_IPHONE).append(">")
				.append(SOAP_FOOTER).toString();
	}

	/**
	 * Site comes before LastSyncDate in the body; both are appended raw.
	 */
	public static String GetProductDetail(String Site, String LastSyncDate) {
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append(ServiceURLs.GET_PRODUCT_DETAIL).append(" xmlns=\"")
				.append(SOAP_ACTION_URL).append("\">").append("<Site>")
				.append(Site).append("</Site>").append("<LastSyncDate>")
				.append(LastSyncDate).append("</LastSyncDate>").append("</")
				.append(ServiceURLs.GET_PRODUCT_DETAIL).append(">")
				.append(SOAP_FOOTER).toString();
	}

	/**
	 * Same single-element shape as getAllItems_Iphone, under the location operation name.
	 */
	public static String getCEPAllLocations(String lastSyncDate) {
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append(ServiceURLs.GET_CEP_ALL_LOCATION).append(" xmlns=\"")
				.append(SOAP_ACTION_URL).append("\">").append("<LastSyncDate>")
				.append(lastSyncDate).append("</LastSyncDate>").append("</")
				.append(ServiceURLs.GET_CEP_ALL_LOCATION).append(">")
				.append(SOAP_FOOTER).toString();
	}

	/**
	 * The operation name comes from the same ServiceURLs constant in both the opening and closing
	 * tag, so renaming that constant renames both together.
	 */
	public static String getLandmarkByLocation(String locationId) {
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append(ServiceURLs.GET_LANDMARK_BY_LOCATION)
				.append(" xmlns=\"").append(SOAP_ACTION_URL).append("\">")
				.append("<LocationId>").append(locationId)
				.append("</LocationId>").append("</")
				.append(ServiceURLs.GET_LANDMARK_BY_LOCATION).append(">")
				.append(SOAP_FOOTER).toString();
	}

	/**
	 * Sends one LandMarkId element, appended as given.
	 */
	public static String getSalesmanLandmarkBylandmarkId(String landMarkId) {
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append(ServiceURLs.GET_SALESMAN_LANDMARK_BY_LANDMARKID)
				.append(" xmlns=\"").append(SOAP_ACTION_URL).append("\">")
				.append("<LandMarkId>").append(landMarkId)
				.append("</LandMarkId>").append("</")
				.append(ServiceURLs.GET_SALESMAN_LANDMARK_BY_LANDMARKID)
				.append(">").append(SOAP_FOOTER).toString();
	}

	// Customer registration with CEP
	public static String customerRegistration(CustomerDO customerDO) {
		// Builds one customer element in a fixed field order. Names, addresses, PO box, city,
		// e-mail, contact details, passcode, last invoice number and social id are escaped; codes,
		// ids, payment terms and dates go in raw. SocialIdType is filled from the SocailType field
		// and CUSTOMER_VISITS from VisitDay, and DeviceType is always the literal Android, placed
		// after the customer element but still inside the operation.
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest
				.append(SOAP_HEADER)
				.append("<")
				.append(ServiceURLs.CUSTOMER_REGISTRATION)
				.append(" xmlns=\"")
				.append(SOAP_ACTION_URL)
				.append("\">")
				.append("<customer>")
				.append("<SiteId>")
				.append(customerDO.SiteId)
				.append("</SiteId>")
				.append("<SALESMAN>")
				.append(customerDO.SALESMAN)
				.append("</SALESMAN>")
				.append("<PARTY_NAME>")
				.append(escapeXml(customerDO.PARTY_NAME))
				.append("</PARTY_NAME>")
				.append("<REGION_CODE>")
				.append(customerDO.REGION_CODE)
				.append("</REGION_CODE>")
				.append("<REGION_DESCRIPTION>")
				.append(customerDO.REGION_DESCRIPTION)
				.append("</REGION_DESCRIPTION>")
				.append("<COUNTRY_CODE>")
				.append(customerDO.COUNTRY_CODE)
				.append("</COUNTRY_CODE>")
				.append("<COUNTRY_DESCRIPTION>")
				.append(customerDO.COUNTRY_DESCRIPTION)
				.append("</COUNTRY_DESCRIPTION>")
				.append("<ADDRESS1>")
				.append(escapeXml(customerDO.ADDRESS1))
				.append("</ADDRESS1>")
				.append("<ADDRESS2>")
				.append(escapeXml(customerDO.ADDRESS2))
				.append("</ADDRESS2>")
				.append("<ADDRESS3>")
				.append(escapeXml(customerDO.ADDRESS3))
				.append("</ADDRESS3>")
				.append("<ADDRESS4>")
				.append(escapeXml(customerDO.ADDRESS4))
				.append("</ADDRESS4>")
				.append("<PO_BOX_NUMBER>")
				.append(escapeXml(customerDO.PO_BOX_NUMBER))
				.append("</PO_BOX_NUMBER>")
				.append("<CITY>")
				.append(escapeXml(customerDO.CITY))
				.append("</CITY>")
				.append("<PAYMENT_TYPE>")
				.append(customerDO.PAYMENT_TYPE)
				.append("</PAYMENT_TYPE>")
				.append("<PAYMENT_TERM_CODE>")
				.append(customerDO.PAYMENT_TERM_CODE)
				.append("</PAYMENT_TERM_CODE>")
				.append("<PAYMENT_TERM_DESCRIPTION>")
				.append(customerDO.PAYMENT_TERM_DESCRIPTION)
				.append("</PAYMENT_TERM_DESCRIPTION>")
				.append("<EMAIL>")
				.append(escapeXml(customerDO.EMAIL))
				.append("</EMAIL>")
				.append("<CONTACTPERSONNAME>")
				.append(escapeXml(customerDO.CONTACTPERSONNAME))
				.append("</CONTACTPERSONNAME>")
				.append("<CONTACTPERSONMOBILENO>")
				.append(escapeXml(customerDO.CONTACTPERSONMOBILENO))
				.append("</CONTACTPERSONMOBILENO>")
				.append("<MOBILENO1>")
				.append(escapeXml(customerDO.MOBILENO1))
				.append("</MOBILENO1>")
				.append("<Source>")
				.append(customerDO.Source)
				.append("</Source>")
				.append("<CustomerType>")
				.append(customerDO.CustomerType)
				.append("</CustomerType>")
				.append("<PASSCODE>")
				.append(escapeXml(customerDO.PASSCODE))
				.append("</PASSCODE>")
				.append("<LandmarkId>")
				.append(customerDO.LandmarkId)
				.append("</LandmarkId>")
				.append("<LastInvoiceNumber>")
				.append(escapeXml(customerDO.LastInvoiceNumber))
				.append("</LastInvoiceNumber>")
				.append("<SocialId>")
				.append(escapeXml(customerDO.SocialId))
				.append("</SocialId>")
				.append("<SocialIdType>")
				.append(customerDO.SocailType)
				.append("</SocialIdType>")
				.append("<DOB>")
				.append(customerDO.DOB)
				.append("</DOB>")
				.append("<AnniversaryDate>")
				.append(customerDO.AnniversaryDate)
				.append("</AnniversaryDate>")
				.append("<CUSTOMER_VISITS>")
				.append(customerDO.VisitDay)
				.append("</CUSTOMER_VISITS>")
				.append("</customer>")
				.append("<DeviceType>Android</DeviceType>").append("</")
				.append(ServiceURLs.CUSTOMER_REGISTRATION).append(">")
				.append(SOAP_FOOTER).toString();

	}

	/**
	 * startIndex and endIndex are ints appended in decimal, so 0 and 20 give
	 * <startIndex>0</startIndex><endIndex>20</endIndex>. The site and both dates are passed
	 * through in whatever format the caller supplies.
	 */
	public static String getOrderHistoryWeb(int startIndex, int endIndex,
			String SiteNo, String StartDate, String EndDate) {
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append(ServiceURLs.GET_ORDER_HISTORY_WEB)
				.append(" xmlns=\"").append(SOAP_ACTION_URL).append("\">")
				.append("<startIndex>").append(startIndex)
				.append("</startIndex>").append("<endIndex>").append(endIndex)
				.append("</endIndex>").append("<SiteNo>").append(SiteNo)
				.append("</SiteNo>").append("<StartDate>").append(StartDate)
				.append("</StartDate>").append("<EndDate>").append(EndDate)
				.append("</EndDate>").append("</")
				.append(ServiceURLs.GET_ORDER_HISTORY_WEB).append(">")
				.append(SOAP_FOOTER).toString();
	}

	/**
	 * Latitude and longitude are doubles appended with Double.toString, so 25.2048 prints as
	 * 25.2048, but a magnitude below 0.001 such as 0.0005 prints in exponent form as 5.0E-4.
	 */
	public static String getCustomersBySubChannelWithSync(double latitude,
			double longitude, String lastSync) {
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append(ServiceURLs.GET_CUSTOMER_BY_SUB_CHANNEL)
				.append(" xmlns=\"").append(SOAP_ACTION_URL).append("\">")
				.append("<Latitude>").append(latitude).append("</Latitude>")
				.append("<Longitude>").append(longitude).append("</Longitude>")
				.append("<LastSync>").append(lastSync).append("</LastSync>")
				.append("</").append(ServiceURLs.GET_CUSTOMER_BY_SUB_CHANNEL)
				.append(">").append(SOAP_FOOTER).toString();
	}

	/**
	 * All three values are escaped. The tag text OldPlassword is literal payload, so changing its
	 * spelling here changes the element name the service receives.
	 */
	public static String changeWebPassword(String siteNo, String oldPassword,
			String newPassword) {
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append(ServiceURLs.CHANGE_WEB_PASSWORD).append(" xmlns=\"")
				.append(SOAP_ACTION_URL).append("\">").append("<SiteNo>")
				.append(escapeXml(siteNo)).append("</SiteNo>").append("<OldPlassword>")
				.append(escapeXml(oldPassword)).append("</OldPlassword>")
				.append("<NewPassword>").append(escapeXml(newPassword))
				.append("</NewPassword>").append("</")
				.append(ServiceURLs.CHANGE_WEB_PASSWORD).append(">")
				.append(SOAP_FOOTER).toString();
	}

	/**
	 * Puts the sync date in a LastSyncDate element, while getAllCategoryies_Iphone below uses
	 * LastSync; each operation has its own child element name.
	 */
	public static String getAllPriceWithSync_IPhone(String lastSyncDate) {
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append(ServiceURLs.GET_ALL_PRICE_WITH_SYNC_IPHONE)
				.append(" xmlns=\"").append(SOAP_ACTION_URL).append("\">")
				.append("<LastSyncDate>").append(lastSyncDate)
				.append("</LastSyncDate>").append("</")
				.append(ServiceURLs.GET_ALL_PRICE_WITH_SYNC_IPHONE).append(">")
				.append(SOAP_FOOTER).toString();
	}

	/**
	 * Sends the sync date inside a LastSync element, appended raw.
	 */
	public static String getAllCategoryies_Iphone(String lastSyncDate) {
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append(ServiceURLs.GET_ALL_CATEGORIES_IPHONE)
				.append(" xmlns=\"").append(SOAP_ACTION_URL).append("\">")
				.append("<LastSync>").append(lastSyncDate)
				.append("</LastSync>").append("</")
				.append(ServiceURLs.GET_ALL_CATEGORIES_IPHONE).append(">")
				.append(SOAP_FOOTER).toString();
	}

	/**
	 * Only CardNo, ProofType and ProofValue are escaped; SiteNo, the activation flag and date, and
	 * the four balance figures are appended in their string form.
	 */
	public static String insertLoyaltyCard(LoyaltyCardDO loyaltyCardDO) {
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append(ServiceURLs.INSERT_LOYALITY_CARD).append(" xmlns=\"")
				.append(SOAP_ACTION_URL).append("\">").append("<SiteNo>")
				.append(loyaltyCardDO.SiteNo).append("</SiteNo>")
				.append("<CardNo>").append(escapeXml(loyaltyCardDO.CardNo))
				.append("</CardNo>").append("<IsActivated>")
				.append(loyaltyCardDO.IsActivated).append("</IsActivated>")
				.append("<ActivatedOn>").append(loyaltyCardDO.ActivatedOn)
				.append("</ActivatedOn>").append("<Balance>")
				.append(loyaltyCardDO.Balance).append("</Balance>")
				.append("<AvailableBalance>")
				.append(loyaltyCardDO.AvailableBalance)
				.append("</AvailableBalance>").append("<TotalBalance>")
				.append(loyaltyCardDO.TotalBalance).append("</TotalBalance>")
				.append("<MinReqAmount>").append(loyaltyCardDO.MinReqAmount)
				.append("</MinReqAmount>").append("<ProofType>")
				.append(escapeXml(loyaltyCardDO.ProofType)).append("</ProofType>")
				.append("<ProofValue>").append(escapeXml(loyaltyCardDO.ProofValue))
				.append("</ProofValue>").append("</")
				.append(ServiceURLs.INSERT_LOYALITY_CARD).append(">")
				.append(SOAP_FOOTER).toString();
	}

	/**
	 * Sends one receipt as a flat list of elements directly under the operation, with no Receipt
	 * wrapper and nothing escaped. Its fields match each Receipt in iCashRecharge_web except
	 * CurrencyType, BonusAmount, PromoAmount and the detail lines.
	 */
	public static String insertReciptOnlineforICash(ReciptDO receiptDO) {
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest
				.append(SOAP_HEADER)
				.append("<")
				.append(ServiceURLs.INSERT_RECEIPT_FOR_ICASH)
				.append(" xmlns=\"")
				.append(SOAP_ACTION_URL)
				.append("\">")
				.append("<RECEIPT_TYPE>")
				.append(receiptDO.RECEIPT_TYPE)
				.append("</RECEIPT_TYPE>")
				.append("<RECEIPT_METHOD>")
				.append(receiptDO.RECEIPT_METHOD)
				.append("</RECEIPT_METHOD>")
				.append("<RECEIPT_NUMBER>")
				.append(receiptDO.RECEIPT_NUMBER)
				.append("</RECEIPT_NUMBER>")
				.append("<RECEIPT_ID>")
				.append(receiptDO.RECEIPT_ID)
				.append("</RECEIPT_ID>")
				.append("<CUSTOMER_NO>")
				.append(receiptDO.CUSTOMER_NO)
				.append("</CUSTOMER_NO>")
				.append("<SITE_NUMBER>")
				.append(receiptDO.SITE_NUMBER)
				.append("</SITE_NUMBER>")
				.append("<RECEIPT_DATE>")
				.append(receiptDO.RECEIPT_DATE)
				.append("</RECEIPT_DATE>")
				.append("<CHECK_DATE>")
				.append(receiptDO.CHECK_DATE)
				.append("</CHECK_DATE>").append("<AMOUNT>")
				.append(receiptDO.AMOUNT).append("</AMOUNT>").append("<BANK>")
				.append(receiptDO.BANK).append("</BANK>").append("<CHECK_NO>")
				.append(receiptDO.CHECK_NO).append("</CHECK_NO>")
				.append("<CC_NO>").append(receiptDO.CC_NO).append("</CC_NO>")
				.append("<CC_EXPIRY>").append(receiptDO.CC_EXPIRY)
				.append("</CC_EXPIRY>").append("<COUPON_NO>")
				.append(receiptDO.COUPON_NO).append("</COUPON_NO>")
				.append("<AppReceiptId>").append(receiptDO.AppReceiptId)
				.append("</AppReceiptId>").append("<CREATEDBY>")
				.append(receiptDO.CREATEDBY).append("</CREATEDBY>")
				.append("<TripId>").append(receiptDO.TripId).append("</TripId>")
				.append("<CardNumber>").append(receiptDO.CardNumber)
				.append("</CardNumber>").append("<iCashAmount>")
				.append(receiptDO.iCashAmount).append("</iCashAmount>")
				.append("</").append(ServiceURLs.INSERT_RECEIPT_FOR_ICASH)
				.append(">").append(SOAP_FOOTER).toString();
	}

	/**
	 * Builds one ImportHHOrders block for each entry in orderCodDo, and every block embeds the
	 * whole shoppingCardDO list through getOrderDetails, so two entries with three items send six
	 * HHOrderDetailDco elements in total. An empty orderCodDo gives an operation element that
	 * holds only the Note.
	 */
	public static String insertWebOrder(ArrayList<CreditCardDO> orderCodDo,
			ArrayList<OrderDetailsDO> shoppingCardDO, String Note) {
		StringBuffer soapRequest = new StringBuffer();

		// Only the operation element is opened here; the order wrappers are opened inside the
		// loop, once per entry.
		soapRequest.append(SOAP_HEADER).append("<")
				.append(ServiceURLs.INSERT_WEB_ORDER).append(" xmlns=\"")
				.append(SOAP_ACTION_URL).append("\">");

		// On every pass the salesman and site id are read from MasafiPreferences through
		// MyApplication.mContext; the site id fills both SiteNumber and CreatedBy, and ORDER_TYPE
		// is always CEP_Order.
		for (int i = 0; i < orderCodDo.size(); i++) {
			soapRequest.append("<ImportHHOrders>").append("<HHOrders>")
					.append("<HHOrderDco>").append("<OrderNumber>")
					.append(orderCodDo.get(i).OrderNumber)
					.append("</OrderNumber>").append("<OrderDate>")
					.append(orderCodDo.get(i).OrderDate).append("</OrderDate>")
					.append("<ORDER_TYPE>").append("CEP_Order")
					.append("</ORDER_TYPE>").append("<SamesmanName>")
					.append(MasafiPreferences.getSalesman(MyApplication.mContext))
					.append("</SamesmanName>").append("<SiteNumber>")
					.append(MasafiPreferences
							.getCustomerSiteId(MyApplication.mContext))
					.append("</SiteNumber>").append("<CreatedBy>")
					.append(MasafiPreferences
							.getCustomerSiteId(MyApplication.mContext))
					.append("</CreatedBy>").append("<AppOrderId>")
					.append(orderCodDo.get(i).AppOrderId)
					.append("</AppOrderId>").append("<OrderType>")
					.append(orderCodDo.get(i).OrderType)
					.append("</OrderType>").append("<ExpectedDeliveryDate>")
					.append(orderCodDo.get(i).ExpectedDeliveryDate)
					.append("</ExpectedDeliveryDate>")
					.append("<ExpectedDeliveryTime>")
					.append(orderCodDo.get(i).ExpectedDeliveryTime)
					.append("</ExpectedDeliveryTime>")
					.append("<HHOrderDetails>")
					.append(getOrderDetails(shoppingCardDO))
					.append("</HHOrderDetails>").append("</HHOrderDco>")
					.append("</HHOrders>").append("</ImportHHOrders>");
		}
		// The Note comes after all order blocks and is escaped; a null Note is sent as the text
		// null because escapeXml uses String.valueOf.
		soapRequest.append("<Note>" + escapeXml(Note) + "</Note>");		
		soapRequest.append("</").append(ServiceURLs.INSERT_WEB_ORDER)
				.append(">").append(SOAP_FOOTER);
		return soapRequest.toString();
	}

	/**
	 * The ImportHHOrders, HHOrders and HHOrderDco wrappers are opened once before the loop and
	 * closed once after it, so the fields from every entry are appended into the same HHOrderDco,
	 * one set after another. No order detail lines are written.
	 */
	public static String insertTempWebOrder(
			ArrayList<CreditCardDO> creditCardDO,
			ArrayList<ShoppingCartDO> shoppingCardDO) {
		StringBuffer soapRequest = new StringBuffer();

		// Opens the three order wrappers immediately after the operation tag, before any entry is
		// read.
		soapRequest.append(SOAP_HEADER).append("<")
				.append(ServiceURLs.INSERT_TEMP_WEB_ORDER).append(" xmlns=\"")
				.append(SOAP_ACTION_URL).append("\">").append("<ImportHHOrders>").append("<HHOrders>")
				.append("<HHOrderDco>");

		for (int i = 0; i < creditCardDO.size(); i++) {

			// OrderDate is not taken from the entry; it is built from
			// CalendarUtils.getCurrentdate() passed to CalendarUtils.parseDate together with a
			// space-separated pattern and a pattern using the literal T separator. CreatedBy is
			// the fixed text 123 and ORDER_TYPE the fixed text HH order.
			soapRequest
			.append("<OrderNumber>")
					.append(creditCardDO.get(i).OrderNumber)
					.append("</OrderNumber>")
					.append("<OrderDate>")
					.append(CalendarUtils.parseDate("yyyy-MM-dd kk:mm:ss",
								"yyyy-MM-dd'T'kk:mm:ss",
								CalendarUtils.getCurrentdate()))
                    .append("</OrderDate>")
					.append("<ORDER_TYPE>").append("HH order")
					.append("</ORDER_TYPE>").append("<SamesmanName>")
					.append(MasafiPreferences.getSalesman(MyApplication.mContext))
					.append("</SamesmanName>").append("<SiteNumber>")
					.append(MasafiPreferences
							.getCustomerSiteId(MyApplication.mContext))
					.append("</SiteNumber>").append("<CreatedBy>")
					.append("123").append("</CreatedBy>")
					.append("<AppOrderId>")
					.append(creditCardDO.get(i).AppOrderId)
					.append("</AppOrderId>").append("<OrderType>")
					.append(creditCardDO.get(i).OrderType).append("</OrderType>");

		}
		// Closes the wrappers in reverse order of opening so the nesting stays balanced whatever
		// the number of entries, including none.
		soapRequest.append("</HHOrderDco>").append("</HHOrders>").append("</ImportHHOrders>")
				.append("</").append(ServiceURLs.INSERT_TEMP_WEB_ORDER)
				.append(">").append(SOAP_FOOTER);
		// trim removes only leading and trailing whitespace from the finished envelope; the text
		// in between is untouched.
		return soapRequest.toString().trim();
	}

	/**
	 * Turns each order line into one HHOrderDetailDco with the item code, ordered, recommended and
	 * secondary quantities and currency code; ReturnReason, ExpiryDate, DeliveredBy, DeliveryAgent
	 * and Inventory_Quantity are always sent empty. An empty list returns an empty string, which
	 * leaves the caller's HHOrderDetails element empty.
	 */
	private static String getOrderDetails(
			ArrayList<OrderDetailsDO> shoppingCardDO) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < shoppingCardDO.size(); i++) {
			// ITEM_CODE is trimmed before it is appended, so a code stored as " 1001 " is sent as
			// 1001; a null ITEM_CODE throws NullPointerException and the whole request is not
			// built.
			sb.append("<HHOrderDetailDco>").append("<ItemCode>")
					.append(shoppingCardDO.get(i).ITEM_CODE.trim())
					.append("</ItemCode>").append("<OrderQuantity>")
					.append(shoppingCardDO.get(i).ORDER_QUANTITY)
					.append("</OrderQuantity>").append("<Recommended_Qty>")
					.append(shoppingCardDO.get(i).RECOMMENDED_QTY)
					.append("</Recommended_Qty>").append("<ReturnReason>")
					.append("").append("</ReturnReason>")
					.append("<Secondary_Quantity>")
					.append(shoppingCardDO.get(i).SECONDARY_QUANTITY)
					.append("</Secondary_Quantity>").append("<ExpiryDate>")
					.append("").append("</ExpiryDate>")
					.append("<DeliveredBy>").append("").append("</DeliveredBy>")
					.append("<DeliveryAgent>").append("")
					.append("</DeliveryAgent>").append("<Inventory_Quantity>")
					.append("").append("</Inventory_Quantity>")
					.append("<Currency_Code>")
					.append(shoppingCardDO.get(i).CURRENCY_CODE)
					.append("</Currency_Code>").append("</HHOrderDetailDco>");

		}
		return sb.toString().trim();
	}

	/**
	 * Sends one CommentDco for a like: Comments is escaped and the LikeStatus element carries
	 * likeSttaus. No CommentTime element is written, which, besides the operation name, is what
	 * sets it apart from importComments.
	 */
	public static String importLikes(CommentsDO commentsDO) {
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append(ServiceURLs.IMPORT_LIKES).append(" xmlns=\"")
				.append(SOAP_ACTION_URL).append("\">")
				.append("<importCommentDco>").append("<comment>")
				.append("<CommentDco>").append("<CommentId>")
				.append(commentsDO.CommentId).append("</CommentId>")
				.append("<Comments>").append(escapeXml(commentsDO.Comments))
				.append("</Comments>").append("<RecipeId>")
				.append(commentsDO.receipeId).append("</RecipeId>")
				.append("<CustomerSite>").append(commentsDO.customerSite)
				.append("</CustomerSite>").append("<LikeStatus>")
				.append(commentsDO.likeSttaus).append("</LikeStatus>")
				.append("</CommentDco>").append("</comment>")
				.append("</importCommentDco>").append("</")
				.append(ServiceURLs.IMPORT_LIKES).append(">")
				.append(SOAP_FOOTER).toString();
	}

	/**
	 * Same CommentDco shape as importLikes, but LikeStatus is always empty and a CommentTime
	 * element carries currentTime, appended raw.
	 */
	public static String importComments(CommentsDO commentsDO) {
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append(ServiceURLs.IMPORT_COMMENTS).append(" xmlns=\"")
				.append(SOAP_ACTION_URL).append("\">")
				.append("<importCommentDco>").append("<comment>")
				.append("<CommentDco>").append("<CommentId>")
				.append(commentsDO.CommentId).append("</CommentId>")
				.append("<Comments>").append(escapeXml(commentsDO.Comments))
				.append("</Comments>").append("<RecipeId>")
				.append(commentsDO.receipeId).append("</RecipeId>")
				.append("<CustomerSite>").append(commentsDO.customerSite)
				.append("</CustomerSite>").append("<LikeStatus>")
				.append("").append("</LikeStatus>").append("<CommentTime>")
				.append(commentsDO.currentTime).append("</CommentTime>")
				.append("</CommentDco>").append("</comment>")
				.append("</importCommentDco>").append("</")
				.append(ServiceURLs.IMPORT_COMMENTS).append(">")
				.append(SOAP_FOOTER).toString();
	}

	// Forget password in web
	public static String forgetPasswordforWeb(String emailId) {
		// The e-mail address is escaped, so an ampersand in it is sent as &amp; and other
		// characters pass through unchanged.
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append(ServiceURLs.FORGOT_PASSWORD_FOR_WEB)
				.append(" xmlns=\"").append(SOAP_ACTION_URL).append("\">")
				.append("<email>").append(escapeXml(emailId)).append("</email>")
				.append("</").append(ServiceURLs.FORGOT_PASSWORD_FOR_WEB)
				.append(">").append(SOAP_FOOTER).toString();
	}

	/**
	 * Sends site, e-mail and password, all escaped, to the operation named by
	 * UPDATE_CUSTOMERLOGIN_DETAILS.
	 */
	public static String verifiedExistingUserReg(String site, String email,
			String password) {
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append(ServiceURLs.UPDATE_CUSTOMERLOGIN_DETAILS)
				.append(" xmlns=\"").append(SOAP_ACTION_URL).append("\">")
				.append("<Site>").append(escapeXml(site)).append("</Site>")
				.append("<Email>").append(escapeXml(email)).append("</Email>")
				.append("<Password>").append(escapeXml(password)).append("</Password>")
				.append("</").append(ServiceURLs.UPDATE_CUSTOMERLOGIN_DETAILS)
				.append(">").append(SOAP_FOOTER).toString();
	}

	// Insert Response Capture
	public static String insertResponseCapture(String employeeId,
			String orderId, String type) {
		// The employeeId argument fills the UserId element; all three values are appended raw.
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append(ServiceURLs.INSERT_RESPONSE_CAPTURE)
				.append(" xmlns=\"").append(SOAP_ACTION_URL).append("\">")
				.append("<UserId>").append(employeeId).append("</UserId>")
				.append("<OrderId>").append(orderId).append("</OrderId>")
				.append("<Type>").append(type).append("</Type>").append("</")
				.append(ServiceURLs.INSERT_RESPONSE_CAPTURE).append(">")
				.append(SOAP_FOOTER).toString();
	}

	// Get QuestionAndAnswer
	public static String getQuestionAnswer(String LastSync) {
		// Asks for question and answer data changed since LastSync, which is the only child
		// element.
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append(ServiceURLs.GET_QUESTION_ANSWER).append(" xmlns=\"")
				.append(SOAP_ACTION_URL).append("\">").append("<LastSync>")
				.append(LastSync).append("</LastSync>").append("</")
				.append(ServiceURLs.GET_QUESTION_ANSWER).append(">")
				.append(SOAP_FOOTER).toString();
	}

	// Get loylity card details
	public static String getLoyalityCardDetails(String lastSyncDate) {
		// The single argument is written into the Site element.
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append(ServiceURLs.GET_LOYALITY_CARD_DETAILS)
				.append(" xmlns=\"").append(SOAP_ACTION_URL).append("\">")
				.append("<Site>").append(lastSyncDate).append("</Site>")
				.append("</").append(ServiceURLs.GET_LOYALITY_CARD_DETAILS)
				.append(">").append(SOAP_FOOTER).toString();
	}

	// get ICash History with sync
	public static String getICashHistoryWithSync(String site, String LastSync) {
		// Site comes first, then the LastSync argument inside LastSyncDate; both tags of the
		// operation use ServiceURLs.GTE_ICASH_HISTORY_WITH_SYNC.
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append(ServiceURLs.GTE_ICASH_HISTORY_WITH_SYNC)
				.append(" xmlns=\"").append(SOAP_ACTION_URL).append("\">")
				.append("<Site>").append(site).append("</Site>")
				.append("<LastSyncDate>").append(LastSync)
				.append("</LastSyncDate>").append("</")
				.append(ServiceURLs.GTE_ICASH_HISTORY_WITH_SYNC).append(">")
				.append(SOAP_FOOTER).toString();
	}

	// get ICashReCharge Option
	public static String getICashRechargeOption(String UserId, String LastSync) {
		// UserId and LastSync go into UserId and LastSyncDate elements, both appended raw.
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append(ServiceURLs.GET_ICASH_RECHARGE_OPTION)
				.append(" xmlns=\"").append(SOAP_ACTION_URL).append("\">")
				.append("<UserId>").append(UserId).append("</UserId>")
				.append("<LastSyncDate>").append(LastSync)
				.append("</LastSyncDate>").append("</")
				.append(ServiceURLs.GET_ICASH_RECHARGE_OPTION).append(">")
				.append(SOAP_FOOTER).toString();
	}

	// ICash Recharge Web
	public static String iCashRecharge_web(Vector<ReciptDO> vecReciptDOs) {
		// Nests ReceiptResponse, then Receipts, then one Receipt per vector entry, each ending
		// with its ReceiptDetails list. An empty vector still sends an empty Receipts element, and
		// a null vector or a null vecReceiptDetails throws NullPointerException in the for-each
		// loops.
		StringBuffer soapRequest = new StringBuffer();
		soapRequest.append(SOAP_HEADER).append("<")
				.append(ServiceURLs.ICASH_RECHARGE_WEB).append(" xmlns=\"")
				.append(SOAP_ACTION_URL).append("\">")
				.append("<ReceiptResponse>").append("<Receipts>");
		// Receipt fields are written in a fixed order ending with CurrencyType, BonusAmount and
		// PromoAmount; none are escaped.
		for (ReciptDO reciptDO : vecReciptDOs) {
			soapRequest.append("<Receipt>").append("<RECEIPT_TYPE>")
					.append(reciptDO.RECEIPT_TYPE).append("</RECEIPT_TYPE>")
					.append("<RECEIPT_METHOD>").append(reciptDO.RECEIPT_METHOD)
					.append("</RECEIPT_METHOD>").append("<RECEIPT_NUMBER>")
					.append(reciptDO.RECEIPT_NUMBER).append("</RECEIPT_NUMBER>")
					.append("<RECEIPT_ID>").append(reciptDO.RECEIPT_ID)
					.append("</RECEIPT_ID>").append("<CUSTOMER_NO>")
					.append(reciptDO.CUSTOMER_NO).append("</CUSTOMER_NO>")
					.append("<SITE_NUMBER>").append(reciptDO.SITE_NUMBER)
					.append("</SITE_NUMBER>").append("<RECEIPT_DATE>")
					.append(reciptDO.RECEIPT_DATE).append("</RECEIPT_DATE>")
					.append("<CHECK_DATE>").append(reciptDO.CHECK_DATE)
					.append("</CHECK_DATE>")
					.append("<AMOUNT>").append(reciptDO.AMOUNT)
					.append("</AMOUNT>").append("<BANK>").append(reciptDO.BANK)
					.append("</BANK>").append("<CHECK_NO>")
					.append(reciptDO.CHECK_NO).append("</CHECK_NO>")
					.append("<CC_NO>").append(reciptDO.CC_NO).append("</CC_NO>")
					.append("<CC_EXPIRY>").append(reciptDO.CC_EXPIRY)
					.append("</CC_EXPIRY>").append("<COUPON_NO>")
					.append(reciptDO.COUPON_NO).append("</COUPON_NO>")
					.append("<AppReceiptId>").append(reciptDO.AppReceiptId)
					.append("</AppReceiptId>").append("<CREATEDBY>")
					.append(reciptDO.CREATEDBY).append("</CREATEDBY>")
					.append("<TripId>").append(reciptDO.TripId)
					.append("</TripId>").append("<CardNumber>")
					.append(reciptDO.CardNumber).append("</CardNumber>")
					.append("<iCashAmount>").append(reciptDO.iCashAmount)
					.append("</iCashAmount>").append("<CurrencyType>")
					.append(reciptDO.CurrencyType).append("</CurrencyType>")
					.append("<BonusAmount>").append(reciptDO.BonusAmount)
					.append("</BonusAmount>").append("<PromoAmount>")
					.append(reciptDO.PromoAmount).append("</PromoAmount>")
					.append("<ReceiptDetails>");
			// Each detail line carries its invoice number, invoice amount and AppReceiptId; a
			// receipt with no detail lines gets an empty ReceiptDetails element.
			for (ReceiptDetailsDO receiptDetailsDO : reciptDO.vecReceiptDetails) {
				soapRequest.append("<ReceiptDetail>")
						.append("<INVOICE_NUMBER>")
						.append(receiptDetailsDO.INVOICE_NUMBER)
						.append("</INVOICE_NUMBER>").append("<INVOICE_AMOUNT>")
						.append(receiptDetailsDO.INVOICE_AMOUNT)
						.append("</INVOICE_AMOUNT>").append("<AppReceiptId>")
						.append(receiptDetailsDO.AppReceiptId)
						.append("</AppReceiptId>").append("</ReceiptDetail>");
			}
			// Closes the detail list before the receipt so the nesting is balanced before the next
			// loop pass opens a new Receipt.
			soapRequest.append("</ReceiptDetails>").append("</Receipt>");
		}
		// Closes the list and response wrappers after the loop, so they appear exactly once
		// however many receipts there are.
		soapRequest.append("</Receipts>").append("</ReceiptResponse>")
				.append("</").append(ServiceURLs.ICASH_RECHARGE_WEB)
				.append(">").append(SOAP_FOOTER);
		return soapRequest.toString().trim();
	}

	/**
	 * Wraps the profile fields in userProfile. Site, e-mail, phone, addresses, customer name,
	 * visit text and image path are escaped; DOB, AnniversaryDate, LandmarkId and RegionCode go in
	 * raw. Email comes from EMAIL, Phone from MOBILENO1 and SITE_NAME from CustomerName.
	 */
	public static String UpdateCustomerProfileFromCEP(String site,
			CustomerLoginDO obj) {
		// CUSTOMER_VISITS holds the literal prefix Visit Day : followed by the escaped VisitDay,
		// so a VisitDay of Sunday is sent as Visit Day : Sunday.
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest
				.append(SOAP_HEADER)
				.append("<")
				.append(ServiceURLs.UPDATE_CUSTOMER_PROFILE_FROM_CEP)
				.append(" xmlns=\"")
				.append(SOAP_ACTION_URL)
				.append("\">")
				.append("<userProfile>")
				.append("<SITE>")
				.append(escapeXml(site))
				.append("</SITE>")
				.append("<Email>")
				.append(escapeXml(obj.EMAIL))
				.append("</Email>")
				.append("<Phone>")
				.append(escapeXml(obj.MOBILENO1))
				.append("</Phone>")
				.append("<Address1>")
				.append(escapeXml(obj.Address1))
				.append("</Address1>")
				.append("<Address2>")
				.append(escapeXml(obj.Address2))
				.append("</Address2>")
				.append("<Address3>")
				.append(escapeXml(obj.Address3))
				.append("</Address3>")
				.append("<Address4>")
				.append(escapeXml(obj.Address4))
				.append("</Address4>")
				.append("<SITE_NAME>")
				.append(escapeXml(obj.CustomerName))
				.append("</SITE_NAME>")
				.append("<DOB>")
				.append(obj.DOB)
				.append("</DOB>")
				.append("<AnniversaryDate>")
				.append(obj.AnniversaryDate)
				.append("</AnniversaryDate>")
				.append("<LandmarkId>")
				.append(obj.LandmarkId)
				.append("</LandmarkId>")
				.append("<REGION_CODE>")
				.append(obj.RegionCode)
				.append("</REGION_CODE>")
				.append("<CUSTOMER_VISITS>")
				.append("Visit Day : ")
				.append(escapeXml(obj.VisitDay))
				.append("</CUSTOMER_VISITS>")
				.append("<ImagePath>")
				.append(escapeXml(obj.ImagePath))
				.append("</ImagePath>")
				.append("</userProfile>")
				.append("</")
				.append(ServiceURLs.UPDATE_CUSTOMER_PROFILE_FROM_CEP)
				.append(">")
				.append(SOAP_FOOTER).toString();
	}

	// Invoice Number Verification
	public static String checkVerifyCustomer(String invoiceNumber,
			String mobileNo) {
		// Sends the last invoice number and the mobile number, both escaped, to the verification
		// operation.
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append(ServiceURLs.VERIFY_CUSTOMER).append(" xmlns=\"")
				.append(SOAP_ACTION_URL).append("\">")
				.append("<LastInvoiceNumber>").append(escapeXml(invoiceNumber))
				.append("</LastInvoiceNumber>").append("<MobileNumber>")
				.append(escapeXml(mobileNo)).append("</MobileNumber>").append("</")
				.append(ServiceURLs.VERIFY_CUSTOMER).append(">")
				.append(SOAP_FOOTER).toString();
	}

	// get ICash Setting Details
	public static String getICashSettingDetails(String UserId, String LastSync) {
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append(ServiceURLs.GET_ICASH_SETTING_DETAILS)
				.append(" xmlns=\"").append(SOAP_ACTION_URL).append("\">")
				.append("<LastSync>").append(UserId).append("</LastSync>")
				.append("<EmpNo>").append(LastSync).append("</EmpNo>")
				.append("</").append(ServiceURLs.GET_ICASH_SETTING_DETAILS)
				.append(">").append(SOAP_FOOTER).toString();
	}

	// update Response Capture
	public static String UpdateResponseCapture(
			UpdateResponseCaptureDO updateResponseCaptureDO) {
		// Copies every field of the response object into responseCaptureDco in a fixed order, none
		// escaped, including Message, OrderInfo and SecureHash; a null field arrives as the text
		// null.
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append(ServiceURLs.UPDATE_RESPONSE_CAPTURE)
				.append(" xmlns=\"").append(SOAP_ACTION_URL).append("\">")
				.append("<responseCaptureDco>").append("<ResponseId>")
				.append(updateResponseCaptureDO.ResponseId)
				.append("</ResponseId>").append("<MerchTxnRef>")
				.append(updateResponseCaptureDO.MerchTxnRef)
				.append("</MerchTxnRef>").append("<AccResponseCode>")
				.append(updateResponseCaptureDO.AccResponseCode)
				.append("</AccResponseCode>").append("<Message>")
				.append(updateResponseCaptureDO.Message).append("</Message>")
				.append("<Amount>").append(updateResponseCaptureDO.Amount)
				.append("</Amount>").append("<TransactionNo>")
				.append(updateResponseCaptureDO.TransactionNo)
				.append("</TransactionNo>").append("<CardType>")
				.append(updateResponseCaptureDO.CardType).append("</CardType>")
				.append("<AVSRequestCode>")
				.append(updateResponseCaptureDO.AVSRequestCode)
				.append("</AVSRequestCode>").append("<AVSResultCode>")
				.append(updateResponseCaptureDO.AVSResultCode)
				.append("</AVSResultCode>").append("<AcqAVSRespCode>")
				.append(updateResponseCaptureDO.AcqAVSRespCode)
				.append("</AcqAVSRespCode>").append("<AcqCSCRespCode>")
				.append(updateResponseCaptureDO.AcqCSCRespCode)
				.append("</AcqCSCRespCode>").append("<AuthorizeId>")
				.append(updateResponseCaptureDO.AuthorizeId)
				.append("</AuthorizeId>").append("<BatchNo>")
				.append(updateResponseCaptureDO.BatchNo).append("</BatchNo>")
				.append("<CSCResultCode>")
				.append(updateResponseCaptureDO.CSCResultCode)
				.append("</CSCResultCode>").append("<Command>")
				.append(updateResponseCaptureDO.Command).append("</Command>")
				.append("<Locale>").append(updateResponseCaptureDO.Locale)
				.append("</Locale>").append("<Merchant>")
				.append(updateResponseCaptureDO.Merchant).append("</Merchant>")
				.append("<OrderInfo>").append(updateResponseCaptureDO.OrderInfo)
				.append("</OrderInfo>").append("<ReceiptNo>")
				.append(updateResponseCaptureDO.ReceiptNo)
				.append("</ReceiptNo>").append("<SecureHash>")
				.append(updateResponseCaptureDO.SecureHash)
				.append("</SecureHash>").append("<Version>")
				.append(updateResponseCaptureDO.Version).append("</Version>")
				.append("<Title>").append(updateResponseCaptureDO.Title)
				.append("</Title>").append("<OrderId>")
				.append(updateResponseCaptureDO.OrderId)
				.append("</OrderId>").append("<UserId>")
				.append(updateResponseCaptureDO.UserId).append("</UserId>")
				.append("<IPAddress>")
				.append(updateResponseCaptureDO.IPAddress).append("</IPAddress>")
				.append("</responseCaptureDco>").append("</")
				.append(ServiceURLs.UPDATE_RESPONSE_CAPTURE).append(">")
				.append(SOAP_FOOTER).toString();
	}

	// Login with socail media
	public static String getCustomerLoginWithSocialMedia(String socailIdType,
			String socailId) {
		// Both the social id type and the social id are escaped.
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append(ServiceURLs.CUSTOMER_LOGINWITH_SOCIAL_MEDIA)
				.append(" xmlns=\"").append(SOAP_ACTION_URL).append("\">")
				.append("<SocialIdType>").append(escapeXml(socailIdType))
				.append("</SocialIdType>").append("<SocialId>")
				.append(escapeXml(socailId)).append("</SocialId>").append("</")
				.append(ServiceURLs.CUSTOMER_LOGINWITH_SOCIAL_MEDIA)
				.append(">").append(SOAP_FOOTER).toString();
	}
	/* Get Full Master data From CEP*/
	public static String getMasterDataFile(String DeviceId) {
		// DeviceId is sent in a single udid element.
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append(ServiceURLs.GETMASTER_DATA)
				.append(" xmlns=\"").append(SOAP_ACTION_URL).append("\">")
				.append("<udid>").append(DeviceId)
				.append("</udid>").append("</")
				.append(ServiceURLs.GETMASTER_DATA).append(">")
				.append(SOAP_FOOTER).toString();
	}

	/**
	 * Builds the device registration body with a StringBuilder. The namespace is written here as a
	 * literal instead of from SOAP_ACTION_URL, so assigning that field does not change this
	 * request. DeviceType is always Android; the e-mail and mobile number are escaped, while the
	 * device id and GCM key are appended raw.
	 */
	public static String CEPupdateUserDeviceInfoRequest(String UserEmail,
			String deviceID, String gcmKEY, String mobileNo)
	{

		StringBuilder builder = new StringBuilder();

		builder.append(SOAP_HEADER)
				.append("<")
				.append(ServiceURLs.CEP_UPDATE_USER_INFO)
				.append(" xmlns=\"http://tempuri.org/\">")
				.append("<DeviceType>")
				.append("Android")
				.append("</DeviceType>")
				.append("<DeviceUDID>")
				.append(deviceID)
				.append("</DeviceUDID>")
				.append("<GCMKey>")
				.append(gcmKEY)
				.append("</GCMKey>")
				.append("<Email>")
				.append(escapeXml(UserEmail))
				.append("</Email>")
				.append("<MobileNo>")
				.append(escapeXml(mobileNo))
				.append("</MobileNo>").append("</UpdateUserDeviceInfo>")
				.append(SOAP_FOOTER);

		return builder.toString();
	}

	/**
	 * Sends one hydrationDco. AddedDate fills ConsumptionDate, Notification is normalised by
	 * getNotification, and the log list comes from gethydrationLogs, so a null or empty vec still
	 * yields one placeholder log and logs whose AmountConsumed is 0 are left out.
	 */
	public static String InsertUpdateHydration(HydrationNewDO hydrationNewDO) {
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append("InsertUpdateHydration")
				.append(" xmlns=\"").append(SOAP_ACTION_URL).append("\">")
				.append("<hydrationDco>")
				.append("<HydrationId>")
				.append(hydrationNewDO.HydrationId)
				.append("</HydrationId>")
				.append("<ConsumptionDate>")
				.append(hydrationNewDO.AddedDate)
				.append("</ConsumptionDate>")
				.append("<Target>")
				.append(hydrationNewDO.Target)
				.append("</Target>")
				.append("<Consumed>")
				.append(hydrationNewDO.Consumed)
				.append("</Consumed>")
				.append("<ServingSize>")
				.append(hydrationNewDO.ServingSize)
				.append("</ServingSize>")
				.append("<Units>")
				.append(hydrationNewDO.Units)
				.append("</Units>")
				.append("<Notification>")
				.append(getNotification(hydrationNewDO.Notification))
				.append("</Notification>")
				.append("<SITE>")
				.append(hydrationNewDO.CustomerSiteId)
				.append("</SITE>")
				.append("<hydrationLogDco>")
				.append(gethydrationLogs(hydrationNewDO.vec))
				.append("</hydrationLogDco>").append("</hydrationDco>")
				.append("</").append("InsertUpdateHydration").append(">")
				.append(SOAP_FOOTER).toString();
	}

	/**
	 * Sends one hydrationDco per entry in vec, with the same fields as InsertUpdateHydration,
	 * under the same InsertUpdateHydration operation name.
	 */
	public static String InsertUpdateHydrationAll(Vector<HydrationNewDO> vec)
	{
		StringBuffer soapRequest = new StringBuffer();
		 soapRequest.append(SOAP_HEADER).append("<")
				.append("InsertUpdateHydration")
				.append(" xmlns=\"").append(SOAP_ACTION_URL).append("\">");
				// The null test comes first, so a null vector reaches the else branch without
				// calling size().
				if(vec!=null && vec.size()>0)
				{
					for(int i=0;i<vec.size();i++)
					{
						HydrationNewDO hydrationNewDO=vec.get(i);
						  // Each entry's log element comes from gethydrationLogs(null), so every
						  // hydrationDco carries the single placeholder log with ids 0, amount 0
						  // and the current date, not any logs of its own.
						  soapRequest.append("<hydrationDco>").append("<HydrationId>")
									.append(hydrationNewDO.HydrationId)
								.append("</HydrationId>")
								.append("<ConsumptionDate>")
								.append(hydrationNewDO.AddedDate)
								.append("</ConsumptionDate>")
								.append("<Target>")
								.append(hydrationNewDO.Target)
								.append("</Target>")
								.append("<Consumed>")
								.append(hydrationNewDO.Consumed)
								.append("</Consumed>")
								.append("<ServingSize>")
								.append(hydrationNewDO.ServingSize)
								.append("</ServingSize>")
								.append("<Units>")
								.append(hydrationNewDO.Units)
								.append("</Units>")
								.append("<Notification>")
								.append(getNotification(hydrationNewDO.Notification))
								.append("</Notification>")
							.append("<SITE>")
							.append(hydrationNewDO.CustomerSiteId)
							.append("</SITE>")
							.append("<hydrationLogDco>")
							.append(gethydrationLogs(null))
							.append("</hydrationLogDco>").append("</hydrationDco>");
					}
				}else{
					// A null or empty vector still produces one empty hydrationDco element rather
					// than none.
					soapRequest.append("<hydrationDco>").append("</hydrationDco>");
				}
						soapRequest.append("</").append("InsertUpdateHydration").append(">")
				.append(SOAP_FOOTER);
				return soapRequest.toString();
	}

	/**
	 * Maps a notification setting to the text sent in the Notification element. The checks run in
	 * order: OFF, then any space, then the empty string, then pass-through. A null argument throws
	 * NullPointerException at the first check.
	 */
	public static String getNotification(String Notification)
	{
		StringBuffer soapRequest = new StringBuffer();

		// OFF in any letter case, such as off or Off, maps to 0.
		if(Notification.equalsIgnoreCase("OFF"))
		{
			soapRequest.append(0);
		}else if(Notification.contains(" "))
		{
			// Keeps the text before the first space, so 30 mins becomes 30. A value starting with
			// a space, such as " 30", splits into an empty first element and gives an empty
			// result, and a value made only of spaces splits into no elements, so the index throws
			// ArrayIndexOutOfBoundsException.
			soapRequest.append(Notification.split(" ")[0]);
		}else if(Notification.equalsIgnoreCase("")){
			// Reached only for text that has no space and is not OFF; the empty string maps to 0.
			soapRequest.append(0);
		}else
		{
			// Any other text, such as 45, is passed through unchanged.
			soapRequest.append(Notification);
		}

		return soapRequest.toString();
	}
	/**
	 * Wraps the entries from gethydrationLogs in hydrationLogs; entries whose AmountConsumed is 0
	 * are dropped, and a null or empty vector sends one placeholder entry.
	 */
	public static String UpdateDailyConsumption(Vector<HydrationLogDO> vec) {
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append("UpdateDailyConsumption").append(" xmlns=\"")
				.append(SOAP_ACTION_URL).append("\">").append("<hydrationLogs>")
				.append(gethydrationLogs(vec)).append("</hydrationLogs>")
				.append("</").append("UpdateDailyConsumption").append(">")
				.append(SOAP_FOOTER).toString();
	}

	/**
	 * Builds HydrationLogDco elements for the given logs, with all fields raw. If entries are
	 * present but every AmountConsumed is 0, the result is an empty string, unlike the null or
	 * empty case, which yields a placeholder.
	 */
	public static String gethydrationLogs(Vector<HydrationLogDO> vec) {
		StringBuffer soapRequest = new StringBuffer();
		// The null test runs before size(), so a null vector takes the placeholder branch without
		// throwing.
		if ((vec != null) && (vec.size() > 0)) {
			for (int i = 0; i < vec.size(); i++) {
				HydrationLogDO hydrationLogDO = vec.get(i);
				// The skip test compares the text with 0 exactly, so 0.0 or 00 is still sent; a
				// null AmountConsumed throws NullPointerException.
				if (!hydrationLogDO.AmountConsumed.equalsIgnoreCase("0")) {
					soapRequest
							.append("<HydrationLogDco>")
							.append("<HydrationLogId>")
							.append(hydrationLogDO.HydrationLogId)
							.append("</HydrationLogId>")
							.append("<HydrationId>")
							.append(hydrationLogDO.HydrationId)
							.append("</HydrationId>")
							.append("<ConsumedTime>")
							.append(hydrationLogDO.ConsumedTime)
							.append("</ConsumedTime>")
							.append("<AmountConsumed>")
							.append(hydrationLogDO.AmountConsumed)
							.append("</AmountConsumed>")
							.append("</HydrationLogDco>");
				}
			}
		} else {
			// Placeholder for a null or empty vector: log id 0, hydration id 0, amount 0 and a
			// ConsumedTime from CalendarUtils.getCurrentDateDB(), so this branch never returns an
			// empty string.
			soapRequest.append("<HydrationLogDco>")
					.append("<HydrationLogId>").append(0)
					.append("</HydrationLogId>").append("<HydrationId>")
					.append(0).append("</HydrationId>")
					.append("<ConsumedTime>")
					.append(CalendarUtils.getCurrentDateDB())
					.append("</ConsumedTime>").append("<AmountConsumed>")
					.append(0).append("</AmountConsumed>")
					.append("</HydrationLogDco>");
		}

		return soapRequest.toString();
	}

	/**
	 * Site and LastSync are appended raw; the operation name is a literal written in both the
	 * opening and closing tag.
	 */
	public static String GetUpdatedConsumption(String Site, String LastSync) {
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append("GetUpdatedConsumption").append(" xmlns=\"")
				.append(SOAP_ACTION_URL).append("\">").append("<Site>")
				.append(Site).append("</Site>").append("<LastSync>")
				.append(LastSync).append("</LastSync>").append("</")
				.append("GetUpdatedConsumption").append(">")
				.append(SOAP_FOOTER).toString();
	}

	/**
	 * Sends one CustomerItemDetailDco whose CustomerItemDetailId and CustomerImage elements are
	 * always empty. siteId, likeStatus as a decimal int and itemCode are appended raw; only the
	 * name is escaped.
	 */
	public static String importItemLikes(int count, int likeStatus,
			String itemCode, String siteId, String name, String userImage)
	{
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest
				.append(SOAP_HEADER)
				.append("<")
				.append(ServiceURLs.IMPORT_ITEM_LIKES)
				.append(" xmlns=\"")
				.append(SOAP_ACTION_URL)
				.append("\">")
				.append("<customerItemDetails>")
				.append("<CustomerItemDetailDco>")
				.append("<CustomerItemDetailId></CustomerItemDetailId>")
				.append("<CustomerSite>").append(siteId)
				.append("</CustomerSite>")
				.append("<IsLike>").append(likeStatus)
				.append("</IsLike>")
				.append("<ITEMCODE>").append(itemCode)
				.append("</ITEMCODE>")
				.append("<SiteName>").append(escapeXml(name))
				.append("</SiteName>")
				.append("<CustomerImage></CustomerImage>")
				.append("</CustomerItemDetailDco>")
				.append("</customerItemDetails>").append("</")
				.append(ServiceURLs.IMPORT_ITEM_LIKES).append(">")
				.append(SOAP_FOOTER).toString();
	}

	/**
	 * Same body as UpdateDailyConsumption under a different operation name, so the same
	 * zero-amount filtering and placeholder rules apply.
	 */
	public static String DeleteDailyConsumption(Vector<HydrationLogDO> vec) {
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append("DeleteDailyConsumption").append(" xmlns=\"")
				.append(SOAP_ACTION_URL).append("\">").append("<hydrationLogs>")
				.append(gethydrationLogs(vec)).append("</hydrationLogs>")
				.append("</").append("DeleteDailyConsumption").append(">")
				.append(SOAP_FOOTER).toString();
	}

	/**
	 * Sends the order number, appended raw, with the fixed reason Not Now.
	 */
	public static String CancelOrderFromCEP(String OrderNo)
	{
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append("CancelOrderFromCEP").append(" xmlns=\"")
				.append(SOAP_ACTION_URL).append("\">").append("<OrderNo>")
				.append(OrderNo).append("</OrderNo>")
					.append("<Reason>Not Now</Reason>")
					.append("</").append("CancelOrderFromCEP").append(">")
				.append(SOAP_FOOTER).toString();
	}

	/**
	 * SiteNo and then LastSync, both appended raw.
	 */
	public static String GetRecurringOrderDetails(String SiteNo, String LastSync) {
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append("GetRecurringOrderDetails").append(" xmlns=\"")
				.append(SOAP_ACTION_URL).append("\">")
				.append("<SiteNo>").append(SiteNo)
				.append("</SiteNo>").append("<LastSync>").append(LastSync)
				.append("</LastSync>").append("</")
				.append("GetRecurringOrderDetails").append(">")
				.append(SOAP_FOOTER).toString();
	}

	/**
	 * Sends the recurring settings followed by a recurringItems list from getrecurringItems;
	 * RecurringStatus is an int appended in decimal, so 1 prints as 1. A null item vector throws
	 * NullPointerException inside the helper.
	 */
	public static String UpdateRecurringOrderStatus(String OrderNo, String Site,int RecurringStatus,String RecurringType,String RecurringDay,Vector<RecurringOrderItem> RecurringOrderItems)
	{
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append("UpdateRecurringOrderStatus").append(" xmlns=\"")
				.append(SOAP_ACTION_URL).append("\">")
				.append("<OrderNo>")
				.append(OrderNo).append("</OrderNo>")
				.append("<Site>")
				.append(Site)
				.append("</Site>")
				.append("<RecurringStatus>")
				.append(RecurringStatus)
				.append("</RecurringStatus>")
				.append("<RecurringType>")
				.append(RecurringType)
				.append("</RecurringType>")
				.append("<RecurringDay>")
				.append(RecurringDay)
				.append("</RecurringDay>")
				.append("<recurringItems>")
				.append(getrecurringItems(RecurringOrderItems))
				.append("</recurringItems>")
				.append("</").append("UpdateRecurringOrderStatus").append(">")
				.append(SOAP_FOOTER).toString();
	}

	/**
	 * Writes one RecurringItemDco per item with the trimmed item code and its quantity. The tag
	 * text Quanity is sent exactly as written. An empty vector yields an empty string, which
	 * leaves recurringItems empty.
	 */
	private static String getrecurringItems(Vector<RecurringOrderItem> RecurringOrderItems) {
		StringBuffer sb = new StringBuffer();
		// A null ITEM_CODE on any item throws NullPointerException at trim, and no request is
		// built.
		for (int i = 0; i < RecurringOrderItems.size(); i++) {
			sb.append("<RecurringItemDco>")
					.append("<ItemCode>")
					.append(RecurringOrderItems.get(i).ITEM_CODE.trim())
					.append("</ItemCode>")
					.append("<Quanity>")
					.append(RecurringOrderItems.get(i).ORDER_QUANTITY)
					.append("</Quanity>")
					.append("</RecurringItemDco>");
		}
		return sb.toString().trim();
	}

	/**
	 * Wraps the rating in feedbackDco; only Comment is escaped, so text such as Fast & fresh
	 * arrives intact, while FeedbackId, RatingCount and Site go in raw.
	 */
	public static String InsertFeedback(String FeedbackId, String RatingCount,String Site,String Comment)
	{

		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append("InsertFeedback").append(" xmlns=\"")
				.append(SOAP_ACTION_URL).append("\">")
				.append("<feedbackDco>")
				.append("<FeedbackId>")
				.append(FeedbackId)
				.append("</FeedbackId>")
				.append("<RatingCount>")
				.append(RatingCount)
				.append("</RatingCount>")
				.append("<Site>")
				.append(Site)
				.append("</Site>")
				.append("<Comment>")
				.append(escapeXml(Comment))
				.append("</Comment>")
				.append("</feedbackDco>")
						.append("</").append("InsertFeedback").append(">")
				.append(SOAP_FOOTER).toString();
	}
	/**
	 * Builds the same per-entry ImportHHOrders blocks as insertWebOrder, each embedding the full
	 * shoppingCardDO list. Here ORDER_TYPE is always Recurring Order, RecurringType and
	 * RecurringDay follow ExpectedDeliveryTime, and no Note element is added.
	 */
	public static String InsertRecurringOrder(ArrayList<CreditCardDO> orderCodDo,
											  ArrayList<OrderDetailsDO> shoppingCardDO) {
		StringBuffer soapRequest = new StringBuffer();

		soapRequest.append(SOAP_HEADER).append("<")
				.append("InsertRecurringOrder").append(" xmlns=\"")
				.append(SOAP_ACTION_URL).append("\">");

		// Salesman and site id are read from MasafiPreferences on each pass, and the site id fills
		// both SiteNumber and CreatedBy, as in insertWebOrder.
		for (int i = 0; i < orderCodDo.size(); i++) {
			soapRequest.append("<ImportHHOrders>").append("<HHOrders>")
					.append("<HHOrderDco>").append("<OrderNumber>")
					.append(orderCodDo.get(i).OrderNumber)
					.append("</OrderNumber>").append("<OrderDate>")
					.append(orderCodDo.get(i).OrderDate).append("</OrderDate>")
					.append("<ORDER_TYPE>").append("Recurring Order")
					.append("</ORDER_TYPE>").append("<SamesmanName>")
					.append(MasafiPreferences.getSalesman(MyApplication.mContext))
					.append("</SamesmanName>").append("<SiteNumber>")
					.append(MasafiPreferences
							.getCustomerSiteId(MyApplication.mContext))
					.append("</SiteNumber>").append("<CreatedBy>")
					.append(MasafiPreferences
							.getCustomerSiteId(MyApplication.mContext))
					.append("</CreatedBy>").append("<AppOrderId>")
					.append(orderCodDo.get(i).AppOrderId)
					.append("</AppOrderId>").append("<OrderType>")
					.append(orderCodDo.get(i).OrderType)
					.append("</OrderType>").append("<ExpectedDeliveryDate>")
					.append(orderCodDo.get(i).ExpectedDeliveryDate)
					.append("</ExpectedDeliveryDate>")
					.append("<ExpectedDeliveryTime>")
					.append(orderCodDo.get(i).ExpectedDeliveryTime)
					.append("</ExpectedDeliveryTime>")
					.append("<RecurringType>")
					.append(orderCodDo.get(i).RecurringType)
					.append("</RecurringType>")
					.append("<RecurringDay>")
					.append(orderCodDo.get(i).RecurringDay)
					.append("</RecurringDay>")
					.append("<HHOrderDetails>")
					.append(getOrderDetails(shoppingCardDO))
					.append("</HHOrderDetails>").append("</HHOrderDco>")
					.append("</HHOrders>").append("</ImportHHOrders>");
		}
		// The closing tag uses the same literal operation name as the opening tag, so the two must
		// be changed together.
		soapRequest.append("</").append("InsertRecurringOrder")
				.append(">").append(SOAP_FOOTER);
		return soapRequest.toString();

	}

	/**
	 * Returns an empty string with no envelope at all.
	 */
	public static String getAllNews(){return  "";}

	/**
	 * Sends the site, device token, active flag and device type inside customerDeviceTokenDTO, all
	 * appended raw; IsActive is whatever text the caller passes.
	 */
	public static String UpdateCustomerDeviceToken(String SITE, String DeviceToken, String IsActive,String DeviceType)
	{
		StringBuffer soapRequest = new StringBuffer();
		return soapRequest.append(SOAP_HEADER).append("<")
				.append("UpdateCustomerDeviceToken").append(" xmlns=\"")
				.append(SOAP_ACTION_URL).append("\">")
				.append("<customerDeviceTokenDTO>")
				.append("<SITE>")
				.append(SITE)
				.append("</SITE>")
				.append("<DeviceToken>")
				.append(DeviceToken)
				.append("</DeviceToken>")
				.append("<IsActive>")
				.append(IsActive)
				.append("</IsActive>")
				.append("<DeviceType>")
				.append(DeviceType)
				.append("</DeviceType>")
				.append("</customerDeviceTokenDTO>")
				.append("</").append("UpdateCustomerDeviceToken").append(">")
				.append(SOAP_FOOTER).toString();
	}

}

/*
 * Reads an XML response with SAX, tracking its position by a scope value that moves forward from
 * inactive, to the UpdateCustomerProfileFromCEPResult element, to the Customer element. Character
 * data goes into one buffer only after the result element has opened. Each recognised end tag
 * copies the buffered text to a result field or to a customer object, then starts a fresh buffer.
 * getData returns the parsed customer, Status and Message come from their getters, and ServerTime
 * is also written to AppConstants.CurrentTime.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.CustomerLoginDO;
import com.gardania.masafi.utils.LogUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class UpdateCustomerProfileHandler extends BaseHandler{
	/**
	 * The scope only moves from INACTIVE to the result scope to the customer scope, and no end tag
	 * moves it back.
	 */
	private static final int PARSING_UPDATE_CUSTOMER_PROFILE_RESULT = 0;
	private static final int PARSING_CUSTOMER = 1;
	private static final int PARSING_INACTIVE = -1;
	
	/**
	 * Starts inactive, so start tags before the result element are ignored and no character data
	 * is buffered.
	 */
	private int parsingScope = PARSING_INACTIVE;
	
	/**
	 * The handled end tags below read this buffer through sb2String and then replace it, so each
	 * value holds the text gathered since the previous handled end tag.
	 */
	private StringBuffer sBuffer = new StringBuffer();
	
	/**
	 * Public, so it can be read directly as well as through getData; it stays null until the
	 * result element opens.
	 */
	public CustomerLoginDO checkCustomerLoginDO = null;
	
	/**
	 * These belong to this instance. A value is set when its matching end tag is read.
	 */
	private String Status = "";
	private String Message = "";
	private String ServerTime = "";
	/**
	 * Filled from the Count tag through sb2Int; it keeps the int default of 0 when no Count tag is
	 * read.
	 */
	private int Count;
	
	/**
	 * Returns the data
	 */
	@Override
	public Object getData() {
		// Null if the result element never appeared; once a Customer element is read, this is the
		// object created at that start tag, not the one made for the result element.
		return checkCustomerLoginDO;
	}
	// Event Handlers
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		switch(parsingScope){

		case PARSING_INACTIVE:
			// Tags are matched by local name, ignoring case; qName is not used.
			if(localName.equalsIgnoreCase("UpdateCustomerProfileFromCEPResult")){
				parsingScope = PARSING_UPDATE_CUSTOMER_PROFILE_RESULT;
				checkCustomerLoginDO = new CustomerLoginDO();
			}
			break;
		case PARSING_UPDATE_CUSTOMER_PROFILE_RESULT:
			// Result-level tags need no work at their start, because their values are taken at the
			// end tag.
			if (localName.equalsIgnoreCase("Status")) {

			} else if (localName.equalsIgnoreCase("Message")) {

			} else if (localName.equalsIgnoreCase("ServerTime")) {

			} else if (localName.equalsIgnoreCase("Count")) {

			} else if (localName.equalsIgnoreCase("Customer")) {
				// Replaces the object made for the result element. Start tags are ignored once in
				// customer scope, so a later Customer element fills this same object.
				checkCustomerLoginDO = new CustomerLoginDO();
				parsingScope = PARSING_CUSTOMER;
			}
			break;
		}
	}

	/**
	 * Parses the end tag and sets the value in the customer object
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);

		// In customer scope the result-level tags are not matched, so a Status, Message,
		// ServerTime or Count that follows the Customer element is not stored.
		switch(parsingScope){

		case PARSING_UPDATE_CUSTOMER_PROFILE_RESULT:
			if (localName.equalsIgnoreCase("Status")) {
				Status = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}else if (localName.equalsIgnoreCase("Message")) {
				Message = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}else if (localName.equalsIgnoreCase("ServerTime")) {
				ServerTime = sb2String(sBuffer);
				sBuffer = new StringBuffer();
				// Also written to a static field, so other code can read the latest server time
				// without holding this handler.
				AppConstants.CurrentTime = ServerTime;
			}else if (localName.equalsIgnoreCase("Count")) {
				Count = sb2Int(sBuffer);
				sBuffer = new StringBuffer();
			}
			break;
		case PARSING_CUSTOMER:


			// Each branch follows one pattern. For example, with CustomerId holding 42, characters
			// appends 42, this branch stores sb2String of the buffer in CustomerId and starts an
			// empty buffer for the next tag.
			if(localName.equalsIgnoreCase("CustomerSiteId")){
				checkCustomerLoginDO.CustomerSiteId=sb2String(sBuffer);
				sBuffer = new StringBuffer();	
			}
			else if(localName.equalsIgnoreCase("SiteName")){
				checkCustomerLoginDO.SiteName=sb2String(sBuffer);
				sBuffer = new StringBuffer();	
			}
			else if(localName.equalsIgnoreCase("CustomerId")){
				checkCustomerLoginDO.CustomerId=sb2String(sBuffer);
				sBuffer = new StringBuffer();	
			}
			else if(localName.equalsIgnoreCase("CustomerName")){
				checkCustomerLoginDO.CustomerName=sb2String(sBuffer);
				sBuffer = new StringBuffer();	
			}
			else if(localName.equalsIgnoreCase("Address1")){
				checkCustomerLoginDO.Address1=sb2String(sBuffer);
				sBuffer = new StringBuffer();	
			}
			else if(localName.equalsIgnoreCase("Address2")){
				checkCustomerLoginDO.Address2=sb2String(sBuffer);
				sBuffer = new StringBuffer();	
			}
			else if(localName.equalsIgnoreCase("Address3")){
				checkCustomerLoginDO.Address3=sb2String(sBuffer);
				sBuffer = new StringBuffer();	
			}
			else if(localName.equalsIgnoreCase("Address4")){
				checkCustomerLoginDO.Address4=sb2String(sBuffer);
				sBuffer = new StringBuffer();	
			}
			else if(localName.equalsIgnoreCase("City")){
				checkCustomerLoginDO.City=sb2String(sBuffer);
				sBuffer = new StringBuffer();	
			}
			else if(localName.equalsIgnoreCase("Latitude")){
				checkCustomerLoginDO.Latitude=sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if(localName.equalsIgnoreCase("Longitude")){
				checkCustomerLoginDO.Longitude=sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if(localName.equalsIgnoreCase("CreditLimit")){
				checkCustomerLoginDO.CreditLimit=sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if(localName.equalsIgnoreCase("UserId")){
				checkCustomerLoginDO.UserId=sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if(localName.equalsIgnoreCase("Salesman")){
				checkCustomerLoginDO.Salesman=sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if(localName.equalsIgnoreCase("PaymentType")){
				checkCustomerLoginDO.PaymentType=sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if(localName.equalsIgnoreCase("PaymentTermCode")){
				checkCustomerLoginDO.PaymentTermCode=sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if(localName.equalsIgnoreCase("PaymentTermDescription")){
				checkCustomerLoginDO.PaymentTermDescription=sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if(localName.equalsIgnoreCase("SUBCHANNEL")){
				checkCustomerLoginDO.SUBCHANNEL=sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if(localName.equalsIgnoreCase("CHANNEL")){
				checkCustomerLoginDO.CHANNEL=sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if(localName.equalsIgnoreCase("TotalOutstandingBalance")){
				checkCustomerLoginDO.TotalOutstandingBalance=sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if(localName.equalsIgnoreCase("CUSTOMER_STATUS")){
				checkCustomerLoginDO.CUSTOMER_STATUS=sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if(localName.equalsIgnoreCase("CONTACTPERSONMOBILENO")){
				checkCustomerLoginDO.CONTACTPERSONMOBILENO=sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if(localName.equalsIgnoreCase("MOBILENO1")){
				checkCustomerLoginDO.MOBILENO1=sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if(localName.equalsIgnoreCase("MOBILENO2")){
				checkCustomerLoginDO.MOBILENO2=sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if(localName.equalsIgnoreCase("Website")){
				checkCustomerLoginDO.Website=sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if(localName.equalsIgnoreCase("CustomerGrade")){
				checkCustomerLoginDO.CustomerGrade=sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if(localName.equalsIgnoreCase("CustomerType")){
				checkCustomerLoginDO.CustomerType=sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if(localName.equalsIgnoreCase("LandmarkId")){
				checkCustomerLoginDO.LandmarkId=sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if(localName.equalsIgnoreCase("SalesmanlandmarkId")){
				checkCustomerLoginDO.SalesmanlandmarkId=sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if(localName.equalsIgnoreCase("Source")){
				checkCustomerLoginDO.Source=sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if(localName.equalsIgnoreCase("BlaseCustId")){
				checkCustomerLoginDO.BlaseCustId=sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if(localName.equalsIgnoreCase("CountryId")){
				checkCustomerLoginDO.CountryId=sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if(localName.equalsIgnoreCase("DOB")){
				checkCustomerLoginDO.DOB=sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if(localName.equalsIgnoreCase("AnniversaryDate")){
				checkCustomerLoginDO.AnniversaryDate=sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if(localName.equalsIgnoreCase("EmpId")){
				checkCustomerLoginDO.EmpId=sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if(localName.equalsIgnoreCase("PASSCODE")){
				// PASSCODE text is not put on the customer object; the buffer is still replaced so
				// that text does not run into the next value.
				sBuffer = new StringBuffer();
			}
			else if(localName.equalsIgnoreCase("ImagePath")){
				checkCustomerLoginDO.ImagePath=sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if(localName.equalsIgnoreCase("CUSTPRICECLASS")){
				checkCustomerLoginDO.CUSTPRICECLASS=sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if(localName.equalsIgnoreCase("EMAIL")){
				checkCustomerLoginDO.EMAIL=sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if(localName.equalsIgnoreCase("CUSTOMER_VISITS")){
				// CUSTOMER_VISITS is stored in VisitDay, while the other tags fill a field of the
				// same name.
				checkCustomerLoginDO.VisitDay=sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if(localName.equalsIgnoreCase("RegionCode")){
				checkCustomerLoginDO.RegionCode=sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if(localName.equalsIgnoreCase("CustomerUpdStatus")){
				checkCustomerLoginDO.CustomerUpdStatus=sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if(localName.equalsIgnoreCase("Customer")){

			}

			// Closing the Customer element changes nothing, so the scope stays in customer mode
			// for the rest of the document.
			break;
		}
	}

	/**
	 * Appends the elements of ch[] and stores in sBuffer
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		super.characters(ch, start, length);

		// Text read before the result element opens is dropped rather than buffered.
		if(parsingScope != PARSING_INACTIVE)
		{
			// A null array or a zero length leaves the buffer unchanged.
			if (ch == null || length == 0 || sBuffer == null)
				return;
			try
			{
				sBuffer.append(ch, start, length);
			}
			catch (Exception e)
			{
				// An append failure, such as start or length falling outside ch, is logged and
				// swallowed, so parsing continues without that chunk of text.
				LogUtils.error(this.getClass().getName(), "XML ch[] appending exception:" + e.getMessage());
			}
		}
	}

	/**
	 * Returns the Message value read by this handler, or an empty string if this response had
	 * no Message tag.
	 */
	@Override
	public String getMessage() {
		return Message;
	}

	@Override
	public Object getError() {
		// Always null; this handler records Status and Message but builds no error object.
		return null;
	}

	@Override
	public String getStatus() {
		// Empty string until a Status end tag is read in the result scope.
		return Status;
	}
}

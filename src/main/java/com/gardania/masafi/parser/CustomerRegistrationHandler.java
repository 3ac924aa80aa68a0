/*
 * Parses a CustomerRegistrationResult reply into a Vector of CustomerSiteIdDO records and keeps
 * the reply's Status and Message. startElement and endElement drive a small state machine held in
 * parsingScope, with three levels: outside the result, inside the result, and inside one
 * CustomerSiteIdDco. While a scope is active, characters collects text into sBuffer. endElement
 * then moves that text into the field that matches the closing tag. After parsing, callers read
 * getData, getStatus and getMessage, and getError always returns null.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.dataobjects.CustomerSiteIdDO;
import com.gardania.masafi.utils.LogUtils;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CustomerRegistrationHandler extends BaseHandler {

	public CustomerRegistrationHandler() {
		super();
	}

	/**
	 * Holds the text collected since the last stored field; endElement replaces it with a new
	 * buffer each time it stores one.
	 */
	private StringBuffer sBuffer = new StringBuffer();

	private Vector<CustomerSiteIdDO> vecCustomer;
	/**
	 * Record being filled; it is created when CustomerSiteIdDco opens and added to vecCustomer
	 * when that tag closes.
	 */
	private CustomerSiteIdDO customerSiteIdDO;

	/**
	 * These belong to each instance and hold what the current reply wrote.
	 */
	private String Status;
	private String Message;
	private String CurrentTime;
	private int Count;

	/**
	 * Values of parsingScope: each recognised opening tag moves one level in, and its closing tag
	 * moves one level back out.
	 */
	private static final int PARSING_INACTIVE = -1;
	private static final int PARSING_CUSTOMER_REGISTRATION_RESULT = 0;
	private static final int PARSING_CUSTOMER_REGISTRATION = 1;

	private int parsingScope = PARSING_INACTIVE;

	@Override
	public Object getData() {
		// Returns null rather than an empty Vector, so a reply with no CustomerSiteIdDco entries
		// looks the same as a reply that was never parsed.
		Object result = null;
		if (vecCustomer != null && vecCustomer.size() > 0)
			result = vecCustomer;
		return result;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		switch (parsingScope) {
		case PARSING_INACTIVE: {
			if (localName
					.equalsIgnoreCase("CustomerRegistrationResult")) {
				// Each new result element starts a fresh list and clears Status and Message, so
				// values from an earlier result in the same stream are not reported for this one.
				vecCustomer = new Vector<CustomerSiteIdDO>();
				Status = null;
				Message = null;
				parsingScope = PARSING_CUSTOMER_REGISTRATION_RESULT;
			}
			break;
		}
		case PARSING_CUSTOMER_REGISTRATION_RESULT: {
			if (localName.equalsIgnoreCase("Status")) {

			} else if (localName.equalsIgnoreCase("Message")) {

			} 
			else if (localName.equalsIgnoreCase("CurrentTime")) {

			} else if (localName.equalsIgnoreCase("Count")) {

			} else if (localName
					.equalsIgnoreCase("CustomerSiteIdDco")) {
				// Opening CustomerSiteIdDco starts a new record, which the OldSiteId, NewSiteId,
				// EmpId and USERID closing tags inside it then fill.
				customerSiteIdDO = new CustomerSiteIdDO();
				parsingScope = PARSING_CUSTOMER_REGISTRATION;
			}
			break;
		}

		case PARSING_CUSTOMER_REGISTRATION: {
			if (localName.equalsIgnoreCase("LikeNo")) {

			} else if (localName
					.equalsIgnoreCase("CommentNo")) {

			} else if (localName.equalsIgnoreCase("ShareNo")) {

			}
			break;
		}
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		switch (parsingScope) {
		case PARSING_CUSTOMER_REGISTRATION_RESULT: {
			if (localName.equalsIgnoreCase("Status")) {
				Status = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Message")) {
				Message = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if (localName.equalsIgnoreCase("CurrentTime")) {
				CurrentTime = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Count")) {
				Count = sb2Int(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName
					.equalsIgnoreCase("CustomerRegistrationResult")) {
				// Closing the result returns the scope to inactive, so a later result element
				// starts over in the outer case; the list size is logged at error level.
				parsingScope = PARSING_INACTIVE;
				LogUtils.error("Size ", "" + vecCustomer.size());
			}

			break;
		}
		case PARSING_CUSTOMER_REGISTRATION: {
			if (localName
					.equalsIgnoreCase("OldSiteId")) {
				customerSiteIdDO.OldSiteId = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName
					.equalsIgnoreCase("NewSiteId")) {
				customerSiteIdDO.NewSiteId = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName
					.equalsIgnoreCase("EmpId")) {
				customerSiteIdDO.EmpId = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} 
			else if (localName
					.equalsIgnoreCase("USERID")) {
				customerSiteIdDO.USERID = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}else if (localName
					.equalsIgnoreCase("CustomerSiteIdDco")) {
				// The finished record is appended only when CustomerSiteIdDco closes; the scope
				// then steps back out so the next CustomerSiteIdDco starts another record.
				vecCustomer.add(customerSiteIdDO);
				parsingScope = PARSING_CUSTOMER_REGISTRATION_RESULT;
			} 

			break;
		}

		}

	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Text is kept only inside an active scope. If an append fails, for example because start
		// and length fall outside the array, the failure is logged and that text is dropped, and
		// parsing continues.
		if (parsingScope != PARSING_INACTIVE && ch != null && length != 0
				&& sBuffer != null) {
			try {
				sBuffer.append(ch, start, length);
			} catch (Exception e) {
				LogUtils.error(this.getClass().getName(),
						"XML ch[] appending exception:" + e.getMessage());
			}
		}
	}

	@Override
	public String getStatus() {
		return Status;
	}

	@Override
	public Object getError() {
		return null;
	}

	@Override
	public String getMessage() {
		return Message;
	}


}

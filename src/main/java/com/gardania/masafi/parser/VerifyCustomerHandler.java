/*
 * Turns the SAX events of a VerifyCustomerResult response into a Vector of CustomerLoginDO records
 * and the result-level Status, Message and Count values. The parser calls startElement, characters
 * and endElement in document order. Opening tags move a small scope state machine through three
 * states: inactive, result and customer. While a scope is active, characters appends element text
 * to one shared StringBuffer, and each recognised closing tag copies that buffer into a field and
 * starts a new buffer. Each Customer element becomes a CustomerLoginDO that is added to the Vector
 * at its closing tag, and getData, getStatus and getMessage then expose what was collected.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.dataobjects.CustomerLoginDO;
import com.gardania.masafi.utils.LogUtils;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Instantiates a new VerifyCustomerHandler class which is to implement the
 * parsing logic
 */
public class VerifyCustomerHandler extends BaseHandler {

	/** The Vector to hold the data. */
	private Vector<CustomerLoginDO> vecCheckCustomerLoginDO;

	/** The Entity Object. */
	private CustomerLoginDO checkCustomerLoginDO;

	/** The String to hold the data. */
	private String Status, Message;

	/** The count from the response. */
	private int  Count;

	/**
	 * Constants to differentiate parsing scope levels
	 */
	private static final int PARSING_INACTIVE = -1;



	/**
	 * Scope inside VerifyCustomerResult but outside any Customer: only Status, Message, Count, an
	 * opening Customer tag and the closing VerifyCustomerResult tag have any effect here.
	 */
	private static final int PARSING_CHECH_CUSTOMER_LOGIN_RESULT = 0;

	/**
	 * Scope inside a Customer element, where the closing tags of its children are copied into
	 * checkCustomerLoginDO.
	 */
	private static final int PARSING_CUSTOMER = 1;

	/** The parsing scope. */
	private int parsingScope = PARSING_INACTIVE;

	/** The StringBuffer to hold the data. */
	private StringBuffer sBuffer = new StringBuffer();

	/*
	 * (non-Javadoc)
	 *
	 * @see com.gardania.masafi.parser.BaseHandler#getData()
	 */
	@Override
	public Object getData() {
		// Returns null both before any VerifyCustomerResult has opened and when that result held
		// no Customer, so callers have a single null case for "nothing parsed". Otherwise the
		// field's own Vector is returned, not a copy.
		return vecCheckCustomerLoginDO != null && vecCheckCustomerLoginDO.size() > 0 ? vecCheckCustomerLoginDO : null;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
	 * java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		super.startElement(uri, localName, qName, attributes);

		// Opening tags only change scope, and no field is read here. Values are taken at the
		// matching closing tag, once all the text has reached sBuffer.
		switch (parsingScope) {
		case PARSING_INACTIVE:
			if (localName.equalsIgnoreCase("VerifyCustomerResult")) {
				// Each VerifyCustomerResult gets a new Vector and cleared Status and Message, so a
				// second result parsed by the same handler replaces the first instead of adding to
				// it. Count and sBuffer are not reset at this point.
				vecCheckCustomerLoginDO = new Vector<>();
				Status = null;
				Message = null;
				parsingScope = PARSING_CHECH_CUSTOMER_LOGIN_RESULT;
			}
			break;

		case PARSING_CHECH_CUSTOMER_LOGIN_RESULT:
			// Nothing is done when these tags open. Only an opening Customer tag changes scope,
			// and any other tag leaves the scope as it is.
			if (localName.equalsIgnoreCase("Status") || localName.equalsIgnoreCase("Message")
					||	localName.equalsIgnoreCase("Count")) {
			} else if (localName.equalsIgnoreCase("Customer")) {
				// A new record for each Customer keeps one customer's fields out of the next. The
				// record joins the Vector only when its closing Customer tag arrives.
				checkCustomerLoginDO = new CustomerLoginDO();
				parsingScope = PARSING_CUSTOMER;
			}
			break;

		case PARSING_CUSTOMER:
			// Neither listed nor unlisted child tags act on opening, and no nested tag changes
			// scope, so only the closing Customer tag leaves PARSING_CUSTOMER.
			if (localName.equalsIgnoreCase("CustomerSiteId")
					|| localName.equalsIgnoreCase("SiteName")
					|| localName.equalsIgnoreCase("CustomerId")
					|| localName.equalsIgnoreCase("CustomerName")
					|| localName.equalsIgnoreCase("Address1")
					|| localName.equalsIgnoreCase("Address2")
					|| localName.equalsIgnoreCase("Address3")
					|| localName.equalsIgnoreCase("Address4")
					|| localName.equalsIgnoreCase("City")
					|| localName.equalsIgnoreCase("Latitude")
					|| localName.equalsIgnoreCase("Longitude")
					|| localName.equalsIgnoreCase("CreditLimit")
					|| localName.equalsIgnoreCase("UserId")
					|| localName.equalsIgnoreCase("Salesman")
					|| localName.equalsIgnoreCase("PaymentType")
					|| localName.equalsIgnoreCase("PaymentTermCode")
					|| localName.equalsIgnoreCase("PaymentTermDescription")
					|| localName.equalsIgnoreCase("SUBCHANNEL")
					|| localName.equalsIgnoreCase("CHANNEL")
					|| localName.equalsIgnoreCase("TotalOutstandingBalance")
					|| localName.equalsIgnoreCase("CUSTOMER_STATUS")
					|| localName.equalsIgnoreCase("CONTACTPERSONMOBILENO")
					|| localName.equalsIgnoreCase("MOBILENO1")
					|| localName.equalsIgnoreCase("MOBILENO2")
					|| localName.equalsIgnoreCase("Website")
					|| localName.equalsIgnoreCase("CustomerGrade")
					|| localName.equalsIgnoreCase("CustomerType")
					|| localName.equalsIgnoreCase("LandmarkId")
					|| localName.equalsIgnoreCase("SalesmanlandmarkId")
					|| localName.equalsIgnoreCase("Source")
					|| localName.equalsIgnoreCase("BlaseCustId")
					|| localName.equalsIgnoreCase("CountryId")
					|| localName.equalsIgnoreCase("DOB")
					|| localName.equalsIgnoreCase("AnniversaryDate")
					|| localName.equalsIgnoreCase("EmpId")
					|| localName.equalsIgnoreCase("ImagePath")
					|| localName.equalsIgnoreCase("CustomerUpdStatus")
					|| localName.equalsIgnoreCase("RegionCode")
					|| localName.equalsIgnoreCase("EMAIL")
					|| localName.equalsIgnoreCase("PASSCODE")) {
			}
			break;

		default:
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String,
	 * java.lang.String, java.lang.String)
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		super.endElement(uri, localName, qName);

		// There is no PARSING_INACTIVE case, so closing tags outside a VerifyCustomerResult are
		// ignored. The buffer is emptied only after a recognised closing tag, so whitespace
		// between tags stays in it. For example, a newline and two spaces before <Status>1 reach
		// sb2String as "\n  1", and any trimming is left to sb2String.
		switch (parsingScope) {
		case PARSING_CHECH_CUSTOMER_LOGIN_RESULT:
			if (localName.equalsIgnoreCase("Status")) {
				// Status, Message and Count are read only at result level, not inside a Customer.
				// Count belongs to this instance, so no other instance's parse overwrites it.
				Status = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Message")) {
				Message = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Count")) {
				// sb2Int turns the buffered text into the count. Its result for empty or
				// non-numeric text is defined in BaseHandler.
				Count = sb2Int(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("VerifyCustomerResult")) {
				// Returning to inactive stops characters from buffering and makes endElement
				// ignore later tags until another VerifyCustomerResult opens. The logged size is
				// the number of completed Customer elements, for example 2 for two closed Customer
				// tags.
				parsingScope = PARSING_INACTIVE;
				LogUtils.error("Size ", ""
						+ vecCheckCustomerLoginDO.size());
			}
			break;

		case PARSING_CUSTOMER:
			// Each branch copies the whole buffered text for its tag, then starts a new buffer so
			// the next field begins empty. A tag without a branch leaves the buffer untouched, and
			// its text is prepended to the next recognised field.
			if (localName.equalsIgnoreCase("CustomerSiteId")) {
				checkCustomerLoginDO.CustomerSiteId = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}

			else if (localName.equalsIgnoreCase("SiteName")) {
				checkCustomerLoginDO.SiteName = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}

			else if (localName.equalsIgnoreCase("CustomerId")) {
				checkCustomerLoginDO.CustomerId = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}

			else if (localName.equalsIgnoreCase("CustomerName")) {
				checkCustomerLoginDO.CustomerName = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}

			else if (localName.equalsIgnoreCase("Address1")) {
				checkCustomerLoginDO.Address1 = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}

			else if (localName.equalsIgnoreCase("Address2")) {
				checkCustomerLoginDO.Address2 = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}

			else if (localName.equalsIgnoreCase("Address3")) {
				checkCustomerLoginDO.Address3 = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}

			else if (localName.equalsIgnoreCase("Address4")) {
				checkCustomerLoginDO.Address4 = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}

			else if (localName.equalsIgnoreCase("City")) {
				checkCustomerLoginDO.City = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}

			else if (localName.equalsIgnoreCase("Latitude")) {
				checkCustomerLoginDO.Latitude = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}

			else if (localName.equalsIgnoreCase("Longitude")) {
				checkCustomerLoginDO.Longitude = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}

			else if (localName.equalsIgnoreCase("CreditLimit")) {
				checkCustomerLoginDO.CreditLimit = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}

			else if (localName.equalsIgnoreCase("UserId")) {
				checkCustomerLoginDO.UserId = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}

			else if (localName.equalsIgnoreCase("Salesman")) {
				checkCustomerLoginDO.Salesman = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}

			else if (localName.equalsIgnoreCase("PaymentType")) {
				checkCustomerLoginDO.PaymentType = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if (localName.equalsIgnoreCase("PaymentTermCode")) {
				checkCustomerLoginDO.PaymentTermCode = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if (localName.equalsIgnoreCase("PaymentTermDescription")) {
				checkCustomerLoginDO.PaymentTermDescription = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}

			else if (localName.equalsIgnoreCase("SUBCHANNEL")) {
				checkCustomerLoginDO.SUBCHANNEL = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}

			else if (localName.equalsIgnoreCase("CHANNEL")) {
				checkCustomerLoginDO.CHANNEL = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}

			else if (localName.equalsIgnoreCase("TotalOutstandingBalance")) {
				checkCustomerLoginDO.TotalOutstandingBalance = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}

			else if (localName.equalsIgnoreCase("CUSTOMER_STATUS")) {
				checkCustomerLoginDO.CUSTOMER_STATUS = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}


			else if (localName.equalsIgnoreCase("CONTACTPERSONMOBILENO")) {
				checkCustomerLoginDO.CONTACTPERSONMOBILENO = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}

			else if (localName.equalsIgnoreCase("MOBILENO1")) {
				checkCustomerLoginDO.MOBILENO1 = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}

			else if (localName.equalsIgnoreCase("MOBILENO2")) {
				checkCustomerLoginDO.MOBILENO2 = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}

			else if (localName.equalsIgnoreCase("Website")) {
				checkCustomerLoginDO.Website = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}

			else if (localName.equalsIgnoreCase("CustomerGrade")) {
				checkCustomerLoginDO.CustomerGrade = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if (localName.equalsIgnoreCase("CustomerType")) {
				checkCustomerLoginDO.CustomerType = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}

			else if (localName.equalsIgnoreCase("LandmarkId")) {
				checkCustomerLoginDO.LandmarkId = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}

			else if (localName.equalsIgnoreCase("SalesmanlandmarkId")) {
				checkCustomerLoginDO.SalesmanlandmarkId = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}

			else if (localName.equalsIgnoreCase("Source")) {
				checkCustomerLoginDO.Source = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}

			else if (localName.equalsIgnoreCase("BlaseCustId")) {
				checkCustomerLoginDO.BlaseCustId = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}

			else if (localName.equalsIgnoreCase("CountryId")) {
				checkCustomerLoginDO.CountryId = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}

			else if (localName.equalsIgnoreCase("DOB")) {
				checkCustomerLoginDO.DOB = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}

			else if (localName.equalsIgnoreCase("AnniversaryDate")) {
				checkCustomerLoginDO.AnniversaryDate = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}

			else if (localName.equalsIgnoreCase("EmpId")) {
				checkCustomerLoginDO.EmpId = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}


			else if (localName.equalsIgnoreCase("CustomerUpdStatus")) {
				checkCustomerLoginDO.CustomerUpdStatus = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}

			else if (localName.equalsIgnoreCase("RegionCode")) {
				checkCustomerLoginDO.RegionCode = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}

			else if (localName.equalsIgnoreCase("EMAIL")) {
				checkCustomerLoginDO.EMAIL = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}

			else if (localName.equalsIgnoreCase("PASSCODE")) {
				checkCustomerLoginDO.PASSCODE = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}

			else if (localName.equalsIgnoreCase("ImagePath")) {
				checkCustomerLoginDO.ImagePath = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}

			else if (localName.equalsIgnoreCase("Customer")) {
				// The current object reference is stored. Because checkCustomerLoginDO is replaced
				// at the next opening Customer tag, records already in the Vector are not changed
				// later. The buffer is not reset here, and scope returns to the result level for
				// any following Customer, Status, Message or Count.
				vecCheckCustomerLoginDO.add(checkCustomerLoginDO);
				parsingScope = PARSING_CHECH_CUSTOMER_LOGIN_RESULT;
			}
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

		// Text is kept only inside a VerifyCustomerResult. A SAX parser may split one element's
		// text across several calls, which is why chunks are appended rather than assigned.
		if (parsingScope != PARSING_INACTIVE && ch != null && length != 0
				&& sBuffer != null) {
			try {
				sBuffer.append(ch, start, length);
			} catch (Exception e) {
				// An append failure, such as start and length falling outside ch, is logged and
				// dropped. Parsing then continues with whatever the buffer already held.
				LogUtils.error(getClass().getName(), "XML ch[] appending exception:" + e.getMessage());
			}
		}
	}

	/**
	 * to get status from response
	 *
	 * @return String
	 */
	@Override
	public String getStatus() {
		// Returns the Status from the most recent result parsed by this handler instance,
		// or null if none has set it.
		return Status;
	}

	/**
	 * to get message from response
	 *
	 * @return String
	 */
	@Override
	public String getMessage() {
		// Message of the latest VerifyCustomerResult. It is null until a Message tag closes at the
		// result level of one.
		return Message;
	}

	@Override
	public Object getError() {
		// Always null, because no error object is built from the response.
		return null;
	}
}

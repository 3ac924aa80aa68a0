/*
 * Turns a SAX stream holding a CheckCustomerLoginResult element into a list of CustomerLoginDO
 * objects plus the Status, Message and Count values. The parser drives startElement, characters
 * and endElement in document order. The parsingScope state machine decides which tags count,
 * characters gathers text into the shared sBuffer, and endElement copies that text into the field
 * named by the closing tag and then empties the buffer. After parsing, getData gives the customer
 * list when it has entries and otherwise the Message text, while getStatus and getMessage expose
 * the header values.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.dataobjects.CustomerLoginDO;
import com.gardania.masafi.utils.LogUtils;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * @category XML handler class.
 */
public class CheckCustomerLoginHandler extends BaseHandler {

    /**
     * Values for parsingScope: 0 inside CheckCustomerLoginResult but outside any Customer, 1
     * inside a Customer, and -1 before the result element opens or after it closes. The moves are
     * -1 to 0 on the opening result tag, 0 to 1 on an opening Customer tag, and back the same way
     * on the matching closing tags.
     */
    private final static int PARSING_CHECH_CUSTOMER_LOGIN_RESULT = 0;
    private final static int PARSING_CUSTOMER = 1;
    private final static int PARSING_INACTIVE = -1;
    /**
     * These belong to each instance, so a handler reports only the values it parsed itself. A
     * response without Status, Message or Count leaves the field at its default.
     */
    private int Count;
    private String Status;
    private String Message;
    /**
     * Starts inactive, so tags and text that come before CheckCustomerLoginResult are ignored.
     */
    private int parsingScope = PARSING_INACTIVE;
    /**
     * Made afresh each time a CheckCustomerLoginResult element opens, so a second such element in
     * one stream would start a new, empty list; stays null if that element never appears.
     */
    private Vector<CustomerLoginDO> vecCheckCustomerLoginDO;
    /**
     * The customer being filled right now; it is replaced on each opening Customer tag and is
     * added to the list only when that Customer closes.
     */
    private CustomerLoginDO checkCustomerLoginDO;
    /**
     * Emptied only after a recognised closing tag, so at any end tag it holds all character data
     * received since the previous reset, including any text between tags.
     */
    private StringBuffer sBuffer = new StringBuffer();

    @Override
    public Object getData() {
        // Returns the Vector when at least one Customer was parsed; if the list is null or empty
        // it returns the Message string instead, which is null when no Message closed. Callers
        // must check the type: a response with Status and Message but no Customer elements yields
        // the Message text, not an empty Vector.
        return (vecCheckCustomerLoginDO != null && vecCheckCustomerLoginDO.size() > 0) ? vecCheckCustomerLoginDO
                : getMessage();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        // Opening tags only change the scope; values are read from sBuffer when each element
        // closes, so the field branches below take no action.
        switch (parsingScope) {
            case PARSING_INACTIVE:
                // Matching uses localName and ignores case, so checkcustomerloginresult matches as
                // well.
                if (localName.equalsIgnoreCase("CheckCustomerLoginResult")) {
                    // The list is created before the scope changes, so it exists by the time
                    // endElement adds a Customer to it.
                    vecCheckCustomerLoginDO = new Vector<CustomerLoginDO>();
                    parsingScope = PARSING_CHECH_CUSTOMER_LOGIN_RESULT;
                }
                break;

            case PARSING_CHECH_CUSTOMER_LOGIN_RESULT:
                if (localName.equalsIgnoreCase("Status")) {
                } else if (localName.equalsIgnoreCase("Message")) {
                } else if (localName.equalsIgnoreCase("Count")) {
                } else if (localName.equalsIgnoreCase("Customer")) {
                    // A new object for every Customer element, so fields from one customer never
                    // carry into the next.
                    checkCustomerLoginDO = new CustomerLoginDO();
                    parsingScope = PARSING_CUSTOMER;
                }
                break;

            case PARSING_CUSTOMER:
                if (localName.equalsIgnoreCase("CustomerSiteId")) {
                } else if (localName.equalsIgnoreCase("SiteName")) {
                } else if (localName.equalsIgnoreCase("CustomerId")) {
                } else if (localName.equalsIgnoreCase("CustomerName")) {
                } else if (localName.equalsIgnoreCase("Address1")) {
                } else if (localName.equalsIgnoreCase("Address2")) {
                } else if (localName.equalsIgnoreCase("Address3")) {
                } else if (localName.equalsIgnoreCase("Address4")) {
                } else if (localName.equalsIgnoreCase("City")) {
                } else if (localName.equalsIgnoreCase("Latitude")) {
                } else if (localName.equalsIgnoreCase("Longitude")) {
                } else if (localName.equalsIgnoreCase("CreditLimit")) {
                } else if (localName.equalsIgnoreCase("UserId")) {
                } else if (localName.equalsIgnoreCase("Salesman")) {
                } else if (localName.equalsIgnoreCase("PaymentType")) {
                } else if (localName.equalsIgnoreCase("PaymentTermCode")) {
                } else if (localName.equalsIgnoreCase("PaymentTermDescription")) {
                } else if (localName.equalsIgnoreCase("SUBCHANNEL")) {
                } else if (localName.equalsIgnoreCase("CHANNEL")) {
                } else if (localName.equalsIgnoreCase("TotalOutstandingBalance")) {
                } else if (localName.equalsIgnoreCase("CUSTOMER_STATUS")) {
                } else if (localName.equalsIgnoreCase("CONTACTPERSONMOBILENO")) {
                } else if (localName.equalsIgnoreCase("MOBILENO1")) {
                } else if (localName.equalsIgnoreCase("MOBILENO2")) {
                } else if (localName.equalsIgnoreCase("Website")) {
                } else if (localName.equalsIgnoreCase("CustomerGrade")) {
                } else if (localName.equalsIgnoreCase("CustomerType")) {
                } else if (localName.equalsIgnoreCase("LandmarkId")) {
                } else if (localName.equalsIgnoreCase("SalesmanlandmarkId")) {
                } else if (localName.equalsIgnoreCase("Source")) {
                } else if (localName.equalsIgnoreCase("BlaseCustId")) {
                } else if (localName.equalsIgnoreCase("CountryId")) {
                } else if (localName.equalsIgnoreCase("DOB")) {
                } else if (localName.equalsIgnoreCase("AnniversaryDate")) {
                } else if (localName.equalsIgnoreCase("EmpId")) {
                } else if (localName.equalsIgnoreCase("ImagePath")) {
                } else if (localName.equalsIgnoreCase("CUSTPRICECLASS")) {
                } else if (localName.equalsIgnoreCase("CustomerUpdStatus")) {
                } else if (localName.equalsIgnoreCase("RegionCode")) {
                } else if (localName.equalsIgnoreCase("EMAIL")) {
                } else if (localName.equalsIgnoreCase("CUSTOMER_VISITS")) {
                }
                break;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);

        // Closing tags are handled only in the two active scopes; in PARSING_INACTIVE they are
        // ignored.
        switch (parsingScope) {
            case PARSING_CHECH_CUSTOMER_LOGIN_RESULT:
                // Each recognised tag takes the buffered text and then replaces the buffer, so the
                // next field starts empty; only tags listed for the current scope reset it.
                if (localName.equalsIgnoreCase("Status")) {
                    Status = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("Message")) {
                    Message = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("Count")) {
                    Count = sb2Int(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("CheckCustomerLoginResult")) {
                    // Leaving the result element stops further buffering in characters.
                    parsingScope = PARSING_INACTIVE;
                    // The list cannot be null here, because this scope is reached only after the
                    // opening result tag created it.
                    LogUtils.error("Size ", "" + vecCheckCustomerLoginDO.size());
                }
                break;

            case PARSING_CUSTOMER:

                // Each customer field copies the buffered text into the matching CustomerLoginDO
                // field and resets the buffer. Tags not listed, such as Status inside a Customer,
                // are ignored, and their text stays in the buffer for the next recognised tag.
                if (localName.equalsIgnoreCase("CustomerSiteId")) {
                    checkCustomerLoginDO.CustomerSiteId = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("SiteName")) {
                    checkCustomerLoginDO.SiteName = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("CustomerId")) {
                    checkCustomerLoginDO.CustomerId = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("CustomerName")) {
                    checkCustomerLoginDO.CustomerName = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("Address1")) {
                    checkCustomerLoginDO.Address1 = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("Address2")) {
                    checkCustomerLoginDO.Address2 = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("Address3")) {
                    checkCustomerLoginDO.Address3 = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("Address4")) {
                    checkCustomerLoginDO.Address4 = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("City")) {
                    checkCustomerLoginDO.City = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("Latitude")) {
                    checkCustomerLoginDO.Latitude = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("Longitude")) {
                    checkCustomerLoginDO.Longitude = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("CreditLimit")) {
                    checkCustomerLoginDO.CreditLimit = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("UserId")) {
                    checkCustomerLoginDO.UserId = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("Salesman")) {
                    checkCustomerLoginDO.Salesman = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("PaymentType")) {
                    checkCustomerLoginDO.PaymentType = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("PaymentTermCode")) {
                    checkCustomerLoginDO.PaymentTermCode = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("PaymentTermDescription")) {
                    checkCustomerLoginDO.PaymentTermDescription = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("SUBCHANNEL")) {
                    checkCustomerLoginDO.SUBCHANNEL = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("CHANNEL")) {
                    checkCustomerLoginDO.CHANNEL = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("TotalOutstandingBalance")) {
                    checkCustomerLoginDO.TotalOutstandingBalance = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("CUSTOMER_STATUS")) {
                    checkCustomerLoginDO.CUSTOMER_STATUS = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("CONTACTPERSONMOBILENO")) {
                    checkCustomerLoginDO.CONTACTPERSONMOBILENO = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("MOBILENO1")) {
                    checkCustomerLoginDO.MOBILENO1 = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("MOBILENO2")) {
                    checkCustomerLoginDO.MOBILENO2 = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("Website")) {
                    checkCustomerLoginDO.Website = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("CustomerGrade")) {
                    checkCustomerLoginDO.CustomerGrade = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("CustomerType")) {
                    checkCustomerLoginDO.CustomerType = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("LandmarkId")) {
                    checkCustomerLoginDO.LandmarkId = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("SalesmanlandmarkId")) {
                    checkCustomerLoginDO.SalesmanlandmarkId = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("Source")) {
                    checkCustomerLoginDO.Source = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("BlaseCustId")) {
                    checkCustomerLoginDO.BlaseCustId = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("CountryId")) {
                    checkCustomerLoginDO.CountryId = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("DOB")) {
                    checkCustomerLoginDO.DOB = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("AnniversaryDate")) {
                    checkCustomerLoginDO.AnniversaryDate = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("EmpId")) {
                    checkCustomerLoginDO.EmpId = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("PASSCODE")) {
                    // PASSCODE text is dropped: the buffer is emptied without storing the value on
                    // the customer.
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("ImagePath")) {
                    checkCustomerLoginDO.ImagePath = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("CUSTPRICECLASS")) {
                    checkCustomerLoginDO.CUSTPRICECLASS = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("EMAIL")) {
                    checkCustomerLoginDO.EMAIL = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("CUSTOMER_VISITS")) {
                    // CUSTOMER_VISITS is stored in VisitDay, the one tag here whose field name
                    // differs from the tag name.
                    checkCustomerLoginDO.VisitDay = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("RegionCode")) {
                    checkCustomerLoginDO.RegionCode = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("CustomerUpdStatus")) {
                    checkCustomerLoginDO.CustomerUpdStatus = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("Customer")) {
                    // The finished customer is added only on its closing tag, and the scope
                    // returns to the result level, so later Status, Message, Count or Customer
                    // tags are recognised again; the buffer is not reset here.
                    vecCheckCustomerLoginDO.add(checkCustomerLoginDO);
                    parsingScope = PARSING_CHECH_CUSTOMER_LOGIN_RESULT;
                }
                break;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        // Text is buffered only while inside the result element.
        if (parsingScope != PARSING_INACTIVE) {
            // A null array or zero length adds nothing, so these calls are skipped.
            if (ch != null && length != 0) {
                if (sBuffer != null) {
                    // An append failure, such as start and length lying outside the array, is
                    // logged and swallowed, so parsing goes on with the text already buffered.
                    try {
                        sBuffer.append(ch, start, length);
                    } catch (Exception e) {
                        LogUtils.error(getClass()
                                .getName(), "XML ch[] appending exception:" + e.getMessage());
                    }
                }
            }
        }

    }

    @Override
    public String getStatus() {
        // Null until a Status element closes at the result level.
        return Status;
    }

    @Override
    public String getMessage() {
        return Message;
    }

    @Override
    public Object getError() {
        // Always null; this handler builds no error object.
        return null;
    }
}

/*
 * Parses a customers-by-sub-channel response, streamed through SAX, into a list of CustomerLoginDO
 * records. A scope value moves from inactive into the result element, into each CustomerDco
 * element and back out. The same child names are therefore read as response-level or
 * customer-level values depending on where they occur. Text from characters builds up in one
 * shared buffer, which endElement reads through sb2String or sb2Int and then replaces with a fresh
 * one. Parsing must finish before getData, getStatus and getMessage report anything, and the list
 * stays null until the result element starts.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.dataobjects.CustomerLoginDO;
import com.gardania.masafi.utils.LogUtils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetCustomersBySubChannelWithSyncHandler extends BaseHandler {
    /**
     * Created fresh each time a GetCustomersBySubChannelWithSyncResult element starts, so a second
     * result element in the same stream replaces the earlier records; each completed CustomerDco
     * is appended in document order.
     */
    private ArrayList<CustomerLoginDO> arrCheckCustomerLoginDO;

    /**
     * The record being filled. Fields are written into it as their end tags arrive, and it joins
     * the list only when its CustomerDco element closes, so a record cut off mid-stream is never
     * added.
     */
    private CustomerLoginDO checkCustomerLoginDO;

    /**
     * Scope values: -1 ignores every tag and collects no text, 0 is inside the result element
     * reading Status, Message, ServerTime and Count, and 1 is inside one CustomerDco reading
     * customer fields.
     */
    private static final int PARSING_INACTIVE = -1;
    private static final int PARSING_GET_CUSTOMER_BY_SUB_CHANNEL = 0;
    private static final int PARSING_CUSTOMER_BY_SUB_CHANNEL = 1;

    /**
     * Status, Message, CurrentTime and Count belong to each instance, so getStatus and
     * getMessage return only what this handler parsed itself. CurrentTime is filled
     * from the ServerTime element.
     */
    private String Status;
    private String Message;
    private String CurrentTime;
    private int Count;

    /**
     * Starts inactive. Only the result element's start tag leaves this state, and only its end tag
     * returns to it.
     */
    private int parsingScope = PARSING_INACTIVE;

    /**
     * Shared by every element. characters appends to it, and it is replaced only after a handled
     * element ends, so all text gathered since the last replacement, including whitespace between
     * tags and text of unhandled elements, becomes part of the next handled value.
     */
    private StringBuffer sBuffer = new StringBuffer();


    /**
     * Returns the list only when at least one customer was added; a list that is empty and one
     * that was never created both give null, so callers cannot tell a missing result element from
     * one with zero customers.
     */
    @Override
    public Object getData() {
        return arrCheckCustomerLoginDO != null && arrCheckCustomerLoginDO.size()>0 ? arrCheckCustomerLoginDO : null;
    }

    /**
     * Only two tags change state here: the result element creates the list and enters scope 0, and
     * a CustomerDco inside it creates a new record and enters scope 1. The other names checked
     * below lead to empty branches, so start tags never read or clear the buffer; all values are
     * taken in endElement.
     */
    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        switch (parsingScope) {
            case PARSING_INACTIVE:
                if (localName.equalsIgnoreCase("GetCustomersBySubChannelWithSyncResult")) {
                    // Nothing is buffered before this point because characters ignores text while
                    // the scope is inactive.
                    arrCheckCustomerLoginDO = new ArrayList<CustomerLoginDO>();
                    parsingScope = PARSING_GET_CUSTOMER_BY_SUB_CHANNEL;
                }
                break;
            case PARSING_GET_CUSTOMER_BY_SUB_CHANNEL:
                if (localName.equalsIgnoreCase("Status")) {
                } else if (localName.equalsIgnoreCase("Message")) {
                } else if (localName.equalsIgnoreCase("Count")) {
                } else if (localName.equalsIgnoreCase("CustomerDco")) {
                    // Fields with no matching element in the XML keep whatever the CustomerLoginDO
                    // constructor gives them.
                    checkCustomerLoginDO = new CustomerLoginDO();
                    parsingScope = PARSING_CUSTOMER_BY_SUB_CHANNEL;
                }
                break;
            case PARSING_CUSTOMER_BY_SUB_CHANNEL:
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
                }
                break;
        }
    }

    /**
     * Reads the buffer for elements of the current scope and clears it afterwards. Example: for
     * <CustomerDco><CustomerId>42</CustomerId></CustomerDco>, startElement opens a record in scope
     * 1 and characters buffers 42. The CustomerId end tag stores the sb2String result in
     * CustomerId and clears the buffer. The CustomerDco end tag then adds the record and drops
     * back to scope 0.
     */
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);
        switch (parsingScope) {
            // Scope 0 handles response-level values only; the same names inside a CustomerDco fall
            // under scope 1 and are not matched here.
            case PARSING_GET_CUSTOMER_BY_SUB_CHANNEL:
                if (localName.equalsIgnoreCase("Status")) {
                    Status = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("Message")) {
                    Message = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("ServerTime")) {
                    CurrentTime = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("Count")) {
                    // Count goes through sb2Int rather than sb2String, so it is held as an int;
                    // what non-numeric text yields depends on sb2Int.
                    Count = sb2Int(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("GetCustomersBySubChannelWithSyncResult")) {
                    // Leaving the result element returns to the inactive scope. After that,
                    // characters stops buffering and later tags are ignored until another result
                    // element starts.
                    parsingScope = PARSING_INACTIVE;
                    // Logs the number of customers collected, through LogUtils.error.
                    LogUtils.error("Size ", "" + arrCheckCustomerLoginDO.size());
                }
                break;
            // Scope 1 covers one customer; its end tags write straight into the record that
            // startElement created when CustomerDco opened.
            case PARSING_CUSTOMER_BY_SUB_CHANNEL:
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
                    // Coordinates, credit limit and balances are kept as the text sb2String
                    // returns; no numeric conversion happens in this handler.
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
                } else if (localName.equalsIgnoreCase("TotalOutstandingBalance")) {
                    checkCustomerLoginDO.TotalOutstandingBalance = sb2String(sBuffer);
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
                } else if (localName.equalsIgnoreCase("CustomerUpdStatus")) {
                    checkCustomerLoginDO.CustomerUpdStatus = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                }
                else if (localName.equalsIgnoreCase("RegionCode"))
                {
                    checkCustomerLoginDO.RegionCode=sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                }
                else if (localName.equalsIgnoreCase("CustomerDco")) {
                    // The record joins the list only here. The buffer is cleared so text between
                    // customers does not reach the next value, and the scope returns to 0 so the
                    // next CustomerDco or response field is recognised.
                    arrCheckCustomerLoginDO.add(checkCustomerLoginDO);
                    sBuffer = new StringBuffer();
                    parsingScope = PARSING_GET_CUSTOMER_BY_SUB_CHANNEL;
                }
                break;
        }
    }

    /**
     * Buffers text only while a result element is open. Chunks are appended in order, so text
     * split across several calls forms one value. An exception from append is logged and
     * swallowed, so parsing continues without that chunk.
     */
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        if (parsingScope != PARSING_INACTIVE && ch != null && length != 0
                && sBuffer != null) {
            try {
                sBuffer.append(ch, start, length);
            } catch (Exception e) {
                LogUtils.error(getClass().getName(),
                        "XML ch[] appending exception:" + e.getMessage());
            }
        }
    }

    @Override
    public String getStatus() {
        return Status;
    }

    @Override
    public String getMessage() {
        return Message;
    }

    /**
     * Always null; this handler keeps no separate error object.
     */
    @Override
    public Object getError() {
        return null;
    }
}

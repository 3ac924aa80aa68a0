/*
 * Reads a SAX stream for a single customer login response into one CustomerLoginDO, along with the
 * Status, Message, ServerTime and Count values. There is no scope tracking: every closing tag is
 * matched by name alone. startElement clears the inherited currentValue and sets currentElement,
 * characters appends text while that flag is set, and endElement clears the flag and copies the
 * text into the field named by the tag. getData returns the customer object, or null when no
 * Customer element was opened.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.dataobjects.CustomerLoginDO;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CustomerLoginWithSocialMediaHandler extends BaseHandler {

    /**
     * These belong to this instance, so each handler keeps only the values of its own response.
     */
    private String CurrentTime;
    private int Count;
    private String Status;
    private String Message;
    private CustomerLoginDO customerLoginDo;
    /**
     * Starts as an empty string rather than null, so it reads as empty when the response has no
     * ServerTime element.
     */
    private String ServerTime = "";

    @Override
    public Object getData() {
        // The same as returning customerLoginDo directly. With several Customer elements only the
        // last is returned, since each opening tag replaces the object.
        return (customerLoginDo != null) ? customerLoginDo : null;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

        // Clearing here means currentValue holds only the text since the latest opening tag, so a
        // leaf element's value excludes earlier siblings.
        currentValue = "";
        currentElement = true;

        super.startElement(uri, localName, qName, attributes);

        // Customer fields can be stored only after this object exists; a field tag that closes
        // before any Customer opens finds customerLoginDo null and throws NullPointerException.
        if (localName.equalsIgnoreCase("Customer")) {
            customerLoginDo = new CustomerLoginDO();
        }

    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {

        super.endElement(uri, localName, qName);
        // Clearing the flag first keeps text between this end tag and the next start tag out of
        // the value.
        currentElement = false;

        // Tags are matched by name at any depth; elements not listed, such as Latitude or
        // CreditLimit, are read but not stored.
        if (localName.equalsIgnoreCase("Status")) {
            Status = currentValue;
        } else if (localName.equalsIgnoreCase("Message")) {
            Message = currentValue;
        } else if (localName.equalsIgnoreCase("ServerTime")) {
            ServerTime = currentValue;
        } else if (localName.equalsIgnoreCase("Count")) {
            // Integer.parseInt throws NumberFormatException on empty or non-numeric text, for
            // example " 5 " with spaces, and that exception propagates out of endElement.
            Count = Integer.parseInt(currentValue);
        } else if (localName.equalsIgnoreCase("CustomerSiteId")) {
            customerLoginDo.CustomerSiteId = currentValue;
        } else if (localName.equalsIgnoreCase("SiteName")) {
            customerLoginDo.SiteName = currentValue;
        } else if (localName.equalsIgnoreCase("CustomerId")) {
            customerLoginDo.CustomerId = currentValue;
        } else if (localName.equalsIgnoreCase("CustomerName")) {
            customerLoginDo.CustomerName = currentValue;
        } else if (localName.equalsIgnoreCase("Address1")) {
            customerLoginDo.Address1 = currentValue;
        } else if (localName.equalsIgnoreCase("Address2")) {
            customerLoginDo.Address2 = currentValue;
        } else if (localName.equalsIgnoreCase("Address3")) {
            customerLoginDo.Address3 = currentValue;
        } else if (localName.equalsIgnoreCase("Address4")) {
            customerLoginDo.Address4 = currentValue;
        } else if (localName.equalsIgnoreCase("City")) {
            customerLoginDo.City = currentValue;
        } else if (localName.equalsIgnoreCase("Salesman")) {
            customerLoginDo.Salesman = currentValue;
        } else if (localName.equalsIgnoreCase("PaymentType")) {
            customerLoginDo.PaymentType = currentValue;
        } else if (localName.equalsIgnoreCase("PaymentTermCode")) {
            customerLoginDo.PaymentTermCode = currentValue;
        } else if (localName.equalsIgnoreCase("PaymentTermDescription")) {
            customerLoginDo.PaymentTermDescription = currentValue;
        } else if (localName.equalsIgnoreCase("SUBCHANNEL")) {
            customerLoginDo.SUBCHANNEL = currentValue;
        } else if (localName.equalsIgnoreCase("CHANNEL")) {
            customerLoginDo.CHANNEL = currentValue;
        } else if (localName.equalsIgnoreCase("CUSTOMER_STATUS")) {
            customerLoginDo.CUSTOMER_STATUS = currentValue;
        } else if (localName.equalsIgnoreCase("CONTACTPERSONMOBILENO")) {
            customerLoginDo.CONTACTPERSONMOBILENO = currentValue;
        } else if (localName.equalsIgnoreCase("MOBILENO1")) {
            customerLoginDo.MOBILENO1 = currentValue;
        } else if (localName.equalsIgnoreCase("MOBILENO2")) {
            customerLoginDo.MOBILENO2 = currentValue;
        } else if (localName.equalsIgnoreCase("Website")) {
            customerLoginDo.Website = currentValue;
        } else if (localName.equalsIgnoreCase("CustomerGrade")) {
            customerLoginDo.CustomerGrade = currentValue;
        } else if (localName.equalsIgnoreCase("CustomerType")) {
            customerLoginDo.CustomerType = currentValue;
        } else if (localName.equalsIgnoreCase("LandmarkId")) {
            customerLoginDo.LandmarkId = currentValue;
        } else if (localName.equalsIgnoreCase("SalesmanlandmarkId")) {
            customerLoginDo.SalesmanlandmarkId = currentValue;
        } else if (localName.equalsIgnoreCase("Source")) {
            customerLoginDo.Source = currentValue;
        } else if (localName.equalsIgnoreCase("BlaseCustId")) {
            customerLoginDo.BlaseCustId = currentValue;
        } else if (localName.equalsIgnoreCase("CountryId")) {
            customerLoginDo.CountryId = currentValue;
        } else if (localName.equalsIgnoreCase("DOB")) {
            customerLoginDo.DOB = currentValue;
        } else if (localName.equalsIgnoreCase("AnniversaryDate")) {
            customerLoginDo.AnniversaryDate = currentValue;
        } else if (localName.equalsIgnoreCase("EmpId")) {
            customerLoginDo.EmpId = currentValue;
        } else if (localName.equalsIgnoreCase("CustomerUpdStatus")) {
            customerLoginDo.CustomerUpdStatus = currentValue;
        } else if (localName.equalsIgnoreCase("RegionCode")) {
            customerLoginDo.RegionCode = currentValue;
        } else if (localName.equalsIgnoreCase("EMAIL")) {
            customerLoginDo.EMAIL = currentValue;
        } else if (localName.equalsIgnoreCase("PASSCODE")) {
            customerLoginDo.PASSCODE = currentValue;
        } else if (localName.equalsIgnoreCase("ImagePath")) {
            customerLoginDo.ImagePath = currentValue;
        } else if (localName.equalsIgnoreCase("Customer")) {

        }

    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Every characters() call until the end tag is appended, so text the parser splits into
        // several chunks is kept whole.
        if (currentElement) {
            currentValue = currentValue + new String(ch, start, length);
        }
    }

    @Override
    public String getStatus() {
        // Null until a Status element closes.
        return Status;
    }

    @Override
    public String getMessage() {
        return Message;
    }

    @Override
    public Object getError() {
        // Always null; no error object is built here.
        return null;
    }

}

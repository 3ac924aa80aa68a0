package com.gardania.masafi.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Flat reader with no scope, so it serves both UpdateRecurringOrderStatusResult and
 * UpdateCustomerDeviceTokenResult: Status and Message are taken from any element of that name.
 * getData returns the Message, or null when it is empty.
 */
public class UpdateRecurringOrderStatusHandler extends BaseHandler {
	private StringBuffer sBuffer = new StringBuffer();
	private String Status = "";
	private String Message = "";

	@Override
	public Object getData() {
		return Message.length() > 0 ? Message : null;
	}

	@Override
	public String getStatus() {
		return Status;
	}

	@Override
	public String getMessage() {
		return Message;
	}

	@Override
	public Object getError() {
		return null;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		sBuffer = new StringBuffer();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (localName.equalsIgnoreCase("Status")) {
			Status = sb2String(sBuffer);
		} else if (localName.equalsIgnoreCase("Message")) {
			Message = sb2String(sBuffer);
		}
		sBuffer = new StringBuffer();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		sBuffer.append(ch, start, length);
	}
}

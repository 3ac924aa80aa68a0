/*
 * Turns a SAX event stream for a web-order insert response into a list of CreditCardOrderDO
 * objects plus the header Status, Message, ServerTime and Count. startElement, endElement and
 * characters share parsingScope and sBuffer. A result element opens header scope, and each
 * OrderNumbersDco start creates a fresh order object. Text is gathered into sBuffer, and each
 * mapped end tag copies it into a field and then replaces the buffer. Closing OrderNumbersDco
 * appends the order and returns to header scope; closing the result element ends parsing, after
 * which getData, getStatus and getMessage expose the outcome.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.CreditCardOrderDO;
import com.gardania.masafi.utils.LogUtils;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class InsertWebOrderHandler extends BaseHandler {

	private static final int PARSING_INACTIVE = -1;

	private static final int PARSING_INSERT_WEB_ORDER_RESULT = 0;

	private static final int PARSING_INSERT_WEB_ORDER = 1;

	/**
	 * Takes only -1, 0 or 1 and moves inactive -> header -> order -> header -> inactive as tags
	 * open and close; it decides which tag names are mapped and whether characters keeps text.
	 */
	private int parsingScope = PARSING_INACTIVE;

	/**
	 * Replaced only after a mapped end tag, so any text seen since the previous mapped end tag
	 * (whitespace between tags, for example) is part of what the next sb2String call reads.
	 */
	private StringBuffer sBuffer = new StringBuffer();


	/**
	 * Status, Message, ServerTime and Count belong to this handler. Status and Message are cleared
	 * when a new result element starts.
	 */
	private String Status;
	
	private String Message;

	private String ServerTime;

	private int Count;

	private Vector<CreditCardOrderDO> vecInsertTempWebOrder;

	private CreditCardOrderDO creditCard;




	@Override
	public Object getData() {

		// Null both before any result element is parsed and when the response held no
		// OrderNumbersDco.
		if (vecInsertTempWebOrder != null && vecInsertTempWebOrder.size() > 0) {
				return vecInsertTempWebOrder;
		}
	
		return null;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		super.startElement(uri, localName, qName, attributes);
		switch (parsingScope) {
		case PARSING_INACTIVE:
			if (localName.equalsIgnoreCase("InsertWebOrderResult")) {
				vecInsertTempWebOrder = new Vector<CreditCardOrderDO>();
				Status = null;
				Message = null;
				parsingScope = PARSING_INSERT_WEB_ORDER_RESULT;
			}
			break;
		case PARSING_INSERT_WEB_ORDER_RESULT:

			if (localName.equalsIgnoreCase("Status")) {
			} else if (localName.equalsIgnoreCase("Message")) {
			} else if (localName.equalsIgnoreCase("ServerTime")) {
			} else if (localName.equalsIgnoreCase("Count")) {
			} else if (localName.equalsIgnoreCase("OrderNumbersDco")) {
				// Only this start tag and the result start tag change state; the other branches
				// here and in the next case are empty.
				creditCard = new CreditCardOrderDO();
				parsingScope = PARSING_INSERT_WEB_ORDER;
			}

			break;

		case PARSING_INSERT_WEB_ORDER:

			if (localName.equalsIgnoreCase("OldNumber")) {
			} else if (localName.equalsIgnoreCase("NewNumber")) {
			} else if (localName.equalsIgnoreCase("OrderType")) {
			} else if (localName.equalsIgnoreCase("StatusCode")) {
			}
			
			break;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		super.endElement(uri, localName, qName);
		switch (parsingScope) {
		
		
		
		case PARSING_INSERT_WEB_ORDER_RESULT:

			// Header
			if (localName.equalsIgnoreCase("Status")) {
				Status = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Message")) {
				Message = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("ServerTime")) {
				ServerTime = sb2String(sBuffer);
				sBuffer = new StringBuffer();
				// Also written to the shared static AppConstants.CurrentTime as soon as this tag
				// closes.
				AppConstants.CurrentTime = ServerTime;
			} else if (localName.equalsIgnoreCase("Count")) {
				Count = sb2Int(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("InsertWebOrderResult")) {
				parsingScope = PARSING_INACTIVE;
				LogUtils.error("Size ", "" + vecInsertTempWebOrder.size());
			}
			break;

		case PARSING_INSERT_WEB_ORDER:

			if (localName.equalsIgnoreCase("OldNumber")) {
				creditCard.OldNumber = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("NewNumber")) {
				creditCard.NewNumber = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("OrderType")) {
				creditCard.OrderType = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("StatusCode")) {
				creditCard.StatusCode = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("StatusMessage")) {
				creditCard.StatusMessage = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("OrderNumbersDco")) {
				// A new object is created at the next OrderNumbersDco start, so each element added
				// to the list is distinct.
				vecInsertTempWebOrder.add(creditCard);
			
				parsingScope = PARSING_INSERT_WEB_ORDER_RESULT;
			}
			
			break;
		default:
			break;
	}
		
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

		if (parsingScope == PARSING_INACTIVE || ch == null || length == 0
				|| sBuffer == null) {
			return;
		}

		try {
			// append throws if start and length fall outside ch; the catch logs the message and
			// drops only this chunk.
			sBuffer.append(ch, start, length);
		} catch (Exception e) {
			LogUtils.error(getClass().getName(),
					"XML ch[] appending exception:" + e.getMessage());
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

	@Override
	public Object getError() {
		// Always null for this handler.
		return null;
	}

}

/*
 * Parses the SAX events of an insert-temp-web-order reply into status fields and a list of
 * order-number objects. startElement moves a scope field from inactive to the result level at
 * InsertTempWebOrderResult, and to the item level inside each OrderNumbersDco. endElement copies
 * buffered text into the result fields or the current item, appends the item when it closes, and
 * moves the scope back up. The parsed ServerTime is also copied to the shared
 * AppConstants.CurrentTime, and getData returns the collected list.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.CreditCardOrderDO;
import com.gardania.masafi.utils.LogUtils;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class InsertTempWebOrderHandler extends BaseHandler
{
	//Constants for Parsing scope
	private static final int PARSING_INACTIVE = -1;
	/**
	 * Scope values are -1 for inactive, 0 for the result level and 1 for inside one
	 * OrderNumbersDco.
	 */
	private static final int PARSING_INSERT_TEMP_WEB_ORDER = 1;
	private static final int PARSING_INSERT_TEMP_WEB_ORDER_RESULT = 0;
	
	
	/**
	 * Holds the entry being filled for the current OrderNumbersDco. It is replaced at each
	 * opening, so fields from one entry do not carry into the next.
	 */
	private CreditCardOrderDO creditCard; 
	//Variables
	private StringBuffer sBuffer = new StringBuffer();
	/**
	 * Stays null until the result element opens. After that it receives each closed
	 * OrderNumbersDco in document order.
	 */
	private Vector<CreditCardOrderDO> vecInsertTempWebOrder;
	private int parsingScope = PARSING_INACTIVE;
	/**
	 * These four belong to each instance, so a handler reports only the values it parsed itself.
	 */
	private String Status;
	private String Message;
	private String ServerTime;
	private int Count;

	@Override
	public Object getData() 
	{
		// Returns null when the result element never appeared or held no entries; otherwise
		// returns the list itself.
		return vecInsertTempWebOrder != null && vecInsertTempWebOrder.size() > 0 ? vecInsertTempWebOrder : null;
	}

	@Override
	public String getStatus() 
	{
		return Status;
	}
	
	@Override
	public String getMessage() 
	{
		return Message;
	}

	@Override
	public Object getError() 
	{
		return null;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException 
	{
		super.startElement(uri, localName, qName, attributes);

		switch (parsingScope) 
		{
		case PARSING_INACTIVE:
			// The name is matched without regard to case. A fresh list is made here, replacing
			// entries from any earlier result element.
			if (localName.equalsIgnoreCase("InsertTempWebOrderResult")) 
			{
				vecInsertTempWebOrder=new Vector<CreditCardOrderDO>();
				parsingScope = PARSING_INSERT_TEMP_WEB_ORDER_RESULT;
			}
			break;

		case PARSING_INSERT_TEMP_WEB_ORDER_RESULT:
			 if (localName.equalsIgnoreCase("Status")) {
			} else if (localName.equalsIgnoreCase("Message")) {
			} else if (localName.equalsIgnoreCase("ServerTime")) {
			} else if (localName.equalsIgnoreCase("Count")) {
			} else if (localName.equalsIgnoreCase("OrderNumbersDco")) 
			{
				 // The scope switch routes OldNumber, NewNumber, OrderType, StatusCode and
				 // StatusMessage to this entry.
				 creditCard=new CreditCardOrderDO();
				 parsingScope=PARSING_INSERT_TEMP_WEB_ORDER;
			}

			break;

		case PARSING_INSERT_TEMP_WEB_ORDER:

			// No work is done when an item field opens; its text is taken when the tag closes.
			if (localName.equalsIgnoreCase("OldNumber")) {
			} else if (localName.equalsIgnoreCase("NewNumber")) {
			} else if (localName.equalsIgnoreCase("OrderType")) {
			} else if (localName.equalsIgnoreCase("StatusCode")) {
			} else if (localName.equalsIgnoreCase("StatusMessage")) {
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		switch (parsingScope) {

		case PARSING_INSERT_TEMP_WEB_ORDER_RESULT:

			if (localName.equalsIgnoreCase("Status")) 
			{
				// The buffer is read into the field and then replaced, so the next value starts
				// empty.
				Status = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} 
			else if (localName.equalsIgnoreCase("Message")) 
			{
				Message = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} 
			else if (localName.equalsIgnoreCase("ServerTime")) 
			{
				ServerTime = sb2String(sBuffer);
				sBuffer = new StringBuffer();
				// Copies the server time into the static AppConstants.CurrentTime, which other
				// code can read after parsing.
				AppConstants.CurrentTime=ServerTime;
			} 
			else if (localName.equalsIgnoreCase("Count")) 
			{
				Count = sb2Int(sBuffer);
				sBuffer = new StringBuffer();
			} 
			else if(localName.equalsIgnoreCase("InsertTempWebOrderResult"))
			{
				// Going inactive stops text buffering, and the entry count goes to the log.
				parsingScope=PARSING_INACTIVE;
				LogUtils.error("Size ", ""+vecInsertTempWebOrder.size());
			}
			break;

		case PARSING_INSERT_TEMP_WEB_ORDER:

			if (localName.equalsIgnoreCase("OldNumber")) 
			{
				// Item fields are all stored as strings, StatusCode included.
				creditCard.OldNumber = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			 else if (localName.equalsIgnoreCase("NewNumber")) 
			 {
				 
				 creditCard.NewNumber=sb2String(sBuffer);
				 sBuffer=new StringBuffer();
				
			} else if (localName.equalsIgnoreCase("OrderType")) 
			{
				creditCard.OrderType=sb2String(sBuffer);
				sBuffer=new StringBuffer();
			} 
			else if (localName.equalsIgnoreCase("StatusCode")) 
			{
				creditCard.StatusCode=sb2String(sBuffer);
				sBuffer=new StringBuffer();
			} 
			else if (localName.equalsIgnoreCase("StatusMessage")) 
			{
				creditCard.StatusMessage=sb2String(sBuffer);
				sBuffer=new StringBuffer();
			} 
			else if (localName.equalsIgnoreCase("OrderNumbersDco"))
			{
				// An entry joins the list only when its OrderNumbersDco closes. The scope then
				// returns to the result level, so later Status or Message tags are still read.
				vecInsertTempWebOrder.add(creditCard);
				parsingScope=PARSING_INSERT_TEMP_WEB_ORDER_RESULT;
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
		// Text is collected only inside the result element, and empty or null chunks are skipped.
		// A chunk that fails to append is logged and dropped.
		if (parsingScope != PARSING_INACTIVE) {
			if (ch != null && length != 0) {
				if (sBuffer != null) {
					try {
						sBuffer.append(ch, start, length);
					} catch (Exception e) {
						LogUtils.error(getClass().getName(),
								"XML ch[] appending exception:" + e.getMessage());
					}
				}
			}
		}
	}

}

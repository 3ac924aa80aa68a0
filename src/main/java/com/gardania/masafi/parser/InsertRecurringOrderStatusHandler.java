/*
 * Reads the result block of an insert-recurring-order reply from SAX events into Status, Message,
 * ServerTime and Count. The scope goes active when InsertRecurringOrderResult opens and inactive
 * when it closes. In between, characters buffers text, and endElement copies it into the matching
 * field at each closing tag. getData returns the Message text.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.utils.LogUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class InsertRecurringOrderStatusHandler extends BaseHandler{
	//Constants for Parsing scope
	private static final int PARSING_INACTIVE = -1;
	private static final int PARSING_InsertRecurringOrder = 1;
	private static final int PARSING_InsertRecurringOrder_RESULT = 0;
	
	
	//Variables
	private StringBuffer sBuffer = new StringBuffer();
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
		// Returns null when Message is missing or empty; otherwise returns the Message string
		// itself.
		return Message != null && Message.length() > 0 ? Message : null;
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
			// The match ignores case, and until it happens characters buffers nothing.
			if (localName.equalsIgnoreCase("InsertRecurringOrderResult")) 
			{
				parsingScope = PARSING_InsertRecurringOrder_RESULT;
			}
			break;

		case PARSING_InsertRecurringOrder_RESULT:
			 // These branches do nothing when a tag opens; each value is taken when the tag
			 // closes.
			 if (localName.equalsIgnoreCase("Status")) 
			{
				
			}
			else if (localName.equalsIgnoreCase("Message")) 
			{
				
			} 
			
			else if (localName.equalsIgnoreCase("ServerTime")) 
			{
				
			} 
			else if (localName.equalsIgnoreCase("Count"))
			{
				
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

		case PARSING_InsertRecurringOrder_RESULT:

			if (localName.equalsIgnoreCase("Status")) 
			{
				// The buffer is read, then replaced, so the next field starts from empty.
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
			} 
			else if (localName.equalsIgnoreCase("Count")) 
			{
				// sb2Int turns the collected text into the int count.
				Count = sb2Int(sBuffer);
				sBuffer = new StringBuffer();
			} 
			else if (localName.equalsIgnoreCase("InsertRecurringOrderResult")) 
			 {
				// Closing the result element ends buffering. Any later elements are ignored unless
				// another result element opens.
				parsingScope=PARSING_INACTIVE;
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
		// Text is appended only while the result element is open, and only non-empty chunks are
		// added. An append failure is logged and parsing continues.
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

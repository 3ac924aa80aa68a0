/*
 * Parses the SAX events of an online iCash receipt-insert reply into status fields and a list of
 * receipt number pairs. startElement moves a scope field from inactive to the result level at
 * InsertReciptOnlineforICashResult, and down to the receipt level inside each hhReceipt.
 * endElement copies buffered text into a result field or the current receipt and moves the scope
 * back up. The parsed ServerTime is also written to the shared AppConstants.CurrentTime, and
 * getData returns the receipt list.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.ReciptDO;
import com.gardania.masafi.utils.LogUtils;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class InsertReceiptForICashHandler extends BaseHandler{
	//Constants for Parsing scope
	private static final int PARSING_INACTIVE = -1;
	/**
	 * Scope values are -1 for inactive, 0 for the result level and 1 for inside one hhReceipt.
	 */
	private static final int PARSING_INSERT_RECEIPT_FOR_ICASH = 1;
	private static final int PARSING_INSERT_RECEIPT_FOR_ICASH_RESULT = 0;
	
	
	/**
	 * Holds the receipt being filled between one hhReceipt opening and its closing. A new object
	 * is made per element.
	 */
	private ReciptDO receptDo; 
	//Variables
	private StringBuffer sBuffer = new StringBuffer();
	/**
	 * Stays null until the result element opens. After that it receives each closed hhReceipt in
	 * document order.
	 */
	private Vector<ReciptDO> vecInsertReceipt;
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
		// Returns null both before any result element and when the result held no hhReceipt, so
		// both cases look the same to callers.
		return vecInsertReceipt != null && vecInsertReceipt.size() > 0 ? vecInsertReceipt : null;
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
			// The name is matched without regard to case. Each match makes a fresh list, which
			// replaces the receipts from any earlier result element.
			if (localName.equalsIgnoreCase("InsertReciptOnlineforICashResult")) 
			{
				vecInsertReceipt=new Vector<ReciptDO>();
				parsingScope = PARSING_INSERT_RECEIPT_FOR_ICASH_RESULT;
			}
			break;

		case PARSING_INSERT_RECEIPT_FOR_ICASH_RESULT:
			 if (localName.equalsIgnoreCase("Status")) {
			} else if (localName.equalsIgnoreCase("Message")) {
			} else if (localName.equalsIgnoreCase("ServerTime")) {
			} else if (localName.equalsIgnoreCase("Count")) {
			} else if (localName.equalsIgnoreCase("hhReceipt")) 
			{
				 // The scope switch sends OldReceiptNumber and NewReceiptNumber to this receipt
				 // rather than to the result fields.
				 receptDo=new ReciptDO();
				 parsingScope=PARSING_INSERT_RECEIPT_FOR_ICASH;
			}

			break;

		case PARSING_INSERT_RECEIPT_FOR_ICASH:

			if (localName.equalsIgnoreCase("OldReceiptNumber")) {
			} else if (localName.equalsIgnoreCase("NewReceiptNumber")) {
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

		case PARSING_INSERT_RECEIPT_FOR_ICASH_RESULT:

			if (localName.equalsIgnoreCase("Status")) 
			{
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
				// Stores the server time in a static field shared across the app, so later readers
				// of AppConstants.CurrentTime see this value until something writes it again.
				AppConstants.CurrentTime=ServerTime;
			} 
			else if (localName.equalsIgnoreCase("Count")) 
			{
				Count = sb2Int(sBuffer);
				sBuffer = new StringBuffer();
			} 
			else if(localName.equalsIgnoreCase("InsertReciptOnlineforICashResult"))
			
			{
				// Going inactive stops text buffering, and the receipt count goes to the log.
				parsingScope=PARSING_INACTIVE;
				LogUtils.error("Size ", ""+vecInsertReceipt.size());
			}
			
			break;

		case PARSING_INSERT_RECEIPT_FOR_ICASH:

			if (localName.equalsIgnoreCase("OldReceiptNumber")) 
			{
				receptDo.OldReceiptNumber = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if (localName.equalsIgnoreCase("NewReceiptNumber")) 
			{
				receptDo.NewReceiptNumber = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			
			
			else if (localName.equalsIgnoreCase("hhReceipt"))
			{
				// A receipt is listed only once its hhReceipt closes, and the scope then returns
				// to the result level.
				vecInsertReceipt.add(receptDo);
				parsingScope=PARSING_INSERT_RECEIPT_FOR_ICASH_RESULT;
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
		// Text is collected only while inside the result element. Empty or null chunks are
		// skipped, and append failures are logged rather than thrown.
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

/*
 * Reads the reply to a cancel-order call. Parsing stays off until a CancelOrderFromCEPResult start
 * tag. Each Status, Message or Count child's text is then collected in sBuffer and converted at
 * its end tag. The closing result tag turns parsing off again. After the parse, callers read
 * Status and Message through the getters, and getData returns the same Message.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.utils.LogUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CancelOrderFromCEPHandler extends BaseHandler{


	private final static int PARSING_INACTIVE = -1;
	private final static int PARSING_CancelOrderFromCEPResult = 0;

	
	private StringBuffer sBuffer;

	private String Status;
	private int Count;
	private String Message;

	/**
	 * Acts as the state machine. characters only appends while this is not PARSING_INACTIVE, so
	 * text outside the result element is dropped.
	 */
	private int parsingScope = PARSING_INACTIVE;

	public CancelOrderFromCEPHandler() {
		sBuffer = new StringBuffer();
	
	
	}

	@Override
	public Object getData() {
		return Message;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		switch (parsingScope) {
		case PARSING_INACTIVE:
			// Tag names are compared case-insensitively against localName, which SAX fills in only
			// when namespace processing is on.
			if (localName.equalsIgnoreCase("CancelOrderFromCEPResult")) {
				parsingScope = PARSING_CancelOrderFromCEPResult;
			}
			break;
		case PARSING_CancelOrderFromCEPResult:
			sBuffer = new StringBuffer();
			if (localName.equalsIgnoreCase("Status")) {

			} else if (localName.equalsIgnoreCase("Message")) {

			} else if (localName.equalsIgnoreCase("Count")) {

			}

			break;

		default:
			break;
		}
	};

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		switch (parsingScope) {

		// The buffer is cleared on start tags, so whitespace between child tags does not
		// end up at the front of the next captured value.
		case PARSING_CancelOrderFromCEPResult:

			if (localName.equalsIgnoreCase("Status")) {
				Status = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Message")) {
				Message = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} 
			
			else if (localName.equalsIgnoreCase("Count")) {
				// A Count that is empty or not a number is stored as 0 through sb2Int.
				Count = sb2Int(sBuffer);
				sBuffer = new StringBuffer();
			}
			
			else if (localName.equalsIgnoreCase("CancelOrderFromCEPResult")) {
				parsingScope = PARSING_INACTIVE;
			}
		

			break;

		default:
			break;
		}
	};

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// SAX may split one element's text across several calls, so chunks are appended rather
		// than assigned.
		if (parsingScope != PARSING_INACTIVE && ch != null && length != 0
				&& sBuffer != null) {
			try {
				sBuffer.append(ch, start, length);
			} catch (Exception e) {
				LogUtils.error(CancelOrderFromCEPHandler.this.getClass()
						.getName(), "XML ch[] appending exception:" + e.getMessage());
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

	@Override
	public Object getError() {
		return null;
	}


}

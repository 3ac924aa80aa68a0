/*
 * Parses the reply to a change-password call with a scope switch. Text is gathered only between
 * the ChangeWebPasswordResult start and end tags. Status, Message and Count are taken from the
 * buffer at their end tags, and getData returns the Message.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.utils.LogUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ChangeWebPasswordHandler extends BaseHandler {

	private final static int PARSING_INACTIVE = -1;
	private final static int PARSING_CHANGE_WEB_PASSWORD_RESULT = 0;
	private final static int PARSING_CHANGE_WEB_PASSWORD = 1;

	private StringBuffer sBuffer;

	private String Status;
	private int Count;
	private String Message;

	private int parsingScope = PARSING_INACTIVE;

	public ChangeWebPasswordHandler() {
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
			if (localName.equalsIgnoreCase("ChangeWebPasswordResult")) {
				parsingScope = PARSING_CHANGE_WEB_PASSWORD_RESULT;
			}
			break;
		// Start tags here do not renew sBuffer. A captured value therefore holds all text since
		// the result start tag or the previous Status, Message or Count end tag, including any
		// indentation between tags.
		case PARSING_CHANGE_WEB_PASSWORD_RESULT:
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

		case PARSING_CHANGE_WEB_PASSWORD_RESULT:

			if (localName.equalsIgnoreCase("Status")) {
				Status = sb2String(sBuffer);
				// Renewing the buffer after each captured value stops one child's text from
				// running into the next.
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Message")) {
				Message = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} 
			
			else if (localName.equalsIgnoreCase("Count")) {
				Count = sb2Int(sBuffer);
				sBuffer = new StringBuffer();
			}
			
			else if (localName.equalsIgnoreCase("ChangeWebPasswordResult")) {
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
		// Chunks are appended because SAX can deliver one element's text over several calls.
		// Nothing is kept once the scope returns to inactive.
		if (parsingScope != PARSING_INACTIVE && ch != null && length != 0
				&& sBuffer != null) {
			try {
				sBuffer.append(ch, start, length);
			} catch (Exception e) {
				LogUtils.error(ChangeWebPasswordHandler.this.getClass()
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

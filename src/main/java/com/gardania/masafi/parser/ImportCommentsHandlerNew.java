/*
 * Reads Status, Message, ServerTime and Count from a SAX reply, using the currentValue and
 * currentElement fields inherited from BaseHandler as a one-element text buffer. No scope is
 * tracked, so these tags are taken wherever they appear.
 */
package com.gardania.masafi.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ImportCommentsHandlerNew extends BaseHandler {
	private int Count;
	private String Status;
	private String Message;
	private StringBuffer sBuffer = new StringBuffer();
	private String ServerTime = "";


	@Override
	public Object getData() {
		return Message != null ? Message
				: null;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Clearing on every start tag means a value holds only text read after its innermost
		// opening tag.
		currentValue = "";
		currentElement = true;
		super.startElement(uri, localName, qName, attributes);

		if (localName.equalsIgnoreCase("ImportCommentsResult")) {
		} 
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
        // Text arriving after an end tag and before the next start tag is dropped, because
        // characters checks this flag.
        currentElement = false;
		if (localName.equalsIgnoreCase("Status")) {
			Status = currentValue;
		} else if (localName.equalsIgnoreCase("Message")) {
			Message = currentValue;
		}else if (localName.equalsIgnoreCase("ServerTime")) {
			ServerTime = currentValue;
		}else if (localName.equalsIgnoreCase("Count")) {
			// Integer.parseInt throws NumberFormatException for empty or non-numeric text, and
			// that exception leaves endElement.
			Count =  Integer.parseInt(currentValue);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if (currentElement) {
			// Every chunk up to the end tag is kept, so text the parser splits is joined again.
			currentValue = currentValue + new String(ch, start, length);
		}
	}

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

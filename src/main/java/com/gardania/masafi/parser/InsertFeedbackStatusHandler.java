/*
 * Reads Status, Message, ServerTime and Count from an InsertFeedbackResult reply delivered through
 * SAX. Text is buffered only while inside the result element, and the buffer is copied into a
 * field at each handled end tag. The handler returns to inactive when the result element closes.
 * getData reports the Message, or null when it is missing or empty.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.utils.LogUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class InsertFeedbackStatusHandler extends BaseHandler {
	/**
	 * These belong to each instance, so one parse does not overwrite another's.
	 */
	private String Status;
	private String Message;
	private String ServerTime;
	private int Count;
	private final static int PARSING_INACTIVE = -1;
	private final static int PARSING_InsertFeedback_RESULT = 0;
	private final static int PARSING_InsertFeedback = 1;
	/**
	 * Starts inactive, so text before InsertFeedbackResult opens is not buffered.
	 */
	private int parsingScope = PARSING_INACTIVE;
	private StringBuffer sBuffer = new StringBuffer();

	@Override
	public Object getData() {
		// Both null and a zero-length Message give null, so callers never receive an empty string
		// from this method.
		return Message != null && Message.length() > 0 ? Message : null;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		switch (parsingScope) {
		case PARSING_INACTIVE:
			if (localName.equalsIgnoreCase("InsertFeedbackResult")) {
				parsingScope = PARSING_InsertFeedback_RESULT;
			}
			break;

		case PARSING_InsertFeedback_RESULT:
			if (localName.equalsIgnoreCase("Status")) {
			} else if (localName.equalsIgnoreCase("Message")) {
			} else if (localName.equalsIgnoreCase("ServerTime")) {
			} else if (localName.equalsIgnoreCase("Count")) {
			}
			break;
		case PARSING_InsertFeedback:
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
		case PARSING_InsertFeedback_RESULT:
			if (localName.equalsIgnoreCase("Status")) {
				Status = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Message")) {
				Message = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("ServerTime")) {
				ServerTime = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Count")) {
				Count = sb2Int(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("InsertFeedbackResult")) {
				// Closing the result stops buffering; a later InsertFeedbackResult in the same
				// stream would turn it back on.
				parsingScope = PARSING_INACTIVE;
			}
			break;
		case PARSING_InsertFeedback:
			break;
		default:
			break;
		}
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// If the parsing is turned OFF
		if (parsingScope == PARSING_INACTIVE || ch == null || length == 0
				|| sBuffer == null) {
			// Null arrays and zero-length chunks are skipped as well as text outside the result
			// element.
			return;
		}

		try {
			// Append failures are logged and the chunk is dropped, so parsing continues.
			sBuffer.append(ch, start, length);
		} catch (Exception e) {
			LogUtils.error(getClass().getName(),
					"XML ch[] appending exception:" + e.getMessage());
		}
	}

	public String getStatus() {
		return Status;
	}

	public String getMessage() {
		return Message;
	}

	@Override
	public Object getError() {
		return null;
	}
}

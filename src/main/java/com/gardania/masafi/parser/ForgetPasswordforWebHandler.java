/*
 * Parses a ForgetPasswordforWebResult reply and keeps its Status, Message, ServerTime and Count;
 * Message also serves as the handler's data. parsingScope tracks three levels: outside the result,
 * inside it, or inside an OrderNumbersDco element, whose content is read past and discarded. While
 * a scope is active, characters gathers text into sBuffer, and endElement copies it to the field
 * named by the closing tag. ServerTime is also written to the shared static
 * AppConstants.CurrentTime.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.utils.LogUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ForgetPasswordforWebHandler extends BaseHandler {

	public ForgetPasswordforWebHandler() {
		super();
	}

	/**
	 * Holds the text gathered since the last stored field or since the last OrderNumbersDco
	 * closed.
	 */
	private StringBuffer sBuffer = new StringBuffer();


	/**
	 * These belong to each instance, so a handler reports only the values it parsed itself.
	 */
	private String Message;

	private String Status;
	private String ServerTime;
	private int Count;

	private static final int PARSING_INACTIVE = -1;
	private static final int PARSING_FORGOT_PASSWORD_FOR_WEB_RESULT = 0;
	private static final int PARSING_FORGOT_PASSWORD_FOR_WEB = 1;

	private int parsingScope = PARSING_INACTIVE;

	@Override
	public Object getData() {
		// Returns the message text, or null when Message is null or has length zero.
		Object result = null;
		if (Message != null && Message.length() > 0)
			result = Message;
		return result;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		switch (parsingScope) {
		case PARSING_INACTIVE: {
			if (localName
					.equalsIgnoreCase("ForgetPasswordforWebResult")) {

				// No fields are cleared here, so if a stream holds a second result element, values
				// from the first stay until the second overwrites them.
				parsingScope = PARSING_FORGOT_PASSWORD_FOR_WEB_RESULT;
			}
			break;
		}
		case PARSING_FORGOT_PASSWORD_FOR_WEB_RESULT: {
			if (localName.equalsIgnoreCase("Status")) {

			} else if (localName.equalsIgnoreCase("Message")) {

			} else if (localName.equalsIgnoreCase("ServerTime")) {

			} else if (localName.equalsIgnoreCase("Count")) {

			} else if (localName
					.equalsIgnoreCase("OrderNumbersDco")) {
				// endElement only leaves this scope when OrderNumbersDco ends, so text inside
				// OrderNumbersDco is not stored anywhere.
				parsingScope = PARSING_FORGOT_PASSWORD_FOR_WEB;
			}
			break;
		}

		case PARSING_FORGOT_PASSWORD_FOR_WEB: {
			if (localName.equalsIgnoreCase("OldNumber")) {

			} else if (localName.equalsIgnoreCase("NewNumber")) {

			} else if (localName
					.equalsIgnoreCase("OrderType")) {

			} else if (localName
					.equalsIgnoreCase("StatusCode")) {

			} else if (localName
					.equalsIgnoreCase("StatusMessage")) {

			}
			break;
		}
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		switch (parsingScope) {
		case PARSING_FORGOT_PASSWORD_FOR_WEB_RESULT: {
			if (localName.equalsIgnoreCase("Status")) {
				Status = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Message")) {
				Message = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("ServerTime")) {
				ServerTime = sb2String(sBuffer);
				sBuffer = new StringBuffer();
				// Copies the server time into the static AppConstants.CurrentTime, so the value
				// outlives this handler and stays until other code assigns it again.
				AppConstants.CurrentTime = ServerTime;
			} else if (localName.equalsIgnoreCase("Count")) {
				Count = sb2Int(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName
					.equalsIgnoreCase("ForgetPasswordforWebResult")) {
				// Closing the result returns the scope to inactive, so tags after it are ignored.
				parsingScope = PARSING_INACTIVE;
			}

			break;
		}
		case PARSING_FORGOT_PASSWORD_FOR_WEB: {
			if (localName.equalsIgnoreCase("OrderNumbersDco")) {
				// Throws away everything collected inside OrderNumbersDco, so that text cannot end
				// up at the front of the next field closed at the result level.
				sBuffer = new StringBuffer();
				parsingScope = PARSING_FORGOT_PASSWORD_FOR_WEB_RESULT;
			}
			break;
		}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Text is gathered only inside an active scope. An append failure is logged and that chunk
		// dropped, and parsing continues.
		if (parsingScope != PARSING_INACTIVE && ch != null && length != 0
				&& sBuffer != null) {
			try {
				sBuffer.append(ch, start, length);
			} catch (Exception e) {
				LogUtils.error(this.getClass().getName(),
						"XML ch[] appending exception:" + e.getMessage());
			}
		}
	}

	@Override
	public String getStatus() {
		return Status;
	}

	@Override
	public Object getError() {
		return null;
	}

	@Override
	public String getMessage() {
		return Message;
	}


}

package com.gardania.masafi.parser;

import com.gardania.masafi.utils.LogUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>
 * Parses the UpdateDailyConsumption and DeleteDailyConsumption responses.
 * </p>
 */
public class HydrationUpdateHandler extends BaseHandler {

	/** Parsing Inactive information. */
	private static final int PARSING_INACTIVE = -1;
	/**
	 * UpdateDailyConsumptionResult and DeleteDailyConsumptionResult both open this one scope, so
	 * the same fields are read for either response.
	 */
	private static final int PARSING_START = 0;

	/** Values read from the service response. */
	private String Status;
	/**
	 * Held per instance, so parses do not share it. A response lacking a tag leaves it at its
	 * default.
	 */
	private String Message;
	private int Count;

	private int parsingScope = PARSING_INACTIVE;

	/**
	 * Cleared only after a captured field, so it holds all text seen since the last captured end
	 * tag.
	 */
	private StringBuffer sBuffer = new StringBuffer();

	/**
	 * Gets the parsed data. This return type will be the message String.
	 * 
	 */
	@Override
	public Object getData() {
		// Returns the message text, not the status. A response without Message yields null.
		return Message;
	}

	/**
	 * Start Element method will call while start Tag is get started.
	 * 
	 * @param uri
	 *            this is parameter
	 * @param localName
	 *            this is parameter which contains node value
	 * @param qName
	 *            this is parameter
	 * @param attributes
	 *            this is parameter
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		switch (parsingScope) {
		case PARSING_INACTIVE:
			if (localName.equalsIgnoreCase("UpdateDailyConsumptionResult")) {
				parsingScope = PARSING_START;
			} else if (localName
					.equalsIgnoreCase("DeleteDailyConsumptionResult")) {
				parsingScope = PARSING_START;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * End Element method will call while End Tag is get started.
	 * 
	 * @param uri
	 *            this is parameter
	 * @param localName
	 *            this is parameter which contains node value
	 * @param qName
	 *            this is parameter
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		switch (parsingScope) {
		case PARSING_START:
			if (localName.equalsIgnoreCase("Status")) {
				Status = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Message")) {
				Message = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Count")) {
				Count = sb2Int(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("UpdateDailyConsumptionResult")) {
				parsingScope = PARSING_INACTIVE;
			} else if (localName
					.equalsIgnoreCase("DeleteDailyConsumptionResult")) {
				parsingScope = PARSING_INACTIVE;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Character data do appending while appending tag is comes under the
	 * defined tag of class files.
	 * 
	 * @param ch
	 *            character data array.
	 * @param start
	 *            this is parameter
	 * @param length
	 *            character length used inside method.
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Text outside both result elements is not buffered. A failed append is logged and that
		// chunk is dropped.
		if (parsingScope != PARSING_INACTIVE) {
			if (ch != null && length != 0 && sBuffer != null) {
				try {
					sBuffer.append(ch, start, length);
				} catch (Exception e) {
					LogUtils.error(getClass().getName(),
							"XML ch[] appending exception:" + e.getMessage());
				}
			}
		}
	}

	/**
	 * Get the status returned by the service.
	 * 
	 * @return Status returned by the service.
	 */
	@Override
	public String getStatus() {
		return Status;
	}

	/**
	 * Get the message returned by the service.
	 * 
	 * @return Message returned by the service.
	 */
	@Override
	public String getMessage() {
		return Message;
	}

	/**
	 * Get the parsing error.
	 * 
	 * @return Always null.
	 */
	@Override
	public Object getError() {
		return null;
	}
}

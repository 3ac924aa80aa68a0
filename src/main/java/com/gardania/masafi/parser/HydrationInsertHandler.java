package com.gardania.masafi.parser;

import com.gardania.masafi.utils.LogUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>
 * Parses the InsertUpdateHydration response.
 * </p>
 */
public class HydrationInsertHandler extends BaseHandler {

	/** Parsing Inactive information. */
	private static final int PARSING_INACTIVE = -1;
	/**
	 * There is one active scope. Inside InsertUpdateHydrationResult, every Status, Message and
	 * Count end tag is captured at any depth.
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

	private StringBuffer sBuffer = new StringBuffer();

	/**
	 * Gets the parsed data. This return type will be the status String.
	 * 
	 */
	@Override
	public Object getData() {
		// Returns the status text, not a record list. A response without Status yields null.
		return Status;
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
			if (localName.equalsIgnoreCase("InsertUpdateHydrationResult")) {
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
			} else if (localName.equalsIgnoreCase("InsertUpdateHydrationResult")) {
				// Leaving the scope stops text collection, so anything after the result element is
				// ignored.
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
		// Only text inside the result element is buffered. A failed append is logged and the chunk
		// is dropped.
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

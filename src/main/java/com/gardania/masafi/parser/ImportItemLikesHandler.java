/*
 * Reads the status fields of an ImportItemLikesResponse reply from a SAX stream and publishes the
 * server time to AppConstants.CurrentTime. Buffering starts when the response element opens. Each
 * handled end tag of Status, Message, ServerTime or Count copies the buffer into a field and
 * replaces it. getData returns the Message text.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.utils.LogUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ImportItemLikesHandler  extends BaseHandler{
	/**
	 * These belong to each instance, so one parse does not overwrite another's.
	 */
	private String Status;
	private String Message;
	private String ServerTime;
	private int Count;
	private final static int PARSING_INACTIVE = -1;
	private final static int PARSING_IMPORT_ITEM_LIKES_RESULT = 0;
	/**
	 * No end tag moves this back to PARSING_INACTIVE, so once the response opens, every later text
	 * chunk is buffered.
	 */
	private int parsingScope = PARSING_INACTIVE;
	private StringBuffer sBuffer = new StringBuffer();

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
			if (localName.equalsIgnoreCase("ImportItemLikesResponse")) {
				parsingScope = PARSING_IMPORT_ITEM_LIKES_RESULT;
			}
			break;

		// These start branches do nothing. Text of CustomerItemDetailId, CustomerSite, IsLike and
		// ITEMCODE stays in the buffer and is prefixed to the next handled value.
		case PARSING_IMPORT_ITEM_LIKES_RESULT:
			if (localName.equalsIgnoreCase("Status")) {
			}else if (localName.equalsIgnoreCase("Message")) {
			}else if (localName.equalsIgnoreCase("ServerTime")) {
			}else if (localName.equalsIgnoreCase("Count")) {
			}else if (localName.equalsIgnoreCase("CustomerItemDetailId")) {
			}else if (localName.equalsIgnoreCase("CustomerSite")) {
			}else if (localName.equalsIgnoreCase("IsLike")) {
			}else if (localName.equalsIgnoreCase("ITEMCODE")) {
			}
			break;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		switch (parsingScope) {
		case PARSING_IMPORT_ITEM_LIKES_RESULT:
			if (localName.equalsIgnoreCase("Status")) {
				Status = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}else if (localName.equalsIgnoreCase("Message")) {
				Message = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}else if (localName.equalsIgnoreCase("ServerTime")) {
				ServerTime = sb2String(sBuffer);
				sBuffer = new StringBuffer();
				// Stores the server time in a static field shared with the rest of the app,
				// replacing whatever value it held.
				AppConstants.CurrentTime=ServerTime;
			}else if (localName.equalsIgnoreCase("Count")) {
				Count = sb2Int(sBuffer);
				sBuffer = new StringBuffer();
			}
		}
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// If the parsing is turned OFF
		if (parsingScope == PARSING_INACTIVE || ch == null || length == 0
				|| sBuffer == null) {
			// Null arrays and zero-length chunks are skipped as well as text before the response
			// element.
			return;
		}

		try {
			// A failing append is logged and the chunk is lost; parsing goes on.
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

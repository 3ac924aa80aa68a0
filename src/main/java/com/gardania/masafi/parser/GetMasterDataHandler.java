/*
 * SAX reader that keeps element text only while inside GetMasterDataFileResult. startElement opens
 * that scope and clears the buffer, and characters appends to the buffer only in scope. endElement
 * stores the buffer as Status, Message or the file address by element name, then clears it. The
 * closing result element ends the scope. Element names match without regard to case.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.utils.LogUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads GetMasterDataFileResult: Status, Message and the address of the master SQLite
 * file (FilePath, or Url). getData returns that address, or null when the reply has none.
 */
public class GetMasterDataHandler extends BaseHandler {
	//Constants for Parsing scope
	private static final int PARSING_INACTIVE = -1;
	private static final int PARSING_MASTER_DATA_RESULT = 0;

	//Variables
	private StringBuffer sBuffer = new StringBuffer();
	private int parsingScope = PARSING_INACTIVE;
	private String Status = "";
	private String Message = "";
	private String FilePath = "";

	@Override
	public Object getData() {
		// FilePath is trimmed when stored, so a reply whose address is only whitespace also gives
		// null here.
		return FilePath.length() > 0 ? FilePath : null;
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

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (parsingScope == PARSING_INACTIVE
				&& localName.equalsIgnoreCase("GetMasterDataFileResult")) {
			// The scope only opens from inactive, and text before the result element is never
			// kept.
			parsingScope = PARSING_MASTER_DATA_RESULT;
		}
		// Cleared on every opening tag, so at a leaf's closing tag the buffer holds just that
		// leaf's text.
		sBuffer = new StringBuffer();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		switch (parsingScope) {

		case PARSING_MASTER_DATA_RESULT:
			if (localName.equalsIgnoreCase("Status")) {
				Status = sb2String(sBuffer);
			} else if (localName.equalsIgnoreCase("Message")) {
				Message = sb2String(sBuffer);
			} else if (localName.equalsIgnoreCase("FilePath")
					|| localName.equalsIgnoreCase("Url")) {
				// Either name fills the same field; if both appear, the later one wins.
				FilePath = sb2String(sBuffer).trim();
			} else if (localName.equalsIgnoreCase("GetMasterDataFileResult")) {
				parsingScope = PARSING_INACTIVE;
			}
			sBuffer = new StringBuffer();
			break;

		default:
			break;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Text outside the result element is not buffered.
		if (parsingScope != PARSING_INACTIVE) {
			if (ch != null && length != 0) {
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

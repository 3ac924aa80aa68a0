package com.gardania.masafi.parser;

import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.ReciptDO;
import com.gardania.masafi.utils.LogUtils;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>
 * Parses the ICashRecharge_web response into old and new receipt numbers.
 * </p>
 */
public class ICashRecharge_webHandler extends BaseHandler {

	/** Parsing Inactive information. */
	private static final int PARSING_INACTIVE = -1;
	/**
	 * Scope goes INACTIVE to RESULT on ICashRecharge_webResult, RESULT to RECEIPT on each
	 * ReceiptNumberDco, and back at its end. Fields are matched only in the current scope.
	 */
	private static final int PARSING_ICASH_RECHARGE_WEB_RESULT = 0;
	private static final int PARSING_ICASH_RECHARGE_WEB = 1;

	/** Values read from the service response. */
	private String Status;
	/**
	 * Held per instance, so parses do not share it. A response lacking a tag leaves it at its
	 * default.
	 */
	private String Message;
	private String ServerTime;
	private int Count;

	private int parsingScope = PARSING_INACTIVE;

	private StringBuffer sBuffer = new StringBuffer();

	private ReciptDO receptDo;

	private Vector<ReciptDO> vecReceiptNumberDOs;

	/**
	 * Gets the parsed data. This return type will be Vector<ReciptDO>, or
	 * the message String when no receipt numbers were parsed.
	 * 
	 */
	@Override
	public Object getData() {
		// Callers get either a Vector<ReciptDO> or the message String, so they must check the
		// type. An empty receipt list falls back to the message.
		if (vecReceiptNumberDOs != null && vecReceiptNumberDOs.size() > 0)
			return vecReceiptNumberDOs;
		else
			return getMessage();
		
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
			if (localName.equalsIgnoreCase("ICashRecharge_webResult")) {
				// Created at the result start tag, so it is non-null at the result end tag where
				// its size is logged.
				vecReceiptNumberDOs = new Vector<ReciptDO>();
				parsingScope = PARSING_ICASH_RECHARGE_WEB_RESULT;
			}
			break;

		case PARSING_ICASH_RECHARGE_WEB_RESULT:
			if (localName.equalsIgnoreCase("Status")) {

			} else if (localName.equalsIgnoreCase("Message")) {

			} else if (localName.equalsIgnoreCase("ServerTime")) {

			} else if (localName.equalsIgnoreCase("Count")) {

			} else if (localName.equalsIgnoreCase("ReceiptNumberDco")) {
				// A new ReciptDO is made per ReceiptNumberDco, and switching scope routes
				// OldNumber and NewNumber to it.
				receptDo = new ReciptDO();
				parsingScope = PARSING_ICASH_RECHARGE_WEB;
			}
			break;
		case PARSING_ICASH_RECHARGE_WEB:
			if (localName.equalsIgnoreCase("OldNumber")) {

			} else if (localName.equalsIgnoreCase("NewNumber")) {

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
		case PARSING_ICASH_RECHARGE_WEB_RESULT:
			if (localName.equalsIgnoreCase("Status")) {
				Status = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Message")) {
				Message = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("ServerTime")) {
				ServerTime = sb2String(sBuffer);
				sBuffer = new StringBuffer();
				// The server time is also written to the shared AppConstants.CurrentTime, where
				// the whole app can see it.
				AppConstants.CurrentTime = ServerTime;
			} else if (localName.equalsIgnoreCase("Count")) {
				Count = sb2Int(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("ICashRecharge_webResult")) {
				parsingScope = PARSING_INACTIVE;
				LogUtils.error("Size ", "" + vecReceiptNumberDOs.size());
			}
			break;

		case PARSING_ICASH_RECHARGE_WEB:
			if (localName.equalsIgnoreCase("OldNumber")) {
				receptDo.OldReceiptNumber = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("NewNumber")) {
				receptDo.NewReceiptNumber = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("ReceiptNumberDco")) {
				vecReceiptNumberDOs.add(receptDo);
				// Back to result scope, so later receipts, trailing tags and the result end tag
				// are recognized.
				parsingScope = PARSING_ICASH_RECHARGE_WEB_RESULT;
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
		// Text outside the result element is dropped. A failed append is logged and that chunk is
		// lost.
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

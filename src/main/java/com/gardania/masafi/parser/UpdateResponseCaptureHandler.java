package com.gardania.masafi.parser;

import com.gardania.masafi.utils.LogUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX handler for the response-capture result. It keeps only Status and Message from inside
 * UpdateResponseCaptureResult.
 */
public class UpdateResponseCaptureHandler extends BaseHandler{

	private static final int PARSING_UPDATE_RESPONSE_CAPTURE_RESULT = 0;
	private static final int PARSING_FORGOT_PASSWORD_FOR_WEB = 1;
	private static final int PARSING_INACTIVE = -1;
	private int parsingScope = PARSING_INACTIVE;

	private StringBuffer sBuffer = new StringBuffer();

	/**
	 * Status, Message and ServerTime belong to this instance, so they are not shared across
	 * instances.
	 */
	private String Status = null;
	private String Message = null;
	private String ServerTime = null;

	/**
	 * Returns the data
	 */
	@Override
	public Object getData() {
		// Returns Status when it is non-empty, whatever the Message; an empty Status yields null.
		return Status == null || Status.length() <= 0? null: Status;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		switch(parsingScope){

		case PARSING_INACTIVE:

			if(localName.equalsIgnoreCase("UpdateResponseCaptureResult")){
				parsingScope = PARSING_UPDATE_RESPONSE_CAPTURE_RESULT;
			}
			break;
		}
	}

	/**
	 * Parses the end tag and stores the status and message
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);

		switch(parsingScope){

		case PARSING_UPDATE_RESPONSE_CAPTURE_RESULT:
			// The buffer holds all text since the last recognised end tag, including whitespace
			// between elements.
			if (localName.equalsIgnoreCase("Status")) {
				Status = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}else if (localName.equalsIgnoreCase("Message")) {
				Message = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			break;
		}

	}

	/**
	 * Appends the elements of ch[] and stores in sBuffer
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		super.characters(ch, start, length);

		if(parsingScope != PARSING_INACTIVE)
		{
			if (ch == null || length == 0 || sBuffer == null)
				return;
			try
			{
				sBuffer.append(ch, start, length);
			}
			catch (Exception e)
			{
				LogUtils.error(this.getClass().getName(), "XML ch[] appending exception:" + e.getMessage());
			}
		}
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
	public String getStatus() {
		return Status;
	}
}

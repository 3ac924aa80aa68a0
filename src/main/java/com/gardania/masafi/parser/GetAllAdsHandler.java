/*
 * Parses an Ads list into a Vector of AdDetailsDO, one object per Ad element, filling AdId, Type,
 * MediaPath and Title from its child tags. parsingScope moves from inactive to the list level when
 * Ads opens, then to the single-ad level when an Ad opens. It moves back to the list level when
 * that Ad closes. getStatus and getMessage always return the fixed text success, and getError
 * always returns null.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.dataobjects.AdDetailsDO;
import com.gardania.masafi.utils.LogUtils;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetAllAdsHandler extends BaseHandler {

	public GetAllAdsHandler() {
		super();
	}

	private StringBuffer sBuffer = new StringBuffer();

	/**
	 * Stays null until an Ads tag opens, so getData returns null for a reply without one.
	 */
	private Vector<AdDetailsDO> arrAds;
	private AdDetailsDO adDo;

	private String Status;
	private String Message;
	private String CurrentTime;
	private int Count;

	private static final int PARSING_INACTIVE = -1;
	private static final int PARSING_GET_ORDER_HISTORY_WEB_RESULT = 0;
	private static final int PARSING_GET_NEWS = 1;
	private static final int PARSING_GET_ORDER_HISTORY_WEB_DETAILS = 2;

	private int parsingScope = PARSING_INACTIVE;

	@Override
	public Object getData() {
		Object result = null;
		if (arrAds != null && arrAds.size() > 0)
			result = arrAds;
		return result;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// The buffer is cleared at every start tag, so a field holds only the text after its own
		// opening tag. For example, whitespace between Ad and AdId is dropped before AdId is read.
		sBuffer = new StringBuffer();
		switch (parsingScope) {
		case PARSING_INACTIVE: {
			if (localName
					.equalsIgnoreCase("Ads")) {
				// The list is created anew each time Ads opens while the scope is inactive.
				arrAds = new Vector<AdDetailsDO>();
				parsingScope = PARSING_GET_ORDER_HISTORY_WEB_RESULT;
			}
			break;
		}
		case PARSING_GET_ORDER_HISTORY_WEB_RESULT: {
			if (localName.equalsIgnoreCase("Ad")) {
				adDo = new AdDetailsDO();
				parsingScope = PARSING_GET_NEWS;
			}
			break;
		}

		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// Only the single-ad scope stores anything; closing tags at other levels, including Ads
		// itself, leave the scope as it is.
		switch (parsingScope) {
		case PARSING_GET_NEWS: {
			if (localName.equalsIgnoreCase("AdId")) {
				adDo.AdId = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} 
			else if (localName.equalsIgnoreCase("Type")) {
				adDo.Type = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} 
			else if (localName.equalsIgnoreCase("MediaPath")) {
				adDo.MediaPath = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} 
			else if (localName.equalsIgnoreCase("Title")) {
				adDo.Title = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if (localName.equalsIgnoreCase("Ad")) {
				// The ad is added when its Ad tag closes; the next Ad opening then creates a fresh
				// object, so entries never share one instance.
				arrAds.add(adDo);
				parsingScope = PARSING_GET_ORDER_HISTORY_WEB_RESULT;
			}
			break;
		}
		}

	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Text is appended only while a scope is active. A failed append is logged and skipped,
		// and parsing continues.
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
		return "success";
	}

	@Override
	public Object getError() {
		return null;
	}

	@Override
	public String getMessage() {
		return "success";
	}

}

/*
 * Parses a SAX stream of news entries, a NewsList of News elements, into NewsDetailsDO objects
 * with id, title, HTML content and image path. startElement makes the vector on NewsList and a new
 * entry on each News tag. endElement copies buffered text into the entry and adds the entry when
 * News closes, while characters fills the buffer. No header fields are read, so getStatus and
 * getMessage return fixed text.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.dataobjects.NewsDetailsDO;
import com.gardania.masafi.utils.LogUtils;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetAllNewsHandler extends BaseHandler {
	private static final int PARSING_INACTIVE = -1;
	private static final int PARSING_GET_ORDER_HISTORY_WEB_RESULT = 0;
	private static final int PARSING_GET_NEWS = 1;
	private static final int PARSING_GET_ORDER_HISTORY_WEB_DETAILS = 2;

	/**
	 * Moves from inactive to the list scope on NewsList and to the entry scope on News; closing
	 * News returns to the list scope.
	 */
	private int parsingScope = PARSING_INACTIVE;

	private String Status;
	private String Message;
	private String CurrentTime;
	private int Count;
	private Vector<NewsDetailsDO> arrNews;
	/**
	 * Replaced after a field is read and on every opening tag. Text seen between read fields
	 * does not carry over into the next one.
	 */
	private StringBuffer sBuffer = new StringBuffer();
	private NewsDetailsDO newsDo;

	public Object getData() {
		// Null when no NewsList was seen or when it held no News entry.
		return (arrNews != null && arrNews.size() > 0) ? arrNews : null;
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);
		sBuffer = new StringBuffer();
		switch (parsingScope) {
		case PARSING_INACTIVE:
			// A new vector is made here, and tags before NewsList are ignored.
			if (localName.equalsIgnoreCase("NewsList")) {
				arrNews = new Vector<NewsDetailsDO>();
				parsingScope = PARSING_GET_ORDER_HISTORY_WEB_RESULT;

			}
			break;

		case PARSING_GET_ORDER_HISTORY_WEB_RESULT:
			if (localName.equalsIgnoreCase("News")) {
				newsDo = new NewsDetailsDO();
				parsingScope = PARSING_GET_NEWS;
			}
			break;

		case PARSING_GET_NEWS:
			// Tags nested inside a News entry do not change scope.
			break;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		// Only the entry scope is handled on close, and closing NewsList leaves the scope as it
		// is, so later News tags in the same stream would still be added to the list.
		switch (parsingScope) {

		case PARSING_GET_NEWS:

			if (localName.equalsIgnoreCase("NewsId")) {
				newsDo.NewsId = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Title")) {
				newsDo.Title = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("HTMLContent")) {
				newsDo.HTMLContent = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} 
			else if (localName.equalsIgnoreCase("ImagePath")) {
				newsDo.ImagePath = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if (localName.equalsIgnoreCase("News")) {
				arrNews.add(newsDo);
				parsingScope = PARSING_GET_ORDER_HISTORY_WEB_RESULT;
			}

			break;

		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		// Nothing is buffered before NewsList opens.
		if (parsingScope != PARSING_INACTIVE && ch != null && length != 0 && sBuffer != null) {
			try {
				sBuffer.append(ch, start, length);
			} catch (Exception e) {
				LogUtils.error(getClass().getName(), "XML ch[] appending exception:" + e.getMessage());
			}
		}
	}

	/**
	 * Always returns "success". This handler reads no status element, and the Status and
	 * Message are never set here.
	 */
	public String getStatus() {
		return "success";
	}

	public String getMessage() {
		return "success";
	}

	public Object getError() {
		return null;
	}

}

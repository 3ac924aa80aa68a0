/*
 * Parses a GetAllCategoryies_IphoneResult reply into a Vector of CategoryDO, keeps the reply's
 * Status, Message, ServerTime and Count, and saves the categories as soon as the result closes.
 * parsingScope moves from inactive to the result level on the result tag, then to the category
 * level on each CategoryDco, and back out one level on each matching closing tag. characters feeds
 * sBuffer, and endElement copies the buffered text into the field that matches each closing tag.
 * The save through GetAllCategoryBusinessLayer runs inside endElement, so it happens during
 * parsing, before any call to getData.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.activities.MyApplication;
import com.gardania.masafi.businesslayer.GetAllCategoryBusinessLayer;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.CategoryDO;
import com.gardania.masafi.utils.LogUtils;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetAllCategoryiesHandler extends BaseHandler {

	public GetAllCategoryiesHandler() {
		super();
	}

	private StringBuffer sBuffer = new StringBuffer();

	/**
	 * Category being filled; it is created when CategoryDco opens and added to vecCategory when
	 * that tag closes.
	 */
	private CategoryDO category;
	private Vector<CategoryDO> vecCategory;

	/**
	 * These belong to each instance, so a handler reports only the values it parsed itself.
	 */
	private String Status;
	private String Message;
	private String ServerTime;
	private int Count;

	private static final int PARSING_INACTIVE = -1;
	private static final int PARSING_CATEGORY_RESULT = 0;
	private static final int PARSING_CATEGORY = 1;

	private int parsingScope = PARSING_INACTIVE;

	@Override
	public Object getData() {
		Object result = null;
		// Returns null rather than an empty Vector when no CategoryDco was parsed.
		if (vecCategory != null && vecCategory.size() > 0)
			result = vecCategory;
		return result;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		switch (parsingScope) {
		case PARSING_INACTIVE: {
			if (localName
					.equalsIgnoreCase("GetAllCategoryies_IphoneResult")) {
				// Each result element gets a fresh list, so when a stream has several, getData
				// returns only the last one's categories.
				vecCategory = new Vector<CategoryDO>();
				parsingScope = PARSING_CATEGORY_RESULT;
			}
			break;
		}
		case PARSING_CATEGORY_RESULT: {
			if (localName.equalsIgnoreCase("Status")) {

			} else if (localName.equalsIgnoreCase("Message")) {

			} else if (localName.equalsIgnoreCase("ServerTime")) {

			} else if (localName.equalsIgnoreCase("Count")) {

			} else if (localName
					.equalsIgnoreCase("CategoryDco")) {
				// Only CategoryDco opens the nested scope; the empty branches above leave the
				// scope unchanged.
				category = new CategoryDO();
				parsingScope = PARSING_CATEGORY;
			}
			break;
		}

		case PARSING_CATEGORY: {
			if (localName.equalsIgnoreCase("CODE")) {

			} else if (localName.equalsIgnoreCase("NAME")) {

			} else if (localName
					.equalsIgnoreCase("Icon")) {

			} else if (localName.equalsIgnoreCase("Type")) {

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
		case PARSING_CATEGORY_RESULT: {
			if (localName.equalsIgnoreCase("Status")) {
				Status = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Message")) {
				Message = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("ServerTime")) {
				ServerTime = sb2String(sBuffer);
				sBuffer = new StringBuffer();
				// Writes the server time into the shared static AppConstants.CurrentTime as well
				// as into this handler's own field.
				AppConstants.CurrentTime = ServerTime;
			} else if (localName.equalsIgnoreCase("Count")) {
				Count = sb2Int(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName
					.equalsIgnoreCase("GetAllCategoryies_IphoneResult")) {
				parsingScope = PARSING_INACTIVE;
				// Logs the list size at error level, then passes the whole list to the business
				// layer using the context held in MyApplication. A reply with no CategoryDco still
				// passes its empty list.
				LogUtils.error("Size ", "" + vecCategory.size());
				new GetAllCategoryBusinessLayer(MyApplication.mContext)
						.insertCategoryDetails(vecCategory);
			}
			break;
		}
		case PARSING_CATEGORY: {
			if (localName.equalsIgnoreCase("CODE")) {
				category.CODE = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("NAME")) {
				category.NAME = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName
					.equalsIgnoreCase("Icon")) {
				category.Icon = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Type")) {
				category.Type = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName
					.equalsIgnoreCase("CategoryDco")) {
				// The category is stored only when CategoryDco closes; the scope then steps out so
				// the next CategoryDco starts a new CategoryDO.
				vecCategory.add(category);
				parsingScope = PARSING_CATEGORY_RESULT;
			} 

			break;
		}

		}

	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Text is collected only inside an active scope. Any append failure is logged and that
		// chunk is lost, and parsing continues.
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

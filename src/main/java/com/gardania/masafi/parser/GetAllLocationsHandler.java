/*
 * Parses a SAX stream of locations into LocationDO objects, each holding an id and a name,
 * collected in vecLocation between the opening and closing GetCEPAllLocationsResult tags.
 * startElement picks the scope and opens a new LocationDO on LocationDco. endElement copies
 * buffered text into the current object or the header fields, and characters fills the buffer. The
 * CurrentTime value is saved both to MasafiPreferences as the last all-location sync date and to
 * AppConstants.CurrentTime. Unlike the item and price handlers, this one stores nothing itself,
 * and callers take the list from getData.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.activities.MyApplication;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.LocationDO;
import com.gardania.masafi.utils.LogUtils;
import com.gardania.masafi.utils.MasafiPreferences;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetAllLocationsHandler extends BaseHandler{
	private static final int	PARSING_INACTIVE							= -1;
	private static final int	PARSING_GET_ALL_LOCATION_RESULT				= 0;
	private static final int	PARSING_ITEMS								= 1;

	/**
	 * Drops from result to item scope on LocationDco and goes back when it closes; only LocationId
	 * and LocationName are read inside an item.
	 */
	private int					parsingScope								= PARSING_INACTIVE;
	
	
	private String Status;
	private String Message;
	private String CurrentTime;
	private int Count;
	
	private LocationDO locationDO;
	private Vector<LocationDO> vecLocation;
			
	/**
	 * This buffer is cleared on every opening tag and replaced after a field is read.
	 * So only the text of the element just opened ends up in the next field read.
	 */
	private StringBuffer sBuffer = new StringBuffer();
	
	public Object getData() {
		// Null when no result element was seen or when it held no LocationDco.
		return (vecLocation != null && vecLocation.size() > 0) ? vecLocation : null;
	}
	
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);
		sBuffer = new StringBuffer();


		switch (parsingScope) {
		case PARSING_INACTIVE:
			// Only this element starts collecting, and a fresh vector is made each time it opens.
			if (localName.equalsIgnoreCase("GetCEPAllLocationsResult")) {
				vecLocation = new Vector<LocationDO>();
				parsingScope = PARSING_GET_ALL_LOCATION_RESULT;
			}
			break;

		case PARSING_GET_ALL_LOCATION_RESULT:
			if (localName.equalsIgnoreCase("Status")) {
			} else if (localName.equalsIgnoreCase("Message")) {
			} else if (localName.equalsIgnoreCase("CurrentTime")) {
			} else if (localName.equalsIgnoreCase("Count")) {
			} else if (localName.equalsIgnoreCase("LocationDco")) {
				locationDO = new LocationDO();
				parsingScope = PARSING_ITEMS;
			}
			break;

		case PARSING_ITEMS:
			// These tags are accepted, but their text is never copied into a LocationDO.
			if (localName.equalsIgnoreCase("LikeNo")) {
			} else if (localName.equalsIgnoreCase("CommentNo")) {
			} else if (localName.equalsIgnoreCase("ShareNo")) {
			} 
			break;
		

		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);

		switch (parsingScope) {
		case PARSING_GET_ALL_LOCATION_RESULT:
			if (localName.equalsIgnoreCase("Status")) {
				Status = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if (localName.equalsIgnoreCase("Message")) {
				Message = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if (localName.equalsIgnoreCase("CurrentTime")) {
				CurrentTime = sb2String(sBuffer);
				sBuffer = new StringBuffer();
				// The server time becomes the stored last sync date for all locations, as well as
				// the shared AppConstants value.
				MasafiPreferences.saveLastSyncDateAllLocation(MyApplication.mContext, CurrentTime);
				AppConstants.CurrentTime = CurrentTime;
			}
			else if (localName.equalsIgnoreCase("Count")) {
				Count = sb2Int(sBuffer);
				sBuffer = new StringBuffer();
			}
			else if (localName.equalsIgnoreCase("GetCEPAllLocationsResult")) {
				parsingScope = PARSING_INACTIVE;
				// Closing the result only resets the scope and logs the count; the list stays in
				// vecLocation for getData.
				LogUtils.error("Size ", "" + vecLocation.size());
			}
			break;
		case PARSING_ITEMS:
			if (localName.equalsIgnoreCase("LocationId")) {
				locationDO.LocationId = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} 
			else if (localName.equalsIgnoreCase("LocationName")) {
				locationDO.LocationName = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} 
			else if (localName.equalsIgnoreCase("LocationDco")) {
				// Adds the finished location and returns to the result scope for the next
				// LocationDco.
				vecLocation.add(locationDO);
				parsingScope = PARSING_GET_ALL_LOCATION_RESULT;
			} 
			
			break;
		
		}
			
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		// Text outside the result element is not buffered.
		if (parsingScope != PARSING_INACTIVE && ch != null && length != 0 && sBuffer != null) {
			try {
				sBuffer.append(ch, start, length);
			} catch (Exception e) {
				LogUtils.error(getClass().getName(), "XML ch[] appending exception:" + e.getMessage());
			}
		}
	}

	public String getStatus() {
		return Status;
	}

	public String getMessage() {
		return Message;
	}

	public Object getError() {
		return null;
	}
	
}

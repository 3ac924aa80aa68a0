package com.gardania.masafi.parser;

import com.gardania.masafi.dataobjects.LandmarkDO;
import com.gardania.masafi.dataobjects.SalesmanLandmarkDO;
import com.gardania.masafi.utils.LogUtils;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>
 * Parses the GetSalesmanLandmarkBylandmarkId response into salesman landmark
 * records.
 * </p>
 */
public class GetSalesmanLandmarkBylandmarkIdHandler extends BaseHandler {

	/** Parsing Inactive information. */
	private static final int PARSING_INACTIVE = -1;
	/**
	 * Scope goes INACTIVE to RESULT on the result start tag, RESULT to SALESMAN_LANDMARK on each
	 * SalesmanLandmarkDco, and back at its end. Field names are matched only in the scope that is
	 * current at the end tag.
	 */
	private static final int PARSING_GET_SALESMAN_LANDMARK_BY_LANDMARKID_RESULT = 0;
	private static final int PARSING_SALESMAN_LANDMARK_BY_LANDMARKID = 1;

	/** Values read from the service response. */
	private String Status;
	/**
	 * These fields belong to each instance, so parses do not share them. A response without one of
	 * these tags leaves the field at its default.
	 */
	private String Message;
	private String CurrentTime;
	private int Count;

	private int parsingScope = PARSING_INACTIVE;

	/**
	 * Cleared at each start tag and after a captured field, so it holds only the text of the
	 * current element.
	 */
	private StringBuffer sBuffer = new StringBuffer();

	private SalesmanLandmarkDO salesmanDO;
	private LandmarkDO landmarkDO;

	private Vector<SalesmanLandmarkDO> vecSalesmanLandmark;

	/**
	 * Gets the parsed data. This return type will be
	 * Vector<SalesmanLandmarkDO>, or null when nothing was parsed.
	 * 
	 */
	@Override
	public Object getData() {
		// An empty result list is reported as null, the same as when no result element was seen.
		if (vecSalesmanLandmark != null && vecSalesmanLandmark.size() > 0)
			return vecSalesmanLandmark;
		else
			return null;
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
		sBuffer = new StringBuffer();
		switch (parsingScope) {
		case PARSING_INACTIVE:
			if (localName
					.equalsIgnoreCase("GetSalesmanLandmarkBylandmarkIdResult")) {
				// A new list is made per result element, so a second result in one document
				// replaces the first one's records.
				vecSalesmanLandmark = new Vector<SalesmanLandmarkDO>();
				parsingScope = PARSING_GET_SALESMAN_LANDMARK_BY_LANDMARKID_RESULT;
			}
			break;

		case PARSING_GET_SALESMAN_LANDMARK_BY_LANDMARKID_RESULT:
			if (localName.equalsIgnoreCase("Status")) {

			} else if (localName.equalsIgnoreCase("Message")) {

			} else if (localName.equalsIgnoreCase("CurrentTime")) {

			} else if (localName.equalsIgnoreCase("Count")) {

			} else if (localName.equalsIgnoreCase("SalesmanLandmarkDco")) {
				// Record scope keeps a record's inner tags from being read as the response's own
				// fields.
				salesmanDO = new SalesmanLandmarkDO();
				parsingScope = PARSING_SALESMAN_LANDMARK_BY_LANDMARKID;
			}
			break;
		case PARSING_SALESMAN_LANDMARK_BY_LANDMARKID:
			// Each objLandmark gets a fresh LandmarkDO, and the LandmarkId, LandmarkName and
			// LOCATIONID end tags fill the latest one.
			if (localName.equalsIgnoreCase("objLandmark"))
				landmarkDO = new LandmarkDO();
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
		case PARSING_GET_SALESMAN_LANDMARK_BY_LANDMARKID_RESULT:
			if (localName.equalsIgnoreCase("Status")) {
				Status = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Message")) {
				Message = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("CurrentTime")) {
				CurrentTime = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Count")) {
				Count = sb2Int(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName
					.equalsIgnoreCase("GetSalesmanLandmarkBylandmarkIdResult")) {
				parsingScope = PARSING_INACTIVE;
				// The list is non-null here because the start tag that set this scope also created
				// it.
				LogUtils.error("Size ", "" + vecSalesmanLandmark.size());
			}
			break;

		case PARSING_SALESMAN_LANDMARK_BY_LANDMARKID:
			if (localName.equalsIgnoreCase("SalesmanLandmarkId")) {
				salesmanDO.SalesmanLandmarkId = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("SALESMANCODE")) {
				salesmanDO.SALESMANCODE = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("SalesmanName")) {
				salesmanDO.SalesmanName = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("PhoneNumber")) {
				salesmanDO.PhoneNumber = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("PhoneNumber")) {
				salesmanDO.PhoneNumber = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("LandmarkId")) {
				landmarkDO.LandmarkId = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("LandmarkName")) {
				landmarkDO.LandmarkName = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("LOCATIONID")) {
				landmarkDO.LOCATIONID = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("objLandmark")) {
				// Attached at its own end tag, so one record can hold several landmarks.
				salesmanDO.vecLandmark.add(landmarkDO);
			} else if (localName.equalsIgnoreCase("SalesmanLandmarkDco")) {
				vecSalesmanLandmark.add(salesmanDO);
				// Back to result scope, so later records, trailing tags and the result end tag are
				// recognized.
				parsingScope = PARSING_GET_SALESMAN_LANDMARK_BY_LANDMARKID_RESULT;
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

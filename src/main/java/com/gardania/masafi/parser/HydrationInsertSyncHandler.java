package com.gardania.masafi.parser;

import com.gardania.masafi.activities.MyApplication;
import com.gardania.masafi.businesslayer.HydrationBusinessLayerOld;
import com.gardania.masafi.dataobjects.HydrationNewDO;
import com.gardania.masafi.utils.LogUtils;
import com.gardania.masafi.utils.MasafiPreferences;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>
 * Parses the GetUpdatedConsumption response and syncs the received hydration
 * records.
 * </p>
 */
public class HydrationInsertSyncHandler extends BaseHandler {

	/** Parsing Inactive information. */
	private static final int PARSING_INACTIVE = -1;
	/**
	 * Scope goes INACTIVE to START at GetUpdatedConsumptionResult, START to SYNC at hydrations,
	 * and SYNC to INACTIVE at the end of hydrations.
	 */
	private static final int PARSING_START = 0;
	private static final int PARSING_START_SYNC = 1;

	/** Values read from the service response. */
	private String Status;
	private String Message;
	/**
	 * Held per instance. A response lacking a tag leaves it unset for this parse.
	 */
	private String ServerTime;
	private int Count;

	private int parsingScope = PARSING_INACTIVE;

	private StringBuffer sBuffer = new StringBuffer();

	private HydrationNewDO hydrationNewDO;
	private Vector<HydrationNewDO> vecHydrationNewDOs;

	/**
	 * Gets the parsed data. This return type will be
	 * Vector<HydrationNewDO>, or null when no hydrations element was parsed.
	 * 
	 */
	@Override
	public Object getData() {
		// Null means no hydrations element was seen. An empty hydrations element gives an empty
		// list.
		if (vecHydrationNewDOs != null)
			return vecHydrationNewDOs;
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
		switch (parsingScope) {
		case PARSING_INACTIVE:
			if (localName.equalsIgnoreCase("GetUpdatedConsumptionResult")) {
				parsingScope = PARSING_START;
			}
			break;
		case PARSING_START:
			if (localName.equalsIgnoreCase("hydrations")) {
				vecHydrationNewDOs = new Vector<HydrationNewDO>();
				parsingScope = PARSING_START_SYNC;
			}
			break;
		case PARSING_START_SYNC:
			// HydrationDco does not change scope, so field end tags are matched by name anywhere
			// under hydrations and go to the latest record.
			if (localName.equalsIgnoreCase("HydrationDco"))
				hydrationNewDO = new HydrationNewDO();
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
		// Status, Message, ServerTime and Count are read only before hydrations starts. Once it
		// ends the scope is INACTIVE, and later tags are ignored.
		case PARSING_START:
			if (localName.equalsIgnoreCase("Status")) {
				Status = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Message")) {
				Message = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("ServerTime")) {
				ServerTime = sb2String(sBuffer);
				// The server time is saved as the last sync date once the records are synced.
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Count")) {
				Count = sb2Int(sBuffer);
				sBuffer = new StringBuffer();
			}
			break;

		case PARSING_START_SYNC:
			if (localName.equalsIgnoreCase("HydrationId")) {
				hydrationNewDO.HydrationId = sb2String(sBuffer);
				// For records built here, TimeStamp always holds the same text as HydrationId.
				hydrationNewDO.TimeStamp = hydrationNewDO.HydrationId;
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("ConsumptionDate")) {
				hydrationNewDO.AddedDate = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Target")) {
				hydrationNewDO.Target = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Consumed")) {
				hydrationNewDO.Consumed = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("ServingSize")) {
				hydrationNewDO.ServingSize = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Units")) {
				hydrationNewDO.Units = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("Notification")) {
				hydrationNewDO.Notification = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("SITE")) {
				hydrationNewDO.CustomerSiteId = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("HydrationDco")) {
				vecHydrationNewDOs.add(hydrationNewDO);
			} else if (localName.equalsIgnoreCase("hydrations")) {
				// Scope closes here rather than at the result end tag, which is never handled.
				parsingScope = PARSING_INACTIVE;

				HydrationBusinessLayerOld hydrationBL = new HydrationBusinessLayerOld(
						MyApplication.mContext);
				// Syncing runs inside this parse callback, on the parsing thread, and it also runs
				// for an empty list.
				hydrationBL.syncHydration(vecHydrationNewDOs);
				if (ServerTime != null)
					MasafiPreferences.saveLastSyncDateAllHydration(MyApplication.mContext, ServerTime);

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

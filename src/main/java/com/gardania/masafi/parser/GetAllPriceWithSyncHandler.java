/*
 * Parses a SAX stream of price records into PriceDO objects and stores them through
 * GetAllPriceBusinessLayer when the GetAllPriceWithSync_IPhoneResult element closes. startElement
 * enters the result scope and opens a new PriceDO on each PriceDco. endElement copies buffered
 * text into the header fields or the current record and adds the record when PriceDco closes, and
 * characters fills the buffer in between. CurrentTime is also written to the shared
 * AppConstants.CurrentTime.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.activities.MyApplication;
import com.gardania.masafi.businesslayer.GetAllPriceBusinessLayer;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.PriceDO;
import com.gardania.masafi.utils.LogUtils;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetAllPriceWithSyncHandler extends BaseHandler{
	private static final int	PARSING_INACTIVE							= -1;
	private static final int	PARSING_PRICE_RESULT				= 0;
	private static final int	PARSING_PRICE								= 1;
	

	/**
	 * The result scope reads the header fields, and the price scope, entered on PriceDco, fills
	 * priceDO until PriceDco closes.
	 */
	private int					parsingScope								= PARSING_INACTIVE;
	
	
	/**
	 * Held per instance, so getStatus and getMessage return only the values this handler parsed
	 * itself.
	 */
	private String Status;
	private String Message;
	private String CurrentTime;
	private int Count;
	
	
	private PriceDO priceDO;
	private Vector<PriceDO>	vecPrice;
	
			
	/**
	 * Null until the first startElement creates it; characters checks for null before appending.
	 */
	private StringBuffer sBuffer = null;
	
	public Object getData() {
		// Null when no result element was seen or when it held no PriceDco, so an empty response
		// and a missing one look the same.
		return (vecPrice != null && vecPrice.size() > 0) ? vecPrice : null;
	}
	
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);
		// A new buffer on every opening tag leaves only the current leaf's text for the matching
		// close.
		sBuffer = new StringBuffer();

		switch (parsingScope) {
		case PARSING_INACTIVE:
			if (localName.equalsIgnoreCase("GetAllPriceWithSync_IPhoneResult")) {
				vecPrice = new Vector<PriceDO>();
				parsingScope = PARSING_PRICE_RESULT;
			}
			break;

		case PARSING_PRICE_RESULT:
			if (localName.equalsIgnoreCase("Status")) {
			} else if (localName.equalsIgnoreCase("Message")) {
			} else if (localName.equalsIgnoreCase("CurrentTime")) {
			} else if (localName.equalsIgnoreCase("Count")) {
			} else if (localName.equalsIgnoreCase("PriceDco")) {
				priceDO = new PriceDO();
				parsingScope = PARSING_PRICE;
			}
			break;

		case PARSING_PRICE:
			// These branches do nothing on open; every price field, including SellingPrice, which
			// is not listed here, is read on close.
			if (localName.equalsIgnoreCase("ITEMCODE")) {
			} else if (localName.equalsIgnoreCase("CUSTOMERPRICINGKEY")) {
			} else if (localName.equalsIgnoreCase("PRICECASES")) {
			} else if (localName.equalsIgnoreCase("ENDDATE")) {
			} 
			else if (localName.equalsIgnoreCase("STARTDATE")) {
			}
			else if (localName.equalsIgnoreCase("DISCOUNT")) {
			}
			else if (localName.equalsIgnoreCase("IsExpired")) {
			}
			
			break;
		

		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);

		switch (parsingScope) {
		case PARSING_PRICE_RESULT:
			if (localName.equalsIgnoreCase("Status")) {
				Status = sb2String(sBuffer);
			}
			else if (localName.equalsIgnoreCase("Message")) {
				Message = sb2String(sBuffer);
			}
			else if (localName.equalsIgnoreCase("CurrentTime")) {
				CurrentTime = sb2String(sBuffer);
				// Each parse overwrites the shared AppConstants.CurrentTime with this response's
				// time.
				AppConstants.CurrentTime = CurrentTime;
			}
			else if (localName.equalsIgnoreCase("Count")) {
				Count = sb2Int(sBuffer);
			}
			else if (localName.equalsIgnoreCase("GetAllPriceWithSync_IPhoneResult")) {
				parsingScope = PARSING_INACTIVE;
				LogUtils.error("Size ", "" + vecPrice.size());
				// Records are stored here as parsing ends and before any getData call, and the
				// vector is passed even when it is empty.
				new GetAllPriceBusinessLayer(MyApplication.mContext).insertPriceDetails(vecPrice);
				
			}
			break;
		case PARSING_PRICE:
			if (localName.equalsIgnoreCase("ITEMCODE")) {
				priceDO.ITEMCODE = sb2String(sBuffer);
			} 
			else if (localName.equalsIgnoreCase("CUSTOMERPRICINGKEY")) {
				priceDO.CUSTOMERPRICINGKEY = sb2String(sBuffer);
			}
			else if (localName.equalsIgnoreCase("PRICECASES")) {
				priceDO.PRICECASES = sb2String(sBuffer);
			} 
			else if (localName.equalsIgnoreCase("ENDDATE")) {
				priceDO.ENDDATE = sb2String(sBuffer);
			} 
			else if (localName.equalsIgnoreCase("STARTDATE")) {
				priceDO.STARTDATE = sb2String(sBuffer);
			}
			else if (localName.equalsIgnoreCase("DISCOUNT")) {
				priceDO.DISCOUNT = sb2String(sBuffer);
				
			}
			else if (localName.equalsIgnoreCase("IsExpired")) {
				priceDO.IsExpired = sb2String(sBuffer);
				
			}
			else if (localName.equalsIgnoreCase("SellingPrice")) {
				priceDO.SellingPrice = sb2String(sBuffer);
			}
			
			else if (localName.equalsIgnoreCase("PriceDco")) {
				// Files the finished record and returns to the result scope for the next PriceDco.
				vecPrice.add(priceDO);
				parsingScope = PARSING_PRICE_RESULT;
			} 
			
			break;

		}
			
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		// Only text inside the result element is buffered.
		if (parsingScope != PARSING_INACTIVE && ch != null && length != 0 && sBuffer != null) {
			try {
				sBuffer.append(ch, start, length);
			} catch (Exception e) {
				// If an append fails, the failure is logged and that chunk is dropped rather than
				// ending the parse.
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

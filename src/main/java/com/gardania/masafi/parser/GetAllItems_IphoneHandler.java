/*
 * Parses a SAX stream of catalogue items into ItemDO objects, each with an optional
 * ItemDescriptionDO, and stores the list through CatalogueBusinessLayer when the result element
 * closes. startElement moves parsingScope down a level on GetAllItems_IphoneResult, ItemDco and
 * itemDescription. endElement copies the buffered text into the object for the current scope and
 * moves back up, and characters fills the buffer in between. The CurrentTime value is also written
 * to the shared AppConstants.CurrentTime, and getData returns the parsed list once parsing has
 * finished.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.activities.MyApplication;
import com.gardania.masafi.businesslayer.CatalogueBusinessLayer;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.ItemDO;
import com.gardania.masafi.dataobjects.ItemDescriptionDO;
import com.gardania.masafi.utils.LogUtils;
import com.gardania.masafi.webaccess.ServiceURLs;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetAllItems_IphoneHandler extends BaseHandler{
	private static final int	PARSING_INACTIVE							= -1;
	private static final int	PARSING_GET_ALL_ITEMS_RESULT				= 0;
	private static final int	PARSING_ITEMS								= 1;
	private static final int	PARSING_ITEMDESCRIPTION						= 2;

	/**
	 * Tracks the nesting level the parser is in, and the same tag name is routed by this value, so
	 * Unit, Quantity and ImagePath fill either the item or its description depending on the scope.
	 */
	private int					parsingScope								= PARSING_INACTIVE;
	
	
	/**
	 * These belong to each instance, so they hold only the values this handler parsed itself.
	 * getStatus and getMessage report them.
	 */
	private String Status;
	private String Message;
	private String CurrentTime;
	private int Count;
	
	/**
	 * Holds the item being filled between the opening and closing ItemDco tags; it is added to
	 * vecItemDO only when ItemDco closes.
	 */
	private ItemDO itemDO;
	private Vector<ItemDO> vecItemDO;
			
	/**
	 * Starts null and is first created by startElement; characters skips appending while it is
	 * null.
	 */
	private StringBuffer sBuffer = null;
	
	public Object getData() {
		// Returns null both when no result element was seen and when it held no ItemDco, so
		// callers cannot tell these two cases apart.
		return (vecItemDO != null && vecItemDO.size() > 0) ? vecItemDO : null;
	}
	
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		super.startElement(namespaceURI, localName, qName, atts);
		// Because each opening tag gets a fresh buffer, the buffer holds only that leaf's text
		// when the leaf's closing tag arrives.
		sBuffer = new StringBuffer();

		switch (parsingScope) {
		case PARSING_INACTIVE:
			// Tags before this element are ignored, and a new vector is made here, so a second
			// result element would start an empty list.
			if (localName.equalsIgnoreCase("GetAllItems_IphoneResult")) {
				vecItemDO = new Vector<ItemDO>();
				parsingScope = PARSING_GET_ALL_ITEMS_RESULT;
			}
			break;

		case PARSING_GET_ALL_ITEMS_RESULT:
			// These tags change nothing when they open; their text is read when they close.
			if (localName.equalsIgnoreCase("Status")) {
			} else if (localName.equalsIgnoreCase("Message")) {
			} else if (localName.equalsIgnoreCase("CurrentTime")) {
			} else if (localName.equalsIgnoreCase("Count")) {
			} else if (localName.equalsIgnoreCase("ItemDco")) {
				itemDO = new ItemDO();
				parsingScope = PARSING_ITEMS;
			}
			break;

		case PARSING_ITEMS:
			if (localName.equalsIgnoreCase("LikeNo")) {
			} else if (localName.equalsIgnoreCase("CommentNo")) {
			} else if (localName.equalsIgnoreCase("ShareNo")) {
			} 
			else if (localName.equalsIgnoreCase("itemDescription")) {
				// Switching scope here sends the description's own Unit, ImagePath and Quantity
				// tags to the ItemDescriptionDO instead of the item.
				itemDO.itemDescriptionDO = new ItemDescriptionDO();
				parsingScope = PARSING_ITEMDESCRIPTION;
			}
			break;
		case PARSING_ITEMDESCRIPTION:
			// Nested tags inside the description do not change scope; only the closing
			// itemDescription tag leaves it.
			break;

		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);

		switch (parsingScope) {
		case PARSING_GET_ALL_ITEMS_RESULT:
			if (localName.equalsIgnoreCase("Status")) {
				Status = sb2String(sBuffer);
			}
			else if (localName.equalsIgnoreCase("Message")) {
				Message = sb2String(sBuffer);
			}
			else if (localName.equalsIgnoreCase("CurrentTime")) {
				CurrentTime = sb2String(sBuffer);
				// Copied to the shared AppConstants field, so other code sees the time from the
				// most recently parsed response.
				AppConstants.CurrentTime = CurrentTime;
			}
			else if (localName.equalsIgnoreCase("Count")) {
				Count = sb2Int(sBuffer);
			}
			else if (localName.equalsIgnoreCase("GetAllItems_IphoneResult")) {
				parsingScope = PARSING_INACTIVE;
				LogUtils.error("Size ", "" + vecItemDO.size());
				// Items are stored as the result element closes, during parsing and before any
				// getData call, and an empty vector is passed on as it is.
				new CatalogueBusinessLayer(MyApplication.mContext).insertItems(vecItemDO);
			}
			break;
		case PARSING_ITEMS:
			if (localName.equalsIgnoreCase("ItemCode")) {
				itemDO.ItemCode = sb2String(sBuffer);
			} 
			else if (localName.equalsIgnoreCase("ItemDesc")) {
				itemDO.ItemDesc = sb2String(sBuffer);
			}
			else if (localName.equalsIgnoreCase("GroupId")) {
				itemDO.GroupId = sb2String(sBuffer);
			} 
			else if (localName.equalsIgnoreCase("CompanyId")) {
				itemDO.CompanyId = sb2String(sBuffer);
			} 
			else if (localName.equalsIgnoreCase("Category")) {
				itemDO.Category = sb2String(sBuffer);
			} 
			else if (localName.equalsIgnoreCase("Brand")) {
				itemDO.Brand = sb2String(sBuffer);
				
			}
			else if (localName.equalsIgnoreCase("UOM")) {
				itemDO.UOM = sb2String(sBuffer);
				
			}
			else if (localName.equalsIgnoreCase("Unit")) {
				itemDO.Unit = sb2String(sBuffer);
			}
			else if (localName.equalsIgnoreCase("ImagePath")) {
				// The item-level image path is kept as received, unlike the description path
				// below, which gets the image URL prefix.
				itemDO.ImagePath = sb2String(sBuffer);
				
			}
			else if (localName.equalsIgnoreCase("Quantity")) {
				itemDO.Quantity = sb2String(sBuffer);
				
			} else if (localName.equalsIgnoreCase("SECONDARY_UOM")) {
				itemDO.SECONDARY_UOM = sb2String(sBuffer);
				
			} else if (localName.equalsIgnoreCase("CaseBarCode")) {
				itemDO.CaseBarCode = sb2String(sBuffer);
				
			} else if (localName.equalsIgnoreCase("UnitBarCode")) {
				itemDO.UnitBarCode = sb2String(sBuffer);
				
			} else if (localName.equalsIgnoreCase("ItemType")) {
				itemDO.ItemType = sb2String(sBuffer);
				
			} else if (localName.equalsIgnoreCase("UnitPerCase")) {
				itemDO.UnitPerCase = sb2String(sBuffer);
				
			} else if (localName.equalsIgnoreCase("PricingKey")) {
				itemDO.PricingKey = sb2String(sBuffer);
				
				sBuffer = new StringBuffer();
			} else if (localName.equalsIgnoreCase("ItemBatchCode")) {
				itemDO.ItemBatchCode = sb2String(sBuffer);
				
			} else if (localName.equalsIgnoreCase("ItemId")) {
				itemDO.ItemId = sb2String(sBuffer);
				
			} else if (localName.equalsIgnoreCase("PRICECASES")) {
				itemDO.PRICECASES = sb2String(sBuffer);
				
			} else if (localName.equalsIgnoreCase("Discount")) {
				itemDO.Discount = sb2String(sBuffer);
				
			}
			else if (localName.equalsIgnoreCase("ImageGallery")) {
				itemDO.ImageGallery = sb2String(sBuffer);
			}
			else if (localName.equalsIgnoreCase("ImagePath")) {
				itemDO.ImageGallery = sb2String(sBuffer);
			}
			
			else if (localName.equalsIgnoreCase("PricePerUnit")) {
				itemDO.PricePerUnit = sb2String(sBuffer);
			}
			else if (localName.equalsIgnoreCase("ItemDco")) {
				vecItemDO.add(itemDO);
				// Closing ItemDco files the finished item and returns to the result scope, ready
				// for the next ItemDco.
				parsingScope = PARSING_GET_ALL_ITEMS_RESULT;
			} 
			
			break;
		case PARSING_ITEMDESCRIPTION:
			if (localName.equalsIgnoreCase("ITEMCODE")) {
				itemDO.itemDescriptionDO.ITEMCODE = sb2String(sBuffer);
			} else if (localName.equalsIgnoreCase("Unit")) {
				itemDO.itemDescriptionDO.Unit = sb2String(sBuffer);
			} else if (localName.equalsIgnoreCase("Alias")) {
				itemDO.itemDescriptionDO.Alias = sb2String(sBuffer);
			} 
			else if (localName.equalsIgnoreCase("HeaderAlias")) {
				itemDO.itemDescriptionDO.HeaderAlias = sb2String(sBuffer);
			} 
			else if (localName.equalsIgnoreCase("ImagePath")) {
				itemDO.itemDescriptionDO.ImagePath = sb2String(sBuffer);
				// Every ".." is removed before the URL prefix is added; for example "../img/a.png"
				// becomes "/img/a.png" and then IMAGE_URL plus "/img/a.png".
				if(!itemDO.itemDescriptionDO.ImagePath.equalsIgnoreCase("") && itemDO.itemDescriptionDO.ImagePath.contains(".."))
				{
					itemDO.itemDescriptionDO.ImagePath = itemDO.itemDescriptionDO.ImagePath.replace("..", "");
				}
				itemDO.itemDescriptionDO.ImagePath = ServiceURLs.IMAGE_URL+itemDO.itemDescriptionDO.ImagePath;
			} 
			else if (localName.equalsIgnoreCase("Quantity")) {
				itemDO.itemDescriptionDO.Quantity = sb2String(sBuffer);
			} 
			else if (localName.equalsIgnoreCase("itemDescription")) {
				parsingScope = PARSING_ITEMS;
			} 
			break;
		}
			
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		// Text is kept only inside the result element; outside it no buffer is filled.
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

	/**
	 * Always null; this handler builds no error object.
	 */
	public Object getError() {
		return null;
	}
	
}

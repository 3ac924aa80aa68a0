/*
 * Parses the SAX events of an insert-loyalty-card reply into status fields and a list of card
 * objects. A scope field moves from inactive to the result level when InsertLoyaltyCardResult
 * opens. It drops to the card level inside each LoyaltyCardDco and climbs back out as those
 * elements close. characters collects text into one shared buffer while any scope is active, and
 * endElement copies that text into a result field or the current card, then starts a new buffer.
 * getData hands back the Message text rather than the card list.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.dataobjects.LoyaltyCardDO;
import com.gardania.masafi.utils.LogUtils;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class InsertLoyaltyCardHandler extends BaseHandler 
{
	//Constants for Parsing scope
	private static final int PARSING_INACTIVE = -1;
	/**
	 * Scope values are -1 for inactive, 0 for the result level and 1 for the card level.
	 * endElement acts only at levels 0 and 1, so tags outside the result element are ignored.
	 */
	private static final int PARSING_INSERT_LOYALITY_CARD = 1;
	private static final int PARSING_INSERT_LOYALITY_CARD_RESULT = 0;
	
	
	/**
	 * Holds the card being filled between the opening and closing of one LoyaltyCardDco. A new
	 * object is made at each opening, so field values never carry over from one card to the next.
	 */
	private LoyaltyCardDO loyality ;
	//Variables
	private StringBuffer sBuffer = new StringBuffer();
	/**
	 * Stays null until the result element opens. After that it receives each closed LoyaltyCardDco
	 * in document order.
	 */
	private Vector<LoyaltyCardDO> vecLoyality;
	private int parsingScope = PARSING_INACTIVE;
	/**
	 * These four belong to each instance, so a handler reports only the values it parsed itself.
	 */
	private String Status;
	private String Message;
	private String ServerTime;
	private int Count;

	@Override
	public Object getData() 
	{
		// Gives the Message text only when it is non-empty. For example, <Message></Message> or a
		// missing Message tag yields null.
		return Message != null && Message.length() > 0 ? Message : null;
	}

	@Override
	public String getStatus() 
	{
		return Status;
	}
	
	@Override
	public String getMessage() 
	{
		return Message;
	}

	@Override
	public Object getError() 
	{
		return null;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException 
	{
		super.startElement(uri, localName, qName, attributes);

		switch (parsingScope) 
		{
		case PARSING_INACTIVE:
			// The local name is matched without regard to case. Each match creates a fresh list,
			// so a second result element replaces the cards gathered under the first.
			if (localName.equalsIgnoreCase("InsertLoyaltyCardResult")) 
			{
				vecLoyality=new Vector<LoyaltyCardDO>();
				parsingScope = PARSING_INSERT_LOYALITY_CARD_RESULT;
			}
			break;

		case PARSING_INSERT_LOYALITY_CARD_RESULT:
			 // These empty branches take no action on opening tags. Their text is read in
			 // endElement when the tag closes.
			 if (localName.equalsIgnoreCase("Status")) {
			} else if (localName.equalsIgnoreCase("Message")) {
			} else if (localName.equalsIgnoreCase("ServerTime")) {
			} else if (localName.equalsIgnoreCase("Count")) {
			} else if (localName.equalsIgnoreCase("LoyaltyCardDco")) 
			{
				 // A new card starts here, and the scope switch sends the inner field tags to the
				 // card instead of to the result fields.
				 loyality=new LoyaltyCardDO();
				 parsingScope=PARSING_INSERT_LOYALITY_CARD;
			}

			break;

		case PARSING_INSERT_LOYALITY_CARD:

			// Card fields need no work when they open; each value is taken when its tag closes.
			if (localName.equalsIgnoreCase("SiteNo")) {
			} else if (localName.equalsIgnoreCase("CardNo")) {
			} else if (localName.equalsIgnoreCase("IsActivated")) {
			} else if (localName.equalsIgnoreCase("ActivatedOn")) {
			} else if (localName.equalsIgnoreCase("Balance")) {
			} else if (localName.equalsIgnoreCase("AvailableBalance")) {
			} else if (localName.equalsIgnoreCase("TotalBalance")) {
			} else if (localName.equalsIgnoreCase("MinReqAmount")) {
			} else if (localName.equalsIgnoreCase("ProofType")) {
			} else if (localName.equalsIgnoreCase("ProofValue")) {
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		switch (parsingScope) {

		case PARSING_INSERT_LOYALITY_CARD_RESULT:

			if (localName.equalsIgnoreCase("Status")) 
			{
				// sb2String reads everything collected since the last reset. The new buffer then
				// starts empty for the next field.
				Status = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} 
			else if (localName.equalsIgnoreCase("Message")) 
			{
				Message = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} 
			else if (localName.equalsIgnoreCase("ServerTime")) 
			{
				ServerTime = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			} 
			else if (localName.equalsIgnoreCase("Count")) 
			{
				Count = sb2Int(sBuffer);
				sBuffer = new StringBuffer();
			} 
			else if(localName.equalsIgnoreCase("InsertLoyaltyCardResult"))
			
			{
				// This branch is reached only at the result level, after every card has closed.
				// Going inactive stops characters from buffering, and the number of cards goes to
				// the log.
				parsingScope=PARSING_INACTIVE;
				LogUtils.error("Size ", ""+vecLoyality.size());
			}
			
			break;

		case PARSING_INSERT_LOYALITY_CARD:

			if (localName.equalsIgnoreCase("SiteNo")) 
			{
				// Each card field is stored as a string, numeric-looking ones such as Balance and
				// flags such as IsActivated included.
				loyality.SiteNo = sb2String(sBuffer);
				sBuffer = new StringBuffer();
			}
			 else if (localName.equalsIgnoreCase("CardNo")) 
			 {
				 
				 loyality.CardNo=sb2String(sBuffer);
				 sBuffer=new StringBuffer();
				
			} else if (localName.equalsIgnoreCase("IsActivated")) 
			{
				loyality.IsActivated=sb2String(sBuffer);
				sBuffer=new StringBuffer();
			} 
			else if (localName.equalsIgnoreCase("ActivatedOn")) 
			{
				loyality.ActivatedOn=sb2String(sBuffer);
				sBuffer=new StringBuffer();
			} 
			else if (localName.equalsIgnoreCase("Balance")) 
			{
				loyality.Balance=sb2String(sBuffer);
				sBuffer=new StringBuffer();
			} 
			else if (localName.equalsIgnoreCase("AvailableBalance")) 
			{
				loyality.AvailableBalance=sb2String(sBuffer);
				sBuffer=new StringBuffer();
			} 
			else if (localName.equalsIgnoreCase("TotalBalance")) 
			{
				loyality.TotalBalance=sb2String(sBuffer);
				sBuffer=new StringBuffer();
			} 
			else if (localName.equalsIgnoreCase("MinReqAmount")) 
			{
				loyality.MinReqAmount=sb2String(sBuffer);
				sBuffer=new StringBuffer();
			} 
			else if (localName.equalsIgnoreCase("ProofType")) 
			{
				loyality.ProofType=sb2String(sBuffer);
				sBuffer=new StringBuffer();
			} 
			else if (localName.equalsIgnoreCase("ProofValue")) 
			{
				loyality.ProofValue=sb2String(sBuffer);
				sBuffer=new StringBuffer();
			} 
			else if (localName.equalsIgnoreCase("LoyaltyCardDco"))
			{
				// A card joins the list only when its LoyaltyCardDco closes, and the scope returns
				// to the result level for the next card or the remaining fields.
				vecLoyality.add(loyality);
				parsingScope=PARSING_INSERT_LOYALITY_CARD_RESULT;
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Text is buffered only inside the result element, and empty chunks are skipped. SAX may
		// split one value over several calls, and these append in order.
		if (parsingScope != PARSING_INACTIVE) {
			if (ch != null && length != 0) {
				if (sBuffer != null) {
					try {
						sBuffer.append(ch, start, length);
					} catch (Exception e) {
						LogUtils.error(getClass().getName(),
								"XML ch[] appending exception:" + e.getMessage());
					}
				}
			}
		}
	}

}

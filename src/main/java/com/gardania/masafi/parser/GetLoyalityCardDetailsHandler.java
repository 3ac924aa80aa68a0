/*
 * Fills a single LoyaltyCardDO from a loyalty card XML response. startElement clears the collected
 * text and creates a new card when loyaltyCard opens. characters gathers text, and endElement
 * stores it unconverted, balances and flags included, in the matching card field or in Status and
 * Message. Card fields need loyaltyCard to have opened first, since the card object is null until
 * then.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.dataobjects.LoyaltyCardDO;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetLoyalityCardDetailsHandler extends BaseHandler
{
	/**
	 * Replaced at each loyaltyCard start tag, so when several cards appear only the last one is
	 * returned by getData.
	 */
	private LoyaltyCardDO		loyalityCardDO;
	private Vector<LoyaltyCardDO>	vecLoyalityCardDO;

	/**
	 * Set at each start tag and cleared at each end tag, so text between a child's end and the
	 * parent's end is not appended.
	 */
	public Boolean				currentElement	= false;
	public String				currentValue	= "";
	/**
	 * These belong to each instance, so every handler keeps the values of its own parse.
	 */
	private String		Status;
	private String		Message;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		// Cleared per start tag so a field holds only the text of its own element.
		currentValue = "";
		currentElement = true;

		if(localName.equalsIgnoreCase("loyaltyCard"))
		{
			loyalityCardDO = new LoyaltyCardDO();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		super.endElement(uri, localName, qName);
		currentElement = false;

		// Tag names match regardless of letter case but must keep the exact spelling checked here,
		// such as FirstRehargedOn and LastRecharedOn; other spellings are ignored.
		if(localName.equalsIgnoreCase("Status"))
		{
			Status = currentValue;
		}
		else if(localName.equalsIgnoreCase("Message"))
		{
			Message = currentValue;
		}
		else if(localName.equalsIgnoreCase("SiteNo"))
		{
			loyalityCardDO.SiteNo = currentValue;
		}
		else if(localName.equalsIgnoreCase("CardNo"))
		{
			loyalityCardDO.CardNo = currentValue;
		}
		else if(localName.equalsIgnoreCase("IsActivated"))
		{
			loyalityCardDO.IsActivated = currentValue;
		}
		else if(localName.equalsIgnoreCase("ActivatedOn"))
		{
			loyalityCardDO.ActivatedOn = currentValue;
		}
		else if(localName.equalsIgnoreCase("Balance"))
		{
			loyalityCardDO.Balance = currentValue;
		}
		else if(localName.equalsIgnoreCase("AvailableBalance"))
		{
			loyalityCardDO.AvailableBalance = currentValue;
		}
		else if(localName.equalsIgnoreCase("TotalBalance"))
		{
			loyalityCardDO.TotalBalance = currentValue;
		}
		else if(localName.equalsIgnoreCase("MinReqAmount"))
		{
			loyalityCardDO.MinReqAmount = currentValue;
		}
		else if(localName.equalsIgnoreCase("ProofType"))
		{
			loyalityCardDO.ProofType = currentValue;
		}
		else if(localName.equalsIgnoreCase("ProofValue"))
		{
			loyalityCardDO.ProofValue = currentValue;
		}
		else if(localName.equalsIgnoreCase("IsRecharged"))
		{
			loyalityCardDO.IsRecharged = currentValue;
		}
		else if(localName.equalsIgnoreCase("FirstRehargedOn"))
		{
			loyalityCardDO.FirstRehargedOn = currentValue;
		}
		else if(localName.equalsIgnoreCase("LastRecharedOn"))
		{
			loyalityCardDO.LastRecharedOn = currentValue;
		}
		else if(localName.equalsIgnoreCase("CUSTPRICECLASS"))
		{
			loyalityCardDO.CUSTPRICECLASS = currentValue;
		}
		else if(localName.equalsIgnoreCase("SITE_NAME"))
		{
			loyalityCardDO.SITE_NAME = currentValue;
		}
		else if(localName.equalsIgnoreCase("Email"))
		{
			loyalityCardDO.Email = currentValue;
		}
		else if(localName.equalsIgnoreCase("PhoneNo"))
		{
			loyalityCardDO.PhoneNo = currentValue;
		}
		else if(localName.equalsIgnoreCase("loyaltyCard"))
		{
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		super.characters(ch, start, length);
		// Every text chunk after a start tag is appended until the element ends, when the flag is
		// cleared.
		if(currentElement)
		{
			currentValue = currentValue + new String(ch, start, length);
		}

	}


	@Override
	public Object getData()
	{
		// Returns the last card built, or null when no loyaltyCard tag opened.
		return loyalityCardDO != null ? loyalityCardDO : null;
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
		// Always null; this handler reports outcome only through Status and Message.
		return null;
	}
}

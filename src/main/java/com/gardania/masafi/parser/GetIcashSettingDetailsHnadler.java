/*
 * Builds one IcashSettingDetailsResultDO from an XML response holding a list of cash settings and
 * a list of recharge options, driven by SAX callbacks. startElement clears the text buffer and
 * creates the result, a list or a new item when its tag opens. characters accumulates text, and
 * endElement copies it into the current setting or option, then appends that item to its list when
 * the item's tag closes. GetICashSettingDetailResult must open before any list or item tag,
 * because those steps dereference the result object created there.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.dataobjects.ICashRechargeOptionDO;
import com.gardania.masafi.dataobjects.ICashSettingDO;
import com.gardania.masafi.dataobjects.IcashSettingDetailsResultDO;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetIcashSettingDetailsHnadler extends BaseHandler
{
    /**
     * Stays null until GetICashSettingDetailResult opens; getData returns it after parsing.
     */
    private IcashSettingDetailsResultDO   icashSettingDetailsResultDO;
    /**
     * The option being filled; a new object is created at each ICashRechargeOptionDco start tag,
     * and endElement writes option fields into whichever one was created last.
     */
    private ICashRechargeOptionDO         iCashRechargeOptionDO;
    /**
     * The setting being filled; it is replaced at each ICashSettingsDco start tag and added to the
     * result's list when that tag closes.
     */
    private ICashSettingDO                cashSettingDO;
    /**
     * These belong to each instance, so they hold only what this handler's own parse
     * wrote.
     */
    private String                        Status;
    private String                        Message;
    private String                        CurrentTime;
    private int                           Count;
    private Vector<ICashRechargeOptionDO> vecIcashRechargeOptionDo;
    private Vector<ICashSettingDO>        vecIcashSettingDO;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {

        // Cleared at every start tag so text left over from a parent or earlier element never
        // prefixes this element's value.
        currentValue = "";
        currentElement = true;
        super.startElement(uri, localName, qName, attributes);

        if(localName.equalsIgnoreCase("GetICashSettingDetailResult")) //icashSettingDetailsResultDO
        {
            icashSettingDetailsResultDO = new IcashSettingDetailsResultDO();
        }
        else if(localName.equalsIgnoreCase("iCashSettings")) //icashSettingDetailsResultDO
        {
            // The list is replaced each time iCashSettings opens, so a second such container would
            // drop settings added under the first.
            icashSettingDetailsResultDO.cashSettingDOs = new Vector<ICashSettingDO>();
        }
        else if(localName.equalsIgnoreCase("ICashSettingsDco")) //cashSettingDO
        {
            cashSettingDO = new ICashSettingDO(); 
        }
        else if(localName.equalsIgnoreCase("iCashRechargeOption")) //icashSettingDetailsResultDO
        {
            // Same as the settings list: each iCashRechargeOption start tag discards options
            // gathered so far.
            icashSettingDetailsResultDO.cashRechargeOptionDOs = new Vector<ICashRechargeOptionDO>();
        }
        else if(localName.equals("ICashRechargeOptionDco")) //iCashRechargeOptionDO
        {
            iCashRechargeOptionDO = new ICashRechargeOptionDO();
        }

    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        super.endElement(uri, localName, qName);
        currentElement = false;

        if(localName.equalsIgnoreCase("Status"))
        {
            Status = currentValue;
        }
        else if(localName.equalsIgnoreCase("Message"))
        {
            Message = currentValue;
        }
        else if(localName.equalsIgnoreCase("Count"))
        {
            // Integer.parseInt throws NumberFormatException for empty or non-numeric text,
            // including surrounding whitespace such as " 3", and that aborts the parse.
            Count = Integer.parseInt(currentValue);
        }
        else if(localName.equalsIgnoreCase("ICashSettingsId"))
        {
            cashSettingDO.ICashSettingsId = Integer.parseInt(currentValue);
    
        }
        else if(localName.equalsIgnoreCase("SettingsName"))
        {
            cashSettingDO.SettingsName = currentValue;
        }
        else if(localName.equalsIgnoreCase("SettingsValue"))
        {
            cashSettingDO.SettingsValue = currentValue;
        }
        else if(localName.equalsIgnoreCase("ICashSettingsDco"))
        {
            // The object itself is added, so the list holds the same reference that later tags of
            // this item wrote into.
            icashSettingDetailsResultDO.cashSettingDOs.add(cashSettingDO);
        }
        
        // A second, independent chain that runs for every end tag, even when the first chain
        // already matched. Setting and option tag names do not overlap, so each tag is stored at
        // most once.
        if(localName.equalsIgnoreCase("RechargeOptionId"))
        {
            iCashRechargeOptionDO.rechargeOptionId = Integer.parseInt(currentValue);
        }
        else if(localName.equalsIgnoreCase("Title"))
        {
            iCashRechargeOptionDO.title = currentValue;
        }
        else if(localName.equalsIgnoreCase("Amount"))
        {
            iCashRechargeOptionDO.amount = Integer.parseInt(currentValue);
        }
        else if(localName.equalsIgnoreCase("Bonus"))
        {
            iCashRechargeOptionDO.bonus = Integer.parseInt(currentValue); 
        }
        else if(localName.equalsIgnoreCase("IsActive"))
        {
            // Boolean.parseBoolean returns true only for "true" in any letter case; any other
            // text, including empty, yields false.
            iCashRechargeOptionDO.isActive = Boolean.parseBoolean(currentValue);
        }
        else if(localName.equalsIgnoreCase("StartDate"))
        {
            iCashRechargeOptionDO.startDate = currentValue;
        }
        else if(localName.equalsIgnoreCase("EndDate"))
        {
            iCashRechargeOptionDO.endDate = currentValue;
        }
        else if(localName.equalsIgnoreCase("IsDefault"))
        {
            iCashRechargeOptionDO.isDefault = Boolean.parseBoolean(currentValue);
        }
        else if(localName.equalsIgnoreCase("CreatedOn"))
        {
            iCashRechargeOptionDO.createdOn = currentValue; 
        }
        else if(localName.equalsIgnoreCase("CreatedBy"))
        {
            iCashRechargeOptionDO.createdBy = currentValue;
        }
        else if(localName.equalsIgnoreCase("ModifiedOn"))
        {
            iCashRechargeOptionDO.modifiedOn = currentValue;
        }
        else if(localName.equalsIgnoreCase("ModifiedBy"))
        {
            iCashRechargeOptionDO.modifiedBy = currentValue; 
        }
        else if(localName.equalsIgnoreCase("ICashRechargeOptionDco"))
        {
            icashSettingDetailsResultDO.cashRechargeOptionDOs.add(iCashRechargeOptionDO);
        }
        else if(localName.equalsIgnoreCase("GetICashSettingDetailResult"))
        {
     
        }

    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        super.characters(ch, start, length);
        // Every characters() call between a start tag and its end tag is appended, so a text value
        // that the parser splits into several chunks is kept whole.
        if(currentElement)
        {
            currentValue = currentValue + new String(ch, start, length);
        }

    }

    @Override
    public Object getData()
    {
        // When the result tag never opened, a boxed Integer 0 is returned rather than null, so
        // callers must check the type before casting to IcashSettingDetailsResultDO.
        return icashSettingDetailsResultDO != null ? icashSettingDetailsResultDO
                : (Integer) 0;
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
}

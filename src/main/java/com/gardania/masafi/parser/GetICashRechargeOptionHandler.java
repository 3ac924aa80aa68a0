/*
 * Parses an iCash recharge option response with SAX into a Vector of ICashRechargeOptionDO
 * records. A scope value moves from inactive into GetICashRechargeOptionResult and into each
 * ICashRechargeOptionDco element, so response fields and option fields are told apart by where
 * they occur. Text is appended to a shared buffer, which endElement reads through sb2String,
 * sb2Int or sb2Boolean. When the CurrentTime element closes, its value is stored as a sync log
 * through SyncDA while parsing goes on.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.activities.MyApplication;
import com.gardania.masafi.businesslayer.SyncDA;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.ICashRechargeOptionDO;
import com.gardania.masafi.utils.LogUtils;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetICashRechargeOptionHandler extends BaseHandler {
    /**
     * Created when the result element starts; options are added in document order.
     */
    private Vector<ICashRechargeOptionDO> vecICashRechargeOption;
    private ICashRechargeOptionDO iCashRechargeOptionDO;

    /**
     * Scope values: -1 ignores every tag and collects no text, 0 reads Status, Message,
     * CurrentTime and Count of the response, and 1 reads the fields of one recharge option.
     */
    private static final int PARSING_INACTIVE = -1;
    private static final int PARSING_ICASH_RECHARGE_OPTION_RESPONSE = 0;
    private static final int PARSING_ICASH_RECHARGE_OPTION = 1;

    /**
     * These belong to each instance, so a handler reports only the values it parsed itself.
     */
    private String Status;
    private String Message;
    private String CurrentTime;

    private int Count;

    private int parsingScope = PARSING_INACTIVE;

    /**
     * Shared by every element. It is replaced only after a handled element ends, so text gathered
     * since the last replacement, including whitespace between tags, becomes part of the next
     * handled value.
     */
    private StringBuffer sBuffer = new StringBuffer();

    /**
     * Returns the options when at least one was parsed, otherwise the Message string. Callers
     * therefore receive a Vector, a String, or null when no Message was read.
     */
    @Override
    public Object getData() {
        return vecICashRechargeOption != null && vecICashRechargeOption.size() > 0 ? vecICashRechargeOption
                : getMessage();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        switch (parsingScope) {
            case PARSING_INACTIVE:
                // Only this tag leaves the inactive scope; before it, characters buffers nothing.
                if (localName.equalsIgnoreCase("GetICashRechargeOptionResult")) {
                    vecICashRechargeOption = new Vector<ICashRechargeOptionDO>();
                    parsingScope = PARSING_ICASH_RECHARGE_OPTION_RESPONSE;
                }
                break;
            case PARSING_ICASH_RECHARGE_OPTION_RESPONSE:
                if (localName.equalsIgnoreCase("Status")) {
                } else if (localName.equalsIgnoreCase("Message")) {
                } else if (localName.equalsIgnoreCase("CurrentTime")) {
                } else if (localName.equalsIgnoreCase("Count")) {
                } else if (localName.equalsIgnoreCase("ICashRechargeOptionDco")) {
                    iCashRechargeOptionDO = new ICashRechargeOptionDO();
                    parsingScope = PARSING_ICASH_RECHARGE_OPTION;
                }
                break;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);
        switch (parsingScope) {
            case PARSING_ICASH_RECHARGE_OPTION_RESPONSE:
                if (localName.equalsIgnoreCase("Status")) {
                    Status = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("Message")) {
                    Message = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("CurrentTime")) {
                    CurrentTime = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                    // Stores the response time under the GETICASHRECHARGEOPTIONS key as soon as it
                    // is read, before the caller sees any result.
                    new SyncDA(MyApplication.mContext).insertSyncLog(AppConstants.GETICASHRECHARGEOPTIONS, CurrentTime);
                } else if (localName.equalsIgnoreCase("Count")) {
                    Count = sb2Int(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("GetICashRechargeOptionResult")) {
                    parsingScope = PARSING_INACTIVE;
                    // Logs the number of options collected, through LogUtils.error.
                    LogUtils.error("Size ", "" + vecICashRechargeOption.size());
                }
                break;
            case PARSING_ICASH_RECHARGE_OPTION:
                // RechargeOptionId, Amount and Bonus go through sb2Int, and IsActive and IsDefault
                // through sb2Boolean. Dates and the created and modified fields stay as text.
                if (localName.equalsIgnoreCase("RechargeOptionId")) {
                    iCashRechargeOptionDO.rechargeOptionId = sb2Int(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("Title")) {
                    iCashRechargeOptionDO.title = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("Amount")) {
                    iCashRechargeOptionDO.amount = sb2Int(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("Bonus")) {
                    iCashRechargeOptionDO.bonus = sb2Int(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("IsActive")) {
                    iCashRechargeOptionDO.isActive = sb2Boolean(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("StartDate")) {
                    iCashRechargeOptionDO.startDate = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("EndDate")) {
                    iCashRechargeOptionDO.endDate = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("IsDefault")) {
                    iCashRechargeOptionDO.isDefault = sb2Boolean(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("CreatedOn")) {
                    iCashRechargeOptionDO.createdOn = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("CreatedBy")) {
                    iCashRechargeOptionDO.createdBy = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("ModifiedOn")) {
                    iCashRechargeOptionDO.modifiedOn = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("ModifiedBy")) {
                    iCashRechargeOptionDO.modifiedBy = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("ICashRechargeOptionDco")) {
                    // This branch does not replace the buffer, so text after the last field of
                    // this option is still there when the next handled value is read.
                    vecICashRechargeOption.add(iCashRechargeOptionDO);
                    parsingScope = PARSING_ICASH_RECHARGE_OPTION_RESPONSE;
                }
                break;
        }
    }

    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        // Buffers text only while the result element is open. An exception from append is logged
        // and swallowed, so parsing continues without that chunk.
        if (parsingScope != PARSING_INACTIVE && ch != null && length != 0
                && sBuffer != null) {
            try {
                sBuffer.append(ch, start, length);
            } catch (Exception e) {
                LogUtils.error(getClass().getName(),
                        "XML ch[] appending exception:" + e.getMessage());
            }
        }
    }

    @Override
    public String getStatus() {
        return Status;
    }

    @Override
    public String getMessage() {
        return Message;
    }

    /**
     * Always null; this handler keeps no separate error object.
     */
    @Override
    public Object getError() {
        return null;
    }
}

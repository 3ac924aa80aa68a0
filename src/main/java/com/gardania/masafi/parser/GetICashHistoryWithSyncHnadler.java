/*
 * Parses an iCash history response with SAX and saves it. Each ICashLogDco element becomes an
 * ICashLogDCO collected in a Vector, which is handed to
 * ICashHistoryBusinessLayer.insertICashHistory when the iCashLogs element closes. Element text is
 * gathered in currentValue between a start tag and the next end tag. endElement assigns that text
 * by tag name, at whatever depth the tag appears. When ServerTime closes, its value is written as
 * a sync log through SyncDA.
 */
package com.gardania.masafi.parser;

import android.util.Log;

import com.gardania.masafi.activities.MyApplication;
import com.gardania.masafi.businesslayer.ICashHistoryBusinessLayer;
import com.gardania.masafi.businesslayer.SyncDA;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.ICashLogDCO;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetICashHistoryWithSyncHnadler extends BaseHandler {

    /**
     * True from a start tag until the next end tag. After a child closes it stays false, so text
     * between sibling tags is not collected.
     */
    public Boolean currentElement = false;
    public String currentValue = "";

    private String Status;
    private String Message;
    private String ServerTime;


    /**
     * Created when iCashLogs starts; ICashLogDco elements must sit inside it, since their end tag
     * adds to this Vector.
     */
    private Vector<ICashLogDCO> vecICashLogDco;
    /**
     * Created when ICashLogDco starts. The transaction-field branches in endElement write into it,
     * so those elements need an enclosing ICashLogDco.
     */
    private ICashLogDCO icashLogDCO;

    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        currentValue = "";
        currentElement = true;
        if (localName.equalsIgnoreCase("iCashLogs")) {
            vecICashLogDco = new Vector<ICashLogDCO>();
        } else if (localName.equalsIgnoreCase("ICashLogDco")) {
            icashLogDCO = new ICashLogDCO();
        }
    }

    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);
        currentElement = false;

        if (localName.equalsIgnoreCase("Status")) {
            Status = currentValue;
        } else if (localName.equalsIgnoreCase("Message")) {
            Message = currentValue;
        } else if (localName.equalsIgnoreCase("ServerTime")) {
            ServerTime = currentValue;
            // Records the server time under the ICASHHISTORYWITHSYNC key during parsing, before
            // the caller sees any result.
            new SyncDA(MyApplication.mContext).insertSyncLog(AppConstants.ICASHHISTORYWITHSYNC, currentValue);
        } else if (localName.equalsIgnoreCase("TrxLogId")) {
            icashLogDCO.TrxLogId = currentValue;
        } else if (localName.equalsIgnoreCase("TrxCode")) {
            icashLogDCO.TrxCode = currentValue;
        } else if (localName.equalsIgnoreCase("TrxType")) {
            icashLogDCO.TrxType = currentValue;
        } else if (localName.equalsIgnoreCase("Site")) {
            icashLogDCO.Site = currentValue;
        } else if (localName.equalsIgnoreCase("TotalAmount")) {
            icashLogDCO.TotalAmount = currentValue;
        } else if (localName.equalsIgnoreCase("Bonus")) {
            icashLogDCO.Bonus = currentValue;
        } else if (localName.equalsIgnoreCase("TrxDate")) {
            Log.e("DAteINParser", currentValue);
            icashLogDCO.TrxDate = currentValue;
        } else if (localName.equalsIgnoreCase("ICashLogDco")) {
            vecICashLogDco.add(icashLogDCO);
        } else if (localName.equalsIgnoreCase("iCashLogs")) {
            // Saving happens as soon as iCashLogs closes, so the records are stored whether or not
            // the caller ever reads getData.
            ICashHistoryBusinessLayer iCashHistoryBusinessLayer = new ICashHistoryBusinessLayer(MyApplication.mContext);
            iCashHistoryBusinessLayer.insertICashHistory(vecICashLogDco);
        }
    }

    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        // Each chunk of an element's text is appended, so text split across several calls is
        // kept whole. currentValue is cleared in startElement.
        if (currentElement) {
            currentValue = currentValue + new String(ch, start, length);
        }
    }

    @Override
    public Object getData() {
        // Null when the Vector is missing or empty.
        return vecICashLogDco != null && vecICashLogDco.size() > 0 ? vecICashLogDco : null;
    }

    @Override
    public String getStatus() {
        return Status;
    }

    @Override
    public String getMessage() {
        return Message;
    }

    @Override
    public Object getError() {
        return null;
    }
}

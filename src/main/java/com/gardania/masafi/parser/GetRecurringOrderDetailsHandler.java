/*
 * Turns a recurring-orders XML response into a Vector of RecurringOrderDO, each holding a list of
 * RecurringOrderItem. The SAX callbacks share parsingScope. The root tag opens the status scope.
 * The end of Count switches to the orders scope. A recurringOrderItem tag moves to the item scope.
 * startElement creates the order and item objects, characters buffers text, and endElement fills
 * fields and adds finished items and orders to their lists. getData returns the vector, or the
 * response Message if no recurringOrders element was seen.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.activities.MyApplication;
import com.gardania.masafi.dataobjects.RecurringOrderDO;
import com.gardania.masafi.dataobjects.RecurringOrderItem;
import com.gardania.masafi.utils.LogUtils;
import com.gardania.masafi.utils.MasafiPreferences;

import java.util.ArrayList;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetRecurringOrderDetailsHandler extends BaseHandler {

    /**
     * The scopes in order are the response status fields, the order fields, and the order-item
     * fields.
     */
    final private static int PARSING_INACTIVE = -1;
    private static final int PARSING_GetRecurringOrdersStatus = 0;
    private static final int PARSING_recurringOrders = 1;
    private static final int PARSING_recurringOrderItem = 2;
    /**
     * These belong to each instance, so a handler reports only the values it parsed itself.
     */
    private String Status, Message, ServerTime;

    /**
     * The scope only changes on specific tags, so the order of tags in the response decides which
     * fields are read.
     */
    private int parsingScope = PARSING_INACTIVE;
    /**
     * Created up front and replaced at every start tag, so at a closing tag it holds only the text
     * read since the last start tag.
     */
    private StringBuffer sBuffer = new StringBuffer();
    private RecurringOrderDO recurringOrderDO;
    private RecurringOrderItem recurringOrderitem;
    /**
     * Stays null until a recurringOrders start tag arrives while the scope is orders.
     */
    private Vector<RecurringOrderDO> vecRecurringOrderDOs;

    {

        // ServerTime starts empty and stays empty when the response has no ServerTime tag in the
        // status section.
        ServerTime = "";
    }

    /**
     * Returns the requested content after retrieving from details object
     *
     * @return the requested output object after parsing
     */
    @Override
    public Object getData() {

        // Callers get either a Vector or a String, so they must check the type of the result.
        if (vecRecurringOrderDOs != null)
            return vecRecurringOrderDOs;
        else
            return Message;
    }

    /**
     * Handling start of the element for getting Recurring Order Details
     */
    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {

        super.startElement(uri, localName, qName, attributes);

        // Initialize the string buffer
        sBuffer = new StringBuffer();

        switch (parsingScope) {

            case PARSING_INACTIVE:
                // The scope leaves inactive only when this response tag opens.
                if (localName
                        .equalsIgnoreCase("GetRecurringOrderDetailsResponse")) {
                    parsingScope = PARSING_GetRecurringOrdersStatus;
                }
                break;
            case PARSING_GetRecurringOrdersStatus:
                // These status leaves need no object at start; endElement reads their text.
                if (localName.equalsIgnoreCase("Status")) {
                } else if (localName.equalsIgnoreCase("Message")) {
                } else if (localName.equalsIgnoreCase("Count")) {
                }
                break;
            case PARSING_recurringOrders:
                // This branch is reached only after Count has closed, because the Count end tag is
                // what switches to the orders scope.
                if (localName.equalsIgnoreCase("recurringOrders")) {

                    vecRecurringOrderDOs = new Vector<RecurringOrderDO>();
                } else if (localName.equalsIgnoreCase("RecurringOrderDco")) {

                    parsingScope = PARSING_recurringOrders;
                    // Each order gets its own item list here, and the items parsed later are added
                    // to it.
                    recurringOrderDO = new RecurringOrderDO();
                    recurringOrderDO.vecRecurringOrderDcos = new ArrayList<RecurringOrderItem>();
                } else if (localName.equalsIgnoreCase("recurringOrderItem")) {
                    // The first recurringOrderItem tag moves parsing into the item scope, where
                    // order-level tags are no longer matched.
                    parsingScope = PARSING_recurringOrderItem;
                }
                break;

            case PARSING_recurringOrderItem:

                if (localName.equalsIgnoreCase("RecurringOrderDco")) {

                    parsingScope = PARSING_recurringOrders;
                    // A new order tag seen while in item scope returns to the orders scope so that
                    // the new order's own fields are read there.
                    recurringOrderDO = new RecurringOrderDO();
                } else if (localName.equalsIgnoreCase("recurringOrderItem")) {

                    // A new item object is started for each recurringOrderItem tag seen in item
                    // scope.
                    recurringOrderitem = new RecurringOrderItem();
                } else if (localName.equalsIgnoreCase("recurringOrderItem")) {
                    recurringOrderitem = new RecurringOrderItem();
                } else if (localName.equalsIgnoreCase("RecurringOrderItemDco")) {
                    // The scope stays item, and each RecurringOrderItemDco starts a fresh item
                    // that its end tag later adds to the current order.
                    parsingScope = PARSING_recurringOrderItem;
                    recurringOrderitem = new RecurringOrderItem();
                }

                break;
        }
    }

    /**
     * Handling end of the element
     */
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {

        super.endElement(uri, localName, qName);

        // A tag's text goes to a different object depending on the scope; for example
        // BLASE_ORDER_NO fills the order in one scope and the item in another.
        switch (parsingScope) {

            case PARSING_GetRecurringOrdersStatus:

                if (localName.equalsIgnoreCase("Status"))
                    Status = sb2String(sBuffer);
                else if (localName.equalsIgnoreCase("Message"))
                    Message = sb2String(sBuffer);
                else if (localName.equalsIgnoreCase("Count")) {
                    // The Count value is not kept; its end tag only moves parsing into the orders
                    // scope, so status tags that come after Count are not read.
                    parsingScope = PARSING_recurringOrders;
                } else if (localName.equalsIgnoreCase("ServerTime")) {
                    ServerTime = sb2String(sBuffer);
                    // The server time is saved as the last sync time for recurring orders.
                    MasafiPreferences.saveLastSyncDateAllRecurringOrders(MyApplication.mContext, ServerTime);
                }
                break;

            case PARSING_recurringOrders:

                if (localName.equalsIgnoreCase("OrderId")) {
                    recurringOrderDO.OrderId = sb2String(sBuffer);
                } else if (localName.equalsIgnoreCase("LOCATION")) {
                    recurringOrderDO.LOCATION = sb2String(sBuffer);
                } else if (localName.equalsIgnoreCase("BLASE_ORDER_NO")) {
                    recurringOrderDO.BLASE_ORDER_NO = sb2String(sBuffer);
                }
                // Every tag name in these separate if chains is different, so one closing tag
                // still sets at most one field.
                if (localName.equalsIgnoreCase("ORDER_DATE")) {
                    recurringOrderDO.ORDER_DATE = sb2String(sBuffer);
                } else if (localName.equalsIgnoreCase("ORDER_NUMBER")) {
                    recurringOrderDO.ORDER_NUMBER = sb2String(sBuffer);
                } else if (localName.equalsIgnoreCase("ORDER_TYPE")) {
                    recurringOrderDO.ORDER_TYPE = sb2String(sBuffer);
                }
                if (localName.equalsIgnoreCase("SALESMANNAME")) {
                    recurringOrderDO.SALESMANNAME = sb2String(sBuffer);
                } else if (localName.equalsIgnoreCase("SITE_NUMBER")) {
                    recurringOrderDO.SITE_NUMBER = sb2String(sBuffer);
                } else if (localName.equalsIgnoreCase("Status")) {
                    // This is the order's own Status, separate from the response-level Status read
                    // in the status scope.
                    recurringOrderDO.Status = sb2String(sBuffer);
                }

                if (localName.equalsIgnoreCase("RecurringType")) {
                    recurringOrderDO.RecurringType = sb2String(sBuffer);
                } else if (localName.equalsIgnoreCase("RecurringDay")) {
                    recurringOrderDO.RecurringDay = sb2String(sBuffer);
                }

                break;

            case PARSING_recurringOrderItem:
                if (localName.equalsIgnoreCase("OrderItemId")) {
                    recurringOrderitem.OrderItemId = sb2String(sBuffer);
                } else if (localName.equalsIgnoreCase("BLASE_ORDER_NO")) {
                    recurringOrderitem.BLASE_ORDER_NO = sb2String(sBuffer);
                } else if (localName.equalsIgnoreCase("LINE_NUMBER")) {
                    recurringOrderitem.LINE_NUMBER = sb2String(sBuffer);
                }
                // None of the names in the first chain reappear here, so this second chain does
                // not overwrite the first.
                if (localName.equalsIgnoreCase("ITEM_CODE")) {
                    recurringOrderitem.ITEM_CODE = sb2String(sBuffer);
                } else if (localName.equalsIgnoreCase("ITEM_DESCRIPTION")) {
                    recurringOrderitem.ITEM_DESCRIPTION = sb2String(sBuffer);
                } else if (localName.equalsIgnoreCase("ORDER_QUANTITY")) {
                    recurringOrderitem.ORDER_QUANTITY = sb2String(sBuffer);
                } else if (localName.equalsIgnoreCase("SECONDARY_QUANTITY")) {
                    recurringOrderitem.SECONDARY_QUANTITY = sb2String(sBuffer);
                } else if (localName
                        .equalsIgnoreCase("RecurringOrderItemDco")) {
                    // A finished item is added to the order that is current at this point.
                    recurringOrderDO.vecRecurringOrderDcos
                            .add(recurringOrderitem);
                } else if (localName.equalsIgnoreCase("recurringOrderItem")) {
                } else if (localName.equalsIgnoreCase("RecurringOrderDco")) {
                    // Orders are added to the vector only here, when RecurringOrderDco closes
                    // while the scope is still item.
                    vecRecurringOrderDOs.add(recurringOrderDO);
                }
                break;
        }
    }

    /**
     * Appending inner xml builtin chars to buffer
     */
    @Override
    public void characters(char ch[], int start, int length)
            throws SAXException {

        super.characters(ch, start, length);

        // Text is kept only after the response tag has opened; zero-length chunks are skipped.
        if ((parsingScope != PARSING_INACTIVE) && (ch != null) && (length != 0)
                && (sBuffer != null)) {
            try {
                // SAX can split one text node across several calls, so chunks are appended.
                sBuffer.append(ch, start, length);
            } catch (Exception e) {
                LogUtils.error(getClass().getName(),
                        "XML ch[] appending exception:" + e.getMessage());
            }
        }
    }

    @Override
    public String getStatus() {

        // Status is the response-level Status tag text, read in the status scope, and is null if
        // absent.
        return Status;
    }

    @Override
    public String getMessage() {
        // The same Message is returned by getData when no order vector was created.
        return Message;
    }

    @Override
    public Object getError() {

        // Errors are never reported through this method; it always returns null.
        return null;
    }

}

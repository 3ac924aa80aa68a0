/*
 * Parses a SAX stream of order history into a list of OrderDO objects, each carrying its
 * OrderDetailsDO lines, and saves that list through OrderHistoryBusinessLayer when the result
 * element closes. The parsingScope field works as a small state machine: startElement and
 * endElement move it as the result, order and detail elements open and close. Because of that, the
 * same tag name, such as BLASE_ORDER_NO, lands on the order or on a detail depending on the
 * current scope. characters collects text into one shared buffer that each matched end tag reads
 * and then replaces. Callers read the outcome through getData, getStatus and getMessage once
 * parsing has finished.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.activities.MyApplication;
import com.gardania.masafi.businesslayer.OrderHistoryBusinessLayer;
import com.gardania.masafi.dataobjects.OrderDO;
import com.gardania.masafi.dataobjects.OrderDetailsDO;
import com.gardania.masafi.utils.LogUtils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetOrderHistoryWebHandler extends BaseHandler {

    /**
     * The order being filled; created when an OrderDco element opens and appended to arrOrder when
     * it closes.
     */
    private OrderDO orderDo;
    /**
     * The detail line being filled; created on each OrderDetail start while in detail scope and
     * added to orderDo's vecDetails on its end.
     */
    private OrderDetailsDO orderDetailsDO;
    /**
     * Created anew on each GetOrderHistoryWebResult start, so a second result element in the same
     * stream drops orders gathered before it.
     */
    private ArrayList<OrderDO> arrOrder;

    /**
     * Scope values form a chain: inactive, then result, then order, then details, stepping back
     * the same way as the elements close.
     */
    private final static int PARSING_GET_ORDER_HISTORY_WEB = 1;
    private final static int PARSING_GET_ORDER_HISTORY_WEB_DETAILS = 2;
    private final static int PARSING_GET_ORDER_HISTORY_WEB_RESULT = 0;
    private static final int PARSING_INACTIVE = -1;
    private String CurrentTime;
    private int parsingScope = PARSING_INACTIVE;
    /**
     * Shared text buffer for all fields. It is replaced only after a matched end tag, so text from
     * unmatched elements or whitespace since the last reset becomes part of the next matched
     * field's value.
     */
    private StringBuffer sBuffer = new StringBuffer();
    /**
     * Held per instance, so these hold only what this handler's own parse set, not what another
     * handler instance parsed.
     */
    private String Status, Message;
    private int Count;

    @Override
    public Object getData() {
        // An empty list is reported as null, so callers see the same result for "no result
        // element" and "result with zero orders".
        return arrOrder != null && arrOrder.size() > 0 ? arrOrder : null;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        switch (parsingScope) {
            case PARSING_INACTIVE:

                // Only this element leaves the inactive scope; text and tags before it are ignored
                // entirely.
                if (localName.equalsIgnoreCase("GetOrderHistoryWebResult")) {

                    arrOrder = new ArrayList<OrderDO>();
                    parsingScope = PARSING_GET_ORDER_HISTORY_WEB_RESULT;
                }


                break;
            case PARSING_GET_ORDER_HISTORY_WEB_RESULT:
                // The empty branches consume these header tags so only OrderDco changes scope
                // here; their values are taken in endElement.
                if (localName.equalsIgnoreCase("Status")) {
                } else if (localName.equalsIgnoreCase("Message")) {
                } else if (localName.equalsIgnoreCase("CurrentTime")) {
                } else if (localName.equalsIgnoreCase("Count")) {
                } else if (localName.equalsIgnoreCase("OrderDco")) {
                    orderDo = new OrderDO();
                    // From here until the order closes, end tags are matched against order fields.
                    parsingScope = PARSING_GET_ORDER_HISTORY_WEB;
                }

                break;
            case PARSING_GET_ORDER_HISTORY_WEB:
                // These branches do nothing; in order scope no start tag changes state, and the
                // details scope is entered from endElement instead.
                if (localName.equalsIgnoreCase("LikeNo")) {

                } else if (localName.equalsIgnoreCase("CommentNo")) {

                } else if (localName.equalsIgnoreCase("ShareNo")) {

                }
                break;
            case PARSING_GET_ORDER_HISTORY_WEB_DETAILS:
                // OrderDetail is recognised only in detail scope, which begins after InvoiceAmount
                // ends; a detail appearing before InvoiceAmount would never get its own
                // OrderDetailsDO.
                if (localName.equalsIgnoreCase("OrderDetail")) {
                    orderDetailsDO = new OrderDetailsDO();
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
            case PARSING_GET_ORDER_HISTORY_WEB_RESULT:
                if (localName.equalsIgnoreCase("Status")) {
                    // Status and Message are kept on this instance and exposed through getStatus
                    // and getMessage.
                    Status = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("Message")) {
                    Message = sb2String(sBuffer);
                    sBuffer = new StringBuffer();

                } else if (localName.equalsIgnoreCase("CurrentTime")) {
                    CurrentTime = sb2String(sBuffer);
                    sBuffer = new StringBuffer();

                } else if (localName.equalsIgnoreCase("Count")) {
                    // Count is parsed but not read anywhere in this class; arrOrder's size comes
                    // from the OrderDco elements actually seen.
                    Count = sb2Int(sBuffer);
                    sBuffer = new StringBuffer();

                } else if (localName.equalsIgnoreCase("GetOrderHistoryWebResult")) {
                    // Set before the insert so any text arriving after the result element closes
                    // is not buffered.
                    parsingScope = PARSING_INACTIVE;
                    OrderHistoryBusinessLayer orderHistoryBusinessLayer = new OrderHistoryBusinessLayer(MyApplication.mContext);
                    // The orders are stored while parsing is still running, before any caller
                    // reads getData; an empty list is passed on as it is.
                    orderHistoryBusinessLayer.insertOrderHistory(arrOrder);
                    LogUtils.error("Size ", "" + arrOrder.size());

                }
                break;
            case PARSING_GET_ORDER_HISTORY_WEB:
                if (localName.equalsIgnoreCase("LOCATION")) {
                    // Each branch copies the buffered text into one order field, then starts a
                    // fresh buffer so the next field does not inherit it.
                    orderDo.LOCATION = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("BLASE_ORDER_NO")) {
                    orderDo.BLASE_ORDER_NO = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("ORDER_DATE")) {
                    orderDo.ORDER_DATE = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("ORDER_TYPE")) {
                    orderDo.ORDER_TYPE = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("SALESMANNAME")) {
                    orderDo.SALESMANNAME = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("INV_ORGANIZATION_CODE")) {
                    orderDo.INV_ORGANIZATION_CODE = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("INV_SUBINVENTORY")) {
                    orderDo.INV_SUBINVENTORY = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("CUSTOMER_NUMBER")) {
                    orderDo.CUSTOMER_NUMBER = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("CUSTOMER_NAME")) {
                    orderDo.CUSTOMER_NAME = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("SITE_NUMBER")) {
                    orderDo.SITE_NUMBER = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("CREATED_ON")) {
                    orderDo.CREATED_ON = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("LAST_UPDATED_ON")) {
                    orderDo.LAST_UPDATED_ON = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("EXPECTEDDELIVERYDATE")) {
                    orderDo.EXPECTEDDELIVERYDATE = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("InvoiceAmount")) {
                    orderDo.InvoiceAmount = sb2String(sBuffer);
                    sBuffer = new StringBuffer();

                    // InvoiceAmount closing is what switches to detail scope, so the server must
                    // send it as the last order field before OrderDetails; order fields after it
                    // would be read as detail fields.
                    parsingScope = PARSING_GET_ORDER_HISTORY_WEB_DETAILS;
                } else if (localName.equalsIgnoreCase("OrderDco")) {

                    // Stores the same object reference; a new OrderDO is made on the next OrderDco
                    // start, so earlier entries are not overwritten.
                    arrOrder.add(orderDo);
                    parsingScope = PARSING_GET_ORDER_HISTORY_WEB_RESULT;

                }

                break;
            case PARSING_GET_ORDER_HISTORY_WEB_DETAILS:
                if (localName.equalsIgnoreCase("OrderItemId")) {
                    orderDetailsDO.OrderItemId = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("BLASE_ORDER_NO")) {
                    // Same tag as the order field, but in this scope it goes to the detail line.
                    orderDetailsDO.BLASE_ORDER_NO = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("LINE_NUMBER")) {
                    orderDetailsDO.LINE_NUMBER = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("ITEM_CODE")) {
                    orderDetailsDO.ITEM_CODE = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("ITEM_DESCRIPTION")) {
                    orderDetailsDO.ITEM_DESCRIPTION = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("ORDER_QUANTITY")) {
                    orderDetailsDO.ORDER_QUANTITY = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("UNIT_SELLING_PRICE")) {
                    orderDetailsDO.UNIT_SELLING_PRICE = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("RECOMMENDED_QTY")) {
                    orderDetailsDO.RECOMMENDED_QTY = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("ACTUAL_SHIP_DATE")) {
                    orderDetailsDO.ACTUAL_SHIP_DATE = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("ACTUAL_QTY_SHIPPED")) {
                    orderDetailsDO.ACTUAL_QTY_SHIPPED = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("CUSTOMERPRICECLASS")) {
                    orderDetailsDO.CUSTOMERPRICECLASS = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("CURRENCY_CODE")) {
                    orderDetailsDO.CURRENCY_CODE = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("BLASE_ORDER_STATUS")) {
                    // Each detail's status also overwrites the order's OrderStatus, so the order
                    // ends with the last detail's value; for details "Open" then "Closed" it reads
                    // "Closed".
                    orderDo.OrderStatus = sb2String(sBuffer);
                    orderDetailsDO.BLASE_ORDER_STATUS = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("DELIVERED_QUANTITY")) {
                    orderDetailsDO.DELIVERED_QUANTITY = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("DISCOUNT")) {
                    orderDetailsDO.DISCOUNT = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("RETURNREASON")) {
                    orderDetailsDO.RETURNREASON = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("SECONDARY_QUANTITY")) {
                    orderDetailsDO.SECONDARY_QUANTITY = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("INVOICE_AMOUNT")) {
                    orderDetailsDO.INVOICE_AMOUNT = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("UNIT_LIST_PRICE")) {
                    orderDetailsDO.UNIT_LIST_PRICE = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("UNIT_LIST_PRICE")) {
                    orderDetailsDO.UNIT_LIST_PRICE = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("SUGGESTED_SYS_QTY")) {
                    orderDetailsDO.SUGGESTED_SYS_QTY = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("DeliveryStatus")) {
                    orderDetailsDO.DeliveryStatus = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("NextPaymentDate")) {
                    orderDetailsDO.NextPaymentDate = sb2String(sBuffer);
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("OrderDetail")) {
                    // No buffer reset here; text between detail lines carries into the next field
                    // read.
                    orderDo.vecDetails.add(orderDetailsDO);
                } else if (localName.equalsIgnoreCase("OrderDetails")) {
                    // Returning to order scope lets the following OrderDco end tag add the
                    // finished order to arrOrder.
                    parsingScope = PARSING_GET_ORDER_HISTORY_WEB;
                }


                break;
            default:
                break;
        }
    }

    @Override
    public void characters(char ch[], int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        // Text outside the result element is dropped.
        if (parsingScope == PARSING_INACTIVE) {
            return;
        }
        // Zero-length chunks are skipped; SAX may split one element's text over several calls, and
        // appending joins them in order.
        if (ch == null || length == 0 || sBuffer == null) {
            return;
        }
        try {
            // An out-of-range start or length makes append throw; the chunk is then logged and
            // lost, and parsing continues with the rest of the field's text.
            sBuffer.append(ch, start, length);
        } catch (Exception e) {
            LogUtils.error(getClass().getName(),
                    "XML ch[] appending exception:" + e.getMessage());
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

    @Override
    public Object getError() {
        // Always null; errors are not collected by this handler.
        return null;
    }

}

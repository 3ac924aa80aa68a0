/*
 * Turns a product-detail XML response into ItemDO and PriceDO objects, then stores them through
 * the catalogue and price business layers on a separate thread. The SAX callbacks share one
 * parsingScope value that records which element's children are being read. startElement creates
 * the object for a container element and moves the scope deeper. characters collects text into
 * sBuffer. endElement copies that text into the current object, files finished objects and moves
 * the scope back up. getData can be read once the root element has closed.
 */
package com.gardania.masafi.parser;

import com.gardania.masafi.activities.MyApplication;
import com.gardania.masafi.businesslayer.CatalogueBusinessLayer;
import com.gardania.masafi.businesslayer.GetAllPriceBusinessLayer;
import com.gardania.masafi.common.AppConstants;
import com.gardania.masafi.dataobjects.ItemDO;
import com.gardania.masafi.dataobjects.ItemDescriptionDO;
import com.gardania.masafi.dataobjects.PriceDO;
import com.gardania.masafi.dataobjects.ProductDetailDO;
import com.gardania.masafi.utils.LogUtils;
import com.gardania.masafi.utils.MasafiPreferences;
import com.gardania.masafi.webaccess.ServiceURLs;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Product detail SAX parser
 */

public class GetProductDetailHandler extends BaseHandler {

    /**
     * Each value names the container whose children are being read: the root result, an ItemDco,
     * an itemDescription inside an item, or a PriceDco.
     */
    final private static int PARSING_INACTIVE = -1;
    private static final int PARSING_GET_PRODUCT_DETAIL_RESULT = 0;
    private static final int PARSING_ITEMS = 1;
    private static final int PARSING_ITEMDESCRIPTION = 2;
    private static final int PARSING_PRICE = 3;

    /**
     * Starts inactive, so text outside the root element is never buffered.
     */
    private int parsingScope = PARSING_INACTIVE;
    /**
     * Replaced at every start tag, so at a closing tag it holds only the text read since the most
     * recent start tag; it stays null until the first start tag, which characters checks.
     */
    private StringBuffer sBuffer = null;
    /**
     * These belong to each instance, so a handler reports only the values it parsed itself, not
     * another parse's values.
     */
    private String Status, Message, CurrentTime;
    private int Count;
    /**
     * The item being filled between its ItemDco start and end tags; each ItemDco start replaces it
     * with a new object.
     */
    private ItemDO itemDO;
    /**
     * Holds the whole result and is created when the root element opens; this handler adds to its
     * vecItemDOs and vecPriceDOs but never creates them.
     */
    private ProductDetailDO productDetailDO;
    /**
     * The price being filled between its PriceDco start and end tags.
     */
    private PriceDO priceDO;

    /**
     * Returns the requested content after retrieving from details object
     *
     * @return the requested output object after parsing
     */
    @Override
    public Object getData() {
        // Only a non-empty item vector is returned, so a response with zero items and one with no
        // item list both give null.
        if (productDetailDO.vecItemDOs != null && productDetailDO.vecItemDOs.size() > 0)
            return productDetailDO.vecItemDOs;
        else
            return null;
    }

    /**
     * Handling start of the element for getting Product Details
     */
    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        // Lets BaseHandler handle the event before this handler resets its buffer and changes
        // scope.
        super.startElement(uri, localName, qName, attributes);

        // Initialize the string buffer
        sBuffer = new StringBuffer();

        // Only container tags act here; leaf tags just get the fresh buffer, and endElement reads
        // their text.
        switch (parsingScope) {
            case PARSING_INACTIVE:
                // The root tag is matched exactly as spelled in the response; each new root
                // replaces productDetailDO and drops anything parsed before it.
                if (localName.equalsIgnoreCase("GetIPhoneProuctDetailResult")) {
                    productDetailDO = new ProductDetailDO();
                    parsingScope = PARSING_GET_PRODUCT_DETAIL_RESULT;
                }
                break;

            case PARSING_GET_PRODUCT_DETAIL_RESULT:
                // These empty branches create nothing, because their values are plain text that
                // endElement reads.
                if (localName.equalsIgnoreCase("Status")) {
                } else if (localName.equalsIgnoreCase("Message")) {
                } else if (localName.equalsIgnoreCase("CurrentTime")) {
                } else if (localName.equalsIgnoreCase("Count")) {
                } else if (localName.equalsIgnoreCase("ItemDco")) {
                    // A new ItemDO and the items scope make the following leaf tags fill this item
                    // until its ItemDco closes.
                    itemDO = new ItemDO();
                    parsingScope = PARSING_ITEMS;
                } else if (localName.equalsIgnoreCase("PriceDco")) {
                    // From this point until PriceDco closes, endElement routes tags to priceDO.
                    priceDO = new PriceDO();
                    parsingScope = PARSING_PRICE;

                }
                break;

            case PARSING_ITEMS:
                // Leaf tags inside an item create nothing at start; only itemDescription opens a
                // deeper scope.
                if (localName.equalsIgnoreCase("ItemCode")) {
                } else if (localName.equalsIgnoreCase("ItemDesc")) {
                } else if (localName.equalsIgnoreCase("LikeNo")) {
                } else if (localName.equalsIgnoreCase("CommentNo")) {
                } else if (localName.equalsIgnoreCase("ShareNo")) {
                } else if (localName.equalsIgnoreCase("itemDescription")) {
                    // The scope moves deeper so that Unit, Alias, ImagePath and Quantity fill the
                    // description object instead of the item, even though the item scope has tags
                    // with the same names.
                    itemDO.itemDescriptionDO = new ItemDescriptionDO();
                    parsingScope = PARSING_ITEMDESCRIPTION;
                }
                break;
            // The description and price scopes have no nested containers, so a start tag there
            // only resets the buffer.
            default:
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

        // Matching depends on the current scope, so a tag name such as SellingPrice fills either
        // the item or the price.
        switch (parsingScope) {
            case PARSING_GET_PRODUCT_DETAIL_RESULT:
                // The matches ignore case, so for example "status" and "STATUS" both set Status.
                if (localName.equalsIgnoreCase("Status"))
                    Status = sb2String(sBuffer);
                else if (localName.equalsIgnoreCase("Message"))
                    Message = sb2String(sBuffer);
                else if (localName.equalsIgnoreCase("ServerTime")) {
                    // The ServerTime element fills CurrentTime, but only while the scope is the
                    // root result, meaning it sits outside any item or price.
                    CurrentTime = sb2String(sBuffer);
                    // The server time is saved as the last sync time for all items and also put in
                    // the shared AppConstants.CurrentTime for other code to read.
                    MasafiPreferences.saveLastSyncDateAllItems(MyApplication.mContext, CurrentTime);
                    AppConstants.CurrentTime = CurrentTime;
                } else if (localName.equalsIgnoreCase("Count"))
                    Count = sb2Int(sBuffer);
                else if (localName.equalsIgnoreCase("GetIPhoneProuctDetailResult")) {
                    // Setting the scope back to inactive makes characters ignore any text that
                    // follows the root element.
                    parsingScope = PARSING_INACTIVE;
                    LogUtils.error("Size ", "" + productDetailDO.vecItemDOs.size());

                    // Insert items and prices in the background
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // On a new thread, items are inserted first and prices second, in that
                            // order; parsing does not wait for it, so the inserts may still be
                            // running when getData hands back the same vector.
                            new CatalogueBusinessLayer(MyApplication.mContext).insertItems(productDetailDO.vecItemDOs);
                            new GetAllPriceBusinessLayer(MyApplication.mContext)
                                    .insertPriceDetails(productDetailDO.vecPriceDOs);
                        }
                    }).start();
                }
                break;
            case PARSING_ITEMS:
                // Each leaf value is the buffered text of its own tag, because the buffer was
                // reset when that tag opened.
                if (localName.equalsIgnoreCase("ItemCode"))
                    itemDO.ItemCode = sb2String(sBuffer);
                else if (localName.equalsIgnoreCase("ItemDesc"))
                    itemDO.ItemDesc = sb2String(sBuffer);
                else if (localName.equalsIgnoreCase("GroupId"))
                    itemDO.GroupId = sb2String(sBuffer);
                else if (localName.equalsIgnoreCase("CompanyId"))
                    itemDO.CompanyId = sb2String(sBuffer);
                else if (localName.equalsIgnoreCase("CategoryType")) {
                    // One CategoryType value fills both Category and CategoryType.
                    itemDO.Category = sb2String(sBuffer);
                    itemDO.CategoryType = itemDO.Category;
                }
                else if (localName.equalsIgnoreCase("Brand"))
                    itemDO.Brand = sb2String(sBuffer);
                else if (localName.equalsIgnoreCase("UOM"))
                    itemDO.UOM = sb2String(sBuffer);
                else if (localName.equalsIgnoreCase("Alias")) {
                    itemDO.Alias = sb2String(sBuffer);
                    // The buffer is cleared after Alias so a closing tag that follows without a
                    // new start tag does not read the Alias text again.
                    sBuffer = new StringBuffer();
                } else if (localName.equalsIgnoreCase("Unit"))
                    itemDO.Unit = sb2String(sBuffer);
                else if (localName.equalsIgnoreCase("LikeNo")) {
                    // LikeNo is stored as a number through sb2Int, while the other item fields
                    // here stay strings.
                    itemDO.LikeNo = sb2Int(sBuffer);
                }
                else if (localName.equalsIgnoreCase("ImagePath")) {
                    itemDO.ImagePath = sb2String(sBuffer);
                } else if (localName.equalsIgnoreCase("Quantity")) {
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
                } else if (localName.equalsIgnoreCase("ItemBatchCode")) {
                    itemDO.ItemBatchCode = sb2String(sBuffer);
                } else if (localName.equalsIgnoreCase("ItemId")) {
                    itemDO.ItemId = sb2String(sBuffer);
                } else if (localName.equalsIgnoreCase("PRICECASES")) {
                    itemDO.PRICECASES = sb2String(sBuffer);
                }
                else if (localName.equalsIgnoreCase("Discount")) {
                    itemDO.Discount = sb2String(sBuffer);
                } else if (localName.equalsIgnoreCase("ImageGallery") || localName.equalsIgnoreCase("ImagePath")) {
                    itemDO.ImageGallery = sb2String(sBuffer);
                } else if (localName.equalsIgnoreCase("PricePerUnit")) {
                    itemDO.PricePerUnit = sb2String(sBuffer);
                } else if (localName.equalsIgnoreCase("ActualPrice")) {
                    itemDO.ActualPrice = sb2String(sBuffer);
                } else if (localName.equalsIgnoreCase("SellingPrice")) {
                    itemDO.SellingPrice = sb2String(sBuffer);
                } else if (localName.equalsIgnoreCase("CategoryName")) {
                    itemDO.CategoryName = sb2String(sBuffer);
                } else if (localName.equalsIgnoreCase("CategoryType")) {
                    itemDO.CategoryType = sb2String(sBuffer);
                } else if (localName.equalsIgnoreCase("ItemDco")) {
                    // The item is filed only when its own ItemDco closes; the scope then returns
                    // to the root so that a following ItemDco or PriceDco is recognised.
                    productDetailDO.vecItemDOs.add(itemDO);
                    parsingScope = PARSING_GET_PRODUCT_DETAIL_RESULT;
                }
                break;

            case PARSING_ITEMDESCRIPTION:
                // Matches ignore case, so ITEMCODE also matches ItemCode inside a description.
                if (localName.equalsIgnoreCase("ITEMCODE")) {
                    itemDO.itemDescriptionDO.ITEMCODE = sb2String(sBuffer);
                } else if (localName.equalsIgnoreCase("Unit")) {
                    itemDO.itemDescriptionDO.Unit = sb2String(sBuffer);
                } else if (localName.equalsIgnoreCase("Alias")) {
                    itemDO.itemDescriptionDO.Alias = sb2String(sBuffer);
                } else if (localName.equalsIgnoreCase("HeaderAlias")) {
                    itemDO.itemDescriptionDO.HeaderAlias = sb2String(sBuffer);
                } else if (localName.equalsIgnoreCase("ImagePath")) {
                    itemDO.itemDescriptionDO.ImagePath = sb2String(sBuffer);
                    // Every ".." is removed before the image URL prefix is added; for example
                    // "../img/a.jpg" becomes "/img/a.jpg" and then ServiceURLs.IMAGE_URL +
                    // "/img/a.jpg", while an empty path gives just the prefix.
                    if (!itemDO.itemDescriptionDO.ImagePath.equalsIgnoreCase("")
                            && itemDO.itemDescriptionDO.ImagePath.contains(".."))
                        itemDO.itemDescriptionDO.ImagePath = itemDO.itemDescriptionDO.ImagePath.replace("..", "");
                    itemDO.itemDescriptionDO.ImagePath = ServiceURLs.IMAGE_URL + itemDO.itemDescriptionDO.ImagePath;
                    // The full description image URL replaces whatever ImageGallery held on the
                    // item.
                    itemDO.ImageGallery = itemDO.itemDescriptionDO.ImagePath;
                } else if (localName.equalsIgnoreCase("Quantity")) {
                    itemDO.itemDescriptionDO.Quantity = sb2String(sBuffer);
                } else if (localName.equalsIgnoreCase("itemDescription")) {
                    // Closing the description returns to the item scope so that the item's
                    // remaining fields and its ItemDco end still apply.
                    parsingScope = PARSING_ITEMS;
                }
                break;

            case PARSING_PRICE:
                // Price fields are read only inside a PriceDco, which is opened from the root
                // scope.
                if (localName.equalsIgnoreCase("ITEMCODE")) {
                    priceDO.ITEMCODE = sb2String(sBuffer);
                } else if (localName.equalsIgnoreCase("CUSTOMERPRICINGKEY")) {
                    priceDO.CUSTOMERPRICINGKEY = sb2String(sBuffer);
                } else if (localName.equalsIgnoreCase("PRICECASES")) {
                    priceDO.PRICECASES = sb2String(sBuffer);
                } else if (localName.equalsIgnoreCase("ENDDATE")) {
                    priceDO.ENDDATE = sb2String(sBuffer);
                } else if (localName.equalsIgnoreCase("STARTDATE")) {
                    priceDO.STARTDATE = sb2String(sBuffer);
                } else if (localName.equalsIgnoreCase("DISCOUNT")) {
                    priceDO.DISCOUNT = sb2String(sBuffer);
                } else if (localName.equalsIgnoreCase("IsExpired")) {
                    priceDO.IsExpired = sb2String(sBuffer);
                } else if (localName.equalsIgnoreCase("SellingPrice")) {
                    priceDO.SellingPrice = sb2String(sBuffer);
                } else if (localName.equalsIgnoreCase("PriceDco")) {
                    // The price is added to the shared price vector, which the background insert
                    // thread reads once the root element closes.
                    productDetailDO.vecPriceDOs.add(priceDO);
                    parsingScope = PARSING_GET_PRODUCT_DETAIL_RESULT;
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

        // Text is kept only inside the root element; zero-length chunks are skipped, and
        // whitespace between tags is added too.
        if ((parsingScope != PARSING_INACTIVE) && (ch != null) && (length != 0)
                && (sBuffer != null)) {
            try {
                // SAX may deliver one text node in several chunks, so each chunk is appended
                // rather than assigned.
                sBuffer.append(ch, start, length);
            } catch (Exception e) {
                LogUtils.error(getClass().getName(), "XML ch[] appending exception:"
                        + e.getMessage());
            }
        }
    }

    /**
     * Status comes from the root-level Status tag and stays null if the response has none.
     */
    @Override
    public String getStatus() {
        // Returns the value from this instance's own parse.
        return Status;
    }

    /**
     * Message is the root-level Message text; it is null when that tag is absent.
     */
    @Override
    public String getMessage() {
        return Message;
    }

    /**
     * Errors are never reported through this method; it always returns null.
     */
    @Override
    public Object getError() {
        return null;
    }

}

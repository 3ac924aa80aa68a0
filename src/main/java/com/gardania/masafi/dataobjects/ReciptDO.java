/*
 * Carries one receipt's header values as public fields, with its lines kept in vecReceiptDetails.
 * Fields named for cheque, card and coupon sit side by side in one object. AMOUNT and BonusAmount
 * are doubles starting at 0.0, and RECEIPT_ID is an int starting at 0. Other amounts, such as
 * iCashAmount and PromoAmount, are strings that start empty, so callers parse them before any
 * arithmetic.
 */
package com.gardania.masafi.dataobjects;

import java.util.Vector;

/**
 * Data Object for Recipt.
 */
public class ReciptDO extends BaseDO
{
    public String RECEIPT_TYPE = "";
    public String RECEIPT_METHOD = "";
    public String RECEIPT_NUMBER = "";
    public int RECEIPT_ID = 0;
    public String CUSTOMER_NO = "";
    public String SITE_NUMBER = "";
    public String RECEIPT_DATE = "";
    public String CHECK_DATE = "";
    public double AMOUNT = 0.0;
    public String BANK = "";
    public String CHECK_NO = "";
    public String CC_NO = "";
    public String CC_EXPIRY = "";
    public String COUPON_NO = "";
    public String AppReceiptId = "";
    public String CREATEDBY = "";
    public String TripId = "";
    public String CardNumber = "";
    public String iCashAmount = "";
    public String CurrencyType = "";
    public double BonusAmount = 0.0;
    public String PromoAmount = "";
    public String OldReceiptNumber = "";
    public String NewReceiptNumber = "";

    public Vector<ReceiptDetailsDO> vecReceiptDetails = new Vector<ReceiptDetailsDO>();
}

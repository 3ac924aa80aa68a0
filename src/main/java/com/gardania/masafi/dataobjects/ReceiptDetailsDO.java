/*
 * Holds an invoice number, invoice amount and receipt id as strings.
 */
package com.gardania.masafi.dataobjects;

public class ReceiptDetailsDO extends BaseDO {

	public String INVOICE_NUMBER = "", INVOICE_AMOUNT = "", AppReceiptId = "";

}

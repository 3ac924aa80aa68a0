/*
 * Holds a set of response values as public strings with no initial values, so each stays null
 * until a caller sets it. It adds no behaviour to BaseDO.
 */
package com.gardania.masafi.dataobjects;

public class UpdateResponseCaptureDO extends BaseDO
{
	public String ResponseId	;
	public String AcqCSCRespCode;
	public String AcqAVSRespCode;
	public String AuthorizeId	;
	public String TransactionNo	;
	public String BatchNo;
	public String MerchTxnRef	;
	public String ReceiptNo	;
	public String CSCResultCode	;
	public String AVSResultCode	;
	public String AVSRequestCode;
	public String CardType;
	public String Locale;
	public String Title;
	public String OrderInfo	;
	public String Command	;
	public String Merchant	;
	public String OrderId ;
	public String Version	;
	public String Amount	;
	public String SecureHash;
	public String IPAddress	;
	public String AccResponseCode	;
	public String UserId	;
	public String Message;
	/**
	 * The only field whose name keeps the vpc_ prefix.
	 */
	public String vpc_AcqResponseCode;
	
	
}

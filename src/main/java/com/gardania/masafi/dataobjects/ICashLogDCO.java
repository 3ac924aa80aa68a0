/*
 * Holds one transaction log entry's code, type, site, amount, bonus, date and customer as strings.
 */
package com.gardania.masafi.dataobjects;

public class ICashLogDCO extends BaseDO {

	public String TrxLogId = "",TrxCode = "",TrxType = "",Site = "",TotalAmount = "",
			Bonus = "",TrxDate = "",CustomerId = "";	
	
}

/*
 * Holds one recharge option: an int id and amount, a double bonus, active, default and checked
 * flags, and its date and audit fields as strings.
 */
package com.gardania.masafi.dataobjects;

public class ICashRechargeOptionDO extends BaseDO{

	public int rechargeOptionId = 0,amount = 0;
	public String title = "";
	public double bonus = 0.0;
	public boolean isActive = false,isDefault = false,isChecked = false;
	public String startDate = "",endDate = "",createdOn = "",
			createdBy = "",modifiedOn = "",modifiedBy = "";
	
}

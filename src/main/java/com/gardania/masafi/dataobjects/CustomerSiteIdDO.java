/*
 * Pairs an old and new site id with a user id and an employee id.
 */
package com.gardania.masafi.dataobjects;

public class CustomerSiteIdDO extends BaseDO {
	public String OldSiteId, NewSiteId, USERID, EmpId;
}

/*
 * Holds a card's proof, contact, number, price class, recharge and activation details and
 * balances, all as strings that start null.
 */
package com.gardania.masafi.dataobjects;

public class LoyaltyCardDO extends BaseDO {

	public String ProofType, ProofValue, Email, PhoneNo, CardNo, CUSTPRICECLASS,
			IsRecharged, FirstRehargedOn, LastRecharedOn, Balance,
			IsActivated, ActivatedOn, TotalBalance, AvailableBalance,
			MinReqAmount, SiteNo, SITE_NAME;

}

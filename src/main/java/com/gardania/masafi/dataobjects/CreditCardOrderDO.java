/*
 * Holds an old and new number with a status code, message and order type.
 */
package com.gardania.masafi.dataobjects;

public class CreditCardOrderDO extends BaseDO {

	public String OldNumber, NewNumber, StatusCode, StatusMessage, OrderType;

}

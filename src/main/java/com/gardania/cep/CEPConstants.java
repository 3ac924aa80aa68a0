package com.gardania.cep;

/**
 * This is having constant values 
 */
class CEPConstants {
	
	/**
	 * Sent as the SOAPAction header; matches the AddCustomerLog request namespace.
	 */
	static final String SOAP_ACTION = "http://tempuri.org/AddCustomerLog";
	static final String TAG = "CEPTracking";
}

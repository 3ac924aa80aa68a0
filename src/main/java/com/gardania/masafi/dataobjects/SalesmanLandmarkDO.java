/*
 * Pairs salesman strings with a Vector of LandmarkDO. The strings start null rather than empty, so
 * callers must check them before dereferencing.
 */
package com.gardania.masafi.dataobjects;

import java.util.Vector;

/**
 * DO for showing Salesman LandmarkDO
 */
public class SalesmanLandmarkDO extends BaseDO
{
	public String SalesmanLandmarkId ;
	public String PhoneNumber;
	public String SALESMANCODE;
	public String SalesmanName;
	public Vector<LandmarkDO> vecLandmark = new Vector<LandmarkDO>();

}

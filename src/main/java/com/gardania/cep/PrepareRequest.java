/*
 * Builds the SOAP envelope text for an AddCustomerLog call. getRequest writes one Module element
 * carrying the customer id, mobile number, device id, a fixed Android device type and the channel
 * as attributes. It then adds one Parameter element per TrackDO, numbered from 1 in list order,
 * and closes the envelope. Every inserted value passes through escapeXml, so quotes and markup
 * characters cannot break out of an attribute.
 */
package com.gardania.cep;

import java.util.ArrayList;

/**
 * This class will make a request for a web service
 */
class PrepareRequest {

	private static final String SOAP_HEADER = "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>";
	private static final String SOAP_FOOTER = "</soap:Body></soap:Envelope>";

	/**
	 * Get request to post to CEP web service
	 * 
	 * @param customerid
	 * @param channel
	 * @param deviceId
	 * @param mobilenumber
	 * @param trackDOs
	 * @return the SOAP request
	 */
	public static String getRequest(final String customerid,
			final String channel, final String deviceId,
			final String mobilenumber, final ArrayList<TrackDO> trackDOs) {
		StringBuilder stringBuilder = new StringBuilder();
		// The counter is incremented before use, so the first Parameter Id is 1.
		int touchPointId = 0;
		// The customer id is written into the Email attribute, and the channel comes from the app
		// name.
		stringBuilder.append(SOAP_HEADER).append("<AddCustomerLog xmlns=\"http://tempuri.org/\" >")
				.append("<xCustomerLogs>").append("<CustomerLog>")
				.append("<Module Name=\"Log Policy\" ")
				.append(" Email=\"").append(escapeXml(customerid)).append("\"")
				.append(" MobileNo=\"").append(escapeXml(mobilenumber)).append("\"")
				.append(" UDID=\"").append(escapeXml(deviceId)).append("\"")
				.append(" DeviceType=\"").append("Android").append("\"")
				.append(" Channel=\"").append(escapeXml(channel)).append("\">");

		// An empty list yields a Module with no Parameter children, while a null list throws.
		for (TrackDO trackDO : trackDOs) {
			touchPointId++;
			prepareTrackRequest(stringBuilder, trackDO, touchPointId);
		}

		stringBuilder.append("</Module>").append("</CustomerLog>")
				.append("</xCustomerLogs>").append("</AddCustomerLog>")
				.append(SOAP_FOOTER);
		return stringBuilder.toString();
	}

	private static void prepareTrackRequest(final StringBuilder builder,
			final TrackDO trackDO, final int touchPointId) {

		// Only trackTime is sent; epochTime is not written.
		builder.append("<Parameter type=\"Log\"").append(" Id=\"").append(touchPointId).append("\">")
				.append("<Param Name=\"TrackTime\"").append(" Value=\"").append(escapeXml(trackDO.trackTime)).append("\"/>")
				.append("<Param Name=\"Screen\"").append(" Value=\"").append(escapeXml(trackDO.screenName)).append("\"/>")
				.append("<Param Name=\"TouchPointName\"").append(" Value=\"").append(escapeXml(trackDO.touchPointName)).append("\"/>");

		// An attribute pair is left out when its name or value is null or empty, but attbValue1
		// from trackTouchPoint is never empty because device details are appended to it.
		if (trackDO.attbName1 != null
				&& !trackDO.attbName1.equalsIgnoreCase("")
				&& trackDO.attbValue1 != null
				&& !trackDO.attbValue1.equalsIgnoreCase(""))
			builder.append("<Param Name=\"").append(escapeXml(trackDO.attbName1)).append("\"")
				.append(" Value=\"").append(escapeXml(trackDO.attbValue1)).append("\"/>");

		if (trackDO.attbName2 != null
				&& !trackDO.attbName2.equalsIgnoreCase("")
				&& trackDO.attbValue2 != null
				&& !trackDO.attbValue2.equalsIgnoreCase(""))
			builder.append("<Param Name=\"").append(escapeXml(trackDO.attbName2)).append("\"")
				.append(" Value=\"").append(escapeXml(trackDO.attbValue2)).append("\"/>");

		builder.append("</Parameter>");
	}

	/**
	 * Escapes a value for use inside an XML attribute; null becomes "null" as StringBuilder would append it.
	 */
	private static String escapeXml(final String value) {
		// The ampersand is replaced first so the entities added by later replacements are not
		// escaped again; for example, "a<b" becomes "a&lt;b", not "a&amp;lt;b".
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}
}

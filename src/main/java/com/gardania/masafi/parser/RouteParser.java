/*
 * Walks routes, legs and steps, decoding each step's encoded polyline and appending its points to
 * one path per route. A route with several legs still makes one path, and a route with no legs
 * makes an empty one. distance and duration are instance totals that every parse call adds to and
 * never resets.
 */
package com.gardania.masafi.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a Google Directions reply: one list of points per route, each point a map with "lat" and
 * "lng". The distance (metres) and duration (seconds) of all the legs read are summed.
 */
public class RouteParser {
	private int distance = 0;
	private int duration = 0;

	public RouteParser() {
	}

	public List<List<HashMap<String, String>>> parse(JSONObject jObject) throws JSONException {
		List<List<HashMap<String, String>>> routes = new ArrayList<List<HashMap<String, String>>>();
		JSONArray jRoutes = jObject.getJSONArray("routes");
		for (int i = 0; i < jRoutes.length(); i++) {
			JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
			List<HashMap<String, String>> path = new ArrayList<HashMap<String, String>>();
			for (int j = 0; j < jLegs.length(); j++) {
				JSONObject jLeg = jLegs.getJSONObject(j);
				// Added for every leg of every route, not just the first route.
				distance += jLeg.getJSONObject("distance").getInt("value");
				duration += jLeg.getJSONObject("duration").getInt("value");
				JSONArray jSteps = jLeg.getJSONArray("steps");
				for (int k = 0; k < jSteps.length(); k++) {
					String polyline = jSteps.getJSONObject(k).getJSONObject("polyline").getString("points");
					for (double[] point : decodePoly(polyline)) {
						HashMap<String, String> hm = new HashMap<String, String>();
						hm.put("lat", Double.toString(point[0]));
						hm.put("lng", Double.toString(point[1]));
						path.add(hm);
					}
				}
			}
			routes.add(path);
		}
		return routes;
	}

	public int getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}

	/**
	 * Decodes an encoded polyline into latitude/longitude pairs.
	 */
	private List<double[]> decodePoly(String encoded) {
		List<double[]> poly = new ArrayList<double[]>();
		int index = 0;
		int len = encoded.length();
		int lat = 0;
		int lng = 0;
		while (index < len) {
			int b;
			int shift = 0;
			int result = 0;
			do {
				// Each character less 63 carries five data bits, with 0x20 set while more
				// characters follow; 'A' (65) gives 2 and ends the value.
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			// The low bit is the sign: 2 gives +1 and 1 gives ~0, which is -1. The value is a
			// delta added to the previous point.
			lat += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

			shift = 0;
			result = 0;
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			lng += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

			// Sums are in units of 1e-5 degrees (150 becomes 0.0015) and restart at zero for each
			// step's polyline.
			poly.add(new double[] { lat / 1E5, lng / 1E5 });
		}
		return poly;
	}
}

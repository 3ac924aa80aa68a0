/*
 * Stand-in for org.achartengine.model.XYSeries of the AChartEngine library, which no package
 * registry serves. The app only passes it from CategorySeries.toXYSeries to the dataset; the
 * getters are for the stand-in's drawing (XYMultipleSeriesRenderer).
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of x, y points.
 */
public class XYSeries {

	private final List<double[]> points = new ArrayList<double[]>();

	XYSeries() {
	}

	void add(double x, double y) {
		points.add(new double[] { x, y });
	}

	public int getItemCount() {
		return points.size();
	}

	public double getX(int index) {
		return points.get(index)[0];
	}

	public double getY(int index) {
		return points.get(index)[1];
	}
}

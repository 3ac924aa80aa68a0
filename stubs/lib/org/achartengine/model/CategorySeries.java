/*
 * Stand-in for org.achartengine.model.CategorySeries of the AChartEngine library, which no
 * package registry serves. It holds only the members the app calls.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Values by category, in the order added. Only the values are kept: a bar chart shows no series
 * title, and its axes carry the renderer's text labels, not the category names.
 */
public class CategorySeries {

	private final List<Double> values = new ArrayList<Double>();

	public CategorySeries(String title) {
	}

	public void add(String category, double value) {
		values.add(value);
	}

	/**
	 * The values as points: the n-th value added (from 0) gets x = n + 1.
	 */
	public XYSeries toXYSeries() {
		XYSeries series = new XYSeries();
		for (int i = 0; i < values.size(); i++)
			series.add(i + 1, values.get(i));
		return series;
	}
}

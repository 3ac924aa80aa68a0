/*
 * Stand-in for org.achartengine.model.XYMultipleSeriesDataset of the AChartEngine library, which
 * no package registry serves. It holds only the member the app calls, and the getters the
 * stand-in's drawing (XYMultipleSeriesRenderer) reads.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {

	private final List<XYSeries> series = new ArrayList<XYSeries>();

	public void addSeries(XYSeries series) {
		this.series.add(series);
	}

	public int getSeriesCount() {
		return series.size();
	}

	public XYSeries getSeriesAt(int index) {
		return series.get(index);
	}
}

/*
 * Stand-in for org.achartengine.ChartFactory of the AChartEngine library, which no package
 * registry serves. It holds only the member the app calls.
 */
package org.achartengine;

import android.content.Context;
import android.view.View;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	private ChartFactory() {
	}

	/**
	 * A view that draws the dataset's bars. DEFAULT is the only type there is.
	 */
	public static View getBarChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, BarChart.Type type) {
		return new BarChart(context, dataset, renderer);
	}
}

/*
 * Stand-in for org.achartengine.chart.BarChart of the AChartEngine library, which no package
 * registry serves. The app names only BarChart.Type.DEFAULT; here BarChart is also the View that
 * ChartFactory.getBarChartView returns.
 */
package org.achartengine.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * A view that draws a dataset's bars as its renderer says, filling the space it is given.
 */
public class BarChart extends View {

	/** DEFAULT: the bars of several series stand side by side. */
	public enum Type {
		DEFAULT
	}

	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;

	/** Made by ChartFactory.getBarChartView. */
	public BarChart(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		renderer.drawBarChart(canvas, dataset, getWidth(), getHeight());
	}
}

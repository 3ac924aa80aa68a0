/*
 * Stand-in for org.achartengine.renderer.XYMultipleSeriesRenderer of the AChartEngine library,
 * which no package registry serves. It holds only the members the app calls, plus drawBarChart,
 * which the stand-in's BarChart view calls to draw.
 */
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;

/**
 * How a chart is drawn: colours, axis ranges (an unset one follows the data), bar width and
 * spacing, labels. Text labels replace the numeric labels of their axis. The drawn chart neither
 * zooms nor pans, so the zoom and pan settings have nothing to act on.
 */
public class XYMultipleSeriesRenderer {

	private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();
	private boolean applyBackgroundColor;
	private int backgroundColor = Color.BLACK;
	private int marginsColor = Color.TRANSPARENT;
	private int axesColor = Color.LTGRAY;
	private int gridColor = Color.argb(75, 200, 200, 200);
	private boolean showGridX;
	private int xLabelsColor = Color.LTGRAY;
	private int yLabelsColor = Color.LTGRAY;
	private Paint.Align yLabelsAlign = Paint.Align.CENTER;
	private float labelsTextSize = 10;
	private int xLabels = 5;
	private int yLabels = 5;
	private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
	private final Map<Double, String> yTextLabels = new TreeMap<Double, String>();
	private double xAxisMin = Double.NaN;
	private double xAxisMax = Double.NaN;
	private double yAxisMin = Double.NaN;
	private double yAxisMax = Double.NaN;
	private float barWidth;
	private double barSpacing;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		seriesRenderers.add(renderer);
	}

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setMarginsColor(int color) {
		marginsColor = color;
	}

	public void setAxesColor(int color) {
		axesColor = color;
	}

	public void setGridColor(int color) {
		gridColor = color;
	}

	public void setShowGridX(boolean showGrid) {
		showGridX = showGrid;
	}

	public void setXLabelsColor(int color) {
		xLabelsColor = color;
	}

	/** There is one Y scale; the scale index is not used. */
	public void setYLabelsColor(int scale, int color) {
		yLabelsColor = color;
	}

	public void setYLabelsAlign(Paint.Align align) {
		yLabelsAlign = align;
	}

	public void setLabelsTextSize(float textSize) {
		labelsTextSize = textSize;
	}

	public void setXLabels(int count) {
		xLabels = count;
	}

	public void setYLabels(int count) {
		yLabels = count;
	}

	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public void addYTextLabel(double y, String text) {
		yTextLabels.put(y, text);
	}

	public void setXAxisMin(double min) {
		xAxisMin = min;
	}

	public void setXAxisMax(double max) {
		xAxisMax = max;
	}

	public void setYAxisMin(double min) {
		yAxisMin = min;
	}

	public void setYAxisMax(double max) {
		yAxisMax = max;
	}

	/** A width in pixels; 0 (the default) sizes the bars from the bar spacing. */
	public void setBarWidth(float width) {
		barWidth = width;
	}

	/** The gap between bars, as a fraction of a bar's width. */
	public void setBarSpacing(double spacing) {
		barSpacing = spacing;
	}

	public void setZoomButtonsVisible(boolean visible) {
	}

	public void setZoomEnabled(boolean x, boolean y) {
	}

	public void setPanEnabled(boolean enabled) {
	}

	public void setPanEnabled(boolean x, boolean y) {
	}

	/**
	 * Draws the dataset as bars on a width by height canvas: the series side by side around each
	 * x, from 0 (or the Y minimum) up to the value, with the value written above when the series
	 * renderer asks for it; then the axes, their labels and the X grid.
	 */
	public void drawBarChart(Canvas canvas, XYMultipleSeriesDataset dataset, int width,
			int height) {
		double minX = xAxisMin, maxX = xAxisMax, minY = yAxisMin, maxY = yAxisMax;
		double dataMinX = Double.MAX_VALUE, dataMaxX = -Double.MAX_VALUE;
		double dataMinY = 0, dataMaxY = 0;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				dataMinX = Math.min(dataMinX, series.getX(i));
				dataMaxX = Math.max(dataMaxX, series.getX(i));
				dataMinY = Math.min(dataMinY, series.getY(i));
				dataMaxY = Math.max(dataMaxY, series.getY(i));
			}
		}
		if (dataMinX > dataMaxX) {
			dataMinX = 0;
			dataMaxX = 1;
		}
		if (Double.isNaN(minX))
			minX = dataMinX - 1;
		if (Double.isNaN(maxX))
			maxX = dataMaxX + 1;
		if (Double.isNaN(minY))
			minY = dataMinY;
		if (Double.isNaN(maxY))
			maxY = dataMaxY > minY ? dataMaxY : minY + 1;

		float left = labelsTextSize * 3;
		float top = labelsTextSize * 2;
		float right = width - labelsTextSize;
		float bottom = height - labelsTextSize * 2;
		float xScale = (float) ((right - left) / (maxX - minX));
		float yScale = (float) ((bottom - top) / (maxY - minY));
		float base = bottom - (float) ((Math.max(minY, Math.min(0, maxY)) - minY) * yScale);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawColor(marginsColor);
		if (applyBackgroundColor) {
			paint.setColor(backgroundColor);
			canvas.drawRect(left, top, right, bottom, paint);
		}

		int seriesCount = dataset.getSeriesCount();
		float bar = barWidth > 0 ? barWidth
				: (float) (xScale / (seriesCount * (1 + barSpacing)));
		for (int s = 0; s < seriesCount; s++) {
			XYSeries series = dataset.getSeriesAt(s);
			XYSeriesRenderer renderer = seriesRenderers.get(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				double x = series.getX(i);
				if (x < minX || x > maxX)
					continue;
				float centre = left + (float) ((x - minX) * xScale)
						+ (s - (seriesCount - 1) / 2f) * bar;
				double value = Math.max(minY, Math.min(maxY, series.getY(i)));
				float y = bottom - (float) ((value - minY) * yScale);
				paint.setColor(renderer.color);
				canvas.drawRect(centre - bar / 2, Math.min(y, base), centre + bar / 2,
						Math.max(y, base), paint);
				if (renderer.displayChartValues) {
					paint.setTextSize(renderer.chartValuesTextSize);
					paint.setTextAlign(renderer.chartValuesTextAlign);
					canvas.drawText(format(series.getY(i)), centre,
							Math.min(y, base) - renderer.chartValuesSpacing, paint);
				}
			}
		}

		paint.setColor(axesColor);
		canvas.drawLine(left, bottom, right, bottom, paint);
		canvas.drawLine(left, top, left, bottom, paint);

		paint.setTextSize(labelsTextSize);
		paint.setTextAlign(Paint.Align.CENTER);
		for (Map.Entry<Double, String> label : labels(xTextLabels, xLabels, minX, maxX)
				.entrySet()) {
			float x = left + (float) ((label.getKey() - minX) * xScale);
			if (showGridX) {
				paint.setColor(gridColor);
				canvas.drawLine(x, top, x, bottom, paint);
			}
			paint.setColor(xLabelsColor);
			canvas.drawText(label.getValue(), x, bottom + labelsTextSize * 1.5f, paint);
		}
		paint.setColor(yLabelsColor);
		paint.setTextAlign(yLabelsAlign);
		float labelX = yLabelsAlign == Paint.Align.RIGHT ? left - 4
				: yLabelsAlign == Paint.Align.CENTER ? left / 2 : 4;
		for (Map.Entry<Double, String> label : labels(yTextLabels, yLabels, minY, maxY)
				.entrySet()) {
			float y = bottom - (float) ((label.getKey() - minY) * yScale);
			canvas.drawText(label.getValue(), labelX, y + labelsTextSize / 3, paint);
		}
	}

	/** The text labels within min..max, or else count + 1 evenly spaced numeric labels. */
	private static Map<Double, String> labels(Map<Double, String> textLabels, int count,
			double min, double max) {
		Map<Double, String> labels = new TreeMap<Double, String>();
		for (Map.Entry<Double, String> label : textLabels.entrySet())
			if (label.getKey() >= min && label.getKey() <= max)
				labels.put(label.getKey(), label.getValue());
		if (textLabels.isEmpty() && count > 0)
			for (int i = 0; i <= count; i++) {
				double value = min + i * (max - min) / count;
				labels.put(value, format(value));
			}
		return labels;
	}

	private static String format(double value) {
		if (value == Math.rint(value))
			return String.valueOf((long) value);
		return String.valueOf(Math.round(value * 100) / 100.0);
	}
}

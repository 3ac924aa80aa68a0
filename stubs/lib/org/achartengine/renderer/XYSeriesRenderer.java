/*
 * Stand-in for org.achartengine.renderer.XYSeriesRenderer of the AChartEngine library, which no
 * package registry serves. It holds only the members the app calls.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * How one series is drawn: the bar colour, and whether and how each bar's value is written over
 * it. XYMultipleSeriesRenderer reads the fields.
 */
public class XYSeriesRenderer {

	int color = Color.BLUE;
	boolean displayChartValues;
	float chartValuesSpacing = 5;
	float chartValuesTextSize = 10;
	Paint.Align chartValuesTextAlign = Paint.Align.CENTER;

	public void setColor(int color) {
		this.color = color;
	}

	public void setDisplayChartValues(boolean display) {
		displayChartValues = display;
	}

	public void setChartValuesSpacing(float spacing) {
		chartValuesSpacing = spacing;
	}

	public void setChartValuesTextSize(float textSize) {
		chartValuesTextSize = textSize;
	}

	public void setChartValuesTextAlign(Paint.Align align) {
		chartValuesTextAlign = align;
	}
}

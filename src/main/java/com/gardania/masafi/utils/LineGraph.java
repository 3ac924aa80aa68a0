/*
 * Draws a small chart on a ViewGroup: two colored bars, a polyline through supplied points, text
 * labels under those points and a column of counting numbers at the left edge. Callers give the
 * points with setPoints, the labels with setText and the month length with setNoOfDayInMomth, then
 * invalidate. onDraw reads that shared state on every pass. All drawing coordinates except the
 * points are multiplied by px.
 */
package com.gardania.masafi.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import com.gardania.masafi.activities.R;
import com.gardania.masafi.common.AppConstants;

import java.util.ArrayList;

public class LineGraph extends ViewGroup {

	private Point[] startPoint;
	private float textSize = 17;
	private String[] strText = new String[7];
	int noOfDaysInMonth;
	int yPos = 100;
	private float px;

	public LineGraph(Context context) {
		super(context);
	}

	public LineGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LineGraph(Context context, ArrayList<Long> alValues, String title,
			ArrayList<Double> alCalValues, float px) {
		this(context);

		textSize = context.getResources().getDimension(
				R.dimen.text_size_graph_17)
				/ AppConstants.metrics.density;
		this.px = px;
		Log.e("Textsize", "" + textSize);
		// ViewGroup skips onDraw unless this flag is cleared, and only this constructor clears it.
		setWillNotDraw(false);
	}

	public void setPoints(Point[] points,Point[] datePoints) {
		this.startPoint = points;
	}
	
	public void setNoOfDayInMomth(int noOfDaysInMomth){
		this.noOfDaysInMonth = noOfDaysInMomth;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// startPoint must be set through setPoints before the first draw, since drawGraph reads
		// indices 0 through 7.
		drawGraph(canvas, this.startPoint);
		drawText(canvas, this.strText, startPoint);
	}

	private void drawText(Canvas canvas, String[] texts, Point[] xPoints) {
		yPos = 100;

		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(2);

		// Label i is placed under point i + 1, so xPoints needs texts.length + 1 entries. A label
		// whose parsed value is above noOfDaysInMonth is drawn as empty text.
		for (int i = 0; i < texts.length; i++) {
			String txt = texts[i];

			if (getMaxDateOfMonth(StringUtils.str2Int(txt))) {
				canvas.drawText(txt, xPoints[i + 1].x, 115 * px, paint);
			} else {
				canvas.drawText("", xPoints[i + 1].x, 115 * px, paint);
			}

			canvas.drawText((i + 1) + "", 5 * px, yPos * px, paint);
			// yPos is scaled by px here and again when drawn. With px 2 the numbers land at y 200,
			// 140 and 80.
			yPos = yPos - (int) (15 * px);
		}

	}

	public void drawGraph(Canvas canvas, Point[] xPoints) {
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(2);

		Paint paintBar = new Paint();
		paintBar.setColor(Color.parseColor("#67B2D9"));
		paintBar.setStrokeWidth(3.0f);

		canvas.drawRect(0, 0, 20 * px, 100 * px, paintBar);

		canvas.drawRect(0 * px, 120 * px, 320 * px, 100 * px, paintBar);

		for (int i = 0; i < 7; i++) {
			canvas.drawLine(xPoints[i].x, xPoints[i].y, xPoints[i + 1].x,
					xPoints[i + 1].y, paint);
		}

	}

	public void setText(String[] str) {
		strText = str;
	}

	public void inValidate() {
		invalidate();
	}

	private boolean getMaxDateOfMonth(int date) {
		// The test is inclusive: with 30 days, 30 passes and 31 fails.
		return date <= noOfDaysInMonth ? true : false;
	}
}

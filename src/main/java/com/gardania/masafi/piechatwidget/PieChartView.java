/*
 * Draws a pie chart that fills the largest centred circle the view's measured box can hold.
 * Callers pass a list of PieChartValue slices through setValues, which stores the list and
 * schedules a redraw. onDraw then lays the slices end to end, clockwise, from the zero-degree
 * angle. onMeasure requires both dimensions to be bounded and takes the offered size as it is, so
 * the view fills whatever space its parent allows.
 */
package com.gardania.masafi.piechatwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class PieChartView extends View {
	
	private int TOTAL_DEGREES = 360; // Total Degree of a circle.
	
	private int mBorderColor;
	private int mInnerColor;
	
	/**
	 * Subtracted from the radius in onDraw; at 0 the pie touches the shorter edge of the view.
	 */
	private final int OFFSET = 0; // Value to Make the Radius less than the Actual.
	
	private List<PieChartValue>  mValues;
	private Paint cirPaint;

	public PieChartView(Context context) {
		super(context);
		init();
	}

	public PieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		cirPaint = new Paint();
		cirPaint.setDither(true);
		cirPaint.setAntiAlias(true);
		mBorderColor = Color.YELLOW;
		mInnerColor = Color.BLUE;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both AT_MOST and EXACTLY pass through and take the full offered size, so wrap_content
		// behaves like match_parent.
		int widthMeasureMode =  MeasureSpec.getMode(widthMeasureSpec);
		int heightMeasureMode =  MeasureSpec.getMode(heightMeasureSpec);
		
		if(widthMeasureMode == MeasureSpec.UNSPECIFIED){
			throw new IllegalStateException("UNSPECIFIED Width for PieChart");
		}
		if(heightMeasureMode == MeasureSpec.UNSPECIFIED){
			throw new IllegalStateException("UNSPECIFIED Height for PieChart");
		}
		int viewWidth =  MeasureSpec.getSize(widthMeasureSpec);
		int viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		
		setMeasuredDimension(viewWidth, viewHeight);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		
		 //Centre of the circle that is the view.
		float cirX = getWidth()/2;
		// getWidth() and getHeight() are ints, so this is integer division: a width of 301 gives a
		// centre at 150.
		float cirY = getHeight()/2;
		
		// Uses the shorter half-side, so the circle stays inside a non-square view; for 400x300
		// the radius is 150.
		float radius = Math.min(cirX,cirY)-OFFSET;
		
		RectF mOvals = new RectF(cirX-radius,cirY-radius,cirX+radius,cirY+radius);
		
		float startRadius = 0;
		if(mValues == null)
			return;
		//Draw Pie Parts in different colors iterating on it.
		for (PieChartValue value : mValues) {
			cirPaint.setColor(value.mBgColor);
			// Converts a percentage to degrees: 25 gives 90 and 75 gives 270. Percentages are not
			// normalised, so totals under 100 leave a gap and totals over 100 overlap the first
			// slices.
			float sweepRadius = TOTAL_DEGREES*value.perCentage/100;
			// With useCenter set to true, each arc is closed through the centre, so it is drawn as
			// a wedge and not as a ring segment.
			canvas.drawArc(mOvals,startRadius,sweepRadius,true,cirPaint);
			startRadius +=sweepRadius;
		}
	}
	
	public void setValues(List<PieChartValue> lValues){
		// Keeps the caller's list by reference. Later changes to that list appear only on the next
		// redraw.
		mValues = lValues;
		invalidate();
	}
	
	public void setBorderColor(int borderColor){
		mBorderColor = borderColor;
	}
	
	@Override
	public void setBackgroundColor(int innerColor){
		mInnerColor = innerColor;
	}

}

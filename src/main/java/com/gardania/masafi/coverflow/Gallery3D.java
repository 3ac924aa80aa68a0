/*
 * Each child's offset from the gallery centre, in child widths and clamped to [-1, 1], sets both
 * its Y-axis turn (up to 50 degrees) and its shrink (down to 75%).
 */
package com.gardania.masafi.coverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Cover-flow gallery: the item in the centre faces the viewer, the others turn away and shrink
 * with their distance from the centre.
 */
@SuppressWarnings("deprecation")
public class Gallery3D extends Gallery {
	private static final int MAX_ROTATION = 50;
	private static final float MIN_SCALE = 0.75f;

	private final Camera camera = new Camera();
	private int fadingEdgeColor = 0;

	public Gallery3D(Context context) {
		super(context);
		// Without this flag the Gallery never calls getChildStaticTransformation.
		setStaticTransformationsEnabled(true);
	}

	public Gallery3D(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	/**
	 * Colour the fading edges are drawn in.
	 */
	public void setFadingEdgeColor(int alpha, int red, int green, int blue) {
		fadingEdgeColor = Color.argb(alpha, red, green, blue);
		invalidate();
	}

	@Override
	public int getSolidColor() {
		return fadingEdgeColor;
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int galleryCentre = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
		int childCentre = child.getLeft() + child.getWidth() / 2;
		// Example: a 200 px wide child centred 100 px right of the gallery centre gets 0.5, so it
		// turns -25 degrees and scales to 0.875; a zero-width child gets 0.
		float offset = child.getWidth() == 0 ? 0 : (float) (childCentre - galleryCentre) / child.getWidth();
		offset = Math.max(-1f, Math.min(1f, offset));

		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateY(-offset * MAX_ROTATION);
		camera.getMatrix(matrix);
		camera.restore();
		float scale = 1f - (1f - MIN_SCALE) * Math.abs(offset);
		matrix.postScale(scale, scale);
		// These translations put the pivot at the child's centre, so it turns and shrinks in
		// place.
		matrix.preTranslate(-child.getWidth() / 2f, -child.getHeight() / 2f);
		matrix.postTranslate(child.getWidth() / 2f, child.getHeight() / 2f);
		return true;
	}
}

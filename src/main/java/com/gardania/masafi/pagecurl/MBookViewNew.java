package com.gardania.masafi.pagecurl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Page-turn view lying over the two pages of a CurlLayout. The front page shows first. next()
 * turns to the back page and pre() back to the front: the page being left is switched off at
 * once and its picture, taken by init(), is drawn peeling away over the page that comes up.
 */
public class MBookViewNew extends View {
	private static final long DURATION = 600;

	/** 0 no turn yet, 1 turning to the back page, 2 turning to the front page. */
	public int isNext = 0;

	private int width;
	private int height;
	private LinearLayout frontPage;
	private LinearLayout backPage;
	private Bitmap frontBitmap;
	private Bitmap backBitmap;
	private Bitmap turningBitmap;
	private long turnStart;
	private final Paint shadowPaint = new Paint();

	public MBookViewNew(Context context, int width, int height) {
		super(context);
		this.width = width;
		this.height = height;
	}

	public void setView(LinearLayout front, LinearLayout back) {
		frontPage = front;
		backPage = back;
		frontPage.setVisibility(View.VISIBLE);
		backPage.setVisibility(View.INVISIBLE);
	}

	/**
	 * Takes the pictures of both pages as they are laid out now.
	 */
	public void init() {
		frontBitmap = capture(frontPage, frontBitmap);
		backBitmap = capture(backPage, backBitmap);
	}

	public void next() {
		turn(frontPage, backPage);
	}

	public void pre() {
		turn(backPage, frontPage);
	}

	private void turn(LinearLayout leaving, LinearLayout coming) {
		if (leaving.getVisibility() != View.VISIBLE) {
			return;
		}
		init();
		isNext = leaving == frontPage ? 1 : 2;
		turningBitmap = leaving == frontPage ? frontBitmap : backBitmap;
		turnStart = SystemClock.uptimeMillis();
		coming.setVisibility(View.VISIBLE);
		leaving.setVisibility(View.INVISIBLE);
		invalidate();
	}

	private Bitmap capture(View page, Bitmap reuse) {
		if (page == null || page.getWidth() == 0 || page.getHeight() == 0) {
			return reuse;
		}
		Bitmap bitmap = reuse;
		if (bitmap == null || bitmap.getWidth() != page.getWidth() || bitmap.getHeight() != page.getHeight()) {
			bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
		}
		bitmap.eraseColor(0);
		page.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (turningBitmap == null) {
			return;
		}
		float progress = (float) (SystemClock.uptimeMillis() - turnStart) / DURATION;
		if (progress >= 1f) {
			turningBitmap = null;
			return;
		}
		int w = turningBitmap.getWidth();
		int h = turningBitmap.getHeight();
		// The edge of the turning page: it moves right to left when turning to the back page and
		// left to right when turning back.
		int edge = isNext == 2 ? (int) (w * progress) : (int) (w * (1f - progress));
		int shadow = Math.max(1, w / 20);
		canvas.save();
		if (isNext == 2) {
			canvas.clipRect(edge, 0, w, h);
		} else {
			canvas.clipRect(0, 0, edge, h);
		}
		canvas.drawBitmap(turningBitmap, 0, 0, null);
		canvas.restore();
		// A shadow on the uncovered side of the edge.
		int to = isNext == 2 ? edge - shadow : edge + shadow;
		shadowPaint.setShader(new LinearGradient(edge, 0, to, 0, 0x66000000, 0x00000000, Shader.TileMode.CLAMP));
		canvas.drawRect(Math.min(edge, to), 0, Math.max(edge, to), h, shadowPaint);
		invalidate();
	}
}

/*
 * Stand-in for com.fortysevendeg.swipelistview.SwipeListView of the 47deg android-swipelistview
 * library, which no package registry serves. It holds only the members the app calls.
 */
package com.fortysevendeg.swipelistview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows open with a sideways swipe, revealing a back view under a front view. It
 * reads no XML attributes and carries out only the reveal action.
 * <p>
 * Row layout: the row's root holds the back view as child 0 and the front view as child 1
 * (overlapping, e.g. in a FrameLayout or RelativeLayout); a row with fewer children moves whole.
 * <p>
 * A drag on an enabled list that goes further than the touch slop, more sideways than up or
 * down, and in a direction the swipe mode allows (0 none, 1 both, 2 right, 3 left; the
 * listener's onChangeSwipeMode may give a row its own, -1 keeps the list's) takes the row:
 * onStartOpen (onStartClose for an opened row, which can only be pushed back), then onMove while
 * the front follows the finger. Released past half the row's width, the front slides all the way
 * out and onOpened follows (or, for an opened row, back in and onClosed follows); otherwise it
 * slides back where it was. closeAnimate slides an opened front back and then calls onClosed. A
 * tap that reaches the list calls onClickFrontView, or onClickBackView on an opened row.
 */
public class SwipeListView extends ListView {

	private static final int SWIPE_MODE_NONE = 0;
	private static final int SWIPE_MODE_RIGHT = 2;
	private static final int SWIPE_MODE_LEFT = 3;

	private int swipeMode = 1;
	private int swipeActionLeft;
	private int swipeActionRight;
	private long animationTime;
	private BaseSwipeListViewListener listener;
	private final int touchSlop;
	/** The opened rows by position; the value is true when opened to the right. */
	private final SparseBooleanArray opened = new SparseBooleanArray();
	private float downX, downY;
	private int downPosition = INVALID_POSITION;
	private View front;
	private boolean swiping;
	private boolean swipingRight;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		animationTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
	}

	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	public void setSwipeActionLeft(int swipeActionLeft) {
		this.swipeActionLeft = swipeActionLeft;
	}

	public void setSwipeActionRight(int swipeActionRight) {
		this.swipeActionRight = swipeActionRight;
	}

	public void setAnimationTime(long animationTime) {
		this.animationTime = animationTime;
	}

	public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
		this.listener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		opened.clear();
		if (adapter != null)
			adapter.registerDataSetObserver(new DataSetObserver() {

				@Override
				public void onChanged() {
					if (listener != null)
						listener.onListChanged();
				}
			});
	}

	/**
	 * Slides the front of an opened row back, then calls onClosed. A row scrolled out of sight is
	 * closed at once.
	 */
	public void closeAnimate(final int position) {
		if (opened.indexOfKey(position) < 0)
			return;
		final boolean fromRight = opened.get(position);
		View row = getChildAt(position - getFirstVisiblePosition());
		Runnable closed = new Runnable() {

			@Override
			public void run() {
				opened.delete(position);
				if (listener != null)
					listener.onClosed(position, fromRight);
			}
		};
		if (row == null)
			closed.run();
		else
			slide(frontOf(row), 0, closed);
	}

	public void closeOpenedItems() {
		for (int i = opened.size() - 1; i >= 0; i--)
			closeAnimate(opened.keyAt(i));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
			down(ev);
		else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !swiping && startSwipe(ev))
			return true;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			down(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (swiping || startSwipe(ev)) {
				move(ev.getX() - downX);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (swiping) {
				release(ev.getX() - downX);
				return true;
			}
			if (listener != null && front != null
					&& Math.hypot(ev.getX() - downX, ev.getY() - downY) <= touchSlop) {
				if (opened.indexOfKey(downPosition) >= 0)
					listener.onClickBackView(downPosition);
				else
					listener.onClickFrontView(downPosition);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (swiping) {
				release(0);
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private static View frontOf(View row) {
		if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1)
			return ((ViewGroup) row).getChildAt(1);
		return row;
	}

	private void down(MotionEvent ev) {
		swiping = false;
		front = null;
		downX = ev.getX();
		downY = ev.getY();
		downPosition = pointToPosition((int) downX, (int) downY);
		if (isEnabled() && downPosition != INVALID_POSITION)
			front = frontOf(getChildAt(downPosition - getFirstVisiblePosition()));
	}

	private boolean startSwipe(MotionEvent ev) {
		float dx = ev.getX() - downX;
		if (front == null || Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(ev.getY() - downY))
			return false;
		boolean right = dx > 0;
		boolean isOpened = opened.indexOfKey(downPosition) >= 0;
		if (isOpened) {
			if (right == opened.get(downPosition))
				return false;
		} else {
			int mode = listener == null ? -1 : listener.onChangeSwipeMode(downPosition);
			if (mode == -1)
				mode = swipeMode;
			if (mode == SWIPE_MODE_NONE || (mode == SWIPE_MODE_RIGHT && !right)
					|| (mode == SWIPE_MODE_LEFT && right))
				return false;
		}
		swiping = true;
		swipingRight = right;
		if (getParent() != null)
			getParent().requestDisallowInterceptTouchEvent(true);
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
		if (listener != null) {
			if (isOpened)
				listener.onStartClose(downPosition, right);
			else
				listener.onStartOpen(downPosition, right ? swipeActionRight : swipeActionLeft,
						right);
		}
		return true;
	}

	/** The drag kept to the side the swipe started to, and to at most the row's width. */
	private float clamp(float dx) {
		float width = front.getWidth();
		return swipingRight ? Math.min(Math.max(0, dx), width) : Math.max(Math.min(0, dx), -width);
	}

	private void move(float dx) {
		float x = clamp(dx);
		if (opened.indexOfKey(downPosition) >= 0)
			x += swipingRight ? -front.getWidth() : front.getWidth();
		front.setTranslationX(x);
		if (listener != null)
			listener.onMove(downPosition, x);
	}

	private void release(float dx) {
		swiping = false;
		final int position = downPosition;
		final boolean right = swipingRight;
		float width = front.getWidth();
		boolean swap = Math.abs(clamp(dx)) > width / 2;
		if (opened.indexOfKey(position) >= 0) {
			if (swap)
				slide(front, 0, new Runnable() {

					@Override
					public void run() {
						opened.delete(position);
						if (listener != null)
							listener.onClosed(position, !right);
					}
				});
			else
				slide(front, right ? -width : width, null);
		} else if (swap) {
			slide(front, right ? width : -width, new Runnable() {

				@Override
				public void run() {
					opened.put(position, right);
					if (listener != null)
						listener.onOpened(position, right);
				}
			});
		} else {
			slide(front, 0, null);
		}
	}

	private void slide(View view, float toX, final Runnable end) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, toX);
		animator.setDuration(animationTime);
		if (end != null)
			animator.addListener(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationEnd(Animator animation) {
					end.run();
				}
			});
		animator.start();
	}
}

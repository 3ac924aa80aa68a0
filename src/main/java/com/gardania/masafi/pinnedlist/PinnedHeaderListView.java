/*
 * After the rows are drawn, dispatchDraw gets from the adapter the header of the section of the
 * first visible row and draws it over the top, pushed up by the next header row. That header is
 * not a child view, so it is measured and laid out by hand on each draw.
 */
package com.gardania.masafi.pinnedlist;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView for a SectionedBaseAdapter that keeps the header of the topmost section drawn at its
 * top; the next header pushes it up as it arrives.
 */
public class PinnedHeaderListView extends ListView {
	private SectionedBaseAdapter sectionedAdapter;
	private View pinnedHeader;
	private int pinnedSection = -1;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Other adapters turn pinning off, and the cached header is dropped so an old adapter's
		// view is not reused.
		sectionedAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
		pinnedHeader = null;
		pinnedSection = -1;
		super.setAdapter(adapter);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (sectionedAdapter == null || getChildCount() == 0) {
			return;
		}
		// Maps to the adapter position; while a list header view is first, nothing is pinned.
		int firstPosition = getFirstVisiblePosition() - getHeaderViewsCount();
		if (firstPosition < 0 || firstPosition >= sectionedAdapter.getCount()) {
			return;
		}
		int section = sectionedAdapter.getSectionForPosition(firstPosition);
		if (section < 0) {
			return;
		}
		if (pinnedHeader == null || section != pinnedSection) {
			// The old header is passed as convertView so the adapter can rebind it when the
			// section changes.
			pinnedHeader = sectionedAdapter.getSectionHeaderView(section, pinnedHeader, this);
			pinnedSection = section;
		}
		int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		pinnedHeader.measure(widthSpec, heightSpec);
		pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());

		// The header of the next section pushes the pinned one up.
		int offset = 0;
		for (int i = 1; i < getChildCount(); i++) {
			if (firstPosition + i < sectionedAdapter.getCount() && sectionedAdapter.isSectionHeader(firstPosition + i)) {
				int top = getChildAt(i).getTop();
				if (top < pinnedHeader.getMeasuredHeight()) {
					// For example, a 40 px header with the next header row at top 25 gives offset
					// -15.
					offset = top - pinnedHeader.getMeasuredHeight();
				}
				break;
			}
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), offset);
		pinnedHeader.draw(canvas);
		canvas.restore();
	}
}

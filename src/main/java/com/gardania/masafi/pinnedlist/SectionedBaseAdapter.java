/*
 * Flattens sections into list positions: each section takes its row count plus one, header first.
 * The final overrides map a list position to a section and row by scanning sections from the
 * start, so each lookup costs one pass over the sections. They then call the per-section methods a
 * subclass supplies. Headers and rows get separate view types so the list recycles them apart.
 */
package com.gardania.masafi.pinnedlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter over sections of rows. The list sees each section as its header followed by its rows,
 * so list position 0 is the header of section 0.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {
	private static final int ITEM_VIEW_TYPE = 0;
	private static final int HEADER_VIEW_TYPE = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public final int getCount() {
		int count = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			// The +1 is the section's header; sections of 2 and 3 rows give 7 positions.
			count += getCountForSection(section) + 1;
		}
		return count;
	}

	@Override
	public final Object getItem(int position) {
		int section = getSectionForPosition(position);
		int positionInSection = getPositionInSectionForPosition(position);
		// A header position has no item, so it gives null here and -1 as its id below.
		return positionInSection < 0 ? null : getItem(section, positionInSection);
	}

	@Override
	public final long getItemId(int position) {
		int section = getSectionForPosition(position);
		int positionInSection = getPositionInSectionForPosition(position);
		return positionInSection < 0 ? -1 : getItemId(section, positionInSection);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		int positionInSection = getPositionInSectionForPosition(position);
		if (positionInSection < 0) {
			return getSectionHeaderView(section, convertView, parent);
		}
		return getItemView(section, positionInSection, convertView, parent);
	}

	@Override
	public final int getItemViewType(int position) {
		return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
	}

	@Override
	public final int getViewTypeCount() {
		// Must stay above the largest value getItemViewType returns, here 1.
		return 2;
	}

	/**
	 * Headers cannot be tapped.
	 */
	@Override
	public boolean isEnabled(int position) {
		return !isSectionHeader(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		// False makes the list ask isEnabled for each position.
		return false;
	}

	public final boolean isSectionHeader(int position) {
		return getPositionInSectionForPosition(position) < 0;
	}

	/**
	 * The section that holds the list position (its header or one of its rows).
	 */
	public final int getSectionForPosition(int position) {
		int start = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			int size = getCountForSection(section) + 1;
			if (position < start + size) {
				return section;
			}
			start += size;
		}
		// Positions past the last section give -1.
		return -1;
	}

	/**
	 * The row index inside its section of the list position, or -1 for a section header.
	 */
	public final int getPositionInSectionForPosition(int position) {
		int start = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			int size = getCountForSection(section) + 1;
			if (position < start + size) {
				// With sections of 2 and 3 rows, position 4 falls in section 1 (start 3, size 4),
				// giving 4-3-1 = 0; position 3 gives -1, its header.
				return position - start - 1;
			}
			start += size;
		}
		return -1;
	}
}

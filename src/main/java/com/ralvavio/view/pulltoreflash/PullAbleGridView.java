/*
 * Adds a full-width header row to a GridView by wrapping its adapter. HeaderAdapter puts one slot
 * per column ahead of the real items. Slot 0 is the header cell, the other slots are spacers, and
 * every later position is shifted back by the column count before it reaches the wrapped adapter.
 * The spacers take their height from the header cell, so the whole first row is as tall as the
 * header.
 */
package com.ralvavio.view.pulltoreflash;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Grid for a PullToRefreshLayout that can carry a header scrolling with it (setHeaderView before
 * setAdapter). The header takes the first row: its cell is measured to the grid's full width and
 * the other cells of that row are empty spacers of its height; header cells are not clickable.
 */
public class PullAbleGridView extends GridView {

	private View headerView;

	public PullAbleGridView(Context context) {
		super(context);
	}

	public PullAbleGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHeaderView(View header) {
		headerView = header;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Without a header, or with a null adapter, the adapter is passed through unwrapped; a
		// header set later takes effect only on the next setAdapter.
		super.setAdapter(headerView == null || adapter == null ? adapter : new HeaderAdapter(adapter));
	}

	private int columns() {
		// Never below 1, so the slot arithmetic always leaves room for the header slot.
		return Math.max(1, getNumColumns());
	}

	/** Holds the header and measures itself to the grid's full width. */
	private class HeaderCell extends FrameLayout {
		HeaderCell(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Uses the grid's measured width minus its padding instead of the single-column width
			// the grid offers.
			int width = PullAbleGridView.this.getMeasuredWidth() - PullAbleGridView.this.getPaddingLeft()
					- PullAbleGridView.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/** Empty, invisible cell as tall as the header. */
	private class SpacerCell extends View {
		private final View header;

		SpacerCell(Context context, View header) {
			super(context);
			this.header = header;
			// Invisible, so touches in the header row reach the header.
			setVisibility(INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Keeps the width the grid offers and copies the measured height of the header cell.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
		}
	}

	private class HeaderAdapter implements ListAdapter {
		private final ListAdapter adapter;
		private final HeaderCell headerCell;

		HeaderAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			headerCell = new HeaderCell(getContext());
			// A view can have only one parent, so the header is detached from any earlier parent
			// before it is added to the new cell.
			if (headerView.getParent() instanceof ViewGroup) {
				((ViewGroup) headerView.getParent()).removeView(headerView);
			}
			headerCell.addView(headerView);
		}

		@Override
		public int getCount() {
			// For example, 3 columns and 10 items give 13 slots: 0 is the header, 1 and 2 are
			// spacers, and 3 to 12 are items 0 to 9.
			return columns() + adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			// Header slots have no item; later positions map to the position minus the column
			// count.
			return position < columns() ? null : adapter.getItem(position - columns());
		}

		@Override
		public long getItemId(int position) {
			return position < columns() ? -1 : adapter.getItemId(position - columns());
		}

		@Override
		public int getItemViewType(int position) {
			if (position < columns()) {
				// The header cell is kept out of view recycling. The spacers get an extra type
				// numbered just after the wrapped adapter's own types, which is why the type count
				// is one higher.
				return position == 0 ? IGNORE_ITEM_VIEW_TYPE : adapter.getViewTypeCount();
			}
			return adapter.getItemViewType(position - columns());
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount() + 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position == 0) {
				return headerCell;
			}
			if (position < columns()) {
				// A recycled spacer is reused as it is; any new spacer measures against the header
				// cell.
				return convertView instanceof SpacerCell ? convertView : new SpacerCell(getContext(), headerCell);
			}
			return adapter.getView(position - columns(), convertView, parent);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public boolean isEmpty() {
			// Always false, since the column count is at least 1.
			return getCount() == 0;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// False because the header slots are disabled, which makes the grid ask isEnabled for
			// each position.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position >= columns() && adapter.isEnabled(position - columns());
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers go to the wrapped adapter, so its data changes refresh the grid.
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}
	}
}

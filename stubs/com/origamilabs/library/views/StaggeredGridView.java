/*
 * Stand-in for the origamilabs StaggeredGridView library (com.origamilabs.library.views), which is
 * not served: a small working staggered grid. It lays the adapter's views into columns (each new
 * view goes to the shortest column), rebuilds on every data change, scrolls vertically and tells
 * its load-more listener when it is scrolled to its end.
 */
package com.origamilabs.library.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class StaggeredGridView extends ScrollView {

	/** Told when the grid is scrolled to its last row. */
	public interface OnLoadmoreListener {
		void onLoadmore();
	}

	private final LinearLayout columnsLayout;
	private final List<LinearLayout> columns = new ArrayList<LinearLayout>();
	private final List<View> itemViews = new ArrayList<View>();
	private ListAdapter adapter;
	private OnLoadmoreListener loadmoreListener;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	public StaggeredGridView(Context context) {
		this(context, null);
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		columnsLayout = new LinearLayout(context);
		columnsLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(columnsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setColumnCount(2);
	}

	public void setColumnCount(int count) {
		columnsLayout.removeAllViews();
		columns.clear();
		for (int i = 0; i < Math.max(1, count); i++) {
			LinearLayout column = new LinearLayout(getContext());
			column.setOrientation(LinearLayout.VERTICAL);
			columnsLayout.addView(column, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
			columns.add(column);
		}
		populate();
	}

	public int getColumnCount() {
		return columns.size();
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		populate();
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setOnLoadmoreListener(OnLoadmoreListener listener) {
		loadmoreListener = listener;
	}

	/** The number of items the grid shows. */
	public int getCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	/** The view shown for the item at position, or null. */
	public View getItemView(int position) {
		return position >= 0 && position < itemViews.size() ? itemViews.get(position) : null;
	}

	private void populate() {
		List<View> old = new ArrayList<View>(itemViews);
		itemViews.clear();
		int[] heights = new int[columns.size()];
		for (LinearLayout column : columns) {
			column.removeAllViews();
		}
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			int shortest = 0;
			for (int c = 1; c < heights.length; c++) {
				if (heights[c] < heights[shortest]) {
					shortest = c;
				}
			}
			LinearLayout column = columns.get(shortest);
			View v = adapter.getView(i, i < old.size() ? old.get(i) : null, column);
			if (v.getParent() instanceof ViewGroup) {
				((ViewGroup) v.getParent()).removeView(v);
			}
			column.addView(v, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			itemViews.add(v);
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			// Columns are chosen by layout-param or minimum heights, unlike the library, which
			// places items by their measured heights.
			heights[shortest] += lp != null && lp.height > 0 ? lp.height : Math.max(1, v.getMinimumHeight());
		}
	}

	/** True when the last row is in view. */
	public boolean isAtEnd() {
		View child = getChildAt(0);
		return child == null || getScrollY() + getHeight() >= child.getHeight();
	}

	/** True when the first row is in view. */
	public boolean isAtStart() {
		return getScrollY() <= 0;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (t > oldt && isAtEnd() && loadmoreListener != null) {
			loadmoreListener.onLoadmore();
		}
	}

	/** Hides the loading footer below the last row; this grid shows none, so there is nothing to hide. */
	public void hideFooterView() {
	}
}

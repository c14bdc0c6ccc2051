package cn.ixvito.common.notgarble.r.widget.synsc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontal strip of tabs, the adapter's views, numColumns of them across the screen. Tapping
 * a tab selects it (its view is marked selected) and tells the listener its position.
 */
public class NScrollView extends HorizontalScrollView {

	/** Told the position of the tab tapped. */
	public interface OnSelectLintener {
		void select(int pos);
	}

	private final LinearLayout container;
	private int numColumns = 1;
	private int selected;
	private BaseAdapter adapter;
	private OnSelectLintener listener;

	public NScrollView(Context context) {
		this(context, null);
	}

	public NScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setNumColumns(int numColumns) {
		// At least one column, which also keeps the division in populate from being by zero.
		this.numColumns = Math.max(1, numColumns);
		populate();
	}

	public void setOnSelectLintener(OnSelectLintener listener) {
		this.listener = listener;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		populate();
	}

	/** The selected tab's position. */
	public int getSelected() {
		return selected;
	}

	private void populate() {
		// Every tab is made again. Changes in the adapter's data show only after setAdapter or
		// setNumColumns.
		container.removeAllViews();
		if (adapter == null) {
			return;
		}
		// Tabs share the screen width, not this view's: 1080 px over 4 columns gives 270 px each.
		int width = getResources().getDisplayMetrics().widthPixels / numColumns;
		for (int i = 0; i < adapter.getCount(); i++) {
			final int pos = i;
			// No view is reused, because convertView is always null here.
			View tab = adapter.getView(i, null, container);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tab is marked before the listener is told, so getSelected already
					// returns pos inside the listener.
					change(pos);
					if (listener != null) {
						listener.select(pos);
					}
				}
			});
			container.addView(tab, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// Keeps the earlier selection across a rebuild. If it is out of range, no tab is marked.
		change(selected);
	}

	/** Marks the tab at pos selected (the others not) and scrolls it into view. */
	public void change(int pos) {
		// Stored even when no tab sits at pos.
		selected = pos;
		for (int i = 0; i < container.getChildCount(); i++) {
			container.getChildAt(i).setSelected(i == pos);
		}
		View tab = container.getChildAt(pos);
		if (tab != null) {
			// Brings the tab's left edge to the left of the strip.
			smoothScrollTo(tab.getLeft(), 0);
		}
	}
}

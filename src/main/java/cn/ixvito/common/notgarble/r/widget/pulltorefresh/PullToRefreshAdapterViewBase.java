/*
 * Supplies the pull-readiness checks for AbsListView subclasses and forwards adapter and click
 * setup to the wrapped view, so a subclass only has to create that view.
 */
package cn.ixvito.common.notgarble.r.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * PullToRefreshBase over a list-like view: hands the adapter and item clicks to it and pulls from
 * its first and last items.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshAdapterViewBase(Context context, Mode mode) {
		super(context, mode);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	@Override
	protected boolean isReadyForPullStart() {
		T view = getRefreshableView();
		// An absent or empty adapter, or no laid-out children, counts as ready, so an empty list
		// can still be pulled from either end.
		if (view.getAdapter() == null || view.getAdapter().isEmpty() || view.getChildCount() == 0) {
			return true;
		}
		if (view.getFirstVisiblePosition() > 0) {
			return false;
		}
		// With position 0 as the first visible item, a pull starts only when the first child's top
		// is not above the top padding. With padding 10, a top of 10 is ready and a top of 4 is
		// not.
		View first = view.getChildAt(0);
		return first.getTop() >= view.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		T view = getRefreshableView();
		if (view.getAdapter() == null || view.getAdapter().isEmpty() || view.getChildCount() == 0) {
			return true;
		}
		int last = view.getCount() - 1;
		if (view.getLastVisiblePosition() < last) {
			return false;
		}
		// The last child must end within the bottom padding: with height 800 and padding 20, its
		// bottom must be at most 780.
		View lastChild = view.getChildAt(view.getChildCount() - 1);
		return lastChild.getBottom() <= view.getHeight() - view.getPaddingBottom();
	}
}

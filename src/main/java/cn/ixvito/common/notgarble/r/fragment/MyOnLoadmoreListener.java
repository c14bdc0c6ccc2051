package cn.ixvito.common.notgarble.r.fragment;

import cn.ixvito.common.notgarble.r.widget.pulltorefresh.PullToRefreshBase;
import cn.ixvito.common.notgarble.r.widget.pulltorefresh.PullToRefreshStaggeredGridView;

/** A load-more listener of the show grids whose callback takes the pulled view (not known here: null). */
public abstract class MyOnLoadmoreListener implements PullToRefreshStaggeredGridView.OnLoadmoreListener {

	@Override
	public void onLoadmore() {
		// The grid's callback gives no view, so subclasses always get null here.
		onLoadmore(null);
	}

	@SuppressWarnings("rawtypes")
	public abstract void onLoadmore(PullToRefreshBase refreshView);
}

package cn.ixvito.common.notgarble.r.fragment;

import cn.ixvito.common.notgarble.r.widget.pulltorefresh.PullToRefreshBase;

import com.origamilabs.library.views.StaggeredGridView;

/** A pull listener of the show grids that only cares about the pull down; a pull up does nothing. */
public abstract class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<StaggeredGridView> {

	/**
	 * Empty on purpose of the contract: subclasses supply only onPullDownToRefresh.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
	}
}

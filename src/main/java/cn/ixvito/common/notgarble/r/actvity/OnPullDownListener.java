package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView;

/**
 * Pull listener of the RefreshListView screens written with onMore: onRefresh reloads the first
 * page, onMore (the list reached its end) loads the next.
 */
public interface OnPullDownListener extends RefreshListView.OnRefreshListener {

	void onMore();

	@Override
	default void onLoadMoring() {
		onMore();
	}
}

package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.widget.pulllistview.OnRefreshListener;

/** A RefreshListView listener in pull-down / more form: onRefresh reloads, onMore loads the next page. */
public interface OnPullDownListener extends OnRefreshListener {

	void onMore();

	/**
	 * The list's onLoad is forwarded, so implementers write only onRefresh and onMore.
	 */
	@Override
	default void onLoad() {
		onMore();
	}
}

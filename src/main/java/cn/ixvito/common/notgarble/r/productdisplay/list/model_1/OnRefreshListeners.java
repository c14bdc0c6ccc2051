package cn.ixvito.common.notgarble.r.productdisplay.list.model_1;

import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView;

/**
 * The refresh listener form rich list mode 1 hands its RefreshListView: pull (onRefresh) and the
 * end of the list (onLoadMore).
 */
public interface OnRefreshListeners extends RefreshListView.OnRefreshListener {
}

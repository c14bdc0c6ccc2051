package cn.ixvito.common.notgarble.r.actvity;

import android.widget.ListView;

import cn.ixvito.common.notgarble.r.widget.PullToRefreshListView;
import cn.ixvito.common.notgarble.r.widget.pulltorefresh.PullToRefreshBase;

/**
 * Pull listener of the consult screens. Pulling the history down at its top loads the older page
 * (the next offset after the rows held) without the loading dialog. On MessageActvity2, pulling up
 * at the bottom reloads the newest page in place of what is held.
 */
class RefreshListener implements PullToRefreshListView.OnRefreshListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private final MessageActvity activity;
	private final MessageActvity2 activity2;

	/**
	 * Exactly one of the two screens is set; callbacks meant for the other screen return at once.
	 */
	RefreshListener(MessageActvity activity) {
		this.activity = activity;
		this.activity2 = null;
	}

	RefreshListener(MessageActvity2 activity) {
		this.activity = null;
		this.activity2 = activity;
	}

	/** MessageActvity: the header was pulled. */
	@Override
	public void onRefresh() {
		if (activity == null) {
			return;
		}
		activity.isShowLoad = false;
		// isLoadingMore false makes the answer count as a refresh of the list.
		activity.isLoadingMore = false;
		activity.request();
	}

	/** MessageActvity2: pulled down from the top, load the older page. */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (activity2 == null) {
			return;
		}
		// These flags tell the answer handler which pull made the request.
		activity2.isDownRefresh = true;
		activity2.isUpRefresh = false;
		activity2.isShowLoad = false;
		activity2.isLoadingMore = false;
		activity2.request();
	}

	/** MessageActvity2: pulled up from the bottom, reload the newest page. */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (activity2 == null) {
			return;
		}
		activity2.isUpRefresh = true;
		activity2.isDownRefresh = false;
		activity2.isShowLoad = false;
		activity2.isLoadingMore = true;
		// Offset 0 with isLoadingMore true: the newest page replaces the held rows.
		activity2.requestData(0, activity2.limit);
	}
}

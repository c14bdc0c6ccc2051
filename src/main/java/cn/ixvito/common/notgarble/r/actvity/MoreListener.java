package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.widget.PullToRefreshListView;

/**
 * "More" listener of MessageActvity: tapping the footer reloads the newest page from offset 0 in
 * place of what is held, without the loading dialog, and scrolls to the bottom when it arrives.
 */
class MoreListener implements PullToRefreshListView.OnMoreListener {

	private final MessageActvity activity;

	MoreListener(MessageActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onMore() {
		// No loading dialog; isLoadingMore tells the answer to replace the held rows and scroll to
		// the bottom.
		activity.isShowLoad = false;
		activity.isLoadingMore = true;
		try {
			activity.clearCollectionData();
		} catch (NullPointerException e) {
			// No page has arrived yet, so there is nothing to clear.
		}
		// Always offset 0, so this returns the newest page, not the next one.
		activity.requestData(0, activity.limit);
	}
}

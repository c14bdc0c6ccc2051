package cn.ixvito.common.notgarble.r.showmessage.mode1;

import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView;

/**
 * Pull and load-more of info list mode 1: a pull loads the first page again in place of the rows
 * held, the end of the list the next page.
 */
public class Message1RefreshListener implements RefreshListView.OnRefreshListener {

	private final Message_1_Activity activity;

	public Message1RefreshListener(Message_1_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// Marks the answer as a refresh, so it replaces the rows instead of being added.
		activity.isFresh = true;
		activity.isShowLoad = false;
		activity.adapter = null;
		activity.start = 0;
		activity.request();
	}

	@Override
	public void onLoadMore() {
		// start is left as is, so the next page follows the rows held.
		activity.isShowLoad = false;
		activity.request();
	}
}

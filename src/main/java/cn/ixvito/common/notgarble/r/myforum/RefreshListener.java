package cn.ixvito.common.notgarble.r.myforum;

import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView;

/** Pull-down reloads a my-forum page from its start; the end of the list loads the next page. */
class RefreshListener implements RefreshListView.OnRefreshListener {
	private final MyForumFragment fragment;

	RefreshListener(MyForumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.isShowLoad = false;
		fragment.isMore = false;
		// Dropping both adapters and resetting start makes the first page replace the rows held.
		// Load-more keeps them, so rows are added.
		fragment.adapter = null;
		fragment.myForumReplyToMeAdapter = null;
		fragment.start = 0;
		fragment.request();
	}

	@Override
	public void onLoadMore() {
		fragment.isShowLoad = false;
		fragment.isMore = true;
		fragment.request();
	}
}

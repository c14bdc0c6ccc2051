package cn.ixvito.common.notgarble.r.videogroup;

import cn.ixvito.common.notgarble.r.widget.pulllistview.OnRefreshListener;

/**
 * Pull and load-more of the video list: a pull loads the first page again, the end of the list the
 * next one.
 */
public class VideoListActivityRefreshListener implements OnRefreshListener {

	private final VideoListActivity activity;

	public VideoListActivityRefreshListener(VideoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// A pull starts over from start 0 with no adapter; load-more below keeps both.
		activity.start = 0;
		activity.mAdapter = null;
		activity.isShowLoading = false;
		activity.request();
	}

	@Override
	public void onLoadMore() {
		// Both paths clear isShowLoading before request().
		activity.isShowLoading = false;
		activity.request();
	}
}

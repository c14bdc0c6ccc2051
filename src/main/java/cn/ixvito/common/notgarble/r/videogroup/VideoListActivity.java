/*
 * Shows a paged, pull-to-refresh list of videos for the module named in the home icon extra, and
 * opens VideoDetailActivity for a tapped item. request derives the next offset from how many items
 * the adapter already holds, requestData posts it with type 1, and onSuccess parses the reply into
 * setData. setData appends the page and decides whether more can be loaded. The offset in start is
 * state shared between request and setData.
 */
package cn.ixvito.common.notgarble.r.videogroup;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ixvito.common.notgarble.r.adapter.VideoListAdapter;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.video.VideoDetailActivity;
import cn.ixvito.common.notgarble.r.widget.pulllistview.OnRefreshListener;
import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.VideoBean;
import cn.ixvito.common.notgarble.unr.bean.VideoListResult;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import java.util.List;

import net.tsz.afinal.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoListActivity extends BaseHttpTitleActivity implements AdapterView.OnItemClickListener  {
	final static String TAG = VideoListActivity.class.getSimpleName();
	private HomeIcon mOutHomeIcon;
	private RefreshListView mListView;
	/**
	 * Page size; a page returning fewer items than this turns off loading more.
	 */
	protected int limit = 5;
	VideoListAdapter mAdapter;
	private OnRefreshListener mOnRefreshListener = new VideoListActivityRefreshListener(this);	
	
	@Override
	protected int getContentView() {
		mOutHomeIcon = (HomeIcon)getIntent().getSerializableExtra("homeIcon");
		return R.layout.rapport_video_list_activity;
	}

	@Override
	protected String getTitleString() {
		return mOutHomeIcon.title;
	}

	@Override
	protected void initView(View view) {
		mListView = (RefreshListView) findViewById(R.id.refresh_list_view);
		mListView.setMoreEnable(true);
		mListView.setRefreshEnable(true);
	}

	@Override
	protected void setListener(View view) {
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(mOnRefreshListener);	
	}

	@Override
	protected boolean isReturn() {
		return false;
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void reLoad() {
		// A user-triggered reload shows the loading dialog before posting again.
		isShowLoading = true;
		request();
	}

	@Override
	protected void request() {
		if(mAdapter != null) {
			// The offset equals the items already loaded, so after two full pages of 5, start
			// becomes 10. Before the first page the inherited start value is used as is.
			start = mAdapter.getCount();
		}
		requestData(start, limit);
	}
	
	@Override
	protected void onSuccess(String result, int requestCode) {
		parsonJson(result);
	}

	private void parsonJson(String result) {
		try {
			VideoListResult mResult = GsonUtils.getBean(result, VideoListResult.class);
			if(mResult != null) {
				setData(mResult.videos);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}	
	}

	private void requestData(int start, int limit) {
		try {
			JSONObject params = new JSONObject();
			params.put("moduleUUID", mOutHomeIcon.param);
			params.put("type", 1);
			params.put("start", start);
			params.put("limit", limit);
			postDialog(2131166008, params, isShowLoading);
		}catch (JSONException e) {
			e.printStackTrace();
		}	
	}
	
	private void setData(List<VideoBean> mData) {
		// Only for the first page may validate end the call, in which case no adapter is created
		// or updated; later pages skip this check.
		if(start == 0) {
			if(validate(mData)) {
				return;
			}
		}
		setListAdapter(mData);
	}
	
	private void setListAdapter(List<VideoBean> mData) {
		// The refresh indicator is stopped first so it ends even when the page is empty.
		mListView.onRefreshFinish();
		if(mAdapter == null) {
			mAdapter = new VideoListAdapter(mData, this);
			mListView.setAdapter(mAdapter);
		}else {
			mAdapter.addToListBack(mData);
		}
		// With limit 5, a page of 5 keeps "more" enabled because another page may exist, while a
		// page of 3 or a null list disables it.
		if(mData != null && mData.size() >= limit) {
			mListView.setMoreEnable(true);
		}else {
			mListView.setMoreEnable(false);
		}
	}

	@Override
	public void onFailure(int requestCode, String errMessage) {
		super.onFailure(requestCode, errMessage);
		// Without stopping the refresh here, the list would keep showing its refreshing state
		// after a failed request.
		mListView.onRefreshFinish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Logger.d(TAG, "position=" + position);
		startActivity(position);
	}

	private void startActivity(int position) {
		if(mAdapter != null) {
			// List positions include header rows, so the header count is subtracted to get the
			// adapter index.
			VideoBean bean = mAdapter.getItem(position - mListView.getHeaderViewsCount());
			if(bean != null) {
				Intent intent = new Intent(this, VideoDetailActivity.class);
				intent.putExtra(VideoDetailActivity.EXTRA_VIDEOBEAN, bean);
				// Passing the title together with the bean makes the detail screen show the bean
				// directly instead of requesting data.
				intent.putExtra(VideoDetailActivity.EXTRA_TITLE, mOutHomeIcon.title);
				startActivity(intent);
			}
		}
	}
}

/*
 * Loads shared car shows page by page into a pull-to-refresh staggered grid. request fetches the
 * first page. Pulling down fetches from 0 again and replaces the adapter; load more asks for the
 * next page, starting at the adapter's item count. The flag argument goes into every request and
 * picks the empty-list text. onSuccess parses the reply, and setData either builds a new adapter
 * or appends to it, turning load more off after a short page.
 */
package cn.ixvito.common.notgarble.r.fragment;

import cn.ixvito.common.notgarble.r.R;

import android.app.Activity;
import android.view.View;

import cn.ixvito.common.notgarble.r.actvity.MyCarShowActivity;
import cn.ixvito.common.notgarble.r.adapter.ShowFragmentAdapter;
import cn.ixvito.common.notgarble.r.base.BaseHttpFragment;
import cn.ixvito.common.notgarble.r.widget.pulltorefresh.PullToRefreshBase;
import cn.ixvito.common.notgarble.r.widget.pulltorefresh.PullToRefreshBase.Mode;
import cn.ixvito.common.notgarble.r.widget.pulltorefresh.PullToRefreshStaggeredGridView;
import cn.ixvito.common.notgarble.unr.bean.MyCarShow;
import cn.ixvito.common.notgarble.unr.bean.MyCarShowResult;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享列表
 * 
 */
public class MyCarShowFragment extends BaseHttpFragment {
	
	private PullToRefreshStaggeredGridView pullToRefreshGrid;
	boolean isShowLoad = true;  //是否需要展示进度条
	boolean isLoad = true; // 是否加载更多
	/**
	 * String resource id of the endpoint, passed straight to post.
	 */
	private int url = R.string.myCarShowUrl;
	ShowFragmentAdapter adapter;
	/**
	 * Page size. A page with fewer items marks the end of the list.
	 */
	private int limit = 15;
	boolean isPull = false;

	/**
	 * start is the offset of the first item wanted; 0 means the first page.
	 */
	final void requestData(int start){
		try {
			JSONObject obj = new JSONObject();
			obj.put("flag", flag);
			obj.put("limit", limit);
			obj.put("start", start);
			post(url, obj, isShowLoad);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private MyCarShowActivity activity;
	private String flag ;
	
	private void setData(MyCarShowResult result) {
		pullToRefreshGrid.onRefreshComplete();
		// For example, with limit 15 a page of 9 (or a null list) clears isLoad, so later
		// load-more gestures only end the refresh.
		if (result.showTime == null || result.showTime.size() < limit) {
			isLoad = false; //没有下一页关闭上拉加载
		}
		
		// After a pull refresh the old adapter is dropped, so the new page replaces the list
		// instead of being added to it.
		if (isPull) {
			adapter = null;
		}
		
		if (adapter == null) {
			// Only the first or a refreshed page goes through validate. Appended pages skip it.
			validate(result.showTime);
			adapter = new ShowFragmentAdapter(result.showTime,getActivity(),"friend");
			pullToRefreshGrid.setAdapter(adapter);
		}else {
			adapter.addToListBack(result.showTime);
		}
		adapter.notifyDataSetChanged();
		
	}
	
	/**
	 * 添加看车数量
	 * @param myCarShow
	 */
	public void addSeeCount(MyCarShow myCarShow){
		// Can be called before the first page has arrived, when there is no adapter yet.
		if (adapter!=null) {
			adapter.addSeeCount(myCarShow);
		}
	}
	
	@Override
	protected int getCreateView() {
		return R.layout.layout_fragment_show;
	}

	@Override
	protected void initView(View rootView) {
		pullToRefreshGrid=(PullToRefreshStaggeredGridView)rootView.
				findViewById(R.id.fragmen_show_pullListView);
		pullToRefreshGrid.setMode(Mode.PULL_FROM_START);
		
		pullToRefreshGrid.setOnRefreshListener(new MyOnRefreshListener() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {  //下拉刷新
				isPull = true;
				isShowLoad = false;
				// A refresh turns paging back on, even if an earlier short page turned it off.
				isLoad = true;
				requestData(0);
			}
		});
		
		pullToRefreshGrid.setOnLoadmoreListener(new MyOnLoadmoreListener() {
			@Override
			public void onLoadmore(PullToRefreshBase refreshView) {
				isPull = false;
				isShowLoad = true;
				if (adapter != null && isLoad) {
					// The offset equals the items shown; 30 items ask for start 30.
					requestData(adapter.getCount());
				}else {
					pullToRefreshGrid.onRefreshComplete();
				}
			}

		});
		
		flag = getArguments().getString("flag");
		String string = getString(R.string.no_show_friend);
		if ("1".equals(flag)) {
			string = getString(R.string.no_show_local);
		}else if("2".equals(flag)) {
			string = getString(R.string.no_show_around);
		}
		setTipMsg(string);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MyCarShowActivity.
		this.activity = (MyCarShowActivity) activity;
	}
	
	@Override
	protected void onSuccess(String t, int strMsg) {
		pullToRefreshGrid.onRefreshComplete();
		try {
			MyCarShowResult result = GsonUtils.getBean(t, MyCarShowResult.class);
			// Results that are not a success only stop the indicator. Parse errors are printed.
			if (result.isSuccess()) {
				setData(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void reLoad() {
		
	}

	@Override
	protected void request() {
		requestData(0);
	}

	public void update(MyCarShow mCarShow) {
		// The first page must have arrived, because adapter is only created in setData.
		adapter.updateData(mCarShow);
	}
}

/*
 * Shows a pull-to-refresh list of RichData items for one category, taken either from a list passed
 * in the arguments or fetched page by page over HTTP. getCreateView reads the category, home icon
 * and optional list from the arguments, and initView wires the refresh and load-more gestures.
 * When no list was passed, request posts paging parameters, and onSuccess parses the reply and
 * hands the items to setrequestData. The gesture callbacks set the shared flags isShowLoading and
 * isMore before each reload, and those flags decide the loading indicator, the offset and whether
 * to replace or append.
 */
package cn.ixvito.common.notgarble.r.productdisplay.list.model_1;

import cn.ixvito.common.notgarble.r.R;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import cn.ixvito.common.notgarble.r.base.BaseHttpFragment;
import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.ProductDisplayResult;
import cn.ixvito.common.notgarble.unr.bean.RichCategory;
import cn.ixvito.common.notgarble.unr.bean.RichData;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ProductDisplayFragment01 extends BaseHttpFragment {

	/**
	 * Paging offset sent as "start"; request recomputes it before every post.
	 */
	int start = 0;
	
	private HomeIcon outHomeIcon;
	/**
	 * Starts true so only the first load shows the indicator; pull gestures clear it.
	 */
	boolean isShowLoading = true;
	boolean isMore = false;
	
	private RefreshListView listView;
	FragmentAdapter adapter;

	private RichCategory mOutRichCategory;
	/**
	 * When non-null, request skips the network and only ends the refresh animation.
	 */
	List<RichData> mOutRichDatas;

	public static final String EXTRA_DATA = "extra_data";
	public static final String EXTRA_CATEGORY = "extra_category";
	public static final String EXTRA_HOME_ICON = "extra_home_icon";

	/** The system re-creates a saved page with this; getCreateView reads the HomeIcon back from the arguments. */
	public ProductDisplayFragment01() {
	}

	@SuppressLint("ValidFragment")
	public ProductDisplayFragment01(HomeIcon outHomeIcon) {
		this.outHomeIcon = outHomeIcon;
	}
	
	@Override
	protected int getCreateView() {
		Bundle bundle = getArguments();
		// request reads mOutRichCategory.uuid and outHomeIcon fields, so a fragment that fetches
		// needs both keys set.
		mOutRichCategory = (RichCategory) bundle.getSerializable(EXTRA_CATEGORY);
		outHomeIcon = (HomeIcon) bundle.getSerializable(EXTRA_HOME_ICON);
		mOutRichDatas = (List<RichData>) bundle.getSerializable(EXTRA_DATA);
		return R.layout.product_display_fragment;
	}

	@Override
	protected void initView(View parentView) {
		listView = (RefreshListView) parentView.findViewById(R.id.listview);
		listView.setRefreshEnable(true);
		listView.setOnRefreshListener(new OnRefreshListeners() {

			@Override
			public void onRefresh() {
				isShowLoading = false;
				isMore = false;
				refinalNew();
			}

			@Override
			public void onLoadMore() {
				isShowLoading = false;
				isMore = true;
				refinalNew();
			}
		});
		listView.setMoreEnable(true);

		// The adapter check keeps an existing adapter when the view is rebuilt.
		if (mOutRichDatas != null && mOutRichDatas.size() > 0
				&& adapter == null) {
			setData(mOutRichDatas);
		}
	}

	@Override
	protected void onSuccess(String result, int requestCode) {
		try {
			ProductDisplayResult productDisplayResult = GsonUtils
					.getBean(result, ProductDisplayResult.class);
			setrequestData(productDisplayResult.richDatas);	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setData(List<RichData> list) {
		adapter = new FragmentAdapter(mOutRichDatas, getActivity());
		listView.setAdapter(adapter);
		// A full page (at least limit items) suggests more exist, so load-more stays on.
		if (list != null && list.size() >= limit) {
			listView.setMoreEnable(true);
		} else {
			listView.setMoreEnable(false);
		}
		listView.onRefreshFinish();
	}
	
	private void setrequestData(List<RichData> list) {
		if (!isMore) {
			validate(list);
		}
		// First load or refresh replaces the adapter, load-more appends, and an empty or null page
		// leaves the list unchanged.
		if (list != null && list.size() > 0 && (adapter == null || !isMore)) {
			adapter = new FragmentAdapter(list, getActivity());
			listView.setAdapter(adapter);
		} else if (list != null && list.size() > 0 && adapter != null) {
			adapter.addToListBack(list);
		}

		// Only the new page's size counts: with limit 10, a page of 7 turns load-more off.
		if (list != null && list.size() >= limit) {
			listView.setMoreEnable(true);
		} else {
			listView.setMoreEnable(false);
		}
		listView.onRefreshFinish();
	}

	@Override
	protected void onFailure(int statusCode, String error_msg) {
		super.onFailure(statusCode, error_msg);
		// Ends the spinner so the user can pull again after an error.
		listView.onRefreshFinish();
	}

	@Override
	protected void reLoad() {
		request();
	}

	@Override
	protected void request() {
		if (mOutRichDatas == null) {
			if (null != adapter && isMore) {
				// Offset is twice the adapter's count: 5 rows give start 10.
				start = adapter.getCount() * 2;
			} else {
				start = 0;
			}
			JSONObject params = new JSONObject();
			try {
				params.put("start", start);
				params.put("limit", limit);
				params.put("moduleUUID", outHomeIcon.param);
				params.put("layoutCode", outHomeIcon.layout);
				params.put("categoryUUID", mOutRichCategory.uuid);

				// The third argument shows the loading indicator only on the first load.
				post(2131165990, params, isShowLoading);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else if (listView != null) {
			listView.onRefreshFinish();
		}
	}
}

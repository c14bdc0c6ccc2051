/*
 * Shows a paged list of message items in a fragment, with a scrolling image banner as the list
 * header. initView reads the result, categoryBean and homeIcon arguments and wires item clicks and
 * the load-more trigger. request works out the next start offset from the adapter's count, and
 * requestData posts it. onSuccess parses the JSON reply into a MessageResult. setData builds the
 * adapter for the first page or appends later pages, and turns load-more off when a page comes
 * back short.
 */
package cn.ixvito.common.notgarble.r.showmessage.mode2;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;

import cn.ixvito.common.notgarble.r.detail.mode1.Detail_1_Activity;
import cn.ixvito.common.notgarble.r.base.BaseHttpFragment;
import cn.ixvito.common.notgarble.r.widget.PullToRefreshListView;
import cn.ixvito.common.notgarble.r.widget.PullToRefreshListView.OnMoreListener;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.MessageCategory;
import cn.ixvito.common.notgarble.unr.bean.MessageModuleData;
import cn.ixvito.common.notgarble.unr.bean.MessageResult;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import java.util.List;

import net.tsz.afinal.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class Message_2_Fragment extends BaseHttpFragment {

	PullToRefreshListView listview;
	Message_2_Adapter adapter;
	/**
	 * Passed to post as the show-loading argument; reLoad sets it back to true.
	 */
	boolean isShowLoading = true; // 是否显示进度条
	HomeIcon homeIcon;
	private MessageResult result;
	private AdvertisingView2D advertisingView2D;
	private MessageCategory category;
	private LinearLayout ll_havenodata;

	/**
	 * 加载的项目
	 */
	private void requestData(int start, int limit) {
		// The body carries moduleUUID and layout from homeIcon, categoryUUID only when a category
		// was supplied, and the start/limit paging window. A JSONException is printed and nothing
		// is posted.
		JSONObject params = new JSONObject();
		try {
			params.put("moduleUUID", homeIcon.param);
			params.put("layout", homeIcon.layout);
			if (category != null) {
				params.put("categoryUUID", category.uuid);
			}
			params.put("start", start);
			params.put("limit", limit);
			post(2131165932, params, isShowLoading);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setData(MessageResult result) {
		advertisingView2D.setImageUrls(result.showCaseUrls);
		advertisingView2D.setDotLocation(2);
		advertisingView2D.startScroll();
		// The banner becomes a header only on the first page (adapter still null) and only when
		// there are showcase URLs. Later pages just reload its images.
		if (adapter == null && result.showCaseUrls != null && result.showCaseUrls.size() > 0) {
			listview.addHeaderView(advertisingView2D);
		}
		// validate runs only on the first page, switching to the no-data layout when it is empty.
		// Later pages are appended with addToListBack.
		if (adapter == null) {
			validate(result.moduleData);
			adapter = new Message_2_Adapter(result.moduleData, getActivity());
			listview.setAdapter(adapter);
		} else {
			adapter.addToListBack(result.moduleData);
		}
		// A page shorter than limit means there is nothing more to fetch, e.g. 7 items with limit
		// 10, so load-more is disabled.
		if (result.moduleData == null || result.moduleData.size() < limit) {
			listview.setMoreEnable(false);
		}
	}

	@Override
	protected int getCreateView() {
		return 2130903243;
	}

	@Override
	protected void initView(View contentView) {
		listview = (PullToRefreshListView) contentView.findViewById(2131100833);
		ll_havenodata = (LinearLayout) contentView.findViewById(2131100834);
		advertisingView2D = new AdvertisingView2D(getActivity());
		advertisingView2D.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(2131296273)));
		advertisingView2D.hideTextView();
		// homeIcon, read below from the same bundle, is dereferenced by requestData and by the
		// click handler.
		result = (MessageResult) getArguments().getSerializable("result");
		Logger.d("janedoe", "content--------->" + result.moduleData.get(0).content);
		category = (MessageCategory) getArguments().getSerializable("categoryBean");
		homeIcon = (HomeIcon) getArguments().getSerializable("homeIcon");
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (adapter == null) {
					return;
				}
				// The item is read through the list rather than the adapter so that positions
				// count the banner header. A null item, which the header yields, is ignored.
				MessageModuleData moduleData = (MessageModuleData) parent.getItemAtPosition(position);
				if (moduleData == null) {
					return;
				}
				Intent intent = new Intent(getActivity(), Detail_1_Activity.class);
				intent.putExtra("uuid", moduleData.uuid);
				intent.putExtra("title", moduleData.title);
				intent.putExtra("isCollect", moduleData.isCollected);
				intent.putExtra("homeIcon", homeIcon);
				startActivity(intent);
			}
		});
		listview.setOnMoreListener(new OnMoreListener() {
			@Override
			public void onMoreClick() {
				request();
			}
		});
	}

	@Override
	protected void onSuccess(String responseInfo, int taskId) {
		try {
			MessageResult result = GsonUtils.getBean(responseInfo, MessageResult.class);
			setData(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void reLoad() {
		isShowLoading = true;
		request();
	}

	@Override
	protected void request() {
		// The offset is the number of rows already held, so with 20 loaded and limit 10 the next
		// call asks for start=20.
		requestData(adapter != null ? adapter.getCount() : 0, limit);
	}

	@Override
	protected boolean validate(Object obj) {
		// A null value fails the instanceof test and reaches the second branch. Both null and an
		// empty list show the no-data layout and return true. Anything else returns false and
		// leaves the views alone.
		if (obj instanceof List) {
			List<?> list = (List<?>) obj;
			if (list == null || list.size() == 0) {
				listview.setVisibility(View.GONE);
				ll_havenodata.setVisibility(View.VISIBLE);
				return true;
			}
		} else if (obj == null) {
			listview.setVisibility(View.GONE);
			ll_havenodata.setVisibility(View.VISIBLE);
			return true;
		}
		return false;
	}

}

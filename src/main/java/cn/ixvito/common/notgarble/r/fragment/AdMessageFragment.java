/*
 * Shows the user's messages in a pull-to-refresh list that pages through the server list. request
 * sends the current adapter size as "start", so each load-more asks for the rows after those
 * already shown. A pull refresh drops the adapter and resets start to 0, so the next response
 * builds a fresh list. setData either creates the adapter or appends to it, and turns load-more
 * off once a page comes back short.
 */
package cn.ixvito.common.notgarble.r.fragment;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.ixvito.common.notgarble.r.actvity.AdMessageDetailActivity;
import cn.ixvito.common.notgarble.r.adapter.AdMessageCenterAdapter;
import cn.ixvito.common.notgarble.r.base.BaseHttpFragment;
import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView;
import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView.OnRefreshListener;
import cn.ixvito.common.notgarble.unr.bean.MessageData;
import cn.ixvito.common.notgarble.unr.bean.MessagePush;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdMessageFragment extends BaseHttpFragment{

	RefreshListView listView;
	AdMessageCenterAdapter adapter;
	int start;
	/**
	 * Passed to post; a pull refresh clears it and reLoad sets it again.
	 */
	boolean isShowLoad = true;
	boolean isMore = false;
	/**
	 * Set only by a pull refresh, so setData can turn load-more back on if the new first page is
	 * full.
	 */
	boolean isFresh = false;

	private void setData(List<MessagePush> messagePush) {
		if (!isMore) {
			setTipMsg(getString(R.string.tip_no_add_record));
			validate(messagePush);
		}
		if(adapter == null){
			adapter = new AdMessageCenterAdapter(messagePush, getActivity());
			listView.setAdapter(adapter);
		}else{
			adapter.addToListBack(messagePush);
		}
		// A page shorter than limit is the last one, so with a limit of 10 a page of 7 turns
		// load-more off.
		if (messagePush == null || messagePush.size() < limit) {
			listView.setMoreEnable(false);
		}
		// A full page after a refresh re-enables load-more that an earlier short page may have
		// disabled.
		if (isFresh && messagePush!=null && messagePush.size()>= limit) {
			listView.setMoreEnable(true);
		}
		listView.onRefreshFinish();
		isFresh = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// a message read on its detail loses its dot as the list shows again
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected int getCreateView() {
		return R.layout.activity_my_message_layout;
	}

	@Override
	public void initView(View view) {
		listView = (RefreshListView) view.findViewById(R.id.ll_rl_message);
		listView.setRefreshEnable(true);
		listView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				isShowLoad = false;
				isFresh = true;
				start = 0;
				adapter = null;
				request();
			}
			@Override
			public void onLoadMore() {
				request();
			}
		});
		listView.setMoreEnable(true);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (adapter == null) {
					return;
				}
				Intent it = new Intent(getActivity(), AdMessageDetailActivity.class);
				// Row 0 of the list is not a message, so row n maps to adapter item n - 1.
				it.putExtra("messagePush", adapter.getList().get(position-1));
				it.putExtra("msg_position", position);
				startActivity(it);
			}
		});
	}

	@Override
	protected void onSuccess(String result, int requestCode) {
		try {
			MessageData bean = GsonUtils.getBean(result, MessageData.class);
			if (bean.isSuccess()) {
				setData(bean.messagePush);
			} else {
				// Unsuccessful or unparsable responses still end the refresh, so the list does not
				// stay in its refreshing state.
				listView.onRefreshFinish();
				isFresh = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			listView.onRefreshFinish();
			isFresh = false;
		} 
	}


	@Override
	protected void reLoad() {
		isShowLoad = true;
		request();
	}

	@Override
	protected void request() {
		if(adapter != null){
			start = adapter.getCount();
		}
		try {
			JSONObject object = new JSONObject();
			object.put("start", start);
			object.put("limit", limit);
			post(R.string.urls_msgList, object, isShowLoad);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}

/*
 * Shows the user's messages in a paged RefreshListView and opens a screen for a tapped message.
 * request posts start and limit. onSuccess parses a MessageData, and setData builds a new adapter
 * on the first load or a pull refresh, otherwise it appends, then sets load more by page size. A
 * pull refresh sets isFresh and calls requestAgain, which swaps in a new FinalHttp and requests
 * again from 0. A tapped message with a redUrl opens the browser screen. Without one, its type
 * picks the screen.
 */
package cn.ixvito.common.notgarble.r.fragment;

import cn.ixvito.common.notgarble.r.R;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.ixvito.common.notgarble.r.adapter.AdMessageCenterAdapter;
import cn.ixvito.common.notgarble.r.base.BaseHttpFragment;
import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView;
import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView.OnRefreshListener;
import cn.ixvito.common.notgarble.r.actvity.MessageActvity2;
import cn.ixvito.common.notgarble.r.actvity.NewMessageCenterActivity;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.unr.bean.MessageData;
import cn.ixvito.common.notgarble.unr.bean.MessagePush;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的信息
 * 
 */
public class MyMessageFragment extends BaseHttpFragment {

	RefreshListView listView;
	int start;
	AdMessageCenterAdapter adapter;
	/**
	 * isFresh is set by a pull refresh and cleared on every reply path. That way a failed refresh
	 * does not make later pages replace the list.
	 */
	boolean isShowLoad = true, isMore = false, isFresh = false;

	private void setData(List<MessagePush> message) {
		// When isMore is false, the empty-list tip is set and validate checks the list.
		if (!isMore) {
			setTipMsg(getString(R.string.no_data_message));
			validate(message);
		}
		// A refresh always builds a new adapter, which drops the old items.
		if (adapter == null || isFresh) {
			adapter = new AdMessageCenterAdapter(message, getActivity());
			listView.setAdapter(adapter);
		} else {
			adapter.addToListBack(message);
		}
		// A null or short page turns load more off; with limit 20, a page of 7 ends paging.
		if (message == null || message.size() < limit) {
			listView.setMoreEnable(false);
		}
		// A full page after a refresh turns load more back on, in case an earlier short page
		// turned it off.
		if (isFresh&&message!=null&&message.size()>=limit){
			listView.setMoreEnable(true);
		}
		listView.onRefreshFinish();
		isFresh = false;
	}

	@Override
	protected int getCreateView() {
		return R.layout.layout_fragment_my_message;
	}

	@Override
	protected void initView(View rootView) {
		listView = (RefreshListView) rootView.findViewById(R.id.listView);
		listView.setRefreshEnable(true);
		listView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				isFresh = true;
				isMore = false;
				requestAgain();
			}
		});
		listView.setMoreEnable(true);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List position p maps to adapter item p - 1.
				MessagePush msg = (MessagePush) adapter.getItem(position - 1);
				if (msg != null) {
					Activity activity = getActivity();
					if (TextUtils.isEmpty(msg.redUrl)) {
						// With no redUrl, types 8, 5, 6 and 2 each open a screen. Any other type
						// does nothing.
						if (msg.type == 8) {
							activity.startActivity(new Intent(activity,
									ServiceApplication.getInstance().modelBiz.getCenterClass()));
						} else if (msg.type == 5) {
							activity.startActivity(new Intent().setClassName(activity,
									getString(R.string.class_modulecenterbbs)));
						} else if (msg.type == 6) {
							Intent it = new Intent(
									activity,
									NewMessageCenterActivity.class);
							it.putExtra("type", NewMessageCenterActivity.AD_FRAGMENT);
							startActivity(it);
						} else if (msg.type == 2) {
							activity.startActivity(new Intent(activity,
									MessageActvity2.class));
						}
					} else {
						// The browser screen gets the message name, URL, id, type as text and
						// source.
						BrowseModel browse = new BrowseModel(msg.name,
								msg.redUrl, msg.id);
						browse.setType(msg.type + "");
						browse.setSource_object(msg.redSource);
						activity.startActivity(new Intent(activity,
								MyBrowserActivity.class).putExtra(
								BrowserBaseActivity.KEY, browse));
					}
				}
			}
		});
	}

	@Override
	protected void onSuccess(String t, int strMsg) {
		try {
			MessageData result = GsonUtils.getBean(t, MessageData.class);
			if (result.isSuccess()) {
				setData(result.messagePush);
			} else {
				// Failed and unparsable replies still end the refresh animation and clear isFresh.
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
		// A reload shows the progress indicator again.
		isShowLoad = true;
		request();
	}

	@Override
	public void request() {
		// The offset is the current item count, so 20 loaded items give start 20. Before the first
		// page, start keeps its old value, which is 0 at first.
		// A pull refresh starts again from 0.
		if (isFresh) {
			start = 0;
		} else if (adapter != null) {
			start = adapter.getCount();
		}
		try {
			JSONObject jsnobject = new JSONObject();
			jsnobject.put("start", start);
			jsnobject.put("limit", limit);
			post(R.string.messageUrl, jsnobject, isShowLoad);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void requestAgain() {
		// Replaces the inherited finalHttp with a new instance. isFresh is already set, so request
		// sends start 0.
		finalHttp = new FinalHttp();
		request();
	}

}

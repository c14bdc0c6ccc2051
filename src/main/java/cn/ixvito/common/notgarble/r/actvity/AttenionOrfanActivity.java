/*
 * Shows a paged, pull-to-refresh list of friends, with the flag extra choosing followed users
 * ("follow") or fans. Pages are requested with start set to the number of rows already loaded, and
 * a full page of ten or more turns on load-more. Following or unfollowing goes through
 * addOrRemoveAttention, whose reply arrives with stype 1. Changes are broadcast under ACTION. When
 * a profile opened from here returns, the matching row's follow state is updated.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.ixvito.common.notgarble.r.adapter.FriendAttentionOrFanAdapter;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView;
import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView.IOnRefreshListener;
import cn.ixvito.common.notgarble.unr.bean.Friend;
import cn.ixvito.common.notgarble.unr.bean.FriendResult;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 粉丝 和 关注界面
 */

public class AttenionOrfanActivity extends BaseHttpTitleActivity {

	public static final String FLAG = "flag";

	/**
	 * Broadcast action sent whenever a follow state changes here, with the flag "follow" and the
	 * new isFollow value.
	 */
	public static final String ACTION = "please add times";

	RefreshListView listView;

	FriendAttentionOrFanAdapter adapter;

	private String flag;

	private Friend friend;

	@Override
	protected int getContentView() {
		flag = getIntent().getExtras().getString(AttenionOrfanActivity.FLAG);
		return R.layout.more_refreshlist;
	}

	@Override
	protected void request() {

		if (adapter != null) {
			// Continues after the rows already shown; pull-to-refresh clears the adapter first, so
			// a refresh starts at zero.
			start = adapter.getCount();
		}
		try {
			JSONObject requestParams = new JSONObject();
			requestParams.put("limit", limit);
			requestParams.put("start", start);
			requestParams.put("flag", flag);
			post(R.string.friendAll, requestParams, isShowLoading);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initView(View view) {

		listView = (RefreshListView) view.findViewById(R.id.listView);
		listView.setMoreEnable(true);
		listView.setOnRefreshListener(new IOnRefreshListener() {

			@Override
			public void onRefresh() {
				start = 0;
				adapter = null;
				isShowLoading = false;
				request();
			}

			@Override
			public void onLoadMore() {
				isShowLoading = false;
				request();
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
				if (adapter == null) {
					return;
				}
				// The list has a header at position 0 and a footer after the items, so with 10
				// items position 11 is the footer and loads more, and position 3 maps to item 2.
				if (positon == adapter.getCount() + 1) {
					listView.setMoreEnable(true);
					request();
					return;
				} else if (positon == 0) {
					return;
				}
				Friend friend = adapter.getItem(positon - 1);
				Intent intent = null;
				intent = new Intent(AttenionOrfanActivity.this, PersonalHomepageActivity.class);
				intent.putExtra(PersonalHomepageActivity.UUID, friend.uuid);
				startActivityForResult(intent, 10000);
			}
		});
	}

	@Override
	protected void reLoad() {
		request();
	}

	@Override
	protected boolean isReturn() {
		return false;
	}

	@Override
	protected void onSuccess(String t, int stype) {
		if (stype == 1) {

			// Follow replies count as successful if the response text contains "200"; the adapter
			// then updates the friend saved by addOrRemoveAttention.
			if (t.contains("200")) {

				adapter.refresh(friend);

				Intent intent = new Intent(ACTION);
				intent.putExtra("flag", "follow");
				intent.putExtra("friend", friend.isFollow);
				sendBroadcast(intent);
			}
		} else {
			try {
				FriendResult friendResult = GsonUtils.getBean(t, FriendResult.class);

				if (friendResult.isSuccess()) {
					setData(friendResult.friendList);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The first page creates the adapter and later pages are appended; a page under ten entries is
	 * taken as the last and turns off load-more.
	 */
	private void setData(List<Friend> list) {
		validate(list);
		if (adapter == null) {
			adapter = new FriendAttentionOrFanAdapter(list, this, flag);
			listView.setAdapter(adapter);
		} else {
			adapter.addToListBack(list);
		}
		if (list != null && list.size() >= 10) {
			listView.setMoreEnable(true);
		} else {
			listView.setMoreEnable(false);
		}
		listView.onRefreshFinish();
	}

	public void addOrRemoveAttention(Friend friend) {
		Log.e("flag1", friend.isFollow + "");
		try {
			// Keeps the friend so the stype 1 reply in onSuccess knows which row to refresh.
			this.friend = friend;
			JSONObject requestParams = new JSONObject();
			requestParams.put("uuid", friend.createBy);
			requestParams.put("flag", friend.isFollow);
			postDialog(R.string.addFriend, requestParams, 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getTitleString() {
		String str = null;
		if ("follow".equals(flag)) {
			str = getString(R.string.follow);
		} else {
			str = getString(R.string.fans);
		}
		return str;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results from the profile screen (10000) with data are handled; rows are matched on
		// createBy, and a broadcast is sent only when the follow state really changed.
		if (requestCode == 10000 && data != null) {
			String uuid = data.getStringExtra("uuid");
			int isFollow = data.getIntExtra("isFollow", 0);
			List<Friend> list = adapter.getList();

			for (Friend friend : list) {
				if (uuid.equals(friend.createBy)) {

					if (friend.isFollow != isFollow) {

						friend.isFollow = isFollow;
						// 发送广播
						Intent intent = new Intent(ACTION);
						intent.putExtra("flag", "follow");
						intent.putExtra("friend", friend.isFollow);
						sendBroadcast(intent);

					}
				}
			}
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}

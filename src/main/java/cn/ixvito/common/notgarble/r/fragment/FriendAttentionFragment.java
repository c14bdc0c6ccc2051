/*
 * Shows the users the current user follows. It starts from the FriendResult passed as the "bean"
 * argument and pages further through the server with requestData (request code 0).
 * addOrRemoveAttention sends a follow or unfollow for one friend (request code 1), and on a
 * response containing "200" the adapter refreshes that friend. updateList applies a follow state
 * to the matching rows.
 */
package cn.ixvito.common.notgarble.r.fragment;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.ixvito.common.notgarble.r.actvity.PersonalHomepageActivity;
import cn.ixvito.common.notgarble.r.adapter.FriendAttentionAdapter;
import cn.ixvito.common.notgarble.r.base.BaseHttpFragment;
import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView;
import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView.OnRefreshListener;
import cn.ixvito.common.notgarble.unr.bean.Friend;
import cn.ixvito.common.notgarble.unr.bean.FriendResult;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendAttentionFragment extends BaseHttpFragment{

	boolean isShowLoad = true;
	FriendAttentionAdapter adapter;
	RefreshListView listView;
	private View head;
	boolean isAttention = false;
	private Friend friend;
	/**
	 * Page size this class uses for its requests and for detecting the last page.
	 */
	protected int limit = 50;
	/**
	 * start is the adapter's current size, or 0 when a refresh has dropped the adapter, so each
	 * call asks for the next page.
	 */
	final void requestData(){
		try {
			JSONObject object=new JSONObject();
			object.put("limit", limit);
			object.put("start", adapter != null ? adapter.getCount() : 0);
			post(R.string.urls_selectmanpage,object,0,isShowLoad);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setData(FriendResult friendResult) {
		listView.onRefreshFinish();
		if(adapter == null){
			// Only the first page is checked for emptiness; later pages are appended.
			validate(friendResult.friendList);
			adapter = new FriendAttentionAdapter(friendResult.friendList, getActivity(), this);
			listView.setAdapter(adapter);
		} else {
			adapter.addToListBack(friendResult.friendList);
		}
		// A missing page or one shorter than limit is the last one, so with a limit of 50, 30
		// friends turn load-more off.
		if(friendResult.friendList == null || friendResult.friendList.size() < limit){
			listView.setMoreEnable(false);
		}
	}
	public void addOrRemoveAttention(Friend friend) {
		try {
			// Kept so the response to this request, which carries no friend, knows which row to
			// refresh.
			this.friend = friend;
			JSONObject obj = new JSONObject();
			obj.put("uuid", friend.createBy);
			obj.put("flag", friend.isFollow);
			postDialog(R.string.urls_addordel,obj,1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	protected int getCreateView() {
		return R.layout.fragment_attention;
	}
	@Override
	protected void initView(View contentView) {
		Bundle arguments = getArguments();
		FriendResult friendResult = (FriendResult) arguments.getSerializable("bean");
		head = inflater.inflate(R.layout.attention_item, null);
		listView = (RefreshListView) contentView.findViewById(R.id.rl_attention);
		listView.addHeaderView(head, null, false);
		setData(friendResult);
		listView.setMoreEnable(true);
		listView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				isShowLoad = false;
				adapter = null;
				// Load-more is switched back on because a short last page may have turned it off.
				listView.setMoreEnable(true);
				requestData();
			}
			@Override
			public void onLoadMore() {
				requestData();
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (adapter == null) {
					return;
				}
				Intent it = new Intent(getActivity(),PersonalHomepageActivity.class);
				// Two leading rows come before the friends, one of them the header added in
				// initView, so row n maps to friend n - 2.
				it.putExtra("uuid", adapter.getList().get(position-2).createBy);
				it.putExtra(PersonalHomepageActivity.USENAME, adapter.getList().get(position-2).createByName);
				// Opened for a result under request code 200; updateList takes an intent with
				// "uuid" and "isFollow" to sync the rows.
				startActivityForResult(it, 200);
			}
			
		});
	}

	@Override
	protected void onSuccess(String result, int requestCode) {
		try {
			if (requestCode == 0) {
				FriendResult friendResult = GsonUtils.getBean(result, FriendResult.class);
				setData(friendResult);
			} else if(requestCode == 1) {
				if(result.contains("200"))
				adapter.refresh(friend);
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

	}
	public void updateList(Intent it){
		if (it !=null) {
			String uuid = it.getStringExtra("uuid");
			// A missing "isFollow" counts as 0. The uuid must be present, and the adapter must
			// exist.
			int isFollow = it.getIntExtra("isFollow", 0);
			for(Friend f : adapter.getList()){
				if(uuid.equals(f.createBy) && isFollow != f.isFollow){
					f.isFollow = isFollow;
				}
			}
			adapter.notifyDataSetChanged();
		}
		
	}

}

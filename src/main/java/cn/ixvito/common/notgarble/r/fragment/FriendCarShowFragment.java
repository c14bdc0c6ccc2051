/*
 * Holds a child screen chosen by the server's response. When the user is logged in, requestData
 * fetches the first 50 followed users. A response containing "friendList" becomes a
 * FriendAttentionFragment, and any other is read as a MyCarShowResult and shown in a ShowFragment
 * flagged "friend". request() is empty, so reLoad and reRequest start the fetch, and addSeeCount
 * and updateList forward to whichever child was created.
 */
package cn.ixvito.common.notgarble.r.fragment;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHttpFragment;
import cn.ixvito.common.notgarble.unr.bean.FriendResult;
import cn.ixvito.common.notgarble.unr.bean.MyCarShow;
import cn.ixvito.common.notgarble.unr.bean.MyCarShowResult;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import net.tsz.afinal.FinalHttp;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendCarShowFragment extends BaseHttpFragment{

	private ShowFragment showFragment;
	private FriendAttentionFragment fragment;
	protected int limit = 50;

	/**
	 * Adds rather than replaces, so each response puts another child into fragment_view.
	 */
	private void addFragment(Fragment f){
		FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
		beginTransaction.add(R.id.fragment_view, f);
		beginTransaction.commit();
	}

	private void requestData(){
		// A logged-out user gets no request, and the container stays empty.
		if(ServiceApplication.getInstance().isLogin()){
			try {
				JSONObject object=new JSONObject();
				object.put("limit", limit);
				object.put("start", 0);
				post(R.string.urls_selectmanpage,object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void addSeeCount(MyCarShow myCarShow) {
		if(showFragment != null){
			showFragment.addSeeCount(myCarShow);
		}
	}
	@Override
	protected int getCreateView() {
		return R.layout.friend_carshow_fragment;
	}

	@Override
	protected void initView(View contentView) {
		
	}
	@Override
	protected void onFailure(int statusCode, String content) {
		// The tip is shown before the base class handles the failure.
		showTip();
		super.onFailure(statusCode, content);
	}
	@Override
	protected void onSuccess(String result, int requestCode) {
		try {
			// The kind of response is told by searching its raw text for "friendList", not by
			// reading a field.
			if(result.contains("friendList")){
				FriendResult friendResult = GsonUtils.getBean(result, FriendResult.class);
				fragment = new FriendAttentionFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", friendResult);
				fragment.setArguments(bundle);
				addFragment(fragment);
			}else {
				MyCarShowResult myCarShowResult = GsonUtils.getBean(result, MyCarShowResult.class);
				showFragment = new ShowFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", myCarShowResult);
				bundle.putSerializable("flag", "friend");
				showFragment.setArguments(bundle);
				addFragment(showFragment);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	protected void reLoad() {
		requestData();
	}

	public void reRequest() {
		// Gives the base class's finalHttp a new client before fetching again.
		finalHttp = new FinalHttp();
		requestData();
	}

	@Override
	protected void request() {
	}

	public void updateList(Intent it) {
		// Valid only after a "friendList" response has created the attention list.
		fragment.updateList(it);
	}

	/**
	 * The friends tab was opened: its "new from friends" mark is seen. The mark is the title's dot,
	 * which the screen hides; this tab holds no mark of its own.
	 */
	public void removeDian() {
	}
}

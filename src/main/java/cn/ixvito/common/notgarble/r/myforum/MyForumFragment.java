/*
 * Shows one of three forum lists chosen by position: 0 started by me, 1 replies to me, 2 my
 * collection. request or requestData posts start and limit to that page's URL, taking start from
 * the current adapter's count so that later calls fetch the next page. onSuccess parses the reply,
 * and setData or setReplyMeData either builds the adapter on the first load or appends to it
 * afterwards. After each load, load-more stays on only when a full page arrived, and an empty
 * first load swaps the list for that page's empty panel.
 */
package cn.ixvito.common.notgarble.r.myforum;

import cn.ixvito.common.notgarble.r.R;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.ixvito.common.notgarble.r.adapter.MyForumReplyToMeAdapter;
import cn.ixvito.common.notgarble.r.adapter.MyForumStartOrLoveByMeAdapter;
import cn.ixvito.common.notgarble.r.base.BaseHttpFragment;
import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView;
import cn.ixvito.common.notgarble.unr.bean.BBSArticle;
import cn.ixvito.common.notgarble.unr.bean.BBSData;
import cn.ixvito.common.notgarble.unr.bean.BBsReplyMe;
import cn.ixvito.common.notgarble.unr.bean.BbsReplyMeData;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyForumFragment extends BaseHttpFragment {
	public static String TAG =MyForumFragment.class.getName();
	MyForumStartOrLoveByMeAdapter adapter;

	int position;

	/** The system re-creates a saved fragment with this constructor; initView reads position back. */
	public MyForumFragment() {
	}

	/**
	 * position must be 0, 1 or 2. Any other value makes request, reLoad and onSuccess do nothing.
	 * It is kept in the arguments, which outlive a re-creation.
	 */
	public MyForumFragment(int position) {
		this.position = position;
		Bundle args = new Bundle();
		args.putInt("position", position);
		setArguments(args);
	}

	private RefreshListView myforum_listview;
	private LinearLayout ll, ll_reply, ll_collection;
	boolean isShowLoad = true;
	boolean isMore = false;

	@Override
	protected int getCreateView() {
		return R.layout.s_myorder_listview_refresh;
	}

	@Override
	protected void initView(View view) {
		position = getArguments().getInt("position");
		myforum_listview = (RefreshListView) view
				.findViewById(R.id.myorder_listview);

		ll = (LinearLayout) view.findViewById(R.id.s_ll);
		ll_reply = (LinearLayout) view.findViewById(R.id.myforum_ll_reply);
		ll_collection = (LinearLayout) view
				.findViewById(R.id.myforum_ll_collection);

		myforum_listview.setOnItemClickListener(new ItemClickListener(this));

		myforum_listview.setOnRefreshListener(new RefreshListener(this));
		// Load-more starts enabled; each reply then turns it on or off according to the reply's
		// size.
		myforum_listview.setMoreEnable(true);
	}

	@Override
	protected void onSuccess(String result, int action) {
		// The refresh indicator stops before parsing, so it also stops when the reply cannot be
		// parsed.
		myforum_listview.onRefreshFinish();

		if (position == 0) {
			BBSData bbsData = null;
			// If getBean throws or returns null, the exception (including the one from isSuccess
			// on null) is caught and printed, and the list stays unchanged.
			try {
				bbsData = GsonUtils.getBean(result, BBSData.class);
				if (bbsData.isSuccess()) {
					List<BBSArticle> mBbsArticle = bbsData.bbsArticle;
					setData(mBbsArticle, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (position == 1) {
			BBsReplyMe b_reply_me = null;
			try {
				b_reply_me = GsonUtils.getBean(result, BBsReplyMe.class);
				if (b_reply_me.isSuccess()) {
					ArrayList<BbsReplyMeData> bbsReply = b_reply_me.bbsReply;
					setReplyMeData(bbsReply);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (position == 2) {
			// 我收藏的
			BBSData bbsData = null;
			try {
				bbsData = GsonUtils.getBean(result, BBSData.class);
				if (bbsData.isSuccess()) {
					List<BBSArticle> mBbsArticle = bbsData.bbsArticle;
					setData(mBbsArticle, 2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}


	@Override
	protected void reLoad() {
		// Shows the loading indicator again. Positions 0 and 2 go through request, and position 1
		// goes straight to requestData.
		isShowLoad = true;

		if (position == 0 || position == 2) {
			request();
		} else if (position == 1) {
			requestData();
		}
	}

	@Override
	protected void request() {
		// start is the number of rows already shown, so with 20 rows and a limit of 20 the next
		// request asks for rows from 20 on. Before any adapter exists, start keeps the value it
		// already has.
		if (adapter != null) {
			start = adapter.getCount();
		}
		if (position == 0) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("start", start);
				jsonObject.put("limit", limit);
				// onSuccess ignores this action code and chooses the parser by position.
				post(R.string.url_bbsArticleList, jsonObject,
						1, isShowLoad);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (position == 1) {
			requestData();
		} else if (position == 2) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("start", start);
				jsonObject.put("limit", limit);
				post(R.string.url_mycollect, jsonObject,
						1, isShowLoad);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	MyForumReplyToMeAdapter myForumReplyToMeAdapter;

	private void setReplyMeData(ArrayList<BbsReplyMeData> br) {
		// The first reply builds the adapter; later replies are appended, so pages accumulate in
		// order.
		if (myForumReplyToMeAdapter == null) {
			myForumReplyToMeAdapter = new MyForumReplyToMeAdapter(br,
					getActivity());
			myforum_listview.setAdapter(myForumReplyToMeAdapter);
		} else {
			myForumReplyToMeAdapter.addToListBack(br);
		}
		// A full page hints that more exist: with limit 10, a reply of 10 items keeps load-more
		// on, while 7 items or null turn it off.
		if (br != null && br.size() >= limit) {
			myforum_listview.setMoreEnable(true);
		} else {
			myforum_listview.setMoreEnable(false);
		}
		// While isMore is false, as it starts here, each load decides between showing the list and
		// the empty panel.
		if (!isMore) {
			if (validate(br)) {
				ll_reply.setVisibility(View.VISIBLE);
				myforum_listview.setVisibility(View.GONE);
			} else {
				ll_reply.setVisibility(View.GONE);
				myforum_listview.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * s selects the empty panel: 0 for started articles, 2 for collection. Any other value leaves
	 * both panels and the list's visibility as they are.
	 */
	private void setData(final List<BBSArticle> mArticle, int s) {
		if (adapter == null) {
			adapter = new MyForumStartOrLoveByMeAdapter(getActivity(), mArticle);
			myforum_listview.setAdapter(adapter);
		} else {
			adapter.addToListBack(mArticle);
		}

		if (mArticle != null && mArticle.size() >= limit) {
			myforum_listview.setMoreEnable(true);
		} else {
			myforum_listview.setMoreEnable(false);
		}

		if (!isMore) {

			if (s == 0) {
				if (validate(mArticle)) {
					ll.setVisibility(View.VISIBLE);
					myforum_listview.setVisibility(View.GONE);
				} else {
					ll.setVisibility(View.GONE);
					myforum_listview.setVisibility(View.VISIBLE);
				}
			} else if (s == 2) {
				if (validate(mArticle)) {
					ll_collection.setVisibility(View.VISIBLE);
					myforum_listview.setVisibility(View.GONE);
				} else {
					ll_collection.setVisibility(View.GONE);
					myforum_listview.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 判断是否没有数据
	 */
	@Override
	protected boolean validate(Object obj) {
		// Returns true when there is no data, meaning a null or empty list or a null non-list
		// object; true means the empty panel is shown.
		boolean can = true;
		if (obj instanceof List) {
			List<?> mlist = (List<?>) obj;
			int len = mlist == null ? 0 : mlist.size();
			can = len == 0;
		} else {
			can = obj == null;
		}
		return can;
	}

	/**
	 * 帖子回复我的
	 */
	final void requestData() {

		// Counts rows in the reply adapter, because position 1 fills myForumReplyToMeAdapter
		// rather than adapter.
		if (myForumReplyToMeAdapter != null) {
			start = myForumReplyToMeAdapter.getCount();
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("start", start);
			jsonObject.put("limit", limit);
			post(R.string.url_bbsreplylist, jsonObject,
					2, isShowLoad);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}

/*
 * Shows forum posts in one paged list under three tabs: started, replies and liked. Tab taps and
 * pull-to-refresh set the mode flags NotstartByMe and IsreplyByMeForum, reset start and the
 * adapters, then call request() or requestData(). Each of those posts start and limit with a state
 * code, and onSuccess routes the response by that code into setData or setReplyMeData. Those
 * create an adapter on the first page and append to it afterwards. Results returned from the
 * detail screen with request code 101 are folded back into the loaded list by updateData.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.adapter.MyForumReplyToMeAdapter;
import cn.ixvito.common.notgarble.r.adapter.MyForumStartOrLoveByMeAdapter;
import cn.ixvito.common.notgarble.r.adapter.MyOrderTitleAdapter;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView;
import cn.ixvito.common.notgarble.r.widget.synsc.MyHorizontalScrollView;
import cn.ixvito.common.notgarble.unr.bean.BBSArticle;
import cn.ixvito.common.notgarble.unr.bean.BBSData;
import cn.ixvito.common.notgarble.unr.bean.BBsReplyMe;
import cn.ixvito.common.notgarble.unr.bean.BbsReplyMeData;
import cn.ixvito.common.notgarble.unr.bean.CenterIcon;
import cn.ixvito.common.notgarble.unr.util.DensityUtil;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyForumActivity extends BaseHttpTitleActivity {

	/**
	 * Backs the started and liked tabs; null means the next state-1 response builds a fresh
	 * adapter instead of appending.
	 */
	MyForumStartOrLoveByMeAdapter adapter;
	private TextView replyByMeForum, startByMeForum, loveByMeForum;
	private RefreshListView listview;
	private CenterIcon centerIcon;
	private LinearLayout emptyLayout;
	TextView not_data_message;
	@Override
	protected int getContentView() {
		// getTitleString reads centerIcon.title, so it relies on this assignment having happened
		// and on the extra being present.
		centerIcon = (CenterIcon) getIntent().getSerializableExtra("centerIcon");
		return R.layout.activity_my_forum;
	}

	@Override
	protected String getTitleString() {
		return centerIcon.title;
	}

	@Override
	protected void initView(View view) {
		not_data_message = (TextView) findViewById(R.id.not_data_message);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		startByMeForum = (TextView) findViewById(R.id.my_forum_title_create);
		replyByMeForum = (TextView) findViewById(R.id.my_forum_title_reply);
		loveByMeForum = (TextView) findViewById(R.id.my_forum_title_love);

		listview = (RefreshListView) findViewById(R.id.listview);
		listview.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh drops both adapters and resets start, so the response replaces the list
				// instead of appending; it also passes false as the post's isShowLoad flag.
				isShowLoad = false;
				adapter = null;
				myForumReplyToMeAdapter = null;
				start = 0;
				if (IsreplyByMeForum) {
					requestData();
				} else {
					start = 0;
					request();
				}
			}

			@Override
			public void onLoadingMore() {
				// Setting isMore keeps setData and setReplyMeData from toggling the empty view.
				// start is not reset here, so the request methods compute the next offset from the
				// adapter's current count.
				isMore = true;
				if (IsreplyByMeForum) {
					requestData();
				} else {
					request();
				}
			}
		});
		listview.setMoreEnable(true);
		listview.setOnItemClickListener((parent, row, position, id) -> ListviewOnItemClick(position));
		startByMeForum.setOnClickListener(this);
		replyByMeForum.setOnClickListener(this);
		loveByMeForum.setOnClickListener(this);

		initTitle((MyHorizontalScrollView)findViewById(R.id.horizontalScrollview));
	}

	private void initTitle(MyHorizontalScrollView scrollView) {
		// Three tabs, each 76 dp wide converted to pixels for the scroll view.
		int width=DensityUtil.dip2px(this, 76);
		scrollView.setData(3, R.drawable.red, width, 0);
		ArrayList<String> list = new ArrayList<String>();
		list.add(getString(R.string.my_forum_myStart));
		list.add(getString(R.string.my_forum_reply));
		list.add(getString(R.string.my_forum_like));
		scrollView.setAdapter(new MyOrderTitleAdapter(getApplicationContext(), list));// 添加数据
		scrollView.setOnSelectedListener(new MyHorizontalScrollView.OnSelectedListener() {
			@Override
			public void onClick(int paramInt) {
				// Index 0 reloads only when NotstartByMe is true, which the other two tabs set.
				// Tapping it while NotstartByMe is false only resets the empty-state message.
				if (paramInt == 0) {
					if (NotstartByMe) {
						NotstartByMe = false;
						adapter = null;
						IsreplyByMeForum = false;
						start = 0;
						isShowLoad = true;
						request();
					}
					not_data_message.setText(getString(R.string.my_forum_notstart_by_me));
				} else if (paramInt == 1) {
					// Guarded so reselecting the reply tab does nothing; setting NotstartByMe true
					// makes a later tap on index 0 reload.
					if (!IsreplyByMeForum) {
						myForumReplyToMeAdapter = null;
						NotstartByMe = true;
						isShowLoad = true;
						IsreplyByMeForum = true;
						start = 0;
						requestData();
						not_data_message.setText(R.string.my_forum_notreply_by_me);
					}
				} else {
					// The liked tab reloads on every tap; NotstartByMe true makes request() pick
					// the liked endpoint.
					start = 0;
					NotstartByMe = true;
					adapter = null;
					isShowLoad = true;
					IsreplyByMeForum = false;
					request();
					not_data_message.setText(getString(R.string.my_forum_notlove_me));
				}

			}
		});
	}

	@Override
	protected boolean isReturn() {
		return true;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onSuccess(String content, int state) {
		Log.e("JSON", content);
		// Refresh state is closed before parsing, so it ends even when the response fails to parse
		// or reports failure. State 1 is a started or liked page, 2 is a reply page, and any other
		// value is a reply batch added at the head of the reply list.
		listview.onRefreshFinish();
		if (state == 1) {
			try {
				BBSData bean = GsonUtils.getBean(content, BBSData.class);
				if (bean.isSuccess()) {
					setData(bean.bbsArticle);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (state == 2) {
			try {
				BBsReplyMe bean = GsonUtils.getBean(content, BBsReplyMe.class);
				if (bean.isSuccess()) {
					setReplyMeData(bean.bbsReply);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				BBsReplyMe bean = GsonUtils.getBean(content, BBsReplyMe.class);
				if (bean.isSuccess()) {
					// When no reply adapter exists yet, the batch is dropped.
					if (myForumReplyToMeAdapter != null) {
						myForumReplyToMeAdapter.addToListHead(bean.bbsReply);
						myForumReplyToMeAdapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void reLoad() {
		isShowLoad = true;
		if (IsreplyByMeForum) {
			requestData();
		} else {
			request();
		}
	}

	MyForumReplyToMeAdapter myForumReplyToMeAdapter;
	boolean isShowLoad = true;

	@Override
	protected void request() {
		// The offset equals the items already loaded: with 20 rows shown, the next page asks for
		// start 20. After a refresh the adapter is null, so start stays 0.
		if (adapter != null) {
			start = adapter.getCount();
		}
		JSONObject json = new JSONObject();
		try {
			json.put("start", start);
			json.put("limit", limit);
			// NotstartByMe false selects the started tab's endpoint and true selects the liked
			// one; both answer as state 1.
			if (!NotstartByMe) {
				post(R.string.saveActicleAPP, json, 1, isShowLoad);
			} else {
				post(R.string.saveActicleBelikeByMeApp, json, 1, isShowLoad);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	boolean isMore = false;

	private void setData(List<BBSArticle> list) {
		if (adapter == null) {
			adapter = new MyForumStartOrLoveByMeAdapter(this, list);
			listview.setAdapter(adapter);
		} else {
			adapter.addToListBack(list);
		}
		// A full page means more may exist. With limit 10, a 10-item page keeps load-more on,
		// while a 7-item or null page turns it off.
		if ((list != null && list.size() >= limit)) {
			listview.setMoreEnable(true);
		} else {
			listview.setMoreEnable(false);
		}
		if (!isMore) {
			// validate is true for a null or empty list, so an empty first page shows emptyLayout
			// in place of the list.
			if (validate(list)) {
				emptyLayout.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
			} else {
				emptyLayout.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
			}
		}
	}

	private void setReplyMeData(ArrayList<BbsReplyMeData> list) {
		if (myForumReplyToMeAdapter == null) {
			myForumReplyToMeAdapter = new MyForumReplyToMeAdapter(list, this);
			listview.setAdapter(myForumReplyToMeAdapter);
		} else {
			myForumReplyToMeAdapter.addToListBack(list);
		}
		if ((list != null && list.size() >= limit )) {
			listview.setMoreEnable(true);
		} else {
			listview.setMoreEnable(false);
		}
		if (!isMore) {
			if (validate(list)) {
				emptyLayout.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
			} else {
				emptyLayout.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
			}
		}
	}

	boolean NotstartByMe = false;
	boolean IsreplyByMeForum = false;

	/**
	 * 分页请求回复我的
	 */
	final void requestData() {
		// Same offset rule as request(), but always the reply endpoint and state 2.
		if (myForumReplyToMeAdapter != null) {
			start = myForumReplyToMeAdapter.getCount();
		}
		JSONObject json = new JSONObject();
		try {
			json.put("start", start);
			json.put("limit", limit);
			post(R.string.saveActicleReMeReplyApp, json, 2, isShowLoad);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected boolean validate(Object obj) {
		// A null object, or a null or empty list, counts as empty (true); any other object,
		// including a non-empty list, gives false.
		if (obj instanceof List<?>) {
			List<?> validate = (List<?>) obj;
			if (validate == null || validate.size() == 0) {
				return true;
			}
		} else if (obj == null) {
			return true;
		}
		return false;
	}

	/*
	 * 从帖子详情中获取数据 更新上一个界面的点赞数、回复数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Only request code 101, started from the started and liked tabs, is handled; 102 from the
		// reply tab falls through to default.
		Bundle bundle = intent.getExtras();
		BBSArticle bbsarticle = (BBSArticle) bundle.getSerializable("article");
		switch (requestCode) {
		case 101:
			updateData(bbsarticle, 101);
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * 从新请求第一页数据 在更新回复回复帖子
	 */
	private void requestFirstData(int start) {
		// Fetches from offset 0 with the argument as the limit, so passing 5 asks for the first
		// five replies. State 3 then places them at the head of the reply adapter.
		JSONObject json = new JSONObject();
		try {
			json.put("start", 0);
			json.put("limit", start);
			post(R.string.saveActicleReMeReplyApp, json, 3, isShowLoad);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新帖子的点赞
	 */
	public void updateData(BBSArticle bbsarticle, int p) {
		if (bbsarticle != null) {
			switch (p) {
			case 101:
				if (adapter != null) {
					List<BBSArticle> list = adapter.getList();
					boolean unliked = false;
					for (BBSArticle article : list) {
						// Matches by uuid substring, so every row whose uuid contains the returned
						// one is updated. isFavor 0 subtracts one and 1 adds one: favorCount "5"
						// becomes "4" or "6". replyCount is copied as is.
						if(article.uuid.contains(bbsarticle.uuid)){
							if (Integer.parseInt(bbsarticle.isFavor) == 0) {
								article.favorCount = (Integer.parseInt(article.favorCount) - 1 + "").trim();
							} else if (Integer.parseInt(bbsarticle.isFavor) == 1) {
								article.favorCount = (Integer.parseInt(article.favorCount) + 1 + "").trim();
							}
							article.replyCount = bbsarticle.replyCount;
							unliked = Integer.parseInt(bbsarticle.isFavor) == 0;
							// bbsarticle now refers to the list's own row, so the remove below
							// targets that element.
							bbsarticle=article;
						}
					}
					// With NotstartByMe set, an unliked post is taken out of the list, and an
					// emptied list switches to the empty layout.
					if(NotstartByMe&&unliked){
						list.remove(bbsarticle);
						if (list != null && list.size() == 0) {
							emptyLayout.setVisibility(View.VISIBLE);
							listview.setVisibility(View.GONE);
						} 
					}
					adapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}

		}
	}

	/**
	 * @param position
	 *            跳转到详情
	 */
	public void ListviewOnItemClick(int position) {
		if (!IsreplyByMeForum) {
			// Row positions include header views, so they are shifted: with one header, position 3
			// is list index 2.
			BBSArticle bbs = adapter.getList().get(position - listview.getHeaderViewsCount());
			Intent detailIntent = new Intent(MyForumActivity.this, ForumFragmentDetailActivity.class);
			detailIntent.putExtra("bbsarticle", bbs);
			startActivityForResult(detailIntent, 101);
		} else {
			BbsReplyMeData bbsReplyMeData = myForumReplyToMeAdapter.getList().get(position - listview.getHeaderViewsCount());
			Intent detailIntent = new Intent(MyForumActivity.this, ForumFragmentDetailActivity.class);
			detailIntent.putExtra("bbsarticle", bbsReplyMeData.bbsArticle);
			startActivityForResult(detailIntent, 102);
		}
	}
}

/*
 * Shows a forum post's replies in a paged RefreshListView, with reply, favourite, share and report
 * actions. Each request carries a flag, and onSuccess branches on it: 100 reply sent, 200
 * favourite toggled, 888 newest reply fetched, 400 reply report, anything else a page of replies.
 * onFailure keeps the flag in failCode so reLoad can repeat just that call. Messages sent to
 * handler, which the adapter receives, prefill a reply-to prefix and set replyTo in jsonObject,
 * which SendReply later sends. goBack returns the article, with its favourite state, as result
 * code 100.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.ixvito.common.garble.share.ShareContent;
import cn.ixvito.common.notgarble.r.adapter.ForumFragmentDetailAdapter;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.util.CommonDialog;
import cn.ixvito.common.notgarble.r.util.CommonDialog.CommonDialogEnterListener;
import cn.ixvito.common.notgarble.r.util.MyShareDialog;
import cn.ixvito.common.notgarble.r.util.ToastUtil;
import cn.ixvito.common.notgarble.r.widget.popupwindow.CustomPopupWindow;
import cn.ixvito.common.notgarble.r.widget.popupwindow.MorePopupWindow;
import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView;
import cn.ixvito.common.notgarble.unr.bean.BBSArticle;
import cn.ixvito.common.notgarble.unr.bean.BbsReply;
import cn.ixvito.common.notgarble.unr.bean.PublishReply;
import cn.ixvito.common.notgarble.unr.bean.ResultBean;
import cn.ixvito.common.notgarble.unr.bean.bbsReplyData;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.util.ArrayList;

import net.tsz.afinal.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "HandlerLeak", "NewApi" })
/**
 * 论坛帖子详情界面
 */
public class ForumFragmentDetailActivity extends BaseHttpTitleActivity {
	public static final String BBSARTICLE = "bbsarticle";
	EditText replyContent;
	static final String TAG = ForumFragmentDetailActivity.class
			.getSimpleName();
	RefreshListView listview;
	ForumFragmentDetailAdapter adapter;
	// Flag of the last failed request; onSuccess clears it when that flag later succeeds, and
	// reLoad reads and clears it.
	private int failCode;
	CommonDialog commonDialog;
	// Holds reply parameters across steps: replyTo from the handler, then replyContent and
	// articleUUID from SendReply. It is replaced after a successful reply so the next reply does
	// not reuse the old target.
	JSONObject jsonObject;
	boolean isShowLoad = true;
	// Number of favourite toggles that succeeded; goBack uses only its parity.
	private int count;
	private BBSArticle article;// 帖子对象
	private bbsReplyData bbsReplyData;
	private String contant;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 索引下标
			int index = msg.arg1;
			// arg1 is read as 1-based: an arg1 of 1 selects list item 0.
			BbsReply data = (BbsReply) adapter.getList().get(index - 1);

			try {
				String result = getString(R.string.reply) + data.createByName + ":";

				jsonObject.put("replyTo", data.createBy);
				replyContent.setText(result);
				// Puts the cursor after the prefix so the user types after "name:".
				replyContent.setSelection(result.length());
				replyContent.requestFocus();
				InputMethodManager imm = (InputMethodManager) ForumFragmentDetailActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(replyContent, 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	private CustomPopupWindow mReportPopupWindow;
	private MorePopupWindow mMorePopupWindow;
	private View mRightTitleView;

	final void collect() {
		if (!ServiceApplication.getInstance().isLogin()) {
			Intent intent2login = new Intent(this, LoginActivity.class);
			// Request code 200 makes onActivityResult call refinalNew on return; the favourite is
			// not sent automatically.
			startActivityForResult(intent2login, 200);
		} else {
			addFavo();
		}
	}

	private void confirmReport() {
		if (!ServiceApplication.getInstance().isLogin()) {
			loginActivity();
		} else {
			submitReport();
		}
	}

	@Override
	protected int getContentView() {
		article = (BBSArticle) getIntent().getSerializableExtra(BBSARTICLE);
		// "-1" marks the favourite state as unchanged; it is sent back unless the toggles leave
		// the state different.
		article.isFavor = "-1";
		return R.layout.activity_forum_fragment_detail;
	}

	@Override
	protected String getTitleString() {
		return getString(R.string.post_detail);
	}

	public void goBack() {
		// Example: favourite and then unfavourite gives count 2, so "-1" is returned; a single
		// toggle returns "1" or "0".
		if (count % 2 == 0) {
			article.isFavor = "-1";
		}

		Intent intent = new Intent();
		intent.putExtra("article", article);
		// The result code is 100 whether or not anything changed.
		setResult(100, intent);
	}

	@Override
	protected void initView(View view) {
		jsonObject = new JSONObject();
		listview = (RefreshListView) findViewById(R.id.listview);
		replyContent = (EditText) findViewById(R.id.reply_content);
		findViewById(R.id.reply_button).setOnClickListener(this);
		initRightTitleView();
		setData();
		initMorePopupWindow();
	}

	private void initMorePopupWindow() {
		mMorePopupWindow = new MorePopupWindow(this);
		mMorePopupWindow.setShareButton(R.drawable.article_share_selector, new OnClickListener() {

			@Override
			public void onClick(View v) {
				share();
				mMorePopupWindow.dismiss();
			}
		});
		mMorePopupWindow.setFavorButton(R.drawable.article_collect_new_selector, new OnClickListener() {

			@Override
			public void onClick(View v) {
				collect();
				mMorePopupWindow.dismiss();
			}
		});
		mMorePopupWindow.setReportButton(R.drawable.article_report_selector, new OnClickListener() {

			@Override
			public void onClick(View v) {
				startReportActivity();
				mMorePopupWindow.dismiss();
			}
		});
	}

	private void initReportPopupWindow(BbsReply data) {
		View contentView = inflater.inflate(R.layout.item_report, null);
		contentView.setOnClickListener(this);
		mReportPopupWindow = new CustomPopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mReportPopupWindow.getContentView().setTag(data);
	}

	private void initRightTitleView() {
		mRightTitleView = inflater.inflate(R.layout.fragment_forum_detail_right_title, null);
		mRightTitleView.findViewById(R.id.title_right).setOnClickListener(this);
		setRightView(mRightTitleView);
	}

	@Override
	protected boolean isReturn() {
		goBack();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return from login under code 200, whatever the result code, triggers refinalNew.
		if (requestCode == 200) {
			refinalNew();
		}

		// A RESULT_OK under 8888 submits the report for the reply held in the report popup's tag.
		if (requestCode == 8888 && resultCode == RESULT_OK) {
			submitReport();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reply_button:
			reply();
			break;

		case R.id.title_right:
			showMorePop();
			break;

		case R.id.report:
			confirmReport();
			// confirmReport reads the popup tag before this dismiss.
			mReportPopupWindow.dismiss();
			break;
		}

	}

	@Override
	public void onFailure(int errorCode, String strMsg) {
		failCode = errorCode;
		Log.e("321", "strMsg:" + strMsg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// goBack only sets the result; super still handles the key, so the activity closes
			// with that result.
			goBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onSuccess(String strMsg, int flag) {
		if (flag == failCode)
			failCode = 0;
		if (flag == 100) {
			try {
				PublishReply result = GsonUtils.getBean(strMsg, PublishReply.class);
				if (result.isSuccess()) {
					ToastUtil.show(result.msg);
					KeyBoardCancle();
					jsonObject = new JSONObject();
					// 刷新列表
					requestNewData();
					replyContent.setText("");
					// replyCount is a string: "12" is parsed, incremented and stored as "13". A
					// non-numeric count throws here, after the list refresh and input clear have
					// already run.
					article.replyCount = (Integer.parseInt(article.replyCount) + 1) + "";
					article.replyCount = article.replyCount.trim();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (flag == 200) {
			try {
				PublishReply result = GsonUtils.getBean(strMsg, PublishReply.class);
				if (result.isSuccess()) {
					// isFavor comes from the last reply-list response: 0 means the post was not a
					// favourite, so success means it is one now.
					if (Integer.parseInt(bbsReplyData.isFavor) == 0) {
						ToastUtil.show(R.string.collect_success);
						bbsReplyData.isFavor = "1";
						article.isFavor = "1";
						count += 1;
						mMorePopupWindow.setFavorDrawableLeft(R.drawable.forum_detail_unfavorite);
					} else {
						ToastUtil.show(R.string.cancel_collect_success);
						bbsReplyData.isFavor = "0";
						article.isFavor = "0";
						count += 1;
						mMorePopupWindow.setFavorDrawableLeft(R.drawable.forum_detail_favorite);
					}
				} else {
					// On a server refusal the local state is set to "1" and the article to "-1",
					// and the server message is shown.
					article.isFavor = "-1";
					bbsReplyData.isFavor = "1";
					mMorePopupWindow.setFavorDrawableLeft(R.drawable.forum_detail_unfavorite);
					ToastUtil.show(result.msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (flag == 888) {
			try {
				bbsReplyData result = GsonUtils.getBean(strMsg, bbsReplyData.class);
				if (result.isSuccess()) {
					// requestNewData asks for start 0 and limit 1, so the single newest reply goes
					// to the top of the list.
					adapter.getList().add(0, result.bbsReply.get(0));
					adapter.notifyDataSetChanged();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (flag == 400) {
			// The report outcome is only logged, never shown.
			ResultBean result = GsonUtils.getResult(strMsg, false);
			if (result.isSuccess()) {
				Logger.d(TAG, result.getMsg());
			} else {
				Logger.e(TAG, result.getMsg());
			}
		} else {

			try {
				// Responses with a flag not matched above are read as a page of replies; the
				// favourite icon and the list are updated from it.
				bbsReplyData result = GsonUtils.getBean(strMsg, bbsReplyData.class);
				if (result.isSuccess()) {
					// Kept so addFavo and the flag-200 branch can read the current isFavor.
					this.bbsReplyData = result;
					if (Integer.parseInt(result.isFavor) == 0) {
						mMorePopupWindow.setFavorDrawableLeft(R.drawable.forum_detail_favorite);
					} else {
						mMorePopupWindow.setFavorDrawableLeft(R.drawable.forum_detail_unfavorite);
					}

					setListViewData(result.bbsReply);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	protected void reLoad() {
		// Cleared before retrying so a new failure is recorded afresh.
		int code = failCode;
		failCode = 0;
		if (code == 888)
			requestNewData();

		else if (code == 100) {
			SendReply();
		} else if (code == 200) {
			addFavo();
		} else {
			// Also reached by pull-down refresh, which calls reLoad with failCode usually 0.
			isShowLoad = true;
			request();
		}
	}

	@Override
	protected void request() {
		if (adapter != null) {
			// The next page starts after the loaded items: with 20 replies loaded, start is 20.
			// This replaces the start + limit set in onRefresh whenever the adapter exists.
			start = adapter.getList().size();
		}

		JSONObject data = new JSONObject();
		try {
			data.put("start", start);
			data.put("limit", limit);
			data.put("articleUUID", article.uuid);
			post(R.string.urlPath_getReplyListByArticleUUID, data, isShowLoad);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 新发表的评论加载 **/
	protected void requestNewData() {
		JSONObject data = new JSONObject();
		try {
			data.put("start", 0);
			data.put("limit", 1);
			data.put("articleUUID", article.uuid);
			// Flag 888 makes onSuccess insert this reply at the top instead of adding a page.
			post(R.string.urlPath_getReplyListByArticleUUID, data, 888, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭输入法
	 */
	public void KeyBoardCancle() {
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 发送回复
	 */
	protected void SendReply() {
		try {
			// contant is set by reply(), so a reLoad after a failed flag-100 request resends the
			// same text.
			jsonObject.put("replyContent", contant);
			jsonObject.put("articleUUID", article.uuid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(R.string.urlPath_commitBbsReply, jsonObject, 100, true);

	}

	protected void addFavo() {
		/**
		 * 收藏文章或者取消收藏文章
		 */
		JSONObject object = new JSONObject();
		try {
			object.put("articleUUID", article.uuid);
			// An existing favourite asks for confirmation before sending isFavor "0"; otherwise
			// "1" is sent directly. The dialog is reused, and its enter listener is replaced on
			// each call.
			if (Integer.parseInt(bbsReplyData.isFavor) == 1) {
				if (commonDialog == null) {
					commonDialog = new CommonDialog(this);
				}
				commonDialog.setEnterButton(getString(R.string.no_cancle),
						new CommonDialogEnterListener() {

							@Override
							public void onClick(View v) {
								try {
									object.put("isFavor", "0");
									post(R.string.urlPath_commitBbsFavor, object, 200, true);
									commonDialog.cancel();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
				commonDialog.setCancelButton(getString(R.string.no), null);

				commonDialog.setMessage(getString(R.string.confirm_cancle_collect));
				commonDialog.show();
			} else {
				object.put("isFavor", "1");
				post(R.string.urlPath_commitBbsFavor, object, 200, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 回复，首先检测登录状态，再检测评论内容
	 */
	private void reply() {
		// With replyTo set, everything up to and including the first ':' is removed: "Reply
		// Tom:hi" becomes "hi". Without it the index is -1 and substring(0) keeps the whole text.
		int index = jsonObject.has("replyTo") ? replyContent.getText().toString().indexOf(":") : -1;
		contant = replyContent.getText().toString().substring(index + 1);
		if (StringUtils.isNotEmpty(contant)) {
			if (!ServiceApplication.getInstance().isLogin()) {
				Intent intent2login = new Intent(this, LoginActivity.class);
				startActivityForResult(intent2login, 200);
			} else {
				SendReply();
			}
		} else {
			ToastUtil.show(getString(R.string.tip_reply_hint));
		}

	}

	private void setData() {
		listview.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh(boolean isRefreshHeaderView) {
				if (isRefreshHeaderView) {
					reLoad();
					return;
				}
				// Load-more at the footer; request then recomputes start from the list size.
				start = start + limit;
				request();
			}
		});
		listview.setMoreEnable(true);
		listview.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The first two list positions are header rows: position 2 maps to adapter item 0,
				// and lower positions give no popup.
				BbsReply data = position < 2 ? null : (BbsReply) adapter.getItem(position - 2);
				if (data == null)
					return false;
				// The popup is offset 3/5 of the row width across and 2/3 of its height down.
				showReportPop(view, data, view.getMeasuredWidth() * 3 / 5, view.getMeasuredHeight() * 2 / 3);
				return false;
			}
		});
	}

	/**
	 * 
	 * @param list
	 *            列表数据
	 */
	private void setListViewData(ArrayList<BbsReply> list) {
		if (adapter == null) {
			adapter = new ForumFragmentDetailAdapter(list, this, article, handler);
			listview.setAdapter(adapter);
		} else {
			adapter.addToListBack(list);
		}
		// A page shorter than limit, or null, disables load-more because no further replies are
		// expected.
		if (list != null && list.size() >= limit) {
			listview.setMoreEnable(true);
		} else {
			listview.setMoreEnable(false);
		}
		listview.onRefreshFinish();
	}

	/**
	 * 分享文章
	 */
	final void share() {
		ShareContent shareContent = new ShareContent();
		if (article.urls != null && article.urls.size() > 0)
			shareContent.setImageUrl(article.urls.get(0));
		shareContent.setUrl(modelBiz.version.shareUrl);
		shareContent.setTitle(article.title);

		MyShareDialog shareDialog = new MyShareDialog(this, shareContent);
		shareDialog.show();
	}

	private void showMorePop() {
		if (mMorePopupWindow == null) {
			initMorePopupWindow();
			// initView has already built the popup, so this branch runs only when it is still
			// null.
			mMorePopupWindow.showAsDropDown(rightView);
		} else {
			if (mMorePopupWindow.isShowing())
				mMorePopupWindow.dismiss();
			else
				mMorePopupWindow.showAsDropDown(rightView);
		}
	}

	final void showReportPop(View view, BbsReply data, int xoff, int yoff) {
		if (mReportPopupWindow == null) {
			initReportPopupWindow(data);
			mReportPopupWindow.showAsDropDown(view, xoff, yoff);
		} else if (mReportPopupWindow.isShowing()) {
			// A long press while the popup is showing only closes it; a second press opens it for
			// the new reply.
			mReportPopupWindow.dismiss();
		} else {
			mReportPopupWindow.getContentView().setTag(data);
			mReportPopupWindow.showAsDropDown(view, xoff, yoff);
		}
	}

	final void startReportActivity() {
		Intent intent2Report = new Intent(this, ReportActivity.class);
		// "1" reports the post itself; submitReport sends "3" for a single reply.
		intent2Report.putExtra("reportType", "1"); // 举报帖子
		intent2Report.putExtra("inforUUID", article.uuid);
		startActivity(intent2Report);
	}

	private void submitReport() {
		// The tag is the reply set by initReportPopupWindow or showReportPop.
		BbsReply data = (BbsReply) mReportPopupWindow.getContentView().getTag();
		try {
			JSONObject params = new JSONObject();
			params.put("reportType", "3");
			params.put("inforUUID", article.uuid);
			params.put("replyUUID", data.uuid);
			post(R.string.urlPath_inform, params, 400, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}

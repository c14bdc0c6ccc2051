/*
 * Shows one car-show post as a list header (photo scaled to the screen width, poster avatar, text,
 * view, reply and collect counts) above a paged list of its replies. Every request goes through
 * post or postDialog with a response flag, and onSuccess routes on it: 0 for a reply page, 3 for
 * the newest reply, 1 and 2 for collect and uncollect, 10 for a view count and 300 for a report.
 * Counts and collect state live in the shared myCarShow object, which the header text mirrors. A
 * long press on a reply opens one reused report popup, whose content view tag carries the chosen
 * reply.
 */
package cn.ixvito.common.notgarble.r.fragment;

import cn.ixvito.common.notgarble.r.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.actvity.PersonalHomepageActivity;
import cn.ixvito.common.notgarble.r.adapter.MyShowDetaiAdapter;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHttpFragment;
import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;
import cn.ixvito.common.notgarble.r.util.ImageUtil;
import cn.ixvito.common.notgarble.r.widget.BImageView;
import cn.ixvito.common.notgarble.r.widget.popupwindow.CustomPopupWindow;
import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView;
import cn.ixvito.common.notgarble.unr.bean.MyCarShow;
import cn.ixvito.common.notgarble.unr.bean.ReplyInfo;
import cn.ixvito.common.notgarble.unr.bean.ReplyInfoResult;
import cn.ixvito.common.notgarble.unr.bean.ResultBean;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class MyShowDetailFragment extends BaseHttpFragment implements View.OnClickListener {

	static final String TAG = MyShowDetailFragment.class.getSimpleName();
	MyShowDetaiAdapter adapter;

	RefreshListView listView;
	MyCarShow myCarShow;
	private TextView number1, number2, number3;
	private ImageView collect;

	private FinalBitmap finalBitmap;
	private CustomPopupWindow mReportPopupWindow;

	@Override
	protected int getCreateView() {
		return R.layout.activity_mycar_show_detail;
	}

	@Override
	protected void initView(View view) {
		// The arguments must hold a MyCarShow under "myCarShow", since initHeadView reads it
		// without a null check.
		myCarShow = (MyCarShow) getArguments().getSerializable("myCarShow");
		finalBitmap = FinalBitmap.create(getActivity());
		View headView = inflater.inflate(R.layout.item_mycarshowdetaillistview,
				null);
		initHeadView(headView);

		listView = (RefreshListView) view
				.findViewById(R.id.activity_mycar_show_listview);
		listView.addHeaderView(headView);
		listView.setMoreEnable(true);
		listView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onTopRefresh() {
				// Dropping the adapter makes request send start 0 and makes setData build a new
				// adapter, so a top refresh replaces the list instead of appending.
				if (adapter != null)
					adapter = null;
				request();
			}

			@Override
			public void onBottomRefresh() {
				// The adapter is kept here, so start is its current count and setData appends the
				// next page.
				request();
			}
		});
		if (adapter != null)
			adapter = null;
	}

	private void initHeadView(View view) {
		BImageView photo = (BImageView) view
				.findViewById(R.id.mycar_show_item_imageview);
		float w = myCarShow.getW();
		float h = myCarShow.getH();
		// Keeps the photo's aspect ratio at full screen width: with width 720, w 1000 and h 800,
		// the height is 720 / 1000 * 800 = 576. The width is an int divided by a float, so the
		// division is done in float.
		int newHeight = (int) ((ServiceApplication.getInstance().width / w) * h);
		int newWidth = ServiceApplication.getInstance().width;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(newWidth, newHeight);
		photo.setLayoutParams(lp);

		String url = ImageUtil.processUrl(myCarShow.url,
				ImageUtil.ImageModel.BIG);
		// The bitmap is asked for at the view size divided by 1.2, which gives 600 x 480 in the
		// example above.
		finalBitmap.display(photo, url, (int) (newWidth / 1.2),
				(int) (newHeight / 1.2));

		collect = (ImageView) view
				.findViewById(R.id.mycar_show_item_collect_imageview);
		collect.setOnClickListener(this);
		number1 = (TextView) view.findViewById(R.id.mycar_show_item_number1);
		number2 = (TextView) view.findViewById(R.id.mycar_show_item_number2);
		number3 = (TextView) view.findViewById(R.id.mycar_show_item_number3);
		BImageView bImageView = (BImageView) view
				.findViewById(R.id.mycar_show_item_photo_imageview);
		TextView usercarnumber = (TextView) view
				.findViewById(R.id.mycar_show_item_usercarnumber);
		TextView textView = (TextView) view
				.findViewById(R.id.mycar_show_item_about_time);
		TextView aContent = (TextView) view
				.findViewById(R.id.mycarshowdetail_acontent);
		TextView aAddress = (TextView) view
				.findViewById(R.id.mycarshowdetail_aaddress);
		bImageView.setPhoto(myCarShow.mUrl);
		bImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						PersonalHomepageActivity.class);
				intent.putExtra(PersonalHomepageActivity.UUID, myCarShow.mUUID);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});

		// Empty content hides its row. An empty address leaves the layout's own text in place.
		if (StringUtils.isNotEmpty(myCarShow.aContent)) {
			aContent.setVisibility(View.VISIBLE);
			aContent.setText(myCarShow.aContent);
		} else {
			aContent.setVisibility(View.GONE);
		}
		if (StringUtils.isNotEmpty(myCarShow.aAddress)) {
			aAddress.setText(myCarShow.aAddress);
		}

		// Appending "" makes each count a string, so setText(CharSequence) is used; setText(int)
		// would treat the number as a resource id.
		number1.setText(myCarShow.reviewCount + "");
		number2.setText(myCarShow.collectCount + "");
		number3.setText(myCarShow.seeCout + "");
		usercarnumber.setText(myCarShow.mName);
		textView.setText(myCarShow.getCreateDateLong());

		isShowLoad = true;
		if (myCarShow.isCollect) {
			collect.setImageResource(R.drawable.showdetail_collect_ok26x26);
		} else {
			collect.setImageResource(R.drawable.showdetail_collect26x26);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The flag is set before the visibility hint is applied again, so a page that is already
		// visible sends its view count now, once the header views exist.
		flag = true;
		setUserVisibleHint(getUserVisibleHint());
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * While false, setUserVisibleHint sends nothing. Once true, each call with true counts one
	 * more view, so each time the page turns visible the count goes up.
	 */
	private boolean flag = false;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (flag && isVisibleToUser) {
			myAddSeeCountRequest();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	public void myAddSeeCountRequest() {
		Log.d("myAddSeeCountRequest", "------myAddSeeCountRequest");
		JSONObject object;
		// The count is raised locally before the post and is never rolled back. Flag 10 reaches no
		// branch of onSuccess except the code 600 check.
		++myCarShow.seeCout;
		number3.setText(myCarShow.seeCout + "");
		try {
			object = new JSONObject();
			object.put("uuid", myCarShow.uuid);
			post(2131165984, object, 10, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	boolean isShowLoad = true;

	@Override
	protected void setListener() {
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row 0 is treated as the header and skipped; parent.getAdapter() uses the same
				// numbering, headers included, so getItem matches the pressed row.
				if (position == 0)
					return false;

				Object obj = parent.getAdapter().getItem(position);
				if (obj instanceof ReplyInfo) {
					// The popup drops below the pressed row, raised by 10 pixels.
					showReportPop(view, (ReplyInfo) obj, 0, -10);
				}

				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}

	@Override
	protected void request() {
		Log.d("Request", "------Request");
		try {
			JSONObject object = new JSONObject();
			object.put("uuid", myCarShow.uuid);
			object.put("limit", limit);
			// With no adapter the page starts at 0. Otherwise the offset is the adapter count,
			// which holds no header views.
			object.put("start",
					adapter == null ? 0 : adapter.getCount());
			post(2131165985, object, 0, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches only the first reply (limit 1, start 0) under flag 3. addHeadData adds one to the
	 * review count on every success, whichever reply comes back.
	 */
	public void refresh() {
		try {
			JSONObject object = new JSONObject();
			object.put("uuid", myCarShow.uuid);
			object.put("limit", 1);
			object.put("start", 0);
			// Unlike request, this passes isShowLoad as post's show-load argument; initHeadView
			// sets it to true.
			post(2131165985, object, 3, isShowLoad);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSuccess(String result, int responseFlag) {
		try {
			ResultBean bean;
			if (responseFlag == 0) {
				ReplyInfoResult replyInfoResult = GsonUtils.getBean(result,
						ReplyInfoResult.class);
				setData(replyInfoResult);
			} else if (responseFlag == 300) {
				// A report answer is only logged, as debug on success and as error otherwise.
				bean = GsonUtils.getResult(result, false);
				if (bean.isSuccess()) {
					Logger.d(TAG, bean.getMsg());
				} else {
					Logger.e(TAG, bean.getMsg());
				}
			} else {
				// The answer's code 600 sends the user to login.
				int code = new JSONObject(result).optInt("code");
				if (code == 600) {
					loginActivity();
				} else if (responseFlag == 1
						|| responseFlag == 2) {
					// Code 200 flips the collect state. The message is shown either way.
					if (code == HttpJsonResult.CODE_SUCCESS) {
						updateCollect(myCarShow.isCollect ? false : true);
					}
					JSONObject jsonObject = new JSONObject(result);
					// getString throws when "msg" is absent, and the catch below absorbs it.
					showToast(jsonObject.getString("msg"));
				} else if (responseFlag == 3) {
					ReplyInfoResult replyInfoResult = GsonUtils.getBean(result,
							ReplyInfoResult.class);
					addHeadData(replyInfoResult);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void addHeadData(ReplyInfoResult replyInfoResult) {
		myCarShow.reviewCount = myCarShow.reviewCount + 1;
		number1.setText(myCarShow.reviewCount + "");
		listView.onRefreshFinish();
		if (adapter == null) {
			adapter = new MyShowDetaiAdapter(replyInfoResult.replyInfo,
					getActivity());
			listView.setAdapter(adapter);
		} else {
			adapter.addToListHead(replyInfoResult.replyInfo);
		}
		// After a new reply is put at the head of the list, the view is moved to row 2.
		listView.setSelection(2);
	}

	private void setData(ReplyInfoResult replyInfoResult) {
		listView.onRefreshFinish();
		if (adapter == null) {
			adapter = new MyShowDetaiAdapter(replyInfoResult.replyInfo,
					getActivity());
			listView.setAdapter(adapter);
		} else {
			adapter.addToListBack(replyInfoResult.replyInfo);
		}
		// A short or null page marks the last one. Nothing in this class turns load-more back on,
		// not even a top refresh.
		if (replyInfoResult.replyInfo == null
				|| replyInfoResult.replyInfo.size() < limit) {
			listView.setMoreEnable(false);
		}
	}

	private void collect() {
		try {
			JSONObject object = new JSONObject();
			object.put("dataUUID", myCarShow.uuid);
			// The current state picks the request. State changes only in onSuccess, and only when
			// the answer's code is 200.
			if (myCarShow.isCollect) {
				// Flag 2 removes the collect and flag 1 adds it. postDialog is used here, not
				// post.
				postDialog(2131165988, object, 2);
			} else {
				postDialog(2131165987, object, 1);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Moves the collect count by one in the chosen direction and swaps the icon. The activity
	 * result tells the caller what happened.
	 */
	private void updateCollect(boolean isCollect) {
		myCarShow.isCollect = isCollect;
		if (isCollect) {
			collect.setImageResource(R.drawable.showdetail_collect_ok26x26);
			myCarShow.collectCount = myCarShow.collectCount + 1;
		} else {
			myCarShow.collectCount = myCarShow.collectCount - 1;
			collect.setImageResource(R.drawable.showdetail_collect26x26);
		}
		// Uncollecting returns code 200 with the updated show. Collecting returns only RESULT_OK.
		if (!isCollect) {
			Intent intent = new Intent();
			intent.putExtra("myCarShow", myCarShow);
			getActivity().setResult(200, intent);
		} else {
			getActivity().setResult(Activity.RESULT_OK);
		}
		number2.setText(myCarShow.collectCount + "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mycar_show_item_collect_imageview:
			collect();
			break;
		// The popup's content view uses this same listener. The report is sent or login is opened,
		// then the popup closes.
		case R.id.popupwindow_layout:
			confirmReport();
			mReportPopupWindow.dismiss();
			break;
		}
	}

	/**
	 * Creates the popup the first time only. Later calls from showReportPop reuse it and just
	 * change its tag.
	 */
	private void initReportPopupWindow(ReplyInfo replyInfo) {
		View contentView = inflater.inflate(R.layout.layout_report_popupwindow,
				null);
		contentView.setOnClickListener(this);
		mReportPopupWindow = new CustomPopupWindow(contentView,
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mReportPopupWindow.getContentView().setTag(replyInfo);
	}

	/**
	 * 显示举报窗口
	 */
	final void showReportPop(View parent, ReplyInfo replyInfo, int x, int y) {
		if (mReportPopupWindow == null) {
			initReportPopupWindow(replyInfo);
			mReportPopupWindow.showAsDropDown(parent, x, y);
		} else {
			// A tap while the popup is open only closes it; the new reply is not shown until the
			// next long press.
			if (mReportPopupWindow.isShowing()) {
				mReportPopupWindow.dismiss();
			} else {
				// the popup is reused, so it must carry the reply just long-pressed
				mReportPopupWindow.getContentView().setTag(replyInfo);
				mReportPopupWindow.showAsDropDown(parent, x, y);
			}
		}
	}

	private void confirmReport() {
		// Users who are not logged in go to login and no report is sent.
		if (!ServiceApplication.getInstance().isLogin()) {
			loginActivity();
		} else {
			submitReport();
		}
	}

	private void submitReport() {
		// The reply comes from the popup's tag, which showReportPop sets before each showing.
		ReplyInfo replyInfo = (ReplyInfo) mReportPopupWindow.getContentView()
				.getTag();
		try {
			JSONObject object = new JSONObject();
			object.put("reportType", "3");
			object.put("replyUUID", replyInfo.uuid);
			object.put("picUUID", myCarShow.uuid);
			// Flag 300 sends no load indicator, and onSuccess only logs the answer.
			post(2131165994, object, 300, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}

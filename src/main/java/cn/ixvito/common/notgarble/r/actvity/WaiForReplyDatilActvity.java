/*
 * Shows the consult conversation for one member, grouped by calendar day, with a box for sending a
 * new message. requestData posts start, limit and memberUUID under code 1. onSuccess reverses each
 * page and puts it in front of list, then notifyDataSetChanged rebuilds the day groups and their
 * message lists and refreshes the adapter. Sending requires login: a login started with code 100
 * resumes submit on success. A successful post (code 2) clears the input, reloads from start
 * through requestLatestData and sets RESULT_OK. Pull-to-refresh and load-more both request the
 * next page from list.size().
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.ixvito.common.notgarble.r.adapter.ReplyMessageAdapter;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;
import cn.ixvito.common.notgarble.r.util.CommonUtil;
import cn.ixvito.common.notgarble.r.widget.PullToRefreshListView;
import cn.ixvito.common.notgarble.r.widget.PullToRefreshListView.OnMoreListener;
import cn.ixvito.common.notgarble.r.widget.PullToRefreshListView.OnRefreshListener;
import cn.ixvito.common.notgarble.unr.bean.Consult;
import cn.ixvito.common.notgarble.unr.bean.ConsultResult;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咨询回复详情界面
 *
 */
public class WaiForReplyDatilActvity extends BaseHttpTitleActivity {
	static final String TAG = WaiForReplyDatilActvity.class.getSimpleName();

	private EditText content;
	private Button send;
	private PullToRefreshListView listView;
	private ReplyMessageAdapter adapter;
	private String memberUUID;
	public static final String MEMBERUUID = "memberUUID";
	private ConsultResult consultResult;
	/**
	 * Day keys in display order; childList holds the messages for each key at the same index.
	 */
	private List<String> groupList;
	private List<List<Consult>> childList;
	/**
	 * Recreated in each notifyDataSetChanged as a set of day strings ordered by day.
	 */
	private Set<String> dateSet;
	private View noDataView;
	private Typeface typeface;
	
	/**
	 * Set by every request path; once true, later refreshes scroll to the bottom and turn refresh
	 * back on.
	 */
	boolean isLoadingMore;

	@Override
	protected int getContentView() {
		memberUUID = getIntent().getStringExtra(MEMBERUUID);
		return R.layout.activity_replydatil;
	}

	@Override
	protected String getTitleString() {
		return getString(R.string.consult_detail);
	}

	@Override
	protected boolean isReturn() {
		return true;
	}

	@Override
	protected void initView(View view) {
		listView = (PullToRefreshListView) findViewById(R.id.contentdatil_listview);
		send = (Button) findViewById(R.id.send);
		content = (EditText) findViewById(R.id.content);
		noDataView = findViewById(R.id.ll_none);

		typeface = CommonUtil.getCustomTypeFace(this);
		content.setTypeface(typeface);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 100 is the login started from the send button, so a successful login sends the
		// pending text.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			submit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send:
			if (ServiceApplication.getInstance().isLogin())
				submit();
			else
				startLoginActivity(100);
			break;
		default:
			break;
		}
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	protected void onSuccess(String result, int requestCode) {
		try {
			if (requestCode == 1) {
				ConsultResult consult = GsonUtils.getBean(result,
						ConsultResult.class);
				if (consult != null && consult.isSuccess()) {
					// validate returns true for no data, so isData means the page is empty. Only
					// the first response can reveal the empty view, because isShow is then
					// cleared.
					boolean isData = validate(consult.consult);
					if (isShow) {
						if (isData) {
							noDataView.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
					}
					isShow = false;
					// setData runs even for an empty page, so the list and groups are still
					// rebuilt.
					setData(consult);
				}
			} else if (requestCode == 2) {
				HttpJsonResult httpResult = GsonUtils.getBean(result,
						HttpJsonResult.class);
				if (httpResult.isSuccess()) {
					showToast(R.string.success);
					Consult temp = new Consult();
					temp.content = content.getText().toString().trim();
					Date date = new Date(System.currentTimeMillis());
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					temp.createDate = dateFormat.format(date);
					temp.type = 2;
					// The input is cleared and the whole conversation is reloaded from offset 0
					// rather than appended locally.
					content.setText("");
					requestLatestData();
					setResult(RESULT_OK);
				} else {
					// On failure the server's message is shown and the input keeps its text.
					showToast(httpResult.msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setListener(View view) {
		send.setOnClickListener(this);
		listView.setOnMoreListener(new OnMoreListener() {
			@Override
			public void onMore() {
				isLoadingMore = true;
				// start is the number of messages loaded.
				requestData(list.size(), limit);
			}
		});
		listView.setonRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				isLoadingMore = true;
				// Refresh requests the next older page the same way as load-more; with 20 loaded
				// and limit 10, start is 20.
				requestData(list.size(), limit);
			}
		});
		listView.setMoreEnable(true);
		listView.setRefreshEnable(true);
	}

	@Override
	protected void request() {
		// No adapter yet means nothing is loaded, so the first request starts at 0.
		requestData(adapter != null ? list.size() : 0, limit);
	}
	
	@Override
	protected void reLoad() {
		request();
		// The flag is set after request() has posted, so it affects later calls to requestData.
		isShowLoad = true;
	}

	/**
	 * 请求咨询列表消息
	 * 
	 * @param start
	 * @param limit
	 */
	final void requestData(int start, int limit) {
		try {
			JSONObject json = new JSONObject();
			json.put("start", start);
			json.put("limit", limit);
			json.put("memberUUID", memberUUID);
			// Code 1 routes the response to the list branch of onSuccess.
			post(R.string.UnBuyConsulMsg, json, 1, isShowLoad);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置CONSULT数据
	 * 
	 * @param consultResult
	 */
	private void setData(ConsultResult consultResult) {
		this.consultResult = consultResult;
		
		// The page is reversed in place and inserted at the front: list [C, D] with page [B, A]
		// becomes [A, B, C, D].
		Collections.reverse(consultResult.consult);
		list.addAll(0, consultResult.consult);
		notifyDataSetChanged();
	}

	final void clearCollectionData() {
		// childList is not cleared here; notifyDataSetChanged rebuilds its entries.
		list.clear();
		dateSet.clear();
		groupList.clear();
	}
	
	private List<Consult> list = new ArrayList<Consult>();
	private void requestLatestData() {
		// Hides the loading indicator, drops all loaded messages and day groups, then asks for the
		// first page.
		isShowLoad = false;
		isLoadingMore = true;
		clearCollectionData();
		requestData(0, limit);
		
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void notifyDataSetChanged() {
		// Only the first ten characters, with dashes removed, are compared as a number, so two
		// strings from the same day compare equal and the set keeps one entry per day.
		dateSet = new TreeSet<String>(new Comparator<String>() {

			@Override
			public int compare(String lhs, String rhs) {
				long time1 = Long.valueOf(lhs.substring(0, 10).replace("-", ""))
				* 1000;
				long time2 = Long.valueOf(rhs.substring(0, 10).replace("-", ""))
				* 1000;
				return (int) (time1-time2);
			}
			
		});
		for (int i = 0; i < list.size(); i++) {
			Consult consult = list.get(i);
			dateSet.add(consult.getDate());
		}
		if (groupList == null) {
			groupList = new ArrayList<String>();
		}
		// New days go to the front unless isSendConsult is set, in which case one new day goes to
		// the end and the flag is reset. Days already in groupList keep their place.
		for (String groupStr : dateSet) {
			if(!groupList.contains(groupStr)) {
				if(isSendConsult) {
					groupList.add(groupStr);
					isSendConsult = false;
				} else {
					groupList.add(0, groupStr);
				}
			}
		}
		if (childList == null)
			childList = new ArrayList<List<Consult>>();
		// Each group collects the messages whose date has the same first ten characters, replacing
		// any equal list and placing the new one at index i.
		for (int i = 0; i < groupList.size(); i++) {
			String date = groupList.get(i);
			List<Consult> child = new ArrayList<Consult>();
			for (int j = 0; j < list.size(); j++) {
				Consult consult = list.get(j);
				if(date.substring(0, 10).equals(consult.getDate().substring(0, 10))) {
					child.add(consult);
				}
			}
			childList.removeAll(child);
			childList.add(i, child);
		}
		// The first build creates the adapter and jumps to the last row; later builds refresh it.
		if (adapter == null) {
			adapter = new ReplyMessageAdapter(WaiForReplyDatilActvity.this,
					groupList, (List) childList, typeface);
			listView.setAdapter(adapter);
			listView.setSelection(listView.getCount());
		} else {
			adapter.notifyDataSetChanged();
			if (isLoadingMore) {
				listView.setSelection(listView.getCount());
				listView.setRefreshEnable(true);
			}
		}
		// A page shorter than limit means nothing older remains: with limit 10 and 7 returned,
		// load-more is turned off.
		if (consultResult.consult == null
				|| consultResult.consult.size() < limit) {
			listView.setMoreEnable(false);
		}
		// Both indicators are completed whichever one started the request.
		listView.onRefreshComplete();
		listView.onMoreComplete();
	}
	
	/**
	 * True until the first list response, the only one that may reveal the empty view.
	 */
	private boolean isShow=true;
	/**
	 * Makes the next new day group go to the end instead of the front.
	 */
	private boolean isSendConsult = false;
	
	boolean isShowLoad=true;
	private void submit() {
		try {
			String contentStr = content.getText().toString().trim();
			// A blank or whitespace-only message is rejected with a toast and nothing is posted.
			if (StringUtils.isEmpty(contentStr)) {
				showToast(R.string.input_content);
			} else {
				JSONObject json = new JSONObject();
				json.put("content", contentStr);
				json.put("memberUUID", memberUUID);
				setDialogMessage(R.string.logining);
				// Code 2 routes the response to the send branch of onSuccess.
				postDialog(R.string.postConsult, json, 2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}

	@Override
	protected boolean validate(Object obj) {
		// Returns true when obj is null or an empty list, and false for anything else, so true
		// means no data.
		boolean isFlag = true;
		if (obj instanceof List) {
			List list = (List) obj;
			if (list != null && list.size() != 0) {
				isFlag = false;
			}
		} else {
			if (obj != null) {
				isFlag = false;
			}
		}
		return isFlag;
	}

	/**
	 * Shows the list, appends the message locally, turns load-more back on and marks its day for
	 * the end of the groups.
	 */
	private void addMessage(Consult c) {
		noDataView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		list.add(c);
		listView.setMoreEnable(true);
		isSendConsult = true;
		notifyDataSetChanged();
	}
}

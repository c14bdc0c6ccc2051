/*
 * Shows a paged list of consults waiting for a reply, and removes one once its detail screen
 * reports success. request derives the next offset from the adapter's row count and requestData
 * posts it as JSON {start, limit}. onSuccess parses the reply into WaitReply and hands the page to
 * setData, which builds the adapter on the first page and appends to it afterwards. A row click
 * records mPosition and opens the detail screen for a result; on RESULT_OK, updateData decrements
 * consultCount and removes that row. The adapter, consultCount, mPosition and isMore carry state
 * across these calls.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.ixvito.common.notgarble.r.adapter.WaitForReplyAdapter;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.util.CommonUtil;
import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView;
import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView.OnRefreshListener;
import cn.ixvito.common.notgarble.unr.bean.CenterIcon;
import cn.ixvito.common.notgarble.unr.bean.WaiReplyBean;
import cn.ixvito.common.notgarble.unr.bean.WaitReply;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import java.util.List;

import net.tsz.afinal.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**等待回复**/
public class WaitForReplyActivity extends BaseHttpTitleActivity {
	RefreshListView	order_list;
	WaitForReplyAdapter adapter;

	private CenterIcon centerIcon;
	/**
	 * Count of waiting consults as the server sends it. updateData parses it as an integer, so it
	 * must hold a number from an earlier setData before any result comes back.
	 */
	private String consultCount;

	private static final String TAG = WaitForReplyActivity.class.getSimpleName();
	private static final int REQUEST_CODE = 11;
	private LinearLayout ll;						   // 没有结果显示
	/**
	 * 是否第一次请求数据
	 */
	boolean isShowLoad = true;
	/**
	 * False until a non-empty page has been shown, and set false again when the count drops to
	 * zero; only while it is false does setData choose between the empty view and the list.
	 */
	boolean isMore = false;

	private Typeface typeface;
	/**
	 * List position of the last clicked row, kept so that onActivityResult knows which row to
	 * remove.
	 */
	int mPosition;
	private void requestData(int start, int limit) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("start", start);
			obj.put("limit", limit);
		} catch (JSONException e) {
			// JSONObject.put with a non-null name and int values does not throw, so this catch
			// only satisfies the checked exception.
			e.printStackTrace();
		}
		post(2131165921, obj, isShowLoad);
	}

	private void setData(List<WaiReplyBean> consult,String consultCount) {
		this.consultCount = consultCount;
		// Only the first page, or the first page after the list emptied, decides the empty state.
		// For example, an empty later page leaves the list visible because isMore is already true.
		if (!isMore) {
			if (validate(consult)) {
				ll.setVisibility(View.VISIBLE);
				order_list.setVisibility(View.GONE);
			} else {
				ll.setVisibility(View.GONE);
				order_list.setVisibility(View.VISIBLE);
				isMore = true;
			}
		}
		// The first page creates the adapter with the count and the typeface; later pages only
		// append rows to it.
		if (adapter == null) {
			adapter = new WaitForReplyAdapter(consult, this, consultCount,typeface);
			order_list.setAdapter(adapter);
		} else {
			adapter.addToListBack(consult);
		}

	}

	@Override
	protected int getContentView() {
		// centerIcon is read here because getTitleString dereferences it without a null check, so
		// the launching intent must carry a CenterIcon under "centerIcon".
		centerIcon = (CenterIcon) getIntent().getSerializableExtra("centerIcon");
		return R.layout.activity_wait_for_reply;
	}

	@Override
	protected String getTitleString() {
		return !TextUtils.isEmpty(centerIcon.title) ? centerIcon.title : "";
	}

	@Override
	protected void initView(View view) {
		typeface = CommonUtil.getCustomTypeFace(this);
		order_list = (RefreshListView) this.findViewById(R.id.order_list);
		ll = (LinearLayout) this.findViewById(R.id.ll_no_message);
		order_list.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				request();
			}
		});
		order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mPosition = position;
				WaiReplyBean bean = (WaiReplyBean) adapter.getItem(mPosition-1);
				// the count row (adapter row 0) is no consult and cannot be clicked
				if (bean == null)
					return;
				Intent intent = new Intent(WaitForReplyActivity.this, WaiForReplyDatilActvity.class);
				intent.putExtra("centerIcon", centerIcon);
				intent.putExtra("bean", bean);
				intent.putExtra(WaiForReplyDatilActvity.MEMBERUUID, bean.memberUUID);
				// REQUEST_CODE ties the detail screen's result back to onActivityResult, which
				// reacts only to RESULT_OK.
				startActivityForResult(intent, REQUEST_CODE);
			}
		});
	}

	@Override
	protected boolean isReturn() {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE && resultCode==RESULT_OK){
			Logger.i(TAG,"onActivityResult:mPosition="+mPosition);
			updateData();

		}
	}

	private void updateData(){
		// Example: a count of "3" becomes "2". A null or non-numeric count makes parseInt throw.
		String consultCountStr = String.valueOf(Integer.parseInt(consultCount) - 1);
		consultCount = consultCountStr;
		adapter.setConsultCount(consultCount);
		adapter.remove(mPosition);
		// At zero the empty view comes back and isMore is cleared, so the next first page decides
		// emptiness again.
		if ("0".equals(consultCountStr)){
				ll .setVisibility(View.VISIBLE);
				order_list.setVisibility(View.GONE);
				isMore = false;
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onSuccess(String result, int rflag) {
		// Ends the refresh state before parsing, so the list leaves its refreshing state even when
		// parsing throws or the reply reports failure.
		order_list.onRefreshFinish();
		try {
			WaitReply bean = GsonUtils.getBean(result, WaitReply.class);
			if (bean.isSuccess()) {
				setData(bean.consult, bean.consultCount);
				// A full page suggests more rows exist. With limit 10, a page of 10 enables
				// loading more and a page of 7 disables it.
				if (bean.consult != null && bean.consult.size() >= limit) {
					order_list.setMoreEnable(true);
				} else {
					order_list.setMoreEnable(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void reLoad() {
		isShowLoad = true;
		request();
	}

	@Override
	protected void request() {
		if (adapter != null) {
			// The offset is one less than the adapter's row count, so 11 rows give start 10.
			// Before the adapter exists, the inherited start value is used unchanged.
			start = adapter.getCount()-1;
		}
		requestData(start, limit);
	}

	@Override
	protected boolean validate(Object obj) {
		// Returns true for "nothing to show", meaning null or an empty list; any other non-null
		// object counts as present.
		if (obj instanceof List<?>) {
			List<?> lis = (List<?>) obj;
			if (lis == null || lis.size() == 0) {
				return true;
			}
		} else if (obj == null) {
			return true;
		}
		return false;
	}
}

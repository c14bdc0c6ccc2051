/*
 * Shows a paged list of pushed messages in a pull-to-refresh list and opens a message's detail
 * screen when a row is tapped. getContentView reads the intent extras that decide the title,
 * whether the screen came from a notification, and the type. For type 1 without a login, request
 * opens the login screen for result 100. Otherwise request posts a page whose start offset is the
 * adapter's current count. onSuccess parses the reply and hands the messages to setData, which
 * creates or extends the adapter and decides whether loading more stays on.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.ixvito.common.notgarble.r.adapter.MessageCenterAdapter;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView;
import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView.OnRefreshListener;
import cn.ixvito.common.notgarble.unr.bean.CenterIcon;
import cn.ixvito.common.notgarble.unr.bean.MessageData;
import cn.ixvito.common.notgarble.unr.bean.MessagePush;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenter extends BaseHttpTitleActivity {

	private CenterIcon centerIcon;
	RefreshListView listView;
	MessageCenterAdapter adapter;
	/**
	 * isShowLoad is passed to post; isFresh marks a pull-to-refresh so setData can re-enable
	 * paging, and setData clears it again.
	 */
	boolean isShowLoad = true;
	boolean isMore = false;
	boolean isFresh = false;
	/**
	 * Type 1 makes request check the login instead of fetching messages.
	 */
	private int type;
	private boolean isFromNotification;

	@Override
	protected int getContentView() {
		Intent intent = getIntent();
		centerIcon = (CenterIcon) intent.getSerializableExtra("centerIcon");
		// A non-empty NOTIFICATION_TITLE extra marks a launch from a notification; a missing or
		// empty one counts as a normal launch.
		isFromNotification = StringUtils.isNotEmpty(intent.getStringExtra("NOTIFICATION_TITLE"));
		type = getIntent().getIntExtra("type", 0);
		return R.layout.activity_message_center;
	}

	@Override
	protected String getTitleString() {
		// Without a centerIcon extra the generic message-center title is used.
		return centerIcon == null ? getString(R.string.message_center) : centerIcon.title;
	}

	@Override
	protected void initView(View view) {
		listView = (RefreshListView) findViewById(R.id.lv);
		listView.setRefreshEnable(true);
		listView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The flag is set before the reload so that a full first page can turn loading
				// more back on in setData.
				isFresh = true;
				refinalNew();
				request();
			}
		});
		listView.setMoreEnable(true);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MessageCenter.this,
						MessageDetailActivity.class);
				// The tapped position minus the header count gives the adapter index; with one
				// header, row position 1 maps to message 0.
				intent.putExtra(
						"content",
						adapter.getList().get(position - listView.getHeaderViewsCount())
								.getContent());
				intent.putExtra("uuid", adapter.getList().get(position - listView.getHeaderViewsCount()).uuid);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// a message read on its detail loses its dot as the list shows again
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected boolean isReturn() {
		return true;
	}

	@Override
	public void onClick(View v) {

	}

	private void setData(List<MessagePush> list) {
		// Outside a load-more pass, the empty-list tip text is set before the page is checked with
		// validate.
		if (!isMore) {
			setTipMessage(getString(R.string.message_none));
			validate(list);
		}
		// The first reply builds the adapter, and later replies append to its end, so pages pile
		// up in order.
		if (adapter == null) {
			adapter = new MessageCenterAdapter(list, this);
			listView.setAdapter(adapter);
		} else {
			adapter.addToListBack(list);
		}
		// A short or null page means there is nothing left; with limit 10, a reply of 7 items
		// turns loading more off.
		if (list == null || list.size() < limit) {
			listView.setMoreEnable(false);
		}
		// After a refresh, a full page turns loading more back on, because an earlier short page
		// may have switched it off.
		if (isFresh) {
			if (list != null && list.size() >= limit) {
				listView.setMoreEnable(true);
			}
		}
		// Ends the refresh indicator and clears isFresh, so the next load-more is not treated as a
		// refresh.
		listView.onRefreshFinish();
		isFresh = false;
	}

	@Override
	protected void onSuccess(String result, int id) {
		try {
			MessageData centerLogin = GsonUtils.getBean(result,
					MessageData.class);
			// Only a successful reply reaches setData; parse errors are printed and the list is
			// left as it was.
			if (centerLogin.isSuccess()) {
				setData(centerLogin.messagePush);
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
		if (type == 1) {
			if (!ServiceApplication.getInstance().isLogin()) {
				// Request code 100 is matched in onActivityResult, which reloads the list once the
				// login screen returns.
				startLoginActivity(100);
			}
		} else {
			// The offset is the number of messages already loaded, so 20 loaded items make the
			// next page start at 20; with no adapter, start keeps its inherited value.
			if (adapter != null)
				start = adapter.getCount();
			try {
				JSONObject param = new JSONObject();
				param.put("start", start);
				param.put("limit", limit);
				post(R.string.messages, param, isShowLoad);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void leftBtnClick(View view) {
		// A notification launch routes through startLoginActivity before finishing, so leaving
		// opens the center or login screen.
		if(isFromNotification){
			startLoginActivity();
		}
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back from a notification launch takes the same route as the left button and consumes
			// the key event.
			if (isFromNotification) {
				startLoginActivity();
				finish();
				return true;
			} 
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void startLoginActivity() {
		Intent intent = null;
		// A logged-in user goes to the center class supplied by modelBiz, anyone else to login;
		// both intents carry isFromHome as true.
		if (ServiceApplication.getInstance().isLogin()) {
			intent = new android.content.Intent(this, modelBiz.getCenterClass());
		} else {
			intent = new android.content.Intent(this, LoginActivity.class);
		}
		intent.putExtra("isFromHome", true);
		startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result for request 100 resets the list and reloads it, whatever the resultCode.
		if (requestCode == 100) {
			refinalNew();
			request();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}

/*
 * Lists message items for the homeIcon module with pull-to-refresh and load-more. It opens a
 * detail screen for a tapped row and an image viewer on click. request sends the adapter's count
 * as the start offset. onSuccess ends the refresh animation, then builds the adapter for the first
 * page or appends later ones. onActivityResult passes the collect state returned by the detail
 * screen to the adapter.
 */
package cn.ixvito.common.notgarble.r.showmessage.mode4;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.ixvito.common.garble.share.ShareContent;
import cn.ixvito.common.notgarble.r.detail.mode1.Detail_1_Activity;
import cn.ixvito.common.notgarble.r.base.BaseMessageActivity;
import cn.ixvito.common.notgarble.r.basewidget.LookImageActivity;
import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView;
import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView.OnRefreshListener;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.LookImage;
import cn.ixvito.common.notgarble.unr.bean.MessageModuleData;
import cn.ixvito.common.notgarble.unr.bean.ModuleInfoDataResult;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

public class Message_4_Activity extends BaseMessageActivity {
	private ModuleInfoDataResult bean;
	HomeIcon homeIcon;
	private int start = 0;

	@Override
	protected int getContentView() {
		homeIcon = (HomeIcon) getIntent().getSerializableExtra("homeIcon");
		return 2130903249;
	}

	@Override
	protected String getTitleString() {
		return homeIcon.title;
	}

	RefreshListView message_listview;

	@Override
	protected void initView(View contentView) {
		message_listview = (RefreshListView) findViewById(2131100841);
		message_listview.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh resets start and turns off the loading indicator. request replaces start
				// with the adapter's count whenever an adapter exists, so the reset applies only
				// before the first page arrives.
				start = 0;
				isShowLoad = false;
				request();
			}
		});
		message_listview.setMoreEnable(true);
	}

	@Override
	protected boolean isReturn() {
		return true;
	}

	Message_4_Adapter adapter;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The detail screen returns uuid and isCollect. update adjusts the matching row only when
		// the state changed.
		if (resultCode == RESULT_OK && data != null) {
			boolean isCollect = data.getBooleanExtra("isCollect", false);
			String uuid = data.getStringExtra("uuid");
			adapter.update(uuid, isCollect);
		}
	}

	@Override
	public void onClick(View v) {
		// Opens the image viewer with the latest reply's showcase URLs. Before any reply has been
		// parsed, a click does nothing.
		if (bean != null) {
			Intent intent = new Intent(this, LookImageActivity.class);
			LookImage data = new LookImage();
			data.images = bean.showCaseUrls;
			ShareContent sc = new ShareContent();
			sc.setShareUrl(modelBiz.version.shareUrl);
			intent.putExtra("lookImage", data);
			startActivity(intent);
		}
	}

	@Override
	protected void onSuccess(String responseInfo, int taskId) {
		// The refresh animation is stopped before parsing, so it ends even when the reply fails or
		// throws.
		message_listview.onRefreshFinish();
		try {
			bean = GsonUtils.getBean(responseInfo, ModuleInfoDataResult.class);
			if (bean != null && bean.isSuccess()) {
				if (adapter == null) {
					validate(bean.moduleData);
					adapter = new Message_4_Adapter(this, bean.moduleData);
					message_listview.setAdapter(adapter);
				} else {
					adapter.addToListBack(bean.moduleData);
				}
				// A page shorter than limit, e.g. 3 items with limit 10, disables load-more.
				if (bean.moduleData == null || bean.moduleData.size() < limit) {
					message_listview.setMoreEnable(false);
				}
				// The listener is set again after each successful page. It opens the detail screen
				// for a result with request code 0, which onActivityResult handles.
				message_listview.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (adapter == null) {
							return;
						}
						serializable = (MessageModuleData) parent.getItemAtPosition(position);
						if (serializable == null) {
							return;
						}
						Intent intent = new Intent(Message_4_Activity.this, Detail_1_Activity.class);
						intent.putExtra("uuid", serializable.uuid);
						intent.putExtra("title", serializable.title);
						intent.putExtra("isCollect", serializable.isCollected);
						intent.putExtra("homeIcon", homeIcon);
						startActivityForResult(intent, 0);
					}

				});
			} else {
				showTip();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void reLoad() {
		// isShowLoad is set only after request has read it, so it affects the next request, not
		// this one.
		request();
		isShowLoad = true;
	}

	@Override
	protected void request() {
		if (adapter != null) {
			start = adapter.getCount();
		}
		requestData(homeIcon.param, homeIcon.layout, "cUUID1", start, limit, isShowLoad);
	}

	MessageModuleData serializable;
	/**
	 * The loading flag passed to requestData. Pull-to-refresh clears it and reLoad sets it.
	 */
	boolean isShowLoad = true;

}

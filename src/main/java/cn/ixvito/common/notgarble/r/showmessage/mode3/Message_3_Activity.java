/*
 * Lists message items for the module described by the homeIcon extra, loads further pages on
 * demand and opens a detail screen for a tapped row. request sends the adapter's current count as
 * the start offset through requestData. onSuccess creates the adapter for the first page or
 * appends later ones. onActivityResult passes the collect state returned by the detail screen to
 * the adapter, keeping row counts in step.
 */
package cn.ixvito.common.notgarble.r.showmessage.mode3;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.ixvito.common.notgarble.r.detail.mode1.Detail_1_Activity;
import cn.ixvito.common.notgarble.r.base.BaseMessageActivity;
import cn.ixvito.common.notgarble.r.widget.PullToRefreshListView;
import cn.ixvito.common.notgarble.r.widget.PullToRefreshListView.OnMoreListener;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.MessageModuleData;
import cn.ixvito.common.notgarble.unr.bean.ModuleInfoDataResult;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

public class Message_3_Activity extends BaseMessageActivity {
	ModuleInfoDataResult bean;
	HomeIcon homeIcon;
	private int start = 0;

	@Override
	protected int getContentView() {
		// homeIcon is loaded here along with the layout id. getTitleString and request both
		// dereference it.
		homeIcon = (HomeIcon) getIntent().getSerializableExtra("homeIcon");
		return 2130903247;
	}

	@Override
	protected String getTitleString() {
		return homeIcon.title;
	}

	PullToRefreshListView message_listview;

	@Override
	protected void initView(View contentView) {
		message_listview = (PullToRefreshListView) findViewById(2131100840);
		message_listview.setOnMoreListener(new OnMoreListener() {

			@Override
			public void onMoreClick() {
				request();
			}
		});
	}

	@Override
	protected boolean isReturn() {
		return true;
	}

	private Message_3_Adapter mode1Adapter;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The detail screen returns uuid and isCollect. update changes the matching row's count
		// only when the collect state changed.
		if (resultCode == RESULT_OK && data != null) {
			boolean isCollect = data.getBooleanExtra("isCollect", false);
			String uuid = data.getStringExtra("uuid");
			mode1Adapter.update(uuid, isCollect);
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onSuccess(String responseInfo, int taskId) {
		try {
			bean = GsonUtils.getBean(responseInfo, ModuleInfoDataResult.class);
			// A reply that is null or not successful shows the tip instead. Parsing exceptions are
			// printed and swallowed.
			if (bean != null && bean.isSuccess()) {
				if (mode1Adapter == null) {
					validate(bean.moduleData);
					mode1Adapter = new Message_3_Adapter(this, bean.moduleData);
					message_listview.setAdapter(mode1Adapter);
				} else {
					mode1Adapter.addToListBack(bean.moduleData);
				}
				// A short page, e.g. 4 items with limit 10, disables load-more.
				if (bean.moduleData == null || bean.moduleData.size() < limit) {
					message_listview.setMoreEnable(false);
				}
				// The listener is set again after each successful page. It reads the tapped item
				// through the list and opens the detail screen for a result with request code 0,
				// which is handled by onActivityResult.
				message_listview.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (mode1Adapter == null) {
							return;
						}
						serializable = (MessageModuleData) parent.getItemAtPosition(position);
						if (serializable == null) {
							return;
						}
						Intent intent = new Intent(Message_3_Activity.this, Detail_1_Activity.class);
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
		request();
	}

	@Override
	protected void request() {
		// start stays 0 until an adapter exists, then follows its count, so 15 rows give start=15.
		if (mode1Adapter != null) {
			start = mode1Adapter.getCount();
		}
		// Passes homeIcon's param and layout with the fixed string cUUID1 and the paging window.
		requestData(homeIcon.param, homeIcon.layout, "cUUID1", start, limit, true);
	}

	/**
	 * The last tapped item, stored by the click listener.
	 */
	MessageModuleData serializable;

}

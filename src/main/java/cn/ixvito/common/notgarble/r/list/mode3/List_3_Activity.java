/*
 * Shows module items two to a row in a paged list, using List_3_Adapter, for the HomeIcon in the
 * "homeIcon" extra. Each reply is appended both to bean.moduleData, whose size gives the next
 * start offset, and to al, on which a new adapter is built after every reply. After each rebuild
 * the list scrolls back to the row that was last before the append. A tap in a row reaches this
 * activity as a Message on handler, which opens the item through startImageActivity. Results with
 * RESULT_OK and data update the collect state of the matching item.
 */
package cn.ixvito.common.notgarble.r.list.mode3;

import cn.ixvito.common.notgarble.r.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import cn.ixvito.common.garble.share.ShareContent;
import cn.ixvito.common.notgarble.r.base.BaseListActivity;
import cn.ixvito.common.notgarble.r.basewidget.ImageTextActivity;
import cn.ixvito.common.notgarble.r.widget.PullToRefreshListView;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.ImageText;
import cn.ixvito.common.notgarble.unr.bean.ModuleData;
import cn.ixvito.common.notgarble.unr.bean.ModuleDataResult;

import java.util.ArrayList;
import java.util.List;

//列表模式3:用于展示两个一组的列表

public class List_3_Activity extends BaseListActivity {
	private int postIndex;
	private List_3_Adapter adapter;
	private int start = 0;
	private PullToRefreshListView listview;
	private boolean isFresh = true;
	private ModuleDataResult bean;
	private HomeIcon homeIcon;
	private List<ModuleData> al;

	@Override
	protected int getContentView() {
		homeIcon = (HomeIcon) getIntent().getSerializableExtra("homeIcon");
		return R.layout.list3_activity_common;
	}

	@Override
	protected String getTitleString() {
		return homeIcon.title;
	}

	@Override
	protected void initView(View parentView) {
		// bean is created here so that success() can append every reply to its moduleData; onMore
		// and request take their start offset from that list.
		bean = new ModuleDataResult();
		al = new ArrayList<ModuleData>();
		listview = (PullToRefreshListView) findViewById(R.id.mListView);
		listview.setOnMoreListener(new PullToRefreshListView.OnMoreListener() {
			@Override
			public void onMore() {
				if (bean != null) {
					List_3_Activity.this.start = bean.moduleData.size();
					requestData(homeIcon.param, homeIcon.layout, start, limit, false);
				}
			}
		});
	}

	@Override
	protected boolean isReturn() {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// There is no request-code check here: any RESULT_OK result that carries data is treated
		// as a collect update, and the adapter must already exist.
		if (resultCode == Activity.RESULT_OK) {
			if (data != null) {
				boolean isCollect = data.getBooleanExtra("isCollect", false);
				String uuid = data.getStringExtra("uuid");
				adapter.update(uuid, isCollect);
			}
		}
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	protected void reLoad() {
		request();
	}

	@Override
	protected void request() {
		if (adapter != null) {
			start = bean.moduleData.size();
		}
		requestData(homeIcon.param, homeIcon.layout, start, limit, true);

	}

	/**
	 * Copies the item's title, content, images, uuid and collected flag into an ImageText, with a
	 * ShareContent for sharing, and opens ImageTextActivity with request code 100.
	 */
	public void startImageText(ModuleData data) {
		if (data != null) {
			ShareContent shareContent = new ShareContent();
			shareContent.setTitle(data.title);
			shareContent.setUuid(data.uuid);
			shareContent.setDataType(homeIcon.param);
			shareContent.setShareUrl(modelBiz.version.shareUrl);
			ImageText text = new ImageText();
			text.images = data.urls;
			text.title = data.title;
			text.content = data.content;
			text.uuid = data.uuid;
			text.isCollected = data.isCollected;
			text.dataType = homeIcon.param;
			text.infoFrom = homeIcon.title;
			text.moduleCode = homeIcon.code;
			text.message = shareContent;
			Intent intent = new Intent(this, ImageTextActivity.class);
			new ImageTextActivity();
			intent.putExtra("imageText", text);
			startActivityForResult(intent, 100);
		}
	}

	/**
	 * The adapter row count before the latest append; it stays 1 until a second reply arrives, and
	 * success() scrolls to row itemCount - 1.
	 */
	private int itemCount = 1;
	/**
	 * Receives a Message whose obj is the tapped ModuleData, sent by
	 * List_3_Adapter.startImageText; handleMessage runs on the thread that created the activity.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			ModuleData moduleData = (ModuleData) msg.obj;
			startImageActivity(moduleData, homeIcon.param, homeIcon.title);
		}
	};
	ModuleData data;
	int postPosition;

	@Override
	protected void success(ModuleDataResult bean) {
		if (adapter == null) {
			validate(bean.moduleData);
		} else {
			// Read before the new items are added: with 5 items shown as 3 rows, itemCount becomes
			// 3 and the list is then set to row 2.
			itemCount = adapter.getCount();
		}
		if (bean.moduleData == null || bean.moduleData.size() < limit) {
			listview.setMoreEnable(false);
		}
		if (bean.moduleData != null) {
			this.bean.moduleData.addAll(bean.moduleData);
			al.addAll(bean.moduleData);
		}

		// A new adapter is built over al for every reply, so per-row state held by the old adapter
		// starts over.
		adapter = new List_3_Adapter(List_3_Activity.this, al, homeIcon, modelBiz, handler);
		listview.setAdapter(adapter);
		// On the first reply itemCount is 1, so the selection goes to row 0.
		listview.setSelection((itemCount - 1));
	}
}

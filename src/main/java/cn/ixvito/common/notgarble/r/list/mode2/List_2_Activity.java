/*
 * Shows a pull-to-refresh, paged list of module items for the HomeIcon in the "homeIcon" extra,
 * using List_2_Adapter rows. A pull refresh sets isFresh and restarts at 0 without the loading
 * indicator, and the next success() then builds a new adapter. Bottom loading and reLoad go
 * through request(), which continues from the adapter count. Tapping a row opens its item through
 * startImageActivity. A result for request code 100 brings back the item's uuid and collect state,
 * and the adapter adjusts its count from them.
 */
package cn.ixvito.common.notgarble.r.list.mode2;

import cn.ixvito.common.notgarble.r.R;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.ixvito.common.notgarble.r.base.BaseListActivity;
import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.ModuleDataResult;

//列表模式2:用于展示带图片的列表.
public class List_2_Activity extends BaseListActivity {
	List_2_Adapter adapter;
	/**
	 * Set by a pull refresh so that the next success() replaces the adapter instead of appending;
	 * cleared at the end of success().
	 */
	boolean isFresh = false;
	int start = 0;
	RefreshListView listview;
	HomeIcon homeIcon;
	private ModuleDataResult bean;
	/**
	 * Passed as the show-loading flag of requestData; a pull refresh turns it off and reLoad turns
	 * it back on.
	 */
	boolean isShowLoad = true;

	@Override
	protected int getContentView() {
		homeIcon = (HomeIcon) getIntent().getSerializableExtra("homeIcon");
		return R.layout.activity_list_common;
	}

	@Override
	protected String getTitleString() {
		return homeIcon.title;
	}

	@Override
	protected void initView(View parentView) {
		listview = (RefreshListView) findViewById(R.id.mListView);
		listview.setRefreshEnable(true);
		listview.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				isFresh = true;
				List_2_Activity.this.start = 0;
				isShowLoad = false;
				requestData(homeIcon.param, homeIcon.layout, start, limit, isShowLoad);
			}

			@Override
			public void onBottomRefresh() {
				request();
			}
		});
		listview.setMoreEnable(true);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list view places one row before the adapter items, so position 0 is skipped
				// and position 1 maps to adapter item 0.
				if(position>0)
				startImageActivity(adapter.getItem(position - 1), homeIcon.param, homeIcon.title);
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
		// Only results for request 100 with RESULT_OK and data apply, and the adapter must already
		// exist by then.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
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
		isShowLoad = true;
		request();
	}

	@Override
	protected void request() {
		if (adapter != null) {
			start = adapter.getCount();
		}
		requestData(homeIcon.param, homeIcon.layout, start, limit, isShowLoad);
	}

	@Override
	protected void success(ModuleDataResult bean) {
		this.bean = bean;
		// The refresh indicator is stopped before the reply is applied, whatever its size.
		listview.onRefreshFinish();
		if (adapter == null || isFresh) {
			validate(bean.moduleData);
			adapter = new List_2_Adapter(List_2_Activity.this, bean.moduleData, homeIcon);
			listview.setAdapter(adapter);
		} else {
			adapter.addToListBack(bean.moduleData);
		}
		// A short or null page turns paging off. After a refresh a full page turns it back on:
		// with limit 10, a refreshed reply of 10 items re-enables it. Outside a refresh, a full
		// page leaves the flag as it was.
		if (bean.moduleData == null || bean.moduleData.size() < limit) {
			listview.setMoreEnable(false);
		}
		if (isFresh && bean.moduleData != null && bean.moduleData.size() >= limit) {
			listview.setMoreEnable(true);
		}
		isFresh = false;
	}

}

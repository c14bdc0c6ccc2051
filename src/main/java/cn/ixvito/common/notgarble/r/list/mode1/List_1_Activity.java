/*
 * Shows a paged list of module items for the HomeIcon in the "homeIcon" extra, with List_1_Adapter
 * rows. request() asks for items starting at the current adapter count. success() either creates
 * the adapter from the first reply or appends later replies to it. Paging stays on only while the
 * last reply filled a whole page of limit items, and onMore starts its request at the size of that
 * last reply.
 */
package cn.ixvito.common.notgarble.r.list.mode1;

import cn.ixvito.common.notgarble.r.R;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.ixvito.common.notgarble.r.base.BaseListActivity;
import cn.ixvito.common.notgarble.r.widget.PullToRefreshListView;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.ModuleDataResult;

//列表模式1:用于展示带图片的列表.
public class List_1_Activity extends BaseListActivity {
	List_1_Adapter adapter;
	int start = 0;
	PullToRefreshListView listview;
	HomeIcon homeIcon;
	private ModuleDataResult bean;

	@Override
	protected int getContentView() {
		homeIcon = (HomeIcon) getIntent().getSerializableExtra("homeIcon");
		return R.layout.activity_list_nmo;
	}

	@Override
	protected String getTitleString() {
		return homeIcon.title;
	}

	@Override
	protected void initView(View parentView) {
		listview = (PullToRefreshListView) findViewById(R.id.mListView);
		// Paging and refresh start off; success turns paging on after a full page.
		listview.setMoreEnable(false);
		listview.setRefreshEnable(false);
		
		listview.setOnMoreListener(new PullToRefreshListView.OnMoreListener() {
			@Override
			public void onMore() {
				// bean is the last reply, so this only runs after success() has stored one; start
				// becomes that reply's item count.
				List_1_Activity.this.start = bean.moduleData.size();

				requestData(homeIcon.param, homeIcon.layout, start, limit, false);
			}
		});

		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	@Override
	protected boolean isReturn() {
		return true;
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
		// Before the first reply the adapter is null and start stays 0; later calls continue from
		// the number of items already shown.
		if (adapter != null) {
			start = adapter.getCount();
		}
		requestData(homeIcon.param, homeIcon.layout, start, limit, true);

	}

	@Override
	protected void success(ModuleDataResult bean) {
		this.bean = bean;
		if (adapter == null) {
			// On the first reply the base-class validate is run on the list before it becomes the
			// adapter's list.
			validate(bean.moduleData);
			adapter = new List_1_Adapter(bean.moduleData, List_1_Activity.this, homeIcon);
			listview.setAdapter(adapter);
		} else {
			adapter.addToListBack(bean.moduleData);
		}
		// With limit 10, a reply of 10 items turns paging on, while 7 items or a null list turn it
		// off.
		if (bean.moduleData == null || bean.moduleData.size() < limit) {
			listview.setMoreEnable(false);
		} else {
			listview.setMoreEnable(true);
		}
	}
}

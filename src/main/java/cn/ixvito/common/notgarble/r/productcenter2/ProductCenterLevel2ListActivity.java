/*
 * Shows a two-column, pull-to-refresh product grid for a category identified only by a uuid and
 * title passed as string extras. Pulling down reloads from offset 0 with a loading indicator.
 * Pulling up asks for the next page from the adapter's item count, without the indicator.
 * onSuccess passes each page to setrequestData, which replaces or extends the FragmentAdapter, and
 * the stored page in mOutProductList keeps request from posting again until the next pull clears
 * it.
 */
package cn.ixvito.common.notgarble.r.productcenter2;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.productcenter.FragmentAdapter;
import cn.ixvito.common.notgarble.r.productcenter.ProductCenterDetailActivity;
import cn.ixvito.common.notgarble.r.util.DateTools;
import cn.ixvito.common.notgarble.r.widget.pulltorefresh.PullToRefreshBase;
import cn.ixvito.common.notgarble.r.widget.pulltorefresh.PullToRefreshBase.Mode;
import cn.ixvito.common.notgarble.r.widget.pulltorefresh.PullToRefreshGridView;
import cn.ixvito.common.notgarble.unr.bean.ProductCenter;
import cn.ixvito.common.notgarble.unr.bean.ProductList;
import cn.ixvito.common.notgarble.unr.util.DensityUtil;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductCenterLevel2ListActivity extends BaseHttpTitleActivity {

	private PullToRefreshGridView pullToRefreshGridView;
	List<ProductList> mOutProductList;
	FragmentAdapter adapter;
	private String uuid;
	private String title;
	boolean isMore = false;
	int start = 0;
	/**
	 * Passed to post in request: true for a header pull, false for a footer pull.
	 */
	boolean isShowLoading = true;

	@Override
	protected int getContentView() {
		// Both extras are read before the title is needed. If the uuid extra is missing, requests
		// go out with a null categoryUUID.
		uuid = getIntent().getStringExtra(ProductCenterSecondaryMenuActivity.PRODUCTCENTERCATEGORYUUID);
		title = getIntent().getStringExtra(ProductCenterSecondaryMenuActivity.PRODUCTCENTERCATEGORYTITLE);
		return R.layout.activity_photo_grid;
	}

	@Override
	protected String getTitleString() {
		return title;
	}

	@Override
	protected boolean isReturn() {
		return false;
	}

	/**
	 * Empty, so a reload does not start a new request in this screen.
	 */
	@Override
	protected void reLoad() {

	}

	@Override
	protected void onSuccess(String mRequestResult, int mRequestCode) {
		ProductCenter mProductCenter;
		try {
			// Parsing and binding errors are caught and only logged. No refresh completion or list
			// update happens in that case.
			mProductCenter = GsonUtils.getBean(mRequestResult, ProductCenter.class);
			setrequestData(mProductCenter.productList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void initView(View view) {
		pullToRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.layout_pull_refresh_gridview);
		pullToRefreshGridView.setMode(Mode.BOTH);
		pullToRefreshGridView.getLoadingLayoutProxy().setLastUpdatedLabel(
				getString(R.string.last_update_time) + DateTools.getDate(new Date()));
		// Two stretched columns with a transparent selector, the same grid setup as the category
		// list screen.
		pullToRefreshGridView.getRefreshableView().setNumColumns(2);
		pullToRefreshGridView.getRefreshableView().setColumnWidth(218);
		pullToRefreshGridView.getRefreshableView().setHorizontalSpacing(DensityUtil.dip2px(this, 10));
		pullToRefreshGridView.getRefreshableView().setVerticalSpacing(20);
		pullToRefreshGridView.getRefreshableView().setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		pullToRefreshGridView.getRefreshableView().setSelector(new ColorDrawable(0));
		pullToRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
					@Override
					public void onRefresh(PullToRefreshBase<GridView> refreshView) {
						String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.last_update_time) + label);
						// Clearing the stored page is what lets request post again.
						mOutProductList = null;
						// Header: restart at offset 0 with the loading indicator. Footer: set
						// isMore so request uses the adapter's count as the offset.
						if (refreshView.isHeaderShown()) {
							isMore = false;
							isShowLoading = true;
							start = 0;
							request();
						} else if (refreshView.isFooterShown()) {
							isShowLoading = false;
							isMore = true;
							request();
						}

					}
				});
		// Builds the grid from a list that is already held, but only when no adapter exists yet.
		if (mOutProductList != null && mOutProductList.size() > 0 && adapter == null) {
			setData(mOutProductList);
		}
		pullToRefreshGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The click position indexes adapter.getList(), which holds every page
						// appended so far, so later pages resolve correctly.
						if (pullToRefreshGridView.getRefreshableView().getAdapter() != null) {
							int mPosition;
							// GridView has no header: the click position indexes the adapter's whole list.
							mPosition = position;
							Bundle extra = new Bundle();
							extra.putInt(ProductCenterDetailActivity.CLICKPOSITION, mPosition);
							extra.putSerializable("ItemProductData", adapter.getList().get(mPosition));
							startActivity(new Intent(ProductCenterLevel2ListActivity.this, ProductCenterDetailActivity.class).putExtras(extra));
						}
					}
				});

	}

	/**
	 * On a fresh load the page is validated first. A non-empty fresh load creates the adapter,
	 * and load-more pages are appended. Pages of at least limit items keep load-more enabled.
	 */
	private void setrequestData(List<ProductList> mOutProductList) {
		if (!isMore) {
			validate(mOutProductList);
		}
		// A load-more page that arrives with no adapter also creates one. Empty or null pages
		// change nothing.
		if (mOutProductList != null && mOutProductList.size() > 0 && (adapter == null || !isMore)) {
			adapter = new FragmentAdapter(mOutProductList, this);
			pullToRefreshGridView.setAdapter(adapter);
		} else if (mOutProductList != null && mOutProductList.size() > 0 && adapter != null) {
			adapter.addToListBack(mOutProductList);
		}
		if (mOutProductList != null && mOutProductList.size() >= limit) {
			pullToRefreshGridView.setMode(Mode.BOTH);
		} else {
			pullToRefreshGridView.setMode(Mode.PULL_FROM_START);
		}
		pullToRefreshGridView.onRefreshComplete();
		// Storing the page makes it non-null, so request stays idle until the next pull. A null
		// page leaves request able to post again.
		setPic(mOutProductList);
	}

	/**
	 * Creates the adapter without validate and sets the mode from the list size, using the same
	 * limit threshold as setrequestData.
	 */
	private void setData(List<ProductList> mOutProductList) {
		adapter = new FragmentAdapter(mOutProductList, this);
		pullToRefreshGridView.setAdapter(adapter);
		if (mOutProductList != null && mOutProductList.size() >= limit) {
			pullToRefreshGridView.setMode(Mode.BOTH);
		} else {
			pullToRefreshGridView.setMode(Mode.PULL_FROM_START);
		}
		pullToRefreshGridView.onRefreshComplete();
	}

	/**
	 * Keeps the latest page only, then redraws the grid if an adapter exists.
	 */
	private void setPic(List<ProductList> mOutProductList) {
		this.mOutProductList = mOutProductList;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void request() {
		// Posts only when no page is held, which limits each pull to one request.
		if (mOutProductList == null) {
			if (adapter != null && isMore) {
				// On a load-more with an adapter present, start becomes its item count. For example,
				// 20 loaded items request from offset 20.
				start = adapter.getCount();
			}
			JSONObject object;
			try {
				object = new JSONObject();
				object.put("start", start);
				object.put("limit", limit);
				object.put("categoryUUID", uuid);
				// The loading indicator follows isShowLoading, so it shows for header pulls and
				// not for footer pulls.
				post(R.string.url_product, object, isShowLoading);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * Shows a two-column, pull-to-refresh grid of products for one category, opening a product's
 * detail screen when it is tapped. getContentView reads the category from the intent as a level-3,
 * level-2 or level-1 object and records which one it got in flag; getTitleString and request both
 * branch on that flag. Pulling down resets the offset and reloads, and pulling up requests the
 * next page starting at the adapter's item count. Each response goes through onSuccess and
 * setrequestData, which either replaces or extends the FragmentAdapter. The list held in
 * mOutProductList also gates request, so a new request is only sent after a pull has cleared it.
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
import cn.ixvito.common.notgarble.unr.bean.ChildrenLevel2;
import cn.ixvito.common.notgarble.unr.bean.ChildrenLevel3;
import cn.ixvito.common.notgarble.unr.bean.ProductCategoryList;
import cn.ixvito.common.notgarble.unr.bean.ProductCenter;
import cn.ixvito.common.notgarble.unr.bean.ProductList;
import cn.ixvito.common.notgarble.unr.util.DensityUtil;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductCenterCategoryListActivity extends BaseHttpTitleActivity {

	private PullToRefreshGridView pullToRefreshGridView;
	List<ProductList> mOutProductList;
	FragmentAdapter adapter;
	private ChildrenLevel2 level2child;
	private ChildrenLevel3 level3child;
	private ProductCategoryList level1child;
	boolean isMore = false;
	int start = 0;
	boolean isShowLoading = true;
	/**
	 * 3, 2 or 1 records which category type arrived; 0 means none of them did, so the title is
	 * null and no categoryUUID is sent.
	 */
	int flag = 0;

	@Override
	protected int getContentView() {
		// Checks the most specific type first. Whichever branch matches is the only one of the
		// three category fields that gets set.
		Serializable mSerializable = getIntent().getSerializableExtra(
				ProductCenterSecondaryMenuActivity.PRODUCTCENTERCATEGORYDETAIL);
		if (mSerializable instanceof ChildrenLevel3) {
			level3child = (ChildrenLevel3) mSerializable;
			flag = 3;
		} else if (mSerializable instanceof ChildrenLevel2) {
			level2child = (ChildrenLevel2) mSerializable;
			flag = 2;
		} else if (mSerializable instanceof ProductCategoryList) {
			level1child = (ProductCategoryList) mSerializable;
			flag = 1;
		}
		return R.layout.activity_photo_grid;
	}

	@Override
	protected String getTitleString() {
		String title = null;
		if (flag == 3) {
			title = level3child.name;
		} else if (flag == 2) {
			title = level2child.name;
		} else if (flag == 1) {
			title = level1child.name;
		}
		return title;
	}

	@Override
	protected boolean isReturn() {
		return false;
	}

	/**
	 * Calls request, which does nothing while a product list is still held.
	 */
	@Override
	protected void reLoad() {
		request();
	}

	/**
	 * Parse failures and a missing bean are caught and only logged. In that case neither
	 * setrequestData nor onRefreshComplete runs.
	 */
	@Override
	protected void onSuccess(String mRequestResult, int mRequestCode) {
		ProductCenter mProductCenter;
		try {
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
		// Two columns that stretch to fill the width, with a transparent selector so tapped cells
		// show no highlight.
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
						// Clearing the held list is what lets request send again, because request
						// only posts while mOutProductList is null.
						mOutProductList = null;
						// A header pull is a fresh load from offset 0. A footer pull sets isMore
						// so that request continues from the adapter's count.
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
		// When a list is already held and no adapter exists yet, the grid is built from that list
		// with no request.
		if (mOutProductList != null && mOutProductList.size() > 0 && adapter == null) {
			setData(mOutProductList);
		}
		pullToRefreshGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Taps are ignored until an adapter is attached. The position indexes
						// adapter.getList(), which holds every page loaded so far.
						if (pullToRefreshGridView.getRefreshableView().getAdapter() != null) {
							int mPosition;
							// GridView has no header: the click position indexes the adapter's whole list.
							mPosition = position;
							Bundle extra = new Bundle();
							extra.putInt(ProductCenterDetailActivity.CLICKPOSITION, mPosition);
							extra.putSerializable("ItemProductData", adapter.getList().get(mPosition));
							startActivity(new Intent(ProductCenterCategoryListActivity.this, ProductCenterDetailActivity.class).putExtras(extra));
						}
					}
				});

	}

	/**
	 * On a fresh load (isMore false) the page goes through validate first. A non-empty fresh load
	 * creates the adapter, and load-more pages are appended. A page of at least limit items keeps
	 * load-more on; a shorter or null page leaves only pull-to-refresh.
	 */
	private void setrequestData(List<ProductList> mOutProductList) {
		if (!isMore) {
			validate(mOutProductList);
		}
		// The first branch also covers a load-more that arrives before any adapter exists. An
		// empty or null page creates nothing and appends nothing.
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
		// Stores this page in mOutProductList, which blocks further request calls until the next
		// pull clears it.
		setPic(mOutProductList);
	}

	/**
	 * Builds a new adapter straight from the list, with no validate step. The mode rule is the
	 * same as in setrequestData.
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
	 * Keeps the latest page, not the whole list, then refreshes the grid.
	 */
	private void setPic(List<ProductList> mOutProductList) {
		this.mOutProductList = mOutProductList;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void request() {
		// A non-null mOutProductList means a page is already held, and in that case nothing is
		// sent.
		if (mOutProductList == null) {
			if (adapter != null && isMore) {
				// When loading more with an adapter present, start becomes its item count. For
				// example, 20 loaded items request from offset 20.
				start = adapter.getCount();
			}
			JSONObject object;
			try {
				object = new JSONObject();
				object.put("start", start);
				object.put("limit", limit);
				// Uses the uuid of the category type recorded in flag. With flag 0, the key is
				// left out.
				if (flag == 2) {
					object.put("categoryUUID", level2child.uuid);
				} else if (flag == 3) {
					object.put("categoryUUID", level3child.uuid);
				} else if (flag == 1) {
					object.put("categoryUUID", level1child.uuid);
				}
				// Always asks for the loading indicator; isShowLoading isn't used here.
				post(R.string.url_product, object, true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens the product grid of category (a ProductCategoryList, ChildrenLevel2 or ChildrenLevel3),
	 * titled with name; the form the product centre's category drawer calls.
	 */
	public static void start(android.content.Context context, String name, Serializable category) {
		// Only the category extra is read back by this class. The title shown comes from the
		// category's own name, not from the title extra.
		Intent intent = new Intent(context, ProductCenterCategoryListActivity.class);
		intent.putExtra(ProductCenterSecondaryMenuActivity.PRODUCTCENTERCATEGORYDETAIL, category);
		intent.putExtra(ProductCenterSecondaryMenuActivity.PRODUCTCENTERCATEGORYTITLE, name);
		context.startActivity(intent);
	}
}

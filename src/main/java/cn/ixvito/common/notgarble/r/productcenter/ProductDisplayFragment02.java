/*
 * Shows a category's products in a two-column pull-to-refresh grid and pages more in from the
 * server. getCreateView reads the preloaded list, category and HomeIcon from the arguments, and
 * initView shows that list, sets up the grid and wires the pull gestures and item clicks. Pulling
 * down restarts from offset 0 and pulling up continues from the adapter's item count. Both
 * gestures, reLoad and updateData post a paged request, and onSuccess either replaces or extends
 * the adapter. The mode chosen after each page turns pull-up off once a page returns fewer than
 * limit items.
 */
package cn.ixvito.common.notgarble.r.productcenter;

import cn.ixvito.common.notgarble.r.R;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import cn.ixvito.common.notgarble.r.base.BaseHttpFragment;
import cn.ixvito.common.notgarble.r.util.DateTools;
import cn.ixvito.common.notgarble.r.widget.pulltorefresh.PullToRefreshBase;
import cn.ixvito.common.notgarble.r.widget.pulltorefresh.PullToRefreshBase.Mode;
import cn.ixvito.common.notgarble.r.widget.pulltorefresh.PullToRefreshGridView;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.ProductCategoryList;
import cn.ixvito.common.notgarble.unr.bean.ProductCenter;
import cn.ixvito.common.notgarble.unr.bean.ProductList;
import cn.ixvito.common.notgarble.unr.util.DensityUtil;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ProductDisplayFragment02 extends BaseHttpFragment {

	protected static final String TAG = ProductDisplayFragment02.class
			.getSimpleName();
	private PullToRefreshGridView pullToRefreshGridView;
	public static final String EXTRA_DATA = "extra_data";
	public static final String EXTRA_CATEGORY = "extra_category";
	public static final String EXTRA_HOME_ICON = "extra_home_icon";
	/**
	 * Offset of the first item to request; a pull-up sets it to the adapter's item count, and a
	 * pull-down or updateData resets it to 0.
	 */
	int start = 0;
	boolean isShowLoading = true;
	/**
	 * True only while a pull-up page is loading, so setrequestData skips validate for appended
	 * pages.
	 */
	boolean isMore = false;
	private HomeIcon homeIcon;
	FragmentAdapter adapter;

	List<ProductList> mOutProductList;
	private ProductCategoryList mOutProductCategoryList;
	/**
	 * Once updateData sets it, this category replaces the argument category in every later
	 * request.
	 */
	private String mCategoryUUID;

	/** The system re-creates a saved page with this; getCreateView reads the HomeIcon back from the arguments. */
	public ProductDisplayFragment02() {
	}

	@SuppressLint("ValidFragment")
	public ProductDisplayFragment02(HomeIcon homeIcon) {
		// getCreateView later reassigns homeIcon from the arguments, so the value kept here is
		// replaced by whatever the arguments hold.
		this.homeIcon = homeIcon;
	}

	private void setData(List<ProductList> data) {
		adapter = new FragmentAdapter(data, getActivity());
		pullToRefreshGridView.setAdapter(adapter);
		// A short page means the server has nothing more: with limit 10, 7 items leaves only
		// pull-down, while 10 items enables both directions.
		if (data == null || (data != null && data.size() < limit)) {
			pullToRefreshGridView.setMode(Mode.PULL_FROM_START);
		} else {
			pullToRefreshGridView.setMode(Mode.BOTH);
		}
		pullToRefreshGridView.onRefreshComplete();
	}

	private void setPic(List<ProductList> data){
		mOutProductList = data;
		if (adapter != null){
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * A null adapter, which a pull-down or updateData sets up, makes the page replace the grid;
	 * otherwise the page is appended to it.
	 */
	private void setrequestData(List<ProductList> data) {
		if (!isMore)
			validate(data);
		if (data != null && data.size() > 0 && adapter == null) {
			adapter = new FragmentAdapter(data, getActivity());
			pullToRefreshGridView.setAdapter(adapter);
		} else if (data != null && data.size() > 0 && adapter != null) {
			adapter.addToListBack(data);
		}
		if (data == null || (data != null && data.size() < limit)) {
			pullToRefreshGridView.setMode(Mode.PULL_FROM_START);
		} else {
			pullToRefreshGridView.setMode(Mode.BOTH);
		}

		pullToRefreshGridView.onRefreshComplete();
		// Storing the page in mOutProductList makes request() send again only while a pull gesture
		// is refreshing.
		setPic(data);
	}

	@Override
	protected int getCreateView() {
		Bundle args = getArguments();
		// 标签下的数据
		mOutProductList = (List<ProductList>) args.getSerializable(EXTRA_DATA);

		// 标签
		mOutProductCategoryList = (ProductCategoryList) args
				.getSerializable(EXTRA_CATEGORY);
		homeIcon = (HomeIcon) args.getSerializable(EXTRA_HOME_ICON);
		return R.layout.fg_product_display2;
	}

	@Override
	protected void initView(View view) {
		pullToRefreshGridView = (PullToRefreshGridView) view
				.findViewById(R.id.productdisplay2_ptgv);

		// BOTH is only the start; setData and setrequestData narrow it once they know the page
		// size.
		pullToRefreshGridView.setMode(Mode.BOTH);
		pullToRefreshGridView.getLoadingLayoutProxy().setLastUpdatedLabel(
				getString(R.string.update_time)
						+ DateTools.getDate(new Date()));

		pullToRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						pullToRefreshGridView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(
										getString(R.string.update_time)
												+ DateTools
														.getDate(new Date()));
						// Clearing the adapter makes the next response build a new one instead of
						// appending to the old list.
						adapter = null;
						start = 0;
						isMore = false;
						isShowLoading = true;
						request();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						isMore = true;
						start = adapter != null ? adapter.getCount() : 0;
						isShowLoading = true;
						request();
					}
				});

		// Arguments that carry items show at once without a network call.
		if (mOutProductList != null && mOutProductList.size() > 0
				&& adapter == null) {
			setData(mOutProductList);
		}

		pullToRefreshGridView.getRefreshableView().setNumColumns(2);
		// The 218 is a raw pixel width; STRETCH_COLUMN_WIDTH below widens the two columns to fill
		// the row.
		pullToRefreshGridView.getRefreshableView().setColumnWidth(218);
		pullToRefreshGridView.getRefreshableView().setHorizontalSpacing(
				DensityUtil.dip2px(getActivity(), 10));
		pullToRefreshGridView.getRefreshableView().setVerticalSpacing(20);
		pullToRefreshGridView.getRefreshableView().setStretchMode(
				GridView.STRETCH_COLUMN_WIDTH);

		/* Transparent selector */
		pullToRefreshGridView.getRefreshableView().setSelector(
				new ColorDrawable(0));

		pullToRefreshGridView
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {

						// The item comes from the clicked view's own adapter and is passed to the
						// detail screen.
						ProductList productList = (ProductList) parent
								.getAdapter().getItem(position);
						startActivity(ProductCenterDetailActivity
								.getStartIntent(productList));
					}
				});

	}

	@Override
	protected void onFailure(int errorNo, String strMsg) {
		super.onFailure(errorNo, strMsg);
		// Stops the refresh indicator so the user can pull again after an error.
		pullToRefreshGridView.onRefreshComplete();
	}

	@Override
	protected void onSuccess(String resp, int requestCode) {
		try {
			// Any parse error, including a null bean, lands in the catch, and the grid is left
			// unchanged.
			ProductCenter modelProductCenter = (ProductCenter) GsonUtils
					.getBean(resp, ProductCenter.class);
			List<ProductList> productList = modelProductCenter.productList;
			setrequestData(productList);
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
		// Sends only when no list is held or a pull gesture is under way, which keeps reLoad from
		// refetching argument data.
		if (mOutProductList == null || pullToRefreshGridView.isRefreshing()) {
			if (adapter != null) {
				// Recomputed from the adapter, so with 20 items shown the next page starts at 20.
				start = adapter.getCount();
			}
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("start", start);
				jsonObject.put("limit", limit);
				jsonObject.put("moduleUUID", homeIcon.param);
				// Falls back to the argument category until updateData picks another one.
				jsonObject.put("categoryUUID", mCategoryUUID != null ? mCategoryUUID
						: mOutProductCategoryList.uuid);
				post(R.string.produce_list, jsonObject, isShowLoading);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Switches the category: clearing the adapter and the held list makes the response replace the
	 * grid, and start 0 fetches the first page. The loading flag goes to post() directly as true.
	 */
	public void updateData(String uuid) {
		adapter = null;
		start = 0;
		isMore = false;
		isShowLoading = false;
		mOutProductList = null;
		mCategoryUUID = uuid;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("start", start);
			jsonObject.put("limit", limit);
			jsonObject.put("moduleUUID", homeIcon.param);
			jsonObject.put("categoryUUID", uuid);
			post(R.string.produce_list, jsonObject, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

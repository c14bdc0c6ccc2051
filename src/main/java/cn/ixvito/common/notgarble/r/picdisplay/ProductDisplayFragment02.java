/*
 * Shows a pull-to-refresh grid of picture URLs, three columns wide, for one category. The
 * arguments supply the category, the HomeIcon and, optionally, a ready list of pictures. When that
 * list is present, the grid is filled once and request never posts anything. Otherwise request
 * posts a start/limit/module/category JSON query, and onSuccess parses the reply into a
 * PicDisplayBean. setrequestData then either replaces the adapter or appends to it, depending on
 * isMore, which the pull direction sets. After each page the pull mode switches by whether the
 * page reached limit.
 */
package cn.ixvito.common.notgarble.r.picdisplay;

import cn.ixvito.common.notgarble.r.R;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.ixvito.common.notgarble.r.base.BaseHttpFragment;
import cn.ixvito.common.notgarble.r.widget.pulltorefresh.PullToRefreshBase;
import cn.ixvito.common.notgarble.r.widget.pulltorefresh.PullToRefreshBase.Mode;
import cn.ixvito.common.notgarble.r.widget.pulltorefresh.PullToRefreshGridView;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.LookImage;
import cn.ixvito.common.notgarble.unr.bean.PicCategories;
import cn.ixvito.common.notgarble.unr.bean.PicDisplayBean;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Gets its HomeIcon through the constructor, and again from the arguments, which a fragment
 * re-created by the system (no-argument constructor) also has. The lint suppression silences the
 * ValidFragment check for that constructor.
 */
@SuppressLint("ValidFragment")
public class ProductDisplayFragment02 extends BaseHttpFragment {
	protected static final String TAG = ProductDisplayFragment02.class.getSimpleName();
	/**
	 * Argument keys read in getCreateView: a PicCategories, a List<String> of picture URLs and a
	 * HomeIcon, each stored as a Serializable.
	 */
	public static final String EXTRA_CATEGORY = "extra_category";
	public static final String EXTRA_DATA = "extra_data";
	public static final String EXTRA_HOME_ICON = "extra_home_icon";
	private PicCategories eachCategory;
	private PullToRefreshGridView pullToRefreshGridView;
	private HomeIcon homeIcon;
	FragmentAdapter adapter;
	List<String> pic;
	/**
	 * Fixed once in getCreateView and never changed by later responses, so a fragment given a list
	 * keeps ignoring pulls.
	 */
	boolean picFromArguments;
	LookImage image;

	/**
	 * Offset sent as "start": 0 for a first or refreshed page, otherwise the number of items the
	 * adapter already holds.
	 */
	int start = 0;
	/**
	 * Passed to post as the loading flag; it stays true only until the first pull, because the
	 * refresh listener sets it to false.
	 */
	boolean isShowLoading = true;
	boolean isMore = false;
	
	public ProductDisplayFragment02() {
	}

	public ProductDisplayFragment02(HomeIcon homeIcon) {
		this.homeIcon = homeIcon;

	}

	@Override
	protected int getCreateView() {

		Bundle bundle = getArguments();

		eachCategory = (PicCategories) bundle.getSerializable(EXTRA_CATEGORY);
		// Replaces the HomeIcon given to the constructor with the argument value.
		homeIcon = (HomeIcon) bundle.getSerializable(EXTRA_HOME_ICON);

		pic = (List<String>) bundle.getSerializable(EXTRA_DATA);
		picFromArguments = pic != null;

		return R.layout.activity_look_expense_nextlist;
	}

	@Override
	protected void initView(View view) {

		pullToRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.pullToRefreshGridView);
		// Starts with both ends pullable; setData and setrequestData later narrow this to a single
		// end.
		pullToRefreshGridView.setMode(Mode.BOTH);
		pullToRefreshGridView.getLoadingLayoutProxy().setLastUpdatedLabel("" + new Date());
		pullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {

				// A visible header means the user pulled from the top, which is a refresh.
				// Otherwise the user pulled from the bottom, which loads more.
				if (refreshView.isHeaderShown()) {
					// 刷新
					isMore = false;
				} else {
					// 加载
					isMore = true;
				}

				isShowLoading = false;
				request();

			}
		});

		// The adapter == null check keeps a re-created view from replacing an adapter that already
		// exists.
		if (pic != null && pic.size() > 0 && adapter == null) {

			setData(pic);
		}

		pullToRefreshGridView.getRefreshableView().setNumColumns(3);
		pullToRefreshGridView.getRefreshableView().setHorizontalSpacing(10);
		pullToRefreshGridView.getRefreshableView().setVerticalSpacing(10);
		pullToRefreshGridView.getRefreshableView().setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		pullToRefreshGridView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
		pullToRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	@Override
	protected void request() {
		// pic is also assigned by setPic after each response. Only a list from the arguments
		// stops sending.
		if (!picFromArguments) {
			// Example: the grid shows 20 items and the user pulls from the end, so start = 20. A
			// pull from the top resets start to 0.
			if (adapter != null && isMore) {
				start = adapter.getCount();
			} else {
				start = 0;
			}

			JSONObject json = new JSONObject();
			try {
				json.put("start", start);
				json.put("limit", limit);
				// A null homeIcon or eachCategory throws inside the try. The exception is only
				// printed, so no request is sent.
				json.put("moduleUUID", homeIcon.param);
				json.put("categoryUUID", eachCategory.uuid);
				post(R.string.app_photoList_http, json, isShowLoading);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onSuccess(String content, int what) {
		try {
			// If parsing throws, the error is printed and the response is dropped without touching
			// the grid.
			PicDisplayBean bean = GsonUtils.getBean(content, PicDisplayBean.class);
			setrequestData(bean.pics);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setData(List<String> list) {
		adapter = new FragmentAdapter(list, getActivity());
		pullToRefreshGridView.setAdapter(adapter);

		// A full page (size >= limit) only allows pulling from the end to load more. A shorter
		// page only allows pulling from the start. Example with limit 20: 20 items gives
		// PULL_FROM_END, and 7 items gives PULL_FROM_START.
		if (list != null && list.size() >= limit) {
			pullToRefreshGridView.setMode(Mode.PULL_FROM_END);
		} else {
			pullToRefreshGridView.setMode(Mode.PULL_FROM_START);
		}
		// Ends any pull animation in progress.
		pullToRefreshGridView.onRefreshComplete();
	}

	private void setPic(List<String> list) {
		pic = list;

		adapter.notifyDataSetChanged();
	}

	private void setrequestData(List<String> list) {
		// validate runs only for a first or refreshed page, never for an appended one.
		if (!isMore) {
			validate(list);
		}

		// A first or refreshed non-empty page creates the adapter, and next pages are appended. A null
		// or empty page leaves the grid unchanged.
		if (list != null && list.size() > 0 && (adapter == null || !isMore)) {
			adapter = new FragmentAdapter(list, getActivity());
			pullToRefreshGridView.setAdapter(adapter);
		} else if (list != null && list.size() > 0 && adapter != null) {
			adapter.addToListBack(list);
		}

		// The mode depends on this page's size, not on the total shown. An appended page of 5
		// therefore switches the grid to PULL_FROM_START.
		if (list != null && list.size() >= limit) {
			pullToRefreshGridView.setMode(Mode.PULL_FROM_END);
		} else {
			pullToRefreshGridView.setMode(Mode.PULL_FROM_START);
		}
		pullToRefreshGridView.onRefreshComplete();
		// Keeps the last page in pic.
		setPic(list);
	}

	@Override
	protected void reLoad() {
		// Reuses the current isMore and isShowLoading, so a reload repeats the last kind of
		// request.
		request();
	}

	@Override
	protected void onFailure(int code, String message) {
		super.onFailure(code, message);
		// Stops the pull indicator after the base failure handling, so the user can pull again.
		pullToRefreshGridView.onRefreshComplete();
	}

}

/*
 * Shows a staggered grid of car shows for the "flag" argument ("hot", "new", "friend"), in pages
 * of 50. Pulling down reloads from 0 and replaces the adapter; load-more appends from the
 * adapter's count while isLoad holds. The listeners set isPull, isLoad and isShowLoad, and setData
 * and requestData read them. A "bean" argument is shown at once and switches the request url. For
 * "new" and "hot" pages the fragment reports the friends dot to the hosting MyShowActivity and
 * calls reFriend.
 */
package cn.ixvito.common.notgarble.r.fragment;

import cn.ixvito.common.notgarble.r.R;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.ixvito.common.notgarble.r.actvity.MyShowActivity;
import cn.ixvito.common.notgarble.r.adapter.ShowFragmentAdapter;
import cn.ixvito.common.notgarble.r.base.BaseHttpFragment;
import cn.ixvito.common.notgarble.r.widget.pulltorefresh.PullToRefreshBase;
import cn.ixvito.common.notgarble.r.widget.pulltorefresh.PullToRefreshBase.Mode;
import cn.ixvito.common.notgarble.r.widget.pulltorefresh.PullToRefreshStaggeredGridView;
import cn.ixvito.common.notgarble.unr.bean.MyCarShow;
import cn.ixvito.common.notgarble.unr.bean.MyCarShowResult;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import com.origamilabs.library.views.StaggeredGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.tsz.afinal.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowFragment extends BaseHttpFragment {

	private static final String TAG = ShowFragment.class.getSimpleName();

	/**
	 * Only ever set to true in this class, so refreshFriend calls reFriend on every pass for "new"
	 * and "hot".
	 */
	private boolean isFrist = true;

	ShowFragmentAdapter adapter;
	private PullToRefreshStaggeredGridView ptrstgv;
	private String flag;

	private MyCarShowResult bean;

	private MyShowActivity activity;

	private int url = 2131165976;
	/**
	 * A page with fewer than 50 rows, or none, is taken as the last and clears isLoad.
	 */
	private int limit = 50;

	@Override
	protected void initView(View view) {
		ptrstgv = (PullToRefreshStaggeredGridView) view
				.findViewById(R.id.staggered_gridview);
		ptrstgv.setMode(Mode.BOTH);
		ptrstgv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<StaggeredGridView>() {
			@Override
			public void onPullDownToRefresh(
					final PullToRefreshBase<StaggeredGridView> refreshView) {
				// isPull makes setData replace the adapter, isLoad lets load-more run again, and
				// isShowLoad false is passed as post's show-load argument.
				isPull = true;
				isLoad = true;
				isShowLoad = false;
				requestData(0);
				refreshFriend();
			}

			@Override
			public void onPullUpToRefresh(
					final PullToRefreshBase<StaggeredGridView> refreshView) {
			}
		});
		ptrstgv.setOnLoadmoreListener(new PullToRefreshStaggeredGridView.OnLoadmoreListener() {

			@Override
			public void onLoadmore() {
				isPull = false;
				// Once the last page is reached, load-more sends nothing until a pull or refresh
				// sets isLoad again.
				if (isLoad) {
					requestData(adapter.getCount());
				}
			}
		});

		Bundle arguments = getArguments();
		flag = arguments.getString("flag");
		// When a bean is supplied, it is shown straight away, and request later skips the fetch.
		bean = (MyCarShowResult) arguments.getSerializable("bean");
		if (bean != null) {
			url = 2131165981;
			setData(bean);
		}

		// Other flag values keep the default tip text.
		String pageFlag = getString(2131165517);
		if ("hot".equals(flag)) {
			pageFlag = getString(2131165520);
		} else if ("new".equals(flag)) {
			pageFlag = getString(2131165521);
		} else if ("friend".equals(flag)) {
			pageFlag = getString(2131165535);
		}
		setTipMsg(pageFlag);
	}

	boolean isLoad = true;

	boolean isPull = false;

	private void setData(MyCarShowResult myCarShowResult) {
		if ("new".equals(flag) || "hot".equals(flag)) {
			Logger.i(TAG, "showTimeFriendsRed="
					+ myCarShowResult.showTimeFriendsRed);
			// activity is set in onAttach, so this relies on the fragment being attached.
			activity.updateDian(myCarShowResult.showTimeFriendsRed);
		}
		ptrstgv.onRefreshComplete();
		if (myCarShowResult.showTime == null
				|| myCarShowResult.showTime.size() < limit) {
			isLoad = false;
		}
		if (adapter == null) {
			validate(myCarShowResult.showTime);
			adapter = new ShowFragmentAdapter(myCarShowResult.showTime,
					getActivity(), flag);
			ptrstgv.setAdapter(adapter);
		} else {
			if (isPull) {
				if (myCarShowResult.showTime == null) {
					// A null result is replaced with an empty list, so the new adapter always gets
					// a list.
					myCarShowResult.showTime = new ArrayList<MyCarShow>();
				}
				adapter = new ShowFragmentAdapter(myCarShowResult.showTime, getActivity(), flag);
				ptrstgv.setAdapter(adapter);
			} else {
				adapter.addToListBack(myCarShowResult.showTime);
			}
		}

		adapter.notifyDataSetChanged();
	}

	/** 浏览数加1 */
	public void addSeeCount(MyCarShow item) {
		if (adapter != null) {
			// On the hot page, views decide the order, so the list is re-sorted and given to a new
			// adapter. Other pages let the adapter add the view.
			if ("hot".equals(flag)) {
				List<MyCarShow> list = adapter.getList();
				sort1(item, list);
				adapter = new ShowFragmentAdapter(list, getActivity(), flag);
				ptrstgv.setAdapter(adapter);
			} else {
				adapter.addSeeCount(item);
			}
		}
	}

	public void sort1(MyCarShow item, List<MyCarShow> list) {
		// Every entry with the same uuid is raised by one. The sort is then descending by views,
		// and Collections.sort keeps equal counts in their old order: A 5, B 7, C 7, with C
		// raised, gives C 8, B 7, A 5.
		for (int i = list.size() - 1; i >= 0; i--) {
			MyCarShow myCarShow = list.get(i);
			if (myCarShow.uuid.equals(item.uuid)) {
				myCarShow.seeCout = myCarShow.seeCout + 1;
			}
		}
		Collections.sort(list, new Comparator<MyCarShow>() {
			@Override
			public int compare(MyCarShow lhs, MyCarShow rhs) {
				if (lhs.seeCout > rhs.seeCout)
					return -1;
				if (lhs.seeCout < rhs.seeCout)
					return 1;
				return 0;
			}
		});
	}

	/** 排序 */
	public void sort(MyCarShow item) {
		if (adapter != null) {
			adapter.sort(item);
		}
	}

	@Override
	protected void onFailure(int responceFlag, String msg) {
		super.onFailure(responceFlag, msg);
		// Failures refresh the friends state as well, just as successes do.
		refreshFriend();
	}

	private void refreshFriend() {
		if ("new".equals(flag) || "hot".equals(flag)) {
			if (isFrist) {
				activity.reFriend();
			}
			isFrist = true;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MyShowActivity; any other activity makes this cast throw.
		this.activity = (MyShowActivity) activity;
	}

	@Override
	protected void onSuccess(String result, int responseFlag) {
		// The pull indicator ends first, so it stops even when parsing fails or the result is
		// unsuccessful. An unsuccessful result leaves the grid and isLoad as they were.
		ptrstgv.onRefreshComplete();
		try {
			refreshFriend();
			MyCarShowResult myCarShowResult = GsonUtils.getBean(result,
					MyCarShowResult.class);
			if (myCarShowResult.isSuccess()) {
				setData(myCarShowResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected int getCreateView() {
		return R.layout.fragment_staggergrid;
	}

	@Override
	protected void reLoad() {

	}

	boolean isShowLoad = true;

	/**
	 * Same as a pull-down, except that reFriend is not called here.
	 */
	public void refresh() {
		isPull = true;
		isLoad = true;
		isShowLoad = false;
		requestData(0);
	}

	@Override
	protected void request() {
		// With a preloaded bean, only the url is set, because the data is already on screen.
		if (bean != null) {
			url = 2131165981;
		} else {
			requestData(0);
		}
	}

	/**
	 * start is 0 for a reload or the adapter's count for load-more. The server gets the page flag,
	 * limit and start.
	 */
	final void requestData(int start) {
		JSONObject object;
		try {
			object = new JSONObject();
			object.put("flag", flag);
			object.put("limit", limit);
			object.put("start", start);
			post(url, object, isShowLoad);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}

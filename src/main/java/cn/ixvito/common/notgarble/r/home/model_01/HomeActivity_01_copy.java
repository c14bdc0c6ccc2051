/*
 * Builds a home screen with a 16:9 image carousel above a grid of at most six cells, with a bottom
 * bar for messages, calls and the map. onCreate caps the cell count, builds the views, fills the
 * grid from homepage plus a final "more" cell, then calls request. request posts to the home-page
 * endpoint and passes a parsed result with entries to setData, which feeds their URLs to the
 * carousel. An empty list or a failed request goes to setNoData, which runs the carousel with a
 * single fixed URL.
 */
package cn.ixvito.common.notgarble.r.home.model_01;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHomeActivity;
import cn.ixvito.common.notgarble.r.util.TipTools;
import cn.ixvito.common.notgarble.r.widget.homelayout.HomeBottomLayout;
import cn.ixvito.common.notgarble.r.widget.homelayout.HomeBottomLayout.OnMyClickListener;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D.OnCycleItemClickListener;
import cn.ixvito.common.notgarble.unr.bean.BaseHomeBean;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;
import cn.ixvito.common.notgarble.unr.bean.CarHomePageResult;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.ModelMore;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.log.Logger;

public class HomeActivity_01_copy extends BaseHomeActivity implements
		OnClickListener, OnMyClickListener {

	static final String TAG = HomeActivity_01_copy.class.getSimpleName();

	List<CarHomePage> carHomePages;
	private AdvertisingView2D home_layout01_copy_adv2d;// 轮播
	private GridView mContentGridView;
	private List<String> mList;

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_layout_01_copy);
		mList = new ArrayList<String>();
		// Capped at 6, so the grid holds at most five home icons followed by the "more" cell.
		mMaxCount = modelBiz.version.homePage.maxCount;
		if (mMaxCount > 6)
			mMaxCount = 6;
		initView();
		request();
	}

	private void initView() {
		initTitle();
		initBottom();

		// 轮播图
		home_layout01_copy_adv2d = (AdvertisingView2D) findViewById(R.id.home_layout01_copy_adv2d);

		// The height is nine sixteenths of the screen width: a width of 1080 gives a height of
		// 607, since integer division rounds down.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ServiceApplication.getInstance().width,
				ServiceApplication.getInstance().width * 9 / 16);
		home_layout01_copy_adv2d.setLayoutParams(params);

		home_layout01_copy_adv2d.setFocusable(true);
		home_layout01_copy_adv2d.setFocusableInTouchMode(true);
		// Giving the carousel focus makes it the first focused view on the screen.
		home_layout01_copy_adv2d.requestFocus();
		// 背景
		LinearLayout itemLayout = (LinearLayout) findViewById(R.id.gridview_layout);
		itemLayout.setBackgroundResource(R.drawable.circle_border);
		// 内容
		mContentGridView = (GridView) findViewById(R.id.gridview);
		setGridViewData();

		mContentGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The last cell, at index mMaxCount - 1, is the "more" cell and always opens
				// satrtAct(4); the other positions map one to one onto homepage.
				if (position >= mMaxCount - 1) {
					satrtAct(4);
				} else {
					startActivityByHomeIcon(homepage.get(position));
				}
			}
		});
	}

	private void initBottom() {
		HomeBottomLayout homeBottomLayout = (HomeBottomLayout) findViewById(R.id.bottom_layout);
		homeBottomLayout.setLineVisibility(View.VISIBLE);
		homeBottomLayout.setLineBackgroundColor(getResources().getColor(
				R.color.ffd6d6d6));
		homeBottomLayout.setBottomIB_1(R.drawable.b_18, this);
		homeBottomLayout.setBottomIB_2(R.drawable.b_16, this);
		homeBottomLayout.setBottomIB_3(R.drawable.b_17, this);
	}

	final void request() {
		String url = host + getString(R.string.carhomepage);
		Logger.d(TAG, url);
		finalHttp.post(url, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				Logger.d("hp_index.onSuccess", t);
				CarHomePageResult result = null;
				try {
					// A parse failure leaves result null, and then neither setData nor setNoData
					// runs, so the carousel stays unset.
					result = GsonUtils.getBean(t, CarHomePageResult.class);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (result != null) {
					if (result.homePages != null && result.homePages.size() > 0) {
						setData(result);
					} else {
						setNoData();
					}
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				TipTools.Toast(HomeActivity_01_copy.this, t + ":" + strMsg,
						false);
				// Request errors both show the error text to the user and fill the carousel with
				// the placeholder list.
				setNoData();
			}
		});
	}

	/**
	 * Set in onCreate before initView, because setGridViewData and the grid click handler both
	 * read it.
	 */
	int mMaxCount;

	/**
	 * 设置 GridView 内容, 最后一项为 "更多"
	 */
	private void setGridViewData() {
		List<BaseHomeBean> list = new ArrayList<BaseHomeBean>();
		// With mMaxCount 6, indices 0 to 4 copy homepage entries 0 to 4 and index 5 becomes the
		// "more" cell, where the loop stops; a count of 0 leaves the grid empty.
		for (int i = 0; i < mMaxCount; i++) {
			BaseHomeBean baseHomeBean = new BaseHomeBean();
			if (i == mMaxCount - 1) {
				ModelMore modelMore = modelBiz.version.more;
				baseHomeBean.title = modelMore.name;
				baseHomeBean.fontcolor = modelMore.fontcolor;
				baseHomeBean.bgcolor = modelMore.bgcolor;
				baseHomeBean.fontdisplay = modelMore.fontdisplay;
				baseHomeBean.micondisplay = modelMore.micondisplay;
				list.add(baseHomeBean);
				break;
			}
			HomeIcon homeIcon = homepage.get(i);
			baseHomeBean.title = homeIcon.title;

			baseHomeBean.fontcolor = homeIcon.fontcolor;
			baseHomeBean.bgcolor = homeIcon.bgcolor;
			baseHomeBean.fontdisplay = homeIcon.fontdisplay;
			baseHomeBean.micondisplay = homeIcon.micondisplay;
			list.add(baseHomeBean);
		}

		Home01GridAdapter adapter = new Home01GridAdapter(list, this);
		mContentGridView.setAdapter(adapter);
	}

	protected void setNoData() {
		List<String> list = new ArrayList<String>();
		list.add("http://www.hsuafihdsafk.com");
		home_layout01_copy_adv2d.setImageUrls(list);
		// 开始轮播
		home_layout01_copy_adv2d.startScroll();
		home_layout01_copy_adv2d.setImageListener(new OnCycleItemClickListener() {

			@Override
			public void onItemClick(View view) {

			}
		});
	}

	protected void setData(CarHomePageResult result) {

		// Each page's url goes to the carousel in server order; mList is appended to rather than
		// replaced.
		carHomePages = result.homePages;
		for (int i = 0; i < carHomePages.size(); i++) {
			mList.add(result.homePages.get(i).url);
		}

		if (mList != null) {
			home_layout01_copy_adv2d.setImageUrls(mList);
			// 消除dot底部背景
			home_layout01_copy_adv2d.setDotBg(0);

			home_layout01_copy_adv2d.setDotId(R.drawable.dot_focus_icon,
					R.drawable.dot_blur_icon);
			// setDotBg(0) removes the background behind the dots, and setDotId gives the focused
			// and unfocused dot images.
			home_layout01_copy_adv2d.setDotLocation(2);

			// 开始轮播
			home_layout01_copy_adv2d.startScroll();

			home_layout01_copy_adv2d.setImageListener(new OnCycleItemClickListener() {

				@Override
				public void onItemClick(View view) {
					
				}
			});
		}
	}

	@Override
	public void onMyClick(View v) {
		// Dispatches on the clicked bottom button's view id to the message screen, a phone call or
		// the map; any other id is ignored.
		switch (v.getId()) {
		case 2131101245:
			startMessageActvity();
			break;
		case 2131101243:
			callTelPhone();
			break;
		case 2131101241:
			startBaiduMapActivity();
			break;
		default:
			break;
		}
	}
}

/*
 * Home screen with an advertising banner sized at 16:9 of the screen width, a large first tile, up
 * to two side tiles and a grid, all filled from the inherited homepage entries. The number of
 * entries decides the layout. Entry 0 always goes to the large tile. With more than 12 entries,
 * the grid shows entries 1-8 plus a "more" cell, and the side tiles show entries 9 and 10. With 11
 * entries, the grid shows entries 1-9 and the first side tile shows entry 10. With 12 entries, the
 * grid shows entries 1-9 and the side tiles show entries 10 and 11. request posts to the server
 * with a HomeDataCallback, and setADData loads banner images from a CarHomePageResult.
 */
package cn.ixvito.common.notgarble.r.home.model_36;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseDecorateHomeActivity;
import cn.ixvito.common.notgarble.r.widget.CustomGridView;
import cn.ixvito.common.notgarble.r.widget.homelayout.HomeBottomLayout;
import cn.ixvito.common.notgarble.r.widget.homelayout.HomeBottomLayout.OnMyClickListener;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D.DotLocation;
import cn.ixvito.common.notgarble.unr.bean.BaseHomeBean;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;
import cn.ixvito.common.notgarble.unr.bean.CarHomePageResult;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.log.Logger;

public class HomeActivity_36 
extends
BaseDecorateHomeActivity implements OnMyClickListener {

	private CustomGridView mGridView;
	private AdvertisingView2D carHomePicture;
	/**
	 * Set only by setADData, so it stays null until banner data has been applied.
	 */
	List<CarHomePage> carHomePages;
	/**
	 * Captured from homepage in setContentLayout. initGridView and the grid adapter rely on it to
	 * choose the layout.
	 */
	int size;

	private TextView home_36_title_1, home_36_title_11, home_36_title_12;
	private ImageView home_36_icon_1, home_36_icon_11, home_36_icon_12;
	private LinearLayout home_36_bg_1, home_36_bg_11, home_36_bg_12;
	private LinearLayout home_36_containter_1, home_36_containter_11,
	home_36_containter_12;

	static final String TAG = HomeActivity_36.class.getSimpleName();

	@Override
	protected void setContentLayout() {
		setContentView(2130903194);
		// Reads homepage here, so the list must already be filled when setContentLayout runs.
		size = homepage.size();
	}

	@Override
	protected void initView() {
		initTitle();
		initBottom();
		initAdvertisingView2D();
		// initModel has to run before initGridView, because the tile setup that initGridView calls
		// writes to the views looked up here.
		initModel();
		initGridView();
	}

	public void initModel() {
		home_36_title_1 = (TextView) findViewById(2131100597);
		home_36_title_11 = (TextView) findViewById(2131100601);
		home_36_title_12 = (TextView) findViewById(2131100605);
		home_36_icon_1 = (ImageView) findViewById(2131100596);
		home_36_icon_11 = (ImageView) findViewById(2131100600);
		home_36_icon_12 = (ImageView) findViewById(2131100604);
		home_36_bg_1 = (LinearLayout) findViewById(2131100594);
		home_36_bg_11 = (LinearLayout) findViewById(2131100598);
		home_36_bg_12 = (LinearLayout) findViewById(2131100602);
		home_36_containter_1 = (LinearLayout) findViewById(2131100595);
		home_36_containter_11 = (LinearLayout) findViewById(2131100599);
		home_36_containter_12 = (LinearLayout) findViewById(2131100603);
	}

	private void initAdvertisingView2D() {
		carHomePicture = (AdvertisingView2D) findViewById(2131099670);
		int height = 0;
		// Integer arithmetic truncates. A width of 1080 gives 9720 / 16 = 607 px.
		height = (ServiceApplication.getInstance().width) * 9 / 16;
		Logger.d(TAG, "height=" + height);
		LinearLayout.LayoutParams lpParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height);
		carHomePicture.setLayoutParams(lpParams);
		carHomePicture.setDotId(
				2130837700, 2130837699);
		carHomePicture.setBackgroundResource(modelBiz.getAppBg());
		carHomePicture.setFocusable(true);
		carHomePicture.setFocusableInTouchMode(true);
		carHomePicture.requestFocus();
		carHomePicture.setDotLocation(2);
		carHomePicture.setDotBg(0);
		// Scrolling starts here before any URLs are set. setADData calls startScroll again once
		// the images are loaded.
		carHomePicture.startScroll();
		carHomePicture.setDotLayoutParams(DotLocation.BOTTOM);
		carHomePicture.setImageListener(new CarHomePictureListener(this));
	}

	private void initBottom() {
		HomeBottomLayout mBottomLayout = (HomeBottomLayout) findViewById(2131100122);
		mBottomLayout.setLineVisibility(View.VISIBLE);
		mBottomLayout.setBottomIB_1(2130837523, this);
		mBottomLayout.setBottomIB_2(2130837525, this);
		mBottomLayout.setBottomIB_3(2130837524, this);
	}

	private void initGridView() {
		mGridView = (CustomGridView) findViewById(2131100098);
		List<BaseHomeBean> data = new ArrayList<BaseHomeBean>();
		// Every branch calls initModelOne, which reads homepage.get(0), so at least one entry is
		// required.
		if (size > 12) {
			initModelOne();
			initModelTwo(size);
			initModelThree(size);
			// For i from 0 to 7, this adds entries 1-8. At i == 8 it adds a "more" cell styled
			// from modelBiz.version.more and stops, giving 9 cells. This matches the adapter's
			// special case for position 8.
			for (int i = 0; i < 9; i++) {
				if (i == 8) {
					BaseHomeBean mBaseHomeBean = new BaseHomeBean();
					mBaseHomeBean.title = getString(2131165417);
					mBaseHomeBean.fontcolor = modelBiz.version.more.fontcolor;
					mBaseHomeBean.bgcolor = modelBiz.version.more.bgcolor;
					mBaseHomeBean.micondisplay = modelBiz.version.more.micondisplay;
					mBaseHomeBean.fontdisplay = modelBiz.version.more.fontdisplay;
					data.add(mBaseHomeBean);
					break;
				}
				initGridViewContent(data, i);
			}
		} else {
			initModelOne();
			// With 10 or fewer entries, both side tiles are hidden and the grid gets entries 1 to
			// size-1. For example, size 7 fills cells with entries 1-6, and size 1 gives an empty
			// grid.
			if (size <= 10) {
				home_36_bg_11.setVisibility(View.GONE);
				home_36_bg_12.setVisibility(View.GONE);
				for (int i = 0; i < size - 1; i++) {
					initGridViewContent(data, i);
				}
			} else if (size == 11) {
				home_36_bg_12.setVisibility(View.GONE);
				initModelTwo(size);
				for (int i = 0; i < 9; i++) {
					initGridViewContent(data, i);
				}
			} else if (size == 12) {
				initModelTwo(size);
				initModelThree(size);
				for (int i = 0; i < 9; i++) {
					initGridViewContent(data, i);
				}
			}

		}
		// The adapter receives size, not data.size(), so its "more than 12" test matches the
		// branch chosen here.
		Home36GridAdapter mHome36GridAdapter = new Home36GridAdapter(data,
				size, this);
		mGridView.setAdapter(mHome36GridAdapter);
		mGridView.setOnItemClickListener(new GridItemClickListener(this));
	}

	/**
	 * Copies five display fields from entry i + 1. The offset skips entry 0, which belongs to the
	 * large tile.
	 */
	public void initGridViewContent(List<BaseHomeBean> data, int i) {
		BaseHomeBean mBaseHomeBean = new BaseHomeBean();
		mBaseHomeBean.title = homepage.get(i + 1).title;
		mBaseHomeBean.fontcolor = homepage.get(i + 1).fontcolor;
		mBaseHomeBean.bgcolor = homepage.get(i + 1).bgcolor;
		mBaseHomeBean.micondisplay = homepage.get(i + 1).micondisplay;
		mBaseHomeBean.fontdisplay = homepage.get(i + 1).fontdisplay;
		data.add(mBaseHomeBean);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void request() {
		// 获取车行d页面数据
		String url = ServiceApplication.getInstance().host
				+ getString(2131165963);
		Logger.d(TAG, url);
		// The response goes to HomeDataCallback, which is built with this activity.
		finalHttp.post(url, new HomeDataCallback(this));
	}

	@Override
	public void onMyClick(View v) {
		int id = v.getId();
		// Same bottom-button mapping as the other home screens: map, phone call, message.
		switch (id) {
		case 2131101241:
			startBaiduMapActivity();
			break;
		case 2131101243:
			callTelPhone();
			break;
		case 2131101245:
			startMessageActvity();
			break;
		default:
			break;
		}
	}

	/**
	 * A null homePages leaves the banner unchanged. Otherwise the image URLs are passed to the
	 * banner in list order and scrolling restarts.
	 */
	final void setADData(CarHomePageResult mCarHomePageResult) {

		if (mCarHomePageResult.homePages != null) {
			carHomePages = mCarHomePageResult.homePages;
			ArrayList<String> imageUrls = new ArrayList<String>();
			for (CarHomePage mCarHomePage : mCarHomePageResult.homePages) {
				imageUrls.add(mCarHomePage.url);
			}
			carHomePicture.setImageUrls(imageUrls);
			carHomePicture.startScroll();
		}
	}

	private void initModelOne() {
		// Title wrapping: 6 characters or fewer stay on one line; 7 to 11 break after the sixth;
		// 12 or more keep only the first 12, split into two lines of six.
		if (homepage.get(0).title.length() <= 6) {
			home_36_title_1.setText(homepage.get(0).title);
		} else if (homepage.get(0).title.length() >= 12) {
			home_36_title_1.setText(homepage.get(0).title.substring(0, 6)
					+ "\n" + homepage.get(0).title.substring(6, 12));
		} else {
			home_36_title_1.setText(homepage.get(0).title.substring(0, 6)
					+ "\n" + homepage.get(0).title.substring(6));
		}
		home_36_title_1.setTextColor(Color
				.parseColor(homepage.get(0).fontcolor));
		// The icon is a fixed drawable set as the background, not chosen per entry.
		home_36_icon_1.setBackgroundResource(2130837872);
		home_36_bg_1.setBackgroundColor(Color
				.parseColor(homepage.get(0).bgcolor));
		// The container background is another fixed drawable. The two side tiles follow the same
		// pattern with their own drawables.
		home_36_containter_1.setBackgroundResource(2130837832);
		if ("hide".equals(homepage.get(0).fontdisplay)) {
			home_36_title_1.setVisibility(View.GONE);
		}
		if ("hide".equals(homepage.get(0).micondisplay)) {
			home_36_icon_1.setVisibility(View.GONE);
			home_36_title_1.setGravity(Gravity.CENTER);
		}
		home_36_bg_1.setOnClickListener(new ModelOneClickListener(this));
	}

	private void initModelTwo(int size) {
		// With more than 12 entries, the grid stops at entry 8, so this tile shows entry 9.
		// Otherwise it shows entry 10, using different drawables and a different click listener.
		if (size > 12) {
			if (homepage.get(9).title.length() <= 6) {
				home_36_title_11.setText(homepage.get(9).title);
			} else if (homepage.get(9).title.length() >= 12) {
				home_36_title_11.setText(homepage.get(9).title.substring(0, 6)
						+ "\n" + homepage.get(9).title.substring(6, 12));
			} else {
				home_36_title_11.setText(homepage.get(9).title.substring(0, 6)
						+ "\n" + homepage.get(9).title.substring(6));
			}
			home_36_title_11.setTextColor(Color
					.parseColor(homepage.get(9).fontcolor));
			home_36_icon_11
			.setBackgroundResource(2130837873);
			home_36_bg_11.setBackgroundColor(Color
					.parseColor(homepage.get(9).bgcolor));
			home_36_containter_11
			.setBackgroundResource(2130837833);
			if ("hide".equals(homepage.get(9).fontdisplay)) {
				home_36_title_11.setVisibility(View.GONE);
			}
			if ("hide".equals(homepage.get(9).micondisplay)) {
				home_36_icon_11.setVisibility(View.GONE);
				home_36_title_11.setGravity(Gravity.CENTER);
			}
			// The click listener is chosen per branch, so clicks on this tile go to a different
			// handler depending on the entry count.
			home_36_bg_11.setOnClickListener(new ModelTwoClickListener(this));

		} else {
			if (homepage.get(10).title.length() <= 6) {
				home_36_title_11.setText(homepage.get(10).title);
			} else if (homepage.get(10).title.length() >= 12) {
				home_36_title_11.setText(homepage.get(10).title
						.substring(0, 6)
						+ "\n" + homepage.get(10).title.substring(6, 12));
			} else {
				home_36_title_11.setText(homepage.get(10).title
						.substring(0, 6)
						+ "\n" + homepage.get(10).title.substring(6));
			}
			home_36_title_11.setTextColor(Color.parseColor(homepage.get(10).fontcolor));
			home_36_icon_11.setBackgroundResource(2130837874);
			home_36_bg_11.setBackgroundColor(Color
					.parseColor(homepage.get(10).bgcolor));
			home_36_containter_11.setBackgroundResource(2130837834);
			if ("hide".equals(homepage.get(10).fontdisplay)) {
				home_36_title_11.setVisibility(View.GONE);
			}
			if ("hide".equals(homepage.get(10).micondisplay)) {
				home_36_icon_11.setVisibility(View.GONE);
				home_36_title_11.setGravity(Gravity.CENTER);
			}
			home_36_bg_11.setOnClickListener(new ModelTwoElseClickListener(this));

		}
	}

	private void initModelThree(int size) {
		// With more than 12 entries, this tile shows entry 10, using the same drawables that
		// initModelTwo's else branch uses. Otherwise it shows entry 11, which only exists when
		// there are exactly 12 entries.
		if (size > 12) {
			if (homepage.get(10).title.length() <= 6) {
				home_36_title_12.setText(homepage.get(10).title);
			} else if (homepage.get(10).title.length() >= 12) {
				home_36_title_12.setText(homepage.get(10).title.substring(0, 6)
						+ "\n" + homepage.get(10).title.substring(6, 12));
			} else {
				home_36_title_12.setText(homepage.get(10).title.substring(0, 6)
						+ "\n" + homepage.get(10).title.substring(6));
			}
			home_36_title_12.setTextColor(Color.parseColor(homepage.get(10).fontcolor));
			home_36_icon_12
			.setBackgroundResource(2130837874);
			home_36_bg_12.setBackgroundColor(Color
					.parseColor(homepage.get(10).bgcolor));
			home_36_containter_12
			.setBackgroundResource(2130837834);
			if ("hide".equals(homepage.get(10).fontdisplay)) {
				home_36_title_12.setVisibility(View.GONE);
			}
			if ("hide".equals(homepage.get(10).micondisplay)) {
				home_36_icon_12.setVisibility(View.GONE);
				home_36_title_12.setGravity(Gravity.CENTER);
			}

			// The listener differs between the two branches, matching which homepage entry the
			// tile shows.
			home_36_bg_12
			.setOnClickListener(new ModelThreeClickListener(this));
		} else {
			if (homepage.get(11).title.length() <= 6) {
				home_36_title_12.setText(homepage.get(11).title);
			} else if (homepage.get(11).title.length() >= 12) {
				home_36_title_12.setText(homepage.get(11).title.substring(0, 6)
						+ "\n" + homepage.get(11).title.substring(6, 12));
			} else {
				home_36_title_12.setText(homepage.get(11).title.substring(0, 6)
						+ "\n" + homepage.get(11).title.substring(6));
			}
			home_36_title_12.setTextColor(Color.parseColor(homepage.get(11).fontcolor));
			home_36_icon_12
			.setBackgroundResource(2130837875);
			home_36_bg_12.setBackgroundColor(Color
					.parseColor(homepage.get(11).bgcolor));
			home_36_containter_12
			.setBackgroundResource(2130837835);
			if ("hide".equals(homepage.get(11).fontdisplay)) {
				home_36_title_12.setVisibility(View.GONE);
			}
			if ("hide".equals(homepage.get(11).micondisplay)) {
				home_36_icon_12.setVisibility(View.GONE);
				home_36_title_12.setGravity(Gravity.CENTER);
			}
			home_36_bg_12
			.setOnClickListener(new ModelThreeElseClickListener(this));
		}
	}
}

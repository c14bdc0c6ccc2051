/*
 * Shows a home screen with a vertical pager of images fetched from the server, an animated arrow
 * hinting at pages below, and a popup grid opened from the title bar's left more button. onCreate
 * reads the entry cap and entry count, wires views, posts the request, then adds the arrow. The
 * response rebuilds the pager adapter through setData or setNoData, and carPageSize tells the
 * arrow logic where the last page is. The popup is rebuilt on each open from homepage, up to the
 * cap.
 */
package cn.ixvito.common.notgarble.r.home.model_15;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.ixvito.common.notgarble.r.base.BaseHomeActivity;
import cn.ixvito.common.notgarble.r.base.Call;
import cn.ixvito.common.notgarble.r.base.ResultCallback;
import cn.ixvito.common.notgarble.r.widget.verticalviewpager.VerticalViewPager;
import cn.ixvito.common.notgarble.unr.bean.BaseHomeBean;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;
import cn.ixvito.common.notgarble.unr.bean.CarHomePageResult;
import cn.ixvito.common.notgarble.unr.bean.More;
import cn.ixvito.common.notgarble.unr.bean.Version;

import java.util.ArrayList;
import java.util.List;

/**
 * 触屏焦点页
 */
public class HomeActivity_15 extends BaseHomeActivity implements View.OnClickListener {

	static final String TAG = HomeActivity_15.class.getSimpleName();

	/**
	 * 更多
	 */
	int mMaxCount;
	/**
	 * Number of homepage entries, read once in onCreate; initPopupLayout compares it with
	 * mMaxCount to decide whether a more cell is needed.
	 */
	int size;
	private List<BaseHomeBean> list;

	PopupWindow mPopupWindow;

	private VerticalViewPager verticalViewPager;
	private RelativeLayout home_15_middlelayout;

	List<CarHomePage> carHomePages;
	/**
	 * Page count from the last successful response; it stays 0 until setData runs and marks the
	 * last page for the arrow.
	 */
	private int carPageSize;

	private VerticalPagerAdapter pagerAdapter;

	/**
	 * 标识服务器有无图片
	 */
	boolean hasData;

	/**
	 * Each VerticalPagerAdapter receives this handler; a message with what 1 adds an arrow through
	 * initArrow, and other messages are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// 显示第一页的箭头
				initArrow();
				break;
			default:
				break;
			}

		}
	};

	Animation animation;
	int oldPosition = 0;

	ImageView arrowImageView;

	/**
	 * Creates a new arrow view, starts the vertical translate animation, and pins it bottom centre
	 * in the middle layout, 40 pixels up. With exactly one page there is nothing below, so it is
	 * hidden at once.
	 */
	private void initArrow() {
		arrowImageView = new ImageView(this);
		arrowImageView.setBackgroundResource(R.drawable.arrow1);

		// 动画
		animation = AnimationUtils.loadAnimation(this, R.anim.translate_vertical);

		arrowImageView.startAnimation(animation);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		home_15_middlelayout.requestLayout();
		params.bottomMargin = 40;
		home_15_middlelayout.addView(arrowImageView, params);

		if (carPageSize == 1) {
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
		}
	}

	private void initPopupLayout(View v) {
		list = new ArrayList<BaseHomeBean>();
		if (mMaxCount > 9) {// 最大9个，超过9为9个
			mMaxCount = 9;
		}

		// Worked case: a cap of 12 becomes 9. With 15 entries, entries 0-7 are copied and position
		// 8 becomes the more cell, giving 9 cells. With 5 entries, all 5 are copied and no more
		// cell is added.
		if (size > mMaxCount) {// 大于最大数
			for (int i = 0; i < size; i++) {
				if (i == mMaxCount - 1) {
					// The more cell takes its colors and display flags from the version's more
					// settings, not from homepage.
					BaseHomeBean bean = new BaseHomeBean();
					bean.title = getString(R.string.more_title);
					bean.fontcolor = modelBiz.version.more.fontcolor;
					bean.bgcolor = modelBiz.version.more.bgcolor;
					bean.micondisplay = modelBiz.version.more.micondisplay;
					bean.fontdisplay = modelBiz.version.more.fontdisplay;
					list.add(bean);
					break;
				}
				BaseHomeBean bean = new BaseHomeBean();
				bean.title = homepage.get(i).title;
				bean.fontcolor = homepage.get(i).fontcolor;
				bean.bgcolor = homepage.get(i).bgcolor;
				bean.micondisplay = homepage.get(i).micondisplay;
				bean.fontdisplay = homepage.get(i).fontdisplay;
				list.add(bean);
			}
		} else {// 小于最大数
			for (int i = 0; i < size; i++) {
				BaseHomeBean bean = new BaseHomeBean();
				bean.title = homepage.get(i).title;
				bean.fontcolor = homepage.get(i).fontcolor;
				bean.bgcolor = homepage.get(i).bgcolor;
				bean.micondisplay = homepage.get(i).micondisplay;
				bean.fontdisplay = homepage.get(i).fontdisplay;
				list.add(bean);
			}
		}

		GridView gridView = (GridView) v.findViewById(R.id.home_15_GridView);

		gridView.setAdapter(new Home15GridAdapter(list, this));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The more screen opens only when a more item was added, that is when size exceeds
				// the cap. Either way, the popup closes.
				if (position == mMaxCount - 1 && size > mMaxCount) {// 更多一点击事件
					// The list reaches mMaxCount cells only when the loop stopped at the more
					// cell. The more screen receives the version, a moduleCall flag and the
					// entries that getMoreList builds from homepage.
					if (list.size() == mMaxCount) {
						Version version = modelBiz.version;
						Intent intent = new Intent(HomeActivity_15.this, modelBiz.getMore());
						intent.putExtra("MoreActivity", version);
						intent.putExtra("moduleCall", true);
						intent.putExtra("more", new More(modelBiz.getMoreList(homepage)));
						startActivity(intent);
					}
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
				} else {// 其他项点击事件
					// Entries are copied in order from index 0, so every other cell's position
					// equals its homepage index.
					satrtAct(position);
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
				}

			}
		});
	}

	private void initView() {
		initTitle();
		setLeftMoreVisibility(View.VISIBLE);
		setLeftMoreImageResource(R.drawable.more_icon_normal);

		home_15_middlelayout = (RelativeLayout) findViewById(R.id.home_15_middlelayout);
		verticalViewPager = (VerticalViewPager) findViewById(R.id.home_15_verticalviewpager);
		verticalViewPager.setCurrentItem(0);

		verticalViewPager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				if (arrowImageView == null)
					return;

				// The arrow is stopped and hidden on the last page and restarted on any other. The
				// null check above skips this until initArrow has run.
				if (position == carPageSize - 1) {
					arrowImageView.clearAnimation();
					arrowImageView.setVisibility(View.GONE);
				} else {
					arrowImageView.setVisibility(View.VISIBLE);
					arrowImageView.startAnimation(animation);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		verticalViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch to the pager, so it can be swiped whether or
				// not the arrow is visible, including back from the last page.
				if (arrowImageView != null && arrowImageView.getVisibility() == View.VISIBLE) {
					return false;
				} else
					return false;
			}
		});

		findViewById(R.id.callFrame).setOnClickListener(this);// 呼叫
		findViewById(R.id.mapFrame).setOnClickListener(this);// 地图
		findViewById(R.id.messageFrame).setOnClickListener(this);// 留言
		findViewById(R.id.home_reserve).setOnClickListener(this);// 预约
	}

	final void request() {
		String url = host + getString(R.string.interface_getVerticalViewImageUrl);
		finalHttp.post(url, new ResultCallback<CarHomePageResult>(CarHomePageResult.class) {

			@Override
			public void onResponse(CarHomePageResult result) {
				if (result != null) {
					// Only state 0 with at least one page counts as data; a null result, another
					// state or an empty list all go to setNoData.
					if (result != null && result.state == 0 && result.homePages.size() > 0) {
						setData(result);
					} else {
						setNoData();
					}
				} else {
					setNoData();
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				super.onError(call, e);
				setNoData();
			}
		});
	}

	protected void setData(CarHomePageResult result) {
		// Each response builds a new adapter, and hasData tells it whether the page list can be
		// used.
		hasData = true;
		carHomePages = result.homePages;
		carPageSize = carHomePages.size();
		pagerAdapter = new VerticalPagerAdapter(carHomePages, this, hasData, handler);
		verticalViewPager.setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();
	}

	protected void setNoData() {
		hasData = false;
		// carHomePages keeps whatever an earlier setData stored, or null if none ran.
		pagerAdapter = new VerticalPagerAdapter(carHomePages, this, hasData, handler);
		pagerAdapter.notifyDataSetChanged();
		verticalViewPager.setAdapter(pagerAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.callFrame:
			// 呼叫电话
			callTelPhone();
			break;
		case R.id.mapFrame:
			// 百度地图
			startBaiduMapActivity();
			break;
		case R.id.messageFrame:
			// 留言
			startMessageActvity();
			break;
		default:
			break;
		}
	}

	/**
	 * 入口
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_15);
		// Both values are read once here, and the popup reads them again each time it opens.
		mMaxCount = modelBiz.version.homePage.maxCount;
		size = homepage.size();

		// 控件加载与初始化
		initView();

		// 发送请求获取车型图片
		request();

		// 初始化动画箭头
		initArrow();
	}

	@Override
	protected void onLeftMoreClick(View v) {
		showPopup(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the popup shows, any key closes it and the event is consumed.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 显示popuw
	 */
	private void showPopup(View v) {
		final View contentView = View.inflate(HomeActivity_15.this, R.layout.activity_home_15_more, null);
		contentView.getBackground().setAlpha(200);
		// The background alpha comes from hex digits 1-2 of the second entry's bgcolor: #CC112233
		// gives CC, which is 204, and this replaces the 200 set above. homepage needs at least two
		// entries, and that color needs two hex digits after the #, or the parse throws.
		long alpha = Long.parseLong(homepage.get(1).bgcolor.substring(1, 3), 16);
		contentView.getBackground().setAlpha((int) alpha);
		initPopupLayout(contentView);

		mPopupWindow = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setFocusable(true);

		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.showAsDropDown(v);
	}
}

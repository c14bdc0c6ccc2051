/*
 * Home screen that shows a content fragment in the main area, a list fragment in a left sliding
 * menu, and a three-button bottom bar. initView builds the title, the bottom bar, the middle area
 * and a left button that toggles the menu. The list fragment gets its entries from the inherited
 * homepage list, passed in its arguments under "date_key". Public methods let other code start an
 * entry by position, toggle the menu, or close it.
 */
package cn.ixvito.common.notgarble.r.home.model_35;

import android.os.Bundle;
import android.view.View;

import cn.ixvito.common.notgarble.r.base.BaseDecorateHomeActivity;
import cn.ixvito.common.notgarble.r.fragment.Home35ContentFragment;
import cn.ixvito.common.notgarble.r.fragment.Home35ListFragment;
import cn.ixvito.common.notgarble.r.widget.homelayout.HomeBottomLayout;
import cn.ixvito.common.notgarble.r.widget.homelayout.HomeBottomLayout.OnMyClickListener;
import cn.ixvito.common.notgarble.r.widget.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import cn.ixvito.common.notgarble.unr.bean.BaseHomeBean;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity_35 extends BaseDecorateHomeActivity implements
		OnMyClickListener {

	/**
	 * Created in initSlidingMenu. onLeftMoreClick, toggleSlidingMenu and hideListFragment
	 * dereference it, so they need initView to have run first.
	 */
	private SlidingMenu mSlidingMenu;

	@Override
	protected void setContentLayout() {
		setContentView(2130903193);
	}

	@Override
	protected void initView() {
		initTitle();
		initBottom();
		initMiddle();
		initLeftMoreBtn();
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void request() {

	}

	private void initBottom() {
		HomeBottomLayout mHomeBottomLayout = (HomeBottomLayout) findViewById(2131100122);
		mHomeBottomLayout.setLineVisibility(View.VISIBLE);
		mHomeBottomLayout.setBottomIB_1(2130837523, this);
		mHomeBottomLayout.setBottomIB_2(2130837525, this);
		mHomeBottomLayout.setBottomIB_3(2130837524, this);
	}

	private void initLeftMoreBtn() {
		setLeftMoreVisibility(View.VISIBLE);
		setLeftMoreImageResource(2130838085);
	}

	private void initMiddle() {
		initSlidingMenu();
		Home35ContentFragment contentFragment = new Home35ContentFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(2131100592, contentFragment).commit();
	}

	/**
	 * Copies only title and fontcolor from each HomeIcon. Other BaseHomeBean fields keep their
	 * defaults, and an empty homepage yields an empty list.
	 */
	private List<BaseHomeBean> getHomeData() {
		List<BaseHomeBean> data = new ArrayList<BaseHomeBean>();
		for (int i = 0; i < homepage.size(); i++) {
			HomeIcon mHomeIcon = homepage.get(i);
			BaseHomeBean mBaseHomeBean = new BaseHomeBean();
			mBaseHomeBean.title = mHomeIcon.title;
			mBaseHomeBean.fontcolor = mHomeIcon.fontcolor;
			data.add(mBaseHomeBean);
		}
		return data;
	}

	private void initSlidingMenu() {
		// 设置左侧滑出菜单的属性
		mSlidingMenu = new SlidingMenu(this);
		// 设置阴影宽度
		mSlidingMenu.setShadowWidth(0);
		// 设置阴影drawable
		mSlidingMenu.setShadowDrawable(2130837980);
		// 屏幕的偏移量
		mSlidingMenu.setBehindOffset(windowWidth / 10 * 2);
		// 移动是否渐变
		mSlidingMenu.setFadeDegree(0.3f);
		// 设置触摸模式
		mSlidingMenu.setTouchModeAbove(0);
		// 绑定到activity
		mSlidingMenu.attachToActivity(this, 1);
		// 设置左侧滑出菜单的layout view
		mSlidingMenu.setMenu(2130903372);

		Home35ListFragment mContent = new Home35ListFragment();
		Bundle data = new Bundle();
		// The cast succeeds because getHomeData returns an ArrayList, which is Serializable.
		data.putSerializable("date_key",
				(Serializable) getHomeData());
		mContent.setArguments(data);
		getSupportFragmentManager().beginTransaction()
				.replace(2131101158, mContent).commit();
	}

	@Override
	protected void onLeftMoreClick(View v) {
		mSlidingMenu.toggle();
	}

	@Override
	public void onMyClick(View v) {
		int id = v.getId();
		// Maps each of the three bottom buttons to the map screen, a phone call or the message
		// screen. Any other id is ignored.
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
	 * Position 4 is remapped to 44 before it reaches satrtAct. Every other position passes through
	 * unchanged.
	 */
	public void startActivity(int position) {
		if (position == 4) {
			position = 44;
		}
		satrtAct(position);
	}

	public void toggleSlidingMenu() {
		mSlidingMenu.toggle();
	}

	public void hideListFragment() {
		// showContent always closes the menu, unlike toggle, so calling it while the menu is
		// already closed leaves it closed.
		mSlidingMenu.showContent();
	}
}

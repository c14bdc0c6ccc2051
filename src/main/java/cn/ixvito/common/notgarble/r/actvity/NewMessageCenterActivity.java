/*
 * Shows a two-tab message center with a MyHorizontalScrollView title strip above a ViewPager,
 * starting on the tab chosen by the "type" extra. The second tab needs a login: a strip tap while
 * logged out opens the login screen with request 100, and a swipe that settles on a later page
 * while logged out snaps back to page 0. When the login screen returns, onActivityResult calls
 * refinalNew and then asks adapter.fragment to request again, or moves to page 1 when no fragment
 * is held yet.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.ixvito.common.notgarble.r.adapter.MyOrderTitleAdapter;
import cn.ixvito.common.notgarble.r.adapter.NewMessagePagerAdapter;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.r.widget.synsc.MyHorizontalScrollView;
import cn.ixvito.common.notgarble.unr.util.DensityUtil;

import java.util.ArrayList;

/**
 * 消息中心
 */
public class NewMessageCenterActivity extends BaseHttpTitleActivity {

	MyHorizontalScrollView titleScrollView;
	ViewPager mViewPager;
	
	private NewMessagePagerAdapter adapter;

	int type;

	@Override
	protected int getContentView() {
		return R.layout.activity_new_message_center;
	}

	@Override
	protected String getTitleString() {
		return getString(R.string.new_message_title);
	}

	@Override
	protected void request() {
	}

	@Override
	protected boolean isReturn() {
		return false;
	}

	@Override
	protected void initView(View view) {
		// The default of 2 equals AD_FRAGMENT and opens the first tab.
		type = getIntent().getIntExtra("type", 2);
		titleScrollView = (MyHorizontalScrollView) findViewById(R.id.titleScrollView);
		mViewPager = (ViewPager) findViewById(R.id.viewPaper);
		setAdapter();
	}

	private void setAdapter() {
		adapter = new NewMessagePagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
		mViewPager.setOffscreenPageLimit(2);
		// 76 dp is converted to pixels and passed as the third argument of the strip's setData.
		int textSize = DensityUtil.dip2px(this, 76);
		// Type 2 marks tab 0 in the strip. Any other type marks tab 1 and then either opens the
		// login screen or moves the pager to page 1.
		if (type == 2) {
			titleScrollView.setData(2, R.color.orange, textSize, 0);
		} else {
			titleScrollView.setData(2, R.color.orange, textSize, 1);
			if (!ServiceApplication.getInstance().isLogin()) {
				startLoginActivity(100);
			} else {
				mViewPager.setCurrentItem(1);
			}
		}
		ArrayList<String> list = new ArrayList<String>();
		list.add(getString(R.string.new_message_1));
		list.add(getString(R.string.new_message_2));
		MyOrderTitleAdapter titleAdapter = new MyOrderTitleAdapter(getApplicationContext(), list);
		titleScrollView.setAdapter(titleAdapter);
		titleScrollView.setOnSelectedListener(new MyHorizontalScrollView.OnSelectedListener() {

			@Override
			public void selected(int id) {
				if (!ServiceApplication.getInstance().isLogin()) {
					startLoginActivity(100);
				} else {
					mViewPager.setCurrentItem(id);
				}
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Remembers the last selected page, so the idle-state check knows where a swipe ended.
			int ps = 0;

			@Override
			public void onPageSelected(int position) {
				ps = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// State 0 is ViewPager.SCROLL_STATE_IDLE, meaning the swipe has settled.
				if (arg0 == 0) {
					if (!ServiceApplication.getInstance().isLogin() && ps > 0) {
						mViewPager.setCurrentItem(0);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onSuccess(String result, int type) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for every result code of request 100, including a cancelled login.
		if (requestCode == 100) {
			refinalNew();
			if (adapter.fragment != null) {
				adapter.fragment.requestAgain();
			}else{
				mViewPager.setCurrentItem(1);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void reLoad() {

	}

	/** "type" that opens the first tab, the advertising messages. */
	public static final int AD_FRAGMENT = 2;
}

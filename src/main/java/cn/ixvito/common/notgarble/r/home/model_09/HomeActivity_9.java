/*
 * Builds a home screen of five circular icon slots that fade in one after another, each followed
 * by its title sliding in. onCreate finds the views, then setModuleData fills titles, colours,
 * oval backgrounds and hide flags from the shared homepage list and modelBiz.version.more.
 * hideLayout then blanks every slot. The first onResume runs startInAnimation, whose end listeners
 * make each slot visible again. Taps on a slot or on the phone, address and message buttons go
 * through onClick to base-class helpers.
 */
package cn.ixvito.common.notgarble.r.home.model_09;

import cn.ixvito.common.notgarble.r.R;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.BaseHomeActivity;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.ModelMore;

/**
 * 首页
 */
public class HomeActivity_9 extends BaseHomeActivity implements OnClickListener {

	/**
	 * True only between onCreate and the first onResume, so the entrance animation plays once per
	 * activity instance and not on every return to this screen.
	 */
	private boolean isPlayAnimation;
	/**
	 * Gap between staggered animation starts, in milliseconds; slot n starts at this value times
	 * n.
	 */
	private static final long ANIMATION_START_OFFSET = 300;
	private static final long ANIMATION_DURATION = 1000;
	/**
	 * Icon circles for slots 1 to 5. Each takes its oval background in setBackgroundDrawable and
	 * stays INVISIBLE until its fade ends.
	 */
	View mIconLayout_1;
	View mIconLayout_2;
	View mIconLayout_3;
	View mIconLayout_4;
	View mIconLayout_5;

	/**
	 * Title texts for slots 1 to 5; they are GONE until their slide animation ends.
	 */
	TextView mTitleTV_1;
	TextView mTitleTV_2;
	TextView mTitleTV_3;
	TextView mTitleTV_4;
	TextView mTitleTV_5;

	/**
	 * Icon images inside the slots; only the micondisplay flag ever changes them.
	 */
	private ImageView mIconImage_1;
	private ImageView mIconImage_2;
	private ImageView mIconImage_3;
	private ImageView mIconImage_4;
	private ImageView mIconImage_5;

	/**
	 * Every findViewById must run before setModuleData and hideLayout, because both write to these
	 * fields. hideLayout runs last, so after it every title is GONE whatever setModuleData chose.
	 * A title returns only through its animation listener, which startInAnimation starts only when
	 * fontdisplay is "show".
	 */
	@SuppressWarnings("deprecation")
	private void initView() {
		initTitle();
		mTitleTV_1 = (TextView) findViewById(R.id.activity_home_TV_1);
		mTitleTV_2 = (TextView) findViewById(R.id.activity_home_TV_2);
		mTitleTV_3 = (TextView) findViewById(R.id.activity_home_TV_3);
		mTitleTV_4 = (TextView) findViewById(R.id.activity_home_TV_4);
		mTitleTV_5 = (TextView) findViewById(R.id.activity_home_TV_5);

		mIconImage_1 = (ImageView) findViewById(R.id.activity_home_iv_1);
		mIconImage_2 = (ImageView) findViewById(R.id.activity_home_iv_2);
		mIconImage_3 = (ImageView) findViewById(R.id.activity_home_iv_3);
		mIconImage_4 = (ImageView) findViewById(R.id.activity_home_iv_4);
		mIconImage_5 = (ImageView) findViewById(R.id.activity_home_iv_5);

		mIconLayout_1 = findViewById(R.id.activity_home_icon_1);
		mIconLayout_2 = findViewById(R.id.activity_home_icon_2);
		mIconLayout_3 = findViewById(R.id.activity_home_icon_3);
		mIconLayout_4 = findViewById(R.id.activity_home_icon_4);
		mIconLayout_5 = findViewById(R.id.activity_home_icon_5);

		setModuleData();// 数据定义

		hideLayout();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_v2);
		// Set before initView and before onResume can run, so the first resume finds it true.
		isPlayAnimation = true;
		initView();// 视图加载
		setListener();// 监听
		request();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Cleared right after starting, so a later onResume skips the animation and leaves the
		// views in their final state.
		if (isPlayAnimation) {
			startInAnimation();// 进入动画
			isPlayAnimation = false;
		}

	}

	private void request() {
	}

	/**
	 * 隐藏所有小布局
	 */
	private void hideIconLayout() {
		// INVISIBLE rather than GONE, so each circle keeps its space in the layout and nothing
		// shifts when it appears.
		mIconLayout_1.setVisibility(View.INVISIBLE);
		mIconLayout_2.setVisibility(View.INVISIBLE);
		mIconLayout_3.setVisibility(View.INVISIBLE);
		mIconLayout_4.setVisibility(View.INVISIBLE);
		mIconLayout_5.setVisibility(View.INVISIBLE);
	}

	/**
	 * 动画显示前，隐藏所有组件
	 */
	private void hideLayout() {
		hideIconLayout();
		hideTextView();
	}

	/**
	 * 隐藏文字组件
	 */
	private void hideTextView() {
		// GONE takes the titles out of the layout until their animations make them visible.
		mTitleTV_1.setVisibility(View.GONE);
		mTitleTV_2.setVisibility(View.GONE);
		mTitleTV_3.setVisibility(View.GONE);
		mTitleTV_4.setVisibility(View.GONE);
		mTitleTV_5.setVisibility(View.GONE);
	}

	/**
	 * 数据定义
	 */
	@SuppressWarnings("deprecation")
	private void setModuleData() {
		// Runs before the null check below and reads homepage directly.
		setBackgroundDrawable();
		if (homepage != null) {

			// The first four entries fill slots 1 to 4; a list shorter than four makes List.get
			// throw IndexOutOfBoundsException.
			HomeIcon icon_1 = homepage.get(0);
			HomeIcon icon_2 = homepage.get(1);
			HomeIcon icon_3 = homepage.get(2);
			HomeIcon icon_4 = homepage.get(3);
			// The fifth slot comes from the "more" model rather than from homepage, and its label
			// is taken from name, not title.
			ModelMore icon_5 = modelBiz.version.more;

			String title_1 = getProcessTitleText(icon_1.title);
			String title_2 = getProcessTitleText(icon_2.title);
			String title_3 = getProcessTitleText(icon_3.title);
			String title_4 = getProcessTitleText(icon_4.title);
			String title_5 = getProcessTitleText(icon_5.name);

			// 图标名称
			mTitleTV_1.setText(title_1);
			mTitleTV_2.setText(title_2);
			mTitleTV_3.setText(title_3);
			mTitleTV_4.setText(title_4);
			mTitleTV_5.setText(title_5);

			// 标题颜色
			mTitleTV_1.setTextColor(Color.parseColor(icon_1.fontcolor));
			mTitleTV_2.setTextColor(Color.parseColor(icon_2.fontcolor));
			mTitleTV_3.setTextColor(Color.parseColor(icon_3.fontcolor));
			mTitleTV_4.setTextColor(Color.parseColor(icon_4.fontcolor));
			mTitleTV_5.setTextColor(Color.parseColor(icon_5.fontcolor));

			// 显示隐藏标题
			if ("hide".equals(icon_1.fontdisplay)) {
				mTitleTV_1.setVisibility(View.GONE);
			}
			if ("hide".equals(icon_2.fontdisplay)) {
				mTitleTV_2.setVisibility(View.GONE);
			}
			if ("hide".equals(icon_3.fontdisplay)) {
				mTitleTV_3.setVisibility(View.GONE);
			}
			if ("hide".equals(icon_4.fontdisplay)) {
				mTitleTV_4.setVisibility(View.GONE);
			}
			if ("hide".equals(icon_5.fontdisplay)) {
				mTitleTV_5.setVisibility(View.GONE);
			}

			// 显示隐藏图标图片
			if ("hide".equals(icon_1.micondisplay)) {
				mIconImage_1.setVisibility(View.GONE);
			}
			if ("hide".equals(icon_2.micondisplay)) {
				mIconImage_2.setVisibility(View.GONE);
			}
			if ("hide".equals(icon_3.micondisplay)) {
				mIconImage_3.setVisibility(View.GONE);
			}
			if ("hide".equals(icon_4.micondisplay)) {
				mIconImage_4.setVisibility(View.GONE);
			}
			if ("hide".equals(icon_5.micondisplay)) {
				mIconImage_5.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * The three contact buttons and the five slot containers all route to onClick below.
	 */
	private void setListener() {
		findViewById(R.id.activity_home_iv_address).setOnClickListener(this);
		findViewById(R.id.activity_home_iv_phone).setOnClickListener(this);
		findViewById(R.id.activity_home_iv_message).setOnClickListener(this);

		findViewById(R.id.activity_home_rl_1).setOnClickListener(this);
		findViewById(R.id.activity_home_rl_2).setOnClickListener(this);
		findViewById(R.id.activity_home_rl_3).setOnClickListener(this);
		findViewById(R.id.activity_home_rl_4).setOnClickListener(this);
		findViewById(R.id.activity_home_rl_5).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_home_iv_phone:
			callTelPhone();// 拨打电话
			break;
		case R.id.activity_home_iv_address:
			startBaiduMapActivity();// 前往地址
			break;
		case R.id.activity_home_iv_message:
			startMessageActvity();// 留言板
			break;

		// Slots 1 to 5 pass indices 0 to 4, matching homepage entries 0 to 3 and the "more" entry
		// as 4.
		case R.id.activity_home_rl_1:
			satrtAct(0);
			break;
		case R.id.activity_home_rl_2:
			satrtAct(1);
			break;
		case R.id.activity_home_rl_3:
			satrtAct(2);
			break;
		case R.id.activity_home_rl_4:
			satrtAct(3);
			break;
		case R.id.activity_home_rl_5:
			satrtAct(4);
			break;
		}
	}

	/**
	 * 背景图片
	 */
	private void setBackgroundDrawable() {

		// One stroke width and colour are shared by all five circles; only the fill differs per
		// slot.
		int strokeWidth = getResources().getDimensionPixelSize(
				R.dimen.space_03);
		int strokeColor = Color.WHITE;
		// Same Color.parseColor rule as in setModuleData: an unparsable bgcolor throws.
		int fillColor_1 = Color.parseColor(homepage.get(0).bgcolor);
		int fillColor_2 = Color.parseColor(homepage.get(1).bgcolor);
		int fillColor_3 = Color.parseColor(homepage.get(2).bgcolor);
		int fillColor_4 = Color.parseColor(homepage.get(3).bgcolor);
		int fillColor_5 = Color.parseColor(modelBiz.version.more.bgcolor);

		// Each layout gets its own GradientDrawable: an oval with a white border, filled with that
		// slot's bgcolor.
		GradientDrawable radiusDrawable_1 = new GradientDrawable();// 创建drawable
		radiusDrawable_1.setShape(GradientDrawable.OVAL);
		radiusDrawable_1.setStroke(strokeWidth, strokeColor);
		radiusDrawable_1.setColor(fillColor_1);
		mIconLayout_1.setBackgroundDrawable(radiusDrawable_1);

		GradientDrawable radiusDrawable_2 = new GradientDrawable();// 创建drawable
		radiusDrawable_2.setShape(GradientDrawable.OVAL);
		radiusDrawable_2.setStroke(strokeWidth, strokeColor);
		radiusDrawable_2.setColor(fillColor_2);
		mIconLayout_2.setBackgroundDrawable(radiusDrawable_2);

		GradientDrawable radiusDrawable_3 = new GradientDrawable();// 创建drawable
		radiusDrawable_3.setShape(GradientDrawable.OVAL);
		radiusDrawable_3.setStroke(strokeWidth, strokeColor);
		radiusDrawable_3.setColor(fillColor_3);
		mIconLayout_3.setBackgroundDrawable(radiusDrawable_3);

		GradientDrawable radiusDrawable_4 = new GradientDrawable();// 创建drawable
		radiusDrawable_4.setShape(GradientDrawable.OVAL);
		radiusDrawable_4.setStroke(strokeWidth, strokeColor);
		radiusDrawable_4.setColor(fillColor_4);
		mIconLayout_4.setBackgroundDrawable(radiusDrawable_4);

		GradientDrawable radiusDrawable_5 = new GradientDrawable();// 创建drawable
		radiusDrawable_5.setShape(GradientDrawable.OVAL);
		radiusDrawable_5.setStroke(strokeWidth, strokeColor);
		radiusDrawable_5.setColor(fillColor_5);
		mIconLayout_5.setBackgroundDrawable(radiusDrawable_5);

	}

	/**
	 * view进入动画
	 */
	public Animation getIconAnimation(long startTime, final int flag) {
		// Fades from transparent to opaque over ANIMATION_DURATION, after a wait of startTime ms.
		// setFillAfter keeps the final opaque frame once the fade ends.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(ANIMATION_DURATION);
		alphaAnimation.setStartOffset(startTime);
		alphaAnimation.setFillAfter(true);
		alphaAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// flag picks which circle to make VISIBLE at the end; values outside 1 to 5 do
				// nothing. Without this, the view would still be INVISIBLE once the animation is
				// cleared.
				switch (flag) {
				case 1:
					mIconLayout_1.setVisibility(View.VISIBLE);
					break;
				case 2:
					mIconLayout_2.setVisibility(View.VISIBLE);
					break;
				case 3:
					mIconLayout_3.setVisibility(View.VISIBLE);
					break;
				case 4:
					mIconLayout_4.setVisibility(View.VISIBLE);
					break;
				case 5:
					mIconLayout_5.setVisibility(View.VISIBLE);
					break;
				}
			}
		});
		return alphaAnimation;
	}

	/**
	 * 标题文字动画
	 */
	private Animation getTitleTVAnimation(long startTime, final int flag) {
		// Starts one parent width to the right of the view's own place and moves to offset 0, so
		// the title slides in from the right edge. There is no vertical movement.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		translateAnimation.setDuration(ANIMATION_DURATION);
		translateAnimation.setStartOffset(startTime);
		translateAnimation.setFillAfter(true);
		// OvershootInterpolator carries the title slightly past its end position before it settles
		// back.
		translateAnimation.setInterpolator(new OvershootInterpolator());

		translateAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Same flag mapping as getIconAnimation, applied to the title TextViews.
				switch (flag) {
				case 1:
					mTitleTV_1.setVisibility(View.VISIBLE);
					break;
				case 2:
					mTitleTV_2.setVisibility(View.VISIBLE);
					break;
				case 3:
					mTitleTV_3.setVisibility(View.VISIBLE);
					break;
				case 4:
					mTitleTV_4.setVisibility(View.VISIBLE);
					break;
				case 5:
					mTitleTV_5.setVisibility(View.VISIBLE);
					break;
				}
			}
		});
		return translateAnimation;
	}

	/**
	 * 开始进入动画
	 */
	private void startInAnimation() {
		// 背景图片逐渐显示
		mIconLayout_1.startAnimation(getIconAnimation(ANIMATION_START_OFFSET,
				1));
		// Icon starts are staggered by 300 ms: slots 1 to 5 begin at 300, 600, 900, 1200 and 1500
		// ms. Each fade lasts 1000 ms, so the last circle is opaque at 2500 ms.
		mIconLayout_2.startAnimation(getIconAnimation(ANIMATION_START_OFFSET
				+ ANIMATION_START_OFFSET * 1, 2));
		mIconLayout_3.startAnimation(getIconAnimation(ANIMATION_START_OFFSET
				+ ANIMATION_START_OFFSET * 2, 3));
		mIconLayout_4.startAnimation(getIconAnimation(ANIMATION_START_OFFSET
				+ ANIMATION_START_OFFSET * 3, 4));
		mIconLayout_5.startAnimation(getIconAnimation(ANIMATION_START_OFFSET
				+ ANIMATION_START_OFFSET * 4, 5));

		// 标题从右边出现
		if ("show".equals(homepage.get(0).fontdisplay)) {
			// Titles continue the same sequence at offsets 1800, 2100, 2400, 2700 and 3000 ms.
			// Each slides for 1000 ms, so the fifth settles at 4000 ms. A title whose flag is not
			// "show" gets no animation and stays GONE.
			mTitleTV_1.startAnimation(getTitleTVAnimation(
					ANIMATION_START_OFFSET + ANIMATION_START_OFFSET * 5, 1));
		}
		if ("show".equals(homepage.get(1).fontdisplay)) {
			mTitleTV_2.startAnimation(getTitleTVAnimation(
					ANIMATION_START_OFFSET + ANIMATION_START_OFFSET * 6, 2));
		}
		if ("show".equals(homepage.get(2).fontdisplay)) {
			mTitleTV_3.startAnimation(getTitleTVAnimation(
					ANIMATION_START_OFFSET + ANIMATION_START_OFFSET * 7, 3));
		}
		if ("show".equals(homepage.get(3).fontdisplay)) {
			mTitleTV_4.startAnimation(getTitleTVAnimation(
					ANIMATION_START_OFFSET + ANIMATION_START_OFFSET * 8, 4));
		}
		// The fifth title checks the "more" model's flag, matching where its text came from.
		if ("show".equals(modelBiz.version.more.fontdisplay)) {
			mTitleTV_5.startAnimation(getTitleTVAnimation(
					ANIMATION_START_OFFSET + ANIMATION_START_OFFSET * 9, 5));
		}

	}
}

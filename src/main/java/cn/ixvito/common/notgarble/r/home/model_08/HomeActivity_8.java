/*
 * Builds a home screen with an image carousel filled from a server response, a horizontal menu
 * row, and a pop button that fans out three action buttons. onCreate inflates the layout, finds
 * the views, binds click listeners, and then posts a request whose parsed result reaches the
 * carousel through setData. The menu row is built from the inherited homepage list and capped at a
 * configured maxCount. onSelected maps a tapped position to a code passed to satrtAct. The fields
 * isShowButton and status are shared by popupMenu, startAnimation, getAnimation and startAction,
 * which use them to decide whether the buttons fly out or back.
 */
package cn.ixvito.common.notgarble.r.home.model_08;

import cn.ixvito.common.notgarble.r.R;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import cn.ixvito.common.notgarble.r.base.BaseHomeActivity;
import cn.ixvito.common.notgarble.r.widget.moremenu.MyAnimations;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D.DotLocation;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D.ImageListener;
import cn.ixvito.common.notgarble.r.widget.synsc.homehrizontal.HomeHScrollView;
import cn.ixvito.common.notgarble.r.widget.synsc.homehrizontal.HomeHScrollView.OnSelectedListener;
import cn.ixvito.common.notgarble.unr.bean.BaseHomeBean;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;
import cn.ixvito.common.notgarble.unr.bean.CarHomePageResult;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.log.Logger;

/**
 * 首页模块 08
 */
public class HomeActivity_8 extends BaseHomeActivity implements OnClickListener, OnSelectedListener {
	static final String TAG = HomeActivity_8.class.getSimpleName();
	
	private final static long ANIMATION_DURATION = 500;
	private final static int ANIMATION_SACLE_DURATION = 300;
	public final static int STATUS_OPEN = 6;
	public final static int STATUS_CLOSE = 5;
	
	/**
	 * Set by initHScrollView from the configuration and the size of homepage, then compared in
	 * onSelected to tell whether the last menu slot is the "more" entry.
	 */
	private int mMaxCount ;
	private int mTotal ;

	/**
	 * True when the next pop tap should open the buttons; popupMenu toggles it and startAction
	 * forces it back to true.
	 */
	private boolean isShowButton = true;
	/**
	 * Read by getAnimation to choose the fly-out or fly-back direction, so it must be set before
	 * startAnimation builds the animations.
	 */
	int status = STATUS_OPEN;
	
	/**
	 * Carousel image URLs, rebuilt by each setData call that carries pages.
	 */
	private ArrayList<String> list;

	/**
	 * Carousel pages kept in the same order as the URLs given to the carousel, so a click position
	 * indexes straight into this list.
	 */
	List<CarHomePage> carHomePages;
	
	private AdvertisingView2D carHomePicture;
	
	private HomeHScrollView mHScrollView;
	private HomeHorizontalAdapter_8 mAdapter;
	View mPhoneLayout;
	View mOnlineLayout;
	View mMapLayout;
	private ImageView mPopIV;
	private View mPopLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_8);
		initView();
		setListener();
		request();
	}
	
	/**
	 * The three action buttons start invisible; only the pop button shows at launch.
	 */
	private void hideButton(){
		mPhoneLayout.setVisibility(View.INVISIBLE);
		mOnlineLayout.setVisibility(View.INVISIBLE);
		mMapLayout.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 初始化轮播图
	 */
	private void initAdvertisingView2D() {
		carHomePicture = (AdvertisingView2D) findViewById(R.id.carHomePicture);
		carHomePicture.setDotId(R.drawable.dot_focused, R.drawable.dot_normal);
		carHomePicture.setBackgroundResource(modelBiz.getAppBg());
		carHomePicture.setDotLocation(2);
		carHomePicture.setDotBg(0);
		carHomePicture.setDotLayoutParams(DotLocation.TOP);
		carHomePicture.setImageListener(new ImageListener() {

			@Override
			public void onImageClick(int position, View imageView) {
				// carHomePages stays null until setData has run with a non-null page list.
				AdvertisingPicture(carHomePages.get(position));
			}
		});
	}
	
	private void initHScrollView() {
		List<BaseHomeBean> list = new ArrayList<BaseHomeBean>();
		// Example: with 7 items and maxCount 5, positions 0 to 3 copy homepage items, position 4
		// becomes the "more" entry and the loop breaks, giving 5 items; with 3 items all 3 are
		// copied.
		mTotal = homepage.size();
		mMaxCount = modelBiz.version.homePage.maxCount;
		// 总数 > maxCount 时, 第 maxCount - 1 项显示为"更多"
		if (mTotal > mMaxCount) {
			Logger.d(TAG, "Home model greater than maxCount");
			for (int i = 0; i < mTotal; i++) {
				if (i == mMaxCount - 1) {
					BaseHomeBean bean = new BaseHomeBean();
					bean.title = modelBiz.version.more.name;
					bean.fontcolor = modelBiz.version.more.fontcolor;
					bean.bgcolor = modelBiz.version.more.bgcolor;
					bean.fontdisplay = modelBiz.version.more.fontdisplay;
					bean.micondisplay = modelBiz.version.more.micondisplay;
					list.add(bean);
					break;
				}
				BaseHomeBean bean = new BaseHomeBean();
				bean.title = homepage.get(i).title;
				bean.fontcolor = homepage.get(i).fontcolor;
				bean.bgcolor = homepage.get(i).bgcolor;
				bean.fontdisplay = homepage.get(i).fontdisplay;
				bean.micondisplay = homepage.get(i).micondisplay;
				list.add(bean);
			}
		} else {
			Logger.d(TAG, "Home model less than maxCoutn");
			for (int i = 0; i < mTotal; i++) {
				BaseHomeBean bean = new BaseHomeBean();
				bean.title = homepage.get(i).title;
				bean.fontcolor = homepage.get(i).fontcolor;
				bean.bgcolor = homepage.get(i).bgcolor;
				bean.fontdisplay = homepage.get(i).fontdisplay;
				bean.micondisplay = homepage.get(i).micondisplay;
				list.add(bean);
			}
		}

		// 更新adapter
		mAdapter = new HomeHorizontalAdapter_8(this, list);
		
		// At most 5 items are visible at once. With maxCount of 4 or less, the visible count
		// equals the item count.
		if(mMaxCount > 4){
			mHScrollView.setNumber(Math.min(list.size(), 5));
		}else{
			mHScrollView.setNumber(list.size());
		}
			
		mHScrollView.setAdapter(mAdapter);
		mHScrollView.setOnSelectedListener(this);
	}
	
	@Override
	public void onSelected(View view) {
		// The tapped view's id is treated as its position in the row.
		int len = mAdapter.getCount();
		int id = view.getId();
		if (mMaxCount  >= mTotal) {
			for (int i = 0; i < len; i++) {
				if (id == i) {
					// Position 4 is passed on as 44, not 4.
					if(i == 4){
						satrtAct(44);
					}else{
						satrtAct(i);
					}
				}
			}
		} else if (mMaxCount < mTotal) {
			for (int i = 0; i < mMaxCount; i++) {
				if (id == i) {
					// The last slot is the "more" entry and passes 4. With maxCount 5 and total 7,
					// ids 0 to 3 pass themselves and id 4 passes 4. The id == 4 branch is reached
					// only when maxCount is above 5.
					if (i == mMaxCount - 1) {
						satrtAct(4);
					} else if(id == 4){
						satrtAct(44);
					}else {
						satrtAct(i);
					}
				}
			}
		}           
	}

	private void initView() {
		initTitle();
		initAdvertisingView2D();
		mPopIV = (ImageView) findViewById(R.id.m_pop_iv);
		mPopLayout = findViewById(R.id.m_pop_layout);
		mPhoneLayout = findViewById(R.id.m_phone_layout);
		mOnlineLayout = findViewById(R.id.m_message_layout);
		mMapLayout = findViewById(R.id.m_map_layout);
		mHScrollView = (HomeHScrollView) findViewById(R.id.m_item_menu);
		
		// initHScrollView needs mHScrollView found first, and hideButton needs the three layouts
		// found.
		initHScrollView();
		hideButton();
	}

	private void popupMenu() {
		Logger.d(TAG, "isShowButton:"+isShowButton);
		// Opening rotates the pop icon from -270 to 45 degrees and closing rotates it back. status
		// is set before startAnimation because getAnimation reads it.
		if (isShowButton){
			mPopIV.startAnimation(MyAnimations.getRotateAnimation(-270, 45, ANIMATION_SACLE_DURATION));
			status = STATUS_OPEN;
		} else {
			mPopIV.startAnimation(MyAnimations.getRotateAnimation(45, -270, ANIMATION_SACLE_DURATION));
			status = STATUS_CLOSE;
		}
		startAnimation();
		isShowButton = !isShowButton;
	}
	
	//取得首页的数据
	private void request() {
		String url = host + getString(R.string.home_url);
		Logger.d(TAG, url);
		// On failure the message is only logged and setData is not called.
		finalHttp.post(url, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, String strMsg) {
				Logger.e(TAG, strMsg);
			}

			@Override
			public void onSuccess(String strMsg) {
				Logger.d(TAG, strMsg);
				//数据解析到Bean中
				CarHomePageResult result = JSON.parseObject(strMsg, CarHomePageResult.class);
				setData(result);
			}
		});
	}

	final void setData(CarHomePageResult result) {
		
		// A null page list leaves the carousel, list and carHomePages as they were.
		if (result.homePages != null) {
			carHomePicture.setVisibility(View.VISIBLE);
			carHomePages = result.homePages;
			list = new ArrayList<String>();
			//取出url集合
			for (CarHomePage page : result.homePages) {
				list.add(page.url);
			}
			carHomePicture.setImageUrls(list);
			carHomePicture.startScroll();
		}
	}
	
	private void setListener() {
		mPopLayout.setOnClickListener(this);
		mPhoneLayout.setOnClickListener(this);
		mOnlineLayout.setOnClickListener(this);
		mMapLayout.setOnClickListener(this);
	}
	
	/**
	 * 开始打电话、发消息动画
	 */
	private void startAction(final Action action){
		// The tapped button grows while the other two shrink, and its action runs only when the
		// grow animation ends.
		Animation maxAnimation = MyAnimations.getMaxAnimation(ANIMATION_SACLE_DURATION);
		maxAnimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				switch (action) {
				case TELL:
					callPhone();
					break;
				case MESSAGE:
					message();
					break;
				case MAP:
					contactInfo();
					break;
				default:
					break;
				}
			}
		});
		
		switch (action) {
		case TELL:
			mPhoneLayout.startAnimation(maxAnimation);
			mOnlineLayout.startAnimation(MyAnimations.getMiniAnimation(ANIMATION_SACLE_DURATION));
			mMapLayout.startAnimation(MyAnimations.getMiniAnimation(ANIMATION_SACLE_DURATION));
			break;
		case MESSAGE:
			mOnlineLayout.startAnimation(maxAnimation);
			mPhoneLayout.startAnimation(MyAnimations.getMiniAnimation(ANIMATION_SACLE_DURATION));
			mMapLayout.startAnimation(MyAnimations.getMiniAnimation(ANIMATION_SACLE_DURATION));
			break;
		case MAP:
			mMapLayout.startAnimation(maxAnimation);
			mPhoneLayout.startAnimation(MyAnimations.getMiniAnimation(ANIMATION_SACLE_DURATION));
			mOnlineLayout.startAnimation(MyAnimations.getMiniAnimation(ANIMATION_SACLE_DURATION));
			break;
		default:
			break;
		}
		// The pop icon rotates back and isShowButton is reset so the next pop tap opens again;
		// status is left unchanged.
		mPopIV.startAnimation(MyAnimations.getRotateAnimation(45, -270, ANIMATION_SACLE_DURATION));
		isShowButton = true;
	}
	
	/**开启打开、关闭动画**/
	private void startAnimation(){
		// baseX lines up the map button's center with the pop button's center. Example: popLeft
		// 300, mapLeft 100, popWidth 80, mapWidth 60 gives 200 + (20/2) = 210, using integer
		// division.
		int mapLeft = mMapLayout.getLeft();	//距离左边的距离
		int mapWidth = mMapLayout.getWidth();	//地图的宽度
		int popLeft = mPopLayout.getLeft();
		int popWidth = mPopLayout.getWidth();
		int popHeight = mPopLayout.getHeight();
		//地图移动的距离
		float baseX = (float) ((popLeft - mapLeft) + (popWidth - mapWidth)/2);
		//Y轴移动的距离
		float baseY = MyAnimations.dip2px(this, 20f);
		// The phone button moves straight up or down by the pop button's height plus 1dp.
		float baseHY = (float) popHeight + MyAnimations.dip2px(this, 1f);
        
		// Both branches start identical animations; the direction comes from status inside
		// getAnimation. The online button mirrors the map button with -baseX.
		if(status==STATUS_OPEN){
			mMapLayout.startAnimation(getAnimation(baseX, baseY, ANIMATION_DURATION, 1));
			mPhoneLayout.startAnimation(getAnimation(0, baseHY, ANIMATION_DURATION, 2));
			mOnlineLayout.startAnimation(getAnimation(-baseX, baseY, ANIMATION_DURATION, 3));
			status = STATUS_OPEN;
		}else if(status == STATUS_CLOSE){
			mMapLayout.startAnimation(getAnimation(baseX, baseY, ANIMATION_DURATION, 1));
			mPhoneLayout.startAnimation(getAnimation(0, baseHY, ANIMATION_DURATION, 2));
			mOnlineLayout.startAnimation(getAnimation(-baseX, baseY, ANIMATION_DURATION, 3));
			status = STATUS_CLOSE;
		}
	}
	
	/**
	 * 用来产生一个平移和旋转动画的组合
	 * @param Xfdestinatio 横坐标开始距离
	 * @param YfromY	结束距离y坐标
	 * @param durations	动画持续时间
	 * @param order		顺序
	 */
	public Animation getAnimation(float Xfdestinatio, float YfromY, long durations, final int order) {
		TranslateAnimation translateAnimation = null;
		AnimationSet animationSet = new AnimationSet(true);
		
		// In the open case the view travels from the given offset back to its layout position with
		// overshoot; in the close case it travels from its layout position out to the offset.
		if (status==STATUS_OPEN){	//打开
			animationSet.setInterpolator(new OvershootInterpolator(2.0f));
			translateAnimation = new TranslateAnimation(Xfdestinatio, 0, YfromY, 0);
		}else if(status==STATUS_CLOSE){	//闭合
			translateAnimation = new TranslateAnimation(0, Xfdestinatio, 0, YfromY);
		}
		
		translateAnimation.setDuration(durations);
		// Fill-after keeps each button at its end offset once the animation finishes.
		translateAnimation.setFillAfter(true);
		translateAnimation.setInterpolator(new OvershootInterpolator(2.0f));
		// Orders 1, 2 and 3 delay the translation by 100, 200 and 300 ms, so the map, phone and
		// online buttons move one after another.
		translateAnimation.setStartOffset(order * 100);
		translateAnimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
		
		/** 旋转 **/
		RotateAnimation rotateAnim = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// Two full turns about the view's center, with no start offset, run alongside the
		// translation.
		rotateAnim.setDuration(durations);
		rotateAnim.setFillAfter(true);
		animationSet.addAnimation(rotateAnim);
		
		/** 平移 **/
		animationSet.addAnimation(translateAnimation);
		return animationSet;
	}

	@Override
	public void onClick(View v) {
		// The pop button toggles the menu, and each action button runs its action through
		// startAction.
		switch (v.getId()) {
		case R.id.m_pop_layout:
			popupMenu();
			break;
		case R.id.m_phone_layout:
			startAction(Action.TELL);
			break;
		case R.id.m_message_layout:
			startAction(Action.MESSAGE);
			break;
		case R.id.m_map_layout:
			startAction(Action.MAP);
			break;
		default:
			break;
		}
	}
}

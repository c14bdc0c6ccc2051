/*
 * Builds a home screen with an image carousel on top and a grid of six coloured tiles, sized from
 * the window dimensions and styled from icon data held by the base class. onCreate inflates the
 * layout, then initView sizes the carousel and the outer tile container, looks up every tile view,
 * and sizes and styles the tiles. setListener sends title-button and tile clicks to onClick, which
 * dispatches by view id. request posts to the home-page endpoint and fills the carousel through
 * setData, or through setNoData when the response has no pages. initView must run before
 * setListener, because the tile fields stay null until initView assigns them.
 */
package cn.ixvito.common.notgarble.r.home.model_19;

import cn.ixvito.common.notgarble.r.R;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.BaseHomeActivity;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;
import cn.ixvito.common.notgarble.unr.bean.CarHomePageResult;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.ModelMore;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.log.Logger;

/**
 * 首页样式模板19
 */
public class HomeActivity_19 extends BaseHomeActivity implements View.OnClickListener {

	private static final String TAG = HomeActivity_19.class.getSimpleName();

	/**
	 * Carousel at the top of the screen; it receives its image URLs from setData or setNoData.
	 */
	private AdvertisingView2D home_19_adv2d;

	private LinearLayout home_19_outercontainer;

	private RelativeLayout home_19_view_1, home_19_view_2, home_19_view_3,home_19_view_4,home_19_view_5,home_19_view_6;
	private ImageView home_19_icon_1, home_19_icon_2, home_19_icon_3,home_19_icon_4,home_19_icon_5,home_19_icon_6;
	private TextView home_19_tv_1, home_19_tv_2, home_19_tv_3,home_19_tv_4,home_19_tv_5,home_19_tv_6;

	/**
	 * Pages from the last non-empty response; only setData assigns it.
	 */
	List<CarHomePage> carHomePages;

	/**
	 * Created in onCreate before anything else uses it; setData appends to it without clearing it
	 * first.
	 */
	private List<String> mList;

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.activity_home_model_19);
		mList = new ArrayList<String>();
		initView();
		setListener();
		// The request goes out last, so the callbacks find the carousel already looked up and
		// sized.
		request();
	}

	/**
	 * Tile height in pixels, read in initView; both the minimum container height and
	 * setModuleLayoutParam depend on it.
	 */
	private int mModuleHeight;

	/**
	 * Gap in pixels around and between tiles, used by both the height and the width calculations.
	 */
	private int mMarginPixel;

	private void initView() {
		initTitle();

		home_19_adv2d = (AdvertisingView2D) findViewById(R.id.home_19_adv2d);

		// 设置轮播图高宽
		int advHeight = windowWidth * 9 / 16;
		// The carousel is as wide as the window and 9/16 as tall, with integer division: a
		// 1080-pixel width gives 1080*9/16 = 607, with 607.5 truncated.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(windowWidth, advHeight);
		home_19_adv2d.setLayoutParams(params);

		// 外层框
		home_19_outercontainer = (LinearLayout) findViewById(R.id.home_19_outercontainer);
		home_19_outercontainer.setBackgroundResource(R.drawable.home_19_outercontainer_bg);
		mModuleHeight = getResources().getDimensionPixelSize(R.dimen.home_19_module_height);
		mMarginPixel = getResources().getDimensionPixelSize(R.dimen.home_19_module_margin);
		// 整个轮播图剩下的高度
		int advRemainHeight = getResources().getDimensionPixelSize(R.dimen.home_19_adv_remain_height);
		// This is the height left below the carousel once the reserved strip is taken off, e.g.
		// 1920 - 607 - 200 = 1113.
		int moduleHeight = windowHeight - advHeight - advRemainHeight;
		// This is the room needed for three rows of tiles, the reserved strip and four gaps
		// (above, between the rows, below), e.g. 300*3 + 200 + 20*4 = 1180.
		int minheight = mModuleHeight * 3 + advRemainHeight + mMarginPixel * 4;
		// The container takes the leftover height when it is at least minheight, and minheight
		// otherwise; with the numbers above, 1113 < 1180, so the container is 1180 pixels tall.
		LinearLayout.LayoutParams layoutParams = null;
		// 当外层框要的最小高度大于侧边空隙的高度时。。。
		if (moduleHeight >= minheight) {
			layoutParams = new LinearLayout.LayoutParams(windowWidth, moduleHeight);
		} else {
			layoutParams = new LinearLayout.LayoutParams(windowWidth, minheight);
		}

		home_19_outercontainer.setLayoutParams(layoutParams);

		home_19_view_1 = (RelativeLayout) findViewById(R.id.home_19_view_1_con);
		home_19_view_2 = (RelativeLayout) findViewById(R.id.home_19_view_2_con);
		home_19_view_3 = (RelativeLayout) findViewById(R.id.home_19_view_3_con);
		home_19_view_4 = (RelativeLayout) findViewById(R.id.home_19_view_4_con);
		home_19_view_5 = (RelativeLayout) findViewById(R.id.home_19_view_5_con);
		home_19_view_6 = (RelativeLayout) findViewById(R.id.home_19_view_6_con);

		home_19_icon_1 = (ImageView) findViewById(R.id.home_19_view_1_icon);
		home_19_icon_2 = (ImageView) findViewById(R.id.home_19_view_2_icon);
		home_19_icon_3 = (ImageView) findViewById(R.id.home_19_view_3_icon);
		home_19_icon_4 = (ImageView) findViewById(R.id.home_19_view_4_icon);
		home_19_icon_5 = (ImageView) findViewById(R.id.home_19_view_5_icon);
		home_19_icon_6 = (ImageView) findViewById(R.id.home_19_view_6_icon);

		home_19_tv_1 = (TextView) findViewById(R.id.home_19_view_1_tv);
		home_19_tv_2 = (TextView) findViewById(R.id.home_19_view_2_tv);
		home_19_tv_3 = (TextView) findViewById(R.id.home_19_view_3_tv);
		home_19_tv_4 = (TextView) findViewById(R.id.home_19_view_4_tv);
		home_19_tv_5 = (TextView) findViewById(R.id.home_19_view_5_tv);
		home_19_tv_6 = (TextView) findViewById(R.id.home_19_view_6_tv);

		// Sizing comes first and styling second; both rely on the tile views assigned just above.
		setModuleLayoutParam();
		setModuleData();
	}

	/**
	 * A non-empty page list goes to setData, while a null or empty one goes to setNoData. A
	 * failure is ignored, so the carousel keeps whatever it had.
	 */
	final void request() {
		String url = host + getString(R.string.URL_CAR_HOME_PAGE);
		finalHttp.post(url, new AjaxCallBack<CarHomePageResult>() {

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onSuccess(CarHomePageResult result) {
				if (result.homePages != null && result.homePages.size() > 0) {
					setData(result);
				} else {
					setNoData();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
			}
		});
	}

	/**
	 * Every listener is this activity, so onClick must list each view id registered here.
	 */
	private void setListener() {
		findViewById(R.id.home_title_call).setOnClickListener(this);
		findViewById(R.id.home_title_location).setOnClickListener(this);
		findViewById(R.id.home_title_message).setOnClickListener(this);
		home_19_view_1.setOnClickListener(this);
		home_19_view_2.setOnClickListener(this);
		home_19_view_3.setOnClickListener(this);
		home_19_view_4.setOnClickListener(this);
		home_19_view_5.setOnClickListener(this);
		home_19_view_6.setOnClickListener(this);
	}

	/**
	 * 设置模块数据
	 */
	private void setModuleData() {
		// Tiles one to five take entries 0 to 4 of homepage, and the sixth tile takes
		// modelBiz.version.more. Color.parseColor throws IllegalArgumentException for any colour
		// string it cannot parse.
		HomeIcon iconOne = homepage.get(0);
		HomeIcon iconTwo = homepage.get(1);
		HomeIcon iconThree = homepage.get(2);
		HomeIcon iconFour = homepage.get(3);
		HomeIcon iconFive = homepage.get(4);
		ModelMore iconSix = modelBiz.version.more;
		//字体
		home_19_tv_1.setText(iconOne.title);
		home_19_tv_2.setText(iconTwo.title);
		home_19_tv_3.setText(iconThree.title);
		home_19_tv_4.setText(iconFour.title);
		home_19_tv_5.setText(iconFive.title);
		home_19_tv_6.setText(iconSix.name);
		//字体颜色
		home_19_tv_1.setTextColor(Color.parseColor(iconOne.fontcolor));
		home_19_tv_2.setTextColor(Color.parseColor(iconTwo.fontcolor));
		home_19_tv_3.setTextColor(Color.parseColor(iconThree.fontcolor));
		home_19_tv_4.setTextColor(Color.parseColor(iconFour.fontcolor));
		home_19_tv_5.setTextColor(Color.parseColor(iconFive.fontcolor));
		home_19_tv_6.setTextColor(Color.parseColor(iconSix.fontcolor));
		//设置背景色
		GradientDrawable drawable01 = (GradientDrawable) home_19_view_1.getBackground();
		// Each tile background is cast to GradientDrawable, so every tile container in the layout
		// needs a shape drawable; setColor replaces its fill with bgcolor.
		drawable01.setColor(Color.parseColor(iconOne.bgcolor));
		GradientDrawable drawable02 = (GradientDrawable) home_19_view_2.getBackground();
		drawable02.setColor(Color.parseColor(iconTwo.bgcolor));
		GradientDrawable drawable03 = (GradientDrawable) home_19_view_3.getBackground();
		drawable03.setColor(Color.parseColor(iconThree.bgcolor));
		GradientDrawable drawable04 = (GradientDrawable) home_19_view_4.getBackground();
		drawable04.setColor(Color.parseColor(iconFour.bgcolor));
		GradientDrawable drawable05 = (GradientDrawable) home_19_view_5.getBackground();
		drawable05.setColor(Color.parseColor(iconFive.bgcolor));
		GradientDrawable drawable06 = (GradientDrawable) home_19_view_6.getBackground();
		drawable06.setColor(Color.parseColor(iconSix.bgcolor));
		//设置字体隐藏
		if ("hide".equals(iconOne.fontdisplay)) {
			// Only the exact string "hide" removes a label; null or any other value leaves the
			// label as the layout set it.
			home_19_tv_1.setVisibility(View.GONE);
		}
		if ("hide".equals(iconTwo.fontdisplay)) {
			home_19_tv_2.setVisibility(View.GONE);
		}
		if ("hide".equals(iconThree.fontdisplay)) {
			home_19_tv_3.setVisibility(View.GONE);
		}
		if ("hide".equals(iconFour.fontdisplay)) {
			home_19_tv_4.setVisibility(View.GONE);
		}
		if ("hide".equals(iconFive.fontdisplay)) {
			home_19_tv_5.setVisibility(View.GONE);
		}
		if ("hide".equals(iconSix.fontdisplay)) {
			home_19_tv_6.setVisibility(View.GONE);
		}
		//设置图标隐藏
		if ("hide".equals(iconOne.micondisplay)) {
			// Icons follow the same rule through micondisplay, independently of the label setting.
			home_19_icon_1.setVisibility(View.GONE);
		}
		if ("hide".equals(iconTwo.micondisplay)) {
			home_19_icon_2.setVisibility(View.GONE);
		}
		if ("hide".equals(iconThree.micondisplay)) {
			home_19_icon_3.setVisibility(View.GONE);
		}
		if ("hide".equals(iconFour.micondisplay)) {
			home_19_icon_4.setVisibility(View.GONE);
		}
		if ("hide".equals(iconFive.micondisplay)) {
			home_19_icon_5.setVisibility(View.GONE);
		}
		if ("hide".equals(iconSix.micondisplay)) {
			home_19_icon_6.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置模块的 长宽。
	 */
	private void setModuleLayoutParam() {

		// Two columns with a gap at the left, in the middle and at the right: (1080 - 20*3) / 2 =
		// 510 pixels per tile.
		int width = (windowWidth - mMarginPixel * 3) / 2;
		Logger.d(TAG, "moduleWidth=" + width + ",moduleHeight=" + mModuleHeight);
		// One LayoutParams object is shared by all six tiles, so they always have the same size.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, mModuleHeight);

		home_19_view_1.setLayoutParams(params);
		home_19_view_2.setLayoutParams(params);
		home_19_view_3.setLayoutParams(params);
		home_19_view_4.setLayoutParams(params);
		home_19_view_5.setLayoutParams(params);
		home_19_view_6.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		// Title buttons call base-class actions, and each tile passes the value in its case to
		// satrtAct.
		switch (v.getId()) {
		case R.id.home_title_call:
			callTelPhone();
			break;
		case R.id.home_title_location:
			startBaiduMapActivity();
			break;
		case R.id.home_title_message:
			startMessageActvity();
			break;
		case R.id.home_19_view_1_con:
			satrtAct(0);
			break;
		case R.id.home_19_view_2_con:
			satrtAct(1);
			break;
		case R.id.home_19_view_3_con:
			satrtAct(2);
			break;
		case R.id.home_19_view_4_con:
			satrtAct(3);
			break;
		case R.id.home_19_view_5_con:
			satrtAct(44);
			break;
		case R.id.home_19_view_6_con:
			satrtAct(4);
			break;
		default:
			break;
		}
	}

	protected void setData(CarHomePageResult result) {
		// URLs are added in response order, so carousel page i shows carHomePages entry i.
		this.carHomePages = result.homePages;
		for (int i = 0; i < carHomePages.size(); i++) {
			mList.add(carHomePages.get(i).url);
		}
		if (mList != null) {
			// The carousel is configured and scrolling starts before the image listener is
			// attached; the listener then loads each URL into its ImageView through FinalBitmap.
			home_19_adv2d.setImageUrls(mList);
			home_19_adv2d.setDotBg(0);
			home_19_adv2d.setDotId(R.drawable.advs_dot_off, R.drawable.advs_dot_on);
			home_19_adv2d.setDotLocation(2);
			home_19_adv2d.startScroll();
			home_19_adv2d.setImageListener(new AdvertisingView2D.ImageLoaderListener() {
				@Override
				public void onImageLoaded(ImageView showImageView, String imageUrl) {
					FinalBitmap.create(HomeActivity_19.this).display(showImageView, imageUrl);
				}
			});
		}
	}

	protected void setNoData() {
		// The carousel gets a single entry whose address is never loaded, because the listener
		// below ignores imageUrl and always shows the no_image drawable.
		List<String> list = new ArrayList<String>();
		list.add("http://www.hsuafihdsafk.com");
		home_19_adv2d.setImageUrls(list);
		home_19_adv2d.startScroll();
		home_19_adv2d.setImageListener(new AdvertisingView2D.ImageLoaderListener() {
			@Override
			public void onImageLoaded(ImageView showImageView, String imageUrl) {
				showImageView.setImageResource(R.drawable.no_image);
			}
		});
	}
}

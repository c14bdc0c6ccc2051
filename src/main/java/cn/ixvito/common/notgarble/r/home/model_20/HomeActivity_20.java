/*
 * Builds a home screen with an image carousel and five coloured tiles, styled from icon data held
 * by the base class. onCreate inflates the layout, then initView configures the carousel, looks up
 * the tiles, paints the title bar and the pager in one colour, and styles the tiles. setListener
 * routes title-button and tile clicks to onClick. request posts to the home-page endpoint and
 * fills the carousel through setData, falls back to setNoData when no pages come back, and shows
 * the error message as a toast on failure. The views must be looked up in initView before
 * setListener registers clicks on them.
 */
package cn.ixvito.common.notgarble.r.home.model_20;

import cn.ixvito.common.notgarble.r.R;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
 * 首页样式模板20
 */
public class HomeActivity_20 extends BaseHomeActivity implements View.OnClickListener {
	/**
	 * Tag for the debug log of the request URL.
	 */
	static final String TAG = HomeActivity_20.class.getSimpleName();

	// 轮播图
	private AdvertisingView2D carHomePicture;

	/**
	 * Pages from the last successful response; only setData assigns it.
	 */
	List<CarHomePage> carHomePages;

	private TextView home_20_tv_1, home_20_tv_2, home_20_tv_3, home_20_tv_4,home_20_tv_5;

	// 图标按钮。。
	private View home_20_view_1, home_20_view_2, home_20_view_3, home_20_view_4,home_20_view_5;

	private ImageView home_20_icon_1, home_20_icon_2, home_20_icon_3, home_20_icon_4,home_20_icon_5;

	/**
	 * setData rebuilds this list on every call, so URLs from earlier responses do not carry over.
	 */
	private ArrayList<String> list;

	/**
	 * The carousel is set up before any URL arrives. The FinalBitmap listener attached here stays
	 * in place unless setNoData replaces it.
	 */
	private void initAdvertisingView2D() {
		carHomePicture = (AdvertisingView2D) findViewById(R.id.car_home_picture);
		carHomePicture.setDotId(R.drawable.advs_dot_off, R.drawable.advs_dot_on);
		carHomePicture.setBackgroundResource(modelBiz.getAppBg());
		carHomePicture.setDotLocation(2);
		carHomePicture.setDotBg(0);
		carHomePicture.setDotLayoutParams(AdvertisingView2D.DotLocation.TOP);
		carHomePicture.setImageListener(new AdvertisingView2D.ImageLoaderListener() {
			@Override
			public void onImageLoaded(ImageView showImageView, String imageUrl) {
				FinalBitmap.create(HomeActivity_20.this).display(showImageView, imageUrl);
			}
		});
	}

	private void initView() {
		initTitle();
		initAdvertisingView2D();
		// 模块按钮
		home_20_view_1 = findViewById(R.id.home_20_view_1);
		home_20_view_2 = findViewById(R.id.home_20_view_2);
		home_20_view_3 = findViewById(R.id.home_20_view_3);
		home_20_view_4 = findViewById(R.id.home_20_view_4);
		home_20_view_5 = findViewById(R.id.home_20_view_5);
		home_20_tv_1 = (TextView) findViewById(R.id.home_20_tv_1);
		home_20_tv_2 = (TextView) findViewById(R.id.home_20_tv_2);
		home_20_tv_3 = (TextView) findViewById(R.id.home_20_tv_3);
		home_20_tv_4 = (TextView) findViewById(R.id.home_20_tv_4);
		home_20_tv_5 = (TextView) findViewById(R.id.home_20_tv_5);
		// 图标
		home_20_icon_1 = (ImageView) findViewById(R.id.home_20_icon_1);
		home_20_icon_2 = (ImageView) findViewById(R.id.home_20_icon_2);
		home_20_icon_3 = (ImageView) findViewById(R.id.home_20_icon_3);
		home_20_icon_4 = (ImageView) findViewById(R.id.home_20_icon_4);
		home_20_icon_5 = (ImageView) findViewById(R.id.home_20_icon_5);

		// The title bar and the view_pager view both take the same colour resource.
		View titleLayout = findViewById(R.id.home_title);
		titleLayout.setBackgroundColor(getResources().getColor(R.color.home_20_title_bg_color));
		View viewpager = findViewById(R.id.view_pager);
		viewpager.setBackgroundColor(getResources().getColor(R.color.home_20_title_bg_color));

		// Styling runs only after every tile, label and icon field has been assigned above.
		setModelData();
	}

	final void request() {
		String url = host + getString(R.string.URL_CAR_HOME_PAGE);
		Logger.d(TAG, url);
		finalHttp.post(url, new AjaxCallBack<CarHomePageResult>() {

			@Override
			public void onLoading(long count, long current) {
				// Progress is passed through to the base callback with no extra handling.
				super.onLoading(count, current);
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
				// The server message is shown to the user, and the carousel is left untouched.
				Toast.makeText(HomeActivity_20.this, strMsg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * When homePages is null, nothing changes, including the previous list and carousel contents.
	 */
	final void setData(CarHomePageResult result) {
		if (result.homePages != null) {
			carHomePages = result.homePages;
			list = new ArrayList<String>();
			for (CarHomePage carHomePage : result.homePages) {
				list.add(carHomePage.url);
			}
			carHomePicture.setImageUrls(list);
			carHomePicture.startScroll();
		}
	}

	/**
	 * Title buttons and the five tiles all report to onClick.
	 */
	private void setListener() {
		findViewById(R.id.home_title_location).setOnClickListener(this);
		findViewById(R.id.home_title_call).setOnClickListener(this);
		findViewById(R.id.home_title_message).setOnClickListener(this);
		home_20_view_1.setOnClickListener(this);
		home_20_view_2.setOnClickListener(this);
		home_20_view_3.setOnClickListener(this);
		home_20_view_4.setOnClickListener(this);
		home_20_view_5.setOnClickListener(this);
	}

	/**
	 * 更改模块的背景色背景色
	 */
	private void setModelData() {
		// When homepage is null, all tile styling is skipped; otherwise entries 0 to 3 and
		// modelBiz.version.more must exist.
		if (homepage != null) {
			HomeIcon iconOne = homepage.get(0);
			HomeIcon iconTwo = homepage.get(1);
			HomeIcon iconThree = homepage.get(2);
			HomeIcon iconFour = homepage.get(3);
			ModelMore iconFive = modelBiz.version.more;
			// 图标背景色
			home_20_view_1.setBackgroundColor(Color.parseColor(iconOne.bgcolor));
			home_20_view_2.setBackgroundColor(Color.parseColor(iconTwo.bgcolor));
			home_20_view_3.setBackgroundColor(Color.parseColor(iconThree.bgcolor));
			home_20_view_4.setBackgroundColor(Color.parseColor(iconFour.bgcolor));
			home_20_view_5.setBackgroundColor(Color.parseColor(iconFive.bgcolor));
			// 字体
			home_20_tv_1.setText(iconOne.title);
			home_20_tv_2.setText(iconTwo.title);
			home_20_tv_3.setText(iconThree.title);
			home_20_tv_4.setText(iconFour.title);
			home_20_tv_5.setText(iconFive.name);
			// 字体颜色
			home_20_tv_1.setTextColor(Color.parseColor(iconOne.fontcolor));
			home_20_tv_2.setTextColor(Color.parseColor(iconTwo.fontcolor));
			home_20_tv_3.setTextColor(Color.parseColor(iconThree.fontcolor));
			home_20_tv_4.setTextColor(Color.parseColor(iconFour.fontcolor));
			home_20_tv_5.setTextColor(Color.parseColor(iconFive.fontcolor));
			// These square, vertically centred params go only to icons whose label is hidden; one
			// object is shared by all of them.
			int size = getResources().getDimensionPixelSize(R.dimen.home_20_item_image_layout_width);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.gravity = Gravity.CENTER_VERTICAL;
			// 是否显示
			if ("hide".equals(iconOne.fontdisplay)) {
				// Hiding the label also resizes that tile's icon to the square size set just
				// above.
				home_20_tv_1.setVisibility(View.GONE);
				home_20_icon_1.setLayoutParams(params);
			}
			if ("hide".equals(iconTwo.fontdisplay)) {
				home_20_tv_2.setVisibility(View.GONE);
				home_20_icon_2.setLayoutParams(params);
			}
			if ("hide".equals(iconThree.fontdisplay)) {
				home_20_tv_3.setVisibility(View.GONE);
				home_20_icon_3.setLayoutParams(params);
			}
			if ("hide".equals(iconFour.fontdisplay)) {
				home_20_tv_4.setVisibility(View.GONE);
				home_20_icon_4.setLayoutParams(params);
			}
			if ("hide".equals(iconFive.fontdisplay)) {
				home_20_tv_5.setVisibility(View.GONE);
				home_20_icon_5.setLayoutParams(params);
			}
			if ("hide".equals(iconOne.micondisplay)) {
				// Icon hiding runs after the label step, so a tile with both hidden shows only its
				// background colour.
				home_20_icon_1.setVisibility(View.GONE);
			}
			if ("hide".equals(iconTwo.micondisplay)) {
				home_20_icon_2.setVisibility(View.GONE);
			}
			if ("hide".equals(iconThree.micondisplay)) {
				home_20_icon_3.setVisibility(View.GONE);
			}
			if ("hide".equals(iconFour.micondisplay)) {
				home_20_icon_4.setVisibility(View.GONE);
			}
			if ("hide".equals(iconFive.micondisplay)) {
				home_20_icon_5.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Tiles one to five pass 0 to 4 to satrtAct, in order.
		switch (v.getId()) {
		case R.id.home_title_location:
			startBaiduMapActivity();
			break;
		case R.id.home_title_call:
			callTelPhone();
			break;
		case R.id.home_title_message:
			startMessageActvity();
			break;
		case R.id.home_20_view_1:
			satrtAct(0);
			break;
		case R.id.home_20_view_2:
			satrtAct(1);
			break;
		case R.id.home_20_view_3:
			satrtAct(2);
			break;
		case R.id.home_20_view_4:
			satrtAct(3);
			break;
		case R.id.home_20_view_5:
			satrtAct(4);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		// The layout must be inflated before initView can find any view.
		setContentView(R.layout.activity_home_model_20);
		initView();
		setListener();
		request();
	}

	protected void setNoData() {
		// The carousel gets a single entry whose address is never loaded, because the replacement
		// listener shows the no_image drawable whatever the URL is.
		List<String> list = new ArrayList<String>();
		list.add("http://www.hsuafihdsafk.com");
		carHomePicture.setImageUrls(list);
		carHomePicture.startScroll();
		carHomePicture.setImageListener(new AdvertisingView2D.ImageLoaderListener() {
			@Override
			public void onImageLoaded(ImageView showImageView, String imageUrl) {
				showImageView.setImageResource(R.drawable.no_image);
			}
		});
	}
}

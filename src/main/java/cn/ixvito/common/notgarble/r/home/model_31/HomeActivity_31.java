/*
 * Builds a home screen with a scrolling image banner above four home entries, a "more" entry and
 * two user-defined slots. onCreate sets the layout, then initView binds titles, colours, icons and
 * visibility from homepage and modelBiz.version.more. setListener then wires the title-bar
 * buttons, and request posts to host plus a string resource. A successful response goes to
 * setData, which feeds the page image URLs into the banner and starts it scrolling. A failure goes
 * to setNoData, which shows a single image with a click that does nothing. Every click is routed
 * through the one onClick switch.
 */
package cn.ixvito.common.notgarble.r.home.model_31;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHomeActivity;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;
import cn.ixvito.common.notgarble.unr.bean.CarHomePageResult;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.log.Logger;

public class HomeActivity_31 extends BaseHomeActivity implements
		OnClickListener {

	/**
	 * Created in initAdvertisingView2D, and used later by setData and setNoData, so initView must
	 * run before request.
	 */
	private AdvertisingView2D carHomePicture;
	/**
	 * Filled only by setData. The banner click always opens the link of the first page, whichever
	 * image is showing.
	 */
	List<CarHomePage> carHomePages;
	private ArrayList<String> list;

	static final String TAG = HomeActivity_31.class.getSimpleName();

	// 初始化图片滚动view
	private void initAdvertisingView2D() {

		carHomePicture = (AdvertisingView2D) this
				.findViewById(R.id.car_profile_images_scrollview);
		// The banner keeps a 16:9 ratio to the screen width. For example, a width of 1080 gives a
		// height of 1080 * 9 / 16, which truncates to 607.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) ((ServiceApplication
						.getInstance().width) * 9 / 16));
		carHomePicture.setLayoutParams(lp);
		carHomePicture.setDotId(R.drawable.dot_focus, R.drawable.dot_normal);
		carHomePicture.setBackgroundResource(modelBiz.getAppBg());
		carHomePicture.setDotLocation(2);
		carHomePicture.setDotBg(0);
		carHomePicture.setImageListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before a successful response carHomePages is null, so a tap does nothing.
				if (carHomePages != null && !carHomePages.isEmpty()
						&& carHomePages.get(0) != null) {
					// ACTION_VIEW hands the link URI to whichever app handles it.
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(carHomePages.get(0).link));
					startActivity(intent);
				}
			}
		});
	}

	private void initView() {
		initTitle();
		initAdvertisingView2D();
		TextView tv1 = (TextView) findViewById(R.id.model_31_tv1);
		TextView tv2 = (TextView) findViewById(R.id.model_31_tv2);
		TextView tv3 = (TextView) findViewById(R.id.model_31_tv3);
		TextView tv4 = (TextView) findViewById(R.id.model_31_tv4);
		TextView tv5 = (TextView) findViewById(R.id.model_31_tv5);
		ImageView iv1 = (ImageView) findViewById(R.id.model_31_iv1);
		ImageView iv2 = (ImageView) findViewById(R.id.model_31_iv2);
		ImageView iv3 = (ImageView) findViewById(R.id.model_31_iv3);
		ImageView iv4 = (ImageView) findViewById(R.id.model_31_iv4);
		ImageView iv5 = (ImageView) findViewById(R.id.model_31_iv5);
		// Without homepage data every view here stays unbound and has no click listener. The
		// title-bar buttons are still wired later in onCreate.
		if (homepage == null) {
			return;
		}
		// Expects at least four homepage entries and a non-null more entry in modelBiz.version.
		tv1.setText(homepage.get(0).title);
		tv2.setText(homepage.get(1).title);
		tv3.setText(homepage.get(2).title);
		tv4.setText(homepage.get(3).title);
		tv5.setText(modelBiz.version.more.name);
		tv1.setTextColor(Color.parseColor(homepage.get(0).fontcolor));
		tv2.setTextColor(Color.parseColor(homepage.get(1).fontcolor));
		tv3.setTextColor(Color.parseColor(homepage.get(2).fontcolor));
		tv4.setTextColor(Color.parseColor(homepage.get(3).fontcolor));
		tv5.setTextColor(Color.parseColor(modelBiz.version.more.fontcolor));

		iv1.setBackgroundResource(R.drawable.arithmeticbigicon);
		iv2.setBackgroundResource(R.drawable.marketbigicon);
		iv3.setBackgroundResource(R.drawable.physicalbigicon);
		iv4.setBackgroundResource(R.drawable.healthbigicon);
		iv5.setBackgroundResource(R.drawable.qibigicon);

		// "hide".equals(...) is null-safe, so a missing flag leaves the view visible.
		if ("hide".equals(homepage.get(0).fontdisplay))
			tv1.setVisibility(View.GONE);
		if ("hide".equals(homepage.get(1).fontdisplay))
			tv2.setVisibility(View.GONE);
		if ("hide".equals(homepage.get(2).fontdisplay))
			tv3.setVisibility(View.GONE);
		if ("hide".equals(homepage.get(3).fontdisplay))
			tv4.setVisibility(View.GONE);
		if ("hide".equals(modelBiz.version.more.fontdisplay))
			tv5.setVisibility(View.GONE);

		// With the icon gone, the title text is centred within its own view.
		if ("hide".equals(homepage.get(0).micondisplay)) {
			iv1.setVisibility(View.GONE);
			tv1.setGravity(Gravity.CENTER);
		}
		if ("hide".equals(homepage.get(1).micondisplay)) {
			iv2.setVisibility(View.GONE);
			tv2.setGravity(Gravity.CENTER);
		}
		if ("hide".equals(homepage.get(2).micondisplay)) {
			iv3.setVisibility(View.GONE);
			tv3.setGravity(Gravity.CENTER);

		}
		if ("hide".equals(homepage.get(3).micondisplay)) {
			iv4.setVisibility(View.GONE);
			tv4.setGravity(Gravity.CENTER);
		}
		if ("hide".equals(modelBiz.version.more.micondisplay)) {
			iv5.setVisibility(View.GONE);
			tv5.setGravity(Gravity.CENTER);
		}

		View view_bg1 = findViewById(R.id.model_31_view_bg1);
		View view_bg2 = findViewById(R.id.model_31_view_bg2);
		View view_bg3 = findViewById(R.id.model_31_view_bg3);
		View view_bg4 = findViewById(R.id.model_31_view_bg4);
		View view_bg5 = findViewById(R.id.model_31_view_bg5);
		// Color.parseColor throws on a colour string it cannot parse, so every bgcolor must be
		// valid.
		view_bg1.setBackgroundColor(Color.parseColor(homepage.get(0).bgcolor));
		view_bg2.setBackgroundColor(Color.parseColor(homepage.get(1).bgcolor));
		view_bg3.setBackgroundColor(Color.parseColor(homepage.get(2).bgcolor));
		view_bg4.setBackgroundColor(Color.parseColor(homepage.get(3).bgcolor));
		view_bg5.setBackgroundColor(Color
				.parseColor(modelBiz.version.more.bgcolor));
		// The five coloured backgrounds are the tap targets, and onClick tells them apart by id.
		view_bg1.setOnClickListener(this);
		view_bg2.setOnClickListener(this);
		view_bg3.setOnClickListener(this);
		view_bg4.setOnClickListener(this);
		view_bg5.setOnClickListener(this);

		View view1 = findViewById(R.id.model_31_view1);
		View view2 = findViewById(R.id.model_31_view2);
		View view3 = findViewById(R.id.model_31_view3);
		View view4 = findViewById(R.id.model_31_view4);
		View view5 = findViewById(R.id.model_31_view5);

		// 设置样式
		view1.setBackgroundResource(R.drawable.homepage_item_bg_01);
		view2.setBackgroundResource(R.drawable.homepage_item_bg_02);
		view3.setBackgroundResource(R.drawable.homepage_item_bg_03);
		view4.setBackgroundResource(R.drawable.homepage_item_bg_04);
		view5.setBackgroundResource(R.drawable.homepage_item_bg_05);

		// 自定义的view
		ImageView view6 = (ImageView) findViewById(R.id.env_iv);
		ImageView view7 = (ImageView) findViewById(R.id.model_31_view7);

		// These icons are looked up by drawable name through modelBiz, not through generated R
		// ids.
		view6.setImageResource(modelBiz
				.getResourceId("user_defined1", "drawable"));
		view7.setImageResource(modelBiz
				.getResourceId("user_defined2", "drawable"));

		View view_userdefined1 = findViewById(R.id.view_ll_userdefined1);
		View view_userdefined2 = findViewById(R.id.view_ll_userdefined2);

		view_userdefined1.setOnClickListener(this);
		view_userdefined2.setOnClickListener(this);
	}

	final void request() {
		String methodName = getString(R.string.model_31_homepage);
		String url = host + methodName;
		Logger.d(TAG, url);

		finalHttp.post(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// fastjson maps the response body onto CarHomePageResult before it is handed to
				// setData.
				CarHomePageResult homeObj = JSON.parseObject(t,
						CarHomePageResult.class);
				setData(homeObj);

			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);

				// Without this call the banner would stay empty after a failed request.
				setNoData();
			}
		});

	}

	/**
	 * When homePages is null the banner is left as it is. Otherwise the images appear in the same
	 * order as the pages.
	 */
	final void setData(CarHomePageResult result) {
		if (result.homePages != null) {
			carHomePages = result.homePages;
			// 设置图片滚动
			list = new ArrayList<String>();
			for (CarHomePage p : result.homePages) {
				list.add(p.url);
			}
			carHomePicture.setImageUrls(list);
			carHomePicture.startScroll();
		}
	}

	private void setListener() {
		findViewById(R.id.top_left_btn).setOnClickListener(this);
		findViewById(R.id.top_telephone_btn).setOnClickListener(this);
		findViewById(R.id.top_message_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_btn:
			startBaiduMapActivity();
			break;
		case R.id.top_telephone_btn:
			callTelPhone();
			break;
		case R.id.top_message_btn:
			startMessageActvity();
			break;

		case R.id.model_31_view_bg1:
			// Indexes 0 to 3 are the four homepage entries, and index 4 is the fifth, "more" tile.
			satrtAct(0);
			break;
		case R.id.model_31_view_bg2:
			satrtAct(1);
			break;
		case R.id.model_31_view_bg3:
			satrtAct(2);
			break;
		case R.id.model_31_view_bg4:
			satrtAct(3);
			break;
		case R.id.model_31_view_bg5:
			satrtAct(4);
			break;

		case R.id.view_ll_userdefined1:

			try {
				// The two user-defined slots map to userDefineds entries 0 and 1.
				onclick(0);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}

			break;
		case R.id.view_ll_userdefined2:
			try {
				onclick(1);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			break;

		}
	}

	/**
	 * Unlike the adapter's version, it copies className as well and does no range or null check.
	 * userDefineds must hold at least position + 1 entries.
	 */
	private void onclick(int position) throws ClassNotFoundException {

		HomeIcon homeIcon = new HomeIcon();
		homeIcon.title = userDefineds.get(position).title;
		homeIcon.layout = userDefineds.get(position).layout;
		homeIcon.param = userDefineds.get(position).param;
		homeIcon.className = userDefineds.get(position).className;
		homeIcon.code = userDefineds.get(position).code;
		startActivityByHomeIcon(homeIcon);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before initView so the views can be found, and initView must
		// come before request so the banner exists when a response arrives.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_model_2_home_31);
		initView();
		setListener();
		request();
	}

	protected void setNoData() {

		// 设置图片滚动
		List<String> list = new ArrayList<String>();
		list.add("http://www.hsuafihdsafk.com");
		carHomePicture.setImageUrls(list);
		carHomePicture.startScroll();
		// Replaces the banner listener so that a tap on the single failure image opens nothing.
		carHomePicture.setImageListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// placeholder picture only, there is no page to open
			}
		});
	}
}

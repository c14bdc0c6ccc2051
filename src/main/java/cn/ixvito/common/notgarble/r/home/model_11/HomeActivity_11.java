/*
 * Builds a home screen from a banner carousel, five colored title tiles, two user-defined image
 * buttons and phone, navigation and message shortcuts. onCreate inflates the layout, runs initView
 * to bind and style every view from homepage and modelBiz.version.more, then calls request to
 * fetch banner data. A successful response goes to setData, which stores carHomePages and hands
 * their URLs to the carousel, and a failure goes to setNoData. The banner click listener reads
 * carHomePages, so banner taps do nothing until setData has stored a list. All other taps route
 * through onClick.
 */
package cn.ixvito.common.notgarble.r.home.model_11;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHomeActivity;
import cn.ixvito.common.notgarble.r.base.EntityCallBack;
import cn.ixvito.common.notgarble.r.biz.DefaultService;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D.ImageListener;
import cn.ixvito.common.notgarble.unr.bean.ISBizEntity;
import cn.ixvito.common.notgarble.unr.bean.ISUserCenter;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;
import cn.ixvito.common.notgarble.unr.bean.CarHomePageResult;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.log.Logger;

public class HomeActivity_11 extends BaseHomeActivity implements
		OnClickListener {

	static final String TAG = HomeActivity_11.class.getSimpleName();

	private AdvertisingView2D carHomePicture;
	/**
	 * URL list last handed to the carousel by setData.
	 */
	private ArrayList<String> list;
	/**
	 * Set only by setData, in response order, so index i matches carousel position i; the banner
	 * click listener relies on that match.
	 */
	List<CarHomePage> carHomePages;

	/**
	 * Must run after setContentView, because every lookup here targets the inflated
	 * home_activity_11 layout.
	 */
	private void initView() {
		initTitle();

		carHomePicture = (AdvertisingView2D) findViewById(R.id.carHomePicture);
		// Height is width * 9 / 16 in integer arithmetic, which gives a 16:9 banner: a width of
		// 1080 gives 9720 / 16 = 607, with the .5 dropped.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				ServiceApplication.getInstance().width * 9 / 16);
		carHomePicture.setLayoutParams(layoutParams);
		carHomePicture.setDotId(R.drawable.banner_n, R.drawable.banner_p);
		carHomePicture.setBackgroundResource(modelBiz.getAppBg());
		carHomePicture.setDotLocation(2);
		carHomePicture.setDotBg(0);
		carHomePicture.setImageListener(new ImageListener() {
			@Override
			public void onItemClick(int position) {
				// Ignores the tap when no banner list has been stored yet, when the list is empty,
				// or when the entry's url is empty or the literal text "null".
				if (carHomePages != null
						&& carHomePages.size() > 0
						&& !"null".equals(carHomePages.get(position).url)
						&& !TextUtils.isEmpty(carHomePages.get(position).url)) {
					// Copies the banner entry into a HomeIcon so it can be launched through the
					// same paths as a home icon.
					HomeIcon homeIcon = new HomeIcon();
					homeIcon.param = carHomePages.get(position).url;
					homeIcon.width = carHomePages.get(position).width;
					homeIcon.height = carHomePages.get(position).height;
					homeIcon.layout = carHomePages.get(position).layout;
					homeIcon.title = carHomePages.get(position).title;
					homeIcon.className = carHomePages.get(position).className;
					homeIcon.code = carHomePages.get(position).code;
					homeIcon.param_json = carHomePages.get(position).param_json;
					String param_json = homeIcon.param_json;
					// A non-empty param_json that lacks the substring "url" is treated as a
					// business mapping. Anything else, including an empty param_json, falls
					// through to startActivityByHomeIcon.
					if (!TextUtils.isEmpty(param_json)
							&& !param_json.contains("url")) {
						ISBizEntity biz = homeIcon.getBizEntity(param_json);
						if (biz != null) {
							// special can only become true for user-center entities, where it
							// comes from the logged-in account; every other entity passes false.
							boolean special = false;
							if (biz instanceof ISUserCenter) {
								special =DefaultService.getInstance()
										.isLoginUserAccount_special();
							}
							Intent intent = ISBizEntity.biz2Intent(biz,
									baseContext, special);
							// biz2Intent may return null, and then nothing is launched.
							if (intent != null) {
								startActivity(intent);
							}
						} else {
							// Logs that no business mapping matched this param_json, and starts
							// nothing.
							Logger.d(TAG, "没有对应的业务映射");
						}
					} else {
						startActivityByHomeIcon(homeIcon);
					}
				}
			}

		});

		TextView title_11_tv1 = (TextView) findViewById(R.id.title_11_tv1);
		TextView title_11_tv2 = (TextView) findViewById(R.id.title_11_tv2);
		TextView title_11_tv3 = (TextView) findViewById(R.id.title_11_tv3);
		TextView title_11_tv4 = (TextView) findViewById(R.id.title_11_tv4);
		TextView title_11_tv5 = (TextView) findViewById(R.id.title_11_tv5);

		ImageView title_11_iv1 = (ImageView) findViewById(R.id.title_11_iv1);
		ImageView title_11_iv2 = (ImageView) findViewById(R.id.title_11_iv2);
		ImageView title_11_iv3 = (ImageView) findViewById(R.id.title_11_iv3);
		ImageView title_11_iv4 = (ImageView) findViewById(R.id.title_11_iv4);
		ImageView title_11_iv5 = (ImageView) findViewById(R.id.title_11_iv5);

		// homepage entries 0 to 3 feed tiles 1 to 4, and the fifth tile comes from
		// modelBiz.version.more, so homepage needs at least four entries here.
		if (homepage != null) {
			String title1 = homepage.get(0).title;
			// A title of six or more characters gets a line break after the sixth character, so
			// "ABCDEFGH" shows as "ABCDEF" over "GH". A title of exactly six characters ends with
			// a trailing newline. The same rule repeats for every tile.
			if (title1.length() >= 6) {
				String title_0 = title1.substring(0, 6) + "\n";
				String title_1 = title1.substring(6);
				title_11_tv1.setText(title_0 + title_1);
			} else {
				title_11_tv1.setText(title1);
			}

			String title2 = homepage.get(1).title;
			if (title2.length() >= 6) {
				String title_0 = title2.substring(0, 6) + "\n";
				String title_1 = title2.substring(6);
				title_11_tv2.setText(title_0 + title_1);
			} else {
				title_11_tv2.setText(title2);
			}

			String title3 = homepage.get(2).title;
			if (title3.length() >= 6) {
				String title_0 = title3.substring(0, 6) + "\n";
				String title_1 = title3.substring(6);
				title_11_tv3.setText(title_0 + title_1);
			} else {
				title_11_tv3.setText(title3);
			}

			String title4 = homepage.get(3).title;
			if (title4.length() >= 6) {
				String title_0 = title4.substring(0, 6) + "\n";
				String title_1 = title4.substring(6);
				title_11_tv4.setText(title_0 + title_1);
			} else {
				title_11_tv4.setText(title4);
			}
			
			String title5 = modelBiz.version.more.name;
			if (title5.length() >= 6) {
				String title_0 = title5.substring(0, 6) + "\n";
				String title_1 = title5.substring(6);
				title_11_tv5.setText(title_0 + title_1);
			} else {
				title_11_tv5.setText(title5);
			}

			// Color.parseColor accepts strings such as "#RRGGBB" and throws
			// IllegalArgumentException on anything it cannot parse, so each fontcolor must be a
			// valid color string.
			title_11_tv1.setTextColor(Color.parseColor(homepage.get(0).fontcolor));
			title_11_tv2.setTextColor(Color.parseColor(homepage.get(1).fontcolor));
			title_11_tv3.setTextColor(Color.parseColor(homepage.get(2).fontcolor));
			title_11_tv4.setTextColor(Color.parseColor(homepage.get(3).fontcolor));
			title_11_tv5.setTextColor(Color.parseColor(modelBiz.version.more.fontcolor));

			// A micondisplay of "hide" removes the tile's icon and centers its text; any other
			// value leaves both as laid out.
			if ("hide".equals(homepage.get(0).micondisplay)) {
				title_11_iv1.setVisibility(View.GONE);
				title_11_tv1.setGravity(Gravity.CENTER);
			}
			if ("hide".equals(homepage.get(1).micondisplay)) {
				title_11_iv2.setVisibility(View.GONE);
				title_11_tv2.setGravity(Gravity.CENTER);
			}
			if ("hide".equals(homepage.get(2).micondisplay)) {
				title_11_iv3.setVisibility(View.GONE);
				title_11_tv3.setGravity(Gravity.CENTER);
			}
			if ("hide".equals(homepage.get(3).micondisplay)) {
				title_11_iv4.setVisibility(View.GONE);
				title_11_tv4.setGravity(Gravity.CENTER);
			}
			if ("hide".equals(modelBiz.version.more.micondisplay)) {
				title_11_iv5.setVisibility(View.GONE);
				title_11_tv5.setGravity(Gravity.CENTER);
			}
			
			// A fontdisplay of "hide" removes the text view. This runs after the icon checks, so a
			// tile can end up with neither an icon nor text.
			if ("hide".equals(homepage.get(0).fontdisplay)) {
				title_11_tv1.setVisibility(View.GONE);
			}
			if ("hide".equals(homepage.get(1).fontdisplay)) {
				title_11_tv2.setVisibility(View.GONE);
			}
			if ("hide".equals(homepage.get(2).fontdisplay)) {
				title_11_tv3.setVisibility(View.GONE);
			}
			if ("hide".equals(homepage.get(3).fontdisplay)) {
				title_11_tv4.setVisibility(View.GONE);
			}
			if ("hide".equals(modelBiz.version.more.fontdisplay)) {
				title_11_tv5.setVisibility(View.GONE);
			}
		}

		// The five tile containers all send taps to onClick, which maps them to satrtAct indexes 0
		// to 4.
		View title_11_rl1 = findViewById(R.id.title_11_rl1);
		View title_11_rl2 = findViewById(R.id.title_11_rl2);
		View title_11_rl3 = findViewById(R.id.title_11_rl3);
		View title_11_rl4 = findViewById(R.id.title_11_rl4);
		View title_11_rl5 = findViewById(R.id.title_11_rl5);

		title_11_rl1.setOnClickListener(this);
		title_11_rl2.setOnClickListener(this);
		title_11_rl3.setOnClickListener(this);
		title_11_rl4.setOnClickListener(this);
		title_11_rl5.setOnClickListener(this);

		// Tile backgrounds parse bgcolor with the same Color.parseColor rule, and the fifth tile
		// again uses the more configuration.
		title_11_rl1.setBackgroundColor(Color.parseColor(homepage.get(0).bgcolor));
		title_11_rl2.setBackgroundColor(Color.parseColor(homepage.get(1).bgcolor));
		title_11_rl3.setBackgroundColor(Color.parseColor(homepage.get(2).bgcolor));
		title_11_rl4.setBackgroundColor(Color.parseColor(homepage.get(3).bgcolor));
		title_11_rl5.setBackgroundColor(Color.parseColor(modelBiz.version.more.bgcolor));

		ImageView iv_title_user1 = (ImageView) findViewById(R.id.iv_title_user1);
		ImageView iv_title_user2 = (ImageView) findViewById(R.id.iv_title_user2);

		// Both user-defined images are resolved by drawable name through modelBiz.getResourceId.
		iv_title_user1.setImageResource(modelBiz.getResourceId(
				"user_defined1", "drawable"));
		iv_title_user2.setImageResource(modelBiz.getResourceId(
				"user_defined2", "drawable"));

		// These two views are looked up by raw numeric id; onClick matches the same two numbers
		// and maps them to userDefineds positions 0 and 1.
		findViewById(2131100350).setOnClickListener(this);
		findViewById(2131100361).setOnClickListener(this);
		findViewById(R.id.iv_tel).setOnClickListener(this);
		findViewById(R.id.iv_nav).setOnClickListener(this);
		findViewById(R.id.iv_sms).setOnClickListener(this);
	}

	/**
	 * Posts to host plus the banner endpoint string. The callback hands a parsed CarHomePageResult
	 * to setData and any failure to setNoData, and end does nothing.
	 */
	final void request() {
		String url = host + getString(R.string.intel_GetHomePageBanner);
		Logger.d(TAG, url);
		finalHttp.post(url, new EntityCallBack<CarHomePageResult>(
				CarHomePageResult.class) {

			@Override
			public void success(CarHomePageResult t) {
				setData(t);
			}

			@Override
			public void failure(int errorNo, String strMsg) {
				setNoData();
			}

			@Override
			public void end() {
			}

		});
	}

	/**
	 * A null homePages leaves both the carousel and carHomePages as they were, and setNoData is
	 * not called in that case. Otherwise URLs are added in list order, so carousel positions line
	 * up with carHomePages indexes.
	 */
	final void setData(CarHomePageResult t) {
		if(t.homePages != null ){
			carHomePages = t.homePages;
			list = new ArrayList<String>();
			for (CarHomePage carHomePage : t.homePages) {
				list.add(carHomePage.url);
			}
			carHomePicture.setImageUrls(list);
			carHomePicture.startScroll();
		}
	}
	
	/**
	 * Builds a HomeIcon from the userDefineds entry at the given position and launches it. It
	 * declares ClassNotFoundException, so onClick must catch it.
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
	public void onClick(View v) {
		// Each tile maps to a satrtAct index from 0 to 4, and any id not listed falls to default
		// and is ignored.
		switch (v.getId()) {
		case R.id.title_11_rl1:
			satrtAct(0);
			break;
		case R.id.title_11_rl2:
			satrtAct(1);
			break;
		case R.id.title_11_rl3:
			satrtAct(2);
			break;
		case R.id.title_11_rl4:
			satrtAct(3);
			break;
		case R.id.title_11_rl5:
			satrtAct(4);
			break;
		case 2131100350:
			try {
				onclick(0);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case 2131100361:
			try {
				onclick(1);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case R.id.iv_tel:
			callTelPhone();
			break;
		case R.id.iv_nav:
			startBaiduMapActivity();
			break;
		case R.id.iv_sms:
			startMessageActvity();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity_11);

		// initView must come before request, because setData and setNoData both use
		// carHomePicture, which initView assigns.
		initView();
		request();
	}

	/**
	 * Shows one fixed URL in the carousel and replaces the banner listener with one that ignores
	 * taps, so the earlier listener that reads carHomePages no longer fires.
	 */
	protected void setNoData() {
		List<String> list = new ArrayList<String>();
		list.add("http://www.hsuafihdsafk.com");
		carHomePicture.setImageUrls(list);
		carHomePicture.startScroll();
		carHomePicture.setImageListener(new ImageListener() {
			
			@Override
			public void onItemClick(int position) {
				
			}
		});
	}
}

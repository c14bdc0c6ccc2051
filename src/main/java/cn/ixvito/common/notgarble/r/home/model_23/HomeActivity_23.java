/*
 * Builds a home screen with a rolling advertising banner, two tappable image blocks and four
 * car-data tiles, then fills the banner from a server call. onCreate runs initView, which reads
 * the inherited homepage and modelBiz data to style the tiles, before request posts to host plus
 * the url_home string. The async callback calls setData with the parsed homePages list, or calls
 * setNoData on a parse failure, a missing list or a network failure. Both paths install an
 * ImageListener that decides per page whether to load a remote URL or the bundled bg_default
 * drawable. Taps are routed by view id in onClick and onMyClick to inherited launch helpers.
 */
package cn.ixvito.common.notgarble.r.home.model_23;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.ixvito.common.R;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHomeActivity;
import cn.ixvito.common.notgarble.r.widget.homelayout.HomeBottomLayout;
import cn.ixvito.common.notgarble.r.widget.homelayout.HomeBottomLayout.OnMyClickListener;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D.ImageListener;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;
import cn.ixvito.common.notgarble.unr.bean.CarHomePageResult;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 */
public class HomeActivity_23 extends BaseHomeActivity implements OnClickListener, OnMyClickListener {
	/**
	 * 广告图片地址
	 */
	private List<String> mList;

	/** 广告栏 */
	private AdvertisingView2D home_layout23_adv2d;
	/** 列表信息对像 */
	List<CarHomePage> carHomePages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_layout23);
		// mList must exist before request runs, because setData appends to it. initView runs first
		// so home_layout23_adv2d is bound before either callback can touch it.
		mList = new ArrayList<String>();
		//初始化
		initView();
		//请求图片信息
		request();
	}

	/**
	 * 请求图片信息,执行操作
	 */
	final void request() {
		// The endpoint is the inherited host prefix joined with the url_home string resource, and
		// the response body reaches onSuccess as a String.
		String mURL = host + getString(R.string.url_home);
		finalHttp.post(mURL, new AjaxCallBack<String>() {
			// 返回信息成功
			public void onSuccess(String t) {
				Gson gson = new Gson();
				// If the body is not valid JSON or holds no homePages, the banner shows the
				// bundled default image instead.
				CarHomePageResult carHomePageResult;
				try {
					carHomePageResult = gson.fromJson(t, CarHomePageResult.class);
				} catch (JsonParseException e) {
					carHomePageResult = null;
				}
				// A body that parses but lacks homePages, for example an empty JSON object, is
				// treated the same as a failed request.
				if (carHomePageResult == null || carHomePageResult.homePages == null) {
					setNoData();
					return;
				}
				setData(carHomePageResult);
			}

			// 返回失败
			public void onFailure(Throwable t, String strMsg) {
				// super is called first so whatever the base callback does on failure still
				// happens, then the banner falls back to the default image.
				super.onFailure(t, strMsg);
				setNoData();
			}

		});
	}

	/**
	 * 初始化View层
	 */
	private void initView() {
		// 初始化顶部
		initTitle();
		//初始化底部
		initBottom();
		home_layout23_adv2d = (AdvertisingView2D) findViewById(R.id.home_layout23_adv2d);
		// The banner height is three quarters of the width held by ServiceApplication, in integer
		// math: a width of 1080 gives 810, and 1001 gives 750. These are
		// RelativeLayout.LayoutParams, so the banner's parent must be a RelativeLayout.
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, ServiceApplication.getInstance().width * 3 / 4);
		home_layout23_adv2d.setLayoutParams(params);
		ImageView home_layout23_findcar = (ImageView) findViewById(R.id.home_layout23_findcar);
		home_layout23_findcar.setBackgroundResource(R.drawable.bg_shishang_findcar);// 设置背景图
		// Both blocks send their clicks to onClick, which maps them to userDefineds entries 0 and
		// 1.
		home_layout23_findcar.setOnClickListener(this);
		LinearLayout home_layout23_cardata = (LinearLayout) findViewById(R.id.home_layout23_cardata);
		home_layout23_cardata.setOnClickListener(this);
		home_layout23_cardata.setBackgroundResource(R.drawable.bg_shishang_cardata);// 设置背景图
		// initCarDataItem reads homepage and modelBiz at once, so the inherited data must already
		// be filled when onCreate runs.
		initCarDataItem();

	}

	/**
	 * 初始化底部
	 */
	private void initBottom() {
		HomeBottomLayout mHomeBottomLayout = (HomeBottomLayout) findViewById(R.id.layout_bottom);
		mHomeBottomLayout.setLineVisibility(View.VISIBLE);
		mHomeBottomLayout.setBottomIB_1(R.drawable.bg_selector_bottom_left, this);
		mHomeBottomLayout.setBottomIB_2(R.drawable.bg_selector_bottom_center, this);
		mHomeBottomLayout.setBottomIB_3(R.drawable.bg_selector_bottom_right, this);
	}

	/**
	 * 初始化汽车信息模块
	 */
	private void initCarDataItem() {
		// The four tiles follow the same pattern: the item gets a bgcolor, the icon container gets
		// a fixed drawable, and the micondisplay/fontdisplay pair chooses what stays visible.
		// Tiles one to three read homepage entries 0 to 2, so homepage needs at least three
		// entries. Tile four reads modelBiz.version.more and shows the button_more string instead
		// of a title.
		LinearLayout layout_item = (LinearLayout) findViewById(R.id.home_layout23_cardata_item1);
		LinearLayout layout_icon = (LinearLayout) findViewById(R.id.home_layout23_cardata_item1_icon);
		ImageView iVIcon = (ImageView) findViewById(R.id.home_layout23_cardata_item1_IV);
		TextView tvTitle = (TextView) findViewById(R.id.home_layout23_cardata_item1_TV);

		layout_item.setOnClickListener(this);
		// Color.parseColor throws IllegalArgumentException on text it cannot parse, such as a
		// value without a leading # that is not a known colour name, so bgcolor and fontcolor must
		// be valid colour strings.
		layout_item.setBackgroundColor(Color.parseColor(homepage.get(0).bgcolor));
		layout_icon.setBackgroundResource(R.drawable.bg_shishang_icon1);
		// show/show keeps icon and text, and show/hide removes only the text. hide/show removes
		// the icon and centres the text, and the last branch removes both. If micondisplay is
		// neither show nor hide, or is show with another fontdisplay value, no branch runs and the
		// layout defaults stay.
		if (homepage.get(0).micondisplay.equals("show") && homepage.get(0).fontdisplay.equals("show")) {
			tvTitle.setText(homepage.get(0).title);
			tvTitle.setTextColor(Color.parseColor(homepage.get(0).fontcolor));
		} else if (homepage.get(0).micondisplay.equals("show") && homepage.get(0).fontdisplay.equals("hide")) {
			tvTitle.setVisibility(View.GONE);
		} else if (homepage.get(0).micondisplay.equals("hide") && homepage.get(0).fontdisplay.equals("show")) {
			// GONE rather than INVISIBLE frees the icon's space, and centring then keeps the title
			// in the middle of the tile.
			iVIcon.setVisibility(View.GONE);
			tvTitle.setText(homepage.get(0).title);
			tvTitle.setGravity(Gravity.CENTER);
			tvTitle.setTextColor(Color.parseColor(homepage.get(0).fontcolor));
		} else if (homepage.get(0).micondisplay.equals("hide") && homepage.get(0).micondisplay.equals("hide")) {
			iVIcon.setVisibility(View.GONE);
			tvTitle.setVisibility(View.GONE);
		}

		LinearLayout layout_item1 = (LinearLayout) findViewById(R.id.home_layout23_cardata_item2);
		LinearLayout layout_icon1 = (LinearLayout) findViewById(R.id.home_layout23_cardata_item2_icon);
		ImageView iVIcon1 = (ImageView) findViewById(R.id.home_layout23_cardata_item2_IV);
		TextView tvTitle1 = (TextView) findViewById(R.id.home_layout23_cardata_item2_TV);
		layout_item1.setOnClickListener(this);
		layout_item1.setBackgroundColor(Color.parseColor(homepage.get(1).bgcolor));
		layout_icon1.setBackgroundResource(R.drawable.bg_shishang_icon2);
		if (homepage.get(1).micondisplay.equals("show") && homepage.get(1).fontdisplay.equals("show")) {
			tvTitle1.setText(homepage.get(1).title);
			tvTitle1.setTextColor(Color.parseColor(homepage.get(1).fontcolor));
		} else if (homepage.get(1).micondisplay.equals("show") && homepage.get(1).fontdisplay.equals("hide")) {
			tvTitle1.setVisibility(View.GONE);
		} else if (homepage.get(1).micondisplay.equals("hide") && homepage.get(1).fontdisplay.equals("show")) {
			iVIcon1.setVisibility(View.GONE);
			tvTitle1.setText(homepage.get(1).title);
			tvTitle1.setGravity(Gravity.CENTER);
			tvTitle1.setTextColor(Color.parseColor(homepage.get(1).fontcolor));
		} else if (homepage.get(1).micondisplay.equals("hide") && homepage.get(1).micondisplay.equals("hide")) {
			iVIcon1.setVisibility(View.GONE);
			tvTitle1.setVisibility(View.GONE);
		}

		LinearLayout layout_item2 = (LinearLayout) findViewById(R.id.home_layout23_cardata_item3);
		LinearLayout layout_icon2 = (LinearLayout) findViewById(R.id.home_layout23_cardata_item3_icon);
		ImageView iVIcon2 = (ImageView) findViewById(R.id.home_layout23_cardata_item3_IV);
		TextView tvTitle2 = (TextView) findViewById(R.id.home_layout23_cardata_item3_TV);

		layout_item2.setOnClickListener(this);
		layout_item2.setBackgroundColor(Color.parseColor(homepage.get(2).bgcolor));
		layout_icon2.setBackgroundResource(R.drawable.bg_shishang_icon3);
		if (homepage.get(2).micondisplay.equals("show") && homepage.get(2).fontdisplay.equals("show")) {
			tvTitle2.setText(homepage.get(2).title);
			tvTitle2.setTextColor(Color.parseColor(homepage.get(2).fontcolor));
		} else if (homepage.get(2).micondisplay.equals("show") && homepage.get(2).fontdisplay.equals("hide")) {
			tvTitle2.setVisibility(View.GONE);
		} else if (homepage.get(2).micondisplay.equals("hide") && homepage.get(2).fontdisplay.equals("show")) {
			iVIcon2.setVisibility(View.GONE);
			tvTitle2.setText(homepage.get(2).title);
			tvTitle2.setGravity(Gravity.CENTER);
			tvTitle2.setTextColor(Color.parseColor(homepage.get(2).fontcolor));
		} else if (homepage.get(2).micondisplay.equals("hide") && homepage.get(2).micondisplay.equals("hide")) {
			iVIcon2.setVisibility(View.GONE);
			tvTitle2.setVisibility(View.GONE);
		}

		LinearLayout layout_item3 = (LinearLayout) findViewById(R.id.home_layout23_cardata_item4);
		LinearLayout layout_icon3 = (LinearLayout) findViewById(R.id.home_layout23_cardata_item4_icon);
		ImageView iVIcon3 = (ImageView) findViewById(R.id.home_layout23_cardata_item4_IV);
		TextView tvTitle3 = (TextView) findViewById(R.id.home_layout23_cardata_item4_TV);

		layout_item3.setOnClickListener(this);
		// The fourth tile takes its colours and display flags from modelBiz.version.more, not from
		// homepage.
		layout_item3.setBackgroundColor(Color.parseColor(modelBiz.version.more.bgcolor));
		layout_icon3.setBackgroundResource(R.drawable.bg_shishang_icon4);
		if (modelBiz.version.more.micondisplay.equals("show") && modelBiz.version.more.fontdisplay.equals("show")) {
			tvTitle3.setText(getString(R.string.button_more));
			tvTitle3.setTextColor(Color.parseColor(modelBiz.version.more.fontcolor));
		} else if (modelBiz.version.more.micondisplay.equals("show") && modelBiz.version.more.fontdisplay.equals("hide")) {
			tvTitle3.setVisibility(View.GONE);
		} else if (modelBiz.version.more.micondisplay.equals("hide") && modelBiz.version.more.fontdisplay.equals("show")) {
			iVIcon3.setVisibility(View.GONE);
			tvTitle3.setText(getString(R.string.button_more));
			tvTitle3.setGravity(Gravity.CENTER);
			tvTitle3.setTextColor(Color.parseColor(modelBiz.version.more.fontcolor));
		} else if (modelBiz.version.more.micondisplay.equals("hide") && modelBiz.version.more.micondisplay.equals("hide")) {
			iVIcon3.setVisibility(View.GONE);
			tvTitle3.setVisibility(View.GONE);
		}

	}

	/**
	 * 底部点击实现方法
	 */
	@Override
	public void onMyClick(View v) {
		// The three bottom buttons registered in initBottom map, left to right, to the inherited
		// map, phone-call and message launchers. Any other id is ignored.
		switch (v.getId()) {
		case R.id.home_bottom_ib_1: {
			startBaiduMapActivity();
		}
			break;
		case R.id.home_bottom_ib_2: {
			callTelPhone();
		}
			break;
		case R.id.home_bottom_ib_3: {
			startMessageActvity();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 无数据或异常调用设置
	 */
	protected void setNoData() {
		// A local list is given to the banner, so the field mList keeps only server URLs. Its
		// single entry gives the view one page, and its text is never loaded because the listener
		// below ignores url.
		List<String> mList = new ArrayList<String>();
		mList.add("http://www.hsuafihdsafk.com");
		home_layout23_adv2d.setImageUrls(mList);
		home_layout23_adv2d.startScroll();
		home_layout23_adv2d.setImageListener(new ImageListener() {

			@Override
			public void setImageUrl(int position, String url, String item, ImageLoader mImageLoader, ImageView imageView) {
				imageView.setScaleType(ScaleType.FIT_XY);
				// The address is built from the bg_default drawable id and passed to the loader in
				// place of a network URL.
				String imageUrlnull = "res:///" + R.drawable.bg_default;// 本地默认图片
				mImageLoader.displayImage(imageUrlnull, imageView, displayImageOptions);
			}
		});

	}

	/**
	 * 设置数据
	 */
	protected void setData(CarHomePageResult carHomePageResult) {
		// URLs are appended to the field mList, which onCreate creates once. Banner pages follow
		// carHomePages order, so the listener's position indexes both lists alike.
		carHomePages = carHomePageResult.homePages;
		for (int i = 0; i < carHomePages.size(); i++) {
			mList.add(carHomePages.get(i).url);
		}
		if (mList != null) {
			home_layout23_adv2d.setImageUrls(mList);
			home_layout23_adv2d.setDotBg(0);
			home_layout23_adv2d.setDotId(R.drawable.dot_focused, R.drawable.dot_normal);
			home_layout23_adv2d.setDotLocation(2);
			home_layout23_adv2d.startScroll();
			home_layout23_adv2d.setImageListener(new ImageListener() {

				@Override
				public void setImageUrl(int position, String url, String item, ImageLoader mImageLoader, ImageView imageView) {
					imageView.setScaleType(ScaleType.FIT_XY);
					String imageUrl = carHomePages.get(position).url;// 网络图片路径
					// Only URLs beginning with http: are fetched from the network. Any other
					// value, for example one starting with https:, shows bg_default instead.
					if (imageUrl.startsWith("http:")) {
						mImageLoader.displayImage(imageUrl, imageView, displayImageOptions);
					} else {
						String imageUrlnull = "res:///" + R.drawable.bg_default;// 本地默认图片
						mImageLoader.displayImage(imageUrlnull, imageView, displayImageOptions);
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// The four tiles launch targets 0, 1, 2 and 4 through satrtAct, so the fourth tile passes
		// 4. The two image blocks go through onclick with userDefineds indexes 0 and 1, and a
		// ClassNotFoundException there is only printed.
		switch (v.getId()) {
		case R.id.home_layout23_cardata_item1: {
			satrtAct(0);
		}
			break;
		case R.id.home_layout23_cardata_item2: {
			satrtAct(1);
		}
			break;
		case R.id.home_layout23_cardata_item3: {
			satrtAct(2);
		}
			break;
		case R.id.home_layout23_cardata_item4: {
			satrtAct(4);
		}
			break;
		case R.id.home_layout23_findcar: {
			try {
				onclick(0);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
			break;
		case R.id.home_layout23_cardata: {
			try {
				onclick(1);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Copies title, layout, param, className and code from userDefineds entry index into a new
	 * HomeIcon and hands it to startActivityByHomeIcon. The ClassNotFoundException from that call
	 * is passed up to onClick, and userDefineds needs more than index entries.
	 */
	private void onclick(int index) throws ClassNotFoundException {
		HomeIcon homeIcon = new HomeIcon();
		String params;
		homeIcon.title = userDefineds.get(index).title;
		homeIcon.layout = userDefineds.get(index).layout;
		params = userDefineds.get(index).param;
		homeIcon.param = params;
		homeIcon.className = userDefineds.get(index).className;
		homeIcon.code = userDefineds.get(index).code;
		startActivityByHomeIcon(homeIcon);
	}
}

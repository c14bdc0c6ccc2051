/*
 * Builds a home screen with a rolling banner across the top and six fixed tiles below it, then
 * fills the banner from a server response. onCreate sets the layout and runs initView, which sets
 * up the title, the banner and the tiles. Tiles 0 to 4 come from the inherited homepage list and
 * tile 5 from modelBiz.version.more. Only after that does request post to the banner endpoint. On
 * a success response, setData stores the pages in carHomePages and gives their url values to the
 * banner in the same order, so a banner position also indexes carHomePages. Clicks on the tiles
 * and shortcut buttons all go through onClick.
 */
package cn.ixvito.common.notgarble.r.home.model_17;

import cn.ixvito.common.notgarble.r.R;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.BaseHomeActivity;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D.DotLocation;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D.ImageListener;
import cn.ixvito.common.notgarble.r.widget.rounded.RoundedImageView;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;
import cn.ixvito.common.notgarble.unr.bean.CarHomePageResult;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.log.Logger;

/**
 * 主页1+5的界面 广告页+下面列表
 */
public class HomeActivity_17 extends BaseHomeActivity implements
		android.view.View.OnClickListener {

	/**
	 * Log tag used by request, the simple class name "HomeActivity_17".
	 */
	static final String TAG = HomeActivity_17.class.getSimpleName();

	/** 图集 */
	private ArrayList<String> list;
	/** 上方图片 */
	private AdvertisingView2D carHomePicture;
	/** 上方图片Bean */
	List<CarHomePage> carHomePages;

	/** 初始化 */
	private void initAdvertisingView2D() {
		// Must run before setData or setNoData, which both call methods on carHomePicture.
		carHomePicture = (AdvertisingView2D) findViewById(R.id.advertisingView);

		carHomePicture.setDotId(R.drawable.banner_indicatorbg_25,
				R.drawable.banner_indicatorbg_26); // 设置圆点

		carHomePicture.setBackgroundResource(modelBiz.getAppBg()); // 设置背景

		carHomePicture.setDotLocation(2); // 圆点对齐
		carHomePicture.setDotBg(0);
		carHomePicture.setDotLayoutParams(DotLocation.TOP); // 圆点对齐

		// The click handler indexes carHomePages by banner position, so it relies on setData
		// having stored the same page list whose urls were given to the banner.
		carHomePicture.setImageListener(new ImageListener() {

			@Override
			public void onItemClick(int position, View view) {
				// 打开网页
				carHomePages.get(position).openWebView(mContext);
			}

			@Override
			public void setImageUrlAndView(String ImageUrl, ImageView imageView) {
				// Image loading goes to the inherited finalBitmap, which displays the given url in
				// the view the banner supplies.
				finalBitmap.display(imageView, ImageUrl);
			}
		});

	}

	/**
	 * Reads homepage positions 0 to 4 directly, so homepage must hold at least five entries. Each
	 * fontcolor and bgcolor must be a string Color.parseColor accepts, such as "#RRGGBB", or this
	 * throws while the activity is being created.
	 */
	private void initView() {
		initTitle();

		initAdvertisingView2D();

		// 0
		RelativeLayout home_17_item = (RelativeLayout) findViewById(R.id.home_17_item);
		home_17_item.setOnClickListener(this);
		RoundedImageView home_17_container = (RoundedImageView) findViewById(R.id.home_17_container);
		ImageView home_17_gvitem_01 = (ImageView) findViewById(R.id.iv_home_17_gvitem_01);// 没有文本的图标
		TextView home_17_01 = (TextView) findViewById(R.id.tv_home_17_01);// item没有文本的文本
		home_17_01.setText(homepage.get(0).title);
		home_17_01.setTextColor(Color.parseColor(homepage.get(0).fontcolor));

		// The cast assumes the container's background is a GradientDrawable. setColor tints that
		// shape, and setImageResource draws the m_bg image over it.
		GradientDrawable homeItem_01 = (GradientDrawable) home_17_container
				.getBackground();
		homeItem_01.setColor(Color.parseColor(homepage.get(0).bgcolor));

		// getResIdForbg(0) resolves the drawable named "m_bg1", and tiles 1 to 5 use m_bg2 to
		// m_bg6 the same way.
		home_17_container.setImageResource(getResIdForbg(0));

		// 1
		RelativeLayout home_17_item1 = (RelativeLayout) findViewById(R.id.home_17_item1);
		home_17_item1.setOnClickListener(this);
		RoundedImageView home_17_container_02 = (RoundedImageView) findViewById(R.id.home_17_container_02);
		TextView home_17_02 = (TextView) findViewById(R.id.home_17_02);// item没有文本的文本
		home_17_02.setText(homepage.get(1).title);
		home_17_02.setTextColor(Color.parseColor(homepage.get(1).fontcolor));

		GradientDrawable homeItem_02 = (GradientDrawable) home_17_container_02
				.getBackground();
		homeItem_02.setColor(Color.parseColor(homepage.get(1).bgcolor));

		home_17_container_02.setImageResource(getResIdForbg(1));

		// 2
		RelativeLayout home_17_item2 = (RelativeLayout) findViewById(R.id.home_17_item2);
		home_17_item2.setOnClickListener(this);
		RoundedImageView home_17_container_03 = (RoundedImageView) findViewById(R.id.home_17_container_03);
		TextView home_17_03 = (TextView) findViewById(R.id.home_17_03);// item没有文本的文本
		home_17_03.setText(homepage.get(2).title);
		home_17_03.setTextColor(Color.parseColor(homepage.get(2).fontcolor));

		GradientDrawable homeItem_03 = (GradientDrawable) home_17_container_03
				.getBackground();
		homeItem_03.setColor(Color.parseColor(homepage.get(2).bgcolor));

		home_17_container_03.setImageResource(getResIdForbg(2));

		// 3
		RelativeLayout home_17_item3 = (RelativeLayout) findViewById(R.id.home_17_item3);
		home_17_item3.setOnClickListener(this);
		RoundedImageView home_17_container_04 = (RoundedImageView) findViewById(R.id.home_17_container_04);
		TextView home_17_04 = (TextView) findViewById(R.id.home_17_04);// item没有文本的文本
		home_17_04.setText(homepage.get(3).title);
		home_17_04.setTextColor(Color.parseColor(homepage.get(3).fontcolor));

		GradientDrawable homeItem_04 = (GradientDrawable) home_17_container_04
				.getBackground();
		homeItem_04.setColor(Color.parseColor(homepage.get(3).bgcolor));

		home_17_container_04.setImageResource(getResIdForbg(3));

		// 4
		RelativeLayout home_17_item4 = (RelativeLayout) findViewById(R.id.home_17_item4);
		home_17_item4.setOnClickListener(this);
		RoundedImageView home_17_container_05 = (RoundedImageView) findViewById(R.id.home_17_container_05);
		TextView home_17_05 = (TextView) findViewById(R.id.home_17_05);// item没有文本的文本
		home_17_05.setText(homepage.get(4).title);
		home_17_05.setTextColor(Color.parseColor(homepage.get(4).fontcolor));

		GradientDrawable homeItem_05 = (GradientDrawable) home_17_container_05
				.getBackground();
		homeItem_05.setColor(Color.parseColor(homepage.get(4).bgcolor));

		home_17_container_05.setImageResource(getResIdForbg(4));

		// 5
		RelativeLayout home_17_item5 = (RelativeLayout) findViewById(R.id.home_17_item5);
		home_17_item5.setOnClickListener(this);
		RoundedImageView home_17_container_06 = (RoundedImageView) findViewById(R.id.home_17_container_06);
		TextView home_17_06 = (TextView) findViewById(R.id.home_17_06);// item没有文本的文本
		// The sixth tile uses no homepage entry: its colors come from modelBiz.version.more, and
		// its text is left as the layout defines it.
		home_17_06.setTextColor(Color.parseColor(modelBiz.version.more.fontcolor));
		GradientDrawable homeItem_06 = (GradientDrawable) home_17_container_06
				.getBackground();

		homeItem_06.setColor(Color.parseColor(modelBiz.version.more.bgcolor));

		home_17_container_06.setImageResource(getResIdForbg(5));

		// 拨打电话
		findViewById(R.id.call_dial_out_17).setOnClickListener(this);
		// The shortcut buttons share onClick with the tiles. call_home_17 has no case there, so
		// its clicks reach the default branch.
		findViewById(R.id.bmap_home_17).setOnClickListener(this);
		findViewById(R.id.remote_control_17).setOnClickListener(this);
		findViewById(R.id.call_home_17).setOnClickListener(this);

	}

	/** 请求数据 */
	final void request() {
		// 请求产品网络图片
		String url = host + getString(R.string.app_homepage_BannerUrl);
		Logger.d(TAG, url);
		// Only onSuccess is overridden, so a failed request leaves the banner as
		// initAdvertisingView2D set it up.
		finalHttp.post(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				Log.d(TAG, "-->" + t);
				// fastjson maps the JSON body onto CarHomePageResult fields such as code and
				// homePages.
				CarHomePageResult result = JSON.parseObject(t,
						CarHomePageResult.class);

				// Only code "1" with a non-null page list counts as success. Calling equals on the
				// literal keeps a null code from throwing.
				if ("1".equals(result.code) && result.homePages != null) {

					setData(result);

				}

			}

		});
	}

	/** 设置数据 */
	final void setData(CarHomePageResult result) {

		// 加载网址
		if (result.homePages != null) {
			// The stored beans let the banner click handler open the page at the clicked position.
			carHomePages = result.homePages;

			// 获取需要滚动的ArrayList
			list = new ArrayList<String>();

			// 添加图片
			for (CarHomePage s : result.homePages) {
				// Adds one url per page, in page order, so banner position n shows
				// carHomePages.get(n).
				list.add(s.url);
			}
			carHomePicture.setImageUrls(list);
			carHomePicture.startScroll();
		}
	}
	
	/** 获取图标ID */
	public int getResId(int pos) {
		// getIdentifier looks up a drawable by name at runtime and returns 0 when none exists. pos
		// is 0-based, so pos 2 gives "m_icon3".
		int resId = 0;
		String resName = "m_icon" + (pos + 1);
		resId = mContext.getResources().getIdentifier(resName, "drawable",
				mContext.getPackageName());
		return resId;
	}

	/** 获取背景ID */
	public int getResIdForbg(int pos) {
		int resId = 0;
		// Same lookup for backgrounds: pos 0 gives "m_bg1" and pos 5 gives "m_bg6". A missing name
		// yields 0.
		String resName = "m_bg" + (pos + 1);
		resId = mContext.getResources().getIdentifier(resName, "drawable",
				mContext.getPackageName());
		return resId;
	}

	/**
	 * Renders five cells from homepage entries using the fragment_rit_item_17 layout, and caches
	 * the child views of each inflated cell in a Holder kept as the view's tag.
	 */
	class MybaseAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// The count is fixed, and getView reads homepage.get(position) for positions 0 to 4,
			// so homepage needs at least five entries.
			return 5;
		}

		@Override
		public Object getItem(int arg0) {

			return null;
		}

		@Override
		public long getItemId(int arg0) {

			// The position doubles as the item id.
			return arg0;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			Holder holder = null;
			// A fresh view is inflated only when none is offered for reuse. Otherwise the Holder
			// stored in its tag supplies the child views without new lookups.
			if (view == null) {
				view = View.inflate(HomeActivity_17.this,
						R.layout.fragment_rit_item_17, null);
				holder = new Holder();
				holder.ll_home_17_item = (RelativeLayout) view
						.findViewById(R.id.ll_home_17_item);
				holder.ll_home_17_container = (RoundedImageView) view
						.findViewById(R.id.ll_home_17_container);
				holder.iv_home_17_gvitem = (ImageView) view
						.findViewById(R.id.iv_home_17_gvitem);
				holder.iv_home_17_gvitem_01 = (ImageView) view
						.findViewById(R.id.iv_home_17_gvitem_01);// 没有文本的图标
				holder.tv_home_17 = (TextView) view.findViewById(R.id.tv_home_17);
				holder.tv_home_17_01 = (TextView) view
						.findViewById(R.id.tv_home_17_01);// 没有文本的文本
				view.setTag(holder);
			} else {
				holder = (Holder) view.getTag();
			}
			holder.iv_home_17_gvitem.setBackgroundResource(getResId(position));
			holder.tv_home_17.setText(homepage.get(position).title);
			holder.tv_home_17.setTextColor(Color
					.parseColor(homepage.get(position).fontcolor));

			GradientDrawable myGrad = (GradientDrawable) holder.ll_home_17_item
					.getBackground();
			myGrad.setColor(Color.parseColor(homepage.get(position).bgcolor));

			// 加载图标选择背景
			holder.ll_home_17_container
					.setImageResource(getResIdForbg(position));

			// When fontdisplay is "hide", the title and icon pair is swapped for the text-less
			// icon iv_home_17_gvitem_01.
			if ("hide".equals(homepage.get(position).fontdisplay)) {// 是否显示文字
				holder.tv_home_17.setVisibility(View.GONE);
				holder.iv_home_17_gvitem.setVisibility(View.GONE);
				holder.iv_home_17_gvitem_01.setVisibility(View.VISIBLE);
			}

			// 是否显示图标以及图标文本内容
			if ("hide".equals(homepage.get(position).micondisplay)) {
				// When micondisplay is "hide", only tv_home_17_01 is shown. A title of 10 or more
				// characters is cut to its first 10 plus a line break, so a 12-character title
				// shows characters 0 to 9 then "\n", while a 9-character title shows in full.
				holder.iv_home_17_gvitem.setVisibility(View.GONE);
				holder.tv_home_17.setVisibility(View.GONE);
				holder.tv_home_17_01.setVisibility(View.VISIBLE);
				String title = homepage.get(position).title;
				// 位置5显示“更多”
				if (position == 5) {
					holder.tv_home_17_01.setText(getString(R.string.app_home_MORE));
				} else {
					// 截取字符串 名短就显示全部 名字长就显示10个字符
					if (title.length() >= 10) {
						holder.tv_home_17_01.setText(title.substring(0, 10)
								+ "\n");
					} else {
						holder.tv_home_17_01.setText(title);
					}
				}
			}
			return view;
		}
	}

	/** 响应点击事件 */
	@Override
	public void onClick(View v) {
		// Tiles 0 to 3 pass 0 to 3 to satrtAct, tile 4 passes 44 and tile 5 passes 4. The three
		// shortcut ids go to their inherited handler methods.
		switch (v.getId()) {
		case R.id.home_17_item:
			satrtAct(0);
			break;
		case R.id.home_17_item1:
			satrtAct(1);
			break;
		case R.id.home_17_item2:
			satrtAct(2);
			break;
		case R.id.home_17_item3:
			satrtAct(3);
			break;
		case R.id.home_17_item4:
			satrtAct(44);
			break;
		case R.id.home_17_item5:
			satrtAct(4);
			break;
		case R.id.bmap_home_17:
			startBaiduMapActivity();
			break;
		case R.id.call_dial_out_17:
			callTelPhone();
			break;
		case R.id.remote_control_17:
			startMessageActvity();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view must be set before initView, since initView finds every view by id in
		// it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_activity_17);

		// 初始化
		initView();

		// Called after initView, so carHomePicture already exists when the response reaches
		// setData.
		request();
	}

	/**
	 * Shows a single fixed url in the banner and replaces the click listener with one that ignores
	 * clicks, so no carHomePages lookup happens.
	 */
	protected void setNoData() {
		List<String> data = new ArrayList<String>();
		data.add("http://www.hsuafihdsafk.com");
		carHomePicture.setImageUrls(data);
		carHomePicture.startScroll();

		// 设置图片监听
		carHomePicture.setImageListener(new ImageListener() {
			@Override
			public void setImageUrlAndView(String ImageUrl, ImageView imageView) {
				finalBitmap.display(imageView, ImageUrl);
			}

			@Override
			public void onItemClick(int pos, View currentView) {

			}
		});
	}
	
}

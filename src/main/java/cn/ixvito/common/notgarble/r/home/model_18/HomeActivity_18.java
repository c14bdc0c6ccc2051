/*
 * Builds a home screen with a rolling banner above a grid of tiles. onCreate sets the layout, then
 * initView sets up the banner, registers a one-time pre-draw resize of the middle layout and fills
 * the grid through setGridData. After that, setListener wires three shortcut buttons and request
 * fetches the banner pages into carHomePages for the banner click handler. setGridData copies the
 * inherited homepage entries into BaseHomeBean items and ends the list with a "more" item when
 * entries exceed modelBiz.version.homePage.maxCount. Grid cell clicks return through
 * startActivity(int), which MyAdapter calls with the cell position.
 */
package cn.ixvito.common.notgarble.r.home.model_18;

import cn.ixvito.common.notgarble.r.R;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ixvito.common.notgarble.r.base.BaseHomeActivity;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D.DotLocation;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D.ImageListener;
import cn.ixvito.common.notgarble.unr.bean.BaseHomeBean;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;
import cn.ixvito.common.notgarble.unr.bean.CarHomePageResult;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.log.Logger;

/**
 * 主页界面 广告图片+九宫格
 */
public class HomeActivity_18 extends BaseHomeActivity implements
		android.view.View.OnClickListener {

	static final String TAG = HomeActivity_18.class.getSimpleName();

	/** 图集 */
	private ArrayList<String> list;
	/** 上方图片 */
	private AdvertisingView2D carHomePicture;
	/** 上方图片Bean */
	List<CarHomePage> carHomePages;
	GridView home_18_gv2;
	/**
	 * Stays true until the first pre-draw pass, so the resize in onPreDraw runs once.
	 */
	boolean flag = true;
	RelativeLayout home_18_middlelayout;
	/**
	 * Pixel height read from the home_18_layout_height dimension, added five times to the middle
	 * layout's height.
	 */
	int eachItemHeight;
	/** 初始化 */
	private void initAdvertisingView2D() {
		carHomePicture = (AdvertisingView2D) findViewById(R.id.advertisingView);

		carHomePicture.setDotId(R.drawable.banner_indicatorbg_25,
				R.drawable.banner_indicatorbg_26); // 设置圆点

		carHomePicture.setBackgroundResource(modelBiz.getAppBg()); // 设置背景

		carHomePicture.setDotLocation(2); // 水平圆点对齐
		carHomePicture.setDotBg(0);
		carHomePicture.setDotLayoutParams(DotLocation.BOTTOM); // 水平圆点对齐

		carHomePicture.setImageListener(new ImageListener() {

			// Indexes carHomePages by banner position, which setData keeps aligned with the
			// banner's url list.
			@Override
			public void onItemClick(int position, View view) {
				// 打开网页
				carHomePages.get(position).openWebView(mContext);
			}

			@Override
			public void setImageUrlAndView(String ImageUrl, ImageView imageView) {
				finalBitmap.display(imageView, ImageUrl);
			}
		});

	}

	/** 初始化视图 */
	private void initView() {
		initTitle();

		initAdvertisingView2D();

		// 九宫格
		eachItemHeight = getResources().getDimensionPixelSize(R.dimen.home_18_layout_height);
		home_18_gv2 = (GridView) findViewById(R.id.home_18_gv2);
		home_18_middlelayout = (RelativeLayout) findViewById(R.id.home_18_middlelayout);
		// On the first pre-draw, the measured height h becomes h + 5 * eachItemHeight, so h = 400
		// and eachItemHeight = 120 give 1000 px. Returning true lets the current draw go ahead.
		home_18_middlelayout.getViewTreeObserver().addOnPreDrawListener(new OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				if(flag){
					int height = home_18_middlelayout.getHeight();
					LayoutParams params = home_18_middlelayout.getLayoutParams();
					params.height = height+5*eachItemHeight;
					home_18_middlelayout.setLayoutParams(params);
					
				}
			
				// Cleared after the first pass. setLayoutParams causes another layout and
				// pre-draw, and without the flag the height would grow again on every pass.
				flag = false;
				return true;
			}
		});
		
		// The grid is built at once from local data, before the banner request is sent.
		setGridData();
	}

	/** 请求数据 */
	final void request() {
		// 请求产品网络图片
		String url = host + getString(R.string.app_homepage_BannerUrl);
		Logger.d(TAG, url);
		finalHttp.post(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				Log.d(TAG, "-->" + t);
				CarHomePageResult result = JSON.parseObject(t,
						CarHomePageResult.class);

				// Only code "1" with a non-null page list updates the banner; any other response
				// is ignored.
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
			carHomePages = result.homePages;

			// 获取需要滚动的ArrayList
			list = new ArrayList<String>();

			// 添加图片
			for (CarHomePage s : result.homePages) {
				list.add(s.url);
			}
			carHomePicture.setImageUrls(list);
			carHomePicture.startScroll();
		}
	}

	/** 设置九宫格数据 */
	private void setGridData() {
		List<BaseHomeBean> basehomepage = new ArrayList<BaseHomeBean>();
		
		int maxCount = modelBiz.version.homePage.maxCount;
		
		int count = homepage.size();
		// When count exceeds maxCount, entries 0 to maxCount-2 are copied, position maxCount-1
		// becomes the "more" item, and the loop stops. For example, 9 entries with maxCount 6 give
		// 5 copies plus "more", or 6 cells. Otherwise every entry is copied unchanged.
		if(count>maxCount){
			for(int i=0; i<count; i++){
					if(i==maxCount-1){
						BaseHomeBean moreBean =new BaseHomeBean();
						// The "more" cell takes its title from the app_home_MORE string and its
						// colors and display flags from modelBiz.version.more.
						moreBean.title = getString(R.string.app_home_MORE);
						moreBean.fontcolor = modelBiz.version.more.fontcolor;
						moreBean.bgcolor = modelBiz.version.more.bgcolor;
						moreBean.micondisplay = modelBiz.version.more.micondisplay;
						moreBean.fontdisplay = modelBiz.version.more.fontdisplay;
						basehomepage.add(moreBean);
						break;
					}else{
						BaseHomeBean bean =new BaseHomeBean();
						bean.title = homepage.get(i).title;
						bean.fontcolor = homepage.get(i).fontcolor;
						bean.bgcolor = homepage.get(i).bgcolor;
						bean.micondisplay = homepage.get(i).micondisplay;
						bean.fontdisplay = homepage.get(i).fontdisplay;
						basehomepage.add(bean);
					}
				
			}
			
			
		}else{
			for(int i=0; i<count; i++){
			BaseHomeBean bean =new BaseHomeBean();
			bean.title = homepage.get(i).title;
			bean.fontcolor = homepage.get(i).fontcolor;
			bean.bgcolor = homepage.get(i).bgcolor;
			bean.micondisplay = homepage.get(i).micondisplay;
			bean.fontdisplay = homepage.get(i).fontdisplay;
			basehomepage.add(bean);
			}
		}

		
		// The activity is passed as the adapter's context, and MyAdapter casts it back to
		// HomeActivity_18 to report clicks.
		MyAdapter adapter = new MyAdapter(basehomepage, HomeActivity_18.this);
		home_18_gv2.setAdapter(adapter);

	}

	
	/** 设置监听事件 */
	private void setListener() {
		// 拨打电话
		findViewById(R.id.call_dial_out_17).setOnClickListener(this);
		// Only these three ids have cases in onClick; grid cells report their clicks through
		// startActivity instead.
		findViewById(R.id.bmap_home_17).setOnClickListener(this);
		findViewById(R.id.remote_control_17).setOnClickListener(this);
	}

	/** 响应点击事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_activity_18);

		// 初始化
		initView();

		setListener();

		request();

	}
	/**
	 * Shows a single fixed url and swaps in a listener whose onItemClick does nothing, so
	 * carHomePages is never read.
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
	/**
	 * Maps a grid position to a satrtAct argument: 5 becomes 4, 4 becomes 44, and any other
	 * position passes unchanged, so position 2 calls satrtAct(2).
	 */
	public void startActivity(int pos) {
		if(pos == 5){
			satrtAct(4);
		}else if(pos == 4){
			satrtAct(44);
		}else{
			satrtAct(pos);
		}
	}


}

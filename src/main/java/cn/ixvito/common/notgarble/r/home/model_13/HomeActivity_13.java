/*
 * Builds a home screen with a scrolling picture banner, a strip of six title cells and three
 * bottom buttons, then asks the server for the banner pictures. onCreate lays out the views, wires
 * the buttons and posts the request. A parsed reply goes to setData, which fills the banner. A
 * failure goes to setNoData, which shows the banner with one fallback URL. mMaxCount and mTotal
 * are set when the title strip is built and read again by onSelected, which maps a tapped cell
 * index to the value passed to satrtAct.
 */
package cn.ixvito.common.notgarble.r.home.model_13;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import cn.ixvito.common.notgarble.r.base.BaseHomeActivity;
import cn.ixvito.common.notgarble.r.common.ViewWebActivity;
import cn.ixvito.common.notgarble.r.home.model_13.HomeTitleLayout_13.OnSelectedListener;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D.DotLocation;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D.ImageListener;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;
import cn.ixvito.common.notgarble.unr.bean.CarHomePageResult;
import cn.ixvito.common.notgarble.unr.bean.HomeHScrollViewBean;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.log.Logger;

/**
 * 洗车首页
 */
public class HomeActivity_13 extends BaseHomeActivity implements OnClickListener,OnSelectedListener{
	static final String TAG=HomeActivity_13.class.getSimpleName();
	
	/**
	 * Taken from modelBiz.version.homePage.maxCount in initHomeTitleLayout; onSelected compares
	 * tapped cell indexes against it.
	 */
	private int mMaxCount;// 最多显示几个图标按钮
	/**
	 * Set to homepage.size() in initHomeTitleLayout; whether it exceeds mMaxCount decides if the
	 * last visible cell becomes "more".
	 */
	private int mTotal;// 服务端传来的图标总数
	
	private AdvertisingView2D carHomePicture;
	/**
	 * Filled by setData from the server reply; the banner listeners index it by the tapped
	 * position, so its order must match the URL list handed to the banner.
	 */
	List<CarHomePage> carHomePages;
	private ArrayList<String> list;
	
	/**广告栏 */
	private void initAdvertisingView2D() {
		carHomePicture = (AdvertisingView2D) findViewById(R.id.shouyetu);
		carHomePicture.setDotId(R.drawable.ad_selected, R.drawable.ad_unselected);
		carHomePicture.setBackgroundResource(modelBiz.getAppBg());
		carHomePicture.setDotLocation(2);
		carHomePicture.setDotBg(0);
		carHomePicture.setDotLayoutParams(DotLocation.TOP);
		// 图片滚动窗体的点击事件
		carHomePicture.setImageListener(new ImageListener() {
			@Override
			public void onItemClick(final int position) {
				// The position matches carHomePages because setData builds the banner URL list
				// from homePages in the same order.
				String url = carHomePages.get(position).linkurl;
				// A null or empty link makes the tap do nothing.
				if (null != url && !"".equals(url)) {
					Intent i = new Intent(HomeActivity_13.this,ViewWebActivity.class);
					i.putExtra(ViewWebActivity.FILL_URL, url);
					i.putExtra(ViewWebActivity.FILL_TITLE, carHomePages.get(position).title);
					HomeActivity_13.this.startActivity(i);
				}
			}
		});
	}
	
	/**底线 */
	private void initBottomLine(){
		findViewById(R.id.line_01).setBackgroundColor(getResources().getColor(R.color.item_bottom_line));
		findViewById(R.id.line_02).setBackgroundColor(getResources().getColor(R.color.item_bottom_line));
	}
	
	/**
	 * 第二分区
	 */
	private void initHomeTitleLayout(){
		mTotal = homepage.size();
		mMaxCount = modelBiz.version.homePage.maxCount;
		Logger.d(TAG, "mTotal="+mTotal+",maxCount="+mMaxCount);
		HomeTitleLayout_13 mHomeTitleLayout = (HomeTitleLayout_13)findViewById(R.id.home_title_layout);
		
		mHomeTitleLayout.setOnSelectedListener(this);
		List<HomeHScrollViewBean>hscv=new ArrayList<HomeHScrollViewBean>();
		// When every entry fits, each homepage entry becomes one cell, in order.
		if (mMaxCount >= mTotal) {
			for (int i = 0; i < mTotal; i++) {
				HomeHScrollViewBean bean = new HomeHScrollViewBean();
				bean.title = homepage.get(i).title;
				bean.fontcolor = homepage.get(i).fontcolor;
				bean.bgcolor = homepage.get(i).bgcolor;
				hscv.add(bean);
			}
		} else if (mMaxCount < mTotal) {
			for (int i = 0; i < mTotal; i++) {
				if(i==mMaxCount-1){
					HomeHScrollViewBean bean = new HomeHScrollViewBean();
					bean.title = getString(R.string.more);
					bean.fontcolor =modelBiz.version.more.fontcolor;
					bean.bgcolor = modelBiz.version.more.bgcolor;
					hscv.add(bean);
					break;
				}
				HomeHScrollViewBean bean = new HomeHScrollViewBean();
				bean.title = homepage.get(i).title;
				bean.fontcolor = homepage.get(i).fontcolor;
				bean.bgcolor = homepage.get(i).bgcolor;
				hscv.add(bean);
			}
		}
		// The layout pads this list to six cells. With more than six entries, only the first six
		// are shown.
		mHomeTitleLayout.setData(hscv);
	}
	
	private void initView(){
		initTitle();
		// The banner must be assigned before request() runs, because both server callbacks use
		// carHomePicture.
		initAdvertisingView2D();
		initHomeTitleLayout();
		initBottomLine();
	}
	
	/**图片*/
	final void request(){
		String url=host+getString(R.string.api_car_home_page_list);
		Logger.d(TAG, url);
		finalHttp.post(url, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				// The raw reply is parsed from t.toString(). A null parse result leaves the banner
				// untouched.
				CarHomePageResult result=GsonUtils.getBean(t.toString(), CarHomePageResult.class);
				if(null!=result){
					setData(result);
				}
				
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// The base handling runs first; then the banner falls back to setNoData.
				setNoData();
			}
		});
	}
	
	/**传递数据 */
	final void setData(CarHomePageResult result){
		// When homePages is null, the banner and carHomePages keep their earlier state.
		if (null != result.homePages) {
			carHomePages = result.homePages;
			list = new ArrayList<String>(); 
			// Collects the image URLs in server order so banner positions line up with
			// carHomePages.
			for(CarHomePage carhome :result.homePages){
				list.add(carhome.url);
			}
			carHomePicture.setImageUrls(list);
			carHomePicture.startScroll();
		}
	}
	
	/**按钮监听 */
	private void setListener(){
		findViewById(R.id.main_tel).setOnClickListener(this);
		findViewById(R.id.main_call).setOnClickListener(this);
		findViewById(R.id.main_sms).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Each bottom button id maps to one action inherited from the base activity; any other id
		// is ignored.
		switch (v.getId()) {
		case R.id.main_tel:
			callTelPhone();
			break;
		case R.id.main_call:
			startBaiduMapActivity();
			break;
		case R.id.main_sms:
			startMessageActvity();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homeactivity_13);
		
		initView();
		setListener();
		request();
	}
	
	/**头部滚动条点击处理 */
	@Override
	public void onSelected(View v) {
		// The view id is the cell index 0-5 that HomeTitleLayout_13.setViewId assigned. Ids at or
		// above mMaxCount match no loop index, so those taps are ignored.
		int viewid = v.getId();
		if (mMaxCount >= mTotal) {
			for (int i = 0; i < mMaxCount; i++) {
				if (viewid == i) {
					// Cell 4 passes 44 instead of 4; the value 4 is passed only for the "more"
					// cell in the branch below. Example: maxCount 6 and total 3, tapping cell 5
					// passes 5.
					if (i == 4) {
						satrtAct(44);
					} else {
						satrtAct(i);
					}
				}
			}
		} else if (mMaxCount < mTotal) {
			for (int i = 0; i < mMaxCount; i++) {
				
				if (viewid == i ) {
					// Example: maxCount 4 and total 6, tapping cell 3 (the "more" cell) passes 4,
					// while cells 0-2 pass their own index.
					if(i==mMaxCount-1){
						satrtAct(4);
					}else{
						if (i == 4) {
							satrtAct(44);
						} else {
							satrtAct(i);
						}
					}
				}
			}
		}

	}
	
	/**
	 * Gives the banner a single URL entry and swaps in a banner listener that ignores taps until
	 * carHomePages has been set.
	 */
	protected void setNoData() {
		List<String> list = new ArrayList<String>();
		list.add("http://www.hsuafihdsafk.com");
		carHomePicture.setImageUrls(list);
		carHomePicture.startScroll();
		carHomePicture.setImageListener(new ImageListener() {
			@Override
			public void onItemClick(final int position) {
				if (null == carHomePages) {
					return;
				}
				String url = carHomePages.get(position).linkurl;
				if (null != url && !"".equals(url)) {
					Intent i = new Intent(HomeActivity_13.this,ViewWebActivity.class);
					i.putExtra(ViewWebActivity.FILL_URL, url);
					i.putExtra(ViewWebActivity.FILL_TITLE, carHomePages.get(position).title);
					HomeActivity_13.this.startActivity(i);
				}
			}
		});
	}
	
}

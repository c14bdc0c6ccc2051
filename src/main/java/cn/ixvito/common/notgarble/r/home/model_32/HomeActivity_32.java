/*
 * Builds a home screen with an image banner, two fixed-height rows of five styled tiles and a
 * three-button bottom bar, then fills the banner from a network call. onCreate sets the layout,
 * calls initView to size and style every view, and then calls request. request posts to the host
 * plus the uri_relay path. On success, setData loads each returned page's url into the banner and
 * keeps the pages so a banner click can look up the page id. On failure, setNoData shows a single
 * placeholder image with clicks ignored. Tile clicks reach satrtAct with indexes 0 to 4, and
 * bottom-bar clicks reach onMyClick.
 */
package cn.ixvito.common.notgarble.r.home.model_32;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.util.IntentControl;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.BaseHomeActivity;
import cn.ixvito.common.notgarble.r.widget.homelayout.HomeBottomLayout;
import cn.ixvito.common.notgarble.r.widget.homelayout.HomeBottomLayout.OnMyClickListener;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;
import cn.ixvito.common.notgarble.unr.bean.CarHomePageResult;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.log.Logger;

public class HomeActivity_32 extends BaseHomeActivity implements OnClickListener,OnMyClickListener{

	static final String TAG=HomeActivity_32.class.getSimpleName();
	private AdvertisingView2D carHomePicture;
	private ArrayList<String> list;
	/**
	 * Set only by setData, from the same list whose urls feed the banner, so banner position i
	 * always refers to carHomePages.get(i).
	 */
	List<CarHomePage> carHomePages;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_layout32);
		initView();
		request();
	}

	private void initAdvertisingView2D(){
		carHomePicture=(AdvertisingView2D)findViewById(R.id.car_home_picture);
		
		// The banner is three quarters as tall as the window is wide; for example, a width of 1080
		// gives a height of 810 px.
		LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT, windowWidth*3/4);
		carHomePicture.setLayoutParams(layoutParams);
		carHomePicture.setDotId(R.drawable.dotunfocu, R.drawable.dotfocu);
		carHomePicture.setBackgroundResource(modelBiz.getAppBg());
		carHomePicture.setDotLocation(2);
		carHomePicture.setDotBg(0);
		carHomePicture.setImageListener(new AdvertisingView2D.ImageCycleViewListener() {
			
			@Override
			public void onImageClick(int position, View imageView) {
				// Stays null until a response with pages arrives, so earlier clicks do nothing;
				// the detail screen opens only when modelBiz.isLogin also returns true.
				if(carHomePages!=null) {
					CarHomePage carHomePage=carHomePages.get(position);
					if(carHomePage!=null){
						if(modelBiz.isLogin(HomeActivity_32.this) )
							IntentControl.intent2CarHomepageDetailActivity(HomeActivity_32.this, carHomePage.id);
					}}
			}
			
			@Override
			public void displayImage(String imageURL, ImageView imageView) {
				// Banner images here load through imageLoader with avatarOptions, while the
				// fallback listener in setNoData uses finalBitmap instead.
				imageLoader.displayImage(imageURL, imageView, avatarOptions);
			}
		});
	}
	
	private void initBottom(){
		HomeBottomLayout HomeBottomLayouts=(HomeBottomLayout)findViewById(R.id.HomeBottomLayout);
		HomeBottomLayouts.setLineVisibility((View.VISIBLE));
		HomeBottomLayouts.setBottomIB_1(R.drawable.ic_tab_fault_normal, this);
		HomeBottomLayouts.setBottomIB_2(R.drawable.ic_tab_seek_help_normal, this);
		HomeBottomLayouts.setBottomIB_3(R.drawable.ic_tab_traffic_normal, this);
	}
	private void initRows(){
		
		LinearLayout llRow1=(LinearLayout)findViewById(R.id.home32_row1);
		LinearLayout llRow2=(LinearLayout)findViewById(R.id.home32_row2);
		// Each row is a third of the window width plus the space_55 dimension, for example 360 px
		// plus that dimension on a 1080-wide screen; both rows share one params object, so they
		// always get the same height.
		LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT, windowWidth/3+getResources().getDimensionPixelSize(R.dimen.space_55));
		llRow1.setLayoutParams(layoutParams);
		llRow2.setLayoutParams(layoutParams);
	}
	
	/**
	 * Must run after setContentView, because every step looks views up by id; the banner is
	 * configured here but gets its images only later from setData or setNoData.
	 */
	private void initView(){
		
		initTitle();
		initAdvertisingView2D();
		initRows();
		initBottom();
		
		TextView tvTitle1=(TextView)findViewById(R.id.home32_tv1);
		TextView tvTitle2=(TextView)findViewById(R.id.home32_tv2);
		TextView tvTitle3=(TextView)findViewById(R.id.home32_tv3);
		TextView tvTitle4=(TextView)findViewById(R.id.home32_tv4);
		TextView tvTitle5=(TextView)findViewById(R.id.home32_tv5);

		ImageView imgIcon1=(ImageView)findViewById(R.id.home32_img1);
		ImageView imgIcon2=(ImageView)findViewById(R.id.home32_img2);
		ImageView imgIcon3=(ImageView)findViewById(R.id.home32_img3);
		ImageView imgIcon4=(ImageView)findViewById(R.id.home32_img4);
		ImageView imgIcon5=(ImageView)findViewById(R.id.home32_img5);
		
		
		// When homepage is null, the tiles keep their layout defaults and get no click listener,
		// so tapping them does nothing; otherwise homepage needs at least four entries, and the
		// fifth tile takes its text and colours from modelBiz.version.more.
		if(homepage!=null){
			tvTitle1.setText(homepage.get(0).title);
			tvTitle2.setText(homepage.get(1).title);
			tvTitle3.setText(homepage.get(2).title);
			tvTitle4.setText(homepage.get(3).title);
			tvTitle5.setText(modelBiz.version.more.name);
			
			// Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
			// each fontcolor and bgcolor must be a valid colour string.
			tvTitle1.setTextColor(Color.parseColor(homepage.get(0).fontcolor));
			tvTitle2.setTextColor(Color.parseColor(homepage.get(1).fontcolor));
			tvTitle3.setTextColor(Color.parseColor(homepage.get(2).fontcolor));
			tvTitle4.setTextColor(Color.parseColor(homepage.get(3).fontcolor));
			tvTitle5.setTextColor(Color.parseColor(modelBiz.version.more.fontcolor));
			
			imgIcon1.setBackgroundResource(R.drawable.ic_fault_selecter);
			imgIcon2.setBackgroundResource(R.drawable.ic_sos_selecter);
			imgIcon3.setBackgroundResource(R.drawable.ic_repair_selecter);
			imgIcon4.setBackgroundResource(R.drawable.ic_damage_assessment_selecter);
			imgIcon5.setBackgroundResource(R.drawable.ic_traffic_selecter);
			
			// Only the exact string "hide" hides a title; any other value, including null, leaves
			// it visible, because equals is called on the literal.
			if("hide".equals(homepage.get(0).fontdisplay))
				tvTitle1.setVisibility(View.GONE);
			if("hide".equals(homepage.get(1).fontdisplay))
				tvTitle2.setVisibility(View.GONE);
			if("hide".equals(homepage.get(2).fontdisplay))
				tvTitle3.setVisibility(View.GONE);
			if("hide".equals(homepage.get(3).fontdisplay))
				tvTitle4.setVisibility(View.GONE);
			if("hide".equals(modelBiz.version.more.fontdisplay))
				tvTitle5.setVisibility(View.GONE);
			
			// With the icon gone, the title is centred so it fills the tile on its own.
			if("hide".equals(homepage.get(0).micondisplay)){
				imgIcon1.setVisibility(View.GONE);
				tvTitle1.setGravity(Gravity.CENTER);
			}
			if("hide".equals(homepage.get(1).micondisplay)){
				imgIcon2.setVisibility(View.GONE);
				tvTitle2.setGravity(Gravity.CENTER);
			}
			if("hide".equals(homepage.get(2).micondisplay)){
				imgIcon3.setVisibility(View.GONE);
				tvTitle3.setGravity(Gravity.CENTER);
			}
			if("hide".equals(homepage.get(3).micondisplay)){
				imgIcon4.setVisibility(View.GONE);
				tvTitle4.setGravity(Gravity.CENTER);
			}
			if("hide".equals(modelBiz.version.more.micondisplay)){
				imgIcon5.setVisibility(View.GONE);
				tvTitle5.setGravity(Gravity.CENTER);
			}
			
			
			View rl1=findViewById(R.id.home32_rl1);
			View rl2=findViewById(R.id.home32_rl2);
			View rl3=findViewById(R.id.home32_rl3);
			View rl4=findViewById(R.id.home32_rl4);
			View rl5=findViewById(R.id.home32_rl5);
			
			rl1.setBackgroundColor(Color.parseColor(homepage.get(0).bgcolor));
			rl2.setBackgroundColor(Color.parseColor(homepage.get(1).bgcolor));
			rl3.setBackgroundColor(Color.parseColor(homepage.get(2).bgcolor));
			rl4.setBackgroundColor(Color.parseColor(homepage.get(3).bgcolor));
			rl5.setBackgroundColor(Color.parseColor(modelBiz.version.more.bgcolor));
			
			// All five tiles share this activity as their listener, and onClick tells them apart
			// by view id.
			rl1.setOnClickListener(this);
			rl2.setOnClickListener(this);
			rl3.setOnClickListener(this);
			rl4.setOnClickListener(this);
			rl5.setOnClickListener(this);
			
			View img1=findViewById(R.id.home32_iv1);
			View img2=findViewById(R.id.home32_iv2);
			View img3=findViewById(R.id.home32_iv3);
			View img4=findViewById(R.id.home32_iv4);
			View img5=findViewById(R.id.home32_iv5);
			
			
			img1.setBackgroundResource(R.drawable.ic_fault_bg);
			img2.setBackgroundResource(R.drawable.ic_sos_bg);
			img3.setBackgroundResource(R.drawable.ic_repair_bg);
			img4.setBackgroundResource(R.drawable.ic_damage_assessment_bg);
			img5.setBackgroundResource(R.drawable.ic_traffic_bg);
			
		}
		
		
	
	}

	final void request(){
		// The endpoint is the inherited host followed by the uri_relay string resource; the full
		// URL is logged before the post.
		String url=host+getString(R.string.uri_relay);
		Logger.d(TAG,url);
		finalHttp.post(url, new AjaxCallBack<CarHomePageResult>() {

			@Override
			public void onSuccess(CarHomePageResult result) {
				super.onSuccess(result);
				setData(result);
				
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				// A failed request still leaves the banner scrolling, using the placeholder set up
				// by setNoData.
				setNoData();
				
			}

			

		});
	}
	
	/**
	 * When homePages is null, nothing changes: the banner keeps no images and no scroll is
	 * started. Each call builds a new url list in page order.
	 */
	final void setData(CarHomePageResult result){
		if(result.homePages!=null){
			carHomePages=result.homePages;
			list=new ArrayList<String>();
			for(CarHomePage carHomePage:result.homePages){
				list.add(carHomePage.url);
			}
			carHomePicture.setImageUrls(list);
			//开始轮播
			carHomePicture.startScroll();
		}
		
	}
	@Override
	public void onMyClick(View v) {
		// Receives the three bottom-bar buttons, because initBottom passes this activity to each
		// one.
		switch (v.getId()) {
		case R.id.home_bottom_ib_1:
			startBaiduMapActivity();
			break;
		case R.id.home_bottom_ib_2:
			callTelPhone();
			break;
		case R.id.home_bottom_ib_3:
			startMessageActvity();
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onClick(View v) {
		// Indexes 0 to 3 match the homepage entries used to style tiles 1 to 4, and index 4
		// matches the more tile.
		switch (v.getId()) {
		case R.id.home32_rl1:
			satrtAct(0);
			break;
		case R.id.home32_rl2:
			satrtAct(1);
			break;
		case R.id.home32_rl3:
			satrtAct(2);
			break;
		case R.id.home32_rl4:
			satrtAct(3);
			break;
		case R.id.home32_rl5:
			satrtAct(4);
			break;

		default:
			break;
		}
		
	}
	/**
	 * Replaces the listener set in initAdvertisingView2D, so banner clicks do nothing after a
	 * failed request, and images load through finalBitmap.
	 */
	protected void setNoData() {
		List<String> strings=new ArrayList<String>();
		strings.add("http://www.hsuafihdsafk.com");
		carHomePicture.setImageUrls(strings);
		//开始轮播
		carHomePicture.startScroll();
		carHomePicture.setImageListener(new AdvertisingView2D.ImageCycleViewListener() {
			
			@Override
			public void onImageClick(int position, View imageView) {
			}
			
			@Override
			public void displayImage(String imageURL, ImageView imageView) {
				//第一个参数为图片链接字符串，第二个参数为ImageView，直接finalBitMap类下载就行
					finalBitmap.display(imageView, imageURL);
			}
		});
		
	}
}

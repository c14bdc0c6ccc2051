/*
 * Builds a home screen with a 16:9 image banner, colour-styled rows, two tiles whose drawables are
 * looked up by name, and a pop-out menu of three buttons opened from a plus icon. onCreate sets
 * the layout, creates mList, caches the window size, styles every row in initView and then calls
 * request. request posts to the host plus the uri_relay path. On success, setData feeds each page
 * url into the banner and lets a click open that page's detail screen for a logged-in user. On
 * failure, setNoData shows one placeholder image with clicks ignored. isShowButton is shared by
 * popupMenu and onclick, so the plus icon's rotation alternates between opening and closing.
 */
package cn.ixvito.common.notgarble.r.home.model_33;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.util.IntentControl;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHomeActivity;
import cn.ixvito.common.notgarble.r.widget.moremenu.MenuItemView;
import cn.ixvito.common.notgarble.r.widget.moremenu.MyAnimations;
import cn.ixvito.common.notgarble.r.widget.moremenu.OnItemClickListener;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;
import cn.ixvito.common.notgarble.unr.bean.CarHomePageResult;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.log.Logger;

public class HomeActivity_33 extends BaseHomeActivity implements OnClickListener,OnItemClickListener{
	static final String TAG=HomeActivity_33.class.getSimpleName();
	
	
	private AdvertisingView2D home_layout33_adv2d;
	private List<String> mList;
	
	private MenuItemView myViewLB;
	/**
	 * True means the next popupMenu call plays the opening rotation from -270 to 45; popupMenu and
	 * onclick both flip it.
	 */
	private boolean isShowButton=true;
	private ImageView imgPlusLB;
	
	List<CarHomePage> carHomePages;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_layout33);
		mList = new ArrayList<String>();
		getWindowSize();
		initView();
		request();
	}
	/**
	 * Filled by getWindowSize from ServiceApplication; onCreate calls getWindowSize before
	 * initView because the row heights are derived from mWindowWidth.
	 */
	private int mWindowWidth;
	private int mWindowHeight;
	/**
	 * Splits a title into at most two lines of five characters. For example, "abcd" comes back
	 * unchanged, "abcdefg" becomes "abcde\nfg", and a 12-character title keeps only its first ten
	 * characters, split five and five; a title of exactly five characters gets a trailing newline.
	 */
	private String getTitle(String title){
		if(title.length()<5)
			return title;
		else if(title.length()<10){
			return title.substring(0,5)+"\n"+title.substring(5,title.length())  ;
		}
		else {
			return title.substring(0,5)+"\n"+title.substring(5,10)  ;
		}
	}
	private void getWindowSize(){
		mWindowWidth = ServiceApplication.getInstance().width;
		mWindowHeight = ServiceApplication.getInstance().height;
	}
	private void initView(){
		
		initTitle();
		LinearLayout parentView = (LinearLayout) findViewById(R.id.parent_view);
		// The scroll view is placed below parentView by id, so parentView gets an explicit id
		// before the BELOW rule reads it with getId.
		parentView.setId(5);
		 ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_view);
		 RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
             ViewGroup.LayoutParams.MATCH_PARENT,
             ViewGroup.LayoutParams.WRAP_CONTENT);
		 params.addRule(RelativeLayout.BELOW, parentView.getId());  //在什么   的下面  
		 scrollView.setLayoutParams(params);
		home_layout33_adv2d=(AdvertisingView2D)findViewById(R.id.home_layout33_adv2d);
		
		// The banner height is 9/16 of the screen width using integer division; for example, 1080
		// gives 9720/16 = 607 px.
		LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT,ServiceApplication.getInstance().width*9/16);
		home_layout33_adv2d.setLayoutParams(layoutParams);
		
		// Row height is nine tenths of a third of the width; for example, 1080 gives thirdWidth
		// 360 and commonHeight 144*360/160 = 324. The first row, its right part and the fourth row
		// all share this height.
		int thirdWidth=mWindowWidth/3;
		int commonHeight=144*thirdWidth/160;
		LayoutParams layoutParams2=new LayoutParams(LayoutParams.MATCH_PARENT,commonHeight);
		
		System.out.println("=======thirdWidth"+thirdWidth+",commonHeight="+commonHeight);
		System.out.println("mWindowWidth"+mWindowWidth+",mWindowHeight="+mWindowHeight);

		//第一行
		LinearLayout firstRow=(LinearLayout)findViewById(R.id.home33_row1);
		firstRow.setLayoutParams(layoutParams2);
		// No null check here, so homepage must be non-null with at least four entries, and every
		// colour string must parse, or Color.parseColor throws.
		firstRow.setBackgroundColor(Color.parseColor(homepage.get(0).bgcolor));
		
		LinearLayout row1Left=(LinearLayout)findViewById(R.id.home33_c_row1);
		// Index 0 resolves to the drawable named user_defined1, and a click on this tile goes to
		// onUserDefineClick(0).
		row1Left.setBackgroundResource(getResIdForUserDefined(0));
		row1Left.setOnClickListener(this);
		TextView row1TitleTv=(TextView)findViewById(R.id.home33_tv1);
		row1TitleTv.setText(getTitle(homepage.get(0).title));
		row1TitleTv.setTextColor(Color.parseColor(homepage.get(0).fontcolor));
		LinearLayout row1Right=(LinearLayout)findViewById(R.id.home33_row1_rl4);
		row1Right.setLayoutParams(layoutParams2);
		
		//第二行
		LinearLayout secondRow=(LinearLayout)findViewById(R.id.home33_row2);
		secondRow.setOnClickListener(this);
		secondRow.setBackgroundColor(Color.parseColor(homepage.get(1).bgcolor));
		TextView row2TitleTv=(TextView)findViewById(R.id.home33_tv2);
		row2TitleTv.setText(getTitle(homepage.get(1).title));
		row2TitleTv.setTextColor(Color.parseColor(homepage.get(1).fontcolor));
		//第三行
		LinearLayout thridRow=(LinearLayout)findViewById(R.id.home33_row3);
		thridRow.setOnClickListener(this);
		thridRow.setBackgroundColor(Color.parseColor(homepage.get(2).bgcolor));
		TextView row3TitleTv=(TextView)findViewById(R.id.home33_tv3);
		row3TitleTv.setText(getTitle(homepage.get(2).title));
		row3TitleTv.setTextColor(Color.parseColor(homepage.get(2).fontcolor));
		//第四行
		LinearLayout superThridRow=(LinearLayout)findViewById(R.id.home33_row4);
		superThridRow.setLayoutParams(layoutParams2);
		superThridRow.setBackgroundColor(Color.parseColor(homepage.get(3).bgcolor));
		TextView row4TitleTv=(TextView)findViewById(R.id.home33_tv4);
		row4TitleTv.setText(getTitle(homepage.get(3).title));
		row4TitleTv.setTextColor(Color.parseColor(homepage.get(3).fontcolor));
		
		//第5行
		LinearLayout row5Left=(LinearLayout)findViewById(R.id.home33_row5_rl1);
		row5Left.setBackgroundColor(Color.parseColor(modelBiz.version.more.bgcolor));
		row5Left.setOnClickListener(this);
		TextView moreTitleTv=(TextView)findViewById(R.id.home33_tv5);
		moreTitleTv.setTextColor(Color.parseColor(modelBiz.version.more.fontcolor));
		
		LinearLayout row5Right=(LinearLayout)findViewById(R.id.home33_row5_rl2);
		row5Right.setOnClickListener(this);
		row5Right.setBackgroundResource(getResIdForUserDefined(1));
		
		// Both of these views open an activity through satrtAct: pd with index 0 and the fourth
		// row's content with index 3.
		LinearLayout homelayout33_pd=(LinearLayout)findViewById(R.id.homelayout33_pd);
		homelayout33_pd.setOnClickListener(this);
		LinearLayout row4Content=(LinearLayout)findViewById(R.id.home33_row4_rl1);
		row4Content.setOnClickListener(this);
		
		ImageView firstIv=(ImageView)findViewById(R.id.home33_img1);
		ImageView secondIv=(ImageView)findViewById(R.id.home33_img2);
		ImageView thridIv=(ImageView)findViewById(R.id.home33_img3);
		ImageView fourIv=(ImageView)findViewById(R.id.home33_img4);
		ImageView fiveIv=(ImageView)findViewById(R.id.home33_img5);
		
		// Each title and icon is set to GONE or VISIBLE explicitly, and only the exact string
		// "hide" hides one.
		if("hide".equals(homepage.get(0).fontdisplay))
			row1TitleTv.setVisibility(View.GONE);
		else row1TitleTv.setVisibility(View.VISIBLE);
		if("hide".equals(homepage.get(0).micondisplay))
			firstIv.setVisibility(View.GONE);
		else firstIv.setVisibility(View.VISIBLE);
		
		if("hide".equals(homepage.get(1).fontdisplay))
			row2TitleTv.setVisibility(View.GONE);
		else row2TitleTv.setVisibility(View.VISIBLE);
		
		if("hide".equals(homepage.get(1).micondisplay))
			secondIv.setVisibility(View.GONE);
		else secondIv.setVisibility(View.VISIBLE);
		
		if("hide".equals(homepage.get(2).fontdisplay))
			row3TitleTv.setVisibility(View.GONE);
		else row3TitleTv.setVisibility(View.VISIBLE);
		if("hide".equals(homepage.get(2).micondisplay))
			thridIv.setVisibility(View.GONE);
		else thridIv.setVisibility(View.VISIBLE);
		
		
		if("hide".equals(homepage.get(3).fontdisplay))
			row4TitleTv.setVisibility(View.GONE);
		else row4TitleTv.setVisibility(View.VISIBLE);
		if("hide".equals(homepage.get(3).micondisplay))
			fourIv.setVisibility(View.GONE);
		else fourIv.setVisibility(View.VISIBLE);
		
		if("hide".equals(modelBiz.version.more.fontdisplay))
			moreTitleTv.setVisibility(View.GONE);
		else moreTitleTv.setVisibility(View.VISIBLE);
		if("hide".equals(modelBiz.version.more.micondisplay))
			fiveIv.setVisibility(View.GONE);
		else fiveIv.setVisibility(View.VISIBLE);
		
		initPopupMenu();
	}
	/**
	 * Copies title, layout, param, className and code from the chosen user-defined entry into a
	 * new HomeIcon and passes it to startActivityByHomeIcon. A null or empty list does nothing.
	 * The position must exist in the list, and onClick catches the declared
	 * ClassNotFoundException.
	 */
	private void onUserDefineClick(int position) throws ClassNotFoundException {
		if(userDefineds!=null&&userDefineds.size()!=0){
			HomeIcon homeIcon=new HomeIcon();
			homeIcon.title=userDefineds.get(position).title;
			homeIcon.layout=userDefineds.get(position).layout;
			homeIcon.param=userDefineds.get(position).param;
			homeIcon.className=userDefineds.get(position).className;
			homeIcon.code=userDefineds.get(position).code;
			startActivityByHomeIcon(homeIcon);
		}
	}
	
	
	/**
	 * Shows the pd_layout container and routes clicks on homelayout33_lb to popupMenu through
	 * onClick, then fills the menu view with its three buttons.
	 */
	private void initPopupMenu(){
		findViewById(R.id.pd_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.homelayout33_lb).setOnClickListener(this);
		imgPlusLB = (ImageView) findViewById(R.id.img_plus);
		myViewLB = (MenuItemView) findViewById(R.id.id_myView);
		myViewLB.setPosition(3);
		myViewLB.setRadius(70);
		setMenuItemView();
	}
	/**
	 * Inflates menu_item with no parent and sets the given drawable on its image, so each menu
	 * button is a separate view that addView can take.
	 */
	private View inflateMenuItemView(int rid){
		View view = View.inflate(this, R.layout.menu_item, null);
		ImageView  img = (ImageView) view.findViewById(R.id.id_menu_img);
		img.setImageResource(rid);
		return view;
	}
	/**
	 * Buttons are added in the same order as cases 0, 1 and 2 in onclick: map, phone, then
	 * message.
	 */
	private void setMenuItemView() {
		View viewFalt = inflateMenuItemView(R.drawable.ic_tab_fault_normal);
		myViewLB.addView(viewFalt);
		View viewOil = inflateMenuItemView(R.drawable.ic_tab_seek_help_normal);
		myViewLB.addView(viewOil);
		View viewTraffic = inflateMenuItemView(R.drawable.ic_tab_traffic_normal);
		myViewLB.addView(viewTraffic);
	}
	
	 /**通过自定义按钮的图片command命名，获取资源id */
	public  int getResIdForUserDefined(int iIndex){
		String iconStr="user_defined"+(iIndex+1);
		return mContext.getResources().getIdentifier(iconStr,"drawable",mContext.getPackageName());
	}
	  
	@Override
	public void onClick(View v) {
		// Maps each clickable view to an action: the two user-defined tiles go to
		// onUserDefineClick, the lb view toggles the menu, and all others go to satrtAct with
		// indexes 0 to 4.
		switch (v.getId()) {
		case R.id.homelayout33_pd:
			satrtAct(0);
			break;
		case R.id.home33_c_row1:
			try {
				onUserDefineClick(0);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case R.id.home33_row2:
			satrtAct(1);
			break;
		case R.id.home33_row3:
			satrtAct(2);
			break;
		case R.id.home33_row5_rl1:
			satrtAct(4);
			break;
		case R.id.home33_row5_rl2:
			try {
				onUserDefineClick(1);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case R.id.home33_row4_rl1:
			satrtAct(3);
			break;
		case R.id.homelayout33_lb:
			popupMenu();
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onclick(int position) {
		imgPlusLB.startAnimation(MyAnimations.getRotateAnimation(45, -270, 300));
		isShowButton = !isShowButton;
		switch (position) {
		case 0:
			startBaiduMapActivity();
			break;
		case 1:
			callTelPhone();
			break;
		case 2:
			startMessageActvity();
			break;
		default:
			break;
		}
	}
	/**
	 * The rotation direction depends on isShowButton, and the flag flips after the animation
	 * starts, so successive calls alternate between opening and closing both the icon and the
	 * menu.
	 */
	private  void popupMenu() {
		if (isShowButton) {
			imgPlusLB.startAnimation(MyAnimations.getRotateAnimation(-270, 45,300));
		} else {
			imgPlusLB.startAnimation(MyAnimations.getRotateAnimation(45, -270, 300));
		}
		isShowButton = !isShowButton;
		MyAnimations.startAnimations(this, myViewLB, 300);
	}
	final void request(){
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
				setNoData();
				
			}

			

		});
	}
	
	/**
	 * Appends each page url to mList in page order, so banner position i matches
	 * carHomePages.get(i); the dots, scrolling and click listener are then set up once the images
	 * are in place.
	 */
	protected void setData(CarHomePageResult result) {
		carHomePages=result.homePages;
		
		for(int i=0;i<carHomePages.size();i++){
			mList.add(carHomePages.get(i).url);
		}
		
		if (null == mList) return;  
		
		home_layout33_adv2d.setImageUrls(mList);
		home_layout33_adv2d.setDotBg(0);
		//设置轮播指示器的图片资源
		home_layout33_adv2d.setDotId(R.drawable.dotunfocu, R.drawable.dotfocu);
		//设置指示器的位置 
		home_layout33_adv2d.setDotLocation(2);
		//开始轮播
		home_layout33_adv2d.startScroll();
		home_layout33_adv2d.setImageListener(new AdvertisingView2D.ImageCycleViewListener() {
			
			@Override
			public void onImageClick(int position, View imageView) {
				// Looks the clicked page up by banner position; the detail screen opens only for a
				// non-null page and when modelBiz.isLogin returns true.
				CarHomePage carHomePage=carHomePages.get(position);
				if(carHomePage!=null){
					if(modelBiz.isLogin(HomeActivity_33.this) )
						IntentControl.intent2CarHomepageDetailActivity(HomeActivity_33.this, carHomePage.id);
				}
			}
			
			@Override
			public void displayImage(String imageUrl, ImageView imageView) {
				imageLoader.displayImage(imageUrl, imageView, avatarOptions);
			}
		});
		
	}
	
	/**
	 * Replaces any earlier banner listener, so clicks do nothing, and loads the single placeholder
	 * image through finalBitmap instead of imageLoader.
	 */
	protected void setNoData() {

		List<String> strings=new ArrayList<String>();
		strings.add("http://www.hsuafihdsafk.com");
		home_layout33_adv2d.setImageUrls(strings);
		//开始轮播
		home_layout33_adv2d.startScroll();
		home_layout33_adv2d.setImageListener(new AdvertisingView2D.ImageCycleViewListener() {
			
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

/*
 * Builds a tile-style home screen: a banner carousel whose height is three quarters of the window
 * width, five fixed tiles, and three bottom buttons. onCreate stores the icon count in size before
 * initView, because initView uses it to choose whether the fifth tile shows the server's "more"
 * entry or the fifth icon, and records that choice in isMore for onClick. Each tile takes its
 * background color, text, text color and show/hide flags from a homepage entry. request then
 * fetches the banner pages, and setData fills the carousel and keeps carHomePages so that a banner
 * tap opens the matching page. Tile taps go to satrtAct, and bottom buttons go to the map, phone
 * and message actions.
 */
package cn.ixvito.common.notgarble.r.home.model_22;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.util.MyAjaxCallBack;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.BaseHomeActivity;
import cn.ixvito.common.notgarble.r.widget.homelayout.HomeBottomLayout;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;
import cn.ixvito.common.notgarble.unr.bean.CarHomePageResult;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.ModelMore;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.log.Logger;

public class HomeActivity_22 extends BaseHomeActivity implements View.OnClickListener,HomeBottomLayout.OnMyClickListener{
	protected static final String TAG = HomeActivity_22.class.getSimpleName();

	private AdvertisingView2D home_layout22_adv2d;

	/**
	 * Banner URLs collected by setData; created in onCreate before request so that setData can
	 * append to it.
	 */
	private List<String> mList ;

	/**
	 * Number of home icons, read in onCreate before initView uses it.
	 */
	private int size;
	/**
	 * True when the fifth tile shows the "more" entry; onClick then sends code 4 instead of 44.
	 */
	private boolean isMore;

	/**
	 * Pages behind the banner, in the same order as mList, so a banner index selects its page.
	 */
	List<CarHomePage> carHomePages;
	
	private void initBottom(){
		HomeBottomLayout bottom = (HomeBottomLayout) findViewById(R.id.bottom);
		bottom.setLineVisibility(View.VISIBLE);
		bottom.setBottomIB_1(R.drawable.bottom_iv_gps, this);
		bottom.setBottomIB_2(R.drawable.bottom_iv_tel, this);
		bottom.setBottomIB_3(R.drawable.bottom_iv_message, this);
	}
	
	private void initView(){
		initTitle();
		initBottom();
		
		home_layout22_adv2d = (AdvertisingView2D) findViewById(R.id.home_layout22_adv2d);
		LinearLayout adb22LinLay =  (LinearLayout) findViewById(R.id.adb22LinLay);
		// The container gets a fixed height from a dimension resource, while the banner inside
		// gets a width-based height, e.g. a width of 1080 gives 1080*3/4 = 810.
		LinearLayout.LayoutParams advLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.home_layout22_adv2d_Height));
		adb22LinLay.setLayoutParams(advLp);
		int advHeight = windowWidth * 3/4;
		Logger.d(TAG, "advHeight="+advHeight+",windowWidth="+windowWidth);
		home_layout22_adv2d.setLayoutParams(new LinearLayout.LayoutParams(windowWidth,advHeight));
		
		LinearLayout mlayout0 = (LinearLayout) findViewById(R.id.layout22_0_lin);
		LinearLayout mlayout1 = (LinearLayout) findViewById(R.id.layout22_1_lin);
		LinearLayout mlayout2 = (LinearLayout) findViewById(R.id.layout22_2_lin);
		LinearLayout mlayout3 = (LinearLayout) findViewById(R.id.layout22_3_lin);
		LinearLayout mlayout4 = (LinearLayout) findViewById(R.id.layout22_4_lin);

		LinearLayout ll0 = (LinearLayout) findViewById(R.id.layout22_0_ll);
		LinearLayout ll1 = (LinearLayout) findViewById(R.id.layout22_1_ll);
		LinearLayout ll2 = (LinearLayout) findViewById(R.id.layout22_2_ll);
		LinearLayout ll3 = (LinearLayout) findViewById(R.id.layout22_3_ll);
		LinearLayout ll4 = (LinearLayout) findViewById(R.id.layout22_4_ll);

		ImageView iv0 = (ImageView) findViewById(R.id.layout22_0_iv);
		ImageView iv1 = (ImageView) findViewById(R.id.layout22_1_iv);
		ImageView iv2 = (ImageView) findViewById(R.id.layout22_2_iv);
		ImageView iv3 = (ImageView) findViewById(R.id.layout22_3_iv);
		ImageView iv4 = (ImageView) findViewById(R.id.layout22_4_iv);


		TextView tv0 = (TextView) findViewById(R.id.layout22_0_tv);
		TextView tv1 = (TextView) findViewById(R.id.layout22_1_tv);
		TextView tv2 = (TextView) findViewById(R.id.layout22_2_tv);
		TextView tv3 = (TextView) findViewById(R.id.layout22_3_tv);
		TextView tv4 = (TextView) findViewById(R.id.layout22_4_tv);
		
		// All five tiles share this activity's onClick, which tells them apart by view id.
		mlayout0.setOnClickListener(this);
		mlayout1.setOnClickListener(this);
		mlayout2.setOnClickListener(this);
		mlayout3.setOnClickListener(this);
		mlayout4.setOnClickListener(this);
		
		// Top margin placed between icon and text when both are shown.
		int tvTopm = getResources().getDimensionPixelSize(R.dimen.home_layout22_lin_padding);
		
		// Tiles 0 to 3 always read homepage entries 0 to 3, so at least four icons are expected.
		HomeIcon bean0 = homepage.get(0);
		HomeIcon bean1 = homepage.get(1);
		HomeIcon bean2 = homepage.get(2);
		HomeIcon bean3 = homepage.get(3);
		ModelMore bean4 =null;
		
		// bean4 is assigned only when size is at least five, and the lines below read its fields,
		// so this layout relies on five or more icons.
		if (size > 5) {
			isMore = true;
			// With more than five icons, the fifth tile shows the "more" entry from
			// modelBiz.version instead of an icon.
			bean4 = modelBiz.version.more;
		}else if (size == 5) {
			isMore = false;
			//只有五个图标时，第五个图标占“更多”的位置
			bean4 = new ModelMore();
			// Copies every field the tile code reads, so the rest of initView treats bean4 the
			// same way in both cases.
			HomeIcon homeicon = homepage.get(4);
			bean4.name = homeicon.title;
			bean4.fontcolor =  homeicon.fontcolor;
			bean4.bgcolor = homeicon.bgcolor;
			bean4.layout = homeicon.layout;
			bean4.fontdisplay = homeicon.fontdisplay;
			bean4.micondisplay = homeicon.micondisplay;
		}
		
		// Each color string goes through Color.parseColor, which throws IllegalArgumentException
		// on a format it does not know.
		mlayout0.setBackgroundColor(Color.parseColor(bean0.bgcolor));
		mlayout1.setBackgroundColor(Color.parseColor(bean1.bgcolor));
		mlayout2.setBackgroundColor(Color.parseColor(bean2.bgcolor));
		mlayout3.setBackgroundColor(Color.parseColor(bean3.bgcolor));
		mlayout4.setBackgroundColor(Color.parseColor(bean4.bgcolor));
		
		ll0.setBackgroundResource(R.drawable.layout22_background0);
		ll1.setBackgroundResource(R.drawable.layout22_background1);
		ll2.setBackgroundResource(R.drawable.layout22_background2);
		ll3.setBackgroundResource(R.drawable.layout22_background3);
		ll4.setBackgroundResource(R.drawable.layout22_background4);
		
		tv0.setText(bean0.title);
		tv1.setText(bean1.title);
		tv2.setText(bean2.title);
		tv3.setText(bean3.title);
		tv4.setText(bean4.name);
		
		tv0.setTextColor(Color.parseColor(bean0.fontcolor));
		tv1.setTextColor(Color.parseColor(bean1.fontcolor));
		tv2.setTextColor(Color.parseColor(bean2.fontcolor));
		tv3.setTextColor(Color.parseColor(bean3.fontcolor));
		tv4.setTextColor(Color.parseColor(bean4.fontcolor));
		// A "hide" text flag removes the text and centers what remains in the tile; any other
		// value leaves the text visible.
		if ("hide".equals(bean0.fontdisplay)) {
			tv0.setVisibility(View.GONE);
			ll0.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		}
		if ("hide".equals(bean1.fontdisplay)) {
			tv1.setVisibility(View.GONE);
			ll1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		}
		if ("hide".equals(bean2.fontdisplay)) {
			tv2.setVisibility(View.GONE);
			ll2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		}
		if ("hide".equals(bean3.fontdisplay)) {
			tv3.setVisibility(View.GONE);
			ll3.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		}
		if ("hide".equals(bean4.fontdisplay)) {
			tv4.setVisibility(View.GONE);
			ll4.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		}

		// The icon flag works the same way, so a tile with both flags set to "hide" is centered
		// and empty.
		if ("hide".equals(bean0.micondisplay)) {
			iv0.setVisibility(View.GONE);
			ll0.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		}
		if ("hide".equals(bean1.micondisplay)) {
			iv1.setVisibility(View.GONE);
			ll1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		}
		if ("hide".equals(bean2.micondisplay)) {
			iv2.setVisibility(View.GONE);
			ll2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		}
		if ("hide".equals(bean3.micondisplay)) {
			iv3.setVisibility(View.GONE);
			ll3.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		}
		if ("hide".equals(bean4.micondisplay)) {
			iv4.setVisibility(View.GONE);
			ll4.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		}
		
		// The text gets the top margin only when both flags are exactly "show"; the new params
		// also reset the text to wrap content.
		if ("show".equals(bean0.fontdisplay) && "show".equals(bean0.micondisplay)) {
			LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp0.topMargin = tvTopm;
			tv0.setLayoutParams(lp0);
		}
		if ("show".equals(bean1.fontdisplay) && "show".equals(bean1.micondisplay)) {
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp1.topMargin = tvTopm;
			tv1.setLayoutParams(lp1);
		}
		if ("show".equals(bean2.fontdisplay) && "show".equals(bean2.micondisplay)) {
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp2.topMargin = tvTopm;
			tv2.setLayoutParams(lp2);
		}
		if ("show".equals(bean3.fontdisplay) && "show".equals(bean3.micondisplay)) {
			LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp3.topMargin = tvTopm;
			tv3.setLayoutParams(lp3);
		}
		if ("show".equals(bean4.fontdisplay) && "show".equals(bean4.micondisplay)) {
			LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp4.topMargin = tvTopm;
			tv4.setLayoutParams(lp4);
		}
		

	}
	
	final void request(){
		String url = host + getString(R.string.url_carHomePage);
		Logger.d(TAG, url);
		finalHttp.post(url, new MyAjaxCallBack<CarHomePageResult>(this, true) {
			@Override
			public void onSuccess(CarHomePageResult t) {
				super.onSuccess(t);
				// A null result returns without touching the carousel.
				if (t != null) {
					setData(t);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout22_0_lin:
			satrtAct(0);
			break;
		case R.id.layout22_1_lin:
			satrtAct(1);
			break;
		case R.id.layout22_2_lin:
			satrtAct(2);
			break;
		case R.id.layout22_3_lin:
			satrtAct(3);
			break;
		case R.id.layout22_4_lin:
			// The fifth tile sends 4 when it shows the "more" entry and 44 when it holds the fifth
			// icon, the same code HomeActivity_21 sends for list row 4.
			if (isMore) {
				satrtAct(4);
			}else {
				satrtAct(44);
			}
			
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout22);
		mList = new ArrayList<String>();
		// This has to be set before initView, which reads it to build the fifth tile.
		size = homepage.size();
		initView();
		request();
	}
	@Override
	public void onMyClick(View v) {
		// These ids belong to the three buttons that initBottom registers with this activity.
		switch (v.getId()) {
		case R.id.home_bottom_ib_1://地图
			startBaiduMapActivity();
			break;
		case R.id.home_bottom_ib_2://电话
			callTelPhone();
			break;
		case R.id.home_bottom_ib_3://留言
			startMessageActvity();
			break;
		default:
			break;
		}
	}
	
	protected void setData(CarHomePageResult result) {
		// result.homePages has to be non-null here. mList is never cleared, so each call appends
		// to the URLs already collected.
		carHomePages = result.homePages;
        for (int i = 0; i < carHomePages.size(); i++) {
            mList.add(carHomePages.get(i).url);
        }
        if (mList != null) {
            home_layout22_adv2d.setImageUrls(mList);
            // Dot settings are applied here, after the URLs, whereas HomeActivity_21 sets them
            // once while building its view.
            home_layout22_adv2d.setDotBg(0);
            home_layout22_adv2d.setDotId(R.drawable.ic_point_yes, R.drawable.ic_point_no);
            home_layout22_adv2d.setDotLocation(2);
            home_layout22_adv2d.startScroll();
            home_layout22_adv2d.setImageListener(new AdvertisingView2D.ImageListener() {
                @Override
                public void onClick(int i) {
                    // Skips taps made before any pages are stored; i indexes carHomePages in URL
                    // order.
                    if (carHomePages != null && carHomePages.size() > 0) {
                        CarHomePage page = carHomePages.get(i);
                        satrtTitlteActivity(page.url, page.name, page.id, page.modelID);
                    }
                }
            });
        }
	}
	
	protected void setNoData() {
             // Shows a single fixed URL and replaces the banner listener with one that ignores
             // taps.
             List<String> list = new ArrayList<String>();
             list.add("http://www.hsuafihdsafk.com");//在没有加载网络数据之前，首先显示默认图片
            home_layout22_adv2d.setImageUrls(list);
             home_layout22_adv2d.startScroll();
             home_layout22_adv2d.setImageListener(new AdvertisingView2D.ImageListener() {
                @Override
                 public void onClick(int index) {
                     
                 }
            });
     }
	
}

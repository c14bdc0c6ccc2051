/*
 * Builds a home screen with a rolling banner, six hexagon tiles and a three-button bottom bar by
 * overriding the BaseDecorateHomeActivity hooks setContentLayout, initView, setListener and
 * request. initView wires the banner and bottom bar, looks up each hexagon with its icon and
 * title, and calls setModelData. setModelData styles tiles one to five from the first five
 * homepage entries and tile six from modelBiz.version.more. request posts to the server and parses
 * the reply with Gson; a non-empty homePages list fills the banner through setData, and an empty
 * list or a failure falls back to setNoData. Hexagon taps are handled in onClick and bottom-bar
 * taps in onMyClick.
 */
package cn.ixvito.common.notgarble.r.home.model_27;

import cn.ixvito.common.notgarble.r.R;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixvito.common.notgarble.r.base.BaseDecorateHomeActivity;
import cn.ixvito.common.notgarble.r.widget.homelayout.HomeBottomLayout;
import cn.ixvito.common.notgarble.r.widget.homelayout.HomeBottomLayout.OnMyClickListener;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;
import cn.ixvito.common.notgarble.unr.bean.CarHomePageResult;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.ModelMore;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.log.Logger;

public class HomeActivity_27 extends BaseDecorateHomeActivity implements
		OnClickListener,OnMyClickListener {

	static final String TAG = HomeActivity_27.class.getSimpleName();
	private AdvertisingView2D carHomePicture;
	/**
	 * Banner URLs in server order. setData builds a new list on each call, and the listener from
	 * initAdvertisingView2D reads it by position.
	 */
	private ArrayList<String> list;
	List<CarHomePage> carHomePages;
	
	private HexagonView mHexagonView_1;
	private HexagonView mHexagonView_2;
	private HexagonView mHexagonView_3;
	private HexagonView mHexagonView_4;
	private HexagonView mHexagonView_5;
	private HexagonView mHexagonView_6;
	private ImageView mImageIcon_1;
	private ImageView mImageIcon_2;
	private ImageView mImageIcon_3;
	private ImageView mImageIcon_4;
	private ImageView mImageIcon_5;
	private ImageView mImageIcon_6;
	private TextView mTitleTV_1;
	private TextView mTitleTV_2;
	private TextView mTitleTV_3;
	private TextView mTitleTV_4;
	private TextView mTitleTV_5;
	private TextView mTitleTV_6;
	/**
	 * A title of mMaxCount (6) or more characters is cut to its first 6 and broken after
	 * mMaxLength (4); for example, "ABCDEFG" shows "ABCD", a newline, then "EF".
	 */
	private int mMaxLength = 4;
	private int mMaxCount = 6;
	
	@Override
	protected void setContentLayout() {
		setContentView(R.layout.home_layout_27);
	}

	@Override
	protected void initView() {
		initTitle();
		initBottom();
		initAdvertisingView2D();
		mHexagonView_1 = (HexagonView) this.findViewById(R.id.home_hexagon_view_1);
		mHexagonView_2 = (HexagonView) this.findViewById(R.id.home_hexagon_view_2);
		mHexagonView_3 = (HexagonView) this.findViewById(R.id.home_hexagon_view_3);
		mHexagonView_4 = (HexagonView) this.findViewById(R.id.home_hexagon_view_4);
		mHexagonView_5 = (HexagonView) this.findViewById(R.id.home_hexagon_view_5);
		mHexagonView_6 = (HexagonView) this.findViewById(R.id.home_hexagon_view_6);
		
		mImageIcon_1 = (ImageView) this.findViewById(R.id.home_hexagon_image_1);
		mImageIcon_2 = (ImageView) this.findViewById(R.id.home_hexagon_image_2);
		mImageIcon_3 = (ImageView) this.findViewById(R.id.home_hexagon_image_3);
		mImageIcon_4 = (ImageView) this.findViewById(R.id.home_hexagon_image_4);
		mImageIcon_5 = (ImageView) this.findViewById(R.id.home_hexagon_image_5);
		mImageIcon_6 = (ImageView) this.findViewById(R.id.home_hexagon_image_6);

		mTitleTV_1 = (TextView) this.findViewById(R.id.home_hexagon_title_1);
		mTitleTV_2 = (TextView) this.findViewById(R.id.home_hexagon_title_2);
		mTitleTV_3 = (TextView) this.findViewById(R.id.home_hexagon_title_3);
		mTitleTV_4 = (TextView) this.findViewById(R.id.home_hexagon_title_4);
		mTitleTV_5 = (TextView) this.findViewById(R.id.home_hexagon_title_5);
		mTitleTV_6 = (TextView) this.findViewById(R.id.home_hexagon_title_6);
		
		setModelData();
	}
	
	/**
	 * The listener reads the list field each time a page is shown, rather than capturing a list,
	 * so a list assigned later by setData is picked up.
	 */
	private void initAdvertisingView2D() {
		carHomePicture = (AdvertisingView2D) HomeActivity_27.this
				.findViewById(R.id.home_image_vp);
		carHomePicture.setDotId(R.drawable.point2, R.drawable.point1);
		// modelBiz.getAppBg() supplies the drawable resource shown behind the banner images.
		carHomePicture.setBackgroundResource(modelBiz.getAppBg());
		carHomePicture.setDotLocation(2);
		carHomePicture.setDotBg(0);
		carHomePicture.setDotLayoutParams(AdvertisingView2D.DotLocation.TOP);
		carHomePicture.setImageListener(new AdvertisingView2D.ImageListener() {
			@Override
			public void setImageView(int position, ImageView imageView) {
				loadImage(list.get(position), imageView);
			}
		});
	}
	
	private void initBottom() {
		HomeBottomLayout contentLayout = (HomeBottomLayout) findViewById(R.id.home_main_bottom);
		contentLayout.setLineVisibility(View.VISIBLE);
		contentLayout.setBottomIB_1(R.drawable.b_map, this);
		contentLayout.setBottomIB_2(R.drawable.b_home, this);
		contentLayout.setBottomIB_3(R.drawable.b_send_msg, this);
	}
	
	/**
	 * A result whose homePages is null is ignored; otherwise a fresh URL list, one entry per page,
	 * is handed to the banner and scrolling starts.
	 */
	final void setData(CarHomePageResult homePageResult) {
		if (homePageResult.homePages != null) {
			carHomePages = homePageResult.homePages;
			list = new ArrayList<String>();
			for (CarHomePage h : homePageResult.homePages) {
				list.add(h.url);
			}
			carHomePicture.setImageUrls(list);
			carHomePicture.startScroll();
		}
		
	}
	
	/**
	 * Needs homepage to hold at least five entries (indexes 0 to 4) and modelBiz.version.more to
	 * be set; tile six is styled from that ModelMore, not from homepage. When homepage is null, no
	 * tile is touched and the layout's defaults stay.
	 */
	private void setModelData() {
		if(homepage != null){
			HomeIcon iconModel_1 = homepage.get(0);
			HomeIcon iconModel_2 = homepage.get(1);
			HomeIcon iconModel_3 = homepage.get(2);
			HomeIcon iconModel_4 = homepage.get(3);
			HomeIcon iconModel_5 = homepage.get(4);
			ModelMore iconModel_6 = modelBiz.version.more;
			
			// Every bgcolor and fontcolor string goes through Color.parseColor, which throws
			// IllegalArgumentException on a string it cannot parse.
			mHexagonView_1.setPaintColor(Color.parseColor(iconModel_1.bgcolor));
			mHexagonView_2.setPaintColor(Color.parseColor(iconModel_2.bgcolor));
			mHexagonView_3.setPaintColor(Color.parseColor(iconModel_3.bgcolor));
			mHexagonView_4.setPaintColor(Color.parseColor(iconModel_4.bgcolor));
			mHexagonView_5.setPaintColor(Color.parseColor(iconModel_5.bgcolor));
			mHexagonView_6.setPaintColor(Color.parseColor(iconModel_6.bgcolor));
			
			mTitleTV_1.setTextColor(Color.parseColor(iconModel_1.fontcolor));
			mTitleTV_2.setTextColor(Color.parseColor(iconModel_2.fontcolor));
			mTitleTV_3.setTextColor(Color.parseColor(iconModel_3.fontcolor));
			mTitleTV_4.setTextColor(Color.parseColor(iconModel_4.fontcolor));
			mTitleTV_5.setTextColor(Color.parseColor(iconModel_5.fontcolor));
			mTitleTV_6.setTextColor(Color.parseColor(iconModel_6.fontcolor));
			
			
			String title1 = iconModel_1.title;
			String title2 = iconModel_2.title;
			String title3 = iconModel_3.title;
			String title4 = iconModel_4.title;
			String title5 = iconModel_5.title;
			
			
			// One shared params object giving a fixed icon size and top margin. It is applied only
			// to tiles in a row that wraps and whose title is shown.
			int iconSize = getResources().getDimensionPixelSize(R.dimen.icon_size);
	        int iconTopMargin = getResources().getDimensionPixelSize(R.dimen.icon_top_margin);
	        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize); 
	        layoutParams.topMargin = iconTopMargin;
	        
	        String s1 = "show";
	        String s2 = "hide";
	        // long titles in a row are wrapped onto two lines; short ones get a blank second line to stay aligned
			if(title1.length()>=mMaxCount||title2.length()>=mMaxCount||title3.length()>=mMaxCount){
				if (title1.length() < mMaxCount) {
					// A short title is padded with a newline only when its icon is shown; for
					// example, "Home" becomes "Home" followed by a newline.
					if(s1.equals(iconModel_1.micondisplay)){
						title1 = title1+"\n";
					}
				} else {
					// Characters past mMaxCount are dropped, so an 8-character title keeps 4
					// characters, a newline, then 2.
					title1 = title1.substring(0, mMaxLength) + "\n" + title1.substring(mMaxLength,mMaxCount);
				}
				if (title2.length() < mMaxCount) {
					if(s1.equals(iconModel_2.micondisplay)){
						title2 = title2+"\n";
					}
				} else {
					title2 = title2.substring(0, mMaxLength) + "\n" + title2.substring(mMaxLength,mMaxCount);
				}
				if (title3.length() < mMaxCount) {
					if(s1.equals(iconModel_3.micondisplay)){
						title3 = title3+"\n";
					}
				} else {
					title3 = title3.substring(0, mMaxLength) + "\n" + title3.substring(mMaxLength,mMaxCount);
				}
				// Only tiles whose title is shown get the fixed icon size and margin in a wrapped
				// row.
				if(s1.equals(iconModel_1.fontdisplay)){
					mImageIcon_1.setLayoutParams(layoutParams);
				}
				if(s1.equals(iconModel_2.fontdisplay)){
					mImageIcon_2.setLayoutParams(layoutParams);
				}
				if(s1.equals(iconModel_3.fontdisplay)){
					mImageIcon_3.setLayoutParams(layoutParams);
				}
			}
			// Same rules for the second row, tiles 4 and 5.
			if(title4.length()>=mMaxCount || title5.length() >= mMaxCount){
				if (title4.length() < mMaxCount) {
					if(s1.equals(iconModel_4.micondisplay)){
						title4 = title4+"\n";
					}
				} else {
					title4 = title4.substring(0, mMaxLength) + "\n" + title4.substring(mMaxLength,mMaxCount);
				}
				if (title5.length() < mMaxCount) {
					if(s1.equals(iconModel_5.micondisplay)){
						title5 = title5+"\n";
					}
				} else {
					title5 = title5.substring(0, mMaxLength) + "\n" + title5.substring(mMaxLength,mMaxCount);
				}
				if(s1.equals(homepage.get(3).fontdisplay)){
					mImageIcon_4.setLayoutParams(layoutParams);
				}
				if(s1.equals(iconModel_5.fontdisplay)){
					mImageIcon_5.setLayoutParams(layoutParams);
				}
			}

			mTitleTV_1.setText(title1);
			mTitleTV_2.setText(title2);
			mTitleTV_3.setText(title3);
			mTitleTV_4.setText(title4);
			mTitleTV_5.setText(title5);
			String title6 = iconModel_6.name;
			// Tile six is wrapped on its own with literal 6 and 4 and keeps every character after
			// the fourth; for example, 8 characters become 4, a newline, then 4.
			if (title6.length() >= 6) {
				String name1 = title6.substring(0, 4) + "\n";
				String name2 = title6.substring(4);
				mTitleTV_6.setText(name1 + name2);
			} else {
				mTitleTV_6.setText(title6);
			}

			// Hiding runs after the titles are set, so the row wrapping above still counted hidden
			// titles. Any value other than "hide" leaves the view as the layout declared it.
			if(s2.equals(iconModel_1.fontdisplay)){
				mTitleTV_1.setVisibility(View.GONE);
			}
			if(s2.equals(iconModel_2.fontdisplay)){
				mTitleTV_2.setVisibility(View.GONE);
			}
			if(s2.equals(iconModel_3.fontdisplay)){
				mTitleTV_3.setVisibility(View.GONE);
			}
			if(s2.equals(homepage.get(3).fontdisplay)){
				mTitleTV_4.setVisibility(View.GONE);
			}
			if(s2.equals(iconModel_5.fontdisplay)){
				mTitleTV_5.setVisibility(View.GONE);
			}
			if(s2.equals(iconModel_6.fontdisplay)){
				mTitleTV_6.setVisibility(View.GONE);
			}
			
			// Icons marked "hide" are removed from layout with GONE.
			if(s2.equals(iconModel_1.micondisplay)){
				mImageIcon_1.setVisibility(View.GONE);
			}
			if(s2.equals(iconModel_2.micondisplay)){
				mImageIcon_2.setVisibility(View.GONE);
			}
			if(s2.equals(iconModel_3.micondisplay)){
				mImageIcon_3.setVisibility(View.GONE);
			}
			if(s2.equals(homepage.get(3).micondisplay)){
				mImageIcon_4.setVisibility(View.GONE);
			}
			if(s2.equals(iconModel_5.micondisplay)){
				mImageIcon_5.setVisibility(View.GONE);
			}
			if(s2.equals(iconModel_6.micondisplay)){
				mImageIcon_6.setVisibility(View.GONE);
			}
			
		}		
	}
	
	/**
	 * Uses the hexagon fields, so initView must have run before this.
	 */
	@Override
	protected void setListener() {
		mHexagonView_1.setOnClickListener(this);
		mHexagonView_2.setOnClickListener(this);
		mHexagonView_3.setOnClickListener(this);
		mHexagonView_4.setOnClickListener(this);
		mHexagonView_5.setOnClickListener(this);
		mHexagonView_6.setOnClickListener(this);
	}
	
	@Override
	protected void request() {
		String url = host + getString(R.string.car_url);
		Logger.d(TAG, url);
		finalHttp.post(url, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object object) {
				super.onSuccess(object);
				// A null reply does nothing, so the banner is left unset.
				if (object != null) {
					Logger.d(TAG, object.toString());
					Gson gson = new Gson();
					Type type = new TypeToken<CarHomePageResult>() {}.getType();
					// The body's toString() must be JSON that matches CarHomePageResult.
					CarHomePageResult entity = gson.fromJson(object.toString(), type);
					if (entity.homePages != null && entity.homePages.size() > 0) {
						setData(entity);
					} else {
						setNoData();
					}
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				// On a failed request, shows a short toast and falls back to the default banner.
				super.onFailure(t, strMsg);
				Toast.makeText(HomeActivity_27.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
				setNoData();
			}
		});
	}
	
	/**
	 * Gives the banner one page so it still has something to show. The new listener ignores that
	 * URL, always draws bg_default, and replaces the listener installed in initAdvertisingView2D.
	 */
	protected void setNoData() {
		List<String> list = new ArrayList<String>();
		list.add("http://www.hsuafihdsafk.com");
		carHomePicture.setImageUrls(list);
		carHomePicture.startScroll();
		carHomePicture.setImageListener(new AdvertisingView2D.ImageListener() {
			@Override
			public void setImageView(int position, ImageView imageView) {
				imageView.setImageResource(R.drawable.bg_default);
			}
		});
	}

	/**
	 * Each hexagon's view id maps to a fixed int passed to satrtAct; any other id does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_hexagon_view_1:
			satrtAct(0);
			break;
		case R.id.home_hexagon_view_2:
			satrtAct(1);
			break;
		case R.id.home_hexagon_view_3:
			satrtAct(2);
			break;
		case R.id.home_hexagon_view_4:
			satrtAct(3);
			break;
		case R.id.home_hexagon_view_5:
			satrtAct(44);
			break;
		case R.id.home_hexagon_view_6:
			satrtAct(4);
			break;
		}
	}

	/**
	 * Bottom-bar taps are routed by view id; ids other than the three buttons are ignored.
	 */
	@Override
	public void onMyClick(View buttonView) {		
		switch (buttonView.getId()) {
		case R.id.home_bottom_ib_1:
			startBaiduMapActivity();
			break;
		case R.id.home_bottom_ib_2:
			callTelPhone();
			break;
		case R.id.home_bottom_ib_3:
			startMessageActvity();
			break;
		}
	}
}

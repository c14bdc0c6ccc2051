/*
 * Builds the home screen for template 25: a rolling banner of images, four coloured tiles with
 * titles and icons, and a bottom bar with location, phone and chat buttons. initView looks up the
 * views and fills the first three tiles from homepage and the fourth from modelBiz.version.more.
 * request posts to the main-page endpoint; on success setData feeds the image URLs to the banner
 * and keeps the page list, so a banner click can open a goods detail or news screen. Tile clicks
 * pass an index to satrtAct, and bottom bar clicks go through onMyClick.
 */
package cn.ixvito.common.notgarble.r.home.model_25;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.unr.util.BaseJson;
import cn.ixvito.common.notgarble.unr.util.JsonUtils;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.BaseDecorateHomeActivity;
import cn.ixvito.common.notgarble.r.widget.homelayout.HomeBottomLayout;
import cn.ixvito.common.notgarble.r.widget.homelayout.HomeBottomLayout.OnMyClickListener;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D.ImageListener;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D.DotLocation;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;
import cn.ixvito.common.notgarble.unr.bean.CarHomePageResult;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.log.Logger;

@SuppressWarnings("deprecation")
public class HomeActivity_25 extends BaseDecorateHomeActivity
		implements View.OnClickListener,
		OnMyClickListener {
	static final String TAG = HomeActivity_25.class.getSimpleName();
	
	/**
	 * Banner image URLs, rebuilt on each setData call in the same order as carHomePages, so one
	 * banner position indexes both.
	 */
	private ArrayList<String> list;
	private PrismaticView mPrismaticView_1;
	private PrismaticView mPrismaticView_2;
	private PrismaticView mPrismaticView_3;
	private PrismaticView mPrismaticView_4;
	
	private ImageView mImageIcon_1;
	private ImageView mImageIcon_2;
	private ImageView mImageIcon_3;
	private ImageView mImageIcon_4;

	private AdvertisingView2D carHomePicture;
	/**
	 * Kept after setData so the banner click listener can map a clicked position back to its page;
	 * it stays null until a response with pages arrives.
	 */
	List<CarHomePage> carHomePages;
	
	private TextView mTitleFirstTV_1;
	private TextView mTitleSecondTV_1;
	private TextView mTitleFirstTV_2;
	private TextView mTitleSecondTV_2;
	private TextView mTitleFirstTV_3;
	private TextView mTitleSecondTV_3;
	private TextView mTitleMoreTV_4;
	
	
	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_model_25);

	}

	/**
	 * request calls this only when homePages is non-empty. URL order matches page order: pages [A,
	 * B] give URLs [A.url, B.url], so clicking banner position 1 opens B's target.
	 */
	final void setData(CarHomePageResult result) {
		if (result.homePages != null) {
			carHomePages = result.homePages;
			list = new ArrayList<String>();
			for (CarHomePage p : result.homePages) {
				list.add(p.url);
			}
			carHomePicture.setImageUrls(list);
			carHomePicture.startScroll();
		}
	}

	/**
	 * Sets up the banner: selected and normal dot drawables, a background from modelBiz, and a
	 * transparent dot strip placed at the top.
	 */
	private void initAdvertisingView2D() {
		carHomePicture = (AdvertisingView2D) findViewById(R.id.carHomePicture);
		carHomePicture.setDotId(R.drawable.public_selected_cycle,
				R.drawable.public_normal_cycle);
		carHomePicture.setBackgroundResource(modelBiz.getAppBg());
		carHomePicture.setDotLocation(2);
		carHomePicture.setDotBg(Color.TRANSPARENT);
		carHomePicture.setDotLayoutParams(DotLocation.TOP);

		carHomePicture.setImageListener(new ImageListener() {
			@Override
			public void onItemClick(int position) {
				// goodid wins: a page with both a goodid and an informationid opens goods detail,
				// and a page with neither does nothing on click.
				if (carHomePages.get(position).goodid != null) {// 打开商品详情
					Intent intent = new Intent(HomeActivity_25.this,
							GoodsDetailActivity.class);
					intent.putExtra(
							getString(R.string.intent_param_serviceshopId),
							carHomePages.get(position).goodid);
					intent.putExtra(getString(R.string.intent_param_shopid),
							shopId);
					startActivity(intent);
				} else if (carHomePages.get(position).informationid != null) {// 打开新闻页面
					Intent intent3 = new Intent(HomeActivity_25.this,
							CarNewsOrActivityActivity.class);
					intent3.putExtra(
							getString(R.string.intent_param_carNewsOrActivityTypeid),
							carHomePages.get(position).informationid);
					intent3.putExtra(getString(R.string.intent_param_shopid),
							shopId);
					startActivity(intent3);
				}
			}
		});

	}

	@Override
	protected void initView() {
		
		initTitle();
		initBottom();
		
		// The banner has to be looked up here before any response reaches setData or setNoData,
		// because both use carHomePicture directly.
		initAdvertisingView2D();
		mPrismaticView_1 = (PrismaticView) findViewById(R.id.prismatic_1);
		mPrismaticView_2 = (PrismaticView) findViewById(R.id.prismatic_2);
		mPrismaticView_3 = (PrismaticView) findViewById(R.id.prismatic_3);
		mPrismaticView_4 = (PrismaticView) findViewById(R.id.prismatic_4);
		mImageIcon_1 = (ImageView) findViewById(R.id.image_icon);
		mImageIcon_2 = (ImageView) findViewById(R.id.image_icon_2);
		mImageIcon_3 = (ImageView) findViewById(R.id.image_icon_3);
		mImageIcon_4 = (ImageView) findViewById(R.id.image_icon_4);
		mTitleFirstTV_1 = (TextView) findViewById(R.id.title_first);
		mTitleSecondTV_1 = (TextView) findViewById(R.id.title__second);
		mTitleFirstTV_2 = (TextView) findViewById(R.id.title__first_2);
		mTitleSecondTV_2 = (TextView) findViewById(R.id.title_second_2);
		mTitleFirstTV_3 = (TextView) findViewById(R.id.title_first_3);
		mTitleSecondTV_3 = (TextView) findViewById(R.id.title_second_3);
		mTitleMoreTV_4 = (TextView) findViewById(R.id.title_more);

		// Runs last because it writes into every view assigned above.
		setModelData();
	}
	
	/**
	 * Reads homepage entries 0 to 2 for the first three tiles and modelBiz.version.more for the
	 * fourth, so a non-null homepage needs at least three entries.
	 */
	private void setModelData(){
		if(homepage != null){
			Paint mPaint1 = new Paint();
			mPaint1.setColor(Color.parseColor(homepage.get(0).bgcolor));
			mPrismaticView_1.setPaint(mPaint1);
			
			Paint mPaint2 = new Paint();
			mPaint2.setColor(Color.parseColor(homepage.get(1).bgcolor));
			mPrismaticView_2.setPaint(mPaint2);
			
			Paint mPaint3 = new Paint();
			mPaint3.setColor(Color.parseColor(homepage.get(2).bgcolor));
			mPrismaticView_3.setPaint(mPaint3);
			
			Paint mPaint4 = new Paint();
			mPaint4.setColor(Color.parseColor(modelBiz.version.more.bgcolor));
			mPrismaticView_4.setPaint(mPaint4);

			// A title longer than five characters is split over two lines: characters 0 to 4 go on
			// the first line and 5 up to 10 on the second, and the rest is dropped. A 12-character
			// title shows 0–4 and 5–9; a 7-character title shows 0–4 and 5–6. A title of five or
			// fewer characters stays on the first line, and the second line keeps its layout
			// visibility.
			String title0 = homepage.get(0).title;
			if (title0.length() > 5) {
				mTitleFirstTV_1.setText(title0.substring(0, 5));
				mTitleSecondTV_1.setText(title0.substring(5, Math.min(title0.length(), 10)));
				mTitleSecondTV_1.setVisibility(View.VISIBLE);
			} else {
				mTitleFirstTV_1.setText(title0);
			}
			
			String title1 = homepage.get(1).title;
			if (title1.length() > 5) {
				mTitleFirstTV_2.setText(title1.substring(0, 5));
				mTitleSecondTV_2.setText(title1.substring(5, Math.min(title1.length(), 10)));
				mTitleSecondTV_2.setVisibility(View.VISIBLE);
			} else {
				mTitleFirstTV_2.setText(title1);
			}
			
			String title2 = homepage.get(2).title;
			if (title2.length() > 5) {
				mTitleFirstTV_3.setText(title2.substring(0, 5));
				mTitleSecondTV_3.setText(title2.substring(5, Math.min(title2.length(), 10)));
				mTitleSecondTV_3.setVisibility(View.VISIBLE);
			} else {
				mTitleFirstTV_3.setText(title2);
			}
			
			String title3 = modelBiz.version.more.name;
			mTitleMoreTV_4.setText(title3);
			
			// A tile icon is hidden only for the exact value "hide"; any other value, null
			// included, leaves it as the layout set it.
			if("hide".equals(homepage.get(0).micondisplay)){
				mImageIcon_1.setVisibility(View.GONE);
			}
			if("hide".equals(homepage.get(1).micondisplay)){
				mImageIcon_2.setVisibility(View.GONE);
			}
			if("hide".equals(homepage.get(2).micondisplay)){
				mImageIcon_3.setVisibility(View.GONE);
			}
			if("hide".equals(modelBiz.version.more.micondisplay)){
				mImageIcon_4.setVisibility(View.GONE);
			}
			
			mTitleFirstTV_1.setTextColor(Color.parseColor(homepage.get(0).fontcolor));
			mTitleSecondTV_1.setTextColor(Color.parseColor(homepage.get(0).fontcolor));
			mTitleFirstTV_2.setTextColor(Color.parseColor(homepage.get(1).fontcolor));
			mTitleSecondTV_2.setTextColor(Color.parseColor(homepage.get(1).fontcolor));
			mTitleFirstTV_3.setTextColor(Color.parseColor(homepage.get(2).fontcolor));
			mTitleSecondTV_3.setTextColor(Color.parseColor(homepage.get(2).fontcolor));
			mTitleMoreTV_4.setTextColor(Color.parseColor(modelBiz.version.more.fontcolor));
			
			// Runs after the title split, so "hide" also covers a second line that was made
			// visible above.
			if("hide".equals(homepage.get(0).fontdisplay)){
				mTitleFirstTV_1.setVisibility(View.GONE);
				mTitleSecondTV_1.setVisibility(View.GONE);
			}
			
			if("hide".equals(homepage.get(1).fontdisplay)){
				mTitleFirstTV_2.setVisibility(View.GONE);
				mTitleSecondTV_2.setVisibility(View.GONE);
			}
			
			if("hide".equals(homepage.get(2).fontdisplay)){
				mTitleFirstTV_3.setVisibility(View.GONE);
				mTitleSecondTV_3.setVisibility(View.GONE);
			}
			
			if( "hide".equals(modelBiz.version.more.fontdisplay)){
				mTitleMoreTV_4.setVisibility(View.GONE);
			}
		}
	}

	private void initBottom(){
		HomeBottomLayout mHomeBottomLayout = (HomeBottomLayout) findViewById(R.id.activity_bottomLayout);
		mHomeBottomLayout.setLineVisibility(View.VISIBLE);
		// All three bottom buttons share this activity as listener, and onMyClick tells them apart
		// by view id.
		mHomeBottomLayout.setBottomIB_1(R.drawable.home_location,this);
		mHomeBottomLayout.setBottomIB_2(R.drawable.home_phone_icon,this);
		mHomeBottomLayout.setBottomIB_3(R.drawable.home_chat_icon,this);
	}
	
	@Override
	public void onMyClick(View view) {
		switch (view.getId()) {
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
	protected void request() {
		// The endpoint path comes from a string resource and is appended to host.
		final String url = host + getString(R.string.shMainPage);
		Logger.d(TAG, url);
		finalHttp.post(url, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object type) { // 请求成功
				try {
					final String str = type.toString();
					if (BaseJson.isSuccess(str)) {
						CarHomePageResult result = JSON.parseObject(str,
								CarHomePageResult.class);
						// A missing or empty homePages list hides the banner through setNoData
						// instead of leaving it blank.
						if (result.homePages != null
								&& result.homePages.size() > 0) {// 有数据则显示
							setData(result);
						} else {
							setNoData();
						}
						
					} else { // 获取失败
						setMessage(JsonUtils.getResultMsg(str));
						stopProgressDialog();
					}
				} catch (Exception e) {
					// Any exception while parsing or filling the banner, such as malformed JSON,
					// ends with the generic message and stops the progress dialog, the same as a
					// network failure.
					setMessage();
					stopProgressDialog();
				}

			}

			@Override
			public void onFailure(Throwable t, int strMsg, String arg1) { // 请求失败
				setMessage();
				stopProgressDialog();// 停止加载状态
			}

		});
	}
	@Override
	protected void setListener() {
		// The click areas are separate views, not the PrismaticView tiles themselves.
		findViewById(R.id.prismatic_text_one).setOnClickListener(this);
		findViewById(R.id.prismatic_text_two).setOnClickListener(this);
		findViewById(R.id.prismatic_text_three).setOnClickListener(this);
		findViewById(R.id.prismatic_text_four).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Each tile maps to an index for satrtAct: the first three tiles pass 0, 1 and 2, and the
		// fourth passes 4.
		switch (v.getId()) {
		case R.id.prismatic_text_one:
			satrtAct(0);
			break;
		case R.id.prismatic_text_two:
			satrtAct(1);
			break;
		case R.id.prismatic_text_three:
			satrtAct(2);
			break;
		case R.id.prismatic_text_four:
			satrtAct(4);
			break;
		default:
			break;
		}

	}
	protected void setNoData() {
		// Only the banner is hidden; the tiles and bottom bar stay as initView filled them.
		carHomePicture.setVisibility(View.GONE);
	}
}

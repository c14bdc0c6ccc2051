/*
 * Builds a home screen with a rolling banner at the top, a grid of icons two per row below it, and
 * a three-button bottom bar. onCreate sets the layout and then calls initView. initView sizes the
 * banner and grid from the inherited homepage list and wires grid clicks. Only after that does
 * request post to the server and parse the reply with Gson into CarHomePageResult. A non-empty
 * homePages list goes to setData, which fills mList with banner URLs and starts scrolling; an
 * empty list or a network failure goes to setNoData, which shows one default image.
 */
package cn.ixvito.common.notgarble.r.home.model_26;

import cn.ixvito.common.notgarble.r.R;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHomeActivity;
import cn.ixvito.common.notgarble.r.widget.homelayout.HomeBottomLayout;
import cn.ixvito.common.notgarble.r.widget.homelayout.HomeBottomLayout.OnMyClickListener;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;
import cn.ixvito.common.notgarble.unr.bean.CarHomePageResult;
import cn.ixvito.common.notgarble.unr.util.DensityUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.log.Logger;

public class HomeActivity_26 extends BaseHomeActivity implements
		OnClickListener,OnMyClickListener {

	/**
	 * Banner image URLs in server order; the image listener set in setData reads it by position,
	 * so it must hold one entry per banner page.
	 */
	private List<String> mList;
	private AdvertisingView2D home_layout26_adv2d;

	static final String TAG = HomeActivity_26.class.getSimpleName();
	/**
	 * Grid row count, computed in initView and used to give the grid a fixed pixel height.
	 */
	private int lines;
	List<CarHomePage> carHomePages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_layout_26);
		// Created before request() runs so that setData has a list to append to when the response
		// arrives.
		mList = new ArrayList<String>();
		// initView must run before request(), because both setData and setNoData use
		// home_layout26_adv2d, which is looked up here.
		initView();
		request();
	}

	/**
	 * Gives each bottom button an image and this activity as its listener; onMyClick below
	 * switches on the three button ids.
	 */
	private void initBottom() {
		HomeBottomLayout contentLayout = (HomeBottomLayout) findViewById(R.id.home_main_bottom);
		contentLayout.setLineVisibility(View.VISIBLE);
		contentLayout.setBottomIB_1(R.drawable.b_map, this);
		contentLayout.setBottomIB_2(R.drawable.b_home, this);
		contentLayout.setBottomIB_3(R.drawable.b_send_msg, this);
		
	}
	
	private void initView() {
    	initTitle();
		initBottom();
		// the grid shows two icons per row
		if(homepage.size()%2==0){
			lines = (homepage.size()/2);
		}else{
			lines = (homepage.size()/2)+1;
		}
		
		home_layout26_adv2d = (AdvertisingView2D) this
				.findViewById(R.id.home_layout26_adv2d);
		// Height is three quarters of the screen width kept in ServiceApplication; for example,
		// 1080 px wide gives 810 px tall.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, ServiceApplication.getInstance().width*3/4);
		home_layout26_adv2d.setLayoutParams(layoutParams);
		home_layout26_adv2d.setFocusable(true);
		home_layout26_adv2d.setFocusableInTouchMode(true);
		home_layout26_adv2d.requestFocus();
		// These params replace the ones set just above, so the banner's final height is 200 dp and
		// it is pinned to the parent's top.
		RelativeLayout.LayoutParams vpLlayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 200));
		vpLlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The grid's BELOW rule refers to id 1, so this id keeps the grid under the banner;
		// changing one means changing the other.
		home_layout26_adv2d.setId(1);
		home_layout26_adv2d
				.setLayoutParams(vpLlayoutParams);

		GridView gridViewLayout2 = (GridView) findViewById(R.id.home_layout26_gridview);
		gridViewLayout2.setHorizontalSpacing(DensityUtil.dip2px(this, 5));
		gridViewLayout2.setVerticalSpacing(DensityUtil.dip2px(this, 5));
		// Grid height is lines × (119 dp cell + 5 dp spacing), each converted to pixels; for
		// example, 3 rows give 3×119 + 3×5 = 372 dp.
		RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				(DensityUtil.dip2px(this, 119)) * lines
						+ (DensityUtil.dip2px(this, 5)) * lines);
		layoutParams3.leftMargin = DensityUtil.dip2px(this, 5);
		layoutParams3.rightMargin = DensityUtil.dip2px(this, 5);
		layoutParams3.topMargin = DensityUtil.dip2px(this, 5);
		layoutParams3.addRule(RelativeLayout.BELOW, 1);
		gridViewLayout2.setLayoutParams(layoutParams3);
		gridViewLayout2.setAdapter(new MyAdapter(this, homepage));
		gridViewLayout2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// position indexes homepage directly, the same list the adapter draws, so cell
					// n opens entry n.
					startActivity(homepage.get(position));
			}

		});
	}

	/**
	 * Only called from onSuccess with a non-empty homePages list. It appends one URL per page to
	 * mList, then sets up the dots, starts scrolling and installs a listener that loads mList's
	 * entry for each shown position.
	 */
	protected void setData(CarHomePageResult homePageResult) {
		carHomePages = homePageResult.homePages;
		for (int i = 0; i < carHomePages.size(); i++) {
			mList.add(carHomePages.get(i).url);
		}

		if (mList != null) {
			home_layout26_adv2d.setImageUrls(mList);
			home_layout26_adv2d.setDotBg(0);
			home_layout26_adv2d.setDotId(R.drawable.point2,
					R.drawable.point1);
			home_layout26_adv2d.setDotLocation(2);
			home_layout26_adv2d.startScroll();
			home_layout26_adv2d.setImageListener(new AdvertisingView2D.ImageListener() {
				
				@Override
				public void setImageView(int position, ImageView imageView) {
					loadImage(mList.get(position), imageView);
				}
			});
			
		}
	}

	final void request() {
		String url = host + getString(R.string.car_url);
		Logger.d(TAG, url);
		finalHttp.post(url, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object object) {
				super.onSuccess(object);
				// A null reply does nothing, so the banner is left with no images.
				if (object != null) {
					Logger.d(TAG, object.toString());
					String string = object.toString();
					Gson gson = new Gson();
					Type type = new TypeToken<CarHomePageResult>() {
					}.getType();
					// The body's toString() must be JSON that matches CarHomePageResult.
					CarHomePageResult entity = gson.fromJson(string, type);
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
				Toast.makeText(HomeActivity_26.this, "连接服务器失败",
						Toast.LENGTH_SHORT).show();
				setNoData();
			}
		});
	}

	/**
	 * Gives the banner exactly one page so it still has something to show; the listener ignores
	 * that URL and always draws bg_default.
	 */
	protected void setNoData() {
		List<String> list = new ArrayList<String>();
		list.add("http://www.hsuafihdsafk.com");
		home_layout26_adv2d.setImageUrls(list);
		home_layout26_adv2d.startScroll();
		home_layout26_adv2d.setImageListener(new AdvertisingView2D.ImageListener() {
			
			@Override
			public void setImageView(int position, ImageView imageView) {
				imageView.setImageResource(R.drawable.bg_default);
			}
		});
	}

	@Override
	public void onClick(View v) {
		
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

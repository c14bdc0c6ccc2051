/*
 * Builds a home screen from a banner carousel, a HomeTitleLayout_12 strip of up to eight title
 * cells, and phone, navigation and message shortcuts. onCreate inflates the layout, binds the
 * carousel and the title strip, attaches the shortcut listeners, then requests banner data.
 * Success stores carHomePages and feeds the carousel through setData, and failure goes to
 * setNoData. initHomeTitleLayout sets mTotal and mMaxCount, and onSelected reuses both to turn a
 * tapped cell id into a satrtAct index, so both methods must keep the same cell order.
 */
package cn.ixvito.common.notgarble.r.home.model_12;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import cn.ixvito.common.notgarble.r.base.BaseHomeActivity;
import cn.ixvito.common.notgarble.r.base.EntityCallBack;
import cn.ixvito.common.notgarble.r.biz.DefaultService;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D.ImageListener;
import cn.ixvito.common.notgarble.unr.bean.ISBizEntity;
import cn.ixvito.common.notgarble.unr.bean.ISUserCenter;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;
import cn.ixvito.common.notgarble.unr.bean.CarHomePageResult;
import cn.ixvito.common.notgarble.unr.bean.HomeHScrollViewBean;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.log.Logger;

public class HomeActivity_12 extends BaseHomeActivity implements
		OnClickListener, HomeTitleLayout_12.OnSelectedListener {

	static final String TAG = HomeActivity_12.class.getSimpleName();

	private AdvertisingView2D carHomePicture;
	private ArrayList<String> list;
	List<CarHomePage> carHomePages;
	/**
	 * Number of homepage entries, set in initHomeTitleLayout.
	 */
	private int mTotal;
	/**
	 * Cell limit taken from modelBiz.version.homePage.maxCount. When it is smaller than mTotal,
	 * the last cell becomes an all-services entry.
	 */
	private int mMaxCount;


	/**
	 * Shows one fixed URL and swaps in a listener that ignores taps, so banner taps stop reaching
	 * carHomePages.
	 */
	protected void setNoData() {
		List<String> list = new ArrayList<String>();
		list.add("http://www.hsuafihdsafk.com");
		carHomePicture.setImageUrls(list);
		carHomePicture.startScroll();
		carHomePicture.setImageListener(new ImageListener() {
			
			@Override
			public void onItemClick(int position) {
				
			}
		});
	}
	
	private void initView() {
		initTitle();
		initAdvertisingView2D();
		initHomeTitleLayout();
	}

	final void request() {
		String url = host + getString(R.string.intel_GetHomePageBanner);
		Logger.d(TAG, url);

		finalHttp.post(url, new EntityCallBack<CarHomePageResult>(
				CarHomePageResult.class) {

			@Override
			public void success(CarHomePageResult t) {
				setData(t);
			}

			@Override
			public void failure(int errorNo, String strMsg) {
				setNoData();
			}

			@Override
			public void end() {
			}

		});
	}


	/**
	 * A null homePages leaves the carousel untouched. Otherwise URLs go in list order, so position
	 * i matches carHomePages index i.
	 */
	final void setData(CarHomePageResult t) {
		if (t.homePages != null) {
			carHomePages = t.homePages;
			list = new ArrayList<String>();
			for (CarHomePage carHomePage : t.homePages) {
				list.add(carHomePage.url);
			}
			carHomePicture.setImageUrls(list);
			carHomePicture.startScroll();
		}
	}

	private void setListener() {
		findViewById(R.id.iv_tel).setOnClickListener(this);
		findViewById(R.id.iv_nav).setOnClickListener(this);
		findViewById(R.id.iv_sms).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_tel:
			callTelPhone();
			break;
		case R.id.iv_nav:
			startBaiduMapActivity();
			break;
		case R.id.iv_sms:
			startMessageActvity();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity_12);

		initView();
		setListener();
		// Runs last because both callbacks use carHomePicture, which initView assigns.
		request();

	}

	@Override
	public void onSelected(View v) {
		// Cell ids 0 to 7 are assigned by HomeTitleLayout_12.setViewId. An id at or beyond
		// mMaxCount matches no loop index and does nothing.
		int id = v.getId();
		// When every entry is shown, id 4 maps to satrtAct(44) and every other id maps to itself.
		if(mMaxCount >= mTotal){
			for (int i = 0; i < mMaxCount; i++) {
				if (id == i) {
					if(i == 4){
						satrtAct(44);
					}else{
						satrtAct(i);
					}
				}
			}
		}else if(mMaxCount < mTotal){
			// When entries are cut off, the last cell is the all-services entry and maps to
			// satrtAct(4). That test comes first, so with mMaxCount 5, id 4 gives 4. With
			// mMaxCount 6, id 4 gives 44 and id 5 gives 4.
			for (int i = 0; i < mMaxCount; i++) {
				if (id == i) {
					if(i == mMaxCount - 1){
						satrtAct(4);
					}else if(i == 4){
						satrtAct(44);
					}else{
						satrtAct(i);
					}
				}
			}
		}
	}
	
	/**
	 * Needs the inflated layout to find title_12_new, and reads homepage and modelBiz, so it runs
	 * after setContentView and initTitle.
	 */
	private void initHomeTitleLayout() {
		mTotal = homepage.size();
		mMaxCount = modelBiz.version.homePage.maxCount;
		Logger.d(TAG,"mTotal="+mTotal+",maxCount="+mMaxCount);
		final HomeTitleLayout_12 title_12_new = (HomeTitleLayout_12) findViewById(R.id.title_12_new);
		title_12_new.setOnSelectedListener(this);

		List<HomeHScrollViewBean> list = new ArrayList<HomeHScrollViewBean>();
		HomeHScrollViewBean homeHScrollViewBean;

		// When all entries fit, there is one bean per homepage entry, in order.
		if(mMaxCount >= mTotal){
			for (int i = 0; i < mTotal; i++) {
				homeHScrollViewBean = new HomeHScrollViewBean();
				homeHScrollViewBean.title = homepage.get(i).title;
				homeHScrollViewBean.fontcolor = homepage.get(i).fontcolor;
				homeHScrollViewBean.bgcolor = homepage.get(i).bgcolor;
				list.add(homeHScrollViewBean);
			}
		}else if(mMaxCount < mTotal){
			// When there are too many entries, the first mMaxCount - 1 entries are copied, then an
			// all-services bean with the more colors is added and the loop stops, so the list
			// holds mMaxCount beans. For example, mTotal 9 and mMaxCount 6 give entries 0 to 4
			// plus all services.
			for (int i = 0; i < mTotal; i++) {
				 if(i == mMaxCount - 1){
					homeHScrollViewBean = new HomeHScrollViewBean();
					homeHScrollViewBean.title = getString(R.string.all_service);
					homeHScrollViewBean.fontcolor = modelBiz.version.more.fontcolor;
					homeHScrollViewBean.bgcolor = modelBiz.version.more.bgcolor;
					list.add(homeHScrollViewBean);
					break;
				}else{
					homeHScrollViewBean = new HomeHScrollViewBean();
					homeHScrollViewBean.title = homepage.get(i).title;
					homeHScrollViewBean.fontcolor = homepage.get(i).fontcolor;
					homeHScrollViewBean.bgcolor = homepage.get(i).bgcolor;
					list.add(homeHScrollViewBean);
				}
			}
		}
		// HomeTitleLayout_12.setData pads this list to eight beans, so the list grows during the
		// call.
		title_12_new.setData(list);
	}
	
	
	private void initAdvertisingView2D() {
		carHomePicture = (AdvertisingView2D) findViewById(R.id.carHomePicture);
		carHomePicture.setDotId(R.drawable.banner_n, R.drawable.banner_p);
		carHomePicture.setBackgroundResource(modelBiz.getAppBg());
		carHomePicture.setDotLocation(2);
		carHomePicture.setDotBg(0);
		carHomePicture.setImageListener(new ImageListener() {
			@Override
			public void onItemClick(int position) {
				// Ignores the tap until setData has stored a non-empty list, and also when the
				// entry's url is empty or the literal text "null".
				if (carHomePages != null
						&& carHomePages.size() > 0
						&& !"null".equals(carHomePages.get(position).url)
						&& !TextUtils.isEmpty(carHomePages.get(position).url)) {
					HomeIcon homeIcon = new HomeIcon();
					homeIcon.param = carHomePages.get(position).url;
					homeIcon.width = carHomePages.get(position).width;
					homeIcon.height = carHomePages.get(position).height;
					homeIcon.layout = carHomePages.get(position).layout;
					homeIcon.title = carHomePages.get(position).title;
					homeIcon.className = carHomePages.get(position).className;
					homeIcon.code = carHomePages.get(position).code;
					homeIcon.param_json = carHomePages.get(position).param_json;
					String param_json = homeIcon.param_json;
					// A non-empty param_json without the substring "url" goes through the business
					// mapping; otherwise the entry launches through startActivityByHomeIcon.
					if (!TextUtils.isEmpty(param_json)
							&& !param_json.contains("url")) {
						ISBizEntity biz = homeIcon.getBizEntity(param_json);
						if (biz != null) {
							
							boolean special = false;
							if (biz instanceof ISUserCenter) {
								special =DefaultService.getInstance()
										.isLoginUserAccount_special();
							}
							Intent intent = ISBizEntity.biz2Intent(biz,baseContext,special); 
							if (intent != null) {
								startActivity(intent);
							}
						} else {
							Logger.d(TAG, "没有对应的业务映射");
						}
					} else {
						startActivityByHomeIcon(homeIcon);
					}
				}
			}

		});
	}
}

/*
 * Builds one home screen layout: a banner carousel sized to 16:9 of the window width, a list of
 * home icons drawn by HomeListAdapter21, and three bottom buttons. onCreate lays out the views
 * first and then calls request, whose callback fills the carousel through setData or setNoData, so
 * the banner field is set before any response arrives. Row taps reach the activity as a Message
 * whose what is the row position, sent by the adapter to the handler field and passed on to
 * satrtAct. carHomePages keeps the pages behind the banner images, so a banner tap can open the
 * matching page.
 */
package cn.ixvito.common.notgarble.r.home.model_21;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.util.MyAjaxCallBack;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ixvito.common.notgarble.r.base.BaseHomeActivity;
import cn.ixvito.common.notgarble.r.widget.homelayout.HomeBottomLayout;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;
import cn.ixvito.common.notgarble.unr.bean.BaseHomeBean;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;
import cn.ixvito.common.notgarble.unr.bean.CarHomePageResult;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.log.Logger;

public class HomeActivity_21 extends BaseHomeActivity implements AdapterView.OnItemClickListener,HomeBottomLayout.OnMyClickListener {

	static final String TAG = HomeActivity_21.class.getSimpleName();

	private ListView mListView;
	private HomeListAdapter21 mAdapter;

	
	/**
	 * Banner carousel taken from the layout in addListHeadView; setData or setNoData later gives
	 * it image URLs.
	 */
	private AdvertisingView2D carHomePicture;
	private ArrayList<String> list;
	/**
	 * Pages from the server, in the same order as the banner URLs, so a banner index selects its
	 * page.
	 */
	List<CarHomePage> carHomePages;
	
	private void addListHeadView(){


		
		carHomePicture = (AdvertisingView2D) findViewById(R.id.home_pic_adv2d);
		setHomePicLayoutParams();
		carHomePicture.setDotId(R.drawable.ic_point_yes, R.drawable.ic_point_no);
		carHomePicture.setBackgroundResource(modelBiz.getAppBg());
		carHomePicture.setDotLocation(2);
		carHomePicture.setDotBg(0);

		carHomePicture.setImageListener(new AdvertisingView2D.ImageListener() {

			@Override
			public void onClick(int i) {
				// The index i is the banner slot tapped and is used directly on carHomePages,
				// which setData filled in URL order.
				if (carHomePages.size()>0) {
					CarHomePage page = carHomePages.get(i);
					satrtTitlteActivity(page.url,page.name,page.id,page.modelID);
				}	
			}
		});		
		
		carHomePicture.setFocusable(true);
		carHomePicture.setFocusableInTouchMode(true);
		carHomePicture.requestFocus();

	}
	private void initBottom(){
		HomeBottomLayout bottom = (HomeBottomLayout) findViewById(R.id.bottom);
		bottom.setLineVisibility(View.VISIBLE);
		bottom.setBottomIB_1(R.drawable.bottom_iv_gps, this);
		bottom.setBottomIB_2(R.drawable.bottom_iv_tel, this);
		bottom.setBottomIB_3(R.drawable.bottom_iv_message, this);
	}

	private void initListView() {

		mListView = (ListView) findViewById(R.id.list);
		addListHeadView();
		// Only title and the two colors are copied into each row bean, the fields the adapter
		// reads.
		List<BaseHomeBean> list2 = new ArrayList<BaseHomeBean>();
		for (int i = 0; i < homepage.size(); i++) {
			BaseHomeBean baseHomeBean = new BaseHomeBean();
			HomeIcon homebean = homepage.get(i);
			baseHomeBean.title = homebean.title;
			baseHomeBean.fontcolor = homebean.fontcolor;
			baseHomeBean.bgcolor = homebean.bgcolor;
			list2.add(baseHomeBean);
		}
		Logger.d(TAG, "size="+list2.size());
		// The handler is passed so that row taps come back here as messages.
		mAdapter = new HomeListAdapter21(list2, this, handler);
		mListView.setAdapter(mAdapter);

	}
	
	private void initView() {
		initTitle();
		initBottom();
		initListView();
	}

	private void setListener() {
		
	}

	final void request(){
		String ulr = host + getString(R.string.url_carHomePage);
		Logger.d(TAG, ulr);
		finalHttp.post(ulr,new MyAjaxCallBack<CarHomePageResult>(this,true){

			@Override
			public void onSuccess(CarHomePageResult result) {
				super.onSuccess(result);
				// A null result falls back to setNoData, which shows one fixed URL and ignores
				// taps.
				if (result != null) {
					setData(result);
				}else {
					setNoData();
				}
			}		

		});
	}

	final void setData(CarHomePageResult result){
		// When homePages is null the carousel is left as it was.
		if (result.homePages != null) {
			carHomePages = result.homePages;
			list = new ArrayList<String>();
			for (CarHomePage page : result.homePages) {
				list.add(page.url);
			}
			carHomePicture.setImageUrls(list);
			carHomePicture.startScroll();
		}
	}

	

	@SuppressLint("HandlerLeak") 
	private Handler handler= new Handler(){
		public void handleMessage(android.os.Message msg) {
			satrtAct(msg.what);
		};
	};

	private void setHomePicLayoutParams(){
		// Integer math keeps a 16:9 ratio, e.g. a width of 1080 gives 1080*9/16 = 607.
		int height = windowWidth * 9 /16;
		Logger.d(TAG, "windowWidth="+windowWidth+",height="+height);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(windowWidth, height);
		carHomePicture.setLayoutParams(lp);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_layout21);

		initView();
		setListener();
		request();
	}

	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Header rows shift positions, so they are subtracted to get the adapter index. The last
		// adapter row is the label-only row that the adapter's getCount adds, and taps on it are
		// ignored.
		int headcount = mListView.getHeaderViewsCount();
		int realPostion = position - headcount; 
		int count = mAdapter.getCount();
		if ((count - 1) != realPostion){
			// Row 4 is sent as code 44 rather than 4, the same code HomeActivity_22 sends for its
			// fifth tile when that tile holds an icon.
			if (realPostion == 4) {
				satrtAct(44);
			}else {
				satrtAct(realPostion);
			}
		}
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
	protected void setNoData() {
             // Replaces the banner listener from addListHeadView, which reads carHomePages, with
             // one that ignores taps, and shows a single fixed URL.
             List<String> list = new ArrayList<String>();
             list.add("http://www.hsuafihdsafk.com");//在没有加载网络数据之前，首先显示默认图片
            carHomePicture.setImageUrls(list);
             carHomePicture.startScroll();
             carHomePicture.setImageListener(new AdvertisingView2D.ImageListener() {
                @Override
                 public void onClick(int index) {
                     
                 }
            });
     }

}

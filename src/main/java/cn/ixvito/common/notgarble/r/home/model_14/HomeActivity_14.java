/*
 * Builds a home screen with a banner sized from the screen width, a grid of at most eight entries
 * and bottom buttons, then asks the server for the banner pictures. onCreate reads maxCount and
 * the entry count before initView. initView caps mMaxCount, builds list for MyAdapter and wires
 * the grid and the buttons. Grid taps read mMaxCount, size and list to pick what to pass to
 * satrtAct. A parsed reply fills the banner through setData; a failure falls back to setNoData.
 */
package cn.ixvito.common.notgarble.r.home.model_14;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHomeActivity;
import cn.ixvito.common.notgarble.r.common.ViewWebActivity;
import cn.ixvito.common.notgarble.r.widget.CustomGridView;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D.ImageListener;
import cn.ixvito.common.notgarble.unr.bean.BaseHomeBean;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;
import cn.ixvito.common.notgarble.unr.bean.CarHomePageResult;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;
import cn.ixvito.common.notgarble.unr.util.MessageId;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 车生活首页
 */
public class HomeActivity_14 extends BaseHomeActivity implements OnClickListener {
	
	/**
	 * Filled by setData; banner taps index it by position.
	 */
	List<CarHomePage> carHomePages;
	/**
	 * Read from the server version data in onCreate and capped at 8 in initView.
	 */
	int mMaxCount;
	int size;
	private AdvertisingView2D home_14_adv2d;
	/**
	 * Created once in onCreate; setData appends to it on each reply.
	 */
	private List<String> mList;
	/**
	 * The grid beans, in the same order as the grid positions; shared with MyAdapter.
	 */
	private List<BaseHomeBean> list;
	private CustomGridView home_14_gv;

	/**
	 * gridview 点击事件
	 */
	private OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
				// 最多显示表示数量
				for (int i = 0; i < mMaxCount; ++i) {
					// Only positions below mMaxCount act. Example: size 10 and mMaxCount 8,
					// tapping position 7 passes MessageId.MORE. Another position whose bean's
					// msgid is Car_Group_Buy passes Car_Group_Buy_14. Any other position passes
					// _message[position].
					if (position == i) {
						// 判断当前按钮是否是更多
						if(size > mMaxCount && position==mMaxCount-1){
							satrtAct(MessageId.MORE);
						} else if (list.get(position).msgid == MessageId.Car_Group_Buy) {
							satrtAct(MessageId.Car_Group_Buy_14);
						} else {
							satrtAct(_message[position]);
						}
					}
				};
				
		}
	};


	private void initView() {
		initTitle();
		home_14_adv2d = (AdvertisingView2D) findViewById(R.id.home_14_adv2d);
		// Height is three quarters of the width held by ServiceApplication; a width of 720 gives
		// 540.
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ServiceApplication.getInstance().width*3/4);
		home_14_adv2d.setLayoutParams(lp);
		// Capping before the list is built keeps the grid at eight cells at most.
		if (mMaxCount > 8) {
			mMaxCount = 8;
		}
		// Example: maxCount 12 and size 15 give a cap of 8, so cells 0-6 copy entries 0-6 and cell
		// 7 is "more". The display flags are copied along with the title and colors.
		if (size> mMaxCount) {
			for (int i = 0; i < size; i++) {
				if (i == mMaxCount -1) {
					BaseHomeBean bean = new BaseHomeBean();
					bean.title = getString(R.string.more);
					bean.fontcolor = modelBiz.version.more.fontcolor;
					bean.bgcolor = modelBiz.version.more.bgcolor;
					bean.micondisplay = modelBiz.version.more.micondisplay;
					bean.fontdisplay = modelBiz.version.more.fontdisplay;
					list.add(bean);
					break;
				}
				
				BaseHomeBean bean = new BaseHomeBean();
				bean.title = homepage.get(i).title;
				bean.fontcolor = homepage.get(i).fontcolor;
				bean.bgcolor = homepage.get(i).bgcolor;
				bean.micondisplay = homepage.get(i).micondisplay;
				bean.fontdisplay = homepage.get(i).fontdisplay;
				list.add(bean);
				
			}
		} else  {
			// Every entry fits, so no "more" cell is added.
			for (int i = 0; i < size; i++) {
				BaseHomeBean bean = new BaseHomeBean();
				bean.title = homepage.get(i).title;
				bean.fontcolor = homepage.get(i).fontcolor;
				bean.bgcolor = homepage.get(i).bgcolor;
				bean.micondisplay = homepage.get(i).micondisplay;
				bean.fontdisplay = homepage.get(i).fontdisplay;
				list.add(bean);
			}
		}
		
		home_14_gv = (CustomGridView) findViewById(R.id.home_14_gv);
		home_14_gv.setAdapter(new MyAdapter(list, this));
		home_14_gv.setOnItemClickListener(onItemClickListener);

		// 底部按钮
		findViewById(R.id.main_tel).setOnClickListener(this);
		findViewById(R.id.main_call).setOnClickListener(this);
		findViewById(R.id.main_sms).setOnClickListener(this);
		findViewById(R.id.home_14_btnGo).setOnClickListener(this);
	}
	
	/**
	 * 开始申请数据
	 */
	final void request(){
		String url=host+getString(R.string.api_car_home_page_list);
		finalHttp.post(url, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				// A null parse result leaves the banner untouched.
				CarHomePageResult result=GsonUtils.getBean(t.toString(), CarHomePageResult.class);
				if(null!=result){
					setData(result);
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				setNoData();
			}
		});
	}

	/**
	 * 底部按钮监听事件
	 */
	@Override
	public void onClick(View v) {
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
		setContentView(R.layout.homeactivity_14);
		// Both values must be set before initView, which uses them to build the grid.
		mMaxCount = modelBiz.version.homePage.maxCount;
		size=homepage.size();
		mList = new ArrayList<String>();
		list = new ArrayList<BaseHomeBean>();
		initView();
		request();
	}
	
	/**处理首页 图片*/
	protected void setData(CarHomePageResult result){
			carHomePages = result.homePages;
			// The URLs are appended in server order, so banner position n matches carHomePages
			// entry n.
			for (int i = 0; i < carHomePages.size(); i++) {
				mList.add(carHomePages.get(i).url);
			}
			if (mList != null) {
				home_14_adv2d.setImageUrls(mList);
				home_14_adv2d.setDotBg(0);
				home_14_adv2d.setDotId(R.drawable.ad_selected,R.drawable.ad_unselected);
				home_14_adv2d.setDotLocation(2);
				home_14_adv2d.startScroll();
				home_14_adv2d.setFocusable(true);
				home_14_adv2d.setFocusableInTouchMode(true);
				home_14_adv2d.requestFocus();
				
				// The listener is set again on every successful reply.
				home_14_adv2d.setImageListener(new ImageListener() {
					// 轮播图片的点击事件
					@Override
					public void onItemClick(final int position) {
						// 跳转
						String url = carHomePages.get(position).linkurl;
						if (null != url && !"".equals(url)) {
							Intent i = new Intent(HomeActivity_14.this,
									ViewWebActivity.class);
							i.putExtra(ViewWebActivity.FILL_URL, url);
							i.putExtra(ViewWebActivity.FILL_TITLE,
									carHomePages.get(position).title);
							HomeActivity_14.this.startActivity(i);
						}
					}
				});
			}
	}

	/**
	 * Gives the banner a single URL entry and a tap listener that returns while carHomePages is
	 * still null.
	 */
	protected void setNoData() {
		List<String> list = new ArrayList<String>();
		list.add("http://www.hsuafihdsafk.com");
		home_14_adv2d.setImageUrls(list);
		home_14_adv2d.startScroll();
		home_14_adv2d.setImageListener(new ImageListener() {
			@Override
			public void onItemClick(final int position) {
				if (carHomePages == null) {
					return;
				}
				String url = carHomePages.get(position).linkurl;
				if (null != url && !"".equals(url)) {
					Intent i = new Intent(HomeActivity_14.this,ViewWebActivity.class);
					i.putExtra(ViewWebActivity.FILL_URL, url);
					i.putExtra(ViewWebActivity.FILL_TITLE, carHomePages.get(position).title);
					HomeActivity_14.this.startActivity(i);
				}
			}
		});
	}

	
}

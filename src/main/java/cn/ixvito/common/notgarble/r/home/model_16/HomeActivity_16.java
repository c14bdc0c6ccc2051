/*
 * Builds a home screen with an auto-scrolling image carousel above six fixed tiles. Five tiles
 * show homepage entries 0 to 4, and the sixth shows the more title with the version's more
 * styling. onCreate creates mList, wires every view in initView, then posts a request. The
 * response either fills the carousel with image URLs through setData or gives it a one-entry list
 * through setNoData. Every tile and frame click goes to onClick, which passes tiles to satrtAct
 * and frames to the base activity's actions.
 */
package cn.ixvito.common.notgarble.r.home.model_16;

import cn.ixvito.common.notgarble.r.R;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHomeActivity;
import cn.ixvito.common.notgarble.r.base.Call;
import cn.ixvito.common.notgarble.r.base.ResultCallback;
import cn.ixvito.common.notgarble.r.widget.CircleImageView;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D.OnItemClickListener;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;
import cn.ixvito.common.notgarble.unr.bean.CarHomePageResult;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity_16 extends BaseHomeActivity implements View.OnClickListener {

	private AdvertisingView2D home_16_adv2d;

	// 焦点图片的集合
	private List<String> mList;
	// 服务器返回图片的地址
	List<CarHomePage> carHomePages;

	private void initView() {
		initTitle();
		// 广告
		home_16_adv2d = (AdvertisingView2D) findViewById(R.id.home_16_adv2d);
		// The carousel is three quarters of the screen width tall. Multiplying before dividing
		// keeps integer loss small: a width of 1080 gives 810.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				ServiceApplication.getInstance().width * 3 / 4);
		home_16_adv2d.setLayoutParams(params);

		// 资料照片
		RelativeLayout ll_home_16_item = (RelativeLayout) findViewById(R.id.ll_home_16_item);
		// Each tile block repeats the same steps: find its views, send clicks to onClick, color
		// its rounded background, set the container and icon drawables, then copy the title and
		// text color from its homepage entry. homepage needs at least five entries, and each color
		// must be in a format Color.parseColor accepts, or the call throws.
		CircleImageView ll_home_16_item_container = (CircleImageView) findViewById(R.id.ll_home_16_item_container);
		ImageView iv_model_16_icon = (ImageView) findViewById(R.id.iv_model_16_icon);
		TextView home_16_resume_content = (TextView) findViewById(R.id.home_16_resume_content);
		ll_home_16_item.setOnClickListener(this);
		GradientDrawable drawable1 = (GradientDrawable) ll_home_16_item.getBackground();
		drawable1.setColor(Color.parseColor(homepage.get(0).bgcolor));
		ll_home_16_item_container.setImageResource(R.drawable.container1);
		iv_model_16_icon.setBackgroundResource(R.drawable.resume_visible);
		home_16_resume_content.setText(homepage.get(0).title);
		home_16_resume_content.setTextColor(Color.parseColor(homepage.get(0).fontcolor));

		// 产品目录
		RelativeLayout ll_home_16_item_2 = (RelativeLayout) findViewById(R.id.ll_home_16_item_2);
		ImageView iv_model_16_icon_2 = (ImageView) findViewById(R.id.iv_model_16_icon_2);
		TextView home_16_catalogue_content = (TextView) findViewById(R.id.home_16_catalogue_content);
		CircleImageView ll_home_16_item_container_2 = (CircleImageView) findViewById(R.id.ll_home_16_item_container_2);
		ll_home_16_item_2.setOnClickListener(this);
		GradientDrawable drawable2 = (GradientDrawable) ll_home_16_item_2.getBackground();
		drawable2.setColor(Color.parseColor(homepage.get(1).bgcolor));
		ll_home_16_item_container_2.setImageResource(R.drawable.container2);
		iv_model_16_icon_2.setBackgroundResource(R.drawable.product_catalogue_visible);
		home_16_catalogue_content.setText(homepage.get(1).title);
		home_16_catalogue_content.setTextColor(Color.parseColor(homepage.get(1).fontcolor));

		// 近期动态
		RelativeLayout ll_home_16_item_3 = (RelativeLayout) findViewById(R.id.ll_home_16_item_3);
		ImageView iv_model_16_icon_3 = (ImageView) findViewById(R.id.iv_model_16_icon_3);
		TextView home_16_action_content = (TextView) findViewById(R.id.home_16_action_content);
		CircleImageView ll_home_16_item_container_3 = (CircleImageView) findViewById(R.id.ll_home_16_item_container_3);
		ll_home_16_item_3.setOnClickListener(this);
		GradientDrawable drawable3 = (GradientDrawable) ll_home_16_item_3.getBackground();
		drawable3.setColor(Color.parseColor(homepage.get(2).bgcolor));
		ll_home_16_item_container_3.setImageResource(R.drawable.container3);
		iv_model_16_icon_3.setBackgroundResource(R.drawable.newest_action_visible);
		home_16_action_content.setText(homepage.get(2).title);
		home_16_action_content.setTextColor(Color.parseColor(homepage.get(2).fontcolor));

		// 经营理念
		RelativeLayout ll_home_16_item_4 = (RelativeLayout) findViewById(R.id.ll_home_16_item_4);
		ImageView iv_model_16_icon_4 = (ImageView) findViewById(R.id.iv_model_16_icon_4);
		TextView home_16_operating_content = (TextView) findViewById(R.id.home_16_operating_content);
		CircleImageView ll_home_16_item_container_4 = (CircleImageView) findViewById(R.id.ll_home_16_item_container_4);
		ll_home_16_item_4.setOnClickListener(this);
		GradientDrawable drawable4 = (GradientDrawable) ll_home_16_item_4.getBackground();
		drawable4.setColor(Color.parseColor(homepage.get(3).bgcolor));
		ll_home_16_item_container_4.setImageResource(R.drawable.container4);
		iv_model_16_icon_4.setBackgroundResource(R.drawable.operation_philosophy_visible);
		home_16_operating_content.setText(homepage.get(3).title);
		home_16_operating_content.setTextColor(Color.parseColor(homepage.get(3).fontcolor));

		// 招聘信息
		RelativeLayout ll_home_16_item_5 = (RelativeLayout) findViewById(R.id.ll_home_16_item_5);
		ImageView iv_model_16_icon_5 = (ImageView) findViewById(R.id.iv_model_16_icon_5);
		TextView home_16_recruitment_content = (TextView) findViewById(R.id.home_16_recruitment_content);
		CircleImageView ll_home_16_item_container_5 = (CircleImageView) findViewById(R.id.ll_home_16_item_container_5);
		ll_home_16_item_5.setOnClickListener(this);
		GradientDrawable drawable5 = (GradientDrawable) ll_home_16_item_5.getBackground();
		drawable5.setColor(Color.parseColor(homepage.get(4).bgcolor));
		ll_home_16_item_container_5.setImageResource(R.drawable.container5);
		iv_model_16_icon_5.setBackgroundResource(R.drawable.recruitment_info_visible);
		home_16_recruitment_content.setText(homepage.get(4).title);
		home_16_recruitment_content.setTextColor(Color.parseColor(homepage.get(4).fontcolor));

		// 更多的主界面显示
		RelativeLayout ll_home_16_item_6 = (RelativeLayout) findViewById(R.id.ll_home_16_item_6);
		ImageView iv_model_16_icon_6 = (ImageView) findViewById(R.id.iv_model_16_icon_6);
		TextView home_16_more_content = (TextView) findViewById(R.id.home_16_more_content);
		CircleImageView ll_home_16_item_container_6 = (CircleImageView) findViewById(R.id.ll_home_16_item_container_6);
		ll_home_16_item_6.setOnClickListener(this);
		// The sixth tile uses no homepage entry. Its label is the more title string, and its
		// colors and display flags come from modelBiz.version.more.
		ll_home_16_item_container_6.setImageResource(R.drawable.container6);
		iv_model_16_icon_6.setBackgroundResource(R.drawable.more_visible);
		home_16_more_content.setText(getString(R.string.more_title));
		home_16_more_content.setTextColor(Color.parseColor(modelBiz.version.more.fontcolor));
		GradientDrawable drawable6 = (GradientDrawable) ll_home_16_item_6.getBackground();
		drawable6.setColor(Color.parseColor(modelBiz.version.more.bgcolor));

		// Views start visible from the layout, so only the value hide needs handling; any other
		// value, including null, leaves them shown.
		if ("hide".equals(homepage.get(0).micondisplay)) {// 判断主界面的图标是否显示
			iv_model_16_icon.setVisibility(View.GONE);
		}
		if ("hide".equals(homepage.get(1).micondisplay)) {
			iv_model_16_icon_2.setVisibility(View.GONE);
		}
		if ("hide".equals(homepage.get(2).micondisplay)) {
			iv_model_16_icon_3.setVisibility(View.GONE);
		}
		if ("hide".equals(homepage.get(3).micondisplay)) {
			iv_model_16_icon_4.setVisibility(View.GONE);
		}
		if ("hide".equals(homepage.get(4).micondisplay)) {
			iv_model_16_icon_5.setVisibility(View.GONE);
		}
		if ("hide".equals(modelBiz.version.more.micondisplay)) {
			iv_model_16_icon_6.setVisibility(View.GONE);
		}
		if ("hide".equals(homepage.get(0).fontdisplay)) {
			home_16_resume_content.setVisibility(View.GONE);
		}
		if ("hide".equals(homepage.get(1).fontdisplay)) {
			home_16_catalogue_content.setVisibility(View.GONE);
		}
		if ("hide".equals(homepage.get(2).fontdisplay)) {
			home_16_action_content.setVisibility(View.GONE);
		}
		if ("hide".equals(homepage.get(3).fontdisplay)) {
			home_16_operating_content.setVisibility(View.GONE);
		}
		if ("hide".equals(homepage.get(4).fontdisplay)) {
			home_16_recruitment_content.setVisibility(View.GONE);
		}
		if ("hide".equals(modelBiz.version.more.fontdisplay)) {
			home_16_more_content.setVisibility(View.GONE);
		}
		// These three frames go to the base activity's call, map and message actions rather than
		// to satrtAct.
		findViewById(R.id.callFrame).setOnClickListener(this);// 呼叫
		findViewById(R.id.mapFrame).setOnClickListener(this);// 地图
		findViewById(R.id.messageFrame).setOnClickListener(this);// 留言
	}

	final void request() {
		String url = host + getString(R.string.interface_getVerticalViewImageUrl);
		finalHttp.post(url, new ResultCallback<CarHomePageResult>(CarHomePageResult.class) {
			@Override
			public void onResponse(CarHomePageResult result) {
				if (result != null) {
					// State 0 with a non-empty page list fills the carousel; a null result,
					// another state or an empty list falls back to setNoData.
					if (result.state == 0 && result.homePages.size() > 0) {
						setData(result);

					} else {
						setNoData();
					}
				} else {
					setNoData();
				}

			}

			@Override
			public void onError(Call call, Exception e) {
				// After the base callback handles the error, the carousel still gets the fallback
				// list, so it is not left empty.
				super.onError(call, e);
				setNoData();
			}
		});
	}

	protected void setData(CarHomePageResult result) {
		carHomePages = result.homePages;
		// Each page's url is appended. mList is created once in onCreate and not cleared here, so
		// a second response would add to the entries from the first.
		for (int i = 0; i < carHomePages.size(); i++) {
			mList.add(carHomePages.get(i).url);
		}

		if (mList != null) {
			// The two dot drawables mark the current image and the others. startScroll starts the
			// automatic rotation once URLs and dots are set, and clicking an image only logs its
			// position.
			home_16_adv2d.setImageUrls(mList);
			home_16_adv2d.setDotBg(0);
			home_16_adv2d.setDotId(R.drawable.dot_focus, R.drawable.dot_blur);
			home_16_adv2d.setDotLocation(2);
			home_16_adv2d.startScroll();
			home_16_adv2d.setImageListener(new OnItemClickListener() {

				@Override
				public void onItemClick(int pos) {
					Log.v(HomeActivity_16.class.getSimpleName(), "点击了广告:" + pos);
				}
			});
		}
	}

	protected void setNoData() {
		// Gives the carousel a single entry and starts it, with a click listener that does
		// nothing, so the view still runs when the server returns no images.
		List<String> urls = new ArrayList<String>();
		urls.add("http://www.hsuafihdsafk.com");
		home_16_adv2d.setImageUrls(urls);
		home_16_adv2d.startScroll();
		home_16_adv2d.setImageListener(new OnItemClickListener() {
			@Override
			public void onItemClick(int pos) {
				// 点击事件
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Tile ids map to satrtAct indices and the frames to the shared base actions; any other id
		// is ignored.
		switch (v.getId()) {
		case R.id.callFrame:
			// 呼叫电话
			callTelPhone();
			break;
		case R.id.mapFrame:
			// 百度地图
			startBaiduMapActivity();
			break;
		case R.id.messageFrame:
			// 留言
			startMessageActvity();
			break;
		case R.id.ll_home_16_item:
			// 资料展示
			satrtAct(0);
			break;
		case R.id.ll_home_16_item_2:
			// 产品目录
			satrtAct(1);
			break;
		case R.id.ll_home_16_item_3:
			// 最新动态
			satrtAct(2);
			break;
		case R.id.ll_home_16_item_4:
			// 经营理念
			satrtAct(3);
			break;
		case R.id.ll_home_16_item_5:
			// 招聘信息
			satrtAct(44);
			break;
		case R.id.ll_home_16_item_6:
			// 更多
			satrtAct(4);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_16);
		// mList has to exist before request runs, because setData appends to it without creating
		// it.
		mList = new ArrayList<String>();

		// 载入控件
		initView();

		// 发送请求获取车型图片
		request();
	}
}

/*
 * Builds a home screen with a picture banner, three shortcut image buttons, four colored tiles and
 * a "more" tile, each styled from the inherited homepage list and modelBiz.version.more. onCreate
 * runs initView, then posts the page request, and a successful response fills the banner through
 * setDada. Tile titles of six characters or more are wrapped onto a second line. setNoData
 * switches the banner to a single page that shows a local image from modelBiz instead of
 * downloaded ones.
 */
package cn.ixvito.common.notgarble.r.home.model_05;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.base.BaseHomeActivity;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D.ImageListener;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;
import cn.ixvito.common.notgarble.unr.bean.CarHomePageResult;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HomeActivity_5 extends BaseHomeActivity implements
		OnClickListener {
	/**
	 * Log tag; request logs the full request URL under it.
	 */
	static final String TAG = HomeActivity_5.class.getSimpleName();
	private RelativeLayout home_5_view_1, home_5_view_2, home_5_view_3,
			home_5_view_4;
	private FinalHttp finalHttp;
	/**
	 * Banner URLs in response order, read by position in the ImageListener, and null until setDada
	 * runs.
	 */
	private ArrayList<String> list;
	List<CarHomePage> carHomePages;
	private AdvertisingView2D carHomePicture;
	private ImageButton home_location;
	private ImageButton home_tel;
	private ImageButton home_message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_5);

		initView();
		finalHttp = new FinalHttp();
		request();

	}

	/**
	 * Posts to host plus ut_carshomes, casts the body to String, and parses it with fastjson.
	 * setDada is called only when mesType equals REQUEST_SUCCESS.
	 */
	final void request() {
		String url = host + getResources().getString(R.string.ut_carshomes);
		Log.i(TAG, url);
		finalHttp.post(url, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				CarHomePageResult carHomePageResult = JSON.parseObject(
						(String) t, CarHomePageResult.class);
				if (REQUEST_SUCCESS.equals(carHomePageResult.mesType)) {
					setDada(carHomePageResult);
				}
			}
		});

	}

	/**
	 * Builds list from each page's url in order, hands it to the banner and starts auto-scrolling.
	 * A null homePages changes nothing.
	 */
	final void setDada(CarHomePageResult carHomePageResult) {
		if (carHomePageResult.homePages != null) {
			carHomePages = carHomePageResult.homePages;
			list = new ArrayList<String>();
			for (CarHomePage cc : carHomePageResult.homePages) {
				list.add(cc.url);
			}
			carHomePicture.setImageUrls(list);
			carHomePicture.setDotLocation(2);
			carHomePicture.startScroll(); // 开启Viewpager自动轮播
		}

	}

	protected void initView() {
		initTitle();
		carHomePicture = (AdvertisingView2D) this
				.findViewById(R.id.car_homes_picture);
		carHomePicture.setDotId(R.drawable.home_bottom_wave_on,
				R.drawable.home_bottom_wave);
		// The banner and the app_contnet view both take modelBiz.getAppBg() as their background,
		// so the area behind banner pages matches the screen.
		carHomePicture.setBackgroundResource(modelBiz.getAppBg());
		carHomePicture.setDotLocation(2);
		carHomePicture.setDotBg(0);
		carHomePicture.setImageListener(new ImageListener() {

			@Override
			public void setImageForPosition(int position, View imageView) {
				ImageView imgView = (ImageView) imageView
						.findViewById(R.id.img_view);
				// list must have been filled by setDada, or this listener replaced as setNoData
				// does, before the banner asks for a page.
				String url = list.get(position);
				ImageOptions o = new ImageOptions.Builder()
				.setLoadingDrawableId(R.drawable.loading_pic)
				.setUseMemCache(true).setFailureDrawableId(R.drawable.loading_pic)
				.setCircular(false).setIgnoreGif(false).build();
				x.image().bind(imgView, url, o);
			}
		});

		findViewById(R.id.app_contnet).setBackgroundResource(modelBiz.getAppBg());

		home_location = (ImageButton) findViewById(R.id.home_location);
		home_tel = (ImageButton) findViewById(R.id.home_tel);
		home_message = (ImageButton) findViewById(R.id.home_message);
		home_location.setOnClickListener(this);
		home_tel.setOnClickListener(this);
		home_message.setOnClickListener(this);
		View home_view_more = findViewById(R.id.home_5_view_more);
		home_view_more.setOnClickListener(this);
		home_5_view_1 = (RelativeLayout) findViewById(R.id.home_5_view_1);
		home_5_view_2 = (RelativeLayout) findViewById(R.id.home_5_view_2);
		home_5_view_3 = (RelativeLayout) findViewById(R.id.home_5_view_3);
		home_5_view_4 = (RelativeLayout) findViewById(R.id.home_5_view_4);
		home_5_view_1.setOnClickListener(this);
		home_5_view_2.setOnClickListener(this);
		home_5_view_3.setOnClickListener(this);
		home_5_view_4.setOnClickListener(this);
		TextView txt1 = (TextView) findViewById(R.id.home_5_txt1);

		TextView txt2 = (TextView) findViewById(R.id.home_5_txt2);
		TextView txt3 = (TextView) findViewById(R.id.home_5_txt3);
		TextView txt4 = (TextView) findViewById(R.id.home_5_txt4);
		TextView more = (TextView) findViewById(R.id.home_5_txt_more);
		more.setText(R.string.more);
		ImageView im1 = (ImageView) findViewById(R.id.home_5_im1);

		ImageView im2 = (ImageView) findViewById(R.id.home_5_im2);
		ImageView im3 = (ImageView) findViewById(R.id.home_5_im3);
		ImageView im4 = (ImageView) findViewById(R.id.home_5_im4);
		ImageView im5 = (ImageView) findViewById(R.id.home_5_im);

		if (homepage != null) {
			// Titles of six or more characters get a line break after the sixth character, and
			// anything past the twelfth is dropped. A 14-character ABCDEFGHIJKLMN becomes ABCDEF,
			// a break, then GHIJKL. An 8-character ABCDEFGH becomes ABCDEF, a break, then GH.
			// Exactly six characters gives ABCDEF followed by an empty second line.
			if (homepage.get(0).title.length() >= 6) {
				if (homepage.get(0).title.length() > 12) {
					String substring = homepage.get(0).title.substring(0, 6);
					String substring2 = homepage.get(0).title.substring(6, 12);
					txt1.setText(substring + "\n" + substring2);

				} else {
					String substring = homepage.get(0).title.substring(0, 6);
					String substring2 = homepage.get(0).title.substring(6);
					txt1.setText(substring + "\n" + substring2);
				}

			} else
				txt1.setText(homepage.get(0).title);

			if (homepage.get(1).title.length() >= 6) {
				if (homepage.get(1).title.length() > 12) {
					String substring = homepage.get(1).title.substring(0, 6);
					String substring2 = homepage.get(1).title.substring(6, 12);
					txt2.setText(substring + "\n" + substring2);
				} else {
					String substring = homepage.get(1).title.substring(0, 6);
					String substring2 = homepage.get(1).title.substring(6);
					txt2.setText(substring + "\n" + substring2);
				}
			} else
				txt2.setText(homepage.get(1).title);

			if (homepage.get(2).title.length() >= 6) {
				if (homepage.get(2).title.length() > 12) {
					String substring = homepage.get(2).title.substring(0, 6);
					String substring2 = homepage.get(2).title.substring(6, 12);
					txt3.setText(substring + "\n" + substring2);

				} else {
					String substring = homepage.get(2).title.substring(0, 6);
					String substring2 = homepage.get(2).title.substring(6);
					txt3.setText(substring + "\n" + substring2);
				}
			} else
				txt3.setText(homepage.get(2).title);

			if (homepage.get(3).title.length() >= 6) {
				if (homepage.get(3).title.length() > 12) {
					String substring = homepage.get(3).title.substring(0, 6);
					String substring2 = homepage.get(3).title.substring(6, 12);
					txt4.setText(substring + "\n" + substring2);

				} else {
					String substring = homepage.get(3).title.substring(0, 6);
					String substring2 = homepage.get(3).title.substring(6);
					txt4.setText(substring + "\n" + substring2);
				}
			} else
				txt4.setText(homepage.get(3).title);
			// Only the exact string "hide" hides a text or icon, and null shows it. The more
			// tile's text and icon follow modelBiz.version.more instead of a homepage entry.
			if ("hide".equals(homepage.get(0).fontdisplay)) {
				txt1.setVisibility(View.GONE);
			} else {
				txt1.setVisibility(View.VISIBLE);
			}
			if ("hide".equals(homepage.get(0).micondisplay)) {
				im1.setVisibility(View.GONE);
			} else {
				im1.setVisibility(View.VISIBLE);
			}
			if ("hide".equals(homepage.get(1).fontdisplay)) {
				txt2.setVisibility(View.GONE);
			} else {
				txt2.setVisibility(View.VISIBLE);
			}
			if ("hide".equals(homepage.get(1).micondisplay)) {
				im2.setVisibility(View.GONE);
			} else {
				im2.setVisibility(View.VISIBLE);
			}
			if ("hide".equals(homepage.get(2).fontdisplay)) {
				txt3.setVisibility(View.GONE);
			} else {
				txt3.setVisibility(View.VISIBLE);
			}
			if ("hide".equals(homepage.get(2).micondisplay)) {
				im3.setVisibility(View.GONE);
			} else {
				im3.setVisibility(View.VISIBLE);
			}
			if ("hide".equals(homepage.get(3).fontdisplay)) {
				txt4.setVisibility(View.GONE);
			} else {
				txt4.setVisibility(View.VISIBLE);
			}
			if ("hide".equals(homepage.get(3).micondisplay)) {
				im4.setVisibility(View.GONE);
			} else {
				im4.setVisibility(View.VISIBLE);
			}
			if ("hide".equals(modelBiz.version.more.fontdisplay)) {
				more.setVisibility(View.GONE);
			} else {
				more.setVisibility(View.VISIBLE);
			}
			if ("hide".equals(modelBiz.version.more.micondisplay)) {
				im5.setVisibility(View.GONE);
			} else {
				im5.setVisibility(View.VISIBLE);
			}
			// Tile backgrounds and text colors map homepage entries 0 to 3 to tiles one to four,
			// and modelBiz.version.more to the more tile. Each string must be one that
			// Color.parseColor accepts, or it throws IllegalArgumentException.
			home_5_view_1.setBackgroundColor(Color
					.parseColor(homepage.get(0).bgcolor));
			home_5_view_2.setBackgroundColor(Color
					.parseColor(homepage.get(1).bgcolor));
			home_5_view_3.setBackgroundColor(Color
					.parseColor(homepage.get(2).bgcolor));
			home_5_view_4.setBackgroundColor(Color
					.parseColor(homepage.get(3).bgcolor));
			home_view_more.setBackgroundColor(Color
					.parseColor(modelBiz.version.more.bgcolor));
			txt1.setTextColor(Color.parseColor(homepage.get(0).fontcolor));
			txt2.setTextColor(Color.parseColor(homepage.get(1).fontcolor));
			txt3.setTextColor(Color.parseColor(homepage.get(2).fontcolor));
			txt4.setTextColor(Color.parseColor(homepage.get(3).fontcolor));
			more.setTextColor(Color.parseColor(modelBiz.version.more.fontcolor));
		}

	}

	

	@Override
	public void onClick(View v) {
		// Tiles one to four call satrtAct with 0 to 3, and the more tile calls it with 4, in the
		// same order used for the homepage entries.
		switch (v.getId()) {
		case R.id.home_location:// 门店查询
            startBaiduMapActivity();
			break;
		case R.id.home_tel:// 呼叫门店
            callTelPhone();
			break;
		case R.id.home_message:// 消息
            startMessageActvity();
			break;
		case R.id.home_5_view_1:
			satrtAct(0);
			break;
		case R.id.home_5_view_2:
			satrtAct(1);
			break;
		case R.id.home_5_view_3:
			satrtAct(2);
			break;
		case R.id.home_5_view_4:
			satrtAct(3);
			break;
		case R.id.home_5_view_more:
			satrtAct(4);
			break;
		default:
			break;
		}
	}

	
	@Override
	protected void setNoData() {
		// Gives the banner a one-entry list so it has a single page. This code only relies on the
		// list's size, since the listener set below never reads it.
		List<String> mImgs=new ArrayList<String>();
		mImgs.add("http://www.hsuafihdsafk.com");
		carHomePicture.setImageUrls(mImgs);
		carHomePicture.startScroll();
		// Replaces the URL-loading listener from initView, so each page now shows the local
		// modelBiz.getCarHomePic() drawable instead of loading list entries.
		carHomePicture.setImageListener(new ImageListener() {

			@Override
			public void setImageForPosition(int position, View imageView) {
				ImageView imgView = (ImageView) imageView
						.findViewById(R.id.img_view);
				imgView.setImageResource(modelBiz.getCarHomePic());  // 設置圖片

			}
		});
	}

}

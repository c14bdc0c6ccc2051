/*
 * Builds a home screen with a rolling banner at the top, six hexagon tiles in the middle and three
 * buttons at the bottom. The overridden initView looks up the views and fills the tiles from
 * homepage and modelBiz.version.more, while request posts to the server, parses the JSON reply
 * with Gson and feeds the banner through setData, or through setNoData on failure. setListener
 * dereferences the tile fields that initView assigns, so it relies on initView having run first.
 * Clicks on the tiles reach onClick, which maps each tile to a satrtAct index, and the bottom
 * buttons reach onMyClick.
 */
package cn.ixvito.common.notgarble.r.home.model_34;

import cn.ixvito.common.notgarble.r.R;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.BaseDecorateHomeActivity;
import cn.ixvito.common.notgarble.r.widget.homelayout.HomeBottomLayout;
import cn.ixvito.common.notgarble.r.widget.homelayout.HomeBottomLayout.OnMyClickListener;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D.ImageListener;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;
import cn.ixvito.common.notgarble.unr.bean.CarHomePageResult;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.ModelMore;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.log.Logger;

public class HomeActivity_34 extends BaseDecorateHomeActivity implements View.OnClickListener, OnMyClickListener {
	static final String TAG = HomeActivity_34.class.getSimpleName();

	/**
	 * mMaxLength is where a long title is split and mMaxCount is both the length that triggers
	 * splitting and the cut-off; for example "ABCDEFGH" (8 chars) becomes "ABCD\nEF", dropping
	 * everything after the sixth character.
	 */
	private int mMaxLength = 4;
	private int mMaxCount = 6;

	private HexagonView2 mHexagonView_1;
	private HexagonView2 mHexagonView_2;
	private HexagonView2 mHexagonView_3;
	private HexagonView2 mHexagonView_4;
	private HexagonView2 mHexagonView_5;
	private HexagonView2 mHexagonView_6;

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
	 * Banner image URLs, rebuilt from scratch on each setData call.
	 */
	private ArrayList<String> list;
	/**
	 * Kept so the banner click listener can turn a position into a page; it stays null until
	 * setData receives a non-null homePages list.
	 */
	List<CarHomePage> carHomePages;
	private AdvertisingView2D carHomePicture;//自定义的首页轮播图

	/**
	 * Configures the banner's dots and background; images arrive later, through setData or
	 * setNoData.
	 */
	private void initAdvertisingView2D() {
		carHomePicture = (AdvertisingView2D) findViewById(R.id.header);
		carHomePicture.setDotId(R.drawable.zk_dot_n, R.drawable.zk_dot_focus);//设置dot的背景
		carHomePicture.setBackgroundResource(modelBiz.getAppBg());
		carHomePicture.setDotLocation(2);
		carHomePicture.setDotBg(0);
		carHomePicture.setDotLayoutParams(AdvertisingView2D.DotLocation.TOP);//设置dot的位置

		carHomePicture.setImageListener(new ImageListener() {
			@Override
			public void onItemClick(int position) {
				// The position indexes carHomePages, so it assumes the banner shows exactly the
				// pages that setData stored.
				String carHomePageId = carHomePages.get(position).carHomePageId;
			}
		});
	}

	/**
	 * Registers this activity as the OnMyClickListener for all three bottom buttons, so their
	 * clicks are routed to onMyClick.
	 */
	private void initBottom() {
		HomeBottomLayout mBottomLayout = (HomeBottomLayout) findViewById(R.id.bottom_relative);
		mBottomLayout.setLineVisibility(View.VISIBLE);
		mBottomLayout.setBottomIB_1(R.drawable.fork, this);
		mBottomLayout.setBottomIB_2(R.drawable.phone, this);
		mBottomLayout.setBottomIB_3(R.drawable.email, this);
	}

	/**
	 * Replaces the banner URLs with one URL per page, in server order, and restarts scrolling; a
	 * null homePages leaves the banner and carHomePages untouched.
	 */
	final void setData(CarHomePageResult carHomePage) {
		// 首页海报
		if (carHomePage.homePages != null) {
			carHomePages = carHomePage.homePages;
			list = new ArrayList<String>();
			for (CarHomePage cPage : carHomePage.homePages) {
				list.add(cPage.url);
			}
			carHomePicture.setImageUrls(list);
			carHomePicture.startScroll();
		}

	}

	/**
	 * Fills the six tiles: tiles 1 to 5 take colors, titles and visibility from homepage entries 0
	 * to 4, and tile 6 takes them from modelBiz.version.more. The bitmaps come from fixed
	 * drawables, not from the server.
	 */
	private void setModelData() {

		int modelSize = getResources().getDimensionPixelSize(R.dimen.dp_90);
		int strokeWidth = getResources().getDimensionPixelSize(R.dimen.dp_3);
		// Needs at least five entries in homepage, otherwise get throws IndexOutOfBoundsException;
		// a null homepage leaves every tile unconfigured.
		if (homepage != null) {
			HomeIcon homeIcon_1 = homepage.get(0);
			HomeIcon homeIcon_2 = homepage.get(1);
			HomeIcon homeIcon_3 = homepage.get(2);
			HomeIcon homeIcon_4 = homepage.get(3);
			HomeIcon homeIcon_5 = homepage.get(4);

			ModelMore modelMore = modelBiz.version.more;

			//设置边框颜色
			mHexagonView_1.setHexagonColor(Color.parseColor(homeIcon_1.bgcolor));
			mHexagonView_2.setHexagonColor(Color.parseColor(homeIcon_2.bgcolor));
			mHexagonView_3.setHexagonColor(Color.parseColor(homeIcon_3.bgcolor));
			mHexagonView_4.setHexagonColor(Color.parseColor(homeIcon_4.bgcolor));
			mHexagonView_5.setHexagonColor(Color.parseColor(homeIcon_5.bgcolor));
			mHexagonView_6.setHexagonColor(Color.parseColor(modelMore.bgcolor));

			//设置边框图片
			mHexagonView_1.setHexagonBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ff), modelSize, strokeWidth);
			mHexagonView_2.setHexagonBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ffabout), modelSize, strokeWidth);
			mHexagonView_3.setHexagonBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ffjob), modelSize, strokeWidth);
			mHexagonView_4.setHexagonBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ffcategory), modelSize, strokeWidth);
			mHexagonView_5.setHexagonBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ffinfo), modelSize, strokeWidth);
			mHexagonView_6.setHexagonBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ffmore), modelSize, strokeWidth);

			//设置标题颜色
			mTitleTV_1.setTextColor(Color.parseColor(homeIcon_1.fontcolor));
			mTitleTV_2.setTextColor(Color.parseColor(homeIcon_2.fontcolor));
			mTitleTV_3.setTextColor(Color.parseColor(homeIcon_3.fontcolor));
			mTitleTV_4.setTextColor(Color.parseColor(homeIcon_4.fontcolor));
			mTitleTV_5.setTextColor(Color.parseColor(homeIcon_5.fontcolor));
			mTitleTV_6.setTextColor(Color.parseColor(modelMore.fontcolor));

			String title_1 = homeIcon_1.title;
			String title_2 = homeIcon_2.title;
			String title_3 = homeIcon_3.title;
			String title_4 = homeIcon_4.title;
			String title_5 = homeIcon_5.title;
			LinearLayout.LayoutParams params = null;
			int ivImageSize = getResources().getDimensionPixelSize(R.dimen.dp_70);
			int paramTopMargin = getResources().getDimensionPixelSize(R.dimen.dp_15);
			// A single params object, 70dp square with a 15dp top margin, is shared by every icon
			// pushed down below.
			params = new LinearLayout.LayoutParams(ivImageSize, ivImageSize);
			params.topMargin = paramTopMargin;
			//主要用于在首页换行,如果title长度达到6 则换2行，而且图标还要向下移动
			if (title_1.length() >= mMaxCount || title_2.length() >= mMaxCount || title_3.length() >= mMaxCount) {

				if (title_1.length() < mMaxCount) {
					if ("show".equals(homeIcon_1.micondisplay)) {
						title_1 += "\n";
					}
				} else {
					title_1 = title_1.substring(0, mMaxLength) + "\n" + title_1.substring(mMaxLength, mMaxCount);
				}
				if (title_2.length() < mMaxCount) {
					if ("show".equals(homeIcon_2.micondisplay)) {
						title_2 += "\n";
					}
				} else {
					title_2 = title_2.substring(0, mMaxLength) + "\n" + title_2.substring(mMaxLength, mMaxCount);
				}

				if (title_3.length() < mMaxCount) {
					if ("show".equals(homeIcon_3.micondisplay)) {
						title_3 += "\n";
					}
				} else {
					title_3 = title_3.substring(0, mMaxLength) + "\n" + title_3.substring(mMaxLength, mMaxCount);
				}

				// Only icons whose text is set to show are moved down, to make room for the
				// two-line titles.
				if ("show".equals(homeIcon_1.fontdisplay)) {
					mImageIcon_1.setLayoutParams(params);
				}
				if ("show".equals(homeIcon_2.fontdisplay)) {
					mImageIcon_2.setLayoutParams(params);
				}
				if ("show".equals(homeIcon_3.fontdisplay)) {
					mImageIcon_3.setLayoutParams(params);
				}

			}

			if (title_4.length() >= mMaxCount || title_5.length() >= mMaxCount) {
				if (title_4.length() < mMaxCount) {
					if ("show".equals(homeIcon_4.micondisplay)) {
						title_4 += "\n";
					}
				} else {
					title_4 = title_4.substring(0, mMaxLength) + "\n" + title_4.substring(mMaxLength, mMaxCount);
				}

				if (title_5.length() < mMaxCount) {
					if ("show".equals(homeIcon_5.micondisplay)) {
						title_5 += "\n";
					}
				} else {
					title_5 = title_5.substring(0, mMaxLength) + "\n" + title_5.substring(mMaxLength, mMaxCount);
				}

				// homepage.get(3) is the same entry as homeIcon_4.
				if ("show".equals(homepage.get(3).fontdisplay)) {
					mImageIcon_4.setLayoutParams(params);
				}
				if ("show".equals(homeIcon_5.fontdisplay)) {
					mImageIcon_5.setLayoutParams(params);
				}
			}
			mTitleTV_1.setText(title_1);
			mTitleTV_2.setText(title_2);
			mTitleTV_3.setText(title_3);
			mTitleTV_4.setText(title_4);
			mTitleTV_5.setText(title_5);

			String more = modelMore.name;
			// The sixth tile is split independently of the others, using the literals 6 and 4, and
			// it keeps the whole remainder: "ABCDEFGH" becomes "ABCD\nEFGH", not "ABCD\nEF".
			if (more.length() >= 6) {
				String more_1 = more.substring(0, 4) + "\n";
				String more_2 = more.substring(4);
				mTitleTV_6.setText(more_1 + more_2);
			} else {
				mTitleTV_6.setText(more);
			}

			//如果后台配置为隐藏文字,则隐藏文字
			if ("hide".equals(homeIcon_1.fontdisplay)) {
				mTitleTV_1.setVisibility(View.GONE);
			}
			if ("hide".equals(homeIcon_2.fontdisplay)) {
				mTitleTV_2.setVisibility(View.GONE);
			}

			if ("hide".equals(homeIcon_3.fontdisplay)) {
				mTitleTV_3.setVisibility(View.GONE);
			}

			if ("hide".equals(homepage.get(3).fontdisplay)) {
				mTitleTV_4.setVisibility(View.GONE);
			}
			if ("hide".equals(homeIcon_5.fontdisplay)) {
				mTitleTV_5.setVisibility(View.GONE);
			}
			if ("hide".equals(modelMore.fontdisplay)) {
				mTitleTV_6.setVisibility(View.GONE);
			}

			//如果后台配置为隐藏图标,则隐藏图标
			if ("hide".equals(homeIcon_1.micondisplay)) {
				mImageIcon_1.setVisibility(View.GONE);
			}
			if ("hide".equals(homeIcon_2.micondisplay)) {
				mImageIcon_2.setVisibility(View.GONE);
			}
			if ("hide".equals(homeIcon_3.micondisplay)) {
				mImageIcon_3.setVisibility(View.GONE);
			}
			if ("hide".equals(homepage.get(3).micondisplay)) {
				mImageIcon_4.setVisibility(View.GONE);
			}
			if ("hide".equals(homeIcon_5.micondisplay)) {
				mImageIcon_5.setVisibility(View.GONE);
			}
			if ("hide".equals(modelMore.micondisplay)) {
				mImageIcon_6.setVisibility(View.GONE);
			}

		}
	}

	@Override
	protected void initView() {
		initTitle();
		initBottom();
		initAdvertisingView2D();
		mHexagonView_1 = (HexagonView2) findViewById(R.id.ll_1);
		mHexagonView_2 = (HexagonView2) findViewById(R.id.ll_2);
		mHexagonView_3 = (HexagonView2) findViewById(R.id.ll_3);
		mHexagonView_4 = (HexagonView2) findViewById(R.id.ll_4);
		mHexagonView_5 = (HexagonView2) findViewById(R.id.ll_5);
		mHexagonView_6 = (HexagonView2) findViewById(R.id.ll_6);

		mImageIcon_1 = (ImageView) findViewById(R.id.iv_image_icon_1);
		mImageIcon_2 = (ImageView) findViewById(R.id.iv_image_icon_2);
		mImageIcon_3 = (ImageView) findViewById(R.id.iv_image_icon_3);
		mImageIcon_4 = (ImageView) findViewById(R.id.iv_image_icon_4);
		mImageIcon_5 = (ImageView) findViewById(R.id.iv_image_icon_5);
		mImageIcon_6 = (ImageView) findViewById(R.id.iv_image_icon_6);

		mTitleTV_1 = (TextView) findViewById(R.id.tv_icon_1);
		mTitleTV_2 = (TextView) findViewById(R.id.tv_icon_2);
		mTitleTV_3 = (TextView) findViewById(R.id.tv_icon_3);
		mTitleTV_4 = (TextView) findViewById(R.id.tv_icon_4);
		mTitleTV_5 = (TextView) findViewById(R.id.tv_icon_5);
		mTitleTV_6 = (TextView) findViewById(R.id.tv_icon_6);

		setModelData();
	}

	@Override
	public void onClick(View v) {
		// Tile 5 passes 44 and tile 6 passes 4; the indices reach satrtAct exactly as written.
		switch (v.getId()) {
			case R.id.ll_1:
				satrtAct(0);
				break;
			case R.id.ll_2:
				satrtAct(1);
				break;
			case R.id.ll_3:
				satrtAct(2);
				break;
			case R.id.ll_4:
				satrtAct(3);
				break;
			case R.id.ll_5:
				satrtAct(44);
				break;
			case R.id.ll_6:
				satrtAct(4);
				break;
		}
	}

	@Override
	public void onMyClick(View view) {
		// Ids other than the three bottom buttons are ignored.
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
		// The URL is the host prefix joined directly to a string resource, with no separator
		// added.
		String url = host + getString(R.string.car_url);
		Logger.d(TAG, url);
		// Posts with no parameters; the response is handled in the callbacks below.
		finalHttp.post(url, new AjaxCallBack<Object>() {
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(Object obj) {
				super.onSuccess(obj);
				Gson gson = new Gson();
				// Gson returns null for empty input, which is why the result is checked before
				// use.
				CarHomePageResult result = gson.fromJson(obj.toString(), CarHomePageResult.class);
				if (result != null) {
					// isServerCanUser is cleared for any parsed reply, whatever its code.
					isServerCanUser = false;
					// Only code "1" updates the banner; any other code leaves it as it was,
					// without calling setNoData.
					if ("1".equals(result.code)) {
						setData(result);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.e(TAG, strMsg);
				super.onFailure(t, errorNo, strMsg);
				// On failure the banner is replaced by a single-entry list.
				setNoData();

			}
		});

	}

	@Override
	protected void setContentLayout() {
		// The findViewById lookups in initView and the other init methods depend on this layout
		// being set first.
		setContentView(R.layout.activity_home);
	}

	@Override
	protected void setListener() {
		mHexagonView_1.setOnClickListener(this);
		mHexagonView_2.setOnClickListener(this);
		mHexagonView_3.setOnClickListener(this);
		mHexagonView_4.setOnClickListener(this);
		mHexagonView_5.setOnClickListener(this);
		mHexagonView_6.setOnClickListener(this);
	}

	/**
	 * Shows a one-entry banner and swaps in a listener that does nothing, so clicks no longer
	 * index carHomePages, which may still be null at this point.
	 */
	protected void setNoData() {
		List<String> listUrl = new ArrayList<String>();
		listUrl.add("http://www.hsuafihdsafk.com");
		// 轮播图
		carHomePicture.setImageUrls(listUrl);
		carHomePicture.startScroll();
		carHomePicture.setImageListener(new ImageListener() {

			@Override
			public void onItemClick(int position) {
			}
		});
	}
}

/*
 * Builds a home screen with an advertising banner above a grid of shortcut cells, then fills the
 * banner from a server call. onCreate reads the cell limit from modelBiz and the entry count from
 * the inherited homepage list; initView then copies the entries into BaseHomeBean items, possibly
 * ending with a More cell. checkTitle pads titles row by row and sets flag1 and flag2, which are
 * handed to MyAdapter, so it must run before the adapter is built. request posts to the url_home
 * endpoint and calls setData with the parsed homePages, or setNoData, which hides the banner.
 */
package cn.ixvito.common.notgarble.r.home.model_24;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import cn.ixvito.common.R;
import cn.ixvito.common.notgarble.r.base.BaseHomeActivity;
import cn.ixvito.common.notgarble.r.widget.homelayout.HomeBottomLayout;
import cn.ixvito.common.notgarble.r.widget.homelayout.HomeBottomLayout.OnMyClickListener;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D.ImageListener;
import cn.ixvito.common.notgarble.unr.bean.BaseHomeBean;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;
import cn.ixvito.common.notgarble.unr.bean.CarHomePageResult;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 */
public class HomeActivity_24 extends BaseHomeActivity implements OnClickListener, OnMyClickListener {
	/**
	 * 广告图片地址
	 */
	private List<String> mList;

	/** 广告栏 */
	private AdvertisingView2D home_layout24_adv2d;
	/** 列表信息对像 */
	List<CarHomePage> carHomePages;
	/**
	 * 九宫格数据
	 */
	private List<BaseHomeBean> list;

	private GridView home_layout24_gv;// 九宫格
	/**
	 * Set only by checkTitle and false until then: flag1 becomes true when a first-row title
	 * (cells 0 to 2) exceeds mTitleMaxLength, and flag2 does the same for the second row (cells 3
	 * to 5).
	 */
	private boolean flag1;
	private boolean flag2;
	/**
	 * 按钮个数
	 */
	int mMaxCount, size;

	/**
	 * 文字的长度
	 */
	private int mTitleMaxCount = 8;

	/**
	 * checkTitle compares each processed title against this limit, and mTitleMaxCount is passed
	 * alongside it to getProcessTitleText.
	 */
	public int mTitleMaxLength = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_layout24);
		// mMaxCount and size must be set before initView, which uses them to decide whether a More
		// cell replaces the tail of the grid.
		mMaxCount = modelBiz.version.homePage.maxCount;// 得到最大个数
		size = homepage.size();
		mList = new ArrayList<String>();
		// 初始化
		initView();
		//请求图片信息
		request();
	}

	/**
	 * 初始化View层
	 */
	private void initView() {
		// 初始化顶部
		initTitle();
		//初始化底部
		initBottom();
		list = new ArrayList<BaseHomeBean>();
		home_layout24_adv2d = (AdvertisingView2D) findViewById(R.id.home_layout24_adv2d);
		home_layout24_gv = (GridView) findViewById(R.id.home_layout24_gv);
		// With more entries than a limit of at least 1, the grid gets the first mMaxCount - 1
		// entries followed by a More cell built from modelBiz.version.more, exactly mMaxCount
		// cells in all. For example, a limit of 6 with 9 entries gives entries 0 to 4 plus More.
		if (size > mMaxCount) {
			for (int i = 0; i < size; i++) {
				if (i == mMaxCount - 1) {
					BaseHomeBean more = new BaseHomeBean();
					more.title = getString(R.string.button_more);
					more.fontcolor = modelBiz.version.more.fontcolor;
					more.bgcolor = modelBiz.version.more.bgcolor;
					more.micondisplay = modelBiz.version.more.micondisplay;
					more.fontdisplay = modelBiz.version.more.fontdisplay;
					list.add(more);
					// break ends the copy, so no entry after the More cell is added.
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
		} else {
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
		// checkTitle edits titles in place and sets flag1 and flag2. The adapter receives the
		// flags as values, so this call must come first.
		checkTitle(list);
		home_layout24_gv.setAdapter(new MyAdapter(this, list, flag1, flag2));
		home_layout24_gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// When the More cell exists, position mMaxCount - 1 opens target 4 with no title, without reading list.
				if (size > mMaxCount && position == mMaxCount - 1) {
					satrtActOther(4, null);
					return;
				}
				// Other positions launch the target with the same index and that cell's title,
				// which may end with the newline added by checkTitle.
				satrtActOther(position, list.get(position).title);
			}
		});
	}

	private void checkTitle(List<BaseHomeBean> list) {
		// Fewer than three entries are returned at once. Only sizes 3 to 6 are handled, and any other
		// size leaves titles unchanged. Within a row, if any title is longer than mTitleMaxLength,
		// each shorter title gets a trailing newline so the whole row spans two lines. For
		// example, with a limit of 4, lengths 3, 6 and 4 give "\n" to the first and third titles.
		if (list.size() < 3) {
			return;
		}
		BaseHomeBean bean0 = list.get(0);
		BaseHomeBean bean1 = list.get(1);
		BaseHomeBean bean2 = list.get(2);
		BaseHomeBean bean3 = null;
		BaseHomeBean bean4 = null;
		BaseHomeBean bean5 = null;
		// Sizes 4 to 6 fill the second-row beans. For size 3 they stay null and are never read.
		if (list.size() == 4) {
			bean3 = list.get(3);
		} else if (list.size() == 5) {
			bean3 = list.get(3);
			bean4 = list.get(4);
		} else if (list.size() == 6) {
			bean3 = list.get(3);
			bean4 = list.get(4);
			bean5 = list.get(5);
		}

		if (list.size() == 3) {
			// Titles pass through getProcessTitleText before their lengths are measured, so
			// padding is decided on the processed text.
			bean0.title = getProcessTitleText(bean0.title, mTitleMaxLength, mTitleMaxCount);
			bean1.title = getProcessTitleText(bean1.title, mTitleMaxLength, mTitleMaxCount);
			bean2.title = getProcessTitleText(bean2.title, mTitleMaxLength, mTitleMaxCount);

			if (bean0.title.length() > mTitleMaxLength || bean1.title.length() > mTitleMaxLength || bean2.title.length() > mTitleMaxLength) {
				flag1 = true;
				if (bean0.title.length() <= mTitleMaxLength) {
					bean0.title += "\n";
				}
				if (bean1.title.length() <= mTitleMaxLength) {
					bean1.title += "\n";
				}
				if (bean2.title.length() <= mTitleMaxLength) {
					bean2.title += "\n";
				}
			}
		} else if (list.size() == 4) {
			// With four cells only the first row is checked, so the fourth title is processed but
			// never padded and flag2 stays false.
			bean0.title = getProcessTitleText(bean0.title, mTitleMaxLength, mTitleMaxCount);
			bean1.title = getProcessTitleText(bean1.title, mTitleMaxLength, mTitleMaxCount);
			bean2.title = getProcessTitleText(bean2.title, mTitleMaxLength, mTitleMaxCount);
			bean3.title = getProcessTitleText(bean3.title, mTitleMaxLength, mTitleMaxCount);

			if (bean0.title.length() > mTitleMaxLength || bean1.title.length() > mTitleMaxLength || bean2.title.length() > mTitleMaxLength) {
				flag1 = true;
				if (bean0.title.length() <= mTitleMaxLength) {
					bean0.title += "\n";
				}
				if (bean1.title.length() <= mTitleMaxLength) {
					bean1.title += "\n";
				}
				if (bean2.title.length() <= mTitleMaxLength) {
					bean2.title += "\n";
				}
			}

		} else if (list.size() == 5) {
			bean0.title = getProcessTitleText(bean0.title, mTitleMaxLength, mTitleMaxCount);
			bean1.title = getProcessTitleText(bean1.title, mTitleMaxLength, mTitleMaxCount);
			bean2.title = getProcessTitleText(bean2.title, mTitleMaxLength, mTitleMaxCount);
			bean3.title = getProcessTitleText(bean3.title, mTitleMaxLength, mTitleMaxCount);
			bean4.title = getProcessTitleText(bean4.title, mTitleMaxLength, mTitleMaxCount);

			if (bean0.title.length() > mTitleMaxLength || bean1.title.length() > mTitleMaxLength || bean2.title.length() > mTitleMaxLength) {
				flag1 = true;
				if (bean0.title.length() <= mTitleMaxLength) {
					bean0.title += "\n";
				}
				if (bean1.title.length() <= mTitleMaxLength) {
					bean1.title += "\n";
				}
				if (bean2.title.length() <= mTitleMaxLength) {
					bean2.title += "\n";
				}
			}
			// With five cells the second row is only beans 3 and 4.
			if (bean3.title.length() > mTitleMaxLength || bean4.title.length() > mTitleMaxLength) {
				flag2 = true;
				if (bean3.title.length() <= mTitleMaxLength) {
					bean3.title += "\n";
				}
				if (bean4.title.length() <= mTitleMaxLength) {
					bean4.title += "\n";
				}
			}
		} else if (list.size() == 6) {
			bean0.title = getProcessTitleText(bean0.title, mTitleMaxLength, mTitleMaxCount);
			bean1.title = getProcessTitleText(bean1.title, mTitleMaxLength, mTitleMaxCount);
			bean2.title = getProcessTitleText(bean2.title, mTitleMaxLength, mTitleMaxCount);
			bean3.title = getProcessTitleText(bean3.title, mTitleMaxLength, mTitleMaxCount);
			bean4.title = getProcessTitleText(bean4.title, mTitleMaxLength, mTitleMaxCount);
			bean5.title = getProcessTitleText(bean5.title, mTitleMaxLength, mTitleMaxCount);

			if (bean0.title.length() > mTitleMaxLength || bean1.title.length() > mTitleMaxLength || bean2.title.length() > mTitleMaxLength) {
				flag1 = true;
				if (bean0.title.length() <= mTitleMaxLength) {
					bean0.title += "\n";
				}
				if (bean1.title.length() <= mTitleMaxLength) {
					bean1.title += "\n";
				}
				if (bean2.title.length() <= mTitleMaxLength) {
					bean2.title += "\n";
				}
			}
			if (bean3.title.length() > mTitleMaxLength || bean4.title.length() > mTitleMaxLength || bean5.title.length() > mTitleMaxLength) {
				flag2 = true;
				if (bean3.title.length() <= mTitleMaxLength) {
					bean3.title += "\n";
				}
				if (bean4.title.length() <= mTitleMaxLength) {
					bean4.title += "\n";
				}
				if (bean5.title.length() <= mTitleMaxLength) {
					bean5.title += "\n";
				}
			}
		}
	}

	/**
	 * 初始化底部
	 */
	private void initBottom() {
		HomeBottomLayout mHomeBottomLayout = (HomeBottomLayout) findViewById(R.id.layout_bottom);
		mHomeBottomLayout.setLineVisibility(View.VISIBLE);
		mHomeBottomLayout.setBottomIB_1(R.drawable.bg_selector_bottom_left, this);
		mHomeBottomLayout.setBottomIB_2(R.drawable.bg_selector_bottom_center, this);
		mHomeBottomLayout.setBottomIB_3(R.drawable.bg_selector_bottom_right, this);
	}

	/**
	 * 请求图片信息,执行操作
	 */
	private void request() {
		// Parse failure, missing homePages and network failure all lead to setNoData; only a
		// parsed homePages list reaches setData.
		String mURL = host + getString(R.string.url_home);
		finalHttp.post(mURL, new AjaxCallBack<String>() {
			// 返回信息成功
			public void onSuccess(String t) {
				Gson gson = new Gson();
				CarHomePageResult carHomePageResult;
				try {
					carHomePageResult = gson.fromJson(t, CarHomePageResult.class);
				} catch (JsonParseException e) {
					carHomePageResult = null;
				}
				if (carHomePageResult == null || carHomePageResult.homePages == null) {
					setNoData();
					return;
				}
				setData(carHomePageResult);
			}

			// 返回失败
			public void onFailure(Throwable t, String strMsg) {
				// super is called first so the base callback's failure handling still runs before
				// the banner is hidden.
				super.onFailure(t, strMsg);
				setNoData();
			}

		});
	}

	/**
	 * 无数据或异常调用设置
	 */
	protected void setNoData() {
		// Hides the banner entirely rather than showing a default image, for a failed request, an
		// unparseable body or missing homePages.
		home_layout24_adv2d.setVisibility(View.GONE);
	}

	/**
	 * 设置数据
	 */
	protected void setData(CarHomePageResult carHomePageResult) {
		// URLs are appended to mList in carHomePages order, so a banner position indexes
		// carHomePages directly in the listener.
		carHomePages = carHomePageResult.homePages;
		for (int i = 0; i < carHomePages.size(); i++) {
			mList.add(carHomePages.get(i).url);
		}
		if (mList != null) {
			home_layout24_adv2d.setImageUrls(mList);
			home_layout24_adv2d.setDotBg(0);
			home_layout24_adv2d.setDotId(R.drawable.dot_focused, R.drawable.dot_normal);
			home_layout24_adv2d.setDotLocation(2);
			home_layout24_adv2d.setDotLayoutParams(AdvertisingView2D.DotLocation.TOP);
			home_layout24_adv2d.startScroll();
			home_layout24_adv2d.setImageListener(new ImageListener() {

				@Override
				public void setImageUrl(int position, String url, String item, ImageLoader mImageLoader, ImageView imageView) {
					imageView.setScaleType(ScaleType.FIT_XY);
					String imageUrl = carHomePages.get(position).url;// 网络图片路径
					// Only URLs beginning with http: are fetched. Anything else, such as an https:
					// address, shows bg_default.
					if (imageUrl.startsWith("http:")) {
						mImageLoader.displayImage(imageUrl, imageView, displayImageOptions);
					} else {
						String imageUrlnull = "res:///" + R.drawable.bg_default;// 本地默认图片
						mImageLoader.displayImage(imageUrlnull, imageView, displayImageOptions);
					}
				}
			});
		}
	}

	/**
	 * 底部点击实现方法
	 */
	@Override
	public void onMyClick(View v) {
		// The three bottom buttons registered in initBottom map, left to right, to the inherited
		// map, phone-call and message launchers.
		switch (v.getId()) {
		case R.id.home_bottom_ib_1: {
			startBaiduMapActivity();
		}
			break;
		case R.id.home_bottom_ib_2: {
			callTelPhone();
		}
			break;
		case R.id.home_bottom_ib_3: {
			startMessageActvity();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Left empty: grid taps are handled by the OnItemClickListener set in initView.
	 */
	@Override
	public void onClick(View v) {

	}
}

/*
 * Builds a home screen with a banner area of up to nine remote images and a slide-out side menu of
 * six shortcut slots. onCreate finds the views and fills the menu slots from homepage and
 * modelBiz.version.more, then wires listeners and sets up FinalBitmap. Last, it posts a request
 * whose success callback hands the image list to setDada. setDada shows one ImageView per entry
 * and opens NoticeActivity on tap. The left "more" button calls shouMenu, which wraps the
 * pre-inflated menu view in a new PopupWindow each time.
 */
package cn.ixvito.common.notgarble.r.home.model_10;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.BaseHomeActivity;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;
import cn.ixvito.common.notgarble.unr.bean.CarHomePageResult;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.ModelMore;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.log.Logger;

/**
 * 首页
 */
public class HomeActivity_10 extends BaseHomeActivity implements OnClickListener {
	/**
	 * Log tag, the simple class name; used when logging the request URL.
	 */
	static final String TAG = HomeActivity_10.class.getSimpleName();
	/**
	 * Created in initFinalBitmap and used by setDada to load each banner image into its ImageView.
	 */
	private FinalBitmap mFinalBitmap;

	/**
	 * request 轮播图片获取
	 */
	List<CarHomePage> carHomePages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: setListener needs the menu views that initView finds, and setDada,
		// reached from request's callback, needs mFinalBitmap.
		setContentView(R.layout.activity_home_v3);
		initView();// 视图加载
		setListener();// 监听
		initFinalBitmap();// 异步加载网络图片
		request();// 发送请求
	}

	protected void initView() {
		initTitle();
		// Shows the left "more" button from the base title bar; its clicks reach onLeftMoreClick.
		setLeftMoreVisibility(View.VISIBLE);
		setLeftMoreImageResource(R.drawable.logo_addmore);
		initPopupWindow();
	}

	/**
	 * Inflated once and reused as the content of every PopupWindow that shouMenu creates.
	 */
	private View popupWindow_view;
	/**
	 * Replaced by a new window on each shouMenu call; the touch listener dismisses whichever
	 * window is current.
	 */
	PopupWindow popupWindow;
	private RelativeLayout home_10_view_1;
	private RelativeLayout home_10_view_2;
	private RelativeLayout home_10_view_3;
	private RelativeLayout home_10_view_4;
	private RelativeLayout home_10_view_5;
	private RelativeLayout home_10_view_6;
	private TextView home_10_tv_1;
	private TextView home_10_tv_2;
	private TextView home_10_tv_3;
	private TextView home_10_tv_4;
	private TextView home_10_tv_5;
	private TextView home_10_tv_6;

	private ImageView home_10_icon_1;
	private ImageView home_10_icon_2;
	private ImageView home_10_icon_3;
	private ImageView home_10_icon_4;
	private ImageView home_10_icon_5;
	private ImageView home_10_icon_6;

	@SuppressWarnings("deprecation")
	private void initPopupWindow() {
		// Inflated with no parent, so these views exist before any popup is shown. That lets
		// setModuleData and setListener work on them in onCreate.
		popupWindow_view = inflater.inflate(R.layout.activity_home_gridview_v2,
				null);

		home_10_view_1 = (RelativeLayout) popupWindow_view
				.findViewById(R.id.home_10_view_1);
		home_10_view_2 = (RelativeLayout) popupWindow_view
				.findViewById(R.id.home_10_view_2);
		home_10_view_3 = (RelativeLayout) popupWindow_view
				.findViewById(R.id.home_10_view_3);
		home_10_view_4 = (RelativeLayout) popupWindow_view
				.findViewById(R.id.home_10_view_4);
		home_10_view_5 = (RelativeLayout) popupWindow_view
				.findViewById(R.id.home_10_view_5);
		home_10_view_6 = (RelativeLayout) popupWindow_view
				.findViewById(R.id.home_10_view_6);

		home_10_icon_1 = (ImageView) popupWindow_view
				.findViewById(R.id.home_10_item_icon_1);
		home_10_icon_2 = (ImageView) popupWindow_view
				.findViewById(R.id.home_10_item_icon_2);
		home_10_icon_3 = (ImageView) popupWindow_view
				.findViewById(R.id.home_10_item_icon_3);
		home_10_icon_4 = (ImageView) popupWindow_view
				.findViewById(R.id.home_10_item_icon_4);
		home_10_icon_5 = (ImageView) popupWindow_view
				.findViewById(R.id.home_10_item_icon_5);
		home_10_icon_6 = (ImageView) popupWindow_view
				.findViewById(R.id.home_10_item_icon_6);

		home_10_tv_1 = (TextView) popupWindow_view
				.findViewById(R.id.home_10_item_tv_1);
		home_10_tv_2 = (TextView) popupWindow_view
				.findViewById(R.id.home_10_item_tv_2);
		home_10_tv_3 = (TextView) popupWindow_view
				.findViewById(R.id.home_10_item_tv_3);
		home_10_tv_4 = (TextView) popupWindow_view
				.findViewById(R.id.home_10_item_tv_4);
		home_10_tv_5 = (TextView) popupWindow_view
				.findViewById(R.id.home_10_item_tv_5);
		home_10_tv_6 = (TextView) popupWindow_view
				.findViewById(R.id.home_10_item_tv_6);

		// Runs after all twelve lookups above, because it writes to each of them.
		setModuleData();
	}

	/**
	 * 异步加载网络图片
	 */
	private void initFinalBitmap() {
		mFinalBitmap = FinalBitmap.create(this);
		// The colour resource is shown while an image loads, and the drawable if loading fails.
		mFinalBitmap.configLoadingImage(R.color.hone_addvs_bg);
		mFinalBitmap.configLoadfailImage(R.drawable.middle_logo);
	}

	private void request() {
		// The endpoint path comes from a string resource appended to the base-class host.
		String url = host + getResources().getString(R.string.home_add_vs);
		Logger.d(TAG, url);
		finalHttp.post(url, new AjaxCallBack<AppResult<CarHomePageResult>>() {

			@Override
			public void onSuccess(AppResult<CarHomePageResult> t) {
				super.onSuccess(t);

				// Only a non-null result with errorCode 0 is used; any other outcome leaves the
				// banner area untouched.
				if (t != null && t.errorCode == 0) {
					CarHomePageResult result = t.data;

					setDada(result);

				}

			}
		});

	}

	/**
	 * 图片加载
	 */
	final void setDada(CarHomePageResult result) {
		// Keeps the list in carHomePages so click listeners read pkid and type from it at tap
		// time.
		if (result.homePages != null) {
			carHomePages = result.homePages;

			// 1-based index: entry n goes to ImageView adv_(n-1), and the same number is used for
			// the click position.
			int index = 1;
			for (CarHomePage carHomePage : result.homePages) {
				ImageView advImageView = null;
				switch (index) {
				case 1:
					advImageView = (ImageView) findViewById(R.id.activity_home_adv_0);
					break;
				case 2:
					advImageView = (ImageView) findViewById(R.id.activity_home_adv_1);
					break;
				case 3:
					advImageView = (ImageView) findViewById(R.id.activity_home_adv_2);
					break;
				case 4:
					advImageView = (ImageView) findViewById(R.id.activity_home_adv_3);
					break;
				case 5:
					advImageView = (ImageView) findViewById(R.id.activity_home_adv_4);
					break;
				case 6:
					advImageView = (ImageView) findViewById(R.id.activity_home_adv_5);
					break;
				case 7:
					advImageView = (ImageView) findViewById(R.id.activity_home_adv_6);
					break;
				case 8:
					advImageView = (ImageView) findViewById(R.id.activity_home_adv_7);
					break;
				case 9:
					advImageView = (ImageView) findViewById(R.id.activity_home_adv_8);
					break;
				}
				// Entries past the ninth have no ImageView, so the loop stops there and the rest
				// of the list is skipped.
				if (advImageView == null) {
					break;
				}

				advImageView.setVisibility(View.VISIBLE);
				// Shown first, then loaded asynchronously, so the loading placeholder appears in
				// the meantime.
				mFinalBitmap.display(advImageView, carHomePage.url);

				// A final copy of the current index, because the anonymous listener cannot capture
				// the changing loop variable.
				final int position = index;

				advImageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						v.setEnabled(true);
						// The monitor counter id is the base id plus the 1-based position; for
						// example, the third image records CARHOME_FUN_ID + 3.
						monitorBiz.addMonitorFunNum(monitorBiz.CARHOME_FUN_ID
								+ position);
						// position - 1 converts back to a list index, so the third image opens the
						// entry at index 2.
						HomeActivity_10.this.startActivity(new Intent(
								HomeActivity_10.this, NoticeActivity.class)
								.putExtra(
										NoticeActivity.ADV_MSG,
										carHomePages.get(position - 1).pkid)
								.putExtra(NoticeActivity.TYPE,
										carHomePages.get(position - 1).type));
					}
				});
				index++;
			}
		}
	}

	private void setListener() {
		findViewById(R.id.activity_home_iv_address).setOnClickListener(this);
		findViewById(R.id.activity_home_iv_phone).setOnClickListener(this);
		findViewById(R.id.activity_home_iv_message).setOnClickListener(this);
		// These popup views exist only after initView has run initPopupWindow.
		home_10_view_1.setOnClickListener(this);
		home_10_view_2.setOnClickListener(this);
		home_10_view_3.setOnClickListener(this);
		home_10_view_4.setOnClickListener(this);
		home_10_view_5.setOnClickListener(this);
		home_10_view_6.setOnClickListener(this);
	}

	/**
	 * 数据定义
	 */
	@SuppressWarnings("deprecation")
	private void setModuleData() {
		// Slots 1 to 5 take homepage entries 0 to 4, so the list must hold at least five; slot 6
		// takes the "more" model and its name.
		if (homepage != null) {

			HomeIcon icon_1 = homepage.get(0);
			HomeIcon icon_2 = homepage.get(1);
			HomeIcon icon_3 = homepage.get(2);
			HomeIcon icon_4 = homepage.get(3);
			HomeIcon icon_5 = homepage.get(4); 
			ModelMore icon_6 = modelBiz.version.more;

			String title_1 = getProcessTitleText(icon_1.title);
			String title_2 = getProcessTitleText(icon_2.title);
			String title_3 = getProcessTitleText(icon_3.title);
			String title_4 = getProcessTitleText(icon_4.title);
			String title_5 = getProcessTitleText(icon_5.title);
			String title_6 = getProcessTitleText(icon_6.name);

			home_10_tv_1.setText(title_1);
			home_10_tv_2.setText(title_2);
			home_10_tv_3.setText(title_3);
			home_10_tv_4.setText(title_4);
			home_10_tv_5.setText(title_5);
			home_10_tv_6.setText(title_6);

			// An unparsable fontcolor makes Color.parseColor throw IllegalArgumentException.
			home_10_tv_1.setTextColor(Color.parseColor(icon_1.fontcolor));
			home_10_tv_2.setTextColor(Color.parseColor(icon_2.fontcolor));
			home_10_tv_3.setTextColor(Color.parseColor(icon_3.fontcolor));
			home_10_tv_4.setTextColor(Color.parseColor(icon_4.fontcolor));
			home_10_tv_5.setTextColor(Color.parseColor(icon_5.fontcolor));
			home_10_tv_6.setTextColor(Color.parseColor(icon_6.fontcolor));

			// 显示隐藏标题
			if ("hide".equals(icon_1.fontdisplay)) {
				home_10_tv_1.setVisibility(View.GONE);
			}
			if ("hide".equals(icon_2.fontdisplay)) {
				home_10_tv_2.setVisibility(View.GONE);
			}
			if ("hide".equals(icon_3.fontdisplay)) {
				home_10_tv_3.setVisibility(View.GONE);
			}
			if ("hide".equals(icon_4.fontdisplay)) {
				home_10_tv_4.setVisibility(View.GONE);
			}
			if ("hide".equals(icon_5.fontdisplay)) {
				home_10_tv_5.setVisibility(View.GONE);
			}
			if ("hide".equals(icon_6.fontdisplay)) {
				home_10_tv_6.setVisibility(View.GONE);
			}

			// 显示隐藏图标图片
			if ("hide".equals(icon_1.micondisplay)) {
				home_10_icon_1.setVisibility(View.GONE);
			}
			if ("hide".equals(icon_2.micondisplay)) {
				home_10_icon_2.setVisibility(View.GONE);
			}
			if ("hide".equals(icon_3.micondisplay)) {
				home_10_icon_3.setVisibility(View.GONE);
			}
			if ("hide".equals(icon_4.micondisplay)) {
				home_10_icon_4.setVisibility(View.GONE);
			}
			if ("hide".equals(icon_5.micondisplay)) {
				home_10_icon_5.setVisibility(View.GONE);
			}
			if ("hide".equals(icon_6.micondisplay)) {
				home_10_icon_6.setVisibility(View.GONE);
			}

		}
	}

	@Override
	protected void onLeftMoreClick(View v) {
		// The left "more" button opens the side menu anchored at that button.
		shouMenu(v);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_home_iv_phone:
			callTelPhone();// 拨打电话
			break;
		case R.id.activity_home_iv_address:
			startBaiduMapActivity();// 前往地址
			break;
		case R.id.activity_home_iv_message:
			startMessageActvity();// 留言板
			break;

		// Menu slots 1 to 4 pass indices 0 to 3, in step with homepage entries 0 to 3. Slot 6,
		// filled from the "more" model, passes 4.
		case R.id.home_10_view_1:
			satrtAct(0);
			break;
		case R.id.home_10_view_2:
			satrtAct(1);
			break;
		case R.id.home_10_view_3:
			satrtAct(2);
			break;
		case R.id.home_10_view_4:
			satrtAct(3);
			break;
		case R.id.home_10_view_5:
			satrtAct(44);
			break;
		case R.id.home_10_view_6:
			satrtAct(4);
			break;
			
		}
	}

	/**
	 * 展开popupWindow
	 */
	private void shouMenu(View v) {
		// 弹出窗口宽度
		int pixelSize = getResources()
				.getDimensionPixelSize(R.dimen.space_120);
		// Width is the space_120 dimension in pixels and height fills the screen. The true
		// argument makes the window focusable, so it takes input while shown.
		popupWindow = new PopupWindow(popupWindow_view, pixelSize,
				LayoutParams.FILL_PARENT, true);
		popupWindow.setFocusable(true);

		// Colour 0 is fully transparent, so only the menu layout itself is visible.
		ColorDrawable cd = new ColorDrawable(0);
		popupWindow.setBackgroundDrawable(cd);

		// The style supplies the enter and exit animations. Gravity.LEFT with zero offsets places
		// the menu against the left edge.
		popupWindow
				.setAnimationStyle(R.style.activity_main_menu_animationstyle);
		// 设置显示的位置
		popupWindow.showAtLocation(v, Gravity.LEFT, 0, 0);
		// 触摸时关闭弹出窗口
		popupWindow_view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches that no clickable slot handles reach this listener and close the menu.
				// Returning false leaves the event unconsumed.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				return false;
			}
		});
	}
}

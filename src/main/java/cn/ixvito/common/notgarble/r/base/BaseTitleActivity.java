/*
 * Base for screens that share a title bar. setContentView wraps each screen's own layout in a
 * common frame that holds the title bar, a loading overlay and a tip overlay, then looks up and
 * wires those views. Subclasses supply the title text and isReturn; the left button finishes the
 * activity, and the loading overlay shows either a progress page or a reload button that calls
 * reLoadData. The overlay helpers use views found during setContentView, so it has to run before
 * them.
 */
package cn.ixvito.common.notgarble.r.base;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.actvity.LoginActivity;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

/**
 * 
 * @ClassName: BaseTitleActivity
 * @Description: 顶层Activity
 */
public abstract class BaseTitleActivity extends BaseActivity implements
		View.OnClickListener {
	protected ImageView leftBtn;
	protected TextView titleTv;
	/**
	 * loading is the overlay; page (progress) and reload are the alternative children shown inside
	 * it.
	 */
	private View page, loading;
	private View reload;
	private View tip;
	private TextView messageTV;
	protected RelativeLayout rightView;

	private void initLoading() {
		this.loading = findViewById(R.id.loading);
		// The overlays use the same app background as the main container, so they cover the screen
		// content beneath them.
		this.loading.setBackgroundResource(modelBiz.getAppBg());

		this.page = findViewById(R.id.page);
		this.reload = findViewById(R.id.reload);
		reload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reLoadData();
			}
		});

		// The overlay starts hidden; upDateLoadingState or updateLoadingView make it visible.
		loading.setVisibility(View.GONE);
	}

	private void initManiView(View mainView) {

		final ViewGroup mainGroup = (ViewGroup) findViewById(R.id.main);
		mainGroup.setBackgroundResource(modelBiz.getAppBg());

		// The screen's own view fills the main container, and the title, loading and tip views are
		// then looked up in the frame layout.
		mainGroup.addView(mainView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// 初始化标题栏
		initTitle();
		// 初始化加载
		initLoading();
		// 初始化提示
		initTip();

	}

	private void initTip() {
		this.tip = findViewById(R.id.tip);
		this.tip.setBackgroundResource(modelBiz.getAppBg());
		messageTV = (TextView) findViewById(R.id.message_content);
		tip.setVisibility(View.GONE);

	}

	private void initTitle() {

		titleTv = (TextView) findViewById(R.id.title_content);
		String title = getTitleString();
		// An empty title leaves the frame's default text in place.
		if (StringUtils.isNotEmpty(title)) {
			titleTv.setText(title);
		}
		leftBtn = (ImageView) findViewById(R.id.title_left_btn);

		if (isReturn()) {
			leftBtn.setImageResource(R.drawable.header);
		} else {
			leftBtn.setImageResource(R.drawable.header);
		}
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				leftBtnClick(v);

			}
		});
		rightView = (RelativeLayout) findViewById(R.id.title_rightbtn);

	}

	protected abstract String getTitleString();

	/*
	 * 
	 * @Title: hideLeftBtn
	 * 
	 * @Description: 隐藏左侧的按钮
	 */
	protected void hideLeftBtn() {
		leftBtn.setVisibility(View.GONE);
	}

	/**
	 * 
	 * @Title: hideTip
	 * @Description: 隐藏tip
	 */
	protected void hideTip() {
		this.tip.setVisibility(View.GONE);
	}

	protected abstract boolean isReturn();

	/**
	 * 
	 * @Title: leftBtnClick
	 * @Description: 头部左侧事件
	 */
	protected void leftBtnClick(View v) {
		if (isReturn()) {

		} else {

		}
		// Finishes the activity whatever isReturn returns.
		finish();
	}

	/**
	 * 
	 * @Title: loginActivity
	 * @Description: 登录Activity
	 */
	public void loginActivity() {
		// Clears local state through refinalNull and logs out before opening the login screen;
		// 8888 is the request code that onActivityResult will receive.
		refinalNull();
		ServiceApplication.getInstance().logout();
		Intent mainActivity = new Intent(this, LoginActivity.class);
		startActivityForResult(mainActivity, 8888);
	}

	/**
	 * 
	 * @Title: reLoadData
	 * @Description: 重新加载数据
	 */
	public void reLoadData() {

	}

	@Override
	public void setContentView(int layoutResID) {
		// The frame layout becomes the real content, and the requested layout is inflated without
		// a parent and placed into the frame's main container.
		super.setContentView(R.layout.tatle_layout_model);
		View contentView = this.inflater.inflate(layoutResID, null);
		initManiView(contentView);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(this.inflater
				.inflate(R.layout.tatle_layout_model, null));
		initManiView(view);
	}

	protected void setRightView(View view) {
		// Ignored when view is null or when called before the title bar is set up; any earlier
		// right-side view is replaced, and the new one is centered.
		if (view != null && rightView != null) {
			rightView.removeAllViews();
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			rightView.addView(view, layoutParams);
		}

	}

	/**
	 * 
	 * @Title: setTipMessage
	 * @Description: 设置tip提示
	 * @param message
	 */
	protected void setTipMessage(String message) {
		// The null check lets this be called before setContentView without failing.
		if (this.messageTV != null)
			this.messageTV.setText(message);
	}

	/**
	 * 
	 * @Title: setTitle
	 * @Description: 设置标题
	 * @param title
	 */
	protected void setTitle(String title) {
		if (titleTv != null)
			titleTv.setText(title);
	}

	/**
	 * @Title: showTip
	 * @Description: 显示tip
	 */
	protected void showTip() {
		// Hides the loading overlay so that only the tip shows.
		this.loading.setVisibility(View.GONE);
		this.tip.setVisibility(View.VISIBLE);
	}

	/**
	 * 
	 * @Title: upDateLoadingState
	 * @Description: 隐藏或者显示正在加载的界面
	 * @param isLoading
	 */
	protected void upDateLoadingState(boolean isLoading) {
		// Only toggles the overlay; whether page or reload shows inside it is left as
		// updateLoadingView last set it.
		if (isLoading) {
			this.loading.setVisibility(View.VISIBLE);
		} else {
			this.loading.setVisibility(View.GONE);

		}
	}

	/**
	 * 
	 * @Title: updateLoadingView
	 * @Description: 更新加载的界面
	 * @param isloading
	 */
	protected void updateLoadingView(boolean isloading) {
		// Always hides the tip and shows the overlay; true shows the progress page, and false
		// shows the reload button in its place.
		this.hideTip();
		this.loading.setVisibility(View.VISIBLE);
		if (isloading) {
			this.page.setVisibility(View.VISIBLE);
			this.reload.setVisibility(View.GONE);
		} else {
			this.reload.setVisibility(View.VISIBLE);
			this.page.setVisibility(View.GONE);
		}

	}

}

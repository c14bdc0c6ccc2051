/*
 * An expandable list with a hidden header that the user pulls down to start a refresh, and which
 * asks for more rows when scrolled to its end. A top padding of minus the header's measured height
 * keeps the header hidden. While refresh is enabled, onTouchEvent turns finger movement into that
 * padding and moves currentState from Pull_Down to Release_Refresh and, on release, to Refreshing,
 * calling onRefresh. onScroll calls onLoadMoring once when the end is reached, and isMore and
 * isLoadMoving block repeat calls. The host must call onRefreshFinish after either action, to hide
 * the header or to allow the next load.
 */
package cn.ixvito.common.notgarble.r.widget.pulllistview;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RefreshEListView extends ExpandableListView implements AbsListView.OnScrollListener {

	private ImageView ivArrow;
	private TextView tvState;
	private TextView tvLastUpdateTime;
	private ProgressBar mProgressBar;
	private View footerView;

	private Animation upAnim;
	private Animation downAnim;

	private int headerViewHeight;
	private int footerViewHeight;
	private int downY;
	private int firstVisibleItemPosition;

	private boolean isRefreshable;
	private View headerView;

	private DisplayMode currentState = DisplayMode.Pull_Down;

	private OnRefreshListener mOnRefreshListener;
	private boolean isLoadMoving = false;
	private boolean isMore = false;
	private boolean mMoreEnable = false;

	public RefreshEListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 初始化头布局
		initHeader();
		initFooter();
		// The list listens to its own scrolling to track the first visible position and to notice
		// when the end of the list is on screen.
		setOnScrollListener(this);

	}

	private String getLastUpdateTime() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return simpleDateFormat.format(new Date());
	}

	private void initAnimation() {

		// Turns the arrow half a turn around its center when the pull passes the release point;
		// fill-after holds it at -180 degrees once the 500 ms run ends.
		upAnim = new RotateAnimation(0f, -180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		upAnim.setDuration(500);
		upAnim.setFillAfter(true);

		// Starts where upAnim stops and ends at -360 degrees, which looks the same as 0, so the
		// arrow turns back upright.
		downAnim = new RotateAnimation(-180f, -360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		downAnim.setDuration(500);
		downAnim.setFillAfter(true);
	}

	private void initFooter() {
		// The footer is in the list from construction on, although mMoreEnable starts false;
		// setMoreEnable removes it only when the flag changes from true to false.
		footerView = LayoutInflater.from(getContext()).inflate(R.layout.notgarble_view_listview_application_footer, null);
        this.addFooterView(footerView);
	}

	private void initHeader() {
		headerView = LayoutInflater.from(getContext()).inflate(R.layout.notgarble_view_listview_application_header, null);
		ivArrow = (ImageView) headerView.findViewById(R.id.iv_arrow);
		mProgressBar = (ProgressBar) headerView.findViewById(R.id.pb_loading);
		tvState = (TextView) headerView.findViewById(R.id.tv_state);
		tvLastUpdateTime = (TextView) headerView.findViewById(R.id.tv_last_flash_time);
		
		ivArrow.setMinimumWidth(50);
		
		tvLastUpdateTime.setText(ServiceApplication.getInstance().getString(R.string.last_refresh_time) + getLastUpdateTime());
		// 手动衡量headerView的宽和高
		measureView(headerView);
		// 获取headerView的高度
		headerViewHeight = headerView.getMeasuredHeight();

		Log.i("RefreshListView", ServiceApplication.getInstance().getString(R.string.head_view_height) + headerViewHeight);
		headerView.setPadding(0, -headerViewHeight, 0, 0);

		// 将头布局添加到Listview中
		this.addHeaderView(headerView);
		initAnimation();
	}

	/**
	 * 测量view的宽高
	 * 
	 * @param view
	 */
	private void measureView(View view) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// The header is not attached yet, so it is measured with made-up specs. The width spec
		// comes from a zero, unconstrained parent spec. The height is exact only for a positive
		// pixel height in its params and unconstrained otherwise, so getMeasuredHeight reports the
		// header's natural height.
		int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int height = p.height;

		int tempHeight;

		if (height > 0) {
			tempHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		} else {
			tempHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

		}
		view.measure(width, tempHeight);
	}

	// 下拉刷新：初始状态
	// 释放刷新：当手指滑动到指定位置时
	// 正在刷新：当用户松开手指时
	private void refreshHeaderViewState() {
		if (currentState == DisplayMode.Pull_Down) {
			ivArrow.startAnimation(downAnim);
			tvState.setText(ServiceApplication.getInstance().getString(R.string.pull_down_refresh));
			return;
		}

		if (currentState == DisplayMode.Release_Refresh) {
			ivArrow.startAnimation(upAnim);
			tvState.setText(ServiceApplication.getInstance().getString(R.string.release_refresh));
			return;
		}

		if (currentState == DisplayMode.Refreshing) {
			// The fill-after rotation stays on the arrow until cleared, so it is cleared before
			// the arrow is hidden and the progress bar shown.
			ivArrow.clearAnimation();
			ivArrow.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.VISIBLE);
			tvState.setText(ServiceApplication.getInstance().getString(R.string.refreshing));
			return;
		}
	}
	
	// 在Activity,若下拉刷新后，就需要调用此方法还原（恢复头布局到初始状态）
	public void onRefreshFinish() {

		// A call while a load-more is pending and no pull refresh is running ends only the
		// load-more and leaves the header as it is.
		if (isLoadMoving && currentState != DisplayMode.Refreshing) {
			// Clearing both flags lets the next scroll to the end call onLoadMoring again. During
			// a pull refresh the header branch runs instead and the flags stay set, so a second
			// call is needed to end a load started alongside the refresh.
			isMore = false;
			Log.i("123", "isMore = false");
			isLoadMoving = false;
			return;
		}
		// 恢复头布局到初始状态
		headerView.setPadding(0, -headerViewHeight, 0, 0);
		// 隐藏进度条
		mProgressBar.setVisibility(View.GONE);
		// 显示箭头
		ivArrow.setVisibility(View.VISIBLE);
		// 设置初始状态
		tvLastUpdateTime.setText(ServiceApplication.getInstance().getString(R.string.last_refresh_time) + getLastUpdateTime());
		currentState = DisplayMode.Pull_Down;
		return;

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 记录第一个条目的位置
		firstVisibleItemPosition = firstVisibleItem;

		// The end of the list is on screen once the first visible position plus the visible count
		// reaches the total; for example, first 5 with 10 visible and 15 in total gives 15 >= 15.
		// The counts include the header and footer rows.
		if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 0) {
			if (mMoreEnable && !isLoadMoving && !isMore) {
				isMore = true;
				isLoadMoving = true;
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onLoadMoring();
				}
			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		boolean element = false;
		
		if (!isRefreshable) {
			element = super.onTouchEvent(ev);
		} else {
			// After the switch, DOWN and UP still go to the list's own handling, so taps and
			// scrolling keep working; a MOVE that moves the header returns early, and the list
			// does not scroll with it.
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = (int) ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:

				if (currentState != DisplayMode.Refreshing) {

					// 如果当前正在刷新，不处理

					int moveY = (int) ev.getY();
					// The header moves by half the finger's travel. For example, with a 100 px
					// header, downY 200 and moveY 260 give -100 + 30 = -70, so 30 px shows; moveY
					// 420 gives 10, which is past the release point.
					int paddingTop = -headerViewHeight + (moveY - downY) / 2;// 当前下拉的距离

					// 如果paddingTop大于负的布局高度,并且当前第一个条目位置是第一个条目，就显示头布局
					if (paddingTop > -headerViewHeight && firstVisibleItemPosition == 0) {

						// The state changes only when the padding crosses zero, so each arrow
						// animation runs once per crossing rather than on every move.
						if (paddingTop > 0 && currentState == DisplayMode.Pull_Down)// 显示释放刷新
						{
							// 放松刷新方法
							Log.i("RefreshListView", "松开刷新");
							currentState = DisplayMode.Release_Refresh;

							refreshHeaderViewState();
						} else if (paddingTop < 0 && currentState == DisplayMode.Release_Refresh)// 显示下拉刷新
						{
							// 下拉状态
							Log.i("RefreshListView", "下拉刷新");
							currentState = DisplayMode.Pull_Down;
							refreshHeaderViewState();
						}

						headerView.setPadding(0, paddingTop, 0, 0);

						return true; // 消费事件，不再交给ListView处理
					}
				}

				break;
			case MotionEvent.ACTION_UP:
				downY = -1;
				// Letting go short of the release point hides the header again; in Refreshing the
				// header is left alone until onRefreshFinish.
				if (currentState == DisplayMode.Pull_Down) {
					// 隐藏头布局
					headerView.setPadding(0, -headerViewHeight, 0, 0);
				} else if (currentState == DisplayMode.Release_Refresh) {
					// 完整显示头布局
					headerView.setPadding(0, 0, 0, 0);
					currentState = DisplayMode.Refreshing;
					// 改变状态
					refreshHeaderViewState();
					if (mOnRefreshListener != null) {
						mOnRefreshListener.onRefresh();
					}
				}
				break;

			default:
				break;
			}

			// 当触笔事件分发结束后，走一遍父类的触笔响应事件
			element = super.onTouchEvent(ev);
		}
		return element;

	}
	
	public void setMoreEnable(boolean enable) {
        // Acts only when the value changes; the footer-count check keeps the footer from being
        // added twice.
        if (mMoreEnable != enable) {
            mMoreEnable = enable;
            if (mMoreEnable && getFooterViewsCount() < 1) {
                addFooterView(footerView);
            }
            if (!mMoreEnable && footerView != null) {
                removeFooterView(footerView);
            }
        }
    }
	
	public void setOnRefreshListener(OnRefreshListener mOnRefreshListener) {
		this.mOnRefreshListener = mOnRefreshListener;
	}

	/**
	 * Refresh starts off, so pulling the header does nothing until this is called with true.
	 */
	public void setRefreshEnable(boolean isOpen) {
		this.isRefreshable = isOpen;
	}

}

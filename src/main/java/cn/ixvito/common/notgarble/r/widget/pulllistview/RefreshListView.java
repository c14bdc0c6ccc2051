/*
 * A ListView with the same hidden pull-down header and end-of-list loading, plus a listener layer
 * that accepts several callback shapes. A negative top padding hides the header, and onTouchEvent
 * maps finger travel to that padding. Along the way currentState moves from Pull_Down through
 * Release_Refresh to Refreshing, which calls onRefresh. onScroll calls onLoadMoring once per load,
 * guarded by the isMore and isLoadMoving flags. The host calls onRefreshFinish to hide the header
 * again or to allow the next load. The nested OnRefreshListener routes calls through its default
 * methods, and setOnRefreshListener wraps listeners of other forms in it.
 */
package cn.ixvito.common.notgarble.r.widget.pulllistview;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener, GestureDetector.OnGestureListener {
	private ImageView ivArrow;
	private TextView tvState;
	private TextView tvLastUpdateTime;
	private ProgressBar mProgressBar;
	private View footerView;
	private int headerViewHeight;
	private int footerViewHeight ;
	
	private int downY;//按下的初始Y坐标.
	private int firstVisibleItemPosition; // 滚动时第一个可见item的position,即item的序位

	private boolean isRefreshable;
	private View headerView;
	
	// two animations for display when the user refresh
	// upAnim: rotate from 0 to -180 degrees
	// downAnim: rotate from -180 to -360 degrees
	private Animation upAnim;
	private Animation downAnim;	
	
	private DisplayMode currentState = DisplayMode.Pull_Down; // current is the Pull Down mode.
	private OnRefreshListener mOnRefreshListener;
	private boolean isLoadMoving = false;
	/**
	 * True between gestures. While it is set, each event overwrites downY before the switch, so a
	 * gesture whose ACTION_DOWN never reached this view still gets a start point; the first MOVE
	 * clears it and ACTION_UP sets it again.
	 */
	private boolean isFirstart=true;
	private boolean isMore = false;
	private boolean mMoreEnable = false;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);		
		initHeader();
		initFooter();
		setOnScrollListener(this); // 监听滚动改动：如ListView顺利到底的话会触发回调的新方法：onLoadMoring 
	}
	
	/**
	 * 获取系统时间.
	 */
	private String getLastUpdateTime() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return simpleDateFormat.format(new Date());
	}
	
	/**
	 * 初始化动画
	 */
	private void initAnimation() {

		upAnim = new RotateAnimation(0f, -180f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		upAnim.setDuration(500);
		// 动画停留在最终的位置上
		upAnim.setFillAfter(true);

		downAnim = new RotateAnimation(-180f, -360f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		downAnim.setDuration(500);
		downAnim.setFillAfter(true);
	}
	
	/**
	 * 初始化底部加载更多条目.
	 */
	private void initFooter() {
		footerView =LayoutInflater.from(getContext()).inflate(R.layout.notgarble_view_listview_application_footer,null);
        // 把布局添加到listview中去
        this.addFooterView(footerView, null, false);
	}
	
	/**
	 * 初始化下拉头.
	 */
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
		Log.i("RefreshListView", "头布局的高度: " + headerViewHeight);
		
		// 顶部内边距设为负的头布局高度，从而隐藏头布局
		headerView.setPadding(0, -headerViewHeight, 0, 0);

		// 将头布局添加到Listview中
		this.addHeaderView(headerView);	
		
		//init the rotate animation.
		initAnimation();
	}

	/**
	 * 测量view的宽高.
	 * @param view
	 */
	private void measureView(View view) {
		
		ViewGroup.LayoutParams p = view.getLayoutParams();
		
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// Measured before attachment with made-up specs; the height spec is exact only when the
		// params give a positive size and unconstrained otherwise, so the measured height is the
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
			ivArrow.startAnimation(downAnim);// run the arrow animation.
			tvState.setText(ServiceApplication.getInstance().getString(R.string.pull_down_refresh));
			return;
		}

		if (currentState == DisplayMode.Release_Refresh) {
			ivArrow.startAnimation(upAnim);
			tvState.setText(ServiceApplication.getInstance().getString(R.string.release_refresh));
			return;
		}

		if (currentState == DisplayMode.Refreshing) {
			ivArrow.clearAnimation(); // 清除动画.
			ivArrow.setVisibility(View.GONE);//用户释放刷新后，先隐藏箭头视图按钮.
			mProgressBar.setVisibility(View.VISIBLE); //显示进度条.
			tvState.setText(ServiceApplication.getInstance().getString(R.string.refreshing));
			return;
		}
	}
	
	
	// 在Activity,若下拉刷新后，就需要调用此方法还原（恢复头布局到初始状态）
	public void onRefreshFinish() {
		
		// A call while a load-more is pending and no pull refresh is running ends only the
		// load-more and leaves the header as it is.
		if (isLoadMoving && currentState != DisplayMode.Refreshing) {
            // Clearing both flags lets onScroll start the next load. While a pull refresh runs,
            // this branch is skipped and the flags stay set; the header reset below sets
            // Pull_Down, so a second call then ends the load.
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
	
	/**
	 * ListView滚动时
	 * view the ListView
	 * 第一个可见条目position
	 * 可见条目的数量
	 * 条目的总数
	 * .
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount , int totalItemCount ) {
		firstVisibleItemPosition = firstVisibleItem; // 记录第1个子条目的位置,显然是最上面的一个子条目.
		// For example, first 20 with 8 visible and 28 in total gives 28 >= 28, so the end is on
		// screen; the counts include the header and footer rows.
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
		if (!isRefreshable)
		{
			element = super.onTouchEvent(ev);
		} else {
			if (isFirstart)
				downY = (int) ev.getY();

			// After the switch, DOWN and UP still reach the list's own handling, so taps and
			// scrolling keep working; only a MOVE that moves the header returns early.
			switch (ev.getAction()) {
			
			case MotionEvent.ACTION_DOWN: {
				downY = (int) ev.getY();
				break;
			}			
			case MotionEvent.ACTION_MOVE: {

                // The flag is cleared only after the check above has already set downY to this
                // event's Y. So the first MOVE gives a padding of exactly minus the header height,
                // changes nothing, and the pull is measured from there.
                isFirstart = false;
				if (currentState != DisplayMode.Refreshing){
						// 如果当前正在刷新，不处理
					int moveY = (int) ev.getY();
					// For example, with a 120 px header, downY 300 and moveY 450 give -120 + 75 =
					// -45, so 75 px shows; moveY 560 gives 10, which is past the release point.
					int paddingTop = -headerViewHeight + (moveY - downY) / 2;// 当前下拉的距离

					// 如果paddingTop大于负的布局高度,即下拉的距离大于0，并且当前第一个条目位置是第一个条目，就显示头布局
					if (paddingTop > -headerViewHeight && firstVisibleItemPosition == 0) {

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

						// Past the touch slop the pull takes the gesture: the list drops its tap
						// and long press.
						if (moveY - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
							// The slop test uses the raw finger travel, not the halved padding. A
							// cancelled copy goes to the list so the original event stays intact,
							// and recycle returns the copy to the event pool.
							MotionEvent cancel = MotionEvent.obtain(ev);
							cancel.setAction(MotionEvent.ACTION_CANCEL);
							super.onTouchEvent(cancel);
							cancel.recycle();
						}
						headerView.setPadding(0, paddingTop, 0, 0);

						return true; // 消费事件，不再交给ListView处理
					}
				}

				break;
			}   // case
			
			case MotionEvent.ACTION_UP: {

                isFirstart = true;
				downY = -1;
				// Letting go short of the release point hides the header; in Refreshing it stays
				// shown until onRefreshFinish.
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
			}
  		   default: 
  			   break;
			} //switch
			// 当触笔事件分发结束后，在执行一遍父类的触笔响应事件
			element = super.onTouchEvent(ev);
		} 		
		return element;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {		
		// The pull is decided in onTouchEvent alone; interception keeps the list's default
		// behaviour.
		return super.onInterceptTouchEvent(ev);
	}
	
	/**
	 * Each gesture callback here reports nothing handled or does nothing.
	 */
	@Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
	
    public void setMoreEnable(boolean enable) {
        // Unlike the expandable list, this runs on every call; the count check keeps the footer
        // from being added twice, and the footer is removed whenever the flag is false.
        mMoreEnable = enable;
        if (mMoreEnable && getFooterViewsCount() < 1) {
            addFooterView(footerView, null, false);
        }
        if (!mMoreEnable && footerView != null) {
            removeFooterView(footerView);
        }
    }
	
	/**
	 * Set the listener for the UI view.
	 * @param mOnRefreshListener
     */
	public void setOnRefreshListener(OnRefreshListener mOnRefreshListener) {

		this.mOnRefreshListener = mOnRefreshListener;
	}
	
	public void setRefreshEnable(boolean isOpen){
		this.isRefreshable = isOpen;
	}
	


	/** The listener form the list screens hand to this view; see the package's OnRefreshListener. */
	public interface OnRefreshListener extends cn.ixvito.common.notgarble.r.widget.pulllistview.OnRefreshListener {
		/** Pull-down: onRefresh(true); the end of the list: onRefresh(false), by default. */
		@Override
		default void onRefresh() {
			onRefresh(true);
		}

		default void onRefresh(boolean isRefreshHeaderView) {
			if (isRefreshHeaderView) {
				onTopRefresh();
			} else {
				onBottomRefresh();
			}
		}

		@Override
		default void onLoad() {
			onLoadingMore();
		}

		default void onLoadingMore() {
			onLoadMore();
		}

		/**
		 * If none of the defaults is overridden, onLoad runs onLoadingMore, onLoadMore,
		 * onRefresh(false), onBottomRefresh, onRefresh() and onRefresh(true), and ends in
		 * onTopRefresh. So an implementation that overrides only onTopRefresh gets both pulls and
		 * loads, and one that also overrides onBottomRefresh gets them apart.
		 */
		default void onLoadMore() {
			onRefresh(false);
		}

		/** The header was pulled (the form the show detail writes). */
		default void onTopRefresh() {
		}

		/**
		 * The end of the list was reached (the form the show detail writes); a listener of the plain
		 * form loads on through onRefresh(), whose request starts at the rows shown.
		 */
		default void onBottomRefresh() {
			onRefresh();
		}
	}

	/** Takes a listener of any of the forms the list screens write (see the interfaces below). */
	public void setOnRefreshListener(final cn.ixvito.common.notgarble.r.widget.pulllistview.OnRefreshListener listener) {
		// Nested-type listeners and null are stored as they are, and casting null is allowed. Any
		// other listener is wrapped, including onPullUpToUpdate and IOnRefreshListener instances
		// that do not also implement the nested type.
		if (listener instanceof OnRefreshListener || listener == null) {
			this.mOnRefreshListener = (OnRefreshListener) listener;
			return;
		}
		// The wrapper forwards only onRefresh and onLoadMoring, the two calls this view makes on
		// its listener; its other methods keep the nested defaults.
		this.mOnRefreshListener = new OnRefreshListener() {
			@Override
			public void onRefresh() {
				listener.onRefresh();
			}

			@Override
			public void onLoadMoring() {
				listener.onLoadMoring();
			}
		};
	}

	/** Pull-up / pull-down form: PullDownToRefresh reloads, PullUpToUpdate loads the next page. */
	public interface onPullUpToUpdate extends cn.ixvito.common.notgarble.r.widget.pulllistview.OnRefreshListener {
		void PullUpToUpdate();

		void PullDownToRefresh();

		@Override
		default void onRefresh() {
			// A pull released past the release point reaches PullDownToRefresh, because the view
			// calls onRefresh and the wrapper forwards it here.
			PullDownToRefresh();
		}

		@Override
		default void onLoad() {
			PullUpToUpdate();
		}
	}

	/** Refresh / load-more form. */
	public interface IOnRefreshListener extends cn.ixvito.common.notgarble.r.widget.pulllistview.OnRefreshListener {
		void onLoadMore();

		@Override
		default void onLoad() {
			// onLoad leads to onLoadMore here, while the view itself calls onLoadMoring, which the
			// wrapper forwards unchanged.
			onLoadMore();
		}
	}
}

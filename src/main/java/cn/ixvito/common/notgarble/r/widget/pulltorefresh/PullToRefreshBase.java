package cn.ixvito.common.notgarble.r.widget.pulltorefresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.R;

/**
 * A vertical layout holding a refreshable view between a header and a footer. Pulling the view
 * down at its start (or up at its end) past a threshold and releasing it starts a refresh: the
 * header (or footer) shows the refreshing text and the listener is told, until
 * onRefreshComplete() hides it again. Which ends can be pulled is set by setMode.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Which ends of the refreshable view may be pulled. */
	public enum Mode {
		/**
		 * Under DISABLED and MANUAL_REFRESH_ONLY both touch handlers refuse every event, so no
		 * pull starts from either end.
		 */
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

		boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
		}
	}

	/** Told when a pull from either end is released past the threshold. */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Told which end was pulled: down from the start, or up from the end. */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * States run RESET, then PULLING and RELEASE back and forth while dragging, then REFRESHING on
	 * release. onRefreshComplete returns them to RESET.
	 */
	private static final int STATE_RESET = 0;
	private static final int STATE_PULLING = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private T mRefreshableView;
	private LoadingLayout mHeader;
	private LoadingLayout mFooter;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	private int mState = STATE_RESET;
	/** true while the header end is being pulled or refreshed, false for the footer end. */
	private boolean mPullingHeader;
	private boolean mIsBeingDragged;
	private float mInitialY;
	private final int mTouchSlop;
	/**
	 * The header or footer padding a pull must reach before release refreshes. It is half the
	 * finger travel.
	 */
	private final int mThreshold;

	public PullToRefreshBase(Context context) {
		this(context, (AttributeSet) null);
	}

	public PullToRefreshBase(Context context, Mode mode) {
		this(context, (AttributeSet) null);
		// The mode is set after the three-argument constructor has built everything.
		setMode(mode);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp in pixels: at density 2 this is 120 px of padding, so 240 px of finger travel.
		mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);

		mHeader = new LoadingLayout(context);
		mFooter = new LoadingLayout(context);
		mRefreshableView = createRefreshableView(context, attrs);

		// Height 0 with weight 1 gives the refreshable view all the space the header and footer
		// leave.
		LinearLayout.LayoutParams full = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f);
		LinearLayout.LayoutParams wrap = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Child order is header, then refreshable view, then footer, top to bottom.
		super.addView(mHeader, -1, wrap);
		super.addView(mRefreshableView, -1, full);
		// The footer gets a copy of the parameters, so a change to one view's parameters never
		// reaches the other.
		super.addView(mFooter, -1, new LinearLayout.LayoutParams(wrap));
		// The header and footer stay hidden until a pull shows them.
		mHeader.setVisibility(View.GONE);
		mFooter.setVisibility(View.GONE);
	}

	/** Creates the view that is scrolled and refreshed (a ListView, a GridView...). */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its first item at the top: a pull down may start. */
	protected abstract boolean isReadyForPullStart();

	/** True when the refreshable view shows its last item at the bottom: a pull up may start. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		if (mode == null) {
			// null falls back to the default, PULL_FROM_START.
			mode = Mode.PULL_FROM_START;
		}
		mMode = mode;
	}

	public Mode getMode() {
		return mMode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		// Only one kind of listener is active; setting one clears the other.
		mOnRefreshListener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	/** Sets texts on both the header and the footer. */
	public ILoadingLayout getLoadingLayoutProxy() {
		// Returns a new proxy on each call. Every text is set on both the header and the footer.
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				mHeader.setLastUpdatedLabel(label);
				mFooter.setLastUpdatedLabel(label);
			}
		};
	}

	/** True while the header (pull from the start) is being pulled or refreshing. */
	public boolean isHeaderShown() {
		// mPullingHeader keeps its last value after a reset, so mState must be checked too.
		return mState != STATE_RESET && mPullingHeader;
	}

	/** True while the footer (pull from the end) is being pulled or refreshing. */
	public boolean isFooterShown() {
		return mState != STATE_RESET && !mPullingHeader;
	}

	public boolean isRefreshing() {
		return mState == STATE_REFRESHING;
	}

	/** Ends the refresh: hides the header and footer. */
	public void onRefreshComplete() {
		// Also runs when a pull is let go short of the threshold or cancelled. Clearing the
		// padding makes the next pull start from zero.
		mState = STATE_RESET;
		mIsBeingDragged = false;
		mHeader.setVisibility(View.GONE);
		mFooter.setVisibility(View.GONE);
		mHeader.setPadding(0, 0, 0, 0);
		mFooter.setPadding(0, 0, 0, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While refreshing, touches go straight to the list, and no new pull starts until
		// onRefreshComplete.
		if (mMode == Mode.DISABLED || mMode == Mode.MANUAL_REFRESH_ONLY || mState == STATE_REFRESHING) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Pull distance is measured from this point.
			mInitialY = ev.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			checkDragStart(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		default:
			break;
		}
		// Returning true takes the rest of the gesture from the child, which receives
		// ACTION_CANCEL.
		return mIsBeingDragged;
	}

	/** Starts a pull when the finger has moved past the slop towards an end that may be pulled. */
	private void checkDragStart(MotionEvent ev) {
		float dy = ev.getY() - mInitialY;
		// A downward move past the slop at the top pulls the header; an upward move at the bottom
		// pulls the footer. With a slop of 16 px, a 20 px move counts.
		if (dy > mTouchSlop && mMode.showHeaderLoadingLayout() && isReadyForPullStart()) {
			mIsBeingDragged = true;
			mPullingHeader = true;
		} else if (dy < -mTouchSlop && mMode.showFooterLoadingLayout() && isReadyForPullEnd()) {
			mIsBeingDragged = true;
			mPullingHeader = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mMode == Mode.DISABLED || mMode == Mode.MANUAL_REFRESH_ONLY || mState == STATE_REFRESHING) {
			return false;
		}
		if (!mIsBeingDragged) {
			// Reached when no child took the touch (e.g. an empty list): the pull starts here.
			if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
				mInitialY = ev.getY();
				// Returning true on DOWN keeps the later MOVE events of the gesture coming here.
				return true;
			}
			if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
				checkDragStart(ev);
			}
			if (!mIsBeingDragged) {
				// Keeps receiving events until a pull starts.
				return true;
			}
		}
		float dy = ev.getY() - mInitialY;
		// Halved: 300 px of finger travel gives 150 px of padding. The cast comes before the
		// integer division, so 301.7 becomes 301 and then 150.
		int distance = (int) (mPullingHeader ? dy : -dy) / 2;
		LoadingLayout layout = mPullingHeader ? mHeader : mFooter;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (distance <= 0) {
				// Moving back past the start point hides the layout. mIsBeingDragged stays true,
				// so the pull can resume within the same gesture.
				mState = STATE_RESET;
				layout.setVisibility(View.GONE);
				break;
			}
			layout.setVisibility(View.VISIBLE);
			if (mPullingHeader) {
				// Top padding pushes the header text down. The footer grows through bottom padding
				// instead.
				layout.setPadding(0, distance, 0, 0);
			} else {
				layout.setPadding(0, 0, 0, distance);
			}
			if (distance >= mThreshold) {
				mState = STATE_RELEASE;
				layout.setState(R.string.ptr_release_label);
			} else {
				mState = STATE_PULLING;
				layout.setState(mPullingHeader ? R.string.ptr_pull_label : R.string.ptr_pull_up_label);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			// Only an UP at or past the threshold refreshes. A CANCEL, or a release short of the
			// threshold, resets.
			if (mState == STATE_RELEASE && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				startRefreshing();
			} else {
				onRefreshComplete();
			}
			return true;
		default:
			break;
		}
		return true;
	}

	private void startRefreshing() {
		// The state is set first, so touches are ignored from here on, even while the listener
		// runs.
		mState = STATE_REFRESHING;
		LoadingLayout layout = mPullingHeader ? mHeader : mFooter;
		// The padding is cleared so the refreshing layout shows at its natural height.
		layout.setPadding(0, 0, 0, 0);
		layout.setVisibility(View.VISIBLE);
		layout.setState(R.string.ptr_refreshing_label);
		// OnRefreshListener is tried first. With neither listener set, the view stays refreshing
		// until onRefreshComplete is called.
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mPullingHeader) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	/** Header or footer: a state line and a "last updated" line. */
	private static class LoadingLayout extends LinearLayout {
		private final TextView mStateText;
		private final TextView mUpdatedText;

		LoadingLayout(Context context) {
			super(context);
			setOrientation(LinearLayout.VERTICAL);
			setGravity(Gravity.CENTER_HORIZONTAL);
			mStateText = new TextView(context);
			mStateText.setGravity(Gravity.CENTER);
			mUpdatedText = new TextView(context);
			mUpdatedText.setGravity(Gravity.CENTER);
			// The size is in sp.
			mUpdatedText.setTextSize(12);
			mUpdatedText.setVisibility(View.GONE);
			addView(mStateText);
			addView(mUpdatedText);
			mStateText.setText(R.string.ptr_pull_label);
		}

		void setState(int resId) {
			mStateText.setText(resId);
		}

		void setLastUpdatedLabel(CharSequence label) {
			mUpdatedText.setText(label);
			// A null or empty label hides the line.
			mUpdatedText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
		}
	}
}

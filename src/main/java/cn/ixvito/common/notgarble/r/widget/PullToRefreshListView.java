package cn.ixvito.common.notgarble.r.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.R;

/**
 * ListView with a pull-down header and a "more" footer. Pulling the list down at its top past a
 * threshold and releasing tells the OnRefreshListener (when refresh is enabled); tapping the
 * footer tells the OnMoreListener (when more is enabled). onRefreshComplete() and
 * onMoreComplete() put header and footer back.
 */
public class PullToRefreshListView extends ListView {

	/** Told when the header is pulled down and released. */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/** Told when the "more" footer is tapped. */
	public interface OnMoreListener {
		/**
		 * onMore passes on to onMoreClick, so implementing either works. A listener that overrides
		 * onMore never reaches its onMoreClick.
		 */
		default void onMore() {
			onMoreClick();
		}

		/** The same callback under the name some list screens implement. */
		default void onMoreClick() {
		}
	}

	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private LinearLayout mHeader;
	private TextView mHeaderText;
	private TextView mFooter;
	private OnRefreshListener mRefreshListener;
	private OnMoreListener mMoreListener;
	/**
	 * Refresh starts off; pulling does nothing until setRefreshEnable(true).
	 */
	private boolean mRefreshEnable;
	/** "more" starts enabled: list screens turn it off on a short page (setMoreEnable(false)). */
	private boolean mMoreEnable = true;
	private boolean mLoadingMore;
	private int mState = STATE_DONE;
	private float mStartY = -1;
	private final int mThreshold;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The header padding, which is half the finger's travel, must reach 60dp. At density 2
		// that is 120 px of padding, so the finger travels 240 px.
		mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);

		mHeader = new LinearLayout(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		mHeaderText.setText(R.string.pull_down_refresh);
		mHeaderText.setVisibility(View.GONE);
		mHeader.addView(mHeaderText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// The header is not selectable; its top padding is what shows the pull.
		addHeaderView(mHeader, null, false);

		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		mFooter = new TextView(context);
		mFooter.setGravity(Gravity.CENTER);
		mFooter.setPadding(pad, pad, pad, pad);
		mFooter.setText(R.string.ptr_more_label);
		mFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startMore();
			}
		});
		// The footer is not selectable as an item; taps reach it only through its own click
		// listener.
		addFooterView(mFooter, null, false);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnMoreListener(OnMoreListener listener) {
		mMoreListener = listener;
	}

	/** Enables or disables the pull-down refresh. */
	public void setRefreshEnable(boolean enable) {
		mRefreshEnable = enable;
		// A refresh already running keeps its header until onRefreshComplete.
		if (!enable && mState != STATE_REFRESHING) {
			resetHeader();
		}
	}

	/** Shows or hides the "more" footer. */
	public void setMoreEnable(boolean enable) {
		mMoreEnable = enable;
		mFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
		// During a load the footer keeps its loading text.
		if (enable && !mLoadingMore) {
			mFooter.setText(R.string.ptr_more_label);
		}
	}

	/** Ends a refresh started by pulling the header. */
	public void onRefreshComplete() {
		resetHeader();
	}

	/** Ends a load started from the "more" footer. */
	public void onMoreComplete() {
		mLoadingMore = false;
		mFooter.setText(R.string.ptr_more_label);
		mFooter.setVisibility(mMoreEnable ? View.VISIBLE : View.GONE);
	}

	private void startMore() {
		// Taps are ignored while disabled or loading; onMoreComplete must be called before another
		// load can start.
		if (!mMoreEnable || mLoadingMore) {
			return;
		}
		mLoadingMore = true;
		mFooter.setText(R.string.ptr_loading_label);
		if (mMoreListener != null) {
			mMoreListener.onMore();
		}
	}

	private void resetHeader() {
		mState = STATE_DONE;
		mHeader.setPadding(0, 0, 0, 0);
		mHeaderText.setVisibility(View.GONE);
		mHeaderText.setText(R.string.pull_down_refresh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While refreshing, touches go straight to the list, so no second pull starts before
		// onRefreshComplete.
		if (!mRefreshEnable || mState == STATE_REFRESHING) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A pull is tracked only when the first row is in view; -1 means not tracking.
			mStartY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that starts lower in the list begins tracking once the top comes into view.
			if (mStartY < 0 && getFirstVisiblePosition() == 0) {
				mStartY = ev.getY();
			}
			if (mStartY >= 0) {
				// The header moves half as far as the finger: a 100 px drag gives 50 px of
				// padding.
				int distance = (int) (ev.getY() - mStartY) / 2;
				if (distance > 0 && getFirstVisiblePosition() == 0) {
					// Past the touch slop the list gets a CANCEL, so it drops its own press and
					// scroll while the header is pulled.
					if (ev.getY() - mStartY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
						MotionEvent cancel = MotionEvent.obtain(ev);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						super.onTouchEvent(cancel);
						cancel.recycle();
					}
					mHeaderText.setVisibility(View.VISIBLE);
					mHeader.setPadding(0, distance, 0, 0);
					if (distance >= mThreshold) {
						mState = STATE_RELEASE;
						mHeaderText.setText(R.string.release_refresh);
					} else {
						mState = STATE_PULL;
						mHeaderText.setText(R.string.pull_down_refresh);
					}
					// The move is consumed, so the list does not scroll under the pull.
					return true;
				} else if (mState != STATE_DONE) {
					resetHeader();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mStartY = -1;
			// Only an UP after crossing the threshold refreshes; a CANCEL or an early release puts
			// the header back.
			if (mState == STATE_RELEASE && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				mState = STATE_REFRESHING;
				// The header padding returns to 0 and stays there while the refresh runs.
				mHeader.setPadding(0, 0, 0, 0);
				mHeaderText.setText(R.string.refreshing);
				if (mRefreshListener != null) {
					mRefreshListener.onRefresh();
				}
				return true;
			} else if (mState != STATE_DONE) {
				resetHeader();
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}

/*
 * Shows a PagerAdapter's pages as children stacked vertically, each exactly the pager's size, and
 * shows a page by scrolling its top to the pager's top. A vertical swipe past the touch slop
 * becomes a one-page move through setCurrentItem, which either jumps or starts the Scroller.
 * computeScroll then steps that scroll each frame, reports progress, and reports the idle state
 * once it has settled. mCurItem is shared by the layout, scroll and touch code and holds the
 * target page, not necessarily the page on screen.
 */
package cn.ixvito.common.notgarble.r.widget.verticalviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A pager whose pages, one screen high each, are stacked from top to bottom: a swipe up shows the
 * next page, a swipe down the one before. The pages come from a PagerAdapter when it is set.
 */
public class VerticalViewPager extends ViewGroup {

	/** Told when a page is scrolled to or chosen. */
	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	public static final int SCROLL_STATE_IDLE = 0;
	public static final int SCROLL_STATE_DRAGGING = 1;
	public static final int SCROLL_STATE_SETTLING = 2;

	private PagerAdapter mAdapter;
	private int mCurItem;
	private OnPageChangeListener mListener;
	private final Scroller mScroller;
	private final int mTouchSlop;
	private float mDownY;
	private boolean mDragging;

	public VerticalViewPager(Context context) {
		this(context, null);
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Puts the adapter's pages in, from the first; the page shown stays if it still exists. */
	public void setAdapter(PagerAdapter adapter) {
		if (mAdapter != null) {
			for (int i = getChildCount() - 1; i >= 0; i--) {
				// Each child view is passed back as the object for its own position, so child
				// order has to match adapter position.
				mAdapter.destroyItem(this, i, getChildAt(i));
			}
		}
		removeAllViews();
		mAdapter = adapter;
		if (adapter == null) {
			return;
		}
		adapter.startUpdate(this);
		for (int i = 0; i < adapter.getCount(); i++) {
			// The returned objects are not kept, so the pages laid out are whatever children the
			// adapter added to this view.
			adapter.instantiateItem(this, i);
		}
		adapter.finishUpdate(this);
		// Only a page past the new end is reset to the first page, and an empty adapter also
		// brings it back to 0.
		if (mCurItem >= adapter.getCount()) {
			mCurItem = 0;
		}
		requestLayout();
	}

	public PagerAdapter getAdapter() {
		return mAdapter;
	}

	public int getCurrentItem() {
		return mCurItem;
	}

	public void setCurrentItem(int item) {
		setCurrentItem(item, true);
	}

	/** Shows page item (kept within the pages there are), scrolling there when smoothScroll. */
	public void setCurrentItem(int item, boolean smoothScroll) {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		if (item < 0) {
			item = 0;
		}
		// With 5 pages, an item of 7 becomes 4; with no pages only the lower bound applies.
		if (count > 0 && item > count - 1) {
			item = count - 1;
		}
		boolean changed = item != mCurItem;
		mCurItem = item;
		int targetY = item * getHeight();
		// Before the first layout the height is 0, so this is a plain jump, and onLayout moves to
		// mCurItem later once the scroller is idle.
		if (smoothScroll && getHeight() > 0) {
			mScroller.startScroll(0, getScrollY(), 0, targetY - getScrollY());
			state(SCROLL_STATE_SETTLING);
			invalidate();
		} else {
			scrollTo(0, targetY);
		}
		// The listener hears of the new page at once, before any smooth scroll has finished.
		if (changed && mListener != null) {
			mListener.onPageSelected(item);
		}
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int w = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			// Page i spans from i to i+1 pager heights, so in an 800 px pager page 2 starts at
			// 1600.
			getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
		}
		// A running scroll is left alone; otherwise a resize keeps the current page aligned.
		if (mScroller.isFinished()) {
			scrollTo(0, mCurItem * height);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(0, mScroller.getCurrY());
			if (mListener != null && getHeight() > 0) {
				// A scroll of 1000 px in an 800 px pager gives page 1, an offset of 200 and a
				// fraction of 0.25.
				int pos = getScrollY() / getHeight();
				int offset = getScrollY() - pos * getHeight();
				mListener.onPageScrolled(pos, offset / (float) getHeight(), offset);
			}
			postInvalidate();
		} else if (mDragging == false && getScrollY() == mCurItem * getHeight()) {
			state(SCROLL_STATE_IDLE);
		}
	}

	private int mState = SCROLL_STATE_IDLE;

	private void state(int state) {
		if (mState != state) {
			mState = state;
			if (mListener != null) {
				mListener.onPageScrollStateChanged(state);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once the finger moves past the slop the gesture is taken from the children; until
			// then they keep getting the events.
			if (Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				mDragging = true;
				state(SCROLL_STATE_DRAGGING);
			}
			break;
		default:
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			// Claiming the down event is what lets this view receive the rest of the gesture when
			// no child takes it.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getY() - mDownY) > mTouchSlop) {
				mDragging = true;
				state(SCROLL_STATE_DRAGGING);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float dy = ev.getY() - mDownY;
			mDragging = false;
			// A swipe of more than a slop turns one page: up for the next, down for the one before.
			if (dy < -mTouchSlop) {
				setCurrentItem(mCurItem + 1, true);
			} else if (dy > mTouchSlop) {
				setCurrentItem(mCurItem - 1, true);
			}
			return true;
		default:
			return true;
		}
	}

}

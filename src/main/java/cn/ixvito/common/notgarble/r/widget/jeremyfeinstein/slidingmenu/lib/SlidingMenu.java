package cn.ixvito.common.notgarble.r.widget.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A menu that slides in from the left over an activity's content: attachToActivity puts the
 * activity's content inside it, setMenu gives the menu's layout, toggle shows or hides the menu.
 * The menu leaves behindOffset pixels of the content uncovered.
 */
public class SlidingMenu extends FrameLayout {

	public static final int SLIDING_WINDOW = 0;
	public static final int SLIDING_CONTENT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout mMenuFrame;
	private int mBehindOffset;
	private int mShadowWidth;
	private float mFadeDegree;
	private int mTouchModeAbove;
	private Drawable mShadow;

	public SlidingMenu(Activity activity) {
		super(activity);
		mMenuFrame = new FrameLayout(activity);
		// A clickable frame consumes the touches that land on it, so taps on the menu do not fall
		// through to the content underneath.
		mMenuFrame.setClickable(true);
		// The menu starts hidden. isMenuShowing reads this visibility, so toggle's first call
		// shows the menu.
		mMenuFrame.setVisibility(GONE);
	}

	public void setShadowWidth(int width) {
		mShadowWidth = width;
	}

	public void setShadowDrawable(int resId) {
		mShadow = getResources().getDrawable(resId);
	}

	public void setBehindOffset(int offset) {
		mBehindOffset = offset;
		// The menu is laid out again at once, so a new offset takes effect even after
		// attachToActivity.
		layoutMenu();
	}

	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	/** Puts the activity's content (SLIDING_CONTENT) or whole window (SLIDING_WINDOW) under the menu. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = slideStyle == SLIDING_WINDOW ? (ViewGroup) activity.getWindow().getDecorView()
				: (ViewGroup) activity.findViewById(android.R.id.content);
		// The parent's first child is taken as the content. It must be removed before addView,
		// because a view that still has a parent cannot be added elsewhere.
		View content = parent.getChildAt(0);
		parent.removeView(content);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The menu is added after the content, so it draws above it.
		addView(mMenuFrame);
		layoutMenu();
		// This layout goes back into the parent only after it holds both the content and the menu.
		parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** The menu's layout. */
	public void setMenu(int layoutResId) {
		mMenuFrame.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, mMenuFrame, true);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		mMenuFrame.setVisibility(VISIBLE);
		// Keeps the menu above the content even if other views were added after it.
		mMenuFrame.bringToFront();
	}

	public void showContent() {
		mMenuFrame.setVisibility(GONE);
	}

	public boolean isMenuShowing() {
		return mMenuFrame.getVisibility() == VISIBLE;
	}

	private void layoutMenu() {
		// Uses the display width rather than this view's own width, so it works before the first
		// layout pass. For example, 1080 px minus an offset of 200 gives an 880 px menu.
		int width = getResources().getDisplayMetrics().widthPixels - mBehindOffset;
		mMenuFrame.setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.LEFT));
	}
}

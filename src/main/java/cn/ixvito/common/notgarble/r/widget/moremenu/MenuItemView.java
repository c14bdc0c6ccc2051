package cn.ixvito.common.notgarble.r.widget.moremenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A pop-out menu: a row of item views, hidden until MyAnimations.startAnimations opens it.
 * position names the corner it opens from (0..3) and radius how far the items spread (dp).
 */
public class MenuItemView extends LinearLayout {

	private int mPosition;
	private int mRadius;
	private boolean mOpen;

	/**
	 * Only the XML constructor exists, so this view is built from a layout.
	 */
	public MenuItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setPosition(int position) {
		mPosition = position;
	}

	public void setRadius(int radius) {
		mRadius = radius;
	}

	public int getPosition() {
		return mPosition;
	}

	public int getRadius() {
		return mRadius;
	}

	public boolean isOpen() {
		return mOpen;
	}

	@Override
	public void addView(View child) {
		// A child added later follows the current open state, so an item added while the menu is
		// closed stays hidden.
		child.setVisibility(mOpen ? VISIBLE : GONE);
		super.addView(child);
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		child.setVisibility(mOpen ? VISIBLE : GONE);
		super.addView(child, params);
	}

	/**
	 * Package-private: only MyAnimations opens or closes the menu. Every existing child is shown
	 * or hidden to match.
	 */
	void setOpen(boolean open) {
		mOpen = open;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(open ? VISIBLE : GONE);
		}
	}
}

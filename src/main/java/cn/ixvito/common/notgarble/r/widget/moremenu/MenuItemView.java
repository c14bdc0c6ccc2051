package cn.ixvito.common.notgarble.r.widget.moremenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A fan of menu items that opens from one corner of the view around a quarter circle. The items
 * start hidden; MyAnimations.startAnimations opens and closes them. A tapped item closes the fan
 * and is reported to the screen (the Context) when it is an OnItemClickListener.
 */
public class MenuItemView extends FrameLayout {
	/** corners: 1 top left, 2 top right, 3 bottom left, 4 bottom right */
	private int position = 3;
	private int radius = 70;
	private boolean open;

	public MenuItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The corner the items fan out from: 1 top left, 2 top right, 3 bottom left, 4 bottom right. */
	public void setPosition(int position) {
		this.position = position;
		requestLayout();
	}

	/** Distance of the items from the corner, in dp. */
	public void setRadius(int radius) {
		this.radius = radius;
		requestLayout();
	}

	public boolean isOpen() {
		return open;
	}

	void setOpen(boolean open) {
		this.open = open;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(open ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void addView(View child) {
		super.addView(child);
		final int index = getChildCount() - 1;
		child.setVisibility(open ? View.VISIBLE : View.GONE);
		child.setClickable(true);
		child.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyAnimations.startAnimations(getContext(), MenuItemView.this, 300);
				if (getContext() instanceof OnItemClickListener) {
					((OnItemClickListener) getContext()).onclick(index);
				}
			}
		});
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int count = getChildCount();
		int r = (int) (radius * getResources().getDisplayMetrics().density + 0.5f);
		int w = right - left;
		int h = bottom - top;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			double angle = count == 1 ? Math.PI / 4 : (Math.PI / 2) * i / (count - 1);
			int dx = (int) (r * Math.cos(angle));
			int dy = (int) (r * Math.sin(angle));
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			int x = position == 2 || position == 4 ? w - cw - dx : dx;
			int y = position == 3 || position == 4 ? h - ch - dy : dy;
			child.layout(x, y, x + cw, y + ch);
		}
	}
}

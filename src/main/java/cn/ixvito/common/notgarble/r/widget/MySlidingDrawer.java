/*
 * A LinearLayout used as a drawer without animation: open and close switch every child other than
 * the handle, or one containing it, between VISIBLE and GONE. The scroll listener hears a start
 * and an end around each change, and after that the open or close listener is called. The drawer
 * starts opened. setHandleId looks the handle up at once, so it must be called after the children
 * exist.
 */
package cn.ixvito.common.notgarble.r.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A drawer: a handle (the child whose id setHandleId names) and the content (every other child).
 * Tapping the handle opens or closes the content; the listeners hear each change.
 */
public class MySlidingDrawer extends LinearLayout {

	public interface OnDrawerOpenListener {
		void onDrawerOpened();
	}

	public interface OnDrawerCloseListener {
		void onDrawerClosed();
	}

	public interface OnDrawerScrollListener {
		void onScrollStarted();

		void onScrollEnded();
	}

	private int handleId;
	/**
	 * Starts true, so the first toggle closes the content.
	 */
	private boolean opened = true;
	private OnDrawerOpenListener openListener;
	private OnDrawerCloseListener closeListener;
	private OnDrawerScrollListener scrollListener;

	public MySlidingDrawer(Context context) {
		super(context);
	}

	public MySlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The child that opens and closes the drawer when tapped. */
	public void setHandleId(int id) {
		handleId = id;
		// Only children already added are searched; if none has the id, no click listener is set,
		// but move still skips views with that id.
		View handle = findViewById(id);
		if (handle != null) {
			handle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toggle();
				}
			});
		}
	}

	public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
		openListener = listener;
	}

	public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
		closeListener = listener;
	}

	public void setOnDrawerScrollListener(OnDrawerScrollListener listener) {
		scrollListener = listener;
	}

	public boolean isOpened() {
		return opened;
	}

	public void toggle() {
		if (opened) {
			close();
		} else {
			open();
		}
	}

	public void open() {
		move(true);
		if (openListener != null) {
			openListener.onDrawerOpened();
		}
	}

	public void close() {
		move(false);
		if (closeListener != null) {
			closeListener.onDrawerClosed();
		}
	}

	private void move(boolean open) {
		if (scrollListener != null) {
			scrollListener.onScrollStarted();
		}
		opened = open;
		// The change is instant, and the listeners are called even when the drawer was already in
		// the requested state.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// A child that holds the handle inside it also stays visible, so a handle nested in a
			// container is not hidden with the content.
			if (child.getId() != handleId && !isAncestorOf(child, handleId)) {
				child.setVisibility(open ? VISIBLE : GONE);
			}
		}
		if (scrollListener != null) {
			scrollListener.onScrollEnded();
		}
	}

	private static boolean isAncestorOf(View v, int id) {
		// findViewById also matches v itself, so this is true when v or any of its descendants has
		// the id.
		return v.findViewById(id) != null;
	}
}

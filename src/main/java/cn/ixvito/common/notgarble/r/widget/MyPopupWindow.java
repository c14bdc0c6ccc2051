/*
 * Wraps a PopupWindow that is full width and as tall as its content, shown centred in the window
 * of the anchor. The anchor is used only when show() places the popup.
 */
package cn.ixvito.common.notgarble.r.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup showing a content view in the middle of the anchor's window; with outsideDismiss a touch
 * outside it closes it.
 */
public class MyPopupWindow {
	private final PopupWindow popupWindow;
	private final View anchor;

	public MyPopupWindow(View contentView, Context context, View anchor, boolean outsideDismiss) {
		this.anchor = anchor;
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// One flag sets both focus and outside touch, so with outsideDismiss a touch outside the
		// popup closes it.
		popupWindow.setFocusable(outsideDismiss);
		popupWindow.setOutsideTouchable(outsideDismiss);
		// A background drawable is set so that touches outside can dismiss the popup; colour 0 is
		// fully transparent.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
	}

	public void show() {
		popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	public boolean getIsShowing() {
		return popupWindow.isShowing();
	}

	public View getContentView() {
		return popupWindow.getContentView();
	}
}

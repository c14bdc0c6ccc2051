package cn.ixvito.common.notgarble.r.widget.popupwindow;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup that closes when touched outside or on back: focusable, outside-touchable, with a
 * transparent background.
 */
public class CustomPopupWindow extends PopupWindow {

	public CustomPopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
		// Focusable, so the back key goes to the popup and dismisses it.
		setFocusable(true);
		setOutsideTouchable(true);
		// A background is what lets outside touches and back dismiss the popup on older Android.
		// Colour 0 keeps it fully transparent.
		setBackgroundDrawable(new ColorDrawable(0));
	}
}

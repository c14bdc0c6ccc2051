package cn.ixvito.common.notgarble.r.actvity;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the show screen's photo popup closes it; the buttons still get their click. */
class PopupTouchListener implements View.OnTouchListener {
	private final ShowActivity activity;

	PopupTouchListener(ShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.pw != null) {
			activity.pw.dismiss();
		}
		// Returning false lets the touch go on to the popup's buttons.
		return false;
	}
}

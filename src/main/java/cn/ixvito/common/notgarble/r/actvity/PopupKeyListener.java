package cn.ixvito.common.notgarble.r.actvity;

import android.view.KeyEvent;
import android.view.View;

/** Back closes the show screen's photo popup instead of the screen. */
class PopupKeyListener implements View.OnKeyListener {
	private final ShowActivity activity;

	PopupKeyListener(ShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (activity.pw != null) {
				activity.pw.dismiss();
			}
			// Back is consumed even when there is no popup. Only the key-down is taken; other key
			// events pass on.
			return true;
		}
		return false;
	}
}

package cn.ixvito.common.garble.share;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how many characters are left of the 140 a post may hold while the remark is typed.
 */
class ShareTextWatcher implements TextWatcher {
	final ShareInterfaceActivity activity;

	ShareTextWatcher(ShareInterfaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.countView.setText(String.valueOf(140 - s.length()));
	}
}

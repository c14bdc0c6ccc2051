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

	/** Counts what Send counts: the text buildShareText builds, against 140 (142 with a remark). */
	@Override
	public void afterTextChanged(Editable s) {
		// Clearing content makes getContent build "title,url" again, so the count follows the text
		// Send would post.
		activity.shareMessage.setContent(null);
		// Example: with a remark typed and a built text of 100 characters, 142 - 100 = 42 is
		// shown.
		int limit = s.length() > 0 ? 142 : 140;
		activity.countView.setText(String.valueOf(limit - activity.buildShareText().length()));
	}
}

/*
 * Feeds the update download's callbacks into the dialog: progress moves its progress bar, and a
 * failure shows a toast and dismisses the dialog if it is still showing.
 */
package cn.ixvito.common.notgarble.r.widget;

import android.widget.Toast;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.util.DownLoadFileUtil;

/**
 * Progress of the update download shown in the CheckVersionDownLoad dialog; a failure is
 * toasted and closes the dialog.
 */
class CheckVersionDownLoadListener implements DownLoadFileUtil.DownLoadListener {

	private final CheckVersionDownLoad dialog;

	CheckVersionDownLoadListener(CheckVersionDownLoad dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onProgress(int downloaded, int total) {
		if (dialog.progressBar == null) {
			return;
		}
		// A total of 0 or less is treated as unknown and shows an indeterminate bar.
		if (total > 0) {
			dialog.progressBar.setIndeterminate(false);
			dialog.progressBar.setMax(100);
			// The percent is computed in long so that downloaded * 100 cannot overflow an int on
			// large files; for example 3,000,000 of 6,000,000 bytes gives 50.
			dialog.progressBar.setProgress((int) (downloaded * 100L / total));
		} else {
			dialog.progressBar.setIndeterminate(true);
		}
	}

	@Override
	public void onFailure(String msg) {
		Toast.makeText(dialog.activity, dialog.activity.getString(R.string.download_failed), Toast.LENGTH_SHORT)
				.show();
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}

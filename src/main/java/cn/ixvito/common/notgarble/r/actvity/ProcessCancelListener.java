package cn.ixvito.common.notgarble.r.actvity;

import android.content.DialogInterface;

/** Cancelling the show screen's wait dialog stops the picture processing. */
class ProcessCancelListener implements DialogInterface.OnCancelListener {
	private final ShowActivity activity;

	ProcessCancelListener(ShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.mProcessImageTask != null) {
			// A cancelled AsyncTask skips onPostExecute, so saveImage is not called.
			activity.mProcessImageTask.cancel(true);
		}
	}
}

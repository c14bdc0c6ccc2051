package cn.ixvito.common.notgarble.r.actvity;

import android.os.AsyncTask;

import cn.ixvito.common.notgarble.unr.util.ViewUtil;

/** Turns the camera picture of the show screen upright off the main thread, then closes its dialog. */
class ProcessImageTask extends AsyncTask<Void, Void, Void> {
	private final ShowActivity activity;

	ProcessImageTask(ShowActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Rewrites tempFile off the main thread.
		ViewUtil.redressImageView(activity.tempFile);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (activity.iphoneDialog != null) {
			activity.iphoneDialog.dismiss();
		}
		// Runs on the main thread, only if the task was not cancelled, after the dialog closes.
		activity.saveImage();
	}
}

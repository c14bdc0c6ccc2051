package cn.ixvito.common.garble.share;

import android.os.AsyncTask;

/**
 * Runs a channel's network work (BaseShare.runInBackground) off the UI thread.
 */
class ShareAsyncTask extends AsyncTask<Void, Void, Void> {
	final BaseShare share;
	private final Runnable runnable;

	ShareAsyncTask(BaseShare share, Runnable runnable) {
		this.share = share;
		this.runnable = runnable;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// The runnable runs on the task's worker thread, so it must not touch views.
		runnable.run();
		return null;
	}
}

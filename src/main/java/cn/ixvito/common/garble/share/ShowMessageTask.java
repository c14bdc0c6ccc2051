package cn.ixvito.common.garble.share;

import android.widget.Toast;

/**
 * Shows a channel's message as a toast; BaseShare.showMessage posts it to the UI thread.
 */
class ShowMessageTask implements Runnable {
	final BaseShare share;
	private final String message;

	ShowMessageTask(BaseShare share, String message) {
		this.share = share;
		this.message = message;
	}

	@Override
	public void run() {
		// The application context is used, so the toast is not tied to the activity that asked for
		// it.
		Toast.makeText(share.activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
}

/*
 * Gives share channels a common base. It holds the activity and the ShareManager, and supplies
 * no-op defaults for the ShareChannel calls. Subclasses and their listeners and tasks use its
 * helpers to run work through ShareAsyncTask, to post messages on the UI thread and to report a
 * finished share to the manager.
 */
package cn.ixvito.common.garble.share;

import android.app.Activity;
import android.content.Intent;

public class BaseShare implements ShareChannel {
	protected ShareManager manager;
	protected Activity activity;

	public BaseShare(Activity activity) {
		this.activity = activity;
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public void setManager(ShareManager manager) {
		this.manager = manager;
	}

	@Override
	public void share(ShareContent data) {

	}

	protected void runInBackground(Runnable runnable) {
		new ShareAsyncTask(this, runnable).execute();
	}

	protected void showMessage(String message) {
		// Posting through runOnUiThread lets background tasks and SDK listeners call every show
		// method directly.
		activity.runOnUiThread(new ShowMessageTask(this, message));
	}
	
	protected void showStarting() {
		showMessage(activity.getString(2131165637));
	}

	protected void showFailure() {
		showMessage(activity.getString(2131165638));
	}
	protected void showSuccess() {
		showMessage(activity.getString(2131165639));
	}
	
	protected void showError() {
		showMessage(activity.getString(2131165640));
	}

	/**
	 * setManager must run first, or manager is null and this throws; ShareManager.createShare sets
	 * it.
	 */
	protected void shareVia(ShareContent data) {
		manager.shareTo(this, data);
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	@Override
	public void release() {
	}
	
	public void follow(String name){
	}

	@Override
	public boolean isAuthorized() {
		return false;
	}

	public boolean clearAuthorization() {
		return false;
	}

}

package cn.ixvito.common.notgarble.r.base;

import cn.ixvito.common.notgarble.r.R;

import android.os.Bundle;
import android.text.TextUtils;

import cn.ixvito.common.notgarble.r.util.IphoneDialog;

/**
 * Home screen built in steps: onCreate runs the subclass's setContentLayout(), initView(),
 * setListener() and request(), in that order.
 */
public abstract class BaseDecorateHomeActivity extends BaseHomeActivity {

	/** shop the screen belongs to (passed on to the pages it opens) */
	protected String shopId;
	/** whether the server's answer may be used (cleared once an answer has been read) */
	protected boolean isServerCanUser = true;

	private IphoneDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base screen is set up before the subclass lays out its views.
		super.onCreate(savedInstanceState);
		setContentLayout();
		initView();
		setListener();
		// Last, so views and listeners exist before any answer comes back.
		request();
	}

	protected abstract void setContentLayout();

	protected abstract void initView();

	protected abstract void setListener();

	protected abstract void request();

	/** Shows the loading dialog until stopProgressDialog / dismissLoadingDialog. */
	protected void showLoadingDialog() {
		// One dialog, made on first use and reused, so showing again does not stack dialogs.
		if (mLoadingDialog == null) {
			mLoadingDialog = new IphoneDialog(this);
		}
		mLoadingDialog.show();
	}

	protected void stopProgressDialog() {
		// Only a showing dialog is cancelled, so a call before any show, or a second call, does
		// nothing.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.cancel();
		}
	}

	protected void dismissLoadingDialog() {
		stopProgressDialog();
	}

	/** Tells that the request failed. */
	protected void setMessage() {
		showToast(R.string.tishi_net);
	}

	/** Shows the server's message (or that the request failed when there is none). */
	protected void setMessage(String msg) {
		// A null or empty message falls back to the network failure text.
		if (TextUtils.isEmpty(msg)) {
			setMessage();
		} else {
			showToast(msg);
		}
	}

	/** An alarm or reminder was tapped: alarms are read among the member's messages. */
	protected void startSafetyAlarmActivity() {
		startMessageActvity();
	}
}

package cn.ixvito.common.notgarble.r.util;

import cn.ixvito.common.notgarble.r.R;

import android.app.Activity;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * A request's callback that shows a loading dialog on activity while the request runs (when
 * asked to) and tells of a failed request with a toast.
 */
public class MyAjaxCallBack<T> extends AjaxCallBack<T> {

	private final Activity activity;
	private final boolean showLoading;
	private IphoneDialog dialog;

	public MyAjaxCallBack() {
		this(null, false);
	}

	public MyAjaxCallBack(Activity activity, boolean showLoading) {
		this.activity = activity;
		this.showLoading = showLoading;
	}

	@Override
	public void onStart() {
		if (showLoading && activity != null && !activity.isFinishing()) {
			dialog = new IphoneDialog(activity);
			dialog.show();
		}
	}

	@Override
	public void onSuccess(T t) {
		closeDialog();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		closeDialog();
		if (activity != null) {
			ToastUtil.show(R.string.tishi_net);
		}
	}

	private void closeDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		dialog = null;
	}
}

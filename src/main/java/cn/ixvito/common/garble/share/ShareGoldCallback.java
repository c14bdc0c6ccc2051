/*
 * Receives the reply to the share report that ShareManager posts, passing a success on to the base
 * callback and showing a toast on failure.
 */
package cn.ixvito.common.garble.share;

import android.content.Context;

import cn.ixvito.common.notgarble.r.util.ToastUtil;

import net.tsz.afinal.http.AjaxCallBack;

final class ShareGoldCallback extends AjaxCallBack {

	ShareGoldCallback(Context context) {
		this.context = context;
	}

	public void handleSuccess(String response) {
		super.onSuccess(response);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		ToastUtil.makeText(context,
				context.getString(2131165636), 0)
				.show();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(Object t) {
		handleSuccess((String) t);
	}

	private final Context context;
}

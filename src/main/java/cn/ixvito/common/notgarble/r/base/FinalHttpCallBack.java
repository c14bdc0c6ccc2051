package cn.ixvito.common.notgarble.r.base;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * A FinalHttp callback told once, with the HTTP outcome: code 200 and the body on success, the
 * error number (HTTP status, 0 when no answer came) and no content on failure.
 */
public abstract class FinalHttpCallBack extends AjaxCallBack<String> {

	protected abstract void onResponse(int code, String content);

	@Override
	public void onSuccess(String t) {
		// 200 is set here, not read from the answer: every success counts as 200.
		onResponse(200, t);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		// strMsg is dropped; subclasses see only the number.
		onResponse(errorNo, null);
	}
}

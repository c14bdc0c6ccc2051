package cn.ixvito.common.notgarble.r.base;

import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * A FinalHttp callback that reads the JSON answer as a T: onResponse gets it (null for an empty
 * answer); onError gets a failed request or an answer that is no T.
 */
public abstract class ResultCallback<T> extends AjaxCallBack<String> {
	private final Class<T> clazz;

	public ResultCallback(Class<T> clazz) {
		this.clazz = clazz;
	}

	public abstract void onResponse(T result);

	/**
	 * Does nothing unless overridden, so errors are dropped by default.
	 */
	public void onError(Call call, Exception e) {
	}

	@Override
	public void onSuccess(String t) {
		T result;
		try {
			result = GsonUtils.getBean(t, clazz);
		} catch (RuntimeException e) {
			// No address is known here, so the Call carries null.
			onError(new Call(null), e);
			return;
		}
		onResponse(result);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		// A Throwable that is no Exception is wrapped with the message, so onError always gets an
		// Exception.
		onError(new Call(null), t instanceof Exception ? (Exception) t : new Exception(strMsg, t));
	}
}

package cn.ixvito.common.notgarble.r.base;

import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * A FinalHttp callback that reads the JSON answer as a T: success gets it; failure gets a failed
 * request (its error number and message) or an answer that is no T (error number -1); end is
 * called last either way.
 */
public abstract class EntityCallBack<T> extends AjaxCallBack<String> {
	private final Class<T> clazz;

	public EntityCallBack(Class<T> clazz) {
		this.clazz = clazz;
	}

	public abstract void success(T t);

	public abstract void failure(int errorNo, String strMsg);

	public abstract void end();

	@Override
	public void onSuccess(String content) {
		T result = null;
		try {
			result = GsonUtils.getBean(content, clazz);
		} catch (RuntimeException e) {
			result = null;
		}
		if (result == null) {
			failure(-1, content);
		} else {
			success(result);
		}
		// end runs after whichever of success or failure was called.
		end();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		failure(errorNo, strMsg);
		end();
	}
}

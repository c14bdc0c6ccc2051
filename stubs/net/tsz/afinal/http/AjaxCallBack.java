// Stand-in for the afinal library (net.tsz.afinal): callback of a FinalHttp request, called on the
// main thread. T is String for a text answer (Object / raw: the body String as well), File for a
// download, and any other type is read from the JSON body with Gson.
package net.tsz.afinal.http;

public class AjaxCallBack<T> {

	private boolean progress = true;
	private int rate = 1000;

	public boolean isProgress() {
		return progress;
	}

	public int getRate() {
		return rate;
	}

	/**
	 * @param progress whether onLoading is called
	 * @param rate least time in ms between two onLoading calls
	 */
	public AjaxCallBack<T> progress(boolean progress, int rate) {
		this.progress = progress;
		this.rate = rate;
		return this;
	}

	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	/** Older form of the failure callback; the three-argument form hands on to it. */
	public void onFailure(Throwable t, String strMsg) {
	}

	/**
	 * The form FinalHttp calls. errorNo is the HTTP status of a non-2xx answer, 0 when no answer came.
	 * Unless overridden it hands on to {@link #onFailure(Throwable, String)}.
	 */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		onFailure(t, strMsg);
	}
}

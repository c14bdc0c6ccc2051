package cn.ixvito.common.notgarble.r.home.model_10;

/** An answer that wraps its data with an error code: errorCode 0 means the data is good. */
public class AppResult<T> {
	/**
	 * Starts at -1, so an answer without errorCode does not count as good.
	 */
	public int errorCode = -1;
	public T data;
}

package cn.ixvito.common.notgarble.r.base;

/** The request a ResultCallback answers: its address. */
public class Call {
	public final String url;

	/**
	 * url may be null: ResultCallback always passes null.
	 */
	public Call(String url) {
		this.url = url;
	}
}

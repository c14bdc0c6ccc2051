package cn.ixvito.common.notgarble.unr.bean;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

/** A plain answer: code and msg. */
public class ResultBean extends HttpJsonResult {
	private static final long serialVersionUID = 1L;

	/**
	 * Getter for the inherited msg field; it may be null.
	 */
	public String getMsg() {
		return msg;
	}
}

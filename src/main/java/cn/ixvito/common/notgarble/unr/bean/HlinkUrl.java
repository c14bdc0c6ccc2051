package cn.ixvito.common.notgarble.unr.bean;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

/**
 * Answer of a hyperlink module request: the url the module opens.
 */
public class HlinkUrl extends HttpJsonResult {
	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; check it before opening.
	 */
	public String url;
}

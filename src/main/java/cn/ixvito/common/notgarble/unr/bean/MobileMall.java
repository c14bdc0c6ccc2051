package cn.ixvito.common.notgarble.unr.bean;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

/**
 * Answer of the mobile mall request (modul0005): the mall's url.
 */
public class MobileMall extends HttpJsonResult {
	private static final long serialVersionUID = 1L;

	/**
	 * Null when the answer leaves out url; check it before opening.
	 */
	public String url;
}

package cn.ixvito.common.notgarble.unr.bean;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

/**
 * Answer of an info item detail request.
 */
public class MessageModuleDataDetail extends HttpJsonResult {
	private static final long serialVersionUID = 1L;

	/**
	 * Same shape as a list item; null when the answer has no moduleData.
	 */
	public MessageModuleData moduleData;
}

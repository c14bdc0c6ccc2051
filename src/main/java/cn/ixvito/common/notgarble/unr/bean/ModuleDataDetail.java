package cn.ixvito.common.notgarble.unr.bean;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

/**
 * Answer of a module data detail request: one item.
 */
public class ModuleDataDetail extends HttpJsonResult {
	private static final long serialVersionUID = 1L;

	/**
	 * Null when the answer has no moduleData; check before use.
	 */
	public ModuleData moduleData;
}

package cn.ixvito.common.notgarble.unr.bean;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of a module data (list page) request.
 */
public class ModuleDataResult extends HttpJsonResult {
	/**
	 * Unlike ModuleInfoDataResult, the items here start as an empty list, not null.
	 */
	private static final long serialVersionUID = 1L;

	/** The items of the page (an answer without them keeps this empty list; null if it says null). */
	public List<ModuleData> moduleData = new ArrayList<ModuleData>();
}

package cn.ixvito.common.notgarble.unr.bean;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

import java.util.List;

/**
 * Answer of an info list page: the banner pictures and the items.
 */
public class ModuleInfoDataResult extends HttpJsonResult {
	private static final long serialVersionUID = 1L;

	/**
	 * Both lists start null, and a missing key leaves them null.
	 */
	public List<String> showCaseUrls;
	public List<MessageModuleData> moduleData;
}

package cn.ixvito.common.notgarble.unr.bean;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

import java.util.List;

/**
 * Answer of a rich list page: the module's categories and the items of the asked one.
 */
public class ProductDisplayResult extends HttpJsonResult {
	private static final long serialVersionUID = 1L;

	public List<RichCategory> categories;
	public List<RichData> richDatas;
}

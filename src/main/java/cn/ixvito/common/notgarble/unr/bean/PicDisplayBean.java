package cn.ixvito.common.notgarble.unr.bean;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

import java.util.List;

/**
 * Answer of a picture flow page: the module's categories and the picture urls of the asked one.
 */
public class PicDisplayBean extends HttpJsonResult {
	private static final long serialVersionUID = 1L;

	public List<PicCategories> categories;
	/**
	 * Only the category asked for has its pictures here, not every tab.
	 */
	public List<String> pics;
}

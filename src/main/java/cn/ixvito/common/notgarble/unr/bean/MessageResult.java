package cn.ixvito.common.notgarble.unr.bean;

import java.util.List;

/**
 * Answer of an info list page with categories: the module's categories, banner pictures and items.
 */
public class MessageResult extends ModuleInfoDataResult {
	private static final long serialVersionUID = 1L;

	/**
	 * Adds the tabs; banner pictures and items come from ModuleInfoDataResult.
	 */
	public List<MessageCategory> categories;
}

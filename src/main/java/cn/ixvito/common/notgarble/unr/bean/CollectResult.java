package cn.ixvito.common.notgarble.unr.bean;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

import java.util.List;

/** Answer of my_collection: one page of the user's collections. */
public class CollectResult extends HttpJsonResult {
	private static final long serialVersionUID = 1L;

	/**
	 * Only this page's entries; further pages need further requests.
	 */
	public List<Collect> collect;
}

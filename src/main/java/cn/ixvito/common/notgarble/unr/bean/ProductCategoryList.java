package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;
import java.util.List;

/**
 * First level product category with its second level categories.
 */
public class ProductCategoryList implements Serializable {
	private static final long serialVersionUID = 1L;

	public String uuid;
	public String name;
	/** picture url */
	public String url;
	/**
	 * Only the second level is held here; no deeper level is modelled.
	 */
	public List<ChildrenLevel2> children;
}

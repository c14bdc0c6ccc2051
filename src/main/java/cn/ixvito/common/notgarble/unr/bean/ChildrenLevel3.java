package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * Third level product category.
 */
public class ChildrenLevel3 implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Leaf of the category tree: there is no children list below it.
	 */
	public String uuid;
	public String name;
	/** picture url */
	public String url;
	/** whether this category is the one chosen in its list (drawer highlight; not sent by the server) */
	public boolean isCheck;
}

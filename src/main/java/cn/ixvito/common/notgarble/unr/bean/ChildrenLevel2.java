package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Second level product category with its third level categories.
 */
public class ChildrenLevel2 implements Serializable {
	private static final long serialVersionUID = 1L;

	public String uuid;
	public String name;
	public String url;
	/**
	 * The third level entries, each with its own isCheck, kept apart from this level's flag.
	 */
	public List<ChildrenLevel3> children;
	/** whether this category is the one chosen in its list (drawer highlight; not sent by the server) */
	public boolean isCheck;
}

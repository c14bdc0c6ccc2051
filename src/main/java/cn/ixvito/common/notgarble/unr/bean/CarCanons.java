package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;
import java.util.List;

/** A category of the car canon book with its articles; isExpand drives the list's group arrow. */
public class CarCanons implements Serializable {
	private static final long serialVersionUID = 1L;

	public String uuid;
	public String name;
	public String categoryImg;
	public String indexNum;
	public List<CanonArticle> canonArticles;
	/**
	 * Java serialization and Gson both skip transient fields, so every copy starts collapsed.
	 */
	public transient boolean isExpand;
}

package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/** An article of the car canon book; the list keeps uuid and title, the download also content. */
public class CanonArticle implements Serializable {
	private static final long serialVersionUID = 1L;

	public String uuid;
	public String title;
	/**
	 * Null in list entries; only the downloaded book fills it.
	 */
	public String content;
}

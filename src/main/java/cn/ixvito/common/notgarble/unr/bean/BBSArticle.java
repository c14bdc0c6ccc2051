package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A forum article as the forum lists and the article detail show it. Counts and the favour state
 * come as numeric strings ("1" favoured, "0" not).
 */
public class BBSArticle implements Serializable {
	private static final long serialVersionUID = 1L;

	public String uuid;
	public String categoryUUID;
	public String title;
	public String content;
	/** picture urls of the article */
	public ArrayList<String> urls;
	public String createBy;
	public String createByName;
	public String createByUrl;
	/** "yyyy-MM-dd HH:mm:ss" */
	public String createDate;
	/**
	 * These are strings, not numbers: parse them before adding or comparing, and expect null when
	 * never set.
	 */
	public String favorCount;
	public String replyCount;
	public String isFavor;
}

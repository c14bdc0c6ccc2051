package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/** A reply to one of my articles, with the article it answers. */
public class BbsReplyMeData implements Serializable {
	private static final long serialVersionUID = 1L;

	public String uuid;
	public String replyContent;
	public String createByName;
	public String createByUrl;
	/** "yyyy-MM-dd HH:mm:ss" */
	public String createDate;
	/**
	 * The answered article as a full BBSArticle, including its own uuid and title.
	 */
	public BBSArticle bbsArticle;
}

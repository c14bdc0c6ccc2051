package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/** A reply under a forum article; replyToName is set when it answers another member. */
public class BbsReply implements Serializable {
	private static final long serialVersionUID = 1L;

	public String uuid;
	public String replyContent;
	public String createBy;
	public String createByName;
	public String createByUrl;
	/** "yyyy-MM-dd HH:mm:ss" */
	public String createDate;
	public String replyTo;
	/**
	 * Null or empty when the reply answers the article itself rather than a member.
	 */
	public String replyToName;
}

package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/** A reply to a show: who (name, avatar url), when, the text and whom it answers. */
public class ReplyInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String uuid;
	public String createBy;
	public String name;
	public String url;
	public String content;
	public String replyToName;
	/** yyyy-MM-dd HH:mm:ss */
	public String createDate;

	/** The time of the reply, to the minute. */
	public String getCreateDateLong() {
		// Keeps the first 16 chars, which drops the seconds; null or shorter strings come back
		// unchanged.
		return createDate == null || createDate.length() < 16 ? createDate : createDate.substring(0, 16);
	}
}

package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * One message of the online consult: a question of the member or a reply.
 */
public class Consult implements Serializable {
	private static final long serialVersionUID = 1L;

	public String content;
	/** "yyyy-MM-dd HH:mm:ss" */
	public String createDate;
	/** 1: written by the member; otherwise a reply */
	public int type;

	/**
	 * The message's date and time, "yyyy-MM-dd HH:mm:ss" (never null).
	 */
	public String getDate() {
		// Empty for a missing date, so callers can format or compare without a null check.
		return createDate == null ? "" : createDate;
	}

	/** the member's photo (a thread read by the administrator) */
	public String memberPhotoUrl;

	/** the writer's name (MessageAdapter shows it on a type-1 message) */
	public String name;
}

package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * One message left on a product, with the reply to it (empty until answered).
 */
public class MessageLeaveList implements Serializable {
	private static final long serialVersionUID = 1L;

	public String content;
	public String createByName;
	public String createDate;
	/**
	 * Treat both null and empty as not answered yet.
	 */
	public String replyContent;
}

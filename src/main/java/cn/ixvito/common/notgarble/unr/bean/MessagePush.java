package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * One message of a message list (pushed, advertising or the member's own).
 */
public class MessagePush implements Serializable {
	private static final long serialVersionUID = 1L;

	/** the message's id; the message counts as read once a value is stored under it */
	public String uuid;
	/**
	 * createDate below is fixed-width, so comparing the strings orders messages by time.
	 */
	public String title;
	public String content;
	/** "yyyy-MM-dd HH:mm:ss" */
	public String createDate;
	/** what the message is about (own messages): picks the screen a tap opens */
	public int type;
	/** page a tap opens, when set */
	public String redUrl;
	public String redSource;
	public String name;
	public String id;

	/**
	 * Only content has a getter; the other fields are read directly.
	 */
	public String getContent() {
		return content;
	}
}

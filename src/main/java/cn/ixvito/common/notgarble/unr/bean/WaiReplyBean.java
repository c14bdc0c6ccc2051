package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * A member whose consult awaits a reply, with the member's latest question.
 */
public class WaiReplyBean implements Serializable {
	/**
	 * Kept at 1 so instances serialized earlier can still be read back.
	 */
	private static final long serialVersionUID = 1L;

	public String memberUUID;
	public String name;
	public String memberPhotoUrl;
	public String content;
	/** "yyyy-MM-dd HH:mm:ss" */
	public String createDate;
}

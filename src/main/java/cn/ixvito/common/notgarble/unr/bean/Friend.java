package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * A member in a follow or fans list. isFollow: 1 followed by me, 2 not followed (the value sent
 * back to toggle it).
 */
public class Friend implements Serializable {
	private static final long serialVersionUID = 1L;

	public String uuid;
	/** the member's uuid */
	public String createBy;
	public String createByName;
	public String name;
	public String url;
	public String picCount;
	public String fansCount;
	/**
	 * Compare with 1 and 2 exactly; 0, the int default, is neither state.
	 */
	public int isFollow;
}

package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * A sub-item of an info item, shown under its detail.
 */
public class MessageModuleSubData implements Serializable {
	private static final long serialVersionUID = 1L;

	public String title;
	/**
	 * Either field is null when the answer leaves it out.
	 */
	public String content;
}

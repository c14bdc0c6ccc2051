package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * A category (tab) of a rich list module.
 */
public class RichCategory implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * One tab of the module; name is its label.
	 */
	public String uuid;
	public String name;
}

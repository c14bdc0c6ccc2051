package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * A category (tab) of an info list module.
 */
public class MessageCategory implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * uuid tells the categories apart; name is the text of the tab.
	 */
	public String uuid;
	public String name;
}

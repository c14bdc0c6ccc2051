package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * One row of a fold-out list: its title, the text shown when open, and whether it is open.
 */
public class Component implements Serializable {
	private static final long serialVersionUID = 1L;

	public String title;
	public String content;
	/**
	 * The open state lives in the bean, so it survives view recycling in the list.
	 */
	public boolean isShow;
}

package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * One picture item of a list page: its picture, caption and the page it opens.
 */
public class RichData implements Serializable {
	private static final long serialVersionUID = 1L;
	/** picture url */
	public String url;
	public String title;
	/** address of the page a tap opens */
	public String route;
	/**
	 * uuid and isCollected tie the item to the user's collect state.
	 */
	public String uuid;
	public boolean isCollected;
}

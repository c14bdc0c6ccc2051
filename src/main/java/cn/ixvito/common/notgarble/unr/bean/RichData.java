package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * One item of a rich list: title, picture and whether the user collected it.
 */
public class RichData implements Serializable {
	private static final long serialVersionUID = 1L;

	public String uuid;
	public String title;
	public String url;
	public boolean isCollected;
}

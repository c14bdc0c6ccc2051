package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * One entry of my collections: the collected item (uuid and dataUUID both name it), its title,
 * text, where it comes from and the module (list screen class) it was collected in.
 */
public class Collect implements Serializable {
	private static final long serialVersionUID = 1L;

	public String uuid;
	/**
	 * Names the same item as uuid; keep both in step when building an entry by hand.
	 */
	public String dataUUID;
	public String title;
	public String content;
	public String infoFrom;
	public String moduleCode;
}

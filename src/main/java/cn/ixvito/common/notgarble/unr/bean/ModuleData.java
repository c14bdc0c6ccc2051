package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One item of a picture list module: title, text, its pictures and whether the user collected it.
 */
public class ModuleData implements Serializable {
	private static final long serialVersionUID = 1L;

	public String uuid;
	public String title;
	public String content;
	public List<String> urls;
	/**
	 * A plain int; unlike MessageModuleData there is no "999+" getter here.
	 */
	public int collectCount;
	public boolean isCollected;
}

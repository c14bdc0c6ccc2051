package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;
import java.util.List;

/** One entry of a homepage's timeline: pictures, text and date ("yyyy-MM-dd HH:mm:ss"). */
public class HomepagePicInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String uuid;
	public String content;
	/**
	 * Fixed width yyyy-MM-dd HH:mm:ss text, so plain string order is also time order.
	 */
	public String createDate;
	public List<String> urls;
}

package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One item of an info list module: title, publish date (yyyy-MM-dd), text, pictures, sub-items and
 * whether the user collected it.
 */
public class MessageModuleData implements Serializable {
	private static final long serialVersionUID = 1L;

	public String uuid;
	public String title;
	public String content;
	public String publishDate;
	public List<String> urls;
	/**
	 * Kept as an int for arithmetic; the getter below returns text.
	 */
	public int collectCount;
	public boolean isCollected;
	public List<MessageModuleSubData> moduleSubData;

	/** The collect count as shown: over 999 shows "999+". */
	public String getCollectCount() {
		// 999 still shows "999" and 1000 shows "999+"; negative counts print as they are.
		return collectCount > 999 ? "999+" : String.valueOf(collectCount);
	}
}

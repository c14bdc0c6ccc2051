package cn.ixvito.common.notgarble.unr.bean;

import cn.ixvito.common.garble.share.ShareContent;

import java.io.Serializable;
import java.util.List;

/**
 * What the image-text viewer shows of one item: pictures, title, text, collect state, where it
 * comes from (for collecting) and what its share button shares.
 */
public class ImageText implements Serializable {
	private static final long serialVersionUID = 1L;

	public List<String> images;
	public String title;
	public String content;
	/**
	 * uuid, dataType, infoFrom and moduleCode together say where the item comes from when it is
	 * collected.
	 */
	public String uuid;
	public boolean isCollected;
	public String dataType;
	public String infoFrom;
	public String moduleCode;
	/**
	 * ShareContent must be Serializable too, or serializing a non-null message fails.
	 */
	public ShareContent message;
}

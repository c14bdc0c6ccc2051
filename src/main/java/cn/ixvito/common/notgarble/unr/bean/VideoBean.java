package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * One video: name, cover picture, the page link and the player's iframe HTML.
 */
public class VideoBean implements Serializable {
	/**
	 * Fixed at 1; changing it breaks reading instances serialized earlier.
	 */
	private static final long serialVersionUID = 1L;

	public String uuid;
	public String name;
	public String url;
	public String videoLink;
	public String videoIframe;
}

package cn.ixvito.common.garble.share;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * What is shared: title, link, image and the item it comes from (uuid and data type, reported to
 * the server by ShareManager.sendShareGold). Screens fill it and hand it on in Intents.
 */
public class ShareContent implements Serializable {
	/**
	 * Fixed, so that serialized copies handed on in Intents stay readable when fields are added.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private String url;
	private String shareUrl;
	private String imageUrl;
	private String imagePath;
	private String uuid;
	private String dataType;
	private int shareType;
	private boolean timeline;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The text to post. Until setContent is called it is "title,url": ShareInterfaceActivity
	 * splits it at the comma to build its text.
	 */
	public String getContent() {
		if (content != null) {
			return content;
		}
		String t = title == null ? "" : title;
		String u = getUrl();
		// Example: title "Shop" and link "abc" give "Shop,abc"; with no link the result is just
		// "Shop".
		return TextUtils.isEmpty(u) ? t : t + "," + u;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * The link: the one set with setUrl, otherwise the app's share address (setShareUrl).
	 */
	public String getUrl() {
		// An empty url falls back as well, not only a null one.
		return TextUtils.isEmpty(url) ? shareUrl : url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	/** The image's address; a local image path when only that is set. */
	public String getImageUrl() {
		// The two image fields fall back on each other: when only one is set, both getters return
		// it.
		return TextUtils.isEmpty(imageUrl) ? imagePath : imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * setImage and setImages both set the address, not the local file.
	 */
	public void setImage(String image) {
		setImageUrl(image);
	}

	public void setImages(String image) {
		setImageUrl(image);
	}

	/** The local image file; the image's address when no file is set. */
	public String getImagePath() {
		return TextUtils.isEmpty(imagePath) ? imageUrl : imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getDataUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	/**
	 * setType and setParam both write dataType, so the last call wins.
	 */
	public void setType(String type) {
		setDataType(type);
	}

	public void setParam(String param) {
		setDataType(param);
	}

	/**
	 * The channel, as ShareManager.createShare takes it: 1 Sina Weibo, 2 Tencent Weibo, 3 and 6
	 * WeChat, 4 QZone.
	 */
	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	/** True to post to the WeChat timeline (friends' circle) rather than a chat. */
	public boolean isTimeline() {
		return timeline;
	}

	public void setTimeline(boolean timeline) {
		this.timeline = timeline;
	}
}

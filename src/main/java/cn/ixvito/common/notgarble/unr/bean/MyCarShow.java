package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * One entry of a member's car show (kept by the Application while the show screens run).
 */
public class MyCarShow implements Serializable {
	private static final long serialVersionUID = 1L;

	public String uuid;
	/** the picture */
	public String url;
	/** the picture's width and height in pixels */
	public String w;
	public String h;
	/** the poster: uuid, name, avatar */
	public String mUUID;
	public String mName;
	public String mUrl;
	/** the text and the place */
	public String aContent;
	public String aAddress;
	public int seeCout;
	public int reviewCount;
	public int collectCount;
	public boolean isCollect;
	/** yyyy-MM-dd HH:mm:ss */
	public String createDate;

	/**
	 * w and h arrive as text: "640.0" gives 640, while null or non-numeric text gives 0.
	 */
	public int getW() {
		return toInt(w);
	}

	public int getH() {
		return toInt(h);
	}

	/** The day of the post (yyyy-MM-dd). */
	public String getCreateDate() {
		// Null or shorter than 10 chars comes back as is; a 19-char timestamp keeps its first 10.
		return createDate == null || createDate.length() < 10 ? createDate : createDate.substring(0, 10);
	}

	/** The time of the post, to the minute (yyyy-MM-dd HH:mm). */
	public String getCreateDateLong() {
		// Keeps the first 16 chars, which drops the seconds; null or shorter strings come back
		// unchanged.
		return createDate == null || createDate.length() < 16 ? createDate : createDate.substring(0, 16);
	}

	private static int toInt(String s) {
		try {
			// Parsing as double takes "640.7" and cuts it to 640; the cast clamps values past the
			// int range.
			return s == null ? 0 : (int) Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}

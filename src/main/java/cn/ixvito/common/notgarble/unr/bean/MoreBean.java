package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * One entry of a "more" grid (MoreAdapter1): its picture, its text and the screen it opens.
 */
public class MoreBean implements Serializable {
	/**
	 * A Class object serializes by name, so clazz can go along in an extra.
	 */
	private static final long serialVersionUID = 1L;

	/** drawable resource */
	public int image;
	public String text;
	/** the Activity the entry opens */
	public Class<?> clazz;
}

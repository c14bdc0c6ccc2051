package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * The logo-title element of model.xml: the title text and where the logo and the text sit.
 */
public class Title implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String ALIGN_LEFT = "left";

	public String name;
	/** "left" puts the logo on the left, anything else centres it */
	public String pic_align;
	/** "left" puts the title text on the left, anything else centres it */
	public String font_align;

	public boolean isPicLeft() {
		// Case is ignored, so "LEFT" counts too. A null or missing value gives false, which
		// centres the logo.
		return ALIGN_LEFT.equalsIgnoreCase(pic_align);
	}

	public boolean isFontLeft() {
		return ALIGN_LEFT.equalsIgnoreCase(font_align);
	}
}

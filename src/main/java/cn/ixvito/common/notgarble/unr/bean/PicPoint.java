package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * A hotspot on a car picture: where it sits (x, y as fractions 0..1 of the picture's width and
 * height), its close-up picture and its text.
 */
public class PicPoint implements Serializable {
	private static final long serialVersionUID = 1L;

	public String url;
	/**
	 * These are fractions, not pixels: x 0.5 on an 800-wide picture sits at 400.
	 */
	public float x;
	public float y;
	public String detail;
}

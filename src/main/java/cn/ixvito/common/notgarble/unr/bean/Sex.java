package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * One choice of sex: its code (1 man, 2 woman) and its shown name.
 */
public class Sex implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Same codes as Member.sex, so a chosen code can be stored there.
	 */
	public int code;
	public String name;
}

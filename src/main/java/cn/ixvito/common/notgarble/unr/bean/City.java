package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * One city of a city list (BaseHttpCityTitleActivity's title picker).
 */
public class City implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The id is a string; compare it with equals, not ==.
	 */
	public String id;
	public String name;
}

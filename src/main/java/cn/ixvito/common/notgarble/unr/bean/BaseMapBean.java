package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * One place to show on the map screen (BaiduMapActivity's "about" extra): its "lat,lng" coordinate,
 * address and phone (several numbers separated by commas).
 */
public class BaseMapBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/** "lat,lng", e.g. "39.900000,116.400000". */
	public String coordinate;

	public String address;

	/**
	 * May hold several numbers in one string; split on commas before dialling one.
	 */
	public String phone;

}

package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * One contact row of an about group (AboutActivity2): its type ("tel", "phone", "fax", "email",
 * "website", "weixin", "sinaWb", "tencentWb", "address"), label and value (numbers comma
 * separated); an address row also carries the place to show on the map.
 */
public class AboutColumn implements Serializable {
	/**
	 * Fixed at 1 so a serialized row still reads back after fields are added to it.
	 */
	private static final long serialVersionUID = 1L;

	public String type;
	public String label;
	public String value;
	/** the place of an "address" row */
	public BaseMapBean baseMap;
}

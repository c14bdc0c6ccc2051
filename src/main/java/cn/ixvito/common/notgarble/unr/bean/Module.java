package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * Second level module nested in a home icon's module element of model.xml.
 */
public class Module implements Serializable {
	private static final long serialVersionUID = 1L;

	public String code;
	public String layout;
	public String title;
	/**
	 * bgcolor stays the model.xml text; it is not turned into a colour here.
	 */
	public String bgcolor;
}

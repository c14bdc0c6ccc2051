package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * One userDefined entry of model.xml's relation element.
 */
public class UserDefined implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;
	public String code;
	/**
	 * param stays raw text; nothing here parses it.
	 */
	public String param;
	public String layout;
	public String title;
	/** Activity class resolved from code and layout */
	public String className;
}

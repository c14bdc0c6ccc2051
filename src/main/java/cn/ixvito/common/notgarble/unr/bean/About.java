package cn.ixvito.common.notgarble.unr.bean;

import java.io.Serializable;

/**
 * The company's "about" data shown by AboutActivity (the "about" object of the app_about answer).
 */
public class About implements Serializable {
	/**
	 * Fixed at 1 so serialized copies of About still read back after fields are added to it.
	 */
	private static final long serialVersionUID = 1L;

	/** description text */
	public String summary;
	public String address;
	/** mobile number */
	public String phone;
	/** fixed-line numbers, comma separated */
	public String tel;
	public String email;
	/** Sina Weibo account */
	public String sinaWb;
	/** Tencent Weibo account */
	public String tencentWb;
	/** WeChat account */
	public String weixin;
	public String website;
	/** picture addresses; the first is shown */
	public String[] urls;
}

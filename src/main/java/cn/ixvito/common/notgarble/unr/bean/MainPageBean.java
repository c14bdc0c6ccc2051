package cn.ixvito.common.notgarble.unr.bean;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

/**
 * Answer of the main page request (modul0002): hot line, new-message flag, share keys and
 * the administrator's user code.
 */
public class MainPageBean extends HttpJsonResult {
	private static final long serialVersionUID = 1L;

	public String callNumber;
	/** true: there is something new, the home title shows its dot */
	public boolean flag;
	/**
	 * Keys and redirect urls for the sharing platforms, as the main page answer sends them.
	 */
	public String weiboTXKey;
	public String weiboTXRedirectUrl;
	public String weiboTXSecret;
	public String weiboXLKey;
	public String weiboXLRedirectUrl;
	public String weixinKey;
	public String adminCode;

	/**
	 * Getter over the public field; both read the same value.
	 */
	public String getAdminCode() {
		return adminCode;
	}
}

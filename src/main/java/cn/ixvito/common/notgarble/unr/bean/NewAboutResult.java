package cn.ixvito.common.notgarble.unr.bean;

import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;

/**
 * Answer of app_about as AboutActivity2 reads it: the NewAbout under the top-level "about".
 */
public class NewAboutResult extends HttpJsonResult {
	private static final long serialVersionUID = 1L;

	/**
	 * The field name matches the answer's key; renaming it leaves the field null.
	 */
	public NewAbout about;
}

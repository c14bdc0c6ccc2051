/*
 * Stand-in for the Tencent Weibo SDK (com.tencent.weibo.api.TAPI): the Tencent Weibo service is
 * not available here; posts go to the in-memory service of BasicAPI.
 */
package com.tencent.weibo.api;

import com.tencent.weibo.oauthv2.OAuthV2;

public class TAPI extends BasicAPI {

	public TAPI(String apiVersion) {
		super(apiVersion);
	}

	public String add(OAuthV2 oauth, String format, String content, String clientip)
			throws Exception {
		return post(oauth, "t/add", content);
	}

	public String addPic(OAuthV2 oauth, String format, String content, String clientip,
			String picpath) throws Exception {
		// picpath is ignored; the real call uploads it.
		return post(oauth, "t/add_pic", content);
	}
}

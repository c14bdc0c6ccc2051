/*
 * Stand-in for the Tencent Weibo SDK (com.tencent.weibo.api.FriendsAPI): the Tencent Weibo
 * service is not available here; follows go to the in-memory service of BasicAPI.
 */
package com.tencent.weibo.api;

import com.tencent.weibo.oauthv2.OAuthV2;

public class FriendsAPI extends BasicAPI {

	public FriendsAPI(String apiVersion) {
		super(apiVersion);
	}

	public String add(OAuthV2 oauth, String format, String name, String fopenids)
			throws Exception {
		// fopenids is ignored; only name is followed.
		return follow(oauth, "friends/add", name);
	}
}

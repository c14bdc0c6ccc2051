/*
 * Stand-in for the Sina Weibo SDK (com.weibo.sdk.android.api.FriendshipsAPI): the Weibo service
 * is not available here; every call is answered "not authorised" (see WeiboAPI).
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class FriendshipsAPI extends WeiboAPI {

	public FriendshipsAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	public void create(String screenName, RequestListener listener) {
		request("/friendships/create", listener);
	}
}

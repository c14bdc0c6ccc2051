/*
 * Stand-in for the Sina Weibo SDK (com.weibo.sdk.android.api.FriendshipsAPI): follows go to the
 * in-memory service of WeiboAPI.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class FriendshipsAPI extends WeiboAPI {

	public FriendshipsAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	public void create(String screenName, RequestListener listener) {
		follow("/friendships/create", screenName, listener);
	}
}

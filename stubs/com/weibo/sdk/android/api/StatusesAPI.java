/*
 * Stand-in for the Sina Weibo SDK (com.weibo.sdk.android.api.StatusesAPI): the Weibo service is
 * not available here; every post is answered "not authorised" (see WeiboAPI).
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class StatusesAPI extends WeiboAPI {

	public StatusesAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	public void update(String content, String lat, String lon, RequestListener listener) {
		request("/statuses/update", listener);
	}

	public void upload(String content, String file, String lat, String lon,
			RequestListener listener) {
		request("/statuses/upload", listener);
	}

	public void uploadUrlText(String status, String imageUrl, String lat, String lon,
			RequestListener listener) {
		request("/statuses/upload_url_text", listener);
	}
}

/*
 * Stand-in for the Sina Weibo SDK (com.weibo.sdk.android.api.StatusesAPI): posts go to the
 * in-memory service of WeiboAPI (the picture is not kept).
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class StatusesAPI extends WeiboAPI {

	public StatusesAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	public void update(String content, String lat, String lon, RequestListener listener) {
		post("/statuses/update", content, listener);
	}

	public void upload(String content, String file, String lat, String lon,
			RequestListener listener) {
		post("/statuses/upload", content, listener);
	}

	public void uploadUrlText(String status, String imageUrl, String lat, String lon,
			RequestListener listener) {
		post("/statuses/upload_url_text", status, listener);
	}
}

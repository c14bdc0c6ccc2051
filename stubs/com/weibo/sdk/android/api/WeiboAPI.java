/*
 * Stand-in for the Sina Weibo SDK (com.weibo.sdk.android.api.WeiboAPI): the Weibo service is not
 * available here, so no token can be verified and every call is answered "not authorised" (the
 * service's invalid-token error 21332) through the listener.
 */
package com.weibo.sdk.android.api;

import android.util.Log;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

public abstract class WeiboAPI {
	protected final Oauth2AccessToken accessToken;

	public WeiboAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	protected void request(String api, RequestListener listener) {
		Log.d("WeiboAPI", "Sina Weibo not available, " + api + " not authorised");
		if (listener != null) {
			listener.onError(new WeiboException(
					"{\"error\":\"invalid_access_token\",\"error_code\":21332,\"request\":\"" + api
							+ "\"}"));
		}
	}
}

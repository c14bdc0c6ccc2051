/*
 * Stand-in for the Tencent Weibo SDK (com.tencent.weibo.api.BasicAPI): the Tencent Weibo service
 * is not available here, so no token can be verified and every call answers the service's
 * authorisation failure (ret 3).
 */
package com.tencent.weibo.api;

import android.util.Log;

public abstract class BasicAPI {
	protected final String apiVersion;

	public BasicAPI(String apiVersion) {
		this.apiVersion = apiVersion;
	}

	protected String notAuthorised(String api) {
		Log.d("TencentWeiboAPI", "Tencent Weibo not available, " + api + " not authorised");
		return "{\"ret\":3,\"errcode\":36,\"msg\":\"not authorised\",\"data\":null}";
	}

	public void shutdownConnection() {
	}
}

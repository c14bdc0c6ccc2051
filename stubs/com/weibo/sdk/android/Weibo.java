/*
 * Stand-in for the Sina Weibo SDK (com.weibo.sdk.android.Weibo): the Weibo service is not
 * available here. Keeps the app key, redirect URI and the current access token.
 */
package com.weibo.sdk.android;

public class Weibo {
	public static final String URL_OAUTH2_ACCESS_AUTHORIZE = "https://open.weibo.cn/oauth2/authorize";

	private static Weibo instance;

	public Oauth2AccessToken accessToken;
	private String appKey;
	private String redirectUri;

	private Weibo() {
	}

	/**
	 * One shared instance; each call replaces its app key and redirect URI.
	 */
	public static synchronized Weibo getInstance(String appKey, String redirectUri) {
		if (instance == null) {
			instance = new Weibo();
		}
		instance.appKey = appKey;
		instance.redirectUri = redirectUri;
		return instance;
	}
}

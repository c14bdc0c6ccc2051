/*
 * Stand-in for the Tencent Weibo SDK (com.tencent.weibo.oauthv2.OAuthV2Client): the Tencent Weibo
 * service is not available here. Builds the implicit-grant authorize URL and reads the token from
 * the redirect's parameters.
 */
package com.tencent.weibo.oauthv2;

import com.tencent.weibo.utils.QHttpClient;

import java.net.URLDecoder;
import java.net.URLEncoder;

public final class OAuthV2Client {
	public static final String AUTHORIZE_URL = "https://open.t.qq.com/cgi-bin/oauth2/authorize";

	private static final QHttpClient CLIENT = new QHttpClient();

	private OAuthV2Client() {
	}

	public static QHttpClient getQHttpClient() {
		return CLIENT;
	}

	public static String generateImplicitGrantUrl(OAuthV2 oauth) {
		return AUTHORIZE_URL + "?client_id=" + encode(oauth.getClientId())
				+ "&response_type=token&redirect_uri=" + encode(oauth.getRedirectUri());
	}

	/**
	 * Reads access_token, expires_in, openid and openkey from "k=v&..." (the redirect's fragment).
	 * Sets status 0 and returns true only when a token, an openid and a numeric lifetime are present.
	 */
	public static boolean parseAccessTokenAndOpenId(String responseData, OAuthV2 oauth) {
		if (responseData == null) {
			oauth.setStatus(2);
			return false;
		}
		for (String pair : responseData.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			String name = pair.substring(0, eq);
			String value = decode(pair.substring(eq + 1));
			if ("access_token".equals(name)) {
				oauth.setAccessToken(value);
			} else if ("expires_in".equals(name)) {
				oauth.setExpiresIn(value);
			} else if ("openid".equals(name)) {
				oauth.setOpenid(value);
			} else if ("openkey".equals(name)) {
				oauth.setOpenkey(value);
			}
		}
		boolean ok = notEmpty(oauth.getAccessToken()) && notEmpty(oauth.getOpenid())
				&& isNumber(oauth.getExpiresIn());
		oauth.setStatus(ok ? 0 : 2);
		return ok;
	}

	private static boolean isNumber(String s) {
		try {
			Long.parseLong(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static boolean notEmpty(String s) {
		return s != null && s.length() > 0;
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return s;
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}
}

/*
 * Stand-in for the Sina Weibo SDK (com.weibo.sdk.android.api.WeiboAPI): the Weibo service is not
 * available here, so a small in-memory one answers through the listener, as the SDK does. A call
 * without a valid token (none, empty or expired) is answered "not authorised" (the service's
 * invalid-token error 21332). With one, a post is kept (posts() reads them) and answered with the
 * status; a follow is kept per token and answered with the user, or, for a user that token already
 * follows, with the service's "already followed" error 20506. reset() forgets posts and follows.
 */
package com.weibo.sdk.android.api;

import android.util.Log;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class WeiboAPI {
	private static final List<String> POSTS = new ArrayList<String>();
	private static final Set<String> FOLLOWS = new HashSet<String>();

	protected final Oauth2AccessToken accessToken;

	public WeiboAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/** The texts posted so far. */
	public static synchronized List<String> posts() {
		return new ArrayList<String>(POSTS);
	}

	public static synchronized void reset() {
		POSTS.clear();
		FOLLOWS.clear();
	}

	private boolean authorised(String api, RequestListener listener) {
		if (accessToken != null && accessToken.isSessionValid()) {
			return true;
		}
		Log.d("WeiboAPI", "Sina Weibo: " + api + " not authorised");
		if (listener != null) {
			listener.onError(new WeiboException(
					"{\"error\":\"invalid_access_token\",\"error_code\":21332,\"request\":\"" + api
							+ "\"}"));
		}
		return false;
	}

	/** A post of text. */
	protected void post(String api, String text, RequestListener listener) {
		if (!authorised(api, listener)) {
			return;
		}
		int id;
		synchronized (WeiboAPI.class) {
			POSTS.add(text);
			id = POSTS.size();
		}
		if (listener != null) {
			listener.onComplete("{\"id\":" + id + ",\"text\":" + org.json.JSONObject.quote(text) + "}");
		}
	}

	/** A follow of screenName. */
	protected void follow(String api, String screenName, RequestListener listener) {
		if (!authorised(api, listener)) {
			return;
		}
		boolean added;
		synchronized (WeiboAPI.class) {
			added = FOLLOWS.add(accessToken.getToken() + "\n" + screenName);
		}
		if (listener == null) {
			return;
		}
		if (added) {
			listener.onComplete("{\"screen_name\":" + org.json.JSONObject.quote(screenName) + "}");
		} else {
			listener.onError(new WeiboException(
					"{\"error\":\"already followed\",\"error_code\":20506,\"request\":\"" + api + "\"}"));
		}
	}
}

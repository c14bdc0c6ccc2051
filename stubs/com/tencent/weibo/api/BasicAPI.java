/*
 * Stand-in for the Tencent Weibo SDK (com.tencent.weibo.api.BasicAPI): the Tencent Weibo service is
 * not available here, so a small in-memory one answers as the service's JSON. A call whose OAuthV2
 * holds no access token answers the authorisation failure (ret 3). With one, a post is kept (posts()
 * reads them) and answers ret 0; a follow is kept per token and answers ret 0, or ret 5 for a user
 * that token already follows. reset() forgets posts and follows.
 */
package com.tencent.weibo.api;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.weibo.oauthv2.OAuthV2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BasicAPI {
	private static final List<String> POSTS = new ArrayList<String>();
	private static final Set<String> FOLLOWS = new HashSet<String>();

	protected final String apiVersion;

	public BasicAPI(String apiVersion) {
		this.apiVersion = apiVersion;
	}

	/** The texts posted so far. */
	public static synchronized List<String> posts() {
		return new ArrayList<String>(POSTS);
	}

	public static synchronized void reset() {
		POSTS.clear();
		FOLLOWS.clear();
	}

	protected String notAuthorised(String api) {
		Log.d("TencentWeiboAPI", "Tencent Weibo: " + api + " not authorised");
		return "{\"ret\":3,\"errcode\":36,\"msg\":\"not authorised\",\"data\":null}";
	}

	private static boolean authorised(OAuthV2 oauth) {
		return oauth != null && !TextUtils.isEmpty(oauth.getAccessToken());
	}

	protected String post(OAuthV2 oauth, String api, String text) {
		if (!authorised(oauth)) {
			return notAuthorised(api);
		}
		int id;
		synchronized (BasicAPI.class) {
			POSTS.add(text);
			id = POSTS.size();
		}
		return "{\"ret\":0,\"errcode\":0,\"msg\":\"ok\",\"data\":{\"id\":\"" + id + "\"}}";
	}

	protected String follow(OAuthV2 oauth, String api, String name) {
		if (!authorised(oauth)) {
			return notAuthorised(api);
		}
		boolean added;
		synchronized (BasicAPI.class) {
			added = FOLLOWS.add(oauth.getAccessToken() + "\n" + name);
		}
		return added ? "{\"ret\":0,\"errcode\":0,\"msg\":\"ok\",\"data\":null}"
				: "{\"ret\":5,\"errcode\":80103,\"msg\":\"already followed\",\"data\":null}";
	}

	public void shutdownConnection() {
	}
}

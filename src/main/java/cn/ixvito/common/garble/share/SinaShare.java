/*
 * Shares to Weibo through the Weibo SDK. The constructor takes the app key and redirect URI from
 * stored preferences, falling back to string resources, creates the Weibo instance and restores
 * the stored access token if it is still valid. share and follow send their requests with that
 * token and hand the replies to SinaShareListener and SinaFollowListener. release opens
 * OAuthV2Activity for login, and onActivityResult reloads the token from the com_weibo_sdk_android
 * preferences that saveSession writes and that isAuthorized and clearAuthorization also read and
 * wipe.
 */
package cn.ixvito.common.garble.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.util.SharedPreferencesHelper;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.api.FriendshipsAPI;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.util.Utility;

import java.io.File;

import net.tsz.afinal.log.Logger;

public class SinaShare extends BaseShare {
	/**
	 * Field initializers run after super() and before the constructor body, so the stored key is
	 * read first and the body replaces it only when it is empty.
	 */
	private String appKey = loadAppKey();
	private String redirectUri;
	private Weibo weibo;

	public SinaShare(Activity activity) {
		super(activity);
		if (TextUtils.isEmpty(appKey)) {
			appKey = activity.getString(2131165279);
		}
		redirectUri = loadRedirectUri();
		if (TextUtils.isEmpty(redirectUri)) {
			redirectUri = activity.getString(2131165281);
		}
		weibo = Weibo.getInstance(appKey, redirectUri);
		Oauth2AccessToken token = loadSession(activity);
		// A stored token that is not valid is not assigned, and weibo.accessToken is left
		// untouched.
		if (token.isSessionValid()) {
			weibo.accessToken = token;
		}
	}

	public static void clearSession(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("com_weibo_sdk_android",
				Context.MODE_APPEND).edit();
		editor.clear();
		editor.commit();
	}

	public static void saveSession(Context context, AccessTokenInfo tokenInfo) {
		SharedPreferences.Editor editor = context.getSharedPreferences("com_weibo_sdk_android",
				Context.MODE_APPEND).edit();
		editor.putString("token", tokenInfo.getToken());
		editor.putLong("expiresTime", tokenInfo.getExpiresTime());
		editor.putString("uid", tokenInfo.getUid());
		editor.commit();
	}

	public static Oauth2AccessToken loadSession(Context context) {
		Oauth2AccessToken token = new Oauth2AccessToken();

		SharedPreferences pref = context.getSharedPreferences(
				"com_weibo_sdk_android", Context.MODE_APPEND);
		token.setToken(pref.getString("token", ""));
		// Only the token and expiry are read back; the uid written by saveSession is not loaded.
		// With nothing stored, the token is empty with expiry 0.
		token.setExpiresTime(pref.getLong("expiresTime", 0));
		return token;
	}

	public static void setAppKey(String appKey) {
		SharedPreferencesHelper.setString(ServiceApplication.getInstance()
				.getApplicationContext(), "CONSUMER_SINA_KEY", appKey);
	}

	public static void setRedirectUri(String redirectUri) {
		SharedPreferencesHelper.setString(ServiceApplication.getInstance()
				.getApplicationContext(), "CONSUMER_SINA_WEB", redirectUri);
	}

	private String loadAppKey() {
		return SharedPreferencesHelper.getStringValue(ServiceApplication
				.getInstance().getApplicationContext(), "CONSUMER_SINA_KEY");
	}

	private String loadRedirectUri() {
		return SharedPreferencesHelper.getStringValue(ServiceApplication
				.getInstance().getApplicationContext(), "CONSUMER_SINA_WEB");
	}

	@Override
	public String getName() {
		return activity.getString(2131165642);
	}

	@Override
	public void share(ShareContent data) {
		StatusesAPI statusesAPI = new com.weibo.sdk.android.api.StatusesAPI(
				weibo.accessToken);
		SinaShareListener listener = new SinaShareListener(this, data);
		String pic = data.getImagePath();
		String title = data.getContent();
		// There are three paths: with no image the text alone is posted, an existing local file is
		// uploaded, and any other non-empty path goes to uploadUrlText.
		if (TextUtils.isEmpty(pic)) {
			statusesAPI.update(title, "", "", listener);
		} else {
			File file = new File(pic);
			if (file.exists()) {
				statusesAPI.upload(title, pic, "", "", listener);
			} else {
				statusesAPI.uploadUrlText(title, pic, "", "", listener);
			}
		}
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean ok = false;
		// requestCode is not checked, so any RESULT_OK reloads the session. The token comes from
		// preferences, so it is fresh only if saveSession ran before the result arrived.
		switch (resultCode) {
		case Activity.RESULT_OK:
			ok = true;
			weibo.accessToken = loadSession(activity);
			break;
		default:
			break;
		}
		return ok;
	}

	@Override
	public void release() {
		WeiboParameters parameters = new WeiboParameters();
		parameters.add("client_id", appKey);
		parameters.add("response_type", "token");
		parameters.add("redirect_uri", redirectUri);
		parameters.add("display", "mobile");
		// Builds the authorize URL from the app key and redirect URI settled in the constructor,
		// asking for a token response with mobile display.
		String url = Weibo.URL_OAUTH2_ACCESS_AUTHORIZE + "?"
				+ Utility.encodeUrl(parameters);
		Intent intent = new Intent(activity, OAuthV2Activity.class);
		intent.putExtra("class", SinaOAuthV2Fragment.class);
		intent.putExtra("name", getName());
		intent.putExtra("url", url);
		activity.startActivityForResult(intent, 2);
	}

	@Override
	public void follow(String name) {
		System.out.println("name:" + name);
		FriendshipsAPI friendshipapi = new FriendshipsAPI(weibo.accessToken);
		SinaFollowListener listener = new SinaFollowListener(this);
		// An empty name sends nothing and shows no message.
		if (!TextUtils.isEmpty(name)) {
			friendshipapi.create(name, listener);
			Logger.v("ShareSupport", "SINA: 提交数据");
		}
	}

	@Override
	public boolean isAuthorized() {
		return loadSession(activity).isSessionValid();
	}

	@Override
	public boolean clearAuthorization() {
		clearSession(activity);
		// Returns false, as the base does, even after the preferences are cleared.
		return super.clearAuthorization();
	}

}

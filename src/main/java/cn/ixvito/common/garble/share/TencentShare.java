/*
 * Shares to Tencent weibo through an OAuthV2 object. The constructor builds it from stored client
 * settings, falling back to string resources, and fills it from a saved token when that token has
 * not expired. share and follow hand TencentShareTask and TencentFollowTask to runInBackground,
 * and those tasks read the oauth field directly. release starts OAuthV2Activity with request code
 * 10. onActivityResult takes the returned OAuthV2, turns its relative expiry into an absolute time
 * and saves the token to tencent_sdk_config, the preferences that loadToken, isAuthorized and
 * clearAuthorization also use.
 */
package cn.ixvito.common.garble.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.util.SharedPreferencesHelper;

import com.tencent.weibo.oauthv2.OAuthV2;
import com.tencent.weibo.oauthv2.OAuthV2Client;

import net.tsz.afinal.log.Logger;

public class TencentShare extends BaseShare {
	private String clientId;
	private String redirectUri;
	private String clientSecret;

	/**
	 * Package-visible because the background tasks pass it to their API calls; onActivityResult
	 * replaces the whole object after login.
	 */
	OAuthV2 oauth;

	public TencentShare(Activity activity) {
		super(activity);

		this.activity = activity;

		redirectUri = loadRedirectUri();
		if (TextUtils.isEmpty(redirectUri)) {
			redirectUri = activity.getString(2131165284);
		}
		oauth = new OAuthV2(redirectUri);
		clientId = loadClientId();
		if (TextUtils.isEmpty(clientId)) {
			clientId = activity.getString(2131165282);
		}
		oauth.setClientId(clientId);
		
		clientSecret = loadClientSecret();
		if (TextUtils.isEmpty(clientSecret)) {
			clientSecret = activity.getString(2131165283);
		}
		oauth.setClientSecret(clientSecret);
		

		// With no usable saved token, oauth carries only the client id, secret and redirect URI.
		TencentToken token = loadToken();
		if (token != null) {
			oauth.setAccessToken(token.accessToken);
			oauth.setOpenid(token.openid);
			oauth.setOpenkey(token.openkey);
		}
	}

	private void saveToken(TencentToken token) {
		Logger.d("TencentShare",
				token.toString() + " system " + System.currentTimeMillis());
		SharedPreferences.Editor edit = activity.getSharedPreferences("tencent_sdk_config",
				Context.MODE_PRIVATE).edit();
		edit.putString("access_token", token.accessToken);
		edit.putString("openid", token.openid);
		edit.putString("openkey", token.openkey);
		// expiresTime is an absolute time in milliseconds, stored under expires_in, which
		// loadToken compares against the current time.
		edit.putLong("expires_in", token.expiresTime);
		edit.commit();
	}

	public static void setClientId(String appKey) {
		SharedPreferencesHelper.setString(ServiceApplication.getInstance()
				.getApplicationContext(), "CONSUMER_TENCENT_KEY", appKey);
	}

	public static void setRedirectUri(String redirectUri) {
		SharedPreferencesHelper.setString(ServiceApplication.getInstance()
				.getApplicationContext(), "REDIRECT_CONSUMER_URI", redirectUri);
	}
	
	public static void setClientSecret(String secret) {
		SharedPreferencesHelper.setString(ServiceApplication.getInstance()
				.getApplicationContext(), "CONSUMER_TENCENT_SECRET", secret);
   }

	private String loadClientId() {
		return SharedPreferencesHelper.getStringValue(ServiceApplication
				.getInstance().getApplicationContext(), "CONSUMER_TENCENT_KEY");
	}

	private String loadRedirectUri() {
		return SharedPreferencesHelper.getStringValue(ServiceApplication
				.getInstance().getApplicationContext(), "REDIRECT_CONSUMER_URI");
	}
	
	private  static String loadClientSecret() {
		return SharedPreferencesHelper.getStringValue(ServiceApplication
				.getInstance().getApplicationContext(), "CONSUMER_TENCENT_SECRET");
    }

	private TencentToken loadToken() {
		SharedPreferences pref = activity.getSharedPreferences(
				"tencent_sdk_config", Context.MODE_PRIVATE);
		long expiresIn = pref.getLong("expires_in", -1);
		// -1 means nothing was saved, and a time at or before now means the token has expired; in
		// either case, or when access_token is empty, no token is returned.
		if (expiresIn == -1 || expiresIn <= System.currentTimeMillis()) {
			return null;
		} else {
			String openkey = null;
			String accessToken = pref.getString("access_token", null);
			if (!TextUtils.isEmpty(accessToken)) {
				openkey = pref.getString("openkey", null);
				String openid = pref.getString("openid", null);
				TencentToken token = new TencentToken(this);
				token.accessToken = accessToken;
				token.openid = openid;
				token.openkey = openkey;
				token.expiresTime = expiresIn;
				Logger.d("TencentShare", token.toString());
				return token;
			}
		}
		return null;
	}

	@Override
	public String getName() {
		return activity.getString(2131165646);
	}

	@Override
	public void share(ShareContent data) {
		runInBackground(new TencentShareTask(this, data));
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.d("TencentShare", "resultCode = " + resultCode);
		// Only results for request code 10, the one release uses, are handled; when resultCode is
		// RESULT_OK, data must be non-null and carry an oauth extra.
		if (requestCode == 10) {
			if (resultCode == Activity.RESULT_OK) {
				oauth = (OAuthV2) data.getExtras().getSerializable("oauth");
				// Status 0 counts as a successful login; any other status returns false without
				// saving, though oauth has already been replaced.
				if (oauth.getStatus() == 0) {
					TencentToken token = new TencentToken(this);
					token.accessToken = oauth.getAccessToken();
					token.openid = oauth.getOpenid();
					token.openkey = oauth.getOpenkey();
					// getExpiresIn is in seconds, so "3600" gives now plus 3,600,000 ms; a
					// non-numeric value throws NumberFormatException.
					token.expiresTime = System.currentTimeMillis()
							+ Long.parseLong(oauth.getExpiresIn()) * 1000;
					saveToken(token);
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void release() {
		OAuthV2Client.getQHttpClient().shutdownConnection();

		Intent intent = new Intent(activity, OAuthV2Activity.class);
		// The current oauth object goes with the intent under the same key that onActivityResult
		// reads back.
		intent.putExtra("oauth", oauth);
		intent.putExtra("class", TencentOAuthV2Fragment.class);
		intent.putExtra("name", getName());

		activity.startActivityForResult(intent, 10);
	}

	@Override
	public void follow(String name) {
		if (!TextUtils.isEmpty(name)) {
			runInBackground(new TencentFollowTask(this, name));
		}
	}

	@Override
	public boolean isAuthorized() {
		// True only when loadToken finds a non-empty, unexpired token.
		return loadToken() != null;
	}

	@Override
	public boolean clearAuthorization() {
		activity.getSharedPreferences("tencent_sdk_config",
				Context.MODE_PRIVATE).edit().clear().commit();
		// Returns false like the base after the preferences are cleared; the in-memory oauth keeps
		// its token until it is replaced.
		return super.clearAuthorization();
	}

}

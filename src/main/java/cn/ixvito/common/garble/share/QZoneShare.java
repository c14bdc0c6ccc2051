/*
 * Share channel for QZone that keeps its access token in the "com_qzone" shared preferences file.
 * The static helpers save, load and clear the token, openid and expiry time. An instance loads the
 * token when it is built and again when the authorization screen returns RESULT_OK. release opens
 * OAuthV2Activity with QQOAuthV2Fragment and a login URL, and isAuthorized checks the stored token
 * against its expiry.
 */
package cn.ixvito.common.garble.share;

import cn.ixvito.common.notgarble.r.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import net.tsz.afinal.log.Logger;

@SuppressWarnings("unused")
public class QZoneShare extends BaseShare {

    public static void clearToken(final Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com_qzone",
                Context.MODE_APPEND).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * The expiry is expected in epoch milliseconds, since isAuthorized compares it with
     * System.currentTimeMillis().
     */
    public static void saveToken(final Context context, AccessTokenInfo token) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com_qzone",
                Context.MODE_APPEND).edit();
        editor.putString("token", token.getToken());
        editor.putString("openid", token.getOpenId());
        editor.putLong("expiresTime", token.getExpiresTime());
        editor.commit();
    }

    /**
     * Never returns null: missing keys give an empty token and openid and an expiry of 0, which
     * isAuthorized reads as not authorized.
     */
    public static AccessTokenInfo loadToken(final Context context) {
        AccessTokenInfo token = new AccessTokenInfo();
        SharedPreferences preferences = context.getSharedPreferences("com_qzone", Context.MODE_APPEND);
        token.setToken(preferences.getString("token", ""));
        token.setOpenId(preferences.getString("openid", ""));
        token.setExpiresTime(preferences.getLong("expiresTime", 0));
        return token;
    }

    private AccessTokenInfo token;

    public QZoneShare(Activity a) {
        super(a);
        token = loadToken(a);
    }

    /**
     * 获取名称
     */
    @Override
    public String getName() {
        return activity.getString(R.string.tencent_qzone);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean result = false;
        if (resultCode == Activity.RESULT_OK) {
            token = loadToken(activity);
            result = true;
        }
        return result;
    }

    @Override
    public void release() {
        // 调起授权界面
        Intent intent = new Intent(activity, OAuthV2Activity.class);
        intent.putExtra("class", QQOAuthV2Fragment.class);
        intent.putExtra("name", getName());
        String url = "https://openmobile.qq.com/oauth2.0/m_show?which=Login&ucheck=1&fall_to_wv=1&status_userip=10.33.1.27&token_key=JBlX&scope=get_user_info%2Cget_simple_userinfo%2Cget_user_profile%2Cget_app_friends%2Cadd_share%2Cadd_topic%2Clist_album%2Cupload_pic%2Cadd_album%2Cset_user_face%2Cget_vip_info%2Cget_vip_rich_info%2Cget_intimate_friends_weibo%2Cmatch_nick_tips_weibo&redirect_uri=auth%3A%2F%2Ftauth.qq.com%2F&cancel_display=1&display=mobile&switch=1&status_version=10&status_os=2.3.5&need_pay=1&sdkv=1.6&pf=openmobile_android&response_type=token&browser=1&status_machine=GT-I9100&sdkp=a&serial=4&t=947023607709&client_id=YOUR_QQ_APP_ID";
        intent.putExtra("url", url);
        // Request code 112 brings the result back to the host activity's onActivityResult, which
        // hands it to this channel.
        activity.startActivityForResult(intent, 112);
        Logger.d("ShareSupport", "url = " + url);
    }

    @Override
    public boolean isAuthorized() {
        // Reads preferences on every call, so a token saved elsewhere counts at once, until its
        // expiry time.
        AccessTokenInfo saved = loadToken(activity);
        return !TextUtils.isEmpty(saved.getToken()) && saved.getExpiresTime() > System.currentTimeMillis();
    }

    @Override
    public boolean clearAuthorization() {
        // The stored token is removed before the base class clears its own authorization state.
        clearToken(activity);
        return super.clearAuthorization();
    }
}

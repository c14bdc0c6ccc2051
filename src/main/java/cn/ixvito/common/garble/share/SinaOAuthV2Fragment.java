/*
 * Shows the Sina Weibo OAuth 2.0 login page in a WebView and turns the redirect into a stored
 * session. onActivityCreated clears cookies and cache, enables JavaScript, attaches
 * OAuthWebViewClient and OAuthChromeClient, and loads the host intent's "url" extra.
 * handleRedirect parses the redirect's parameters and saves a valid token through
 * SinaShare.saveSession with RESULT_OK. It shows a toast on errors other than access_denied and
 * always finishes the host activity.
 */
package cn.ixvito.common.garble.share;

import cn.ixvito.common.notgarble.r.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.ixvito.common.notgarble.r.fragment.LoaderFragment;
import cn.ixvito.common.notgarble.r.util.ToastUtil;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.util.Utility;

import net.tsz.afinal.log.Logger;

/**
 * Fragment to show sina oauth webview (v2.0)
 */
public final class SinaOAuthV2Fragment extends LoaderFragment {
    private WebView webView;

    @Override
    protected View onLoaderCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The WebView is built in code and is the fragment's whole view, which onActivityCreated
        // and onDestroy then use.
        webView = new WebView(getActivity());
        return webView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setShown(false);
        FragmentActivity activity = getActivity();
        Intent intent = activity.getIntent();
        String url = intent.getStringExtra("url");

        // Cookies are wiped before the page loads, so an earlier login session in the WebView is
        // not reused.
        CookieSyncManager.createInstance(activity);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieManager.removeExpiredCookie();
        cookieManager.removeSessionCookie();

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.clearCache(true);
        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.setWebViewClient(new OAuthWebViewClient(this));
        webView.setWebChromeClient(new OAuthChromeClient(this));
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The null check covers a fragment destroyed before its view was created.
            webView.freeMemory();
            webView.destroy();
        }
    }

    final void handleRedirect(WebView view, String url) {
        // Parameters missing from the redirect read as null from the Bundle, which the checks
        // below rely on.
        Bundle values = Utility.parseUrl(url);

        String error = values.getString("error");
        String errorCode = values.getString("error_code");

        FragmentActivity activity = getActivity();
        if (error != null || errorCode != null) {
            // access_denied is the OAuth code for a refused authorization, so no failure toast is
            // shown; the host still finishes without RESULT_OK.
            if (!"access_denied".equals(error)) {
                ToastUtil.show(getString(R.string.user_register_login_failed_check_network));
            }
        } else {
            CookieSyncManager.getInstance().sync();
            Oauth2AccessToken token = new Oauth2AccessToken();
            String Oauth2AccessToken = values.getString("access_token");
            String expires_in = values.getString("expires_in");
            String refresh_token = values.getString("refresh_token");
            token.setToken(Oauth2AccessToken);
            token.setExpiresIn(expires_in);
            token.setRefreshToken(refresh_token);
            // isSessionValid judges the token and expires_in just set; only a valid session is
            // saved and reported as RESULT_OK.
            if (token.isSessionValid()) {
                Logger.d("TencentOAuthV2Fragment", "Login Success! expires=" + token.getExpiresTime());

                AccessTokenInfo tokenInfo = new AccessTokenInfo();
                tokenInfo.setToken(token.getToken());
                tokenInfo.setOpenId(values.getString("uid"));
                // The openid slot carries the Weibo uid, and the expiry is the SDK's computed
                // expiry time.
                tokenInfo.setExpiresAt(token.getExpiresTime());

                SinaShare.saveSession(getActivity(), tokenInfo);
                activity.setResult(Activity.RESULT_OK);
            } else {
                Logger.d("TencentOAuthV2Fragment",
                        "Failed to receive access token");
                ToastUtil.show(getString(R.string.user_register_login_failed_check_network));
            }
        }

        // Reached on every path, so the authorization screen closes after any redirect handled
        // here.
        activity.finish();
    }
}

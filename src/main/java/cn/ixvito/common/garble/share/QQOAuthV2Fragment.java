/*
 * Hosts the QQ authorization page in a WebView and turns the redirect into a saved token.
 * OAuthWebViewClient watches for the redirect_uri taken from the authorize URL and calls
 * handleRedirect once. handleRedirect builds an AccessTokenInfo with an absolute expiry time. The
 * loading indicator stays up until the page has loaded or failed.
 */
package cn.ixvito.common.garble.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.fragment.LoaderFragment;
import cn.ixvito.common.notgarble.r.util.ToastUtil;

import com.weibo.sdk.android.util.Utility;

/**
 * Shows the QQ (QZone) authorization page of the "url" extra. Its redirect carries the token:
 * it is saved with QZoneShare.saveToken and the activity finishes with RESULT_OK.
 */
public final class QQOAuthV2Fragment extends LoaderFragment {
	private WebView webView;

	@Override
	protected View onLoaderCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		webView = new WebView(getActivity());
		return webView;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This hides the page behind the loading indicator. OAuthChromeClient or
		// OAuthWebViewClient shows it again at full progress, on page finish or on error.
		setShown(false);
		String url = getActivity().getIntent().getStringExtra("url");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new OAuthWebViewClient(this,
				OAuthWebViewClient.redirectUriOf(url)) {
			// Overriding onRedirect sends the redirect here; the base class would only forward it
			// to a Sina fragment, and this client has none.
			@Override
			void onRedirect(WebView view, String redirectUrl) {
				handleRedirect(redirectUrl);
			}
		});
		webView.setWebChromeClient(new OAuthChromeClient(this));
		webView.loadUrl(url);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// webView is null only if the view was never created.
		if (webView != null) {
			webView.destroy();
		}
	}

	/**
	 * access_token, expires_in (seconds) and openid come in the redirect's fragment. A user's
	 * denial closes without a toast.
	 */
	final void handleRedirect(String url) {
		Bundle values = Utility.parseUrl(url);
		FragmentActivity activity = getActivity();
		String token = values.getString("access_token");
		if (!TextUtils.isEmpty(token)) {
			AccessTokenInfo info = new AccessTokenInfo();
			info.setToken(token);
			info.setOpenId(values.getString("openid"));
			// A missing or non-numeric expires_in becomes 0, so the token counts as expiring now.
			// Long.parseLong(null) also throws NumberFormatException. For example, "7776000"
			// seconds gives now plus 7,776,000,000 ms.
			long expiresIn = 0;
			try {
				expiresIn = Long.parseLong(values.getString("expires_in"));
			} catch (NumberFormatException e) {
				expiresIn = 0;
			}
			info.setExpiresTime(System.currentTimeMillis() + expiresIn * 1000L);
			QZoneShare.saveToken(activity, info);
			// RESULT_OK is set only when a token arrived. Otherwise the activity finishes with its
			// default result.
			activity.setResult(Activity.RESULT_OK);
		} else if (!"access_denied".equals(values.getString("error"))) {
			ToastUtil.show(getString(R.string.user_register_login_failed_check_network));
		}
		// The activity finishes in every case, so the page never stays open after the redirect.
		activity.finish();
	}
}

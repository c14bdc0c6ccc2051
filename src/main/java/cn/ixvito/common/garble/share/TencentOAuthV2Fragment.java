package cn.ixvito.common.garble.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.fragment.LoaderFragment;
import cn.ixvito.common.notgarble.r.util.ToastUtil;

import com.tencent.weibo.oauthv2.OAuthV2;
import com.tencent.weibo.oauthv2.OAuthV2Client;

/**
 * Shows the Tencent Weibo authorization page for the OAuthV2 of the "oauth" extra. On its
 * redirect the token is read into that OAuthV2, which returns in the result's "oauth" extra with
 * RESULT_OK (TencentShare.onActivityResult saves it).
 */
public final class TencentOAuthV2Fragment extends LoaderFragment {
	private WebView webView;
	private OAuthV2 oauth;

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
		setShown(false);
		oauth = (OAuthV2) getActivity().getIntent().getSerializableExtra("oauth");
		// Without an OAuthV2 there is no redirect URI or authorize URL, so the screen closes at
		// once with no result set.
		if (oauth == null) {
			getActivity().finish();
			return;
		}
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new OAuthWebViewClient(this, oauth.getRedirectUri()) {
			@Override
			void onRedirect(WebView view, String url) {
				handleRedirect(url);
			}
		});
		webView.setWebChromeClient(new OAuthChromeClient(this));
		webView.loadUrl(OAuthV2Client.generateImplicitGrantUrl(oauth));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.destroy();
		}
	}

	/**
	 * The token comes in the redirect's fragment (or its query when it has none).
	 */
	final void handleRedirect(String url) {
		FragmentActivity activity = getActivity();
		// Example: "cb#access_token=a&openid=b" gives "access_token=a&openid=b"; the fragment wins
		// when both '#' and '?' are present.
		int hash = url.indexOf('#');
		int mark = url.indexOf('?');
		String params = hash >= 0 ? url.substring(hash + 1) : (mark >= 0 ? url
				.substring(mark + 1) : "");
		// The parse fills oauth in place, and the same object is returned in the extra.
		if (OAuthV2Client.parseAccessTokenAndOpenId(params, oauth)) {
			Intent data = new Intent();
			data.putExtra("oauth", oauth);
			activity.setResult(Activity.RESULT_OK, data);
		} else {
			// Any redirect that doesn't parse, a denial included, shows the failure toast.
			ToastUtil.show(getString(R.string.user_register_login_failed_check_network));
		}
		activity.finish();
	}
}

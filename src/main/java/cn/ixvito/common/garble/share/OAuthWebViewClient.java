package cn.ixvito.common.garble.share;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ixvito.common.notgarble.r.fragment.LoaderFragment;

import com.weibo.sdk.android.util.Utility;

/**
 * Watches an authorization page for the platform's redirect to redirectUri, which carries the
 * token (or the error), and hands that address on once, instead of loading it. Shows the page once
 * it has loaded.
 */
class OAuthWebViewClient extends WebViewClient {
	private final LoaderFragment fragment;
	private final SinaOAuthV2Fragment sinaFragment;
	private final String redirectUri;
	/**
	 * Set on the first redirect; later redirect loads are still stopped but not handed on again.
	 */
	private boolean redirected;

	/**
	 * The redirect address is the "redirect_uri" of the authorize URL in the activity's "url" extra.
	 */
	OAuthWebViewClient(SinaOAuthV2Fragment fragment) {
		// fragment.getActivity() must be non-null, so this constructor works only once the
		// fragment is attached.
		this(fragment, fragment, redirectUriOf(fragment.getActivity().getIntent()
				.getStringExtra("url")));
	}

	/**
	 * For fragments other than Sina's: they override onRedirect.
	 */
	OAuthWebViewClient(LoaderFragment fragment, String redirectUri) {
		this(fragment, null, redirectUri);
	}

	private OAuthWebViewClient(LoaderFragment fragment, SinaOAuthV2Fragment sinaFragment,
			String redirectUri) {
		this.fragment = fragment;
		this.sinaFragment = sinaFragment;
		this.redirectUri = redirectUri;
	}

	static String redirectUriOf(String authorizeUrl) {
		return Utility.parseUrl(authorizeUrl).getString("redirect_uri");
	}

	/**
	 * Called once with the redirect address.
	 */
	void onRedirect(WebView view, String url) {
		if (sinaFragment != null) {
			sinaFragment.handleRedirect(view, url);
		}
	}

	private boolean isRedirect(String url) {
		// A null or empty redirectUri matches nothing, and then no page is intercepted. The prefix
		// match lets the query or fragment after redirectUri through.
		return url != null && redirectUri != null && redirectUri.length() > 0
				&& url.startsWith(redirectUri);
	}

	private void redirect(WebView view, String url) {
		// stopLoading keeps the WebView from fetching the redirect address itself.
		view.stopLoading();
		if (!redirected) {
			redirected = true;
			onRedirect(view, url);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (isRedirect(url)) {
			redirect(view, url);
			return true;
		}
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Checked here as well because not every load passes through shouldOverrideUrlLoading.
		if (isRedirect(url)) {
			redirect(view, url);
			return;
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (fragment.isAdded()) {
			fragment.setShown(true);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		// On an error the page is still shown, so the loader does not spin forever.
		super.onReceivedError(view, errorCode, description, failingUrl);
		if (fragment.isAdded()) {
			fragment.setShown(true);
		}
	}
}

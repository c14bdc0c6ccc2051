package cn.ixvito.common.garble.share;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.ixvito.common.notgarble.r.fragment.LoaderFragment;

/**
 * Shows the authorization page in place of the loading indicator once it has fully loaded.
 */
class OAuthChromeClient extends WebChromeClient {
	private final LoaderFragment fragment;

	OAuthChromeClient(LoaderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// The isAdded check ignores progress that arrives after the fragment has left its
		// activity.
		if (newProgress >= 100 && fragment.isAdded()) {
			fragment.setShown(true);
		}
	}
}

package cn.ixvito.common.notgarble.r.video;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the video page's links inside the detail screen's WebView and shows the progress bar while
 * a page loads.
 */
public class MyWebViewClient extends WebViewClient {

	private final VideoDetailActivity activity;

	public MyWebViewClient(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the link here and returning true keeps it in this WebView instead of handing it
		// to a browser.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Shown again for every page, including ones opened from links inside the page.
		activity.mProgressbarLL.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.mProgressbarLL.setVisibility(View.GONE);
	}
}

package cn.ixvito.common.notgarble.r.video;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the video page's loading progress in the detail screen's progress bar, hidden once the
 * page is loaded.
 */
public class MyWebChromeClient extends WebChromeClient {

	/**
	 * The activity's mProgressbar and mProgressbarLL must exist before the page reports progress.
	 */
	private final VideoDetailActivity activity;

	public MyWebChromeClient(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Progress runs 0 to 100; the bar stays visible at every value below 100.
		activity.mProgressbar.setProgress(newProgress);
		activity.mProgressbarLL.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
	}
}

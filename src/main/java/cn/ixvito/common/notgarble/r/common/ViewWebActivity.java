package cn.ixvito.common.notgarble.r.common;

import cn.ixvito.common.notgarble.r.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ixvito.common.notgarble.r.base.BaseTitleActivity;

/**
 * The in-app web page screen: shows the page at the "url" extra under the "title" extra, and
 * follows the page's links inside itself. Back leaves the screen.
 */
public class ViewWebActivity extends BaseTitleActivity {
	/** extra: address of the page */
	public static final String FILL_URL = "url";
	/** extra: title shown above the page */
	public static final String FILL_TITLE = "title";

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_richtext);
		// The shared layout's progress bar is not used here.
		findViewById(R.id.progressbarLL).setVisibility(View.GONE);
		webView = (WebView) findViewById(R.id.richtext_rw);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Pages can use localStorage only with DOM storage on.
		settings.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links load in this WebView instead of going to a browser app; true says the link
				// is handled.
				view.loadUrl(url);
				return true;
			}
		});
		String url = getIntent().getStringExtra(FILL_URL);
		// Without an address the screen stays open and empty after the toast.
		if (TextUtils.isEmpty(url)) {
			showToast(R.string.web_no_url);
			return;
		}
		webView.loadUrl(url);
	}

	@Override
	protected String getTitleString() {
		String title = getIntent().getStringExtra(FILL_TITLE);
		// A missing title shows as empty, not null.
		return title == null ? "" : title;
	}

	@Override
	protected boolean isReturn() {
		return true;
	}

	@Override
	public void onClick(View v) {
	}
}

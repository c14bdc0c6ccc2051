/*
 * Keeps one WebView as the whole content and loads the model's address into it; with no model or
 * no address, the page stays blank and the title is null.
 */
package cn.ixvito.common.notgarble.r.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ixvito.common.notgarble.r.base.BaseTitleActivity;

/**
 * In-app browser: shows the page of the BrowseModel handed over under KEY, titled with its name.
 */
public abstract class BrowserBaseActivity extends BaseTitleActivity {

	public static final String KEY = "browseModel";

	protected BrowseModel model;
	protected WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read ahead of super.onCreate, so getTitleString already has the model when the base
		// class asks for the title.
		model = (BrowseModel) getIntent().getSerializableExtra(KEY);
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		if (model != null && model.url != null) {
			webView.loadUrl(model.url);
		}
	}

	@Override
	protected String getTitleString() {
		return model == null ? null : model.name;
	}

	@Override
	protected boolean isReturn() {
		return true;
	}

	@Override
	public void onClick(View v) {
	}
}

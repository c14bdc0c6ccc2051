/*
 * Shows a web page for the home icon passed in the intent under "homeIcon", titled with that
 * icon's title. request first looks up a page URL cached in the ServiceApplication map under the
 * icon's param and loads it straight away. If nothing is cached, it posts the param as
 * "moduleUUID", and onSuccess parses the reply, caches the URL under the same key and loads it.
 * Links tapped later open inside the same WebView, with a progress bar shown until each page
 * finishes.
 */
package cn.ixvito.common.notgarble.r.hlink;

import cn.ixvito.common.notgarble.r.R;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseRichTextActivity;
import cn.ixvito.common.notgarble.unr.bean.HlinkUrl;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于显示 web页面.
 */
public class HLinkActivity extends BaseRichTextActivity {

	private HomeIcon homeIcon;
	private WebView mWebView;
	ProgressBar mProgressbar;
	View mProgressbarLL;

	@Override
	protected int getContentView() {
		// Reads the icon here, so getTitleString, request and onSuccess all depend on this method
		// having run first.
		homeIcon = (HomeIcon) getIntent().getSerializableExtra("homeIcon");
		return R.layout.activity_richtext;
	}

	@Override
	protected String getTitleString() {
		return homeIcon.title;
	}

	@Override
	protected void initView(View view) {
		mProgressbar = (ProgressBar) this.findViewById(R.id.progressbar);  
		mProgressbarLL = this.findViewById(R.id.progressbarLL);
		// Hidden at the start, so the first load from request shows no progress bar; only
		// navigation through shouldOverrideUrlLoading reveals it.
		mProgressbarLL.setVisibility(View.GONE);

		mWebView = (WebView) findViewById(R.id.richtext_rw);
		
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);    
		
		WebSettings webSettings = mWebView.getSettings();
		
		// 支持JS
		webSettings.setJavaScriptEnabled(true);
		// 开启 DOM Storage
		webSettings.setDomStorageEnabled(true); 

		// 不使用缓存，只从网络获取数据
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		mWebView.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						mProgressbarLL.setVisibility(View.GONE);
						super.onPageFinished(view, url);
					}

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// Returning true tells the WebView the app has handled the URL, and
						// loading it here keeps tapped links inside this screen.
						mProgressbarLL.setVisibility(View.VISIBLE);
						view.loadUrl(url);
						return true;
					}
				});

		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// progress runs from 0 to 100, which fits the ProgressBar's default maximum.
				mProgressbar.setProgress(progress);
			}
		});
	}

	@Override
	protected boolean isReturn() {
		return false;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onSuccess(String t, int flag) {
		// If the reply cannot be parsed, hlinkUrl stays null and nothing is cached or loaded.
		HlinkUrl hlinkUrl = null ;
		try {
			hlinkUrl = GsonUtils.getBean(t, HlinkUrl.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(hlinkUrl !=null){
			HashMap<String, String> urls = ServiceApplication.getInstance()
					.getHlinkUrl();
			// Storing under homeIcon.param is what lets the next request for the same icon skip
			// the network call.
			urls.put(homeIcon.param, hlinkUrl.url);
			ServiceApplication.getInstance().setHlinkUrl(urls);
			mWebView.loadUrl(hlinkUrl.url);
		}
	}

	@Override
	protected void reLoad() {
		request();
	}

	@Override
	protected void request() {

		String _url = ServiceApplication.getInstance().getHlinkUrl()
				.get(homeIcon.param);
		// 判断是否已缓存 url.
		if (StringUtils.isNotEmpty(_url)) {
			mWebView.loadUrl(_url);
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("moduleUUID", homeIcon.param);
			} catch (JSONException e) {
				e.printStackTrace();
			} 
			postDialog(R.string.hlinkurl,jsonObject);
		}

	}

	
}

/*
 * Hosts a web view that shows a mall page. The page address comes from a URL cached in the
 * application object or, when none is cached, from a server request. request reads the stored
 * cookies and then either loads the cached URL or posts a request with a dialog. onSuccess parses
 * the reply, loads its url and caches it, so later opens skip the request. The web view client
 * keeps navigation inside the view and turns tel: links into a confirm dialog that opens the
 * dialer, while the chrome client drives a progress bar.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseHttpTitleActivity;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.MobileMall;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.util.List;

import net.tsz.afinal.http.PreferencesCookieStore;

import org.apache.http.cookie.Cookie;

public class MobileMallActivity extends BaseHttpTitleActivity {

	protected static final String TAG = MobileMallActivity.class.getSimpleName();

	ProgressBar mProgressbar;
	View mProgressbarLL;
	WebView mWebView;
	private HomeIcon mOutHomeIcon;

	/**
	 * Created anew on every request call.
	 */
	PreferencesCookieStore cookieStore;

	@Override
	protected String getTitleString() {
		// Needs the homeIcon extra, since the title is read from it without a null check.
		return mOutHomeIcon.title;
	}

	/**
	 * Host and path are split from the application's host URL in initView.
	 */
	String host;
	String path;

	@Override
	protected int getContentView() {
		Intent intent = getIntent();
		mOutHomeIcon = (HomeIcon) intent.getSerializableExtra("homeIcon");
		return R.layout.activity_webview;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("JavascriptInterface")
	@Override
	protected void initView(View view) {
		mProgressbar = (ProgressBar) findViewById(R.id.progressbar);
		mProgressbarLL = findViewById(R.id.ll);
		mProgressbarLL.setVisibility(View.GONE);

		String urlStr = ServiceApplication.getInstance().host;

		// host part ends at the first slash after the "http://" prefix
		int index = urlStr.indexOf("/", 7);

		if (index != -1) {
			host = urlStr.substring(urlStr.indexOf("http://") + 7, index);
			path = urlStr.substring(index);
		} else {
			host = urlStr.substring(urlStr.indexOf("http://") + 7);
			path = "/";
		}

		// The left button shows a close icon, which matches isReturn returning false.
		leftBtn.setImageResource(R.drawable.top_btn_close);

		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes every page load come from the network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// A certificate error cancels that load instead of proceeding.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Stripping the prefix turns "tel:123" into "123", which is shown in the confirm
				// dialog. Other URLs load in the same view, and returning true keeps the system
				// from handling them.
				if (url.startsWith("tel:")) {
					final String phone = url.substring("tel:".length());
					new AlertDialog.Builder(MobileMallActivity.this, AlertDialog.THEME_HOLO_LIGHT)
							.setTitle("拨打电话").setMessage("确定拨打" + phone + "？")
							.setPositiveButton(android.R.string.ok, new Dialog.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									intentTelDial(phone);
								}
							}).setNegativeButton(android.R.string.cancel, null).show();
				} else
					view.loadUrl(url);
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {

				// At 100 the bar's container hides; below that it is shown if hidden and the bar
				// is updated.
				if (progress == 100) {
					mProgressbarLL.setVisibility(View.GONE);
				} else {
					if (mProgressbarLL.getVisibility() == View.GONE)
						mProgressbarLL.setVisibility(View.VISIBLE);
					mProgressbar.setProgress(progress);
				}
				super.onProgressChanged(view, progress);
			}
		});
	}

	final void intentTelDial(String phone) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + phone));
		startActivity(intent);
		// Replacing the chrome client with a plain one stops further progress-bar updates after a
		// dial.
		mWebView.setWebChromeClient(new WebChromeClient());
	}

	@Override
	protected boolean isReturn() {
		return false;
	}

	@Override
	protected void leftBtnClick(View view) {
		// createInstance must come before getInstance, which the platform requires; session
		// cookies are then removed before the inherited close.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeSessionCookie();
		super.leftBtnClick(view);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the web history first; only with no history left does the activity handle the
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onSuccess(String result, int id) {
		parserMobileMall(result);
	}

	/**
	 * A parse failure leaves mobileMall null, so nothing is loaded or cached.
	 */
	protected void parserMobileMall(String result) {
		MobileMall mobileMall = null;
		try {
			mobileMall = GsonUtils.getBean(result, MobileMall.class);
		} catch (Exception e) {
			e.printStackTrace();

		}
		if (mobileMall != null) {

			mWebView.loadUrl(mobileMall.url);
			// Caching the URL lets request load it directly the next time.
			ServiceApplication.getInstance().setMobileMallUrl(mobileMall.url);

		}
	}
	
	String token = null;
	private Handler mHandler = new Handler();
	boolean isFirst = true;
	String tokenWeb = null;

	@Override
	protected void reLoad() {
		request();
	}

	/**
	 * 请求网络
	 */
	@Override
	protected void request() {
		cookieStore = new PreferencesCookieStore(this);
		List<Cookie> cookies = cookieStore.getCookies();
		// Each cookie overwrites token, so it ends with the last cookie's value, or keeps its old
		// value when there are none.
		for (Cookie cookie : cookies) {
			token=cookie.getValue();
		}
		
		// A non-empty cached URL is loaded directly; otherwise a request with no parameters is
		// posted with a dialog and the reply arrives in onSuccess.
		String mallUrl = ServiceApplication.getInstance().getMobileMallUrl();
		if (StringUtils.isNotEmpty(mallUrl))
			mWebView.loadUrl(mallUrl);
		else
			postDialog(R.string.mobile_mall, null);
	}

}

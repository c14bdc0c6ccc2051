package cn.ixvito.common.notgarble.r.base;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.ixvito.common.notgarble.r.basewidget.LookImageActivity;
import cn.ixvito.common.notgarble.unr.bean.LookImage;

/**
 * A titled screen that shows rich text (html) in a WebView and opens its pictures full screen.
 */
public abstract class BaseRichTextActivity extends BaseHttpTitleActivity {

	/** Settings every rich text page needs: its script (picture taps) runs, text is UTF-8. */
	protected void initBaseWebView(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
	}

	/** Opens the full-screen image viewer on these pictures. */
	protected void startLookImageActivity(LookImage lookImage) {
		Intent intent = new Intent(this, LookImageActivity.class);
		intent.putExtra(LookImageActivity.LOOK_IMAGE, lookImage);
		// Started from this activity, so no new-task flag is needed.
		startActivity(intent);
	}
}

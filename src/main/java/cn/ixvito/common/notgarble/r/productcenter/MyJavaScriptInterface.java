package cn.ixvito.common.notgarble.r.productcenter;

import android.webkit.JavascriptInterface;

/**
 * Bridge of the product details page ("myinterface"): its script reports the index of a tapped
 * picture, and the screen opens the pictures full screen at that one.
 */
public class MyJavaScriptInterface {
	private final ProductDetailRichTextActivity activity;

	public MyJavaScriptInterface(ProductDetailRichTextActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only methods with this annotation can be called from page script. The index is passed on as
	 * the page sent it.
	 */
	@JavascriptInterface
	public void getImgIndex(final int index) {
		// scripts call in on the WebView's bridge thread
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.startLookImageActivity(index);
			}
		});
	}
}

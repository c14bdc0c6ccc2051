/*
 * Shows the confirmation HTML passed in the "confirm" extra in a WebView, under the title of the
 * passed homeIcon. An injected script reports the index of any tapped image to Java through the
 * "myinterface" bridge. The image viewer opens only while mResultBean is set, and the button
 * closes the screen.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.ixvito.common.garble.share.ShareContent;
import cn.ixvito.common.notgarble.r.base.BaseRichTextActivity;
import cn.ixvito.common.notgarble.r.widget.modebutton.CommonButton;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.LookImage;
import cn.ixvito.common.notgarble.unr.bean.ProductDisplayDetailResult;

public class CustomFormConfirmActivity extends BaseRichTextActivity {

	private HomeIcon homeIcon;
	private WebView mWebView;
	private CommonButton commonButton;
	private String confirm;
	
	private ProductDisplayDetailResult mResultBean;

	/**
	 * Builds the viewer input: the tapped index plus the image URLs from mResultBean.
	 */
	private LookImage constructObject(int index) {
		ShareContent content = new ShareContent();
		content.setShareUrl(modelBiz.version.shareUrl);
		
		LookImage image = new LookImage();
		image.index = index;
		image.images = mResultBean.richDataUrls;
		return image;
	}
	
	private void initWebView() {
		initBaseWebView(mWebView);
		mWebView.addJavascriptInterface(new MyJavaScriptInterface(), "myinterface");
		setData();
	}
	
	private void setData() {
    	// On load, each img gets its position as property i, and a tap calls getImgIndex with it.
    	// For example, the third image reports 2.
    	String script = "<script language='javascript'>" +
                "window.onload=function(){var d=document.getElementsByTagName('img');" +
                "for(var i=0;i<d.length;i++){" +
                "d[i].i=i;" +
                "d[i].onclick=function(){" +
                "window.myinterface.getImgIndex(this.i);" +
                "}" +
                "}" +
                "}" +
                "</script>";

    	String css = "<style>img{max-width:100%}</style>";
        String data = script + css + confirm;
        mWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
    }
	
	@Override
	protected int getContentView() {
		homeIcon = (HomeIcon) getIntent().getSerializableExtra("homeIcon");
		confirm = getIntent().getStringExtra("confirm");
		return R.layout.activity_confirm;
	}

	@Override
	protected String getTitleString() {
		return homeIcon.title;
	}

	@Override
	protected boolean isReturn() {
		return true;
	}

	@Override
	protected void initView(View view) {
		mWebView = (WebView) findViewById(R.id.content_webview);
		commonButton = (CommonButton) findViewById(R.id.return_main);
		commonButton.setOnClickListener(this);
		hideLeftBtn();
		initWebView();
	}

	@Override
	protected void reLoad() {
		request();
	}

	@Override
	protected void request() {
		
	}
	
	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onSuccess(String result, int requestType) {
		
	}
	
	public class MyJavaScriptInterface {
        /**
         * Since API 17, only methods with this annotation can be called from the page's script.
         */
        @JavascriptInterface
        public void getImgIndex(int index) {
        	startLookImageActivity(index);
        }
    }
	
	/**
	 * Returns without action while mResultBean is null.
	 */
	public void startLookImageActivity(int value) {
    	if (mResultBean == null) {
    		return;
    	}
    	startLookImageActivity(constructObject(value));
    }
}

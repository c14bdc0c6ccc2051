/*
 * Shows one rich-text detail page for the HomeIcon passed in the launching Intent. That HomeIcon
 * supplies the title and the moduleUUID that request() posts, and onSuccess hands the reply to
 * parserJson. When the parsed result reports success, setData stores it and loads its HTML into
 * the WebView, with a script in front that numbers every img. Tapping an image calls back through
 * the JavaScript bridge to startLookImageActivity, which builds a LookImage from the stored
 * richDataUrls. getContentView must run before getTitleString and request, because it is where
 * mOutHomeIcon is read.
 */
package cn.ixvito.common.notgarble.r.info.detail;

import cn.ixvito.common.notgarble.r.R;

import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.ixvito.common.garble.share.ShareContent;
import cn.ixvito.common.notgarble.r.base.BaseRichTextActivity;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import cn.ixvito.common.notgarble.unr.bean.LookImage;
import cn.ixvito.common.notgarble.unr.bean.ProductDisplayDetailResult;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import org.json.JSONObject;

public class RichInfoActivity extends BaseRichTextActivity {
	private WebView mWebView;
	private ProductDisplayDetailResult mResultBean;
	/**
	 * Read from the "homeIcon" extra: title gives the screen title and param becomes the
	 * moduleUUID in the request body.
	 */
	private HomeIcon mOutHomeIcon;

	@Override
	protected int getContentView() {
		mOutHomeIcon = (HomeIcon) getIntent().getSerializableExtra("homeIcon");
		return R.layout.act_rich_info;
	}

	@Override
	protected String getTitleString() {
		return mOutHomeIcon.title;
	}

	@Override
	protected void initView(View parentView) {
		mWebView = (WebView) findViewById(R.id.wv_display);
		initWebView();
	}

	@Override
	protected boolean isReturn() {
		return false;
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	protected void onSuccess(String message, int action) {
		parserJson(message);
	}

	@Override
	protected void reLoad() {
		request();
	}

	@Override
	protected void request() {
		try {

			JSONObject object = new JSONObject();
			object.put("moduleUUID", mOutHomeIcon.param);

			// Any exception while building or posting the body is only printed, so nothing reaches
			// the screen.
			post(2131165993, object);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * position is the img index sent by the page script and becomes LookImage.index, so the viewer
	 * opens on the tapped picture; mResultBean must already be set by setData.
	 */
	private LookImage constructObject(int position) {
		ShareContent shareContent = new ShareContent();
		shareContent.setShareUrl(modelBiz.version.shareUrl);
		LookImage im = new LookImage();
		im.index = position;
		im.images = mResultBean.richDataUrls;
		im.message = shareContent;
		return im;
	}

	private void initWebView() {
		initBaseWebView(mWebView);
		mWebView.addJavascriptInterface(new MyJavaScriptInterface(), "myinterface");// 注册一个js原生桥，是js和java联系的桥梁。
	}

	private void parserJson(String json) {
		try {
			ProductDisplayDetailResult bean = GsonUtils.getBean(json, ProductDisplayDetailResult.class);

			// A failed result or a parse exception leaves the page as it was.
			if (bean.isSuccess()) {
				setData(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setData(ProductDisplayDetailResult bean) {
		mResultBean = bean;
		// The content is loaded only when the base-class validate returns false for it.
		if (!validate(bean.content)) {
			// On load the script gives each img its document-order index and a click handler that
			// passes that index to the bridge; the style keeps images within the page width.
			String webContent = "<script language='javascript'>" + "window.onload=function()"
					+ "{var d=document.getElementsByTagName('img');" + "for(var i=0;i<d.length;i++){d[i].i=i;"
					+ "d[i].onclick=function(){window.myinterface.getImgIndex(this.i);}}}"
					+ "</script><style>img{max-width:100%}</style>" + bean.content;
			mWebView.loadDataWithBaseURL(null, webContent, "text/html", "UTF-8", null);
		}
	}

	/**
	 * Registered under the name "myinterface"; its constructor turns JavaScript on for mWebView,
	 * so mWebView must be set before it is created.
	 */
	public class MyJavaScriptInterface {
		public MyJavaScriptInterface() {
			mWebView.getSettings().setJavaScriptEnabled(true);
		}

		// 图片点击事件
		@JavascriptInterface
		public void getImgIndex(int index) {
			startLookImageActivity(index);
		}
	}

	public void startLookImageActivity(int position) {
		startLookImageActivity(constructObject(position));
	}

}

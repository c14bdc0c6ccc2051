/*
 * Shows the detail page for one product-display item. The item's uuid and an optional ImageText
 * summary arrive in the launching Intent; a detail request is then posted, and the returned HTML
 * is shown in a WebView with the title placed above it. A script injected into the page reports
 * the index of a tapped image through a JavaScript bridge, which opens the image viewer over the
 * result's richDataUrls. The right-hand collect and share buttons act on the ImageText summary,
 * and collecting requires login. Each successful collect response toggles isCollected and stores
 * it in the activity result, so the caller can update its list.
 */
package cn.ixvito.common.notgarble.r.productdisplay.detail;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvito.common.garble.share.ShareContent;
import cn.ixvito.common.notgarble.r.actvity.LoginActivity;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseRichTextActivity;
import cn.ixvito.common.notgarble.r.util.CommonDialog;
import cn.ixvito.common.notgarble.r.util.MyShareDialog;
import cn.ixvito.common.notgarble.unr.bean.ImageText;
import cn.ixvito.common.notgarble.unr.bean.LookImage;
import cn.ixvito.common.notgarble.unr.bean.ProductDisplayDetailResult;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import org.json.JSONObject;

public class ProductDisplayDetailActivity extends BaseRichTextActivity {

	/**
	 * Request code passed to post for the detail call; onSuccess treats any other code as a
	 * collect or uncollect response.
	 */
	private static final int REQUEST_CODE_DETAIL = 1;
	public static final String EXTRA_IMAGETEXT = "extra_imageText";

	String mUuid;

	private WebView mWebView;

	private ProductDisplayDetailResult mResultBean;
	private ImageText mOutImageText;
	private CommonDialog mDialog;

	private View mRightView;
	private ImageView mRightCollectIV;
	private ImageView mRightShareIV;

	private Intent intent;

	@Override
	protected int getContentView() {
		// The launch extras are read here, so mUuid and mOutImageText are set before initView and
		// getTitleString use them.
		mUuid = getIntent().getStringExtra("uuid");
		mOutImageText = (ImageText) getIntent()
				.getSerializableExtra(EXTRA_IMAGETEXT);
		return R.layout.activity_app_detail;
	}

	@Override
	protected String getTitleString() {
		if (mOutImageText != null && mOutImageText.infoFrom != null) {
			String infoFrom = mOutImageText.infoFrom;
			// Titles longer than seven characters are cut to their first seven, e.g. a
			// ten-character infoFrom shows only characters 0 to 6.
			if (infoFrom.length() > 7)
				infoFrom = infoFrom.substring(0, 7);
			return infoFrom;
		} else {
			return getString(R.string.detail);
		}
	}

	@Override
	protected void initView(View parentView) {
		initRightView();
		mWebView = (WebView) findViewById(R.id.webview);
		((TextView)findViewById(R.id.title)).setText(mOutImageText != null ? mOutImageText.title : null);
		initWebView();
		initCommonDialog();

		// Without an ImageText summary the collect icon keeps its layout default.
		if (mOutImageText != null) {
			changeViewState(mOutImageText.isCollected);
		}
	}

	private void initCommonDialog() {
		mDialog = new CommonDialog(this);
		mDialog.setMessage(getString(R.string.cancel_collect_message));
	}

	private void initRightView() {
		mRightView = View.inflate(this, R.layout.right_imageview, null);
		mRightCollectIV = (ImageView) mRightView
				.findViewById(R.id.rightcollect_iv);
		mRightShareIV = (ImageView) mRightView.findViewById(R.id.rightshare_iv);
		mRightCollectIV.setOnClickListener(this);
		mRightShareIV.setOnClickListener(this);
	}

	private void initWebView() {
		initBaseWebView(mWebView);
		// The name "myinterface" must match window.myinterface in the script built by setData.
		mWebView.addJavascriptInterface(
				new MyJavaScriptInterface(this), "myinterface");
	}

	@Override
	protected void request() {
		JSONObject object = new JSONObject();
		try {
			object.put("uuid", mUuid);
			// The response arrives in onSuccess with REQUEST_CODE_DETAIL, which routes it to
			// parserJson; exceptions while building the request are only printed.
			post(2131165991, object, REQUEST_CODE_DETAIL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void startLookImageActivity(int index) {
		startLookImageActivity(constructObject(index));
	}
	
	private LookImage constructObject(int index) {
		ShareContent shareContent = new ShareContent();
		shareContent.setUrl(modelBiz.version.shareUrl);
		LookImage bean = new LookImage();
		bean.index = index;
		// mResultBean is set only in setData, so this depends on a successful detail response
		// having been parsed first.
		bean.images = mResultBean.richDataUrls;
		bean.message = shareContent;
		return bean;
	}

	@Override
	protected void onSuccess(String result, int requestCode) {

		// Any other request code here comes from the collect or cancelCollect calls, so
		// changeState flips the flag without reading the result.
		if (REQUEST_CODE_DETAIL == requestCode) {
			parserJson(result);
		} else {
			changeState();
		}
	}

	@Override
	protected boolean isReturn() {
		return false;
	}

	private void parserJson(String json) {
		try {
			ProductDisplayDetailResult result = GsonUtils.getBean(json,
					ProductDisplayDetailResult.class);
			// Unsuccessful results and parse errors are dropped without notice, and the WebView
			// then shows no content.
			if (result.isSuccess()) {
				setData(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void reLoad() {
		request();
	}

	private void setData(ProductDisplayDetailResult bean) {
		mResultBean = bean;
		// If validate returns true for the content, the method stops before the image text, page
		// and right-hand buttons are set, though mResultBean is already stored.
		if (validate(bean.content)) {
			return;
		}
		setImageText(bean);
		
		// The onload script tags each img with its position and routes clicks to getImgIndex, so
		// the third image reports index 2, matching the richDataUrls order; the style keeps images
		// within the page width.
		final String javaScriptInterface = "<script language='javascript'>"
				+ "window.onload=function(){"
				+ "var d=document.getElementsByTagName('img');"
				+ "for(var i=0;i<d.length;i++){"
				+ "d[i].i=i;d[i].onclick=function(){window.myinterface.getImgIndex(this.i);}}}" + "</script>"
				+ "<style>img{max-width:100%}</style>"
				+ bean.content;
		 
		// The title is HTML-escaped before it is put into the page.
		String content = "<p>" + TextUtils.htmlEncode(String.valueOf(mOutImageText.title)) + "</p>" + javaScriptInterface; 
		mWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
		// The collect and share buttons appear only once content has loaded.
		setRightView(mRightView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightcollect_iv:
			collect();
			break;
		case R.id.rightshare_iv:
			share();
			break;
		}
	}

	private void collect() {
		if (ServiceApplication.getInstance().isLogin()) {
			realCollect();
		} else {
			// Request code 100 is matched in onActivityResult, which retries the collect after a
			// successful login.
			startActivityForResult(new Intent(this, LoginActivity.class),
					100);
		}
	}

	private void realCollect() {
		if (mOutImageText != null) {
			// Removing a collect asks for confirmation first, while adding one is sent directly.
			if (mOutImageText.isCollected) {
				mDialog.setCancelButton(getString(R.string.cancel), null);
				mDialog.setEnterButton(getString(R.string.entry),
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								cancelCollect(mOutImageText.uuid);
							}
						});
				mDialog.show();
			} else {
				collect(mOutImageText.uuid, mOutImageText.dataType,
						mOutImageText.infoFrom, mOutImageText.moduleCode);
			}

		}
	}

	private void changeState() {
		if (mOutImageText != null) {
			// The flag is flipped locally rather than read from the response, so each success
			// response alternates the state.
			mOutImageText.isCollected = !mOutImageText.isCollected;
			changeViewState(mOutImageText.isCollected);
			if (mOutImageText.isCollected) {
				showToast(getString(R.string.collect_success));
			} else {
				showToast(getString(R.string.cancel_collect_success));
			}
			// A single Intent is reused, so the latest state overwrites earlier extras before
			// setResult.
			if (null == intent) {
				intent = new Intent();
			}
			intent.putExtra("uuid", mUuid);
			intent.putExtra("isCollect", mOutImageText.isCollected);
			setResult(RESULT_OK, intent);
		}
	}

	private void changeViewState(boolean isCollected) {
		if (isCollected) {
			mRightCollectIV.setImageResource(R.drawable.collect_select);
		} else {
			mRightCollectIV.setImageResource(R.drawable.collect_nomal);
		}
	}

	private void share() {
		if (mOutImageText != null) {
			if (mOutImageText.message != null && mOutImageText.images != null
					&& mOutImageText.images.size() > 0) {
				// When the item has images, the first one becomes the share image.
				mOutImageText.message.setImage(mOutImageText.images.get(0));
			}
			new MyShareDialog(this, mOutImageText.message).show();
		}
	}

	private void setImageText(ProductDisplayDetailResult result) {
		if (null != result && null != mOutImageText) {
			mOutImageText.images = result.richDataUrls;
			mOutImageText.content = result.content;
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == RESULT_OK) {
			// refinalNew runs before realCollect retries the collect action.
			refinalNew();
			realCollect();
		}
	}

	class MyJavaScriptInterface {
		private final ProductDisplayDetailActivity activity;

		MyJavaScriptInterface(ProductDisplayDetailActivity activity) {
			this.activity = activity;
		}

		// called by the page script with the index of the tapped image
		@JavascriptInterface
		public void getImgIndex(int index) {
			activity.startLookImageActivity(index);
		}
	}
}

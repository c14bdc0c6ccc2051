/*
 * Shows a product's rich-text details in a WebView and lets the user tap an image to open an image
 * viewer. getContentView reads the ProductList from the launching intent first. initView then
 * finds the WebView, registers the JavaScript bridge as myinterface and loads the details wrapped
 * in a click script. A tapped image reports its position through the bridge, and
 * startLookImageActivity turns that position plus the product's richUrls into a LookImage.
 */
package cn.ixvito.common.notgarble.r.productcenter;

import cn.ixvito.common.notgarble.r.R;

import android.view.View;
import android.webkit.WebView;

import cn.ixvito.common.garble.share.ShareContent;
import cn.ixvito.common.notgarble.r.base.BaseRichTextActivity;
import cn.ixvito.common.notgarble.unr.bean.LookImage;
import cn.ixvito.common.notgarble.unr.bean.ProductList;

/**
 * 商品详情--富文本
 */
public class ProductDetailRichTextActivity extends BaseRichTextActivity {

	private WebView mWebView;
	private ProductList productList;
	public static final String EXTRADATA = "extradata";
	private String details;

	private void initWebView() {
		initBaseWebView(mWebView);
		mWebView.addJavascriptInterface(new MyJavaScriptInterface(this),
				"myinterface");
	}

	private void setData() {
		// The script stores each img's position on the element, so tapping the third image calls
		// getImgIndex(2); the style keeps images within the page width.
		String html = "<script language='javascript'>window.onload=function(){var d=document.getElementsByTagName('img');for(var i=0;i<d.length;i++){d[i].i=i;d[i].onclick=function(){window.myinterface.getImgIndex(this.i);}}}</script><style>img{max-width:100%}</style>"
				+ details;
		mWebView.loadDataWithBaseURL(null,
				html, "text/html", "UTF-8", null);
	}

	@Override
	protected String getTitleString() {
		return getString(R.string.productdetail);
	}

	@Override
	protected boolean isReturn() {
		return false;
	}

	@Override
	protected int getContentView() {
		// The intent must carry a ProductList under EXTRADATA, and details is set here so setData
		// has it when initView runs.
		productList = (ProductList) getIntent().getSerializableExtra(EXTRADATA);
		details = productList.details;
		return R.layout.activity_product_detailrichtextabout;
	}

	@Override
	protected void initView(View view) {
		mWebView = (WebView) this.findViewById(R.id.aboutwvproductusers);
		initWebView();
		setData();
	}

	@Override
	protected void reLoad() {

	}

	@Override
	protected void onSuccess(String resp, int requestCode) {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void request() {

	}

	public void startLookImageActivity(int postion) {
		startLookImageActivity(constructObject(postion));
		
	}

	
	private LookImage constructObject(int postion) {
		ShareContent shareContent =new ShareContent();
		shareContent.setShareUrl(modelBiz.version.shareUrl);
		LookImage mLookImage=new LookImage();
		mLookImage.index=postion;
		mLookImage.images=productList.richUrls;
		return mLookImage;
		
	}
}

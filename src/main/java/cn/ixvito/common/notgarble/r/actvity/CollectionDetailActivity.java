/*
 * Shows one collected article in a WebView, loading it from the server or, when there is no
 * network and a cached row exists, from a local database copy. The online path runs request,
 * requestData, post, onSuccess and parserOnlineJson, which renders with setData and then hands the
 * raw JSON to a background SaveDataTask that downloads the images and stores the JSON. The offline
 * path parses the stored JSON and renders with setCacheData, pointing image URLs at the downloaded
 * files. Both renderers inject a script that reports a tapped image's position through the
 * "myinterface" bridge, and constructObject pairs that position with the shared images list to
 * open the image viewer.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.ixvito.common.garble.share.ShareContent;
import cn.ixvito.common.notgarble.r.base.BaseRichTextActivity;
import cn.ixvito.common.notgarble.r.util.NetUtil;
import cn.ixvito.common.notgarble.r.util.ThreadPoolManager;
import cn.ixvito.common.notgarble.unr.bean.CanonArticle;
import cn.ixvito.common.notgarble.unr.bean.CarCanonArticleResult;
import cn.ixvito.common.notgarble.unr.bean.DBOnlineArticle;
import cn.ixvito.common.notgarble.unr.bean.LookImage;
import cn.ixvito.common.notgarble.unr.util.GsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionDetailActivity extends BaseRichTextActivity {
    /**
     * Intent extra keys: the serialized CanonArticle's uuid keys both the server request and the
     * cache row, and the title string is shown in the title bar.
     */
    public static final String EXTRA_ARTICLE = "article";
    public static final String EXTRA_TITLE = "title";

    static final String TAG = CollectionDetailActivity.class.getSimpleName();

    private String mOutTitle;
    private CanonArticle mOutArticle;
    private WebView mWebView;
    /**
     * List passed to the image viewer; the script sends an img tag's position, which is used as an
     * index into this list.
     */
    private List<String> images;

    @Override
    protected int getContentView() {
        // The article and title come from the launching intent here, so mOutArticle is set from
        // this point on.
        mOutArticle = (CanonArticle) getIntent().getSerializableExtra(EXTRA_ARTICLE);
        mOutTitle = getIntent().getStringExtra(EXTRA_TITLE);
        return R.layout.activity_car_collection_detail;
    }

    @Override
    protected boolean isReturn() {
        return true;
    }

    @Override
    protected String getTitleString() {
        return mOutTitle;
    }

    @Override
    protected void initView(View view) {
        mWebView = (WebView) findViewById(R.id.car_collection_detail_webview);
        initWebView();
    }

    @Override
    public void onClick(View view) {

    }

    private void initWebView() {
        initBaseWebView(mWebView);
        // The name must match window.myinterface in the scripts built by setData and setCacheData,
        // or image taps reach nothing.
        mWebView.addJavascriptInterface(new MyJavaScriptInterface(), "myinterface");
    }

    @Override
    protected void reLoad() {
        request();
    }

    @Override
    protected void request() {
        // The cache is used only when there is no network and a row exists; with a network the
        // server is always asked, even if a cached copy exists.
        DBOnlineArticle article = mFinalDb.findById(mOutArticle.uuid, DBOnlineArticle.class);
        //如果没网 并且缓存的数据不为空
        if (!NetUtil.hasNetwork(this)
                && article != null) {
            Logger.d(TAG, "no network: read cache");
            useLocalCacheData(article);
        } else {
            Logger.d(TAG, "has network: request service");
            requestData();
        }
    }

    private void requestData() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uuid", mOutArticle.uuid);
            // The uuid is the only request field; the reply comes back through onSuccess.
            post(2131165980, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSuccess(String result, int tag) {
        // The tag is ignored, since this screen makes only one kind of request.
        parserOnlineJson(result);
    }

    /**
     * Network data parsing
     *
     * @param result
     */
    private void parserOnlineJson(String result) {
        try {
            CarCanonArticleResult carCanonArticleResult = GsonUtils.getBean(result, CarCanonArticleResult.class);
            // An unsuccessful result is neither shown nor cached; any exception while parsing or
            // rendering is printed and the page stays as it was.
            if (carCanonArticleResult.isSuccess()) {
                setData(carCanonArticleResult);
                // The raw response string is stored, not a re-serialized bean, so the offline path
                // parses exactly what the server sent.
                saveData(result, carCanonArticleResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveData(String result, CarCanonArticleResult carCanonArticleResult) {
        SaveDataTask myTask = new SaveDataTask(result, carCanonArticleResult);
        // Downloads and database writes run on the pool, off the UI thread.
        ThreadPoolManager.getInstance().addTask(myTask);
    }

    /**
     * Use the locally cached news content
     */
    private void useLocalCacheData(DBOnlineArticle article) {
        try {
            // Cached text is parsed into the same result type as a live response, so setCacheData
            // reads the same fields.
            CarCanonArticleResult carCanonArticleResult = GsonUtils.getBean(article.getJsonText(), CarCanonArticleResult.class);
            setCacheData(carCanonArticleResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * JavascriptInterface
     */
    class MyJavaScriptInterface {
        @JavascriptInterface
        public void getImgIndex(int index) {
            startLookImageActivity(index);
        }
    }

    private void setData(CarCanonArticleResult article) {
        Logger.d(TAG, "use the network data");
        // Online, the list keeps the server's remote URLs unchanged.
        images = article.cararticleImgs;
        String content = article.content;

        // Nothing is loaded when validate returns true for the content.
        if (!validate(content)) {
            content = "<p style=\"font:18px bolder;text-align:left; margin-top:15px\">" + article.title + "</p>"
                    + content;

            // On load, each img stores its position i and on click sends i to getImgIndex; the
            // style keeps images within the page width.
            String script = "<script language='javascript'>"
                    + "window.onload=function(){"
                    + "var d=document.getElementsByTagName('img');"
                    + "for(var i=0;i<d.length;i++){"
                    + "d[i].i=i;"
                    + "d[i].onclick=function(){"
                    + "window.myinterface.getImgIndex(this.i);"
                    + "}"
                    + "}"
                    + "}" + "</script>"
                    + "<style>img{max-width:100%}</style>";

            content = script + content;
            // With a null base URL WebView uses about:blank, so images load from their absolute
            // remote URLs.
            mWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }
    }

    /**
     * Use local cache data
     *
     * @param article
     */
    private void setCacheData(CarCanonArticleResult article) {
        String content = article.content;
        if (!validate(content)) {
            // Images were downloaded into mImageFolder under their last path segment, so the page
            // is rewritten to point at those local files.
            String baseUrl = "file://" + mImageFolder + "/";
            Logger.d(TAG, "baseUrl=" + baseUrl);
            String prefix = baseUrl;
            List<String> images = article.cararticleImgs;
            // The field is rebuilt so it holds only local paths for images whose URL appears in
            // the content.
            this.images = new ArrayList<String>();
            if (images != null && images.size() > 0) {
                for (String s : images) {
                    if (content.contains(s)) {
                        // For a URL ending in "/img/c.jpg", item is "c.jpg" and target is the base
                        // URL plus "c.jpg"; every occurrence in the content is replaced.
                        String item = s.substring(s.lastIndexOf("/") + 1, s.length());
                        String target = prefix + item;
                        content = content.replace(s, target);
                        this.images.add(target);
                    }
                }
            }

            content = "<p style=\"font:18px bolder;text-align:left;\">" + article.title + "</p>"
                    + content;

            String script = "<script language='javascript'>"
                    + "window.onload=function(){"
                    + "var d=document.getElementsByTagName('img');"
                    + "for(var i=0;i<d.length;i++){"
                    + "d[i].i=i;"
                    + "d[i].onclick=function(){"
                    + "window.myinterface.getImgIndex(this.i);"
                    + "}"
                    + "}"
                    + "}" + "</script>"
                    + "<style>img{max-width:100%}</style>";
            content = script + content;
            Logger.d(TAG, "content=" + content);
            mWebView.loadDataWithBaseURL(baseUrl, content, "text/html", "UTF-8", null);
        }
    }


    /**
     * current news object item
     *
     * @param index
     * @return
     */
    private LookImage constructObject(int index) {
        new ShareContent().setShareUrl(modelBiz.version.shareUrl);
        // The viewer receives the tapped index and whichever images list the last render built.
        LookImage image = new LookImage();
        image.index = index;
        image.images = images;
        return image;
    }

    /**
     * Start looking at the picture Activity
     *
     * @param index
     */
    public void startLookImageActivity(int index) {
        startLookImageActivity(constructObject(index));
    }

    /**
     * Save data thread
     */
    class SaveDataTask implements Runnable {
        private String result;
        private CarCanonArticleResult article;

        public SaveDataTask(String result, CarCanonArticleResult article) {
            this.result = result;
            this.article = article;
        }

        @Override
        public void run() {
            // Images are requested first, then the JSON row is written with the raw response text.
            saveImagesToFolder(article.cararticleImgs);
            saveJsonToDatabase(result);
        }
    }

    /**
     * Save the image to a folder
     *
     * @param images
     */
    final void saveImagesToFolder(List<String> images) {
        if (images == null) {
            return;
        }
        for (int i = 0; i < images.size(); i++) {
            String url = images.get(i);
            // The loop stops at the first null entry, so later URLs in the list are not
            // downloaded.
            if (url == null) {
                break;
            }
            // The substring keeps the leading slash, so "/img/c.jpg" gives "/c.jpg";
            // File(mImageFolder, "/c.jpg") still resolves to mImageFolder/c.jpg, the name
            // setCacheData expects.
            String file = url.substring(url.lastIndexOf("/"), url.length());
            final String target = new File(mImageFolder, file).getAbsolutePath();
            Logger.d(TAG, "target=" + target);

            // The callbacks only defer to the base class, and success just logs the saved path.
            finalHttp.download(url, target, new AjaxCallBack<File>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                }

                @Override
                public void onLoading(long l, long l2) {
                    super.onLoading(l, l2);
                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(File file) {
                    super.onSuccess(file);

                    Logger.d(TAG, "File: " + file.getAbsolutePath());
                }
            });

        }
    }

    /**
     * Save json to database
     *
     * @param json
     */
    final void saveJsonToDatabase(String json) {
        DBOnlineArticle article = new DBOnlineArticle();
        article.setUuid(mOutArticle.uuid);
        article.setJsonText(json);

        // Checking for an existing row keeps a single row per uuid, updating it on later saves
        // instead of inserting another.
        DBOnlineArticle tmp = mFinalDb.findById(mOutArticle.uuid, DBOnlineArticle.class);
        if (tmp == null) {
            mFinalDb.save(article);
        } else {
            mFinalDb.update(article);
        }
    }

    /**
     * Go back in the web view history on the back key
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through pages opened inside the WebView and closes the
        // screen only when there is no history.
        if (keyCode == (KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}

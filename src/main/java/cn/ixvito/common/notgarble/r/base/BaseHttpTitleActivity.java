package cn.ixvito.common.notgarble.r.base;

import cn.ixvito.common.notgarble.r.R;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.util.IphoneDialog;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title activity base that posts JSON form requests to the application host and routes results by
 * requestCode to onSuccess/onFailure.
 */
public abstract class BaseHttpTitleActivity extends BaseTitleActivity {
    IphoneDialog iphoneDialog;
    protected String host;
    private TextView messageTV;
    private View tip;
    /**
     * Cleared by every postDialog overload, by collect() and by cancelCollect(). post() keeps the
     * value for its own request and sets the field back to true, so only that request's failure
     * skips the reload view.
     */
    private boolean isShowReLoad = true;
    /**
     * Read once at construction. Only the three-argument postDialog applies it to the dialog.
     */
    private String tipMessage = ServiceApplication.getInstance()
            .getString(R.string.loading);
    protected boolean isPull = false;
    boolean isPrintResultJson = true;
    /**
     * Set by postDialog and by onStart of every request, cleared on success or failure. While it
     * is true, post() skips the loading view.
     */
    boolean isShowDialog = false;
    /**
     * Keeps failures that arrive after onDestroy from showing a toast.
     */
    private boolean isDestroy;

    private void initDialog() {
        iphoneDialog = new IphoneDialog(this);
    }

    /**
     * 初始化控件
     *
     * @param v View
     */
    protected abstract void initView(View v);

    /**
     * 设置view控件监听器
     *
     * @param view View
     */
    protected void setListener(View view) {
    }

    /**
     * 获取数据
     */
    protected abstract void request();

    /**
     * 重新加载
     */
    protected abstract void reLoad();

    @Override
    public void reLoadData() {
        reLoad();
    }

    /**
     * 获取contentView
     *
     * @return contentView id
     */
    protected abstract int getContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isDestroy = false;
        ViewGroup view = (ViewGroup) inflater.inflate(getContentView(), null);
        setContentView(view);
        // host must be set before request() runs below, and the dialog must exist because
        // onFailure cancels it.
        host = ServiceApplication.getInstance().host;
        initView(view);
        setListener(view);
        initDialog();
        request();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;
    }

    /**
     * http 请求成功回调
     *
     * @param json      String
     * @param requestCode requestCode
     */
    protected abstract void onSuccess(String json, int requestCode);

    /**
     * http 请求失败回调
     *
     * @param requestCode requestCode
     * @param strMsg        String
     */
    public void onFailure(int requestCode, String strMsg) {
        Log.e("321", "strMsg:" + strMsg);
        if (isShowReLoad)
            updateLoadingView(false);
        // Failure clears the dialog state, so the next post() may show the loading view again.
        isShowDialog = false;
        iphoneDialog.cancel();
        if (!isDestroy)
            showToast(R.string.msg_tips_12);
    }

    /**
     * 请求至后台有Dialog等待框
     *
     * @param resId      链接后缀
     * @param jsonObject json参数对象
     */
    public void postDialog(int resId, JSONObject jsonObject) {
        // Flags go first because post() reads isShowDialog to decide whether to show the loading
        // view.
        isShowDialog = true;
        isShowReLoad = false;
        post(resId, jsonObject);
    }

    /**
     * 请求至后台有Dialog等待框，并设置提示信息
     *
     * @param resId       链接后缀
     * @param jsonObject  json参数对象
     * @param requestCode requestCode
     */
    protected void postDialog(int resId, JSONObject jsonObject, int requestCode) {
        isShowDialog = true;
        isShowReLoad = false;
        iphoneDialog.setMessage(tipMessage);
        post(resId, jsonObject, requestCode, true);
    }

    /**
     * 请求至后台有Dialog等待框
     *
     * @param resId         链接后缀
     * @param jsonObject    json参数对象
     * @param requestCode   requestCode
     * @param isShowLoading 是否显示加载view
     */
    protected void postDialog(int resId, JSONObject jsonObject, int requestCode, boolean isShowLoading) {
        isShowDialog = true;
        isShowReLoad = false;
        post(resId, jsonObject, requestCode, isShowLoading);
    }

    /**
     * 请求至后台，失败时不显示重新加载
     *
     * @param resId         链接后缀
     * @param jsonObject    json参数对象
     * @param isShowLoading 是否显示加载view
     */
    protected void postDialog(int resId, JSONObject jsonObject, boolean isShowLoading) {
        // Unlike the other overloads, this does not set isShowDialog. The loading view then
        // follows isShowLoading.
        isShowReLoad = false;
        post(resId, jsonObject, 0, isShowLoading);
    }

    /**
     * 请求至后台
     *
     * @param resId      链接后缀
     * @param jsonObject json参数对象
     */
    protected void post(int resId, JSONObject jsonObject) {
        post(resId, jsonObject, 0, true);
    }

    /**
     * 添加 requestCode 参数
     *
     * @param resId         链接后缀
     * @param jsonObject    json参数对象
     * @param requestCode   requestCode
     */
    protected void post(int resId, JSONObject jsonObject, int requestCode) {
        post(resId, jsonObject, requestCode, true);
    }


    /**
     * 添加 requestCode
     * 添加 isShowLoading 是否加载控件
     *
     * @param resId         链接后缀
     * @param requestCode   requestCode
     * @param jsonObject    json参数对象
     * @param isShowLoading 是否显示加载view
     */
    public void post(int resId, JSONObject jsonObject, final int requestCode, final boolean isShowLoading) {
        if (StringUtils.isEmpty(host) || resId == 0) {
            throw new RuntimeException("host or request url is null！");
        }
        final boolean showReLoad = isShowReLoad;
        isShowReLoad = true;
        // Since onStart also sets isShowDialog, a post made while another request is still running
        // shows no loading view.
        if (!isShowDialog && isShowLoading)
            updateLoadingView(true);
        AjaxParams ajaxParams = new AjaxParams();
        if (jsonObject != null) {
            ajaxParams.put("requestParams", jsonObject.toString());
        }
        if (finalHttp == null) {
            finalHttp = new FinalHttp();
        }
        finalHttp.post(host + getString(resId), ajaxParams,
                new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String json) {
                        // On by default. The whole response body is logged under tag "unNR".
                        if (isPrintResultJson) {
                            StringBuilder result = new StringBuilder();
                            result.append("\nAjaxResult------------------------------");
                            result.append("\n");
                            result.append(json);
                            result.append("\n------------------------------------------");
                            Log.i("unNR", result.toString());
                        }
                        // Hides the loading view only if this request asked for it. The dialog is
                        // not cancelled on this path.
                        if (isShowLoading)
                            upDateLoadingState(false);
                        isShowDialog = false;
                        BaseHttpTitleActivity.this.onSuccess(json, requestCode);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        isShowDialog = true;
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        // Only requestCode and the message reach the handler. The Throwable and
                        // errorNo are dropped.
                        isShowReLoad = showReLoad;
                        BaseHttpTitleActivity.this.onFailure(requestCode, strMsg);
                    }
                });
    }

    /**
     * 仅仅启动加载数据
     *
     * @param resId         链接后缀
     * @param jsonObject    json参数对象
     * @param isShowLoading
     */
    protected void post(int resId, JSONObject jsonObject, boolean isShowLoading) {
        post(resId, jsonObject, 0, isShowLoading);
    }

    /**
     * 验证参数合法性 ,true 不合法，false 合法
     *
     * @param t t
     * @return boolean
     */
    protected boolean validate(Object t) {
        // true means invalid. Unlike the fragment version, an empty String also counts as missing.
        if (t instanceof List<?>) {
            List<?> tList = (List<?>) t;
            if (tList == null || tList.size() == 0) {
                showTip();
                return true;
            }
        } else {
            if (t == null || "".equals(t)) {
                showTip();
                return true;
            }
        }
        return false;
    }

    /**
     * 设置dialog提示的信息
     *
     * @param TipMsg tipMsg
     */
    protected void setDialogMessage(int TipMsg) {
        tipMessage = getString(TipMsg);
    }

    /**
     * 设置dialog提示的信息
     *
     * @param tipMessage String
     */
    protected void setDialogMessage(String tipMessage) {
        this.tipMessage = tipMessage;
    }

    public void cancelCollect(String dataUUID) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dataUUID", dataUUID);
            isShowReLoad = false;
            // Code 136 lets onSuccess tell a cancel-collect reply from other responses. Collect
            // uses 119.
            postDialog(R.string.unn_cancle_collect_url, jsonObject, 136, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //收藏的接口
    // dataType 如 news 资讯模块
    // dataUUID 每条 模块数据 uuid,
    protected void collect(String dataUUID, String dataType, String infoFrom, String moduleCode) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dataUUID", dataUUID);
            jsonObject.put("dataType", dataType);
            jsonObject.put("infoFrom", infoFrom);
            jsonObject.put("moduleCode", moduleCode);
            isShowReLoad = false;
            postDialog(R.string.unn_collect_url, jsonObject, 119, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Loads pictures for the screen (placeholder and failure images given per call). */
    protected final net.tsz.afinal.FinalBitmap xFinalBitmap = net.tsz.afinal.FinalBitmap
            .create(ServiceApplication.getInstance());

	/** Takes back a collect (the remove-favourite confirm): the same as cancelCollect(dataUUID). */
	protected void recollect(String dataUUID, String dataType, String infoFrom, String moduleCode) {
		cancelCollect(dataUUID);
	}

	/**
	 * Opens an item that has no detail screen of its own in the image-text viewer (ImageTextActivity,
	 * extra "imageText"), for result 100 (uuid, isCollect). Named by class name so that this base
	 * does not pull the viewer into every build.
	 */
	protected void onLaunch(cn.ixvito.common.notgarble.unr.bean.ImageText imageText) {
		android.content.Intent intent = new android.content.Intent();
		intent.setClassName(this, "cn.ixvito.common.notgarble.r.basewidget.ImageTextActivity");
		intent.putExtra("imageText", imageText);
		startActivityForResult(intent, 100);
	}
}

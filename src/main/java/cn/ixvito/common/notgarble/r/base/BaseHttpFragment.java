/*
 * Base fragment that wraps the subclass layout with a loading/reload panel and a no-data tip, and
 * sends form POSTs through FinalHttp to host plus a string-resource path. onCreateView reads host,
 * builds both overlays, inflates the layout and attaches them, creates the client and dialog, then
 * calls initView, setListener and request in that order. Every post and postDialog overload ends
 * in the five-argument post: plain post passes isShowDialog false, postDialog passes true. The
 * callback toggles the overlays from those two flags and forwards the reply to onSuccess or
 * onFailure along with the requestCode.
 */
package cn.ixvito.common.notgarble.r.base;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.actvity.LoginActivity;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.util.IphoneDialog;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.log.Logger;

import org.json.JSONObject;

public abstract class BaseHttpFragment extends BaseFragment{
	/**
	 * Null after refinal until the next post or refinalNew creates a new client.
	 */
	protected FinalHttp finalHttp;
	private TextView messageTV;
	private View reload;
	private View loadingView;
	private View tip;
	private ViewGroup view;
	private IphoneDialog iphoneDialog;
	private View loading;
	/**
	 * Copied from the application in onCreateView; a post before that throws, because the empty
	 * check fails.
	 */
	private String host;
	private void initDialog() {
		iphoneDialog=new IphoneDialog(getActivity());
	}
	/**
	 * 跳转登录界面
	 */
	protected void loginActivity(){
		//清除数据
		refinal();
		ServiceApplication.getInstance().logout();
		// Request code 8888 marks this launch in the fragment's result callback.
		startActivityForResult(new Intent(getActivity(), LoginActivity.class),8888);
	}
	/**
	 * 初始化加载中
	 * @param inflater
	 * @return view
	 */
	private View initLoading(LayoutInflater inflater) {
		loadingView = inflater.inflate(R.layout.layout_waiting, null);
		loading = loadingView.findViewById(R.id.progress_root_layout);
		reload = loadingView.findViewById(R.id.progress_root_reload);
		reload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches the panel back to the spinner before reLoad, which does nothing unless
				// a subclass overrides it.
				isHideLoadView(false);
				reLoad();
			}
		});
		// Hidden until showLoadingView makes it visible.
		loadingView.setVisibility(View.GONE);
		return loadingView;
	}
	/**
	 * 初始化无数据提示
	 * @param inflater
	 * @return view
	 */
	private View initTip(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.layout_tip, null);
		messageTV = (TextView) view.findViewById(R.id.message);
		view.setVisibility(View.GONE);
		return view;
	}
	
	/**
	 * 加载失败显示
	 */
	private void isHideLoadView(boolean isHide){
		// true swaps the spinner for the reload button, false does the reverse; the visibility of
		// loadingView itself is set elsewhere.
		if (isHide) {
			reload.setVisibility(View.VISIBLE);
			loading.setVisibility(View.GONE);
		}else {
			reload.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		host = ServiceApplication.getInstance().host;
		loadingView = initLoading(inflater);
		tip=initTip(inflater);
		// The layout root must be a ViewGroup, or the cast fails.
		view=(ViewGroup) inflater.inflate(getCreateView(), null);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// In a RelativeLayout the overlays are added last and fill the parent, so they draw above
		// the content. In a LinearLayout they are inserted at positions 0 and 1, ahead of the
		// content. Any other root gets no overlays attached, though their visibility calls still
		// run.
		if (view instanceof RelativeLayout) {
			view.addView(loadingView,layoutParams);
			view.addView(tip,layoutParams);
		}else if (view instanceof LinearLayout) {
			view.addView(loadingView,0,layoutParams);
			view.addView(tip,1,layoutParams);
		}
		// The client and dialog must exist before request(), because a post from it reaches
		// showLoadingView, which uses the dialog.
		finalHttp = new FinalHttp();
		initDialog();
		initView(view);
		setListener();
		request();
		return view;
	}
	protected abstract void initView(View view);
	/**
	 * 得到 布局resId
	 * @return resId
	 */
	protected abstract int getCreateView();
	/**
	 * 请求数据
	 */
	protected abstract void request();
	/**
	 * 本页面重新请求
	 */
	protected void reLoad() {
	}
	/**
	 * fragment的view设置点击或添加其他事件
	 */
	protected void  setListener() {
	};
	
	/**
	 * 是否加载信息
	 * @param urlId
	 */
	protected void post(int urlId) {
		// post(id) resolves to jsonObject null, isShowLoading true, requestCode 0 and isShowDialog
		// false.
		post(urlId, null);
	}
	
	protected void post(int urlId,JSONObject jsonObject) {
		post(urlId, jsonObject,true);
	}
	protected void post(int urlId,JSONObject jsonObject,boolean isShowLoading) {
		post(urlId, jsonObject,0,isShowLoading);
	}
	protected void post(int urlId,JSONObject jsonObject,int requestCode){
		post(urlId, jsonObject, requestCode, true);
	}
	/**
	 * 是否加载信息,新增requstCode参数
	 * @param urlId
	 * @param isShowLoading
	 */
	protected void post(int urlId,JSONObject jsonObject,int requestCode,boolean isShowLoading) {
		post(urlId, jsonObject, requestCode, isShowLoading,false);
	}
	/**
	 * 需要加载当前页面数据
	 * @param urlId
	 */
	protected void postDialog(int urlId) {
		// postDialog(id) resolves to jsonObject null, isShowLoading false, requestCode 0 and
		// isShowDialog true.
		postDialog(urlId, null);
	}
	protected void postDialog(int urlId,JSONObject jsonObject) {
		postDialog(urlId,jsonObject,false);
	}
	protected void postDialog(int urlId,JSONObject jsonObject,boolean isShowLoading) {
		postDialog(urlId, jsonObject,0, isShowLoading);
	}
	protected void postDialog(int urlId, JSONObject jsonObject,int request) {
		postDialog(urlId,jsonObject,request,false);
	}
	/**
	 *需要加载当前页面数据，新增requestCode参数
	 * @param urlId
	 */
	protected void postDialog(int urlId,JSONObject jsonObject,int request,boolean isShowLoading) {
		post(urlId, jsonObject, request,  isShowLoading,true);
	}
	/**
	 * 成功，并且返回数据
	 * @param strMsg 请求返回信息
	 */
	protected abstract void onSuccess(String strMsg,int request);
	protected void onFailure(int request,String strMsg) {
	}
	/**
	 *
	 * @param urlId 请求链接
	 * @param jsonObject 请求参数
	 * @param requestCode 请求码
	 * @param isShowLoading 是否显示加载view
	 * @param isShowDialog 是否显示对话框
	 */
	protected void post(final int urlId,JSONObject jsonObject,final int requestCode,final boolean isShowLoading,final boolean isShowDialog){
		
		// An empty host or urlId 0 throws before anything is sent.
		if (StringUtils.isEmpty(host)||urlId==0) {
			throw new RuntimeException("host or request url is null！");
		}
		AjaxParams ajaxParams = new AjaxParams();
		
		if (jsonObject!=null) {
			ajaxParams.put("requestParams", jsonObject.toString());
		}
	
		if (finalHttp==null) {
			finalHttp=new FinalHttp();
		}
		finalHttp.post(host+getString(urlId), ajaxParams,new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				showLoadingView(isShowDialog, isShowLoading);
			}

			@Override
			public void onSuccess(String strMsg) {
				Logger.i("http", strMsg);
				// Uses the same flags as onStart, so only what was shown gets hidden.
				cancelLoadingView(isShowDialog, isShowLoading);
				BaseHttpFragment.this.onSuccess(strMsg,requestCode);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.e("321", "strMsg:"+strMsg+"----Throwable::"+t.getMessage());
				// The loading view is hidden only when both flags are set. Example: post(id) gives
				// (true, false), so loadingView stays and showNoDataView turns it into the reload
				// button. postDialog(id, obj, true) gives (true, true), which hides it and cancels
				// the dialog.
				cancelLoadingView(isShowDialog, isShowLoading && isShowDialog);
				if (!isShowDialog) {
					showNoDataView();
				}
				BaseHttpFragment.this.onFailure(requestCode, strMsg);
				// The toast follows the subclass's onFailure on every failure.
				showToast(R.string.msg_tips_12);
			}
		});
	}
	protected void showLoadingView(boolean isShowDialog, boolean isShowLoading) {
		hideTip();
		isHideLoadView(false);
		// false hides the whole overlay, even one left visible by an earlier request.
		if (isShowLoading) 
			loadingView.setVisibility(View.VISIBLE);
		else 
			loadingView.setVisibility(View.GONE);
		// The else branch closes a dialog still open from an earlier request.
		if (isShowDialog) iphoneDialog.show();
		else iphoneDialog.cancel();
	}
	protected void cancelLoadingView(boolean isShowDialog, boolean isShowLoading) {
		if (isShowLoading) loadingView.setVisibility(View.GONE);
		if (isShowDialog) iphoneDialog.cancel();
	}
	/**
	 * 显示无网络
	 */
	protected void showNoDataView(){
		isHideLoadView(true);
	}
	/**
	 * 设置对话框提示信息
	 * @param str
	 */
	protected void setDialogMsg(String str){
		if (iphoneDialog != null) 
			iphoneDialog.setMessage(str);
	}

	/**
	 * 验证数据合法性
	 * @param t
	 * @return
	 */
	protected boolean validate(Object t){
		// A null argument fails instanceof and is handled by the else branch. A true return means
		// empty, and the tip is shown.
		if (t instanceof List<?>) {
			List<?> tList=(List<?>)t;
			if (tList==null||tList.size()==0) {
				showTip();
				return true;
			}
		}else {
			// Only null counts as empty here; an empty string passes.
			if (t==null) {
				showTip();
				return true;
			}
		}
		return false;
	}
	/**
	 * 显示无数据信息
	 */
	protected void showTip(){
		// The loading overlay is hidden so the tip is not covered.
		loadingView.setVisibility(View.GONE);
		tip.setVisibility(View.VISIBLE);
	}
	protected void hideTip(){
		tip.setVisibility(View.GONE);
	}
	/**
	 * 设置无数据提示
	 * @param msg
	 */
	protected void setTipMsg(String msg){
		if (messageTV != null) 
			messageTV.setText(msg);
	}
		public void refinal(){
			// The next post creates a fresh client.
			finalHttp = null;
	}

	/** Paging of the fragment's list: the offset of the next page and its size. */
	public int start = 0;
	public int limit = 10;

	/** Inflates the fragment's extra views (list headers). */
	protected android.view.LayoutInflater inflater = android.view.LayoutInflater.from(ServiceApplication.getInstance());
	/** The app's model (model.xml): share url, icons. */
	protected cn.ixvito.common.notgarble.r.biz.ModelBiz modelBiz = ServiceApplication.getInstance().modelBiz;

	/** Opens a new connection (after a login, or for a pull) and requests the data again. */
	public void refinalNew() {
		// Unlike refinal, this creates the client at once and repeats the page's request().
		finalHttp = new FinalHttp();
		request();
	}
}

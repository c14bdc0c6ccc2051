/*
 * Base screen for pages filled from the server. onCreate inflates the subclass layout, adds a
 * loading view and an empty-data tip to the container named by getView(), then calls initView,
 * setListener, initDialog and request in that order. Subclasses send through the post and
 * postDialog overloads, which post requestParams JSON to host plus a URL string resource and
 * report through onSuccess(result, requestCode) or onFailure. A reply containing code "600" logs
 * the user out and opens login instead of reaching onSuccess.
 */
package cn.ixvito.common.notgarble.r.base;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHttpActivity extends BaseActivity {
	protected String host;

	protected View loading;
	private TextView messageTV;
	private View page;
	private View reload;
	private View tip;

	protected boolean isPull = false;

	boolean isPrintResultJson = true;

	boolean isShowDialog = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(inflater.inflate(getContentView(), null));

		// A RelativeLayout gets both views overlaid at full size, and a LinearLayout gets them as
		// its first two children. A ScrollView takes one child, so its content is moved into a new
		// vertical LinearLayout below the two views. If the id isn't found, nothing below runs and
		// request is never called.
		ViewGroup group = (ViewGroup) findViewById(getView());
		if (group instanceof ViewGroup) {
			loading = initLoading();
			tip = initTip();

			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			if (group instanceof RelativeLayout) {
				group.addView(loading, lp);
				group.addView(tip, lp);
			} else if (group instanceof LinearLayout) {
				group.addView(loading, 0, lp);
				group.addView(tip, 1, lp);
			} else if (group instanceof ScrollView) {
				LinearLayout linearLayout = new LinearLayout(this);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				View content = group.getChildAt(0);
				group.removeAllViews();
				if (content != null) {
					linearLayout.addView(content);
				}
				linearLayout.addView(loading, 0, lp);
				linearLayout.addView(tip, 1, lp);
				group.addView(linearLayout, lp);
			}

			// Must be set before request, because post throws on an empty host.
			host = ServiceApplication.getInstance().host;

			initView();
			setListener();
			// initDialog runs before request, so the request callbacks find iphoneDialog.
			initDialog();
			request();
		} else {
			new RuntimeException("Please see BaseHttpActivity onCreate method！");
		}
	}

	protected abstract int getView();

	protected abstract int getContentView();

	protected abstract void request();

	protected abstract void initView();

	protected void setListener() {

	}

	/**
	 * Replaced by the message given to postDialog, so later postDialog calls without a message
	 * reuse the last one.
	 */
	private String tipMessage = ServiceApplication.getInstance().getString(
			R.string.please_waite2);

	IphoneDialog iphoneDialog;

	private void initDialog() {
		iphoneDialog = new IphoneDialog(this);
		iphoneDialog.setCancelable(false);
	}

	private View initLoading() {
		View view = inflater.inflate(R.layout.base_progress_bar_view, null);
		page = view.findViewById(R.id.page);
		reload = view.findViewById(R.id.reload);
		reload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				reLoad();
			}
		});

		view.setVisibility(View.GONE);
		return view;
	}

	private View initTip() {
		View view = inflater.inflate(R.layout.system_notify_view, null);
		messageTV = (TextView) view.findViewById(R.id.message);
		view.setVisibility(View.GONE);
		return view;
	}

	/**
	 * true shows the progress page; false shows the reload button, whose click calls reLoad.
	 */
	protected void updateLoadingView(boolean flag) {
		if (flag) {
			page.setVisibility(View.VISIBLE);
			reload.setVisibility(View.GONE);
		} else {
			reload.setVisibility(View.VISIBLE);
			page.setVisibility(View.GONE);
		}
	}

	/**
	 * 
	 * @param obj
	 * @return T true F false
	 */
	protected boolean validate(Object obj) {
		// Returns true when there is no data, meaning a null object or an empty list, after
		// showing the no-data tip; a non-empty list or any other non-null object returns false.
		if (obj instanceof List) {
			@SuppressWarnings("rawtypes")
			List list = (List) obj;
			if (list == null || list.size() == 0) {
				showTip();
				return true;
			}
		} else {
			if (obj == null) {
				showTip();
				return true;
			}
		}
		return false;

	}

	protected void hideTip() {
		tip.setVisibility(View.GONE);
	}

	protected void showTip() {
		showTip(getString(R.string.nodata));
	}

	/**
	 * An empty text keeps the tip's previous message. The loading view is hidden so the tip is the
	 * only one shown.
	 */
	protected void showTip(String tip) {
		if (StringUtils.isNotEmpty(tip)) {
			messageTV.setText(tip);
		}
		loading.setVisibility(View.GONE);
		this.tip.setVisibility(View.VISIBLE);
	}

	protected abstract void reLoad();

	protected void collect(String dataUUID, String dataType, String infoFrom,
			String moduleCode) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("dataUUID", dataUUID);
			jsonObject.put("dataType", dataType);
			jsonObject.put("infoFrom", infoFrom);
			jsonObject.put("moduleCode", moduleCode);
			// The answer reaches onSuccess with request code 119; cancelCollect uses 136.
			postDialog(R.string.collectionURL, jsonObject, 119, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void cancelCollect(String dataUUID) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("dataUUID", dataUUID);
			postDialog(R.string.cancelCollectURL, jsonObject, 136, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The field isShowDialog chooses the blocking dialog over the inline loading view, while the
	 * argument of the four-argument post decides whether any progress shows.
	 */
	protected void postDialog(int URL, JSONObject jsonObject) {
		isShowDialog = true;
		post(URL, jsonObject);
	}

	/**
	 * This overload leaves the field unchanged, so true here shows the inline loading view unless
	 * another call already set the field.
	 */
	protected void postDialog(int URL, JSONObject jsonObject, boolean isShowDialog) {
		post(URL, jsonObject, 0, isShowDialog);
	}

	protected void postDialog(int URL, JSONObject jsonObject, int requestCode) {
		postDialog(URL, jsonObject, requestCode, tipMessage);
	}

	protected void postDialog(int URL, JSONObject jsonObject, int requestCode,
			String message) {
		isShowDialog = true;
		tipMessage = message;
		post(URL, jsonObject, requestCode, true);
	}

	protected void postDialog(int URL, JSONObject jsonObject, int requestCode,
			boolean isShowDialog) {
		this.isShowDialog = true;
		post(URL, jsonObject, requestCode, isShowDialog);
	}

	protected void post(int URL, JSONObject jsonObject) {
		post(URL, jsonObject, 0, true);
	}

	protected void post(int URL, JSONObject jsonObject, int requestCode) {
		post(URL, jsonObject, requestCode, true);
	}

	protected void post(int URL, JSONObject jsonObject, boolean isShowDialog) {
		post(URL, jsonObject, 0, isShowDialog);
	}

	/**
	 * Throws RuntimeException when host is empty or the URL resource id is 0. finalHttp is created
	 * again when null, which happens after a code-600 logout.
	 */
	protected void post(int URL, JSONObject jsonObject, final int requestCode,
			final boolean isShowDialog) {
		if (StringUtils.isEmpty(host) || URL == 0) {
			throw new RuntimeException("host or request url is null！");
		}
		updateLoadingView(true);
		AjaxParams params = new AjaxParams();
		if (null != jsonObject) {
			params.put("requestParams", jsonObject.toString());
		}
		if (null == finalHttp) {
			finalHttp = new FinalHttp();
		}
		finalHttp.post(host + getString(URL), params,
				new AjaxCallBack<String>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						updateLoadingView(false);
						// Both callbacks reset the field, so one dialog request does not make the
						// next request blocking.
						BaseHttpActivity.this.isShowDialog = false;
						iphoneDialog.cancel();
						BaseHttpActivity.this.onFailure(requestCode, strMsg);
						showToast(R.string.tishi_net);
					}

					@Override
					public void onStart() {
						hideTip();
						if (isShowDialog) {
							if (BaseHttpActivity.this.isShowDialog) {
								iphoneDialog.show();
							} else {
								loading.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					public void onSuccess(String result) {
						if (isPrintResultJson) {
							Logger.i("http", result);
						}
						if (isShowDialog) {
							if (isShowDialog && BaseHttpActivity.this.isShowDialog) {
								iphoneDialog.cancel();
							} else {
								loading.setVisibility(View.GONE);
							}
						}
						// This is a plain text match, so {"code":"600"} triggers the logout but
						// {"code":600} does not.
						if (StringUtils.isNotEmpty(result)
								&& result.contains("\"code\":\"600\"")) {
							finalHttp = null;
							loginActivity();
						} else {
							BaseHttpActivity.this.onSuccess(result, requestCode);
						}
						BaseHttpActivity.this.isShowDialog = false;
					}
				});
	}

	protected abstract void onSuccess(String result, int requestCode);

	public void onFailure(int requestCode, String errorMessage) {

	}

	/**
	 * Clears the login state and opens login for result with request code 8888.
	 */
	final void loginActivity() {
		ServiceApplication.getInstance().logout();
		startActivityForResult(new Intent(this, LoginActivity.class), 8888);
	}

	/** Takes back a collect: the other arguments name it as collect did; dataUUID alone finds it. */
	public void cancelCollect(String dataUUID, String dataType, String infoFrom, String moduleCode) {
		cancelCollect(dataUUID);
	}
}

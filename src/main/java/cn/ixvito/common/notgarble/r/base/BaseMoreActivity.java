/*
 * Base for the "more" tab that checks the server for a newer app version. checkVersion posts the
 * machine type and the current version code as a JSON string under requestParams, and shows a
 * progress dialog while the request runs. parserCheckVersionJson reads the response: on the
 * success code it opens a download dialog that the user cannot cancel, and on 607 or an empty
 * response it opens an informational dialog. Both dialogs are created on first use and then
 * reused.
 */
package cn.ixvito.common.notgarble.r.base;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.bean.HttpJsonResult;
import cn.ixvito.common.notgarble.r.util.CommonDialog;
import cn.ixvito.common.notgarble.r.util.IphoneDialog;
import cn.ixvito.common.notgarble.r.util.VersionUtil;
import cn.ixvito.common.notgarble.r.widget.CheckVersionDownLoad;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.PreferencesCookieStore;
import net.tsz.afinal.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseMoreActivity extends BaseTitleActivity {
	final static String TAG = BaseMoreActivity.class.getSimpleName();

	IphoneDialog mIphoneDialog;

	CommonDialog mCommonDialog;

	/**
	 * 
	 * @Title: ShowCurrIsLatestVersionDialog
	 * @Description: 当前版本已经最新
	 */
	private void ShowCurrIsLatestVersionDialog(String message) {
		// The dialog object is reused across calls, but its content view is rebuilt each time so
		// the current version name and message are shown.
		if (mCommonDialog == null) {
			mCommonDialog = new CommonDialog(this);
		}
		String version = VersionUtil.getVersionName();
		View contentView = View.inflate(this, R.layout.activity_version_model,
				null);

		TextView versionName = (TextView) contentView
				.findViewById(R.id.version_name);
		TextView versionMessage = (TextView) contentView
				.findViewById(R.id.version_message);
		versionName.setText(version);
		versionMessage.setText(message);
		mCommonDialog.setContentView(contentView);

		mCommonDialog.setTitle(R.string.online_version);
		mCommonDialog.setEnterButton(getString(R.string.button_str_yes),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mCommonDialog.cancel();

					}
				});
		mCommonDialog.show();
	}

	/**
	 * 
	 * @Title: parserCheckVersionJson
	 * @Description: 检测版本JSON串
	 * @param json
	 */
	final void parserCheckVersionJson(String json) {

		// An empty response counts as a failed check and shows the error text in the same dialog
		// used for the up-to-date case.
		if (TextUtils.isEmpty(json)) {
			ShowCurrIsLatestVersionDialog(getString(R.string.check_version_error));

		} else {
			try {
				JSONObject resultJson = new JSONObject(json);
				if (resultJson.has("code")) {
					// On the success code, the download dialog takes the server msg and
					// result.loadUrl when they are present; a missing field is simply not set.
					if (resultJson.getInt("code") == HttpJsonResult.CODE_SUCCESS) {
						CheckVersionDownLoad downLoad = new CheckVersionDownLoad(
								this, R.style.dialog);
						downLoad.setCancelable(false);
						if (resultJson.has("msg")) {
							downLoad.setViceTextView(resultJson
									.getString("msg"));
						}
						if (resultJson.has("result")) {
							JSONObject resJson = resultJson
									.getJSONObject("result");
							if (resJson.has("loadUrl")) {
								String downurl = resJson.getString("loadUrl");
								downLoad.setUrl(downurl);
							}
						}

						downLoad.show();
					} else if (resultJson.getInt("code") == 607) {
						ShowCurrIsLatestVersionDialog(resultJson
								.getString("msg"));
					}
				}
			} catch (JSONException e) {
				// Malformed JSON is only logged, so the user sees no dialog after the progress
				// dialog closes.
				e.printStackTrace();
			}
		}
	}

	public void checkVersion() {
		if (mIphoneDialog == null) {
			mIphoneDialog = new IphoneDialog(this);
		}
		mIphoneDialog.setMessage(getString(R.string.check_version));
		String url = ServiceApplication.getInstance().host
				.concat(this.getString(R.string.service_version));

		AjaxParams params = new AjaxParams();
		JSONObject json = new JSONObject();
		// If put fails, json stays partly filled and the request is still sent.
		try {
			json.put("machine", "android");
			json.put("versionCode", VersionUtil.getVersionCode());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("requestParams", json.toString());
		// The cookie store is used here only to log the cookies before the request.
		PreferencesCookieStore pre = new PreferencesCookieStore(this);
		Logger.d(TAG, "Before the request cookies=" + pre.getCookies());
		finalHttp.post(url, params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Logger.e(TAG, "onFailure=" + strMsg);
				mIphoneDialog.cancel();
				showToast(R.string.net_shi_bai);
			}

			@Override
			public void onStart() {
				mIphoneDialog.show();
			}

			@Override
			public void onSuccess(String info) {
				Logger.d(TAG, "onSuccess=" + info);
				// The progress dialog closes before parsing, so it is gone by the time the result
				// dialog opens.
				mIphoneDialog.cancel();
				parserCheckVersionJson(info);
			}
		});

	}

	@Override
	protected String getTitleString() {
		return getString(R.string.tab_more);
	}
	@Override
	protected boolean isReturn() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Shortcut for opening another screen of this app by class.
	 */
	public void startActivity(Class<?> clazz) {
		startActivity(new Intent(this, clazz));
	}
}

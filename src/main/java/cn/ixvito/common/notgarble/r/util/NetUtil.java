package cn.ixvito.common.notgarble.r.util;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * Request helpers.
 */
public class NetUtil {
	public static final String REQUEST_PARAMS = "requestParams";

	private NetUtil() {
	}

	/**
	 * Form parameters with one field "requestParams" holding the JSON object of params.
	 */
	public static AjaxParams buildRequestParams(Map<String, ?> params) {
		JSONObject json = params == null ? new JSONObject() : new JSONObject(params);
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put(REQUEST_PARAMS, json.toString());
		return ajaxParams;
	}

	/**
	 * True when a network is connected; otherwise toasts that there is none and answers false.
	 */
	public static boolean hasNetworkShowToast(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return true;
		}
		ToastUtil.show(R.string.net_not_connected);
		return false;
	}

	/** True when a network is connected. */
	public static boolean hasNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** True when the connected network is Wi-Fi. */
	public static boolean hasWifiNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}

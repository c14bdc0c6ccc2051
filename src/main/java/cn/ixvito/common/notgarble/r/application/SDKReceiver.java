package cn.ixvito.common.notgarble.r.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.util.ToastSingleUtil;

import net.tsz.afinal.log.Logger;

/**
 * Receives the map SDK's reports (key check failed, network error) and tells the user.
 */
public class SDKReceiver extends BroadcastReceiver {
	/** the map SDK's broadcast when its key check fails */
	public static final String ACTION_PERMISSION_CHECK_ERROR = "permission check error";
	/** the map SDK's broadcast when it cannot reach its service */
	public static final String ACTION_NETWORK_ERROR = "network error";
	private static final String TAG = SDKReceiver.class.getSimpleName();

	private final ServiceApplication application;

	public SDKReceiver(ServiceApplication application) {
		this.application = application;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null intent counts as no action, so nothing is shown.
		String action = intent == null ? null : intent.getAction();
		// Every action is logged, also those neither branch handles.
		Logger.d(TAG, "action=" + action);
		if (ACTION_PERMISSION_CHECK_ERROR.equals(action)) {
			// The text comes from the application held here, not from the receiver's context.
			ToastSingleUtil.showToast(application.getString(R.string.sdk_key_check_error));
		} else if (ACTION_NETWORK_ERROR.equals(action)) {
			ToastSingleUtil.showToast(application.getString(R.string.sdk_network_error));
		}
	}
}

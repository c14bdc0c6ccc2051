/*
 * Shows short toasts with the application instance as context, from either a string resource or a
 * plain string.
 */
package cn.ixvito.common.notgarble.unr.util;

import android.widget.Toast;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;

/**
 * Short toasts of string resources, shown with the Application context.
 */
public class ToastUtils {
	private ToastUtils() {
	}

	public static void showToast(int resId) {
		ServiceApplication app = ServiceApplication.getInstance();
		// Before the application instance exists, nothing is shown and no exception is raised.
		if (app == null) {
			return;
		}
		Toast.makeText(app, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(String text) {
		ServiceApplication app = ServiceApplication.getInstance();
		if (app == null || text == null) {
			return;
		}
		Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
	}
}

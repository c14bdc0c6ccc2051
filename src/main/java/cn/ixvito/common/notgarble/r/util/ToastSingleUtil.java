package cn.ixvito.common.notgarble.r.util;

import android.widget.Toast;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;

/**
 * One toast at a time: a new message replaces the one on screen. Uses the Application context.
 */
public class ToastSingleUtil {
	private static Toast toast;

	private ToastSingleUtil() {
	}

	public static void showToast(String text) {
		show(text, Toast.LENGTH_SHORT);
	}

	public static void showLongToast(String text) {
		show(text, Toast.LENGTH_LONG);
	}

	private static void show(String text, int duration) {
		ServiceApplication app = ServiceApplication.getInstance();
		// Before the Application exists, or for null text, nothing is shown.
		if (app == null || text == null) {
			return;
		}
		// Cancelling the old toast shows the new text at once instead of queueing it behind the
		// old one.
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(app, text, duration);
		toast.show();
	}
}

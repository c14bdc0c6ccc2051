package cn.ixvito.common.notgarble.r.util;

import android.content.Context;
import android.widget.Toast;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;

/**
 * Toasts shown with the Application context.
 */
public class ToastUtil {
	private ToastUtil() {
	}

	public static void show(String text) {
		ServiceApplication app = ServiceApplication.getInstance();
		// Null text or no Application yet: no toast and no exception.
		if (app == null || text == null) {
			return;
		}
		Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
	}

	/** A short toast of the string resId, on the Application context. */
	public static void show(int resId) {
		ServiceApplication app = ServiceApplication.getInstance();
		if (app == null) {
			return;
		}
		Toast.makeText(app, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A toast of text (duration Toast.LENGTH_SHORT / LENGTH_LONG) on the Application context;
	 * the caller shows it.
	 */
	public static Toast makeText(Context context, String text, int duration) {
		// The Application is preferred, so the toast never keeps an activity. context is only the
		// fallback and must not be null then.
		Context ctx = ServiceApplication.getInstance() != null ? ServiceApplication.getInstance() : context.getApplicationContext();
		return Toast.makeText(ctx, text, duration);
	}
}

package cn.ixvito.common.notgarble.r.actvity;

import android.util.Log;

/** Debug notes of the screens, written to the log. */
final class LogUtils {

	private LogUtils() {
	}

	static void logAny(Object text) {
		// valueOf logs a null as "null" instead of throwing.
		Log.d("LogUtils", String.valueOf(text));
	}
}

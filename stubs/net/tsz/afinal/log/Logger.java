// Stand-in for the afinal library (net.tsz.afinal): Logger, a thin wrapper over android.util.Log.
package net.tsz.afinal.log;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Logger {

	private static final String DEFAULT_TAG = "afinal";

	private Logger() {
	}

	public static void v(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, Throwable t) {
		Log.e(tag, t == null ? "null" : String.valueOf(t.getMessage()), t);
	}

	/** Logs a JSON text indented (as is when it is not JSON) at debug level. */
	public static void json(String json) {
		String text = String.valueOf(json);
		try {
			String trimmed = text.trim();
			if (trimmed.startsWith("{")) {
				text = new JSONObject(trimmed).toString(2);
			} else if (trimmed.startsWith("[")) {
				text = new JSONArray(trimmed).toString(2);
			}
		} catch (JSONException e) {
			// not JSON: logged as it came
		}
		Log.d(DEFAULT_TAG, text);
	}
}

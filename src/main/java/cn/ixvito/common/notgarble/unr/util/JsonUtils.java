package cn.ixvito.common.notgarble.unr.util;

import org.json.JSONObject;

/** Helpers over a server answer's JSON. */
public class JsonUtils {

	/** The answer's msg; "" when it has none. */
	public static String getResultMsg(String json) {
		try {
			// A missing msg gives ""; malformed text is caught below.
			return new JSONObject(json).optString("msg", "");
		} catch (Exception e) {
			return "";
		}
	}
}

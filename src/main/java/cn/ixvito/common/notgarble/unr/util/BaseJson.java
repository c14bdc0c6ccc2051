package cn.ixvito.common.notgarble.unr.util;

import org.json.JSONObject;

/** Reads the common frame of a server answer: {"code":..,"msg":..,"result":..}. */
public class BaseJson {

	/** Whether the answer's code says ok (1 or 200). */
	public static boolean isSuccess(String json) {
		try {
			// A missing or non-numeric code gives -1, never success.
			int code = new JSONObject(json).optInt("code", -1);
			return code == 1 || code == 200;
		} catch (Exception e) {
			// Text that is not a JSON object fails.
			return false;
		}
	}
}

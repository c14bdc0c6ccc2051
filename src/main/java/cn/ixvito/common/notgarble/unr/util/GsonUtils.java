package cn.ixvito.common.notgarble.unr.util;

import com.google.gson.Gson;

/**
 * JSON to bean with Gson.
 */
public class GsonUtils {
	/**
	 * A single shared Gson is enough: Gson instances are thread-safe.
	 */
	private static final Gson GSON = new Gson();

	private GsonUtils() {
	}

	/**
	 * The whole json text as a clazz; null for null or empty text. Malformed JSON throws
	 * com.google.gson.JsonSyntaxException.
	 */
	public static <T> T getBean(String json, Class<T> clazz) {
		// Blank text never reaches Gson and gives null.
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		return GSON.fromJson(json, clazz);
	}

	/** One object: the json text (e.g. the text of an inner object) as a clazz; as getBean. */
	public static <T> T getSingleBean(String json, Class<T> clazz) {
		return getBean(json, clazz);
	}

	/**
	 * A plain answer (code, msg) as a ResultBean; never null: text that is not such an answer
	 * gives code 0 with the text as msg. showError: also toast a failure's msg.
	 */
	public static cn.ixvito.common.notgarble.unr.bean.ResultBean getResult(String json, boolean showError) {
		cn.ixvito.common.notgarble.unr.bean.ResultBean result;
		try {
			// Malformed JSON is caught here so the never-null promise holds.
			result = getBean(json, cn.ixvito.common.notgarble.unr.bean.ResultBean.class);
		} catch (RuntimeException e) {
			result = null;
		}
		if (result == null) {
			// The raw text becomes msg, so a toast shows what actually came back.
			result = new cn.ixvito.common.notgarble.unr.bean.ResultBean();
			result.msg = json;
		}
		// Only failures that carry a msg toast; successes never do.
		if (showError && !result.isSuccess() && result.msg != null) {
			cn.ixvito.common.notgarble.r.util.ToastUtil.show(result.msg);
		}
		return result;
	}

	/** The object as JSON text. */
	public static String toJson(Object object) {
		return GSON.toJson(object);
	}
}

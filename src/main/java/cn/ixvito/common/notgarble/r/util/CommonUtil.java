package cn.ixvito.common.notgarble.r.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Shared helpers.
 */
public class CommonUtil {
	/** the app's own font, if the assets hold one */
	public static final String CUSTOM_FONT_ASSET = "fonts/custom.ttf";
	private static Typeface customTypeface;

	private CommonUtil() {
	}

	/**
	 * The app's font from assets/fonts/custom.ttf; the default font when the assets hold none.
	 */
	public static Typeface getCustomTypeFace(Context context) {
		if (customTypeface == null) {
			try {
				customTypeface = Typeface.createFromAsset(context.getAssets(), CUSTOM_FONT_ASSET);
			} catch (RuntimeException e) {
				customTypeface = Typeface.DEFAULT;
			}
		}
		return customTypeface;
	}

	/** The name of a day of the week (Calendar.SUNDAY .. SATURDAY) in the current language. */
	public static String getBigWeek(int dayOfWeek) {
		String[] names = new java.text.DateFormatSymbols(java.util.Locale.getDefault()).getWeekdays();
		return dayOfWeek >= 1 && dayOfWeek < names.length ? names[dayOfWeek] : "";
	}

	/** Puts text on the clipboard. */
	public static void copy(String text, Context context) {
		android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(android.content.ClipData.newPlainText(null, text == null ? "" : text));
	}

	/** True for null, an empty or blank text, and an empty collection, map or array. */
	public static boolean isNullOrEmpty(Object value) {
		if (value == null) {
			return true;
		}
		if (value instanceof CharSequence) {
			return value.toString().trim().length() == 0;
		}
		if (value instanceof java.util.Collection) {
			return ((java.util.Collection<?>) value).isEmpty();
		}
		if (value instanceof java.util.Map) {
			return ((java.util.Map<?, ?>) value).isEmpty();
		}
		if (value.getClass().isArray()) {
			return java.lang.reflect.Array.getLength(value) == 0;
		}
		return false;
	}
}

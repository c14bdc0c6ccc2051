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

	/** True for null or "". */
	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** True for null or an empty list. */
	public static boolean isNullOrEmpty(java.util.Collection<?> c) {
		return c == null || c.isEmpty();
	}
}

package cn.ixvito.common.notgarble.r.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting.
 */
public class DateTools {
	public static final String PATTERN = "yyyy-MM-dd HH:mm";

	private DateTools() {
	}

	/** date as "yyyy-MM-dd HH:mm" */
	public static String getDate(Date date) {
		return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(date);
	}

	/**
	 * Compares now with the start of the given day ("yyyy-MM-dd"): 1 when the day has begun
	 * (today or earlier), -1 when it is still to come, 0 when the text is not such a date.
	 */
	public static int curTiemCompareTo(String day) {
		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day);
			long now = System.currentTimeMillis();
			return now >= date.getTime() ? 1 : -1;
		} catch (Exception e) {
			return 0;
		}
	}
}

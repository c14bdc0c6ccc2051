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
}

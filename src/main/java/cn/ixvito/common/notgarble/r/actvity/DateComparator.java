package cn.ixvito.common.notgarble.r.actvity;

import android.content.Context;

import java.util.Comparator;

/**
 * Orders consult date keys ("yyyy-MM-dd HH:mm:ss") by day, the newest day first. Keys of the
 * same day (same first 10 characters) compare equal, so a sorted set keeps one key per day.
 */
public class DateComparator implements Comparator<String> {
	private static final int DAY_LENGTH = 10;

	public DateComparator(Context context) {
	}

	@Override
	public int compare(String lhs, String rhs) {
		// Comparing rhs to lhs reverses the natural order, so the newest day comes first.
		return day(rhs).compareTo(day(lhs));
	}

	private static String day(String date) {
		if (date == null) {
			// A null key sorts as "", below any day, so it comes last.
			return "";
		}
		// Keys of 10 characters or fewer are compared whole.
		return date.length() > DAY_LENGTH ? date.substring(0, DAY_LENGTH) : date;
	}
}

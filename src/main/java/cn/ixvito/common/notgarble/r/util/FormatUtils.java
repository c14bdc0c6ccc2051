package cn.ixvito.common.notgarble.r.util;

/** Number formatting. */
public class FormatUtils {
	private FormatUtils() {
	}

	/** A fraction (0.25) as a whole percent (25), rounded. */
	public static int formatPercent(float fraction) {
		return Math.round(fraction * 100);
	}
}

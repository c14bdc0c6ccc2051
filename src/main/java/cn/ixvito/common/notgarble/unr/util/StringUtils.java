package cn.ixvito.common.notgarble.unr.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * String checks and formatting.
 */
public class StringUtils {
	/** shortest password */
	public static final int PW_MIN_LENGTH = 6;
	/** longest password */
	public static final int PW_MAX_LENGTH = 16;

	private StringUtils() {
	}

	/**
	 * true for null, "" and text of white space only.
	 */
	public static boolean isEmpty(String str) {
		// trim drops every char up to a space, so tabs and newlines count as white space too.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * A password is 6 to 16 letters, digits or ASCII punctuation, without spaces.
	 */
	public static boolean isPw(String pw) {
		// Length counts UTF-16 chars; 6 and 16 are both allowed.
		if (pw == null || pw.length() < PW_MIN_LENGTH || pw.length() > PW_MAX_LENGTH) {
			return false;
		}
		for (int i = 0; i < pw.length(); i++) {
			char c = pw.charAt(i);
			// Only '!' to '~' pass: spaces, control chars and any non-ASCII letter fail.
			if (c <= ' ' || c > '~') {
				return false;
			}
		}
		return true;
	}

	/**
	 * Formats date with a SimpleDateFormat pattern, e.g. "yyyy-MM-dd HH:mm"; "" for a null date.
	 */
	public static String DateToStr(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		// A new SimpleDateFormat per call: the class is not thread-safe, so one shared instance
		// would need locking.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/**
	 * Replaces every occurrence of each searchList string in text by the replacementList string at
	 * the same index (one pass per pair, in order). Null text or lists give text back unchanged.
	 */
	public static String replaceEach(String text, String[] searchList, String[] replacementList) {
		if (text == null || searchList == null || replacementList == null) {
			return text;
		}
		String result = text;
		// Entries beyond the shorter list are ignored.
		for (int i = 0; i < searchList.length && i < replacementList.length; i++) {
			// Blank search strings (even " ") and null replacements are skipped. Later pairs see
			// earlier results: a→b then b→c turns "a" into "c".
			if (isNotEmpty(searchList[i]) && replacementList[i] != null) {
				result = result.replace(searchList[i], replacementList[i]);
			}
		}
		return result;
	}
}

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
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * A password is 6 to 16 letters, digits or ASCII punctuation, without spaces.
	 */
	public static boolean isPw(String pw) {
		if (pw == null || pw.length() < PW_MIN_LENGTH || pw.length() > PW_MAX_LENGTH) {
			return false;
		}
		for (int i = 0; i < pw.length(); i++) {
			char c = pw.charAt(i);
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
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/** text with each searchList[i] replaced by replacementList[i], in order; null text stays null. */
	public static String replaceEach(String text, String[] searchList, String[] replacementList) {
		if (text == null || searchList == null || replacementList == null) {
			return text;
		}
		for (int i = 0; i < searchList.length && i < replacementList.length; i++) {
			if (searchList[i] != null && searchList[i].length() > 0 && replacementList[i] != null) {
				text = text.replace(searchList[i], replacementList[i]);
			}
		}
		return text;
	}
}

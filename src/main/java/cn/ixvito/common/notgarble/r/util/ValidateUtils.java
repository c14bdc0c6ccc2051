package cn.ixvito.common.notgarble.r.util;

import java.util.regex.Pattern;

/**
 * Checks of what a person types into forms.
 */
public class ValidateUtils {
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	private ValidateUtils() {
	}

	/** Whether text looks like an e-mail address: name@domain.tld. */
	public static boolean isEmail(String text) {
		return text != null && EMAIL.matcher(text.trim()).matches();
	}
}

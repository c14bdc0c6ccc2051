package cn.ixvito.common.notgarble.r.util;

import java.util.regex.Pattern;

import cn.ixvito.common.notgarble.unr.util.CheckData;

/**
 * Checks of what a user typed into a form.
 */
public class ValidateUtils {
	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	private ValidateUtils() {
	}

	/** an e-mail address: name@domain.tld */
	public static boolean isEmail(String email) {
		// Spaces around the address are trimmed before matching; null is false.
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	/** a mobile number, the rule of CheckData.isMobileNO */
	public static boolean isMobileNO(String mobile) {
		return CheckData.isMobileNO(mobile);
	}
}

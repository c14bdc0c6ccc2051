package cn.ixvito.common.notgarble.unr.util;

import java.util.regex.Pattern;

/**
 * Input checks.
 */
public class CheckData {
	/** mainland China mobile number: 11 digits, 1 then 3-9 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	private CheckData() {
	}

	public static boolean isMobileNO(String mobile) {
		// Surrounding white space is ignored and null fails; " 13800138000 " passes.
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}
}

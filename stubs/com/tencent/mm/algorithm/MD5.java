/*
 * Stand-in for the WeChat SDK (com.tencent.mm.algorithm.MD5): the SDK is not available here.
 * Gives the lower-case hex MD5 digest of a string (UTF-8), as the SDK helper does.
 */
package com.tencent.mm.algorithm;

import java.security.MessageDigest;

public final class MD5 {

	private MD5() {
	}

	/**
	 * Returns null for a null input.
	 */
	public static String getMD5(String text) {
		if (text == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}

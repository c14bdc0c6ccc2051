/*
 * Stand-in for the Sina Weibo SDK (com.weibo.sdk.android.WeiboException): the Weibo service is
 * not available here. The message holds the service's JSON error answer.
 */
package com.weibo.sdk.android;

public class WeiboException extends Exception {
	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}

/*
 * Stand-in for the Tencent Weibo SDK (com.tencent.weibo.utils.QHttpClient): the Tencent Weibo
 * service is not available here, so the client holds no connections.
 */
package com.tencent.weibo.utils;

public class QHttpClient {

	public void shutdownConnection() {
	}
}

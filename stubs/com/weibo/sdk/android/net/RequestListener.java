/*
 * Stand-in for the Sina Weibo SDK (com.weibo.sdk.android.net.RequestListener): the Weibo service
 * is not available here.
 */
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

public interface RequestListener {
	void onComplete(String response);

	void onError(WeiboException e);

	void onIOException(IOException e);
}

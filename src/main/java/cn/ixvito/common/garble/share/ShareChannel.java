package cn.ixvito.common.garble.share;

import android.content.Intent;

/**
 * One share platform (WeChat, Sina Weibo, Tencent Weibo, QZone) as ShareManager creates it.
 */
public interface ShareChannel {

	String getName();

	void setManager(ShareManager manager);

	void share(ShareContent data);

	/**
	 * Hands on the result of the platform's authorization screen. True when the channel is now
	 * authorized and the content can be shared.
	 */
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	/** Starts the platform's authorization (or says why it can't). */
	void release();

	boolean isAuthorized();
}

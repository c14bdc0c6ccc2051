/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.SendMessageToWX): WeChat is not
 * installed here.
 */
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

	public static final int TYPE = 2;

	private SendMessageToWX() {
	}

	public static class Req extends BaseReq {
		public WXMediaMessage message;
		/** 0 a chat, 1 the timeline. */
		public int scene;

		@Override
		public int getType() {
			return TYPE;
		}
	}

	/** WeChat's answer to a Req, handed back to the app in an Intent (see WXAPIFactory). */
	public static class Resp extends BaseResp {
		@Override
		public int getType() {
			return TYPE;
		}
	}
}

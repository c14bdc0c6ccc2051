/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory): WeChat is not installed
 * here, so the API it creates answers "not installed": nothing registers, nothing is sent, and no
 * intent carries a WeChat answer.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new NotInstalledApi(appId);
	}

	private static final class NotInstalledApi implements IWXAPI {
		private final String appId;

		NotInstalledApi(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String id) {
			return false;
		}

		@Override
		public boolean isWXAppInstalled() {
			return false;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			// Only WeChat itself sends answers; without it no intent holds one.
			return false;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			Log.d("WXAPI", "WeChat not installed, request not sent (app id " + appId + ")");
			return false;
		}
	}
}

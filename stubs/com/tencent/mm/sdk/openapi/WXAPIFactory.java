/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory): WeChat is not installed
 * here, so the API it creates answers "not installed": nothing registers and nothing is sent.
 * handleIntent reads WeChat's answer the way the SDK does when an Intent carries one (extras
 * "_wxapi_command_type" = SendMessageToWX.TYPE, "_wxapi_baseresp_errcode",
 * "_wxapi_baseresp_transaction") and hands it to the handler's onResp.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class WXAPIFactory {

	/** The extras of WeChat's answer Intent. */
	public static final String COMMAND_TYPE = "_wxapi_command_type";
	public static final String ERR_CODE = "_wxapi_baseresp_errcode";
	public static final String TRANSACTION = "_wxapi_baseresp_transaction";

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
			if (intent == null || handler == null
					|| intent.getIntExtra(COMMAND_TYPE, 0) != SendMessageToWX.TYPE) {
				return false;
			}
			SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
			resp.errCode = intent.getIntExtra(ERR_CODE, 0);
			resp.transaction = intent.getStringExtra(TRANSACTION);
			handler.onResp(resp);
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			Log.d("WXAPI", "WeChat not installed, request not sent (app id " + appId + ")");
			return false;
		}
	}
}

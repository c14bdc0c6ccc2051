/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.BaseResp): WeChat is not installed here.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
	}

	public int errCode;

	public String transaction;

	public abstract int getType();
}

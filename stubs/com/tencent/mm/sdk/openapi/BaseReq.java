/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.BaseReq): WeChat is not installed here.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;

	public abstract int getType();
}

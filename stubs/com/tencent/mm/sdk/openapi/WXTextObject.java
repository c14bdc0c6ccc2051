/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXTextObject): WeChat is not installed
 * here.
 */
package com.tencent.mm.sdk.openapi;

public class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;
}

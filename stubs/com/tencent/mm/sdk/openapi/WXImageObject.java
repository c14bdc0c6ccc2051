/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXImageObject): WeChat is not installed
 * here.
 */
package com.tencent.mm.sdk.openapi;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public String imagePath;

	public void setImagePath(String path) {
		this.imagePath = path;
	}
}

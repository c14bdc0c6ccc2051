// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BaiduMapOptions): creation options of a map.
package com.baidu.mapapi.map;

public class BaiduMapOptions {

	public BaiduMapOptions() {
	}
}

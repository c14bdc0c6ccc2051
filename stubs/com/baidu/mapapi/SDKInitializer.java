// Stand-in for the Baidu map SDK (com.baidu.mapapi.SDKInitializer): the native map engine can't be had,
// so initialising it does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private SDKInitializer() {
	}

	public static void initialize(Context context) {
		// Nothing to load: the map classes of this stand-in need no native engine.
	}
}

package cn.ixvito.common.garble.route.baidu;

import com.baidu.mapapi.map.BaiduMap;

/**
 * Once the map has loaded, BaiduMapActivity prepares its searches, wires the locate button and asks
 * for the first location fix (whose listener then requests the map info or shows the detail window).
 */
class MapLoadedListener implements BaiduMap.OnMapLoadedCallback {

	final BaiduMapActivity activity;

	MapLoadedListener(BaiduMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapLoaded() {
		// The map can finish loading after the activity began closing; then nothing is set up.
		if (activity.isFinishing()) {
			return;
		}
		// Searches are prepared before the location starts, because the first fix's listener may
		// request the map info.
		activity.initSearch();
		activity.bindLocateButton();
		activity.startLocation();
	}

}

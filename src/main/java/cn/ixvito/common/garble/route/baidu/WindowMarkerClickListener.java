package cn.ixvito.common.garble.route.baidu;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;

/**
 * In detail mode (one place given by the caller), a tap on the place's marker shows its info window
 * again after it was closed.
 */
class WindowMarkerClickListener implements BaiduMap.OnMarkerClickListener {

	final BaiduMapActivity activity;

	final InfoWindow infoWindow;

	WindowMarkerClickListener(BaiduMapActivity activity, InfoWindow infoWindow) {
		this.activity = activity;
		this.infoWindow = infoWindow;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Only the marker at the window's own position counts; a tap on any other marker returns
		// false and is left to the map.
		if (marker == null || infoWindow.getPosition() == null
				|| !infoWindow.getPosition().equals(marker.getPosition())) {
			return false;
		}
		// Hiding first means only this window is shown, whichever one was open.
		BaiduMapActivity.baiduMap.hideInfoWindow();
		BaiduMapActivity.baiduMap.showInfoWindow(infoWindow);
		return true;
	}

}

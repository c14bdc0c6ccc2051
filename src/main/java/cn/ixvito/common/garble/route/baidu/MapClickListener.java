package cn.ixvito.common.garble.route.baidu;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

/**
 * A tap on the empty map closes the info window and the phone choice at the bottom.
 */
class MapClickListener implements BaiduMap.OnMapClickListener {

	final BaiduMapActivity activity;

	MapClickListener(BaiduMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		BaiduMapActivity.baiduMap.hideInfoWindow();
		// bottomLayout can be null here; the info window is hidden either way.
		if (activity.bottomLayout != null) {
			activity.bottomLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		// The map's own POIs are not handled here.
		return false;
	}

}

package cn.ixvito.common.garble.route.baidu;

import android.view.View;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.unr.bean.SubMapInfoBean;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

/**
 * Marker taps on the map of the main point and its branches. The marker's zIndex is the point's index
 * (0 the main point, i+1 branch i), which becomes the activity's selectedIndex; the point's info window
 * is shown, its navigate and phone rows reporting to the activity's onClick (which reads selectedIndex).
 */
class MarkerClickListener implements BaiduMap.OnMarkerClickListener {

	final BaiduMapActivity activity;

	MarkerClickListener(BaiduMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (activity.mapInfo == null || marker == null) {
			return false;
		}
		int index = marker.getZIndex();
		int branches = activity.mapInfo.subAboutMapInfo == null ? 0 : activity.mapInfo.subAboutMapInfo.size();
		// A zIndex outside 0..branches is not one of the point markers, so returning false leaves
		// the tap to the map.
		if (index < 0 || index > branches) {
			return false;
		}
		if (index == 0) {
			LatLng main = parse(activity.mapInfo.getCoordinate());
			// The location markers carry no index either: only the marker on the main point counts.
			if (main == null || !main.equals(marker.getPosition())) {
				return false;
			}
			activity.selectedIndex = 0;
			// The main point's window is built once from infoView and reused on every later tap.
			if (activity.infoWindow == null) {
				// -100 is the window's vertical offset, which lifts it above the marker icon.
				activity.infoWindow = new InfoWindow(activity.infoView, main, -100);
			}
			showWindow(activity.infoWindow, main);
			return true;
		}
		activity.selectedIndex = index;
		// zIndex i+1 stands for branch i, so index 1 reads subAboutMapInfo.get(0).
		SubMapInfoBean branch = activity.mapInfo.subAboutMapInfo.get(index - 1);
		LatLng position = marker.getPosition();
		// A branch window is inflated anew on each tap; its rows share the activity's onClick,
		// which reads selectedIndex set just above.
		View v = View.inflate(activity, R.layout.info_window, null);
		((TextView) v.findViewById(R.id.title_text)).setText(branch.getName());
		((TextView) v.findViewById(R.id.address)).setText(branch.getAddress());
		((TextView) v.findViewById(R.id.phone_text)).setText(branch.getTel());
		v.findViewById(R.id.main_nav_layout).setOnClickListener(activity);
		v.findViewById(R.id.main_phone_layout).setOnClickListener(activity);
		showWindow(new InfoWindow(v, position, -100), position);
		return true;
	}

	/**
	 * Closes the phone choice and any open window before showing this one, then centres the map on
	 * the point.
	 */
	private void showWindow(InfoWindow window, LatLng position) {
		if (activity.bottomLayout != null) {
			activity.bottomLayout.setVisibility(View.GONE);
		}
		BaiduMapActivity.baiduMap.hideInfoWindow();
		BaiduMapActivity.baiduMap.showInfoWindow(window);
		BaiduMapActivity.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(position));
	}

	/** "lat,lng" to a point, or null when it isn't one. */
	static LatLng parse(String coordinate) {
		if (coordinate == null) {
			return null;
		}
		String[] parts = coordinate.split(",");
		// Only the first two parts are read, so "30.5,114.3,9" still parses to 30.5, 114.3.
		if (parts.length < 2) {
			return null;
		}
		try {
			return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

}

/*
 * Turns a list of POIs into map marker options for the OverlayManager. setData only swaps the
 * list, and getOverlayOptions builds markers from whatever list is current, so new data shows only
 * when the manager next asks for options.
 */
package cn.ixvito.common.notgarble.r.around;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay of the nearby search results: one marker per POI that has a place, titled with its name.
 */
class MyOm extends OverlayManager {

	private final BitmapDescriptor icon;

	private List<PoiInfo> pois = new ArrayList<PoiInfo>();

	MyOm(BaiduMap baiduMap, BitmapDescriptor icon) {
		super(baiduMap);
		this.icon = icon;
	}

	void setData(List<PoiInfo> pois) {
		// A null list becomes an empty one, so getOverlayOptions never iterates null.
		this.pois = pois == null ? new ArrayList<PoiInfo>() : pois;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		for (PoiInfo poi : pois) {
			// A POI without a location is skipped; e.g. five results with two lacking a place give
			// three markers.
			if (poi.location != null) {
				options.add(new MarkerOptions().position(poi.location).icon(icon).title(poi.name));
			}
		}
		return options;
	}

}

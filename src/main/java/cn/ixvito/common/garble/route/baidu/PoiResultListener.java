/*
 * Receives the map screen's POI search callbacks. A usable result replaces activity.poiResults
 * with the search's own list, and each POI gets a mark-icon marker titled with its name.
 */
package cn.ixvito.common.garble.route.baidu;

import cn.ixvito.common.notgarble.r.R;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;

/**
 * POI search results of BaiduMapActivity: kept in poiResults and marked on the map; a search that
 * found nothing leaves an empty list.
 */
class PoiResultListener implements OnGetPoiSearchResultListener {

	final BaiduMapActivity activity;

	PoiResultListener(BaiduMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null result, any error code, or a null POI list counts as nothing found; a fresh empty
		// list then replaces whatever an earlier search stored.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getAllPoi() == null) {
			activity.poiResults = new ArrayList<PoiInfo>();
			return;
		}
		activity.poiResults = result.getAllPoi();
		for (PoiInfo poi : activity.poiResults) {
			// POIs without a location stay in poiResults but get no marker.
			if (poi.location != null) {
				BaiduMapActivity.baiduMap.addOverlay(new MarkerOptions().position(poi.location)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_mark)).title(poi.name));
			}
		}
	}

	/**
	 * POI details are not requested here, so nothing is done with them.
	 */
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

}

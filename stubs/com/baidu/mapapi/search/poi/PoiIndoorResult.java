// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.poi.PoiIndoorResult): POIs inside a building.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {

	public PoiIndoorResult(ERRORNO error) {
		super(error);
	}
}

// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener).
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);

	/** Some callers are written against SDK versions without indoor results: they need not override it. */
	default void onGetPoiIndoorResult(PoiIndoorResult result) {
	}
}

// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.route.BikingRouteResult): cycling routes (no
// cycling search is made by the app; the type exists for the listener's callback).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {

	public BikingRouteResult(ERRORNO error) {
		super(error);
	}
}

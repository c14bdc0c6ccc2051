// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.route.OnGetRoutePlanResultListener).
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {

	void onGetWalkingRouteResult(WalkingRouteResult result);

	void onGetTransitRouteResult(TransitRouteResult result);

	void onGetDrivingRouteResult(DrivingRouteResult result);

	/** Some callers are written against SDK versions without cycling routes: they need not override it. */
	default void onGetBikingRouteResult(BikingRouteResult result) {
	}
}

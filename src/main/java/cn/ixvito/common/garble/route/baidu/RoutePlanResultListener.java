/*
 * Draws the first route line of a walking, transit or driving search on BaiduMapActivity's map.
 * Each draw removes the previous route's overlay first, so at most one route is on the map. An
 * unusable result leaves the current route in place and shows a toast.
 */
package cn.ixvito.common.garble.route.baidu;

import android.widget.Toast;

import cn.ixvito.common.notgarble.r.R;

import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

/**
 * Route results of BaiduMapActivity's own route search: the first route line is drawn on its map in
 * place of the route drawn before; a failed search shows the route tip.
 */
class RoutePlanResultListener implements OnGetRoutePlanResultListener {

	final BaiduMapActivity activity;

	/**
	 * The overlay now on the map; null until the first route is drawn. show reads it to remove the
	 * old route and then replaces it.
	 */
	private OverlayManager routeOverlay;

	RoutePlanResultListener(BaiduMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		if (!found(result) || result.getRouteLines().isEmpty()) {
			showFailure();
			return;
		}
		WalkingRouteOverlay overlay = new WalkingRouteOverlay(BaiduMapActivity.baiduMap);
		overlay.setData(result.getRouteLines().get(0));
		show(overlay);
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		if (!found(result) || result.getRouteLines().isEmpty()) {
			showFailure();
			return;
		}
		TransitRouteOverlay overlay = new TransitRouteOverlay(BaiduMapActivity.baiduMap);
		overlay.setData(result.getRouteLines().get(0));
		show(overlay);
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (!found(result) || result.getRouteLines().isEmpty()) {
			showFailure();
			return;
		}
		DrivingRouteOverlay overlay = new DrivingRouteOverlay(BaiduMapActivity.baiduMap);
		overlay.setData(result.getRouteLines().get(0));
		show(overlay);
	}

	/**
	 * Any error code other than NO_ERROR counts as a failure, and so does a null result.
	 */
	private static boolean found(SearchResult result) {
		return result != null && result.error == SearchResult.ERRORNO.NO_ERROR;
	}

	private void show(OverlayManager overlay) {
		// The old overlay must be removed before routeOverlay is replaced, or it could no longer
		// be reached and would stay on the map.
		if (routeOverlay != null) {
			routeOverlay.removeFromMap();
		}
		routeOverlay = overlay;
		overlay.addToMap();
		// zoomToSpan runs after addToMap and moves the camera to fit the new route.
		overlay.zoomToSpan();
	}

	private void showFailure() {
		Toast.makeText(activity, activity.getString(R.string.roadswitchTips), Toast.LENGTH_SHORT).show();
	}

}

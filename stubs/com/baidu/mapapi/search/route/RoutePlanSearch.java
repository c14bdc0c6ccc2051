// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.route.RoutePlanSearch): the route planning
// service can't be had, so each search answers with one route of one step, straight from the start to
// the end, its text and length computed from the request. A request without both points finds nothing
// (RESULT_NOT_FOUND). Results reach the listener on the main looper.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class RoutePlanSearch {

	private static final double EARTH_RADIUS_M = 6371000.0;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private OnGetRoutePlanResultListener listener;

	private boolean destroyed;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result;
		LatLng from = location(option == null ? null : option.from);
		LatLng to = location(option == null ? null : option.to);
		if (from == null || to == null) {
			result = new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
		} else {
			// The length is the straight-line great-circle distance, not the road length the SDK's
			// service gives; 0.01° of latitude comes to about 1112 m.
			int distance = distance(from, to);
			DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep(
					instructions("Drive", from, to, distance), RouteNode.location(from), RouteNode.location(to), distance);
			DrivingRouteLine line = new DrivingRouteLine(RouteNode.location(from), RouteNode.location(to),
					Collections.singletonList(step));
			result = new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR, listOf(line));
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetDrivingRouteResult(result);
				}
			}
		});
		return true;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result;
		LatLng from = location(option == null ? null : option.from);
		LatLng to = location(option == null ? null : option.to);
		if (from == null || to == null) {
			result = new WalkingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
		} else {
			int distance = distance(from, to);
			WalkingRouteLine.WalkingStep step = new WalkingRouteLine.WalkingStep(
					instructions("Walk", from, to, distance), RouteNode.location(from), RouteNode.location(to), distance);
			WalkingRouteLine line = new WalkingRouteLine(RouteNode.location(from), RouteNode.location(to),
					Collections.singletonList(step));
			result = new WalkingRouteResult(SearchResult.ERRORNO.NO_ERROR, listOf(line));
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetWalkingRouteResult(result);
				}
			}
		});
		return true;
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult result;
		LatLng from = location(option == null ? null : option.from);
		LatLng to = location(option == null ? null : option.to);
		if (from == null || to == null) {
			result = new TransitRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
		} else {
			int distance = distance(from, to);
			String mode = option.city == null || option.city.length() == 0
					? "Take public transport" : "Take public transport in " + option.city;
			TransitRouteLine.TransitStep step = new TransitRouteLine.TransitStep(
					instructions(mode, from, to, distance), RouteNode.location(from), RouteNode.location(to), distance);
			TransitRouteLine line = new TransitRouteLine(RouteNode.location(from), RouteNode.location(to),
					Collections.singletonList(step));
			result = new TransitRouteResult(SearchResult.ERRORNO.NO_ERROR, listOf(line));
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetTransitRouteResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
	}

	private static LatLng location(PlanNode node) {
		return node == null ? null : node.getLocation();
	}

	private static <T> List<T> listOf(T item) {
		List<T> list = new ArrayList<T>();
		list.add(item);
		return list;
	}

	/** Great-circle distance in metres. */
	public static int distance(LatLng a, LatLng b) {
		double lat1 = Math.toRadians(a.latitude);
		double lat2 = Math.toRadians(b.latitude);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return (int) Math.round(2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(h))));
	}

	private static String instructions(String mode, LatLng from, LatLng to, int metres) {
		String length = metres >= 1000
				? String.format(Locale.US, "%.1f km", metres / 1000.0)
				: metres + " m";
		return String.format(Locale.US, "%s from (%.5f, %.5f) to (%.5f, %.5f), %s",
				mode, from.latitude, from.longitude, to.latitude, to.longitude, length);
	}
}

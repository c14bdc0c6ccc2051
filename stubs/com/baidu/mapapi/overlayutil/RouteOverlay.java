// Stand-in for the Baidu map SDK's overlay helpers (com.baidu.mapapi.overlayutil): the shared part of the
// route overlays: a marker at the start, at the end of each step, titled with the step's instructions.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

abstract class RouteOverlay<L extends RouteLine<? extends RouteStep>> extends OverlayManager {

	private L routeLine;

	RouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(L line) {
		this.routeLine = line;
	}

	@Override
	public final List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (routeLine == null) {
			return options;
		}
		addNode(options, routeLine.getStarting(), "start");
		for (RouteStep step : routeLine.getAllStep()) {
			addNode(options, step.getExit(), step.getInstructions());
		}
		return options;
	}

	private static void addNode(List<OverlayOptions> options, RouteNode node, String title) {
		if (node != null && node.getLocation() != null) {
			options.add(new MarkerOptions().position(node.getLocation()).title(title));
		}
	}
}

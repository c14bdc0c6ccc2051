// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.route.TransitRouteLine): a transit route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

	public static class TransitStep extends RouteStep {

		public TransitStep(String instructions, RouteNode entrance, RouteNode exit, int distance) {
			super(instructions, entrance, exit, distance);
		}
	}

	public TransitRouteLine(RouteNode starting, RouteNode terminal, List<TransitStep> steps) {
		super(starting, terminal, steps);
	}
}

// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.route.DrivingRoutePlanOption): a driving route request.
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {

	PlanNode from;

	PlanNode to;

	public DrivingRoutePlanOption() {
	}

	public DrivingRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public DrivingRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}
}

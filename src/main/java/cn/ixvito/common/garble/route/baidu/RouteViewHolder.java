package cn.ixvito.common.garble.route.baidu;

import android.widget.TextView;

/**
 * The views of one route step row of RouteStepAdapter.
 */
class RouteViewHolder {

	final RouteStepAdapter adapter;

	/**
	 * indexView and stepView are not set here; they stay null until RouteStepAdapter fills them.
	 */
	TextView indexView;

	TextView stepView;

	RouteViewHolder(RouteStepAdapter adapter) {
		this.adapter = adapter;
	}

}

package cn.ixvito.common.garble.route.baidu;

import android.view.View;

import cn.ixvito.common.notgarble.unr.bean.SubMapInfoBean;

/**
 * The navigate row of a branch picked from the branch list: opens the route screen to that branch.
 */
class SubNavigateClickListener implements View.OnClickListener {

	final BaiduMapActivity activity;

	final SubMapInfoBean branch;

	SubNavigateClickListener(BaiduMapActivity activity, SubMapInfoBean branch) {
		this.activity = activity;
		this.branch = branch;
	}

	@Override
	public void onClick(View v) {
		// Shares startRoute with the main navigate row, so without a location fix the same message
		// is shown.
		NavigateClickListener.startRoute(activity, branch.getCoordinate());
	}

}

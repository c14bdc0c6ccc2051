package cn.ixvito.common.garble.route.baidu;

import android.view.View;

import cn.ixvito.common.notgarble.r.util.PhoneInfoUtils;
import cn.ixvito.common.notgarble.unr.bean.SubMapInfoBean;

/**
 * The phone row of a branch picked from the branch list: dials that branch's number.
 */
class SubCallClickListener implements View.OnClickListener {

	final BaiduMapActivity activity;

	final SubMapInfoBean branch;

	SubCallClickListener(BaiduMapActivity activity, SubMapInfoBean branch) {
		this.activity = activity;
		this.branch = branch;
	}

	@Override
	public void onClick(View v) {
		// The branch's whole tel string is dialled; unlike CallClickListener, comma-separated
		// numbers are not split.
		PhoneInfoUtils.callTel(branch.getTel(), activity);
	}

}

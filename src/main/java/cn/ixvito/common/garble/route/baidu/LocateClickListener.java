/*
 * Handles the locate button: it hides any info window, shows the loading dialog, sets isLocating
 * so the next fix recentres the map, and asks the client for a new fix.
 */
package cn.ixvito.common.garble.route.baidu;

import cn.ixvito.common.notgarble.r.R;

import android.view.View;

class LocateClickListener implements View.OnClickListener {

	final BaiduMapActivity activity;
	
	LocateClickListener(BaiduMapActivity activity){
		this.activity = activity;
	}
	
	
	@Override
	public void onClick(View arg0) {
		BaiduMapActivity.baiduMap.hideInfoWindow();
		activity.loadingDialog.setMessage(activity.getString(R.string.locating_tip_msg));
		if(!activity.loadingDialog.isShowing()){
			activity.loadingDialog.show();
		}
		activity.isLocating = true;
		// locationClient is created in startLocation, so that must already have run.
		activity.locationClient.start();
		activity.locationClient.requestLocation();
	}

}

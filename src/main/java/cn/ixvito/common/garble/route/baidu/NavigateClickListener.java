package cn.ixvito.common.garble.route.baidu;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.ixvito.common.notgarble.r.R;

/**
 * The navigate row of the detail window: opens the route screen from the current location to the
 * place the caller gave (baseMapInfo).
 */
class NavigateClickListener implements View.OnClickListener {

	final BaiduMapActivity activity;

	NavigateClickListener(BaiduMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Always routes to baseMapInfo, whatever marker is selected; branch rows use
		// SubNavigateClickListener instead.
		startRoute(activity, activity.baseMapInfo.coordinate);
	}

	/**
	 * Starts RoadSwitchActivity from the current location to target ("lat,lng"). Without a location fix
	 * there is no start point: a message is shown instead.
	 */
	static void startRoute(BaiduMapActivity activity, String target) {
		if (activity.currentLocation == null) {
			Toast.makeText(activity, activity.getString(R.string.location_msg), Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		intent.setClass(activity, RoadSwitchActivity.class);
		// The start point is sent as "lat,lng", the same form as target, e.g. "30.5,114.3".
		intent.putExtra("currentlocation", activity.currentLocation.latitude + "," + activity.currentLocation.longitude);
		intent.putExtra("serverlocation", target);
		intent.putExtra("currentcity", activity.currentCity);
		activity.startActivity(intent);
	}

}

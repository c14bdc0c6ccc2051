package cn.ixvito.common.notgarble.r.around;

import android.widget.RadioGroup;
import android.widget.Toast;

import cn.ixvito.common.notgarble.r.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

/**
 * Location fixes of PeripheryActivity. Each fix becomes the search centre (latLng) and city. The first
 * fix (and one asked for with the location button) centres the map on it; the first also enables the
 * three tabs and selects the first, which starts its nearby search.
 */
class MyLocationListener implements BDLocationListener {

	/** Zoom level the map shows a fix at. */
	private static final float LOCATION_ZOOM = 15f;

	final PeripheryActivity activity;

	MyLocationListener(PeripheryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A fix that arrives while the screen is closing is dropped, so no views of a finishing
		// activity are touched.
		if (activity.isFinishing()) {
			return;
		}
		// A null fix ends a manual request and the first wait, and reports failure. latLng and
		// city keep their last values.
		if (location == null) {
			activity.isManualLocation = false;
			activity.dialog.dismiss();
			Toast.makeText(activity, activity.getString(R.string.location_msg), Toast.LENGTH_SHORT).show();
			return;
		}
		activity.latLng = new LatLng(location.getLatitude(), location.getLongitude());
		// A fix without a city keeps the last known city.
		if (location.getCity() != null) {
			activity.city = location.getCity();
		}
		if (activity.isFirstLoc || activity.isManualLocation) {
			PeripheryActivity.mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(activity.latLng, LOCATION_ZOOM));
		}
		// Cleared on every fix, so one press of the location button centres the map only once.
		activity.isManualLocation = false;
		if (activity.isFirstLoc) {
			// Cleared first, so later fixes only move the search centre and city.
			activity.isFirstLoc = false;
			activity.dialog.dismiss();
			activity.button1.setEnabled(true);
			activity.button2.setEnabled(true);
			activity.button3.setEnabled(true);
			// Clearing first makes checking the first tab a change even when the layout pre-checks it,
			// so the tab listener runs its search.
			if (activity.button1.getParent() instanceof RadioGroup) {
				((RadioGroup) activity.button1.getParent()).clearCheck();
			}
			activity.button1.setChecked(true);
		}
	}

}

/*
 * Receives location fixes from the Baidu location client and writes them straight into the fields
 * of the ShowActivity it was built with, then shows the fix's street address in that activity's
 * address view. A null fix only shows a failure toast and leaves the old values in place.
 */
package cn.ixvito.common.notgarble.r.actvity;

import cn.ixvito.common.notgarble.r.R;

import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;

public class MyLocationListener implements BDLocationListener {

    final ShowActivity activity;

    public MyLocationListener(ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null) {
            Toast.makeText(activity, activity.getString(R.string.location_fail), Toast.LENGTH_SHORT).show();
        } else {
            activity.latitude = location.getLatitude();
            activity.longitude = location.getLongitude();
            activity.latLng = new LatLng(activity.latitude, activity.longitude);
            activity.detailLocation = location.getAddrStr();
            activity.address.setText(activity.detailLocation);
        }
    }
}

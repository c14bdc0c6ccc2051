/*
 * Receives Baidu route-plan results for driving, transit and walking, and shows the first route of
 * each on the map and in the activity's step list. Each callback fills that mode's step list on
 * the activity. It then replaces that mode's overlay on the shared BaiduMapActivity.baiduMap and
 * removes the other two modes' overlays, so one route is drawn at a time. Last, it sets a new
 * RouteStepAdapter on activity.routeList and dismisses the loading dialog. On a failed search it
 * shows a tip toast, empties that mode's list and dismisses the dialog. The three overlay fields
 * are the only state kept between callbacks.
 */
package cn.ixvito.common.garble.route.baidu;

import cn.ixvito.common.notgarble.r.R;

import android.widget.Toast;

import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.util.List;

import net.tsz.afinal.log.Logger;

class RouteResultListener implements OnGetRoutePlanResultListener {

	/**
	 * Holds the step lists, route list view, loading dialog and transitEnabled flag that the
	 * callbacks write to.
	 */
	final RoadSwitchActivity activity;

	// 步行路线
	private WalkingRouteOverlay walkingOverlay;

	// 驾车路线
	private DrivingRouteOverlay drivingOverlay;

	// 公交路线
	private TransitRouteOverlay transitOverlay;

	RouteResultListener(RoadSwitchActivity a) {
		this.activity = a;
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// Only NO_ERROR counts as success; a null result or any other error code goes to the else
		// branch.
		if ((result != null)
				&& (result.error == SearchResult.ERRORNO.NO_ERROR)) {
			List<DrivingRouteLine> drivingRouteLines = result.getRouteLines();
			Logger.d("wangyujia", "drivingRouteLines size ---->" + drivingRouteLines.size());
			DrivingRouteLine drivingRouteLine = drivingRouteLines.get(0);
			List<DrivingRouteLine.DrivingStep> drivingList = drivingRouteLine
					.getAllStep();

			activity.drivingSteps.clear();
			for (int i = 0; i < drivingList.size(); i++) {
				DrivingRouteLine.DrivingStep step = drivingList.get(i);
				// The step list is cleared before each result, so only the new route's steps
				// are listed.
				activity.drivingSteps.add(step.getInstructions());
				Logger.d("wangyujia", "I--" + i +"---"+step.getInstructions());
			}

			// The old driving overlay is taken off before the field is overwritten, otherwise its
			// route would stay drawn with no reference left to remove it.
			if (drivingOverlay != null) {
				drivingOverlay.removeFromMap();
			}
			drivingOverlay = new DrivingRouteOverlay(
					BaiduMapActivity.baiduMap);
			drivingOverlay.setData(drivingRouteLine);
			drivingOverlay.addToMap();
			drivingOverlay.zoomToSpan();
			// Removing the walking and transit overlays leaves only the driving route on the map.
			if (walkingOverlay != null) {
				walkingOverlay.removeFromMap();
			}
			if (transitOverlay != null) {
				transitOverlay.removeFromMap();
			}

			// A new adapter is set rather than notifying the old one, since each mode keeps its
			// own list object.
			activity.routeList.setAdapter(new RouteStepAdapter(activity, activity.drivingSteps));
			activity.loadingDialog.dismiss(); 
		} else {
			// Emptying and re-adapting the list keeps steps from an earlier driving search from
			// showing after a failed one.
			Toast.makeText(activity, activity.getString(R.string.roadswitchTips), 0).show();
			activity.loadingDialog.dismiss();
			activity.drivingSteps.clear();
			activity.routeList.setAdapter(new RouteStepAdapter(activity, activity.drivingSteps));
		}
		
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		// The flag is reset on every transit callback, whether it succeeded or failed.
		if (activity.transitEnabled) {
			activity.transitEnabled = false;
		}
		// These three codes only dismiss the dialog here; none is NO_ERROR, so the else branch
		// below also shows the tip, empties the list and dismisses the dialog again.
		if (result != null && result.error == SearchResult.ERRORNO.NOT_SUPPORT_BUS_2CITY) {
			activity.loadingDialog.dismiss();
		}
		if (result != null && result.error == SearchResult.ERRORNO.NOT_SUPPORT_BUS) {
			activity.loadingDialog.dismiss();
		}
		if (result != null && result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			activity.loadingDialog.dismiss();
		}
		if ((result != null) && (result.error == SearchResult.ERRORNO.NO_ERROR)) {
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
				activity.loadingDialog.dismiss();
			} else {
				// Same flow as driving: the first line's steps fill transitSteps, then its overlay
				// replaces the old one and the other modes' overlays are removed.
				TransitRouteLine transitRouteLine = result.getRouteLines().get(0);
				List<TransitRouteLine.TransitStep> transitList = transitRouteLine
						.getAllStep();

				activity.transitSteps.clear();
				for (int i = 0; i < transitList.size(); i++) {
					TransitRouteLine.TransitStep step = transitList.get(i);
					activity.transitSteps.add(step.getInstructions());
				}

				if (transitOverlay != null) {
					transitOverlay.removeFromMap();
				}
				transitOverlay = new TransitRouteOverlay(
						BaiduMapActivity.baiduMap);
				transitOverlay.setData(transitRouteLine);
				transitOverlay.addToMap();
				transitOverlay.zoomToSpan();
				if (walkingOverlay != null) {
					walkingOverlay.removeFromMap();
				}
				if (drivingOverlay != null) {
					drivingOverlay.removeFromMap();
				}

				activity.routeList.setAdapter(new RouteStepAdapter(activity, activity.transitSteps));
				activity.loadingDialog.dismiss(); 
			}

		} else {
			Toast.makeText(activity, activity.getString(R.string.roadswitchTips), 0).show();
			activity.transitSteps.clear();
			activity.routeList.setAdapter(new RouteStepAdapter(activity, activity.transitSteps));
			activity.loadingDialog.dismiss(); 
		}
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		if ((result != null)
			&& (result.error == SearchResult.ERRORNO.NO_ERROR)) {
			WalkingRouteLine walkingRouteLine = result.getRouteLines().get(0);
			List<WalkingRouteLine.WalkingStep> transitList = walkingRouteLine
					.getAllStep();

			activity.walkingSteps.clear();
			for (int i = 0; i < transitList.size(); i++) {
				WalkingRouteLine.WalkingStep step = transitList.get(i);
				activity.walkingSteps.add(step.getInstructions());
			}
			// Here the adapter is set before the overlay work, unlike the other two callbacks; the
			// visible end state is the same.
			activity.routeList.setAdapter(new RouteStepAdapter(activity, activity.walkingSteps));

			if (walkingOverlay != null) {
				walkingOverlay.removeFromMap();
			}
			walkingOverlay = new WalkingRouteOverlay(BaiduMapActivity.baiduMap);
			walkingOverlay.setData(walkingRouteLine);// 设置路径数据
			walkingOverlay.addToMap(); // 将所有的overlay添加到地图上
			walkingOverlay.zoomToSpan();
			if (transitOverlay != null) {
				transitOverlay.removeFromMap();
			}
			if (drivingOverlay != null) {
				drivingOverlay.removeFromMap();
			}

			activity.loadingDialog.dismiss(); 
		} else {
			Toast.makeText(activity, activity.getString(R.string.roadswitchTips), 0).show();

			activity.walkingSteps.clear();
			activity.routeList.setAdapter(new RouteStepAdapter(activity, activity.walkingSteps));
			activity.loadingDialog.dismiss(); 
		}
		
	}
}

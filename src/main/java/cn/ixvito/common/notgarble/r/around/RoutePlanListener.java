/*
 * Receives route-search results for the directions screen and turns the first route line of each
 * result into the step list and a map overlay. On failure, each callback shows a "no result"
 * toast, clears that mode's list, shows the empty list and closes the dialog. On success, it
 * appends each step's instruction text to the list and replaces that mode's static overlay with a
 * new one drawn on PeripheryActivity.mBaiduMap and zoomed to the route. It also removes the other
 * two modes' overlays, sets a fresh adapter and dismisses the dialog. It reads and writes the
 * activity's fields directly, so the lists, list view and dialog must exist before a result
 * arrives.
 */
package cn.ixvito.common.notgarble.r.around;

import cn.ixvito.common.notgarble.r.R;

import android.widget.Toast;

import cn.ixvito.common.garble.route.baidu.RouteStepAdapter;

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

class RoutePlanListener implements OnGetRoutePlanResultListener {
   
   /**
    * The activity whose lists, list view, dialog and isFirst flag the callbacks update.
    */
   final  RoadSwitchPeripheryActivity activity;
   
   RoutePlanListener(RoadSwitchPeripheryActivity activity){
	   this.activity=activity;
   }

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// Any error code other than NO_ERROR takes this branch. The empty list is still given an
		// adapter so that steps from a previous mode are not left on screen.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(activity, activity.getString(R.string.noresult),
					Toast.LENGTH_SHORT).show();
			activity.iphoneDialog.dismiss();
			activity.drivingList.clear();
			activity.roadListView.setAdapter(new RouteStepAdapter(activity, activity.drivingList));
			return;
		}
		List<DrivingRouteLine> drivingRouteLines = result.getRouteLines();
		Logger.d("zhaolin", "drivingRouteLines size ---->" + drivingRouteLines.size());
		// Only the first returned route line is listed and drawn.
		DrivingRouteLine drivingRouteLine=drivingRouteLines.get(0);
		List<DrivingRouteLine.DrivingStep> drivingStepList = drivingRouteLine.getAllStep();
		for (int i = 0; i < drivingStepList.size(); i++) {
			activity.drivingList.add(drivingStepList.get(i).getInstructions());
			Logger.d("zhaolin","I--" + i + "---"+ drivingStepList.get(i).getInstructions());
		}
		// The old driving overlay is removed before it is replaced, so two driving routes are
		// never drawn together.
		if (RoadSwitchPeripheryActivity.drivingRouteOverlay != null) {
			RoadSwitchPeripheryActivity.drivingRouteOverlay.removeFromMap();
		}
		RoadSwitchPeripheryActivity.drivingRouteOverlay = new DrivingRouteOverlay(
				PeripheryActivity.mBaiduMap);
		RoadSwitchPeripheryActivity.drivingRouteOverlay.setData(drivingRouteLine);
		RoadSwitchPeripheryActivity.drivingRouteOverlay.addToMap();
		RoadSwitchPeripheryActivity.drivingRouteOverlay.zoomToSpan();
		// The other modes' overlays are emptied, removed and set to null, so only the current
		// mode's route stays on the map and later null checks see that nothing is drawn.
		if (RoadSwitchPeripheryActivity.walkingRouteOverlay != null) {
			RoadSwitchPeripheryActivity.walkingRouteOverlay.setData(null);
			RoadSwitchPeripheryActivity.walkingRouteOverlay.removeFromMap();
			RoadSwitchPeripheryActivity.walkingRouteOverlay = null;
		}
		if (RoadSwitchPeripheryActivity.transitRouteOverlay != null) {
			RoadSwitchPeripheryActivity.transitRouteOverlay.setData(null);
			RoadSwitchPeripheryActivity.transitRouteOverlay.removeFromMap();
			RoadSwitchPeripheryActivity.transitRouteOverlay = null;
		}
		// A new adapter is built for every result instead of notifying the old one.
		activity.roadListView.setAdapter(new RouteStepAdapter(activity,
				activity.drivingList));
		activity.iphoneDialog.dismiss();
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		// Cleared on the first transit result, whether or not it succeeded, so the opening search
		// in init is not repeated.
		if (activity.isFirst) {
			activity.isFirst = false;
		}
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(activity, activity.getString(R.string.noresult),
					Toast.LENGTH_SHORT).show();
			activity.transList.clear();
			activity.roadListView.setAdapter(new RouteStepAdapter(activity,
					activity.transList));
			activity.iphoneDialog.dismiss();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}

		List<TransitRouteLine> transitRouteLines = result.getRouteLines();
		// Like driving, only the first route line is used.
		TransitRouteLine transitRouteLine = transitRouteLines.get(0);
		List<TransitRouteLine.TransitStep> transitStepList = transitRouteLine
				.getAllStep();
		for (int i = 0; i < transitStepList.size(); i++) {
			activity.transList.add(transitStepList.get(i).getInstructions());
		}
		// Replaces the transit overlay, then removes the walking and driving overlays, so one
		// route is visible at a time.
		if (RoadSwitchPeripheryActivity.transitRouteOverlay != null) {
			RoadSwitchPeripheryActivity.transitRouteOverlay.removeFromMap();
		}
		RoadSwitchPeripheryActivity.transitRouteOverlay = new TransitRouteOverlay(
				PeripheryActivity.mBaiduMap);
		RoadSwitchPeripheryActivity.transitRouteOverlay.setData(transitRouteLine);
		RoadSwitchPeripheryActivity.transitRouteOverlay.addToMap();
		RoadSwitchPeripheryActivity.transitRouteOverlay.zoomToSpan();
		if (RoadSwitchPeripheryActivity.walkingRouteOverlay != null) {
			RoadSwitchPeripheryActivity.walkingRouteOverlay.setData(null);
			RoadSwitchPeripheryActivity.walkingRouteOverlay.removeFromMap();
			RoadSwitchPeripheryActivity.walkingRouteOverlay = null;
		}
		if (RoadSwitchPeripheryActivity.drivingRouteOverlay != null) {
			RoadSwitchPeripheryActivity.drivingRouteOverlay.setData(null);
			RoadSwitchPeripheryActivity.drivingRouteOverlay.removeFromMap();
			RoadSwitchPeripheryActivity.drivingRouteOverlay = null;
		}
		activity.roadListView.setAdapter(new RouteStepAdapter(activity,
				activity.transList));
		activity.iphoneDialog.dismiss();
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(activity, activity.getString(R.string.noresult),
					Toast.LENGTH_SHORT).show();
			activity.walkingList.clear();
			activity.roadListView.setAdapter(new RouteStepAdapter(activity,
					activity.walkingList));
			activity.iphoneDialog.dismiss();
			return;
		}
		// Unlike the other two callbacks, this sets the adapter before drawing the overlay; both
		// still happen before the dialog is dismissed.
		List<WalkingRouteLine> walkingRouteLines = result.getRouteLines();
		WalkingRouteLine walkingRouteLine = walkingRouteLines.get(0);
		List<WalkingRouteLine.WalkingStep> walkingStepList = walkingRouteLine
				.getAllStep();
		for (int i = 0; i < walkingStepList.size(); i++) {
			activity.walkingList.add(walkingStepList.get(i).getInstructions());
		}
		activity.roadListView.setAdapter(new RouteStepAdapter(activity,
				activity.walkingList));
		if (RoadSwitchPeripheryActivity.walkingRouteOverlay != null) {
			RoadSwitchPeripheryActivity.walkingRouteOverlay.removeFromMap();
		}
		RoadSwitchPeripheryActivity.walkingRouteOverlay = new WalkingRouteOverlay(
				PeripheryActivity.mBaiduMap);
		RoadSwitchPeripheryActivity.walkingRouteOverlay.setData(walkingRouteLine);
		RoadSwitchPeripheryActivity.walkingRouteOverlay.addToMap();
		RoadSwitchPeripheryActivity.walkingRouteOverlay.zoomToSpan();
		// Clears the transit and driving overlays so that only the walking route stays drawn.
		if (RoadSwitchPeripheryActivity.transitRouteOverlay != null) {
			RoadSwitchPeripheryActivity.transitRouteOverlay.setData(null);
			RoadSwitchPeripheryActivity.transitRouteOverlay.removeFromMap();
			RoadSwitchPeripheryActivity.transitRouteOverlay = null;
		}
		if (RoadSwitchPeripheryActivity.drivingRouteOverlay != null) {
			RoadSwitchPeripheryActivity.drivingRouteOverlay.setData(null);
			RoadSwitchPeripheryActivity.drivingRouteOverlay.removeFromMap();
			RoadSwitchPeripheryActivity.drivingRouteOverlay = null;

		}
		// Closes the loading dialog that the search method showed.
		activity.iphoneDialog.dismiss();
	}

}

/*
 * Decodes the server's map-info reply and applies it to BaiduMapActivity. onSuccess casts the
 * response to String and passes it to handleResponse, which expects
 * {"result":{"aboutMapInfo":{...}}} and uses Gson to turn the inner object into a MapInfoBean. The
 * callback then fills mapInfo, phones, shareText and the main window's texts, places the main and
 * sub-point markers, and sets the branch button's visibility. If either key is missing nothing
 * changes and the dialog stays open. A JSONException is only printed, while onFailure shows a
 * toast and closes the dialog.
 */
package cn.ixvito.common.garble.route.baidu;

import cn.ixvito.common.notgarble.r.R;

import android.view.View;
import android.widget.Toast;

import cn.ixvito.common.notgarble.unr.bean.MapInfoBean;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class MapInfoCallback extends AjaxCallBack {

		final BaiduMapActivity activity;
		
		MapInfoCallback(BaiduMapActivity activity){
			this.activity = activity;
		}
		
		
		public void handleResponse(String t){
			super.onSuccess(t);
			Logger.d("devuser", "t----->"+t);
			try {
				JSONObject responseObj = new JSONObject(t);
				if (responseObj.has("result")){
					Gson gson = new Gson();
					JSONObject mapObj = responseObj.getJSONObject("result");
					if (mapObj.has("aboutMapInfo")){
						// getString returns the nested object as JSON text, which Gson then
						// decodes.
						activity.mapInfo = gson.fromJson(mapObj.getString("aboutMapInfo"), new TypeToken<MapInfoBean>(){}.getType());
						activity.mapInfoList.add(activity.mapInfo);
						activity.addressText.setText(activity.mapInfo.getAddress());
						activity.phoneText.setText(activity.mapInfo.getTel());
						// A null telephone gives an empty array instead of calling split on null.
						activity.phones = activity.mapInfo.getTel() == null ? new String[0] : activity.mapInfo.getTel().split(",");
						// The phone part is read back from phoneText just set above, so it holds
						// the full comma-separated telephone string.
						activity.shareText = activity.getString(R.string.share_name) + activity.mapInfo.getName()
								+ "," + activity.getString(R.string.share_address) + activity.mapInfo.getAddress() 
								+ "," + activity.getString(R.string.share_phone) + activity.phoneText.getText().toString();
						String coordinate = activity.mapInfo.getCoordinate();
						// A "lat,lng" string such as "31.2,121.4"; without a comma, coor[1]
						// throws.
						String[] coor = coordinate.split(",");
						LatLng target = new LatLng(Double.parseDouble(coor[0]), Double.parseDouble(coor[1]));
						activity.infoWindow = new InfoWindow(activity.infoView, target, -100);
						BaiduMapActivity.baiduMap.showInfoWindow(activity.infoWindow);
						MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(target, 14);
						// Index -1 gives the main point zIndex 0, and sub-point i below gets i+1.
						activity.addIndexedMarker(target, -1);
						// The branch button is shown only when there is at least one sub-point; a
						// null or empty list hides it.
						if(activity.mapInfo.subAboutMapInfo != null){
							for (int i = 0; i < activity.mapInfo.subAboutMapInfo.size(); i ++){
								String[] subCoor = activity.mapInfo.subAboutMapInfo.get(i).getCoordinate().split(",");
								LatLng subtarget = new LatLng(Double.parseDouble(subCoor[0]), Double.parseDouble(subCoor[1]));
								activity.addIndexedMarker(subtarget, i);
							}
							if (activity.mapInfo.subAboutMapInfo.size() == 0){
								activity.branchButton.setVisibility(View.GONE);
							}else if(activity.mapInfo.subAboutMapInfo.size() > 0){
								activity.branchButton.setVisibility(View.VISIBLE);
							}
						}else{
							activity.branchButton.setVisibility(View.GONE);
						}
						// The camera moves only after all markers have been added, and the loading
						// dialog closes with it.
						BaiduMapActivity.baiduMap.animateMapStatus(update);
						activity.loadingDialog.dismiss();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			Toast.makeText(activity, activity.getString(R.string.location_msg), Toast.LENGTH_SHORT).show();
			activity.loadingDialog.dismiss();
		}
		
		@Override
		public void onStart() {
			super.onStart();
		}
		
		@Override
		public void onSuccess(Object t) {
			handleResponse((String)t);
		}
	}

/*
 * Shows a Baidu map with the user's position, a main location fetched from the server and that
 * location's sub-points as markers, and lets the user call or navigate to them from an info
 * window. onCreate builds the map and views and shows a loading dialog. Once startLocation runs,
 * MyLocationListener handles each fix: in normal mode the first fix triggers requestMapInfo, whose
 * MapInfoCallback fills mapInfo, the markers and the main window; in detail mode it shows the
 * BaseMapBean passed as the "about" extra instead. baiduMap is static and most fields are
 * package-visible so the listener classes in this package can read and change them. Navigation
 * passes "lat,lng" strings to RoadSwitchActivity, and the branch list is opened with request code
 * 5000 and answers in onActivityResult.
 */
package cn.ixvito.common.garble.route.baidu;

import cn.ixvito.common.notgarble.r.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixvito.common.notgarble.r.base.BaseActivity;
import cn.ixvito.common.notgarble.r.util.IphoneDialog;
import cn.ixvito.common.notgarble.r.util.PhoneInfoUtils;
import cn.ixvito.common.notgarble.unr.bean.BaseMapBean;
import cn.ixvito.common.notgarble.unr.bean.MapInfoBean;
import cn.ixvito.common.notgarble.unr.bean.SubMapInfoBean;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.log.Logger;

/**
 * 
 * <p>Title: 百度地图</p>
 */
public class BaiduMapActivity extends BaseActivity implements View.OnClickListener {
	

	
	/**
	 * Log tag used by showDetailWindow when it splits a multi-number phone string.
	 */
	protected static final String TAG = BaiduMapActivity.class.getSimpleName();
	
	ImageView branchButton;
	
	LinearLayout bottomLayout;
	
	/**
	 * Set by showDetailWindow from baseMapInfo.coordinate; it positions the detail window, its
	 * marker and the camera.
	 */
	private LatLng targetLocation;
	
	/**
	 * One shared instance: startLocation registers it and onDestroy unregisters the same object,
	 * so it must not be replaced in between.
	 */
	private BDLocationListener locationListener = new MyLocationListener();
	
	/**
	 * Static so that LocateClickListener and MapInfoCallback can reach the map as
	 * BaiduMapActivity.baiduMap; each onCreate assigns it from the new MapView.
	 */
	public static BaiduMap baiduMap = null;
	
	MapView mapView = null;
	
	LocationClient locationClient;
	
	/**
	 * 当前位置
	 */
	LatLng currentLocation;
	
	private PoiSearch poiSearch;
	
	InfoWindow infoWindow;
	
	List<PoiInfo> poiResults;
	
	/**
	 * True when onCreate received an "about" extra. showDetailWindow clears it after the first
	 * fix. While it is true, the navigate click uses baseMapInfo.coordinate instead of mapInfo.
	 */
	boolean isDetailMode = false;
	
	/**
	 * 当前城市
	 */
	String currentCity;
	
	/**
	 * Set to true by LocateClickListener. While true, each fix recentres the map and dismisses the
	 * dialog, and no map info is requested.
	 */
	Boolean isLocating = false;
	
	TextView phoneText;
	
	private TextView titleText;
	
	TextView addressText;
	
	private ImageButton locateButton;
	
	/**
	 * MapInfoCallback appends every decoded MapInfoBean here.
	 */
	List<MapInfoBean> mapInfoList;
	
	private RoutePlanSearch routePlanSearch;
	
	private BaiduMapOptions mapOptions;
	
	TextView firstPhoneText;
	
	TextView secondPhoneText;
	
	/**
	 * Built by MapInfoCallback as name, address and phone joined with commas.
	 */
	String shareText;
	
	View infoView;
	
	/**
	 * The main telephone string split on commas; a null telephone gives an empty array. The two
	 * phone rows in onClick read indexes 0 and 1.
	 */
	String[] phones;
	
	/**
	 * Filled by MapInfoCallback from the server response; its subAboutMapInfo list is the source
	 * of the sub-point markers, the branch list and the selectedIndex lookups.
	 */
	MapInfoBean mapInfo;
	
	/**
	 * Read from the "about" intent extra; a non-null value puts the activity into detail mode.
	 */
	BaseMapBean baseMapInfo;
	
	/**
	 * 选中时的索引(0为主点，其他数字为subaboutmapinfo被点击的索引值+1)
	 * subAboutMapInfo里面的点被点击后 取值为1-subAboutMapInfo.size()
	 */
	int selectedIndex;
	
	/**
	 * loading提示框
	 */
	IphoneDialog loadingDialog;
	
	/**
	 * poi检索结果监听
	 */
	OnGetPoiSearchResultListener poiListener = new PoiResultListener(this);
	
	/**
	 * 绑定信息窗口布局控件
	 */
	private void bindInfoViews(View v){
		// Binds the reusable infoView that MapInfoCallback shows as the main point's window; its
		// navigate and phone rows route to this activity's onClick.
		titleText = (TextView) v.findViewById(R.id.title_text);
		addressText = (TextView) v.findViewById(R.id.address);
		phoneText = (TextView) v.findViewById(R.id.phone_text);
		v.findViewById(R.id.main_nav_layout).setOnClickListener(this);
		v.findViewById(R.id.main_phone_layout).setOnClickListener(this);
	}

	
	/**
	 * 调用主点拨打电话
	 */
	private void callPhone(){
		// Only the first of several comma-separated numbers is dialled, e.g. "111,222" dials
		// "111". For a sub-point, selectedIndex 2 dials subAboutMapInfo.get(1).
		if(selectedIndex == 0){
			if(mapInfo.getTel().contains(",")){
				PhoneInfoUtils.callTel(mapInfo.getTel().split(",")[0], this);
			}else{
				PhoneInfoUtils.callTel(mapInfo.getTel(), this);
			}
		}else{
			PhoneInfoUtils.callTel(mapInfo.subAboutMapInfo.get(selectedIndex-1).getTel(), this);
		}
	}
	
	
	/**
	 * 初始化支点按钮
	 */
	private void initBranchButton(){
		branchButton = (ImageView) findViewById(R.id.subinfo_button);
		branchButton.setOnClickListener(this);
	}
	
	
	/**
	 * 请求地图操作信息
	 */
	final void requestMapInfo(){
		// host and finalHttp come from BaseActivity; the request is a POST without parameters, and
		// MapInfoCallback handles the reply.
		String url = host.concat(getString(R.string.get_mapinfo_url));
		finalHttp.post(url, new MapInfoCallback(this));
	}
	
	
	/**
	 * 绑定定位按钮
	 */
	final void bindLocateButton(){
		// locateButton is assigned in onCreate, so this has to run after onCreate.
		locateButton.setOnClickListener(new LocateClickListener(this));
	}
	
	
	/**
	 * 启动定位 
	 */
	final void startLocation(){ 
		// Enables the my-location layer and creates a new client that asks for an address, which
		// is why location.getCity() can supply currentCity. start() followed by requestLocation()
		// asks for a fix, which is delivered to MyLocationListener.
		baiduMap.setMyLocationEnabled(true);
		locationClient = new LocationClient(getApplicationContext());
		//设置定位条件
		LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(locationListener);
		locationClient.start();
		locationClient.requestLocation();
		
	}
	
	
	/**
	 * 初始化检索
	 */
	final void initSearch(){
		// routeListener and poiListener are field initialisers, so they already exist when this
		// runs after construction.
		poiSearch = PoiSearch.newInstance();
		 routePlanSearch = RoutePlanSearch.newInstance();
		 routePlanSearch.setOnGetRoutePlanResultListener(routeListener);
		 poiSearch.setOnGetPoiSearchResultListener(poiListener);
	}
	
	
	

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListener implements BDLocationListener {

		/** The marker of the latest fix. */
		private com.baidu.mapapi.map.Overlay myLocationMarker;

		@Override
		public void onReceiveLocation(BDLocation location) {
			// With no fix, the user sees a toast, the loading dialog closes and no marker is
			// drawn.
			if (location == null){
				Toast.makeText(BaiduMapActivity.this, getString(R.string.location_msg), Toast.LENGTH_SHORT).show();
				loadingDialog.dismiss();
				return;
			}
			double latitude = location.getLatitude();
			double longtitude = location.getLongitude();
			// Passed to RoadSwitchActivity as "currentcity" for its transit search.
			currentCity = location.getCity();
			currentLocation = new LatLng(latitude, longtitude);
			if(currentLocation != null){
				// Map info is fetched only after a fix arrives, and never after a locate-button
				// press.
				if (!isDetailMode && !isLocating){
					requestMapInfo();
				}
			}
			// In detail mode the passed-in location's window is shown instead of the server data.
			if (isDetailMode){
				showDetailWindow();
			}
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_mark);
			MarkerOptions option = new MarkerOptions().position(currentLocation).icon(bitmap);
			if (myLocationMarker != null) {
				myLocationMarker.remove(); // one "my position" marker: the latest fix's
			}
			// The returned overlay is kept so that the next fix can remove it.
			myLocationMarker = baiduMap.addOverlay(option);
			// Finishes a locate-button request: the camera pans to the fix and the dialog opened
			// by LocateClickListener closes.
			if (isLocating){
				MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(currentLocation);
				baiduMap.animateMapStatus(status);
				loadingDialog.dismiss();
			}
		}

	}
	
	
	/**
	 * 路线检索结果监听
	 */
	OnGetRoutePlanResultListener routeListener = new RoutePlanResultListener(this);
	
	
	/**
	 * Plain marker without a zIndex or click listener, used for the detail location and for a
	 * sub-point picked from the branch list.
	 */
	protected void addMarker(LatLng latlng){
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_vmark);
		MarkerOptions option = new MarkerOptions().position(latlng).icon(bitmap);
		baiduMap.addOverlay(option);
	}
	
	
	/**
	 * The zIndex follows the numbering described on selectedIndex: the main point is added with
	 * index -1 and gets 0, and sub-point i gets i+1. Every call installs a new MarkerClickListener
	 * that replaces the previous one.
	 */
	protected void addIndexedMarker(LatLng latlng, int index){
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_vmark);
		MarkerOptions option = new MarkerOptions().position(latlng).icon(bitmap).zIndex(index+1);
		baiduMap.addOverlay(option);
		baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
	}
	
	
	/**
	 * 显示特定地点信息窗口
	 */
	public void showDetailWindow(){
		baiduMap.hideInfoWindow();
		// The coordinate is "lat,lng", e.g. "31.2,121.4" becomes LatLng(31.2, 121.4); a value
		// without a comma throws ArrayIndexOutOfBoundsException.
		String[] coor = baseMapInfo.coordinate.split(",");
		targetLocation = new LatLng(Double.parseDouble(coor[0]), Double.parseDouble(coor[1]));
		View v = View.inflate(this, R.layout.info_window, null);
		TextView address = (TextView) v.findViewById(R.id.address);
		TextView phone = (TextView) v.findViewById(R.id.phone_text);
		address.setText(baseMapInfo.address);
		// Only the first number of a comma-separated phone string is shown; otherwise the raw
		// value, which may be null, is set.
		if (baseMapInfo.phone != null && baseMapInfo.phone.contains(",")){
			String divided = baseMapInfo.phone.split(",")[0];
			Logger.d(TAG, "phone-->" + divided);
			phone.setText(divided);
		}else{
			phone.setText(baseMapInfo.phone);
		}
		v.findViewById(R.id.main_nav_layout).setOnClickListener(new NavigateClickListener(this));
		v.findViewById(R.id.main_phone_layout).setOnClickListener(new CallClickListener(this));
		// The branch button stays disabled while this detail window is in use.
		branchButton.setEnabled(false);
		// The window is drawn 100 pixels above the target point so that it sits over the marker.
		InfoWindow info = new InfoWindow(v, targetLocation, -100);
		baiduMap.showInfoWindow(info);
		// Marker clicks now go to a listener bound to this window, replacing any earlier marker
		// listener.
		baiduMap.setOnMarkerClickListener(new WindowMarkerClickListener(this, info));
		MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(targetLocation);
		addMarker(targetLocation);
		baiduMap.animateMapStatus(update);
		// Clearing the flag means later fixes and navigate clicks no longer follow the detail-mode
		// path.
		isDetailMode = false;
		loadingDialog.dismiss();
	}
	
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only resultCode is checked, so any RESULT_OK result is read as a branch-list choice
		// whatever its request code.
		switch (resultCode) {
		case Activity.RESULT_OK:
			Bundle b = intent.getExtras();
			baiduMap.hideInfoWindow();
			 // "position" is a zero-based index into subAboutMapInfo passed as a string; a
			 // non-numeric value throws NumberFormatException.
			 String index = b.getString("position");
			 int realIndex = Integer.parseInt(index);
			 SubMapInfoBean subMapInfoBean = mapInfo.getSubAboutMapInfo().get(realIndex);
			 String coordinate = subMapInfoBean.getCoordinate();
				String[] coor = coordinate.split(",");
				LatLng subtarget = new LatLng(Double.parseDouble(coor[0]), Double.parseDouble(coor[1]));
				View vv = View.inflate(BaiduMapActivity.this, R.layout.info_window, null);
				TextView address = (TextView) vv.findViewById(R.id.address);
				TextView phone = (TextView) vv.findViewById(R.id.phone_text);
				address.setText(subMapInfoBean.getAddress());
				phone.setText(subMapInfoBean.getTel());
				InfoWindow info = new InfoWindow(vv, subtarget, -100);
				baiduMap.showInfoWindow(info);
				// Zoom 14 matches the zoom that MapInfoCallback uses for the main point.
				MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(subtarget, 14);
				addMarker(subtarget);
				baiduMap.animateMapStatus(update);
				
			// These listeners are bound to the chosen SubMapInfoBean itself; selectedIndex is not
			// changed here.
			vv.findViewById(R.id.main_nav_layout).setOnClickListener(new SubNavigateClickListener(this,subMapInfoBean ));
				vv.findViewById(R.id.main_phone_layout).setOnClickListener(new SubCallClickListener(this, subMapInfoBean));
			
			break;

		default:
			break;
		}
	}

	
	
	

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.up_nav_back_btn:
			finish();
			break;
		case R.id.main_nav_layout: // 导航
			// Needs a fix first, because currentLocation is dereferenced. selectedIndex 0 targets
			// mapInfo's coordinate, and n targets subAboutMapInfo.get(n-1).
			if (!isDetailMode){
				if(selectedIndex == 0){
					Intent intent = new Intent();
					intent.setClass(this, RoadSwitchActivity.class);
					// The doubles are joined as "lat,lng", e.g. "31.2,121.4", which
					// RoadSwitchActivity.planRoute splits back apart.
					intent.putExtra("currentlocation", currentLocation.latitude+","+currentLocation.longitude);
					intent.putExtra("serverlocation", mapInfo.getCoordinate());
					intent.putExtra("currentcity", currentCity);
					startActivity(intent);
				}else{
					Intent intent = new Intent();
					intent.setClass(this, RoadSwitchActivity.class);
					intent.putExtra("currentlocation", currentLocation.latitude+","+currentLocation.longitude);
					intent.putExtra("serverlocation", mapInfo.subAboutMapInfo.get(selectedIndex-1).getCoordinate());
					intent.putExtra("currentcity", currentCity);
					startActivity(intent);
				}
			}else{
				Intent intent = new Intent();
				intent.setClass(this, RoadSwitchActivity.class);
				intent.putExtra("currentlocation", currentLocation.latitude+","+currentLocation.longitude);
				intent.putExtra("serverlocation", baseMapInfo.coordinate);
				intent.putExtra("currentcity", currentCity);
				startActivity(intent);
			}
			break;
		case R.id.subinfo_button: // 支点
			// Only a null list shows the toast. An empty list still opens BranchListActivity,
			// although MapInfoCallback hides this button in that case.
			if (mapInfo.subAboutMapInfo != null){
				baiduMap.hideInfoWindow();
				Intent intent = new Intent();
				intent.setClass(this, BranchListActivity.class);
				intent.putExtra("extrabean", mapInfo);
				// Request code 5000; the chosen row comes back through onActivityResult.
				startActivityForResult(intent, 5000);
			}else{
				Toast.makeText(this, getString(R.string.no_subinfo), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.main_phone_layout:	// 拨打电话
			callPhone();
			break;
		case R.id.phone_first_layout:	// 各个子电话点击事件
			// phones has as many entries as there are comma-separated numbers, so with fewer than
			// two numbers these indexes go past its end.
			PhoneInfoUtils.callTel(phones[0], this);
			break;
		case R.id.phone_second_layout:
			PhoneInfoUtils.callTel(phones[1], this);
			break;
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_http_baidu_location_coor);
		// A non-null "about" extra switches the first location fix to showDetailWindow.
		baseMapInfo = (BaseMapBean) getIntent().getSerializableExtra("about");
		if (baseMapInfo != null){
			isDetailMode = true;
		}
		// The cancelable dialog stays open until a fix, the map info or a failure dismisses it.
		loadingDialog = new IphoneDialog(BaiduMapActivity.this);
		loadingDialog.setMessage(getString(R.string.locating_tip_msg));
		loadingDialog.setCancelable(true);
		loadingDialog.show();
		mapInfoList = new ArrayList<MapInfoBean>();
		mapView = (MapView) findViewById(R.id.bmapView);
		initBranchButton();
		((ImageView) findViewById(R.id.up_nav_back_btn)).setOnClickListener(this);
		// Inflated once here and reused as the main point's info window by MapInfoCallback.
		infoView = View.inflate(this, R.layout.info_window, null);
		locateButton = (ImageButton) findViewById(R.id.locate_button);
		// Assigns the static map that the package's helper classes use.
		baiduMap = mapView.getMap();
		baiduMap.setOnMapClickListener(new MapClickListener(this));
		// mapLoadedCallback is a field initialiser, so it is set before onCreate runs.
		baiduMap.setOnMapLoadedCallback(mapLoadedCallback);
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mapOptions = new BaiduMapOptions();
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_info_layout);
		firstPhoneText = (TextView) findViewById(R.id.phone_first_text);
		secondPhoneText = (TextView) findViewById(R.id.phone_second_text);
		((LinearLayout) findViewById(R.id.phone_first_layout)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.phone_second_layout)).setOnClickListener(this);
		bindInfoViews(infoView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// locationClient stays null if startLocation never ran.
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
		}
		// The Baidu MapView has to receive the activity's destroy, pause and resume calls; onPause
		// and onResume below forward the other two.
		mapView.onDestroy();
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}
	
	
	/**
	 * Passed to setOnMapLoadedCallback in onCreate.
	 */
	BaiduMap.OnMapLoadedCallback mapLoadedCallback = new MapLoadedListener(this);
	
	
}

/*
 * Shows a Baidu map around the user and searches it for nearby places of one category within a
 * chosen radius, listing the results in a sliding drawer and marking them on the map. onCreate
 * wires the map, starts the location client, builds the views and search objects, then posts a
 * request whose success triggers the first keyword search. The category radio buttons and the
 * radius dialog set the shared keyword poi and radius distance_i, then run a nearby search centred
 * on latLng. onGetPoiResult fills allPoiInfo, the list adapter and the markers. Picking a list row
 * stores mIndex and shows a popup; tapping the popup opens RoadSwitchPeripheryActivity with the
 * current and chosen coordinates.
 */
package cn.ixvito.common.notgarble.r.around;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseActivity;
import cn.ixvito.common.notgarble.r.util.CommonDialog;
import cn.ixvito.common.notgarble.r.util.IphoneDialog;
import cn.ixvito.common.notgarble.r.widget.MySlidingDrawer;
import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView;
import cn.ixvito.common.notgarble.unr.bean.AroundBean;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.log.Logger;

/**
 * Suppresses deprecation warnings, such as those for Resources.getDrawable(int), which the drawer
 * listeners use to swap the handle icon.
 */
@SuppressWarnings("deprecation")
public class PeripheryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it holds the map of whichever instance ran onCreate last and stays reachable from
     * other classes; every map call in this class goes through it.
     */
    public static BaiduMap mBaiduMap = null;
    private BitmapDescriptor bitmapDescriptor;
    private ImageView arrow;
    private TextView distance;
    RefreshListView periphery_list;
    private TextView tip;
    private TextView title_tv;
    private MapView mMapView;
    boolean isFirstLoc;
    private LocationClientOption locationClientOption;
    private RadioGroup radiogroup;
    RadioButton button1;
    RadioButton button2;
    RadioButton button3;
    List<AroundBean> aroundlist;
    private View pop_ll;
    private LocationClient locationClient;
    private CommonDialog commonDialog;
    ImageView imageButton;
    IphoneDialog dialog;
    private PoiSearch mPoiSearch;
    String poi;
    String city;
    List<PoiInfo> allPoiInfo;
    int mPosition;
    int mIndex;
    InfoWindow infoWindow;
    LatLng latLng;
    /**
     * These field initializers read strings through the application instance while the activity is
     * being constructed, before onCreate.
     */
    private final String PARKINGLOT = ServiceApplication.getInstance().getString(R.string.PARKINGLOT);
    private final String GASSTATION = ServiceApplication.getInstance().getString(R.string.GASSTATION);
    private final String TRAFFICTEAM = ServiceApplication.getInstance().getString(R.string.TRAFFICTEAM);
    boolean hasData;
    private RoutePlanSearch mRoutePlanSearch;
    /**
     * Icon table whose index 0 is a placeholder 0; only the sixth entry, drawable[5], is used
     * here, as the marker icon for every search result.
     */
    int drawable[] = new int[]{0, R.drawable.ic_article_category_bank, R.drawable.ic_article_category_atm, R.drawable.ic_car_parking_lot, R.drawable.ic_article_category_hotel, R.drawable.ic_car_wash, R.drawable.ic_article_category_hotel_2f,
            R.drawable.ic_car_fuel, R.drawable.ic_car_check, R.drawable.ic_car_insurance, R.drawable.ic_car_maintainsc};
    /**
     * overlay2, viewCache and the fields below are shared between the list click handler, initPop
     * and the search listener.
     */
    MyOm overlay2;
    View viewCache;
    private BDLocationListener bdLocationListener = new MyLocationListener(this);
    private FinalHttp finalHttp;
    private boolean isFinish;
    private String keyword;

    private void initInfoWindow() {
    }

    /**
     * kilometers and meters are parallel tables indexed by AroundBean.aroundNumber, with index 0
     * unused; for example, aroundNumber 8 gives the label "50km" and a radius of 50000 metres.
     */
    String kilometers[] = new String[]{"", "2km", "2km", "2km", "2km", "2km", "2km", "5km", "50km", "1km", "2km",};
    private String kilometer[] = new String[]{"", "2000", "2000", "2000", "2000", "2000", "2000", "5000", "50000", "1000", "2000",};
    int meters[] = new int[]{0, 2000, 2000, 2000, 2000, 2000, 2000, 5000, 50000, 1000, 2000};

    /**定位*/
    private void initLocation() {
        // Needs mBaiduMap to be assigned first, which is why onCreate fetches the map before
        // calling initLocation.
        mBaiduMap.setMyLocationEnabled(true);//开启定位图层
        locationClient = new LocationClient(getApplicationContext());
        locationClientOption = new LocationClientOption();
        locationClientOption.setIsNeedAddress(true);//返回的定位结果包含地址信息
        locationClient.setLocOption(locationClientOption);
        // The listener is the field created with this activity; onDestroy unregisters the same
        // instance, so it must not be replaced between the two calls.
        locationClient.registerLocationListener(bdLocationListener);
        // isFirstLoc is set to true here and again in onStop and onDestroy, so the next fix after
        // a restart is treated as the first one.
        isFirstLoc = true;
        locationClient.start();
        // start() launches the client and requestLocation() asks for a fix at once, instead of
        // waiting for the client's own schedule.
        locationClient.requestLocation();
    }

    private void initPop() {
        // A single popup view is inflated once and reused for every info window; name and address
        // are its two text fields, and the list click handler fills them.
        viewCache = View.inflate(this, R.layout.custom_text_view, null);
        pop_ll = viewCache.findViewById(R.id.pop_ll);
        name = (TextView) viewCache.findViewById(R.id.name);
        address = (TextView) viewCache.findViewById(R.id.address);
        viewCache.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the popup closes it and opens the route from here to the picked place.
                mBaiduMap.hideInfoWindow();
                // Relies on mIndex, which the list click handler set, still pointing into the
                // current allPoiInfo, and on latLng being non-null.
                LatLng end = allPoiInfo.get(mIndex).location;
                Intent intent = new Intent(PeripheryActivity.this, RoadSwitchPeripheryActivity.class);
                // Coordinates travel as "latitude,longitude" strings; a fix at 39.9, 116.4 is sent
                // as "39.9,116.4".
                intent.putExtra(RoadSwitchPeripheryActivity.CURRENTLOCATION, latLng.latitude + "," + latLng.longitude);
                intent.putExtra(RoadSwitchPeripheryActivity.SERVERLOACTION, end.latitude + "," + end.longitude);
                intent.putExtra(RoadSwitchPeripheryActivity.CURRENTCITY, city);
                startActivity(intent);
            }
        });
    }

    private void initSearch() {// 初始化检索
        // Both search objects report through the listener fields below: POI results go to listener
        // and route results to listener2.
        mPoiSearch = PoiSearch.newInstance();
        mRoutePlanSearch = RoutePlanSearch.newInstance();
        mRoutePlanSearch.setOnGetRoutePlanResultListener(listener2);
        mPoiSearch.setOnGetPoiSearchResultListener(listener);

    }

    private void initView() {
        MySlidingDrawer drawer = (MySlidingDrawer) findViewById(R.id.periphery_drawer);
        // Tells the drawer which child acts as its drag handle; the same view is held in
        // imageButton so its icon can change when the drawer opens or closes.
        drawer.setHandleId(R.id.imageButton);//设置拖柄id
        LinearLayout title_ll = (LinearLayout) findViewById(R.id.title_ll);
        title_ll.setOnClickListener(this);
        ImageView back = (ImageView) findViewById(R.id.back_iv);
        back.setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        distance = (TextView) findViewById(R.id.distance);
        arrow = (ImageView) findViewById(R.id.arrow);
        imageButton = (ImageButton) findViewById(R.id.imageButton);
        tip = (TextView) findViewById(R.id.periphery_tip);
        tip.setOnClickListener(this);
        periphery_list = (RefreshListView) findViewById(R.id.periphery_list);
        ImageView locationIv = (ImageView) findViewById(R.id.location_iv);
        locationIv.setOnClickListener(this);
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        button1 = (RadioButton) radiogroup.findViewById(R.id.rb1);
        button2 = (RadioButton) radiogroup.findViewById(R.id.rb2);
        button3 = (RadioButton) radiogroup.findViewById(R.id.rb3);
        // The three category buttons start disabled; this class never enables them.
        button1.setEnabled(false);
        button2.setEnabled(false);
        button3.setEnabled(false);
        bitmapDescriptor = BitmapDescriptorFactory.fromResource(drawable[5]);
        // Each category button clears the markers, picks a keyword and a radius, shows the
        // progress dialog and searches. When hasData is true, the choice comes from aroundlist
        // entry 0, 1 or 2; otherwise it falls back to a fixed keyword and 2000 m.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1:
                        mBaiduMap.clear();
                        if (hasData) {
                            // Requires at least one aroundlist entry. For aroundNumber 7, the
                            // keyword is arr2[7] run through english2chinese, the radius is
                            // meters[7] = 5000 and the title shows "5km".
                            poi = arr2[aroundlist.get(0).aroundNumber];
                            poi = english2chinese(poi);
                            Logger.d("zhaolin", "poi-------->" + poi);
                            distance_i = meters[aroundlist.get(0).aroundNumber];
                            dialog.setMessage(getString(R.string.searching_str));
                            if (!dialog.isShowing()) {
                                dialog.show();
                            }
                            // Ends any pull-to-refresh still showing in the list before the new
                            // search starts.
                            periphery_list.onRefreshFinish();
                            setMyTitle(kilometers[aroundlist.get(0).aroundNumber]);
                            // search(String) does not touch dialogs itself, which is why the
                            // progress dialog is shown just above.
                            search(poi);
                        } else {
                            poi = "停车场";
                            Logger.d("zhaolin", "poi-------->" + poi);
                            distance_i = 2000;
                            dialog.setMessage(getString(R.string.searching_str));
                            if (!dialog.isShowing()) {
                                dialog.show();
                            }
                            periphery_list.onRefreshFinish();
                            setMyTitle("2km");
                            search(poi);
                        }
                        break;
                    case R.id.rb2:
                        mBaiduMap.clear();
                        if (hasData) {
                            // Requires at least two aroundlist entries, because it reads index 1.
                            poi = arr2[aroundlist.get(1).aroundNumber];
                            poi = english2chinese(poi);
                            distance_i = meters[aroundlist.get(1).aroundNumber];
                            dialog.setMessage(getString(R.string.searching_str));
                            if (!dialog.isShowing()) {
                                dialog.show();
                            }
                            setMyTitle(kilometers[aroundlist.get(1).aroundNumber]);
                            periphery_list.onRefreshFinish();
                            search(poi);
                        } else {
                            poi = "加油站";
                            distance_i = 2000;
                            dialog.setMessage(getString(R.string.searching_str));
                            if (!dialog.isShowing()) {
                                dialog.show();
                            }
                            setMyTitle("2km");
                            periphery_list.onRefreshFinish();
                            search(poi);
                        }
                        break;
                    case R.id.rb3:
                        mBaiduMap.clear();
                        if (hasData) {
                            // Requires at least three aroundlist entries; here the radius and
                            // title are set before the keyword, but search still runs last, so the
                            // result is the same.
                            distance_i = meters[aroundlist.get(2).aroundNumber];
                            setMyTitle(kilometers[aroundlist.get(2).aroundNumber]);
                            dialog.setMessage(getString(R.string.searching_str));
                            if (!dialog.isShowing()) {
                                dialog.show();
                            }
                            poi = arr2[aroundlist.get(2).aroundNumber];
                            poi = english2chinese(poi);
                            periphery_list.onRefreshFinish();
                            search(poi);
                        } else {
                            distance_i = 2000;
                            setMyTitle("2km");
                            dialog.setMessage(getString(R.string.searching_str));
                            if (!dialog.isShowing()) {
                                dialog.show();
                            }
                            poi = "交通队";
                            periphery_list.onRefreshFinish();
                            search(poi);
                        }
                        break;
                }
            }
        });
        drawer.setOnDrawerOpenListener(new MySlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                // The tip text shows only while the drawer is closed.
                tip.setVisibility(View.GONE);
                imageButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_nearbyservice_icon));
            }
        });
        drawer.setOnDrawerCloseListener(new MySlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                tip.setVisibility(View.VISIBLE);
                imageButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_nearbyservice_icon_2));
            }
        });
        drawer.setOnDrawerScrollListener(new MySlidingDrawer.OnDrawerScrollListener() {
            @Override
            public void onScrollStarted() {
            }

            @Override
            public void onScrollEnded() {
            }
        });
        periphery_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                Logger.d("zhaolin", "position-->" + position + ",index-->" + mIndex);
                // 列表带有下拉刷新的头部
                mIndex = position - 1;
                // Throws if allPoiInfo is null, that is, if no search result has arrived yet.
                PoiInfo poiInfo = allPoiInfo.get(mIndex);
                name.setText(poiInfo.name);
                address.setText(poiInfo.address);
                // Anchors the shared popup view at the place's position, shifted vertically by -70
                // so it sits above the marker.
                infoWindow = new InfoWindow(viewCache, poiInfo.location, -70);
                mBaiduMap.showInfoWindow(infoWindow);
            }
        });
    }

    private void request() {
        finalHttp = new FinalHttp();
        // host is inherited from BaseActivity; the endpoint path comes from a string resource.
        String baiduUrl = host + getString(R.string.myaround);
        finalHttp.post(baiduUrl, new AjaxCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The progress dialog shown in onCreate is dismissed on both success and failure.
                dialog.dismiss();
                if (o == null) {
                    return;
                }
                // The response body is only logged; it is not parsed into aroundlist or any other
                // field.
                Logger.d("zhaolin", "周边救援数据------>" + o.toString());
                // The keyword search runs only when both a location and a keyword already exist;
                // otherwise nothing is searched until the user picks a category or a radius.
                if (latLng == null || poi == null) {
                    return;
                }
                search(poi);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                dialog.dismiss();
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    String arr[] = ServiceApplication.getInstance().getResources().getStringArray(R.array.stationid);
    String arr2[] = ServiceApplication.getInstance().getResources().getStringArray(R.array.stationname);

    int distance_i = 2000;

    /**
     * Receives the walking routes that onInfoWindowClickListener requests. A successful result
     * only turns off the my-location layer; null or failed results are ignored, and the other
     * route types are not handled.
     */
    OnGetRoutePlanResultListener listener2 = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            }
            mBaiduMap.setMyLocationEnabled(false);
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult result) {
        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult result) {
        }
    };
    OnGetPoiSearchResultListener listener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {
        }

        @Override
        public void onGetPoiResult(PoiResult result) {
            // Any answer ends the progress dialog and removes the old markers before new ones are
            // added.
            dialog.dismiss();
            mBaiduMap.clear();
            // A null result or "not found" gives an empty list in the drawer plus a toast, so
            // stale rows from an earlier search disappear.
            if (result == null || SearchResult.ERRORNO.RESULT_NOT_FOUND == result.error) {
                allPoiInfo = new ArrayList<PoiInfo>();
                setData(allPoiInfo);
                Toast.makeText(PeripheryActivity.this, "检索不到信息", Toast.LENGTH_LONG).show();
                return;
            }
            // Any other error code leaves allPoiInfo and the list as they were, but the map has
            // already been cleared.
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                allPoiInfo = result.getAllPoi();
                setData(allPoiInfo);
                List<OverlayOptions> options = new ArrayList<OverlayOptions>();
                for (int i = 0; i < allPoiInfo.size(); i++) {
                    // Stops at the first entry without a name, so markers are added only for the
                    // leading named entries, while the list still shows all of them.
                    if (allPoiInfo.get(i).name == null) {
                        break;
                    }
                    // Each marker uses the shared bitmapDescriptor built in initView and takes the
                    // place name as its title.
                    options.add(new MarkerOptions().position(allPoiInfo.get(i).location).icon(bitmapDescriptor).title(allPoiInfo.get(i).name));
                }
                mBaiduMap.addOverlays(options);
            }
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.location_iv://点击位置按钮触发的事件
                // Sets isManualLocation before asking the running client for a fresh fix.
                isManualLocation = true;
                locationClient.requestLocation();//发出请求
                break;
            case R.id.title_ll:
                showCommonDialog();
                break;

            // The radius choices come from the dialog built in showCommonDialog. Each one stores
            // the radius, updates the title and calls search(), which closes that dialog and
            // reuses the current poi; for example, m500 gives distance_i 500 and the label "500m".
            case R.id.m500:
                distance_i = 500;
                setMyTitle(distance_i + "m");
                search();
                break;
            case R.id.m1000:
                distance_i = 1000;
                setMyTitle("1km");
                search();
                break;
            case R.id.m2000:
                distance_i = 2000;
                setMyTitle("2km");
                search();
                break;
            case R.id.m5000:
                distance_i = 5000;
                setMyTitle("5km");
                search();
                break;
            case R.id.m10000:
                distance_i = 10000;
                setMyTitle("10km");
                search();
                break;
            case R.id.m50000:
                distance_i = 50000;
                setMyTitle("50km");
                search();
                break;
            default:
        }
    }

    /**
     * The title shows the city and the distance label side by side; city is only read in this
     * class, so it shows whatever value it holds at that moment.
     */
    final void setMyTitle(String myDistance) {
        title_tv.setText(city);
        distance.setText(myDistance);
    }

    private void showCommonDialog() {
        // Built lazily on the first open and then reused, so the six click listeners are attached
        // only once.
        if (commonDialog == null) {
            commonDialog = new CommonDialog(this);
            commonDialog.setTitle(getString(R.string.selectdistance));
            // inflater is inherited from BaseActivity.
            View distanceView = inflater.inflate(R.layout.dialog_distance, null);
            commonDialog.setContentViewNoPading(distanceView);
            TextView distance_m500 = (TextView) distanceView.findViewById(R.id.m500);
            TextView distance_m1000 = (TextView) distanceView.findViewById(R.id.m1000);
            TextView distance_m2000 = (TextView) distanceView.findViewById(R.id.m2000);
            TextView distance_m5000 = (TextView) distanceView.findViewById(R.id.m5000);
            TextView distance_m10000 = (TextView) distanceView.findViewById(R.id.m10000);
            TextView distance_m50000 = (TextView) distanceView.findViewById(R.id.m50000);
            distance_m500.setOnClickListener(this);
            distance_m1000.setOnClickListener(this);
            distance_m2000.setOnClickListener(this);
            distance_m5000.setOnClickListener(this);
            distance_m10000.setOnClickListener(this);
            distance_m50000.setOnClickListener(this);
        }

        commonDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the progress dialog must exist before request's callbacks dismiss it;
        // the map must exist before initLocation; and initSearch must run before request, whose
        // success calls search.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_periphery);
        dialog = new IphoneDialog(this);
        dialog.setCancelable(true);
        dialog.setMessage(getString(R.string.locating_str));
        dialog.show();
        // Starts empty; this class only reads aroundlist, in the category handler.
        aroundlist = new ArrayList<AroundBean>();
        mMapView = (MapView) findViewById(R.id.mapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);// 普通地图
        mBaiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);
        mBaiduMap.setOnMapClickListener(onMapClickListener);
        mBaiduMap.setOnMapLoadedCallback(mapLoadedCallback);
        initLocation();
        initView();
        initInfoWindow();
        initSearch();
        request();
        initPop();
    }

    BaiduMap.OnMapLoadedCallback mapLoadedCallback = new BaiduMap.OnMapLoadedCallback() {
        @Override
        public void onMapLoaded() {
            Logger.d("zhaolin", "地图加载完毕");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the map view, then the location client, which is unregistered from the same
        // listener instance it was given in initLocation.
        mMapView.onDestroy();
        locationClient.unRegisterLocationListener(bdLocationListener);
        locationClient.stop();
        isFirstLoc = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The MapView follows the activity's pause and resume, as the Baidu map SDK expects.
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * Set in initPop and filled in the list click handler before each info window is shown.
     */
    TextView name, address;

    @Override
    protected void onStop() {
        super.onStop();
        isFirstLoc = true;
    }

    /**
     * Maps the English category names from the stationname array to the Chinese keywords used for
     * the Baidu search. Unknown names come back unchanged, "ATM" maps to itself, and a null poi
     * throws NullPointerException at the first equals call.
     */
    protected String english2chinese(String poi) {/**把关键字转换成中文*/
        if (poi.equals("Parking Lot")) {
            poi = "停车场";
        } else if (poi.equals("Bank")) {
            poi = "银行";
        } else if (poi.equals("Hotel")) {
            poi = "宾馆";
        } else if (poi.equals("Hotel Wineshop")) {
            poi = "酒店";
        } else if (poi.equals("Fitness Center")) {
            poi = "健身中心";
        } else if (poi.equals("ATM")) {
            poi = "ATM";
        } else if (poi.equals("Gas Station")) {
            poi = "加油站";
        } else if (poi.equals("Transport Team")) {
            poi = "交通队";
        } else if (poi.equals("Catering")) {
            poi = "餐饮";
        } else if (poi.equals("Shopping")) {
            poi = "购物";
        }
        return poi;
    }

    /**
     * Used by the radius options: it closes the radius dialog if one exists, makes sure the
     * progress dialog is showing, then runs the same nearby search as search(String) with the
     * current poi field.
     */
    private void search() {
        if (commonDialog != null) {
            commonDialog.cancel();
        }
        if (!(dialog.isShowing())) {
            dialog.show();
        }
        PoiNearbySearchOption option = new PoiNearbySearchOption().location(latLng)//请求参数
                .radius(distance_i).pageCapacity(10).keyword(poi);
        mPoiSearch.searchNearby(option);
    }

    /**
     * The parameter shadows the poi field, so the keyword passed in is used even if the field
     * holds another value; latLng and distance_i are read from the fields as they are when the
     * call runs.
     */
    protected void search(String poi) {
        PoiNearbySearchOption option = new PoiNearbySearchOption().location(latLng)//请求参数
                .radius(distance_i).pageCapacity(10).keyword(poi);
        mPoiSearch.searchNearby(option);
    }

    private PeripheryAdapter adapter;
    boolean isManualLocation = false;

    /**
     * The first call creates the adapter and attaches it to the list; later calls hand the new
     * list to replaceList, so the same adapter instance stays bound.
     */
    protected void setData(List<PoiInfo> allPoi) {
        if (adapter == null) {
            adapter = new PeripheryAdapter(allPoi, this);
            periphery_list.setAdapter(adapter);
        } else {
            adapter.replaceList(allPoi);
        }
    }

    /**
     * Plans a walking route from latLng to the selected place; the answer arrives in listener2. No
     * InfoWindow in this class is created with this listener.
     */
    InfoWindow.OnInfoWindowClickListener onInfoWindowClickListener = new InfoWindow.OnInfoWindowClickListener() {
        @Override
        public void onInfoWindowClick() {
            // 开始步行路线规划
            mRoutePlanSearch.walkingSearch(new WalkingRoutePlanOption().from(PlanNode.withLocation(latLng)).to(PlanNode.withLocation(allPoiInfo.get(mIndex).location)));
        }
    };

    BaiduMap.OnMapStatusChangeListener mapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }
    };

    BaiduMap.OnMapClickListener onMapClickListener = new BaiduMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            // Tapping empty map closes any open popup. onMapPoiClick returns false, so taps on the
            // map's own points of interest are not consumed here.
            mBaiduMap.hideInfoWindow();
        }

        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
            return false;
        }
    };

}

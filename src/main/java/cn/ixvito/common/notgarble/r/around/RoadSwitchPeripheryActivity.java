/*
 * Shows step-by-step directions between two points by transit, car or on foot, switched by three
 * image buttons. onCreate shows a loading dialog and reads the start and end points as "lat,lng"
 * strings and an optional city from the intent extras. init then builds the route nodes and starts
 * the first transit search, and findviewbyid binds the views. Each tab click updates the tab
 * images and starts the matching search. Results arrive in RoutePlanListener, which fills the
 * matching step list, sets the list adapter, draws the route on the map and closes the dialog. The
 * three overlays are static fields shared with the listener.
 */
package cn.ixvito.common.notgarble.r.around;

import cn.ixvito.common.notgarble.r.R;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import cn.ixvito.common.notgarble.r.base.BaseTitleActivity;
import cn.ixvito.common.notgarble.r.util.IphoneDialog;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 开车、公交、步行切换页面
 *
 */
public class RoadSwitchPeripheryActivity extends BaseTitleActivity implements
		View.OnClickListener {
	/**
	 * Intent extra keys: the start point, the end point and the city, which may be absent.
	 */
	public static final String CURRENTLOCATION = "currentlocation";
	public static final String SERVERLOACTION = "serverlocation";
	public static final String CURRENTCITY="currentcity";
	private String currentlocation;
	private String serverlocation;
	private String currentcity;
	private String type;
	private ImageButton radio0;
	private ImageButton radio1;
	private ImageButton radio2;
	private ImageView image_1;
	private ImageView image_2;
	private ImageView image_3;
	ListView roadListView;
	IphoneDialog iphoneDialog;
	/**
	 * True until the first transit result arrives, when the listener sets it false; init starts
	 * the opening search only while it is true.
	 */
	Boolean isFirst = true;
	List<String> transList;
	List<String> drivingList;
	List<String> walkingList;
	private ImageView leftButton;
	// 检索相关变量
	private RoutePlanSearch routePlanSearch;
	/**
	 * 路线起点 = currentlocation
	 */
	private PlanNode startnode;
	/**
	 * 路线终点 = serverlocation
	 */
	private PlanNode endnode;
	/**
	 * 公交导航路线
	 */
	public static TransitRouteOverlay transitRouteOverlay = null;
	/**
	 * 驾车导航路线
	 */
	public static DrivingRouteOverlay drivingRouteOverlay = null;
	/**
	 * 步行导航路线
	 */
	public static WalkingRouteOverlay walkingRouteOverlay = null;

	/**
	 * Created with the activity itself so that result callbacks can reach its lists, list view and
	 * dialog.
	 */
	OnGetRoutePlanResultListener listener = new RoutePlanListener(this);

	/**
	 * Must run after setContentView; roadListView is set here and the listener uses it for every
	 * result. showImage(1) marks the transit tab as selected first.
	 */
	private void findviewbyid() {
		roadListView = (ListView) findViewById(R.id.road_listview);
		radio0 = (ImageButton) findViewById(R.id.radio0);
		radio0.setOnClickListener(this);
		radio1 = (ImageButton) findViewById(R.id.radio1);
		radio1.setOnClickListener(this);
		radio2 = (ImageButton) findViewById(R.id.radio2);
		radio2.setOnClickListener(this);
		image_1 = (ImageView) findViewById(R.id.image_1);
		image_2 = (ImageView) findViewById(R.id.image_2);
		image_3 = (ImageView) findViewById(R.id.image_3);
		showImage(1);
	}

	/**
	 * Parses each location string with the first number as latitude and the second as longitude,
	 * so "39.9,116.4" gives LatLng(39.9, 116.4). A string without a comma makes index 1 throw
	 * ArrayIndexOutOfBoundsException, and a missing extra gives null, so split throws
	 * NullPointerException.
	 */
	private void init() {
		routePlanSearch = RoutePlanSearch.newInstance();
		routePlanSearch.setOnGetRoutePlanResultListener(listener);
		String[] str = currentlocation.split(",");
		String[] server = serverlocation.split(",");
		LatLng currentpoint = new LatLng(Double.parseDouble(str[0]),
				Double.parseDouble(str[1]));
		LatLng serverpoint = new LatLng(Double.parseDouble(server[0]),
				Double.parseDouble(server[1]));
		startnode = PlanNode.withLocation(currentpoint);
		endnode = PlanNode.withLocation(serverpoint);
		// The opening search is transit, matching the tab that showImage(1) selects. It uses the
		// city extra, falling back to the default city string.
		if(isFirst){
			TransitRoutePlanOption option=new TransitRoutePlanOption();
			option.from(startnode);
			option.to(endnode);
			option.city(currentcity != null ? currentcity : getString(R.string.city));
			routePlanSearch.transitSearch(option);
		}
	}

	/**
	 * Starts a transit search between the fixed start and end nodes; the listener fills transList
	 * from the result.
	 */
	private void searchBusRoute() {
		if (!iphoneDialog.isShowing()) {
			iphoneDialog.show();
		}
		// The listener appends steps to this list, so it is cleared first; otherwise steps from an
		// earlier search would remain.
		transList.clear();
		TransitRoutePlanOption option = new TransitRoutePlanOption();
		option.from(startnode);
		option.to(endnode);
		// Stores the default city in the field, so later searches reuse it without looking it up
		// again.
		if(currentcity==null){
			currentcity=getString(R.string.city);
		}
		option.city(currentcity);
		routePlanSearch.transitSearch(option);
	}

	/**
	 * 检索驾车路线
	 */
	private void searchDrivingRoute() {
		if (!iphoneDialog.isShowing()) {
			iphoneDialog.show();
		}
		drivingList.clear();
		DrivingRoutePlanOption option = new DrivingRoutePlanOption();
		option.from(startnode);
		option.to(endnode);
		routePlanSearch.drivingSearch(option);
	}

	/**
	 * 检索步行路线
	 */
	private void searchWalkingRoute() {
		if (!iphoneDialog.isShowing()) {
			iphoneDialog.show();
		}
		walkingList.clear();
		WalkingRoutePlanOption option = new WalkingRoutePlanOption();
		option.from(startnode);
		option.to(endnode);
		routePlanSearch.walkingSearch(option);
	}

	/**
	 * Tab 1 is transit, 2 is driving and 3 is walking. Each case shows only its own indicator
	 * image and sets the three button icons for that selection; any other value changes nothing.
	 */
	private void showImage(int text) {
		switch (text) {
		case 1:
			image_1.setVisibility(View.VISIBLE);
			image_2.setVisibility(View.GONE);
			image_3.setVisibility(View.GONE);
			radio0.setImageResource(R.drawable.icon_radio_1);
			radio1.setImageResource(R.drawable.icon_radio_selected_2);
			radio2.setImageResource(R.drawable.icon_radio_3_normal_3);
			break;
		case 2:
			image_2.setVisibility(View.VISIBLE);
			image_1.setVisibility(View.GONE);
			image_3.setVisibility(View.GONE);
			radio0.setImageResource(R.drawable.icon_radio_0_normal_1);
			radio1.setImageResource(R.drawable.icon_radio_selected_1);
			radio2.setImageResource(R.drawable.icon_radio_3_normal_3);
			break;
		case 3:
			image_3.setVisibility(View.VISIBLE);
			image_2.setVisibility(View.GONE);
			image_1.setVisibility(View.GONE);
			radio0.setImageResource(R.drawable.icon_radio_0_normal_1);
			radio1.setImageResource(R.drawable.icon_radio_selected_2);
			radio2.setImageResource(R.drawable.icon_radio_selected_3);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// Each tab button changes the tab images first and then starts its search, and the search
		// shows the loading dialog again if it is hidden.
		switch (view.getId()) {
		case R.id.radio0:
			showImage(1);
			searchBusRoute();
			break;
		case R.id.radio1:
			showImage(2);
			searchDrivingRoute();
			break;
		case R.id.radio2:
			showImage(3);
			searchWalkingRoute();
			break;
		case R.id.titile_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_road_switch_periphery);
		// Shown before init so that it covers the opening transit search; a result callback
		// dismisses it.
		iphoneDialog = new IphoneDialog(RoadSwitchPeripheryActivity.this);
		iphoneDialog.setMessage(getString(R.string.loading));
		iphoneDialog.show();
		// The lists must exist before init starts a search, because the listener writes into them.
		drivingList = new ArrayList<String>();
		transList = new ArrayList<String>();
		walkingList = new ArrayList<String>();
		currentlocation = getIntent().getStringExtra(CURRENTLOCATION);
		serverlocation = getIntent().getStringExtra(SERVERLOACTION);
		currentcity=getIntent().getStringExtra(CURRENTCITY);
		init();
		findviewbyid();
	}

	@Override
	protected String getTitleString() {
		return getString(R.string.road_map);
	}

	@Override
	protected boolean isReturn() {
		return false;
	}
}

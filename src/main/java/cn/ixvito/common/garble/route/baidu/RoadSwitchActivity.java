/*
 * Shows the route between two "lat,lng" points passed by BaiduMapActivity, offering transit,
 * driving and walking tabs. onCreate reads the extras and shows the dialog, then planRoute creates
 * the RoutePlanSearch and both PlanNodes and starts the first transit search; initViews then marks
 * the transit tab. Each tab click calls selectMode for the visuals and one search method for a new
 * query. Results go to RouteResultListener, which can reach the package-visible step lists,
 * routeList and loadingDialog. The search methods need the nodes and search object that planRoute
 * creates, so planRoute has to run first.
 */
package cn.ixvito.common.garble.route.baidu;

import cn.ixvito.common.notgarble.r.R;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import cn.ixvito.common.notgarble.r.base.BaseTitleActivity;
import cn.ixvito.common.notgarble.r.util.IphoneDialog;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>Title: 路线转换及路线展示</p>
 */
public class RoadSwitchActivity extends BaseTitleActivity implements View.OnClickListener {
	
	
	private ImageView backButton;
	

	private ImageButton transitButton;
	
	private ImageButton drivingButton;
	
	private ImageButton walkingButton;
	
	private ImageView transitIndicator;
	
	private ImageView drivingIndicator;
	
	private ImageView walkingIndicator;
	
	ListView routeList;
	
	/**
	 * Each step list is emptied by its own search method before a new query of that mode.
	 */
	List<String> transitSteps;
	
	List<String> drivingSteps;
	
	List<String> walkingSteps;
	
	/**
	 * planRoute starts the first transit search only while this is true.
	 */
	Boolean transitEnabled = true;
	
	private String fromLocation;
	
	private String toLocation;
	
	private String city;
	
	private RoutePlanSearch routeSearch;
	
	/**
	 * Shared by every search on routeSearch, whatever the travel mode.
	 */
	OnGetRoutePlanResultListener routeListener = new RouteResultListener(this);
	
	private PlanNode fromNode;
	
	private PlanNode toNode;
	
	IphoneDialog loadingDialog;
	
	private void initViews(){
		routeList = (ListView) findViewById(R.id.routelist);
		backButton = (ImageView) findViewById(R.id.up_nav_back_btn);
		backButton.setOnClickListener(this);
		transitButton = (ImageButton) findViewById(R.id.bus_transit_port);
		transitButton.setOnClickListener(this);
		drivingButton = (ImageButton) findViewById(R.id.driving_port);
		drivingButton.setOnClickListener(this);
		walkingButton = (ImageButton) findViewById(R.id.walking_port);
		walkingButton.setOnClickListener(this);
		transitIndicator = (ImageView) findViewById(R.id.bus_transit_line);
		drivingIndicator = (ImageView) findViewById(R.id.driving_transit_line);
		walkingIndicator = (ImageView) findViewById(R.id.walking_transit_line);
		selectMode(1);
	}
	
	
	/**
	 * 1 is transit, 2 is driving and 3 is walking. The chosen tab gets its selected icon and
	 * underline and the other two are reset; any other value changes nothing.
	 */
	private void selectMode(int i) {
		switch (i) {
		case 1:
			transitIndicator.setVisibility(View.VISIBLE);
			drivingIndicator.setVisibility(View.GONE);
			walkingIndicator.setVisibility(View.GONE);
			transitButton.setImageResource(R.drawable.bus_transit_port_selected);
			drivingButton.setImageResource(R.drawable.driving3);
			walkingButton.setImageResource(R.drawable.walking3);
			break;
		case 2:
			drivingIndicator.setVisibility(View.VISIBLE);
			transitIndicator.setVisibility(View.GONE);
			walkingIndicator.setVisibility(View.GONE);
			transitButton.setImageResource(R.drawable.bus_transit_port);
			drivingButton.setImageResource(R.drawable.driving_port_selected);
			walkingButton.setImageResource(R.drawable.walking3);
			break;
		case 3:
			walkingIndicator.setVisibility(View.VISIBLE);
			drivingIndicator.setVisibility(View.GONE);
			transitIndicator.setVisibility(View.GONE);
			transitButton.setImageResource(R.drawable.bus_transit_port);
			drivingButton.setImageResource(R.drawable.driving3);
			walkingButton.setImageResource(R.drawable.walking3_selected);
		default:
			break;
		}
	}

	
	private void planRoute(){
		routeSearch = RoutePlanSearch.newInstance();
		routeSearch.setOnGetRoutePlanResultListener(routeListener);
		// Each extra is "lat,lng", e.g. "31.2,121.4" becomes LatLng(31.2, 121.4); a missing extra
		// throws NullPointerException on split.
		String[] fromSplit = fromLocation.split(",");
		String[] toSplit = toLocation.split(",");
		LatLng from = new LatLng(Double.parseDouble(fromSplit[0]), Double.parseDouble(fromSplit[1]));
		LatLng to = new LatLng(Double.parseDouble(toSplit[0]), Double.parseDouble(toSplit[1]));
		fromNode = PlanNode.withLocation(from);
		toNode = PlanNode.withLocation(to);
		if (transitEnabled){
			TransitRoutePlanOption option = new TransitRoutePlanOption();
			option.from(fromNode);
			option.to(toNode);
			// The first transit search uses the city from the intent, falling back to R.string.city.
			option.city(city != null ? city : getString(R.string.city));
			routeSearch.transitSearch(option);
		}
	}
	
	
	/**
	 * Relies on fromNode, toNode and routeSearch set by planRoute.
	 */
	private void searchWalking(){
		if (!loadingDialog.isShowing()){
			loadingDialog.show();
		}
		// Emptying the list first keeps steps from an earlier walking search out of the new
		// result.
		walkingSteps.clear();
		WalkingRoutePlanOption option = new WalkingRoutePlanOption();
		option.from(fromNode);
		option.to(toNode);
		routeSearch.walkingSearch(option);
	}
	
	
	private void searchDriving(){
		if (!loadingDialog.isShowing()){
			loadingDialog.show();
		}
		drivingSteps.clear();
		DrivingRoutePlanOption option = new DrivingRoutePlanOption();
		option.from(fromNode);
		option.to(toNode);
		routeSearch.drivingSearch(option);
	}
	
	
	private void searchTransit(){
		if (!loadingDialog.isShowing()){
			loadingDialog.show();
		}
		transitSteps.clear();
		TransitRoutePlanOption option = new TransitRoutePlanOption();
		option.from(fromNode);
		option.to(toNode);
		// The fallback city is stored in the field, so later transit searches reuse it.
		if(city == null){
			city = getString(R.string.city);
		}
		option.city(city);
		routeSearch.transitSearch(option);
	}
	
	
	@Override
	protected String getTitleString() {
		return getString(R.string.road_info);
	}
	
	
	@Override
	protected boolean isReturn() {
		return false;
	}


	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.up_nav_back_btn:
			finish();
			break;
		case R.id.bus_transit_port:
			selectMode(1);
			searchTransit();
			break;
		case R.id.driving_port:
			selectMode(2);
			searchDriving();
			break;
		case R.id.walking_port:
			selectMode(3);
			searchWalking();
			break;
		default:
			break;
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_detail_layout);
		loadingDialog = new IphoneDialog(this);
		loadingDialog.setMessage(getString(R.string.loading_msg));
		loadingDialog.setCancelable(true);
		// Shown before planRoute so that it covers the first transit search.
		loadingDialog.show();
		drivingSteps = new ArrayList<String>();
		transitSteps = new ArrayList<String>();
		walkingSteps = new ArrayList<String>();
		fromLocation = getIntent().getStringExtra("currentlocation");
		toLocation = getIntent().getStringExtra("serverlocation");
		city = getIntent().getStringExtra("currentcity");
		planRoute();
		// Runs after planRoute, and its selectMode(1) marks the transit tab that the first search
		// used.
		initViews();
	}
	
}

/*
 * Robolectric tests that drive the app through Host from the welcome screen to the company map and
 * to the nearby-search screen, then check markers, info windows, dial intents, route lists and
 * overlays. Each test starts from a fresh Host, freshly reset StubServer and MapRoutes data, and a
 * device location taken from the LocationClient system property, which tearDown clears. Assertions
 * read the static BaiduMapActivity.baiduMap and PeripheryActivity.mBaiduMap, so they see whatever
 * the screen drew last. A screen started for a result hands its answer back through Robolectric's
 * receiveResult, and a private listener is reached by reflection.
 */
package cn.ixvito.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.ixvito.common.garble.route.baidu.BaiduMapActivity;
import cn.ixvito.common.garble.route.baidu.BranchListActivity;
import cn.ixvito.common.garble.route.baidu.RoadSwitchActivity;
import cn.ixvito.common.notgarble.r.actvity.WellcomeActivity;
import cn.ixvito.common.notgarble.r.around.PeripheryActivity;
import cn.ixvito.common.notgarble.r.around.RoadSwitchPeripheryActivity;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.MapRoutes;
import server.StubServer;

/** The company on the map, its branches, calls, re-locating, routes, and the nearby search. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
	/**
	 * Drives activities, taps views by id name and records intents that leave the app; it is
	 * rebuilt in setUp so no screen stack carries over between tests.
	 */
	private Host host;

	@Before
	public void setUp() {
		host = new Host();
		// Both stub stores are reset, so counts such as MapRoutes.aroundRequests start from zero
		// in each test.
		StubServer.reset();
		MapRoutes.reset();
		// Every test begins at 39.92, 116.41; the own-position marker and the currentlocation
		// extra are checked against this value, and the relocate test overwrites it partway
		// through.
		System.setProperty(LocationClient.PROPERTY, "39.920000,116.410000");
	}

	@After
	public void tearDown() {
		// Cleared so the location does not leak into other test classes run in the same JVM.
		System.clearProperty(LocationClient.PROPERTY);
	}

	private BaiduMapActivity openMap() {
		// Reaches the map the way a user does: the welcome screen, time moved forward, then the
		// first home item; the cast fails if any other screen ends up on top.
		host.launch(WellcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		host.passTime(2100);
		host.tap("circle_item1");
		return (BaiduMapActivity) host.current();
	}

	/**
	 * Keeps only the markers on the map's static instance whose icon has the given resource id,
	 * skipping markers with no icon; the own position uses icon_mark, and the company and its
	 * branches use icon_vmark.
	 */
	private static List<Marker> markers(int iconId) {
		List<Marker> found = new ArrayList<Marker>();
		for (Marker m : BaiduMapActivity.baiduMap.getMarkers()) {
			if (m.getIcon() != null && m.getIcon().getResourceId() == iconId) {
				found.add(m);
			}
		}
		return found;
	}

	private static String windowText(int id) {
		// Reads a TextView from the info window shown now, so it reflects the last marker or
		// branch whose window was opened.
		return ((TextView) BaiduMapActivity.baiduMap.getInfoWindow().getView().findViewById(id)).getText().toString();
	}

	private Intent lastExternal() {
		// Returns the most recent intent Host recorded as leaving the app, such as a dial; at
		// least one must have been recorded.
		return host.external.get(host.external.size() - 1);
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the owner's exact class and not at its superclasses;
		// because of the unchecked cast, a wrong expected type fails with ClassCastException where
		// the result is assigned.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}

	/** Picks a branch on BranchListActivity and hands its result to the map, as Android would. */
	private void pickBranch(BaiduMapActivity map, int position) {
		host.tap("subinfo_button");
		Activity branches = host.current();
		assertTrue(branches instanceof BranchListActivity);
		host.item("branch_list", position);
		// The branch list's own intent is passed so the shadow can match the request code the map
		// used to start it; settle then lets the map redraw.
		shadowOf(map).receiveResult(branches.getIntent(), shadowOf(branches).getResultCode(),
				shadowOf(branches).getResultIntent());
		host.settle();
	}

	@Test
	public void mapShowsMyPositionAndTheCompanyWithItsBranches() {
		openMap();
		List<Marker> mine = markers(R.drawable.icon_mark);
		assertEquals(1, mine.size());
		// The own-position marker sits exactly on the location set in setUp.
		assertEquals(new LatLng(39.92, 116.41), mine.get(0).getPosition());
		List<Marker> places = markers(R.drawable.icon_vmark);
		assertEquals(3, places.size()); // the company and its two branches
		assertEquals("88 Riverside Road, Dongcheng District, Beijing", windowText(R.id.address));
		// The phone field shows every company number joined by a comma.
		assertEquals("010-65550101,010-65550102", windowText(R.id.phone_text));
		// The camera centres on the company, not on the device location.
		assertEquals(new LatLng(39.9135, 116.4172), BaiduMapActivity.baiduMap.getMapStatus().target);
	}

	@Test
	public void branchPickedFromTheListShowsItsWindowAndItsPhoneDials() {
		BaiduMapActivity map = openMap();
		pickBranch(map, 1);
		assertEquals("3 Zhongguancun Street, Haidian District, Beijing", windowText(R.id.address));
		// Picking a branch moves both the info window and the camera to that branch.
		assertEquals(new LatLng(39.9834, 116.3163), BaiduMapActivity.baiduMap.getMapStatus().target);

		BaiduMapActivity.baiduMap.getInfoWindow().getView().findViewById(R.id.main_phone_layout).performClick();
		host.settle();
		// The dial uses the branch's own number, not the company's.
		assertEquals("tel:010-62550301", lastExternal().getData().toString());
	}

	@Test
	public void companyPhonesDialTheRightNumber() {
		BaiduMapActivity map = openMap();
		BaiduMapActivity.baiduMap.getInfoWindow().getView().findViewById(R.id.main_phone_layout).performClick();
		host.settle();
		assertEquals(Intent.ACTION_DIAL, lastExternal().getAction());
		assertEquals("tel:010-65550101", lastExternal().getData().toString()); // the first of several

		// The second number's button is found on the activity's layout rather than in the info
		// window, and it dials the second of the comma-separated numbers.
		map.findViewById(R.id.phone_second_layout).performClick();
		host.settle();
		assertEquals("tel:010-65550102", lastExternal().getData().toString());
	}

	@Test
	public void relocateRecentresOnTheReportedLocationWithOneMarker() {
		openMap();
		// The location changes after the map has opened, so only a fresh request from the locate
		// button can pick it up.
		System.setProperty(LocationClient.PROPERTY, "39.930000,116.390000");
		host.tap("locate_button");
		assertEquals(new LatLng(39.93, 116.39), BaiduMapActivity.baiduMap.getMapStatus().target);
		List<Marker> mine = markers(R.drawable.icon_mark);
		// There is still exactly one own-position marker, so relocating replaces the old marker
		// instead of adding a second one.
		assertEquals(1, mine.size());
		assertEquals(new LatLng(39.93, 116.39), mine.get(0).getPosition());
	}

	@Test
	public void routeTabsListTheStandInsRoute() {
		openMap();
		BaiduMapActivity.baiduMap.getInfoWindow().getView().findViewById(R.id.main_nav_layout).performClick();
		host.settle();
		Activity road = host.current();
		assertTrue(road instanceof RoadSwitchActivity);
		// The current location is sent as plain double text (39.92), while the company position
		// keeps six decimals, so the two extras use different formats.
		assertEquals("39.92,116.41", road.getIntent().getStringExtra("currentlocation"));
		assertEquals("39.913500,116.417200", road.getIntent().getStringExtra("serverlocation"));
		ListView steps = (ListView) road.findViewById(R.id.routelist);
		assertEquals(1, steps.getAdapter().getCount());
		// The transit tab is shown first; host.screen() is passed as the message so that a failure
		// prints the visible text.
		assertTrue(host.screen(), host.screen().contains("Take public transport in Beijing"));

		// Each tab refills the same ListView, here with one step each time.
		host.tap("driving_port");
		assertEquals(1, steps.getAdapter().getCount());
		assertTrue(host.screen(), host.screen().contains("Drive"));
		host.tap("walking_port");
		assertEquals(1, steps.getAdapter().getCount());
		assertTrue(host.screen(), host.screen().contains("Walk"));
	}

	@Test
	public void routeFailureShowsTheTipAndEmptiesTheSteps() throws Exception {
		openMap();
		BaiduMapActivity.baiduMap.getInfoWindow().getView().findViewById(R.id.main_nav_layout).performClick();
		host.settle();
		Activity road = host.current();
		// The route listener is private, so it is fetched by reflection and called directly with a
		// null result.
		OnGetRoutePlanResultListener listener = field(road, "routeListener");
		listener.onGetTransitRouteResult(null); // the service gave no answer
		assertEquals(road.getString(R.string.roadswitchTips), ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) road.findViewById(R.id.routelist)).getAdapter().getCount());
	}

	private PeripheryActivity openAround() {
		host.launch(WellcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		host.passTime(2100);
		host.tap("circle_item5");
		// The nearby search is opened through host.moreItem with the module name modulearound,
		// after the fifth home item.
		host.moreItem("modulearound", null);
		return (PeripheryActivity) host.current();
	}

	/** The names the result list shows, in order (the list has a header and a footer row). */
	private static List<String> results(Activity around) {
		ListView list = (ListView) around.findViewById(R.id.periphery_list);
		List<String> names = new ArrayList<String>();
		// The loop bounds skip the header rows at the start and the footer rows at the end; for
		// example, one header, three places and one footer give a count of 5, and i runs from 1 to
		// 3.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			names.add(((PoiInfo) list.getItemAtPosition(i)).name);
		}
		return names;
	}

	@Test
	public void nearbySearchFindsPlacesWithinTheRadiusNearestFirstAndAResultOpensItsRoute() throws Exception {
		PeripheryActivity around = openAround();
		// Opening the screen sends exactly one nearby request.
		assertEquals(1, MapRoutes.aroundRequests());
		assertTrue(((RadioButton) around.findViewById(R.id.rb1)).isChecked());
		// The first radio tab starts checked, and its search keyword is the value held in the
		// private poi field.
		assertEquals("停车场", field(around, "poi"));
		assertEquals(Arrays.asList("Wangfujing Underground Car Park"), results(around));

		host.tap("title_ll"); // the radius dialog
		// Widening the radius to 5 km brings in two farther car parks, listed after the nearer
		// one, with one map marker per result.
		host.tap("m5000");
		assertEquals("5km", ((TextView) around.findViewById(R.id.distance)).getText().toString());
		assertEquals(Arrays.asList("Wangfujing Underground Car Park", "Qianmen Street Car Park", "Dongzhimen Car Park"),
				results(around));
		assertEquals(3, PeripheryActivity.mBaiduMap.getMarkers().size());

		host.item("periphery_list", 2);
		// The address shown belongs to the second result, so this list position is that result's
		// row.
		assertEquals("26 Qianmen Street, Dongcheng District, Beijing",
				((TextView) PeripheryActivity.mBaiduMap.getInfoWindow().getView().findViewById(R.id.address)).getText().toString());
		host.tap("pop_ll");
		Activity road = host.current();
		assertTrue(road instanceof RoadSwitchPeripheryActivity);
		assertEquals("39.92,116.41", road.getIntent().getStringExtra(RoadSwitchPeripheryActivity.CURRENTLOCATION));
		// The destination extra carries the chosen place's coordinates as short decimals.
		assertEquals("39.899,116.398", road.getIntent().getStringExtra(RoadSwitchPeripheryActivity.SERVERLOACTION));
		host.tap("radio1");
		assertEquals(1, ((ListView) road.findViewById(R.id.road_listview)).getAdapter().getCount());
		// The driving tab lists one step that names both ends to five decimals.
		assertTrue(host.screen(), host.screen().contains("Drive from (39.92000, 116.41000) to (39.89900, 116.39800)"));
	}

	@Test
	public void drivingTabTappedTwiceLeavesOneRouteOnTheMap() {
		openAround();
		host.item("periphery_list", 1);
		host.tap("pop_ll");
		host.tap("radio1");
		int drawn = PeripheryActivity.mBaiduMap.getOverlays().size();
		host.tap("radio1");
		// A second tap on the same driving tab leaves the overlay count unchanged, so the earlier
		// route is cleared before the new one is drawn.
		assertEquals(drawn, PeripheryActivity.mBaiduMap.getOverlays().size());
	}

	@Test
	public void eachTabFindsOnlyItsKindAndNothingFoundEmptiesTheList() {
		PeripheryActivity around = openAround();
		assertEquals(Arrays.asList("Wangfujing Underground Car Park"), results(around));

		host.tap("rb2"); // both filling stations lie just beyond 2 km
		// When nothing is found a toast appears, the old car-park rows disappear and every marker
		// is removed.
		assertEquals("检索不到信息", ShadowToast.getTextOfLatestToast());
		assertEquals(new ArrayList<String>(), results(around));
		assertEquals(0, PeripheryActivity.mBaiduMap.getMarkers().size());

		host.tap("rb3");
		// A later successful search refills the list and draws one marker per result.
		assertEquals(Arrays.asList("Dongcheng Traffic Police Brigade"), results(around));
		assertEquals(1, PeripheryActivity.mBaiduMap.getMarkers().size());
	}
}

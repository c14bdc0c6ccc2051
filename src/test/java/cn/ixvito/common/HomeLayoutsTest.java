/*
 * Runs once per row of LAYOUTS, where each row holds a home layout number followed by pairs of a
 * finger action and the screen it should open. Each run launches the splash screen through Host,
 * points model.xml's home page at "layouthomepage" plus the number, lets time pass, and checks
 * that HomeActivity_ plus the number is on top. One test compares the banner's page count with the
 * stub server's banner list and looks for some shown content. The other test performs each action
 * through act, checks for a dial Intent or the opened screen, and returns home before the next
 * pair.
 */
package cn.ixvito.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;

import cn.ixvito.common.notgarble.r.actvity.WellcomeActivity;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

import server.StubServer;

/**
 * Job 1: each home layout 19-36, started from the splash as model.xml's layout: it shows its
 * icons and the banner pictures of its endpoint; its bottom bar (map / call / message), tiles, More
 * tile and user-defined tiles open what the code says.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class HomeLayoutsTest {

	private static final String B1 = "home_bottom_ib_1", B2 = "home_bottom_ib_2", B3 = "home_bottom_ib_3";
	private static final String MAP = "BaiduMapActivity", DIAL = "dial", LOGIN = "LoginActivity",
			MORE = "More_1_Activity", ABOUT = "AboutActivity2", HLINK = "HLinkActivity";

	/** Layout number, then pairs: what a finger does (view id, item:list:pos, menu:pos) and what opens. */
	private static final Object[][] LAYOUTS = {
		{ 19, "home_title_location", MAP, "home_title_call", DIAL, "home_title_message", LOGIN,
			"home_19_view_1_con", MAP, "home_19_view_5_con", ABOUT, "home_19_view_6_con", MORE },
		{ 20, "home_title_location", MAP, "home_title_call", DIAL, "home_title_message", LOGIN,
			"home_20_view_1", MAP, "home_20_view_5", MORE },
		{ 21, B1, MAP, B2, DIAL, B3, LOGIN, "row:list:0:right", MAP, "row:list:1:left", "ProductCenterListActivity2" },
		{ 22, B1, MAP, B2, DIAL, B3, LOGIN, "layout22_0_lin", MAP, "layout22_4_lin", MORE },
		{ 23, B1, MAP, B2, DIAL, B3, LOGIN, "home_layout23_cardata_item1", MAP,
			"home_layout23_cardata_item4", MORE, "home_layout23_findcar", HLINK },
		{ 24, B1, MAP, B2, DIAL, B3, LOGIN, "item:home_layout24_gv:0", MAP, "item:home_layout24_gv:4", MORE },
		{ 25, B1, MAP, B2, DIAL, B3, LOGIN, "prismatic_text_one", MAP, "prismatic_text_four", MORE },
		{ 26, B1, MAP, B2, DIAL, B3, LOGIN, "item:home_layout26_gridview:0", MAP },
		{ 27, B1, MAP, B2, DIAL, B3, LOGIN, "home_hexagon_view_1", MAP, "home_hexagon_view_6", MORE },
		{ 28, B1, MAP, B2, DIAL, B3, LOGIN, "#0", MAP, "#4", MORE },
		{ 29, "map", MAP, "tel", DIAL, "msg", LOGIN, "home_layout29_l2", MAP, "home_layout29_l5", MORE,
			"home_layout29_rl24", HLINK },
		{ 30, B1, MAP, B2, DIAL, B3, LOGIN, "menu_4", MAP, "home_layout30_moreLayout", MORE,
			"menu_user_defined_layout", HLINK },
		{ 31, "top_left_btn", MAP, "top_telephone_btn", DIAL, "top_message_btn", LOGIN,
			"model_31_view_bg5", MORE, "view_ll_userdefined1", HLINK },
		{ 32, B1, MAP, B2, DIAL, B3, LOGIN, "home32_rl1", MAP, "home32_rl5", MORE },
		{ 33, "menu:0", MAP, "menu:1", DIAL, "menu:2", LOGIN, "homelayout33_pd", MAP, "home33_row5_rl1", MORE,
			"home33_c_row1", HLINK },
		{ 34, B1, MAP, B2, DIAL, B3, LOGIN, "ll_1", MAP, "ll_5", ABOUT, "ll_6", MORE },
		{ 35, B1, MAP, B2, DIAL, B3, LOGIN },
		{ 36, B1, MAP, B2, DIAL, B3, LOGIN, "home_36_bg_1", MAP, "item:home_grid:0", "ProductCenterListActivity2" },
	};

	/** Bottom bars whose icons name what they open: the icon of the map, the call, the message (null: names none). */
	private static final Object[][] ICONS = {
		{ 21, "bottom_iv_gps", "bottom_iv_tel", "bottom_iv_message" },
		{ 22, "bottom_iv_gps", "bottom_iv_tel", "bottom_iv_message" },
		{ 25, "home_location", "home_phone_icon", "home_chat_icon" },
		{ 26, "b_map", null, "b_send_msg" },
		{ 27, "b_map", null, "b_send_msg" },
		{ 28, "bt_map", "bt_call", "bt_message" },
		{ 30, "map_bookingsing", "tel_bookingsing", null },
		{ 34, null, "phone", "email" },
	};

	/**
	 * Names each run after its layout, for example "layouthomepage19".
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "layouthomepage{0}")
	public static Collection<Object[]> layouts() {
		List<Object[]> list = new ArrayList<Object[]>();
		for (Object[] row : LAYOUTS) {
			// The runner hands both values to the constructor, so row[0] repeats n and the walk
			// over pairs starts at index 1.
			list.add(new Object[] { row[0], row });
		}
		return list;
	}

	private final int n;
	private final Object[] row;
	private Host host;

	public HomeLayoutsTest(int n, Object[] row) {
		this.n = n;
		this.row = row;
	}

	@Before
	public void setUp() {
		host = new Host();
		StubServer.reset();
		server.HomeRoutes.reset();
	}

	private Activity startHome() {
		host.launch(WellcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		// Set after the splash is built but before its delay runs out, so the home screen started
		// once time passes is layout n.
		ServiceApplication.getInstance().modelBiz.version.homePage.layout = "layouthomepage" + n;
		if (n == 23) {
			// Layout 23 titles its tiles only when model.xml's display flags say "show".
			for (cn.ixvito.common.notgarble.unr.bean.HomeIcon icon : ServiceApplication.getInstance().modelBiz.version.homePage.homepage) {
				icon.fontdisplay = "show";
				icon.micondisplay = "show";
			}
		}
		// Long enough for the splash's delayed message to fire and for the home screen it starts
		// to settle.
		host.passTime(2100);
		Activity home = host.current();
		assertEquals("HomeActivity_" + n, home.getClass().getSimpleName());
		return home;
	}

	@Test
	public void showsItsIconsAndTheBannerOfItsEndpoint() {
		Activity home = startHome();
		String shown = host.screen();
		View root = home.getWindow().getDecorView();
		// Layout 35 must show no banner (-1); every other layout must show exactly as many pages
		// as the server's banner list holds. The screen dump is the failure message.
		assertEquals(shown, n == 35 ? -1 : server.HomeRoutes.banners().size(), bannerPages(root));
		// Passes on a shown text starting "Map" or "Prod" (so "Products" also counts), or on any
		// list or grid with at least four items.
		assertTrue(shown, shown.contains("text: Map") || shown.contains("text: Prod") || maxListCount(root) >= 4);
	}

	@Test
	public void bottomBarAndTilesOpenWhatTheCodeSays() {
		Activity home = startHome();
		// Steps over pairs: row 20, with length 11, gives i = 1, 3, 5, 7, 9, ending at
		// "home_20_view_5" with MORE.
		for (int i = 1; i < row.length; i += 2) {
			String action = (String) row[i];
			String expected = (String) row[i + 1];
			// Count taken before acting, so the dial check reads exactly the Intent this action
			// added.
			int calls = host.external.size();
			assertIconNamesWhatItOpens(action, expected);
			act(action);
			// A dial Intent has no component, so Host records it in external and starts no screen,
			// and home stays current.
			if (DIAL.equals(expected)) {
				assertEquals(action, calls + 1, host.external.size());
				assertEquals(action, Intent.ACTION_DIAL, host.external.get(calls).getAction());
				assertEquals(home, host.current());
			} else {
				assertEquals(action, expected, host.current().getClass().getSimpleName());
				host.current().finish();
				// settle drops the finished screen and resumes home; without it the next action
				// would search the wrong screen.
				host.settle();
				assertEquals(action, home, host.current());
			}
		}
	}

	/** A bottom button of a layout in ICONS shows the icon of what it opens. */
	private void assertIconNamesWhatItOpens(String button, String expected) {
		// Gives 0, 1 or 2 for map, dial or login, which selects icons[1], icons[2] or icons[3].
		int what = Arrays.asList(MAP, DIAL, LOGIN).indexOf(expected);
		for (Object[] icons : ICONS) {
			// Bottom buttons are always paired with MAP, DIAL or LOGIN, so what is never -1 here.
			// For layout 26, B2 (DIAL) reads icons[2], which is null, and is skipped.
			if (icons[0].equals(n) && button.startsWith("home_bottom_ib_") && icons[1 + what] != null) {
				// The shadow records the resource the drawable was made from; its entry name, such
				// as "bottom_iv_gps", is compared with the row.
				int id = shadowOf(((ImageButton) host.find(button)).getDrawable()).getCreatedFromResId();
				assertEquals(button, icons[1 + what], host.current().getResources().getResourceEntryName(id));
			}
		}
	}

	private void act(String action) {
		if (action.startsWith("row:")) {
			// "row:list:0:right" splits into list id "list", position 0 and child id name "right".
			String[] p = action.split(":");
			AdapterView<?> list = (AdapterView<?>) host.find(p[1]);
			// A null convertView makes the adapter build a new row, so the click reaches the
			// listener the adapter set on that row rather than a view on screen.
			View row = list.getAdapter().getView(Integer.parseInt(p[2]), null, list);
			row.findViewById(row.getResources().getIdentifier(p[3], "id", row.getContext().getPackageName())).performClick();
			host.settle();
		} else if (action.startsWith("item:")) {
			String[] p = action.split(":");
			host.item(p[1], Integer.parseInt(p[2]));
		} else if (action.startsWith("menu:")) {
			// Layout 33's menu has to be opened first; its children are then picked by the index
			// after "menu:".
			host.tap("homelayout33_lb");
			ViewGroup menu = (ViewGroup) host.find("id_myView");
			menu.getChildAt(Integer.parseInt(action.substring(5))).performClick();
			host.settle();
		} else {
			// Plain id names and "#n" (a view whose id the code set to n) both go through
			// Host.find.
			host.tap(action);
		}
	}

	/** Pages of the first banner (AdvertisingView2D's pager) in the view tree; -1 if none. */
	static int bannerPages(View v) {
		if (v instanceof AdvertisingView2D) {
			// Relies on the banner's first child being its ViewPager.
			ViewPager pager = (ViewPager) ((ViewGroup) v).getChildAt(0);
			return pager.getAdapter().getCount();
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				int pages = bannerPages(g.getChildAt(i));
				// Zero pages is still a found banner, and the search stops at it; only -1 means
				// none was found in this branch.
				if (pages >= 0) {
					return pages;
				}
			}
		}
		return -1;
	}

	/** The largest item count of a list or grid in the view tree. */
	static int maxListCount(View v) {
		int max = 0;
		// A list without an adapter counts as 0 items.
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			max = ((AdapterView<?>) v).getAdapter().getCount();
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				// Nested lists count too, so a grid inside a scroll view can satisfy the four-item
				// check.
				max = Math.max(max, maxListCount(g.getChildAt(i)));
			}
		}
		return max;
	}
}

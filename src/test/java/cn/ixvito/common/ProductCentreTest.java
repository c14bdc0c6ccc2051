/*
 * Robolectric tests reach product centre modes 1, 2 and 3 through the home screen and drive
 * category tabs, drawers, secondary menus, search and home-banner targets. They assert each
 * screen's title and product names. setUp builds one Host and resets StubServer and ProductRoutes,
 * so every test starts from the same stub catalogue. The package-visible static helpers take the
 * Host as a parameter, and ModuleTest reuses pullUp. names turns an adapter into the texts its
 * views show, so assertions compare what a user would read. Helpers that act on a view call
 * host.settle() before returning, so the caller can inspect the screen that results.
 */
package cn.ixvito.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.base.BaseHomeActivity;
import cn.ixvito.common.notgarble.r.home.model_01.HomeActivity_1;
import cn.ixvito.common.notgarble.r.productcenter.ProductCenterDetailActivity;
import cn.ixvito.common.notgarble.r.productcenter.ProductCenterListActivity;
import cn.ixvito.common.notgarble.r.productcenter.ProductCenterSearchResultActivity;
import cn.ixvito.common.notgarble.r.productcenter2.ProductCenterCategoryListActivity;
import cn.ixvito.common.notgarble.r.productcenter2.ProductCenterLevel2ListActivity;
import cn.ixvito.common.notgarble.r.productcenter2.ProductCenterListActivity2;
import cn.ixvito.common.notgarble.r.productcenter2.ProductCenterSecondaryMenuActivity;
import cn.ixvito.common.notgarble.r.productcenter3.ProCenListActivity_3;
import cn.ixvito.common.notgarble.r.widget.pulltorefresh.PullToRefreshGridView;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ProductRoutes;
import server.StubServer;

/** Product centre modes 1, 2 and 3, product search, and the home banners' product targets. */
@RunWith(RobolectricTestRunner.class)
public class ProductCentreTest {
	/**
	 * One host per test, built fresh in setUp.
	 */
	private Host host;

	@Before
	public void setUp() {
		host = new Host();
		// Both stub stores return to their starting data, so collected or paged state from one
		// test cannot reach another.
		StubServer.reset();
		ProductRoutes.reset();
	}

	/**
	 * Launches the launcher entry and lets 2100 ms pass. The cast throws ClassCastException if any
	 * screen other than HomeActivity_1 ends up on top.
	 */
	static HomeActivity_1 startHome(Host host) {
		host.launch(cn.ixvito.common.notgarble.r.actvity.WellcomeActivity.class,
				new android.content.Intent(android.content.Intent.ACTION_MAIN));
		host.passTime(2100);
		return (HomeActivity_1) host.current();
	}

	/**
	 * Position is the child index within circlelayout: 4 leads to the More list in openCentre1 and
	 * 1 to product centre mode 2.
	 */
	static void tapCircleItem(Host host, Activity home, int position) {
		ViewGroup circle = (ViewGroup) home.findViewById(R.id.circlelayout);
		circle.getChildAt(position).performClick();
		host.settle();
	}

	/** The names shown by a grid of products or categories. */
	static List<String> names(AdapterView<?> grid) {
		// getView(i, null, grid) builds a fresh view for every adapter position. Items that are
		// not laid out on screen are counted too.
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = (ListAdapter) grid.getAdapter();
		// With no adapter the loop never runs and the list is empty.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			collectTexts(adapter.getView(i, null, grid), names);
		}
		return names;
	}

	private static void collectTexts(View v, List<String> out) {
		// A TextView with empty text adds nothing, so blank labels do not show up as empty
		// strings.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		// Depth-first over children in order, so names come out in layout order within each item.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectTexts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	static GridView grid(Host host, String id) {
		// The id must name a PullToRefreshGridView; the inner GridView is returned for adapter
		// access.
		return ((PullToRefreshGridView) host.find(id)).getRefreshableView();
	}

	static void click(Host host, AdapterView<?> list, int position) {
		// The row view is built from the adapter rather than taken from the screen, so positions
		// below the fold can be clicked. Position 0 of a drawer list is its header row.
		View child = list.getAdapter().getView(position, null, list);
		// Passes the adapter's own item id, as a real tap would, to the list's item click
		// listener.
		list.performItemClick(child, position, list.getAdapter().getItemId(position));
		host.settle();
	}

	private String title() {
		// The title bar text of the current screen, which changes after each navigation.
		return ((TextView) host.current().findViewById(R.id.title_content)).getText().toString();
	}

	// ---------------------------------------------------------------- mode 1

	private ProductCenterListActivity openCentre1() {
		HomeActivity_1 home = startHome(host);
		tapCircleItem(host, home, 4);
		// Chooses the product centre module in layout mode 1 from the More list.
		host.moreItem("moduleproductcenter", "layoutproductcenter1");
		return (ProductCenterListActivity) host.current();
	}

	@Test
	public void centre1ShowsCategoryTabsAndProductPagesAndAProductOpensItsDetail() {
		ProductCenterListActivity centre = openCentre1();
		ViewGroup tabs = (ViewGroup) centre.findViewById(R.id.my_rg);
		// Four category tabs: Cars, Parts, Accessories, Services.
		assertEquals(4, tabs.getChildCount());
		assertEquals("Parts", ((TextView) tabs.getChildAt(1)).getText().toString());
		// each page holds its category's products, the first page too
		List<String> first = names(grid(host, "productdisplay2_ptgv"));
		// The first tab's page is filled on arrival, in this exact order.
		assertEquals(java.util.Arrays.asList("City Compact 1.6", "City Compact Hybrid", "Family Sedan 2.0", "Trail SUV"), first);

		click(host, grid(host, "productdisplay2_ptgv"), 0);
		assertTrue(host.current() instanceof ProductCenterDetailActivity);
		assertEquals("City Compact 1.6", ((TextView) host.find("tv_productcenter_detailtitle")).getText().toString());
	}

	@Test
	public void centre1DrawerLevel2ChoiceOpensThatCategorysProducts() {
		ProductCenterListActivity centre = openCentre1();
		ViewGroup tabs = (ViewGroup) centre.findViewById(R.id.my_rg);
		// Accessories has only level 2, so the single-level drawer opens.
		tabs.getChildAt(2).performClick(); // Accessories: level 2 only
		host.settle();
		assertEquals(View.VISIBLE, host.find("navi_lv1ll").getVisibility());
		AdapterView<?> level2 = (AdapterView<?>) host.find("load_ret_lv1lv");
		// Position 2 is Covers because position 0 is the header row.
		click(host, level2, 2); // header, Mats, Covers

		assertTrue(host.current() instanceof ProductCenterCategoryListActivity);
		assertEquals("Covers", title());
		assertEquals(java.util.Arrays.asList("Car Cover"), names(grid(host, "layout_pull_refresh_gridview")));
	}

	@Test
	public void centre1DrawerLevel3ChoiceOpensThatCategorysProducts() {
		ProductCenterListActivity centre = openCentre1();
		ViewGroup tabs = (ViewGroup) centre.findViewById(R.id.my_rg);
		tabs.getChildAt(1).performClick(); // Parts: Tyres has level 3
		host.settle();
		// Parts has level 3 below some of its children, so the two-column drawer opens.
		assertEquals(View.VISIBLE, host.find("navi_lv2ll").getVisibility());
		click(host, (AdapterView<?>) host.find("load_ret_lv2lv"), 2); // header, Engines, Tyres
		AdapterView<?> right = (AdapterView<?>) host.find("load_ret_lv3lv");
		// One header plus the single level 3 category, Winter tyres.
		assertEquals(2, right.getAdapter().getCount()); // header + Winter tyres
		click(host, right, 1);

		assertTrue(host.current() instanceof ProductCenterCategoryListActivity);
		assertEquals("Winter tyres", title());
		assertEquals(java.util.Arrays.asList("Snow Grip Tyre"), names(grid(host, "layout_pull_refresh_gridview")));
	}

	@Test
	public void centre1ShowsEachCategorysProductsAgainAfterTheScreenTurns() {
		openCentre1();
		host.rotate();
		ViewGroup pager = (ViewGroup) host.current().findViewById(R.id.cv_content);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Collects names from every page in the pager, not only the current one.
			shown.addAll(names(((PullToRefreshGridView) pager.getChildAt(i).findViewById(R.id.productdisplay2_ptgv)).getRefreshableView()));
		}
		// Finding a Cars product and a Services product shows that pages beyond the first are
		// filled again after rotation.
		assertTrue(shown.toString(), shown.contains("City Compact 1.6") && shown.contains("Yearly Service"));
	}

	/** Pulls a product grid up from its end, as a finger would. */
	static void pullUp(Host host, PullToRefreshGridView ptr) {
		GridView grid = ptr.getRefreshableView();
		// Jumps to the last item first, so the upward pull starts from the grid's end.
		grid.setSelection(grid.getCount() - 1);
		host.settle();
		long t = android.os.SystemClock.uptimeMillis();
		// The finger goes down at y 600, moves through 400 to 0 and lifts: a 600-pixel upward drag
		// sent straight to onTouchEvent.
		ptr.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 600, 0));
		ptr.onTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 100, 400, 0));
		ptr.onTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, 100, 0, 0));
		ptr.onTouchEvent(android.view.MotionEvent.obtain(t, t + 30, android.view.MotionEvent.ACTION_UP, 100, 0, 0));
		// Settles after the lift, so the next page is in the adapter when the caller counts.
		host.settle();
	}

	@Test
	public void centre1CategoryPageLoadsItsNextPageOnPullUp() {
		ProductCenterListActivity centre = openCentre1();
		((ViewGroup) centre.findViewById(R.id.my_rg)).getChildAt(3).performClick(); // Services
		host.settle();
		ViewGroup pager = (ViewGroup) centre.findViewById(R.id.cv_content);
		PullToRefreshGridView services = null;
		// Scans every pager page for the Services grid, identified by one of its products. If
		// several pages match, the last one wins.
		for (int i = 0; i < pager.getChildCount(); i++) {
			PullToRefreshGridView ptr = (PullToRefreshGridView) pager.getChildAt(i).findViewById(R.id.productdisplay2_ptgv);
			if (names(ptr.getRefreshableView()).contains("Yearly Service")) {
				services = ptr;
			}
		}
		// Ten products are one full page, which leaves a next page to pull.
		assertEquals(10, names(services.getRefreshableView()).size());
		pullUp(host, services);
		List<String> all = names(services.getRefreshableView());
		assertEquals(12, all.size());
		// Two more arrive: 10 plus 2 gives 12, and the last of them sits at index 11.
		assertEquals("Winter Check", all.get(11));
	}

	// ---------------------------------------------------------------- mode 2 and 3

	private ProductCenterListActivity2 openCentre2() {
		HomeActivity_1 home = startHome(host);
		// Circle item 1 opens product centre mode 2 directly.
		tapCircleItem(host, home, 1);
		return (ProductCenterListActivity2) host.current();
	}

	@Test
	public void centre2LookAllAfterALevel3ChoiceOpensTheLevel2Category() {
		openCentre2();
		host.item("gv_productcenter_model2_list01", 1); // Parts
		host.item("lv_product_center_model2_secondarymenu", 1); // Tyres
		host.item("lv_product_center_thirdmenu", 0); // Winter tyres
		// Back from the level 3 product list to the secondary menu.
		host.back();
		// Look-all uses the chosen level 2 (Tyres), not the level 3 choice, so the wider
		// category's products appear.
		host.tap("tv_product_center2_model2_lookall");
		assertTrue(host.current() instanceof ProductCenterLevel2ListActivity);
		assertEquals("Tyres", title());
		assertTrue(names(grid(host, "layout_pull_refresh_gridview")).contains("All Season Tyre"));
	}

	@Test
	public void centre2TileOpensSecondaryMenuWhoseLevel3ChoiceOpensProductsAndTheirDetail() {
		openCentre2();
		assertEquals(java.util.Arrays.asList("Cars", "Parts", "Accessories", "Services"),
				names((AdapterView<?>) host.find("gv_productcenter_model2_list01")));
		// The loading cover is gone once the tiles have loaded.
		assertEquals(View.GONE, host.find("loading").getVisibility()); // no reload cover once loaded
		host.item("gv_productcenter_model2_list01", 1); // Parts: mixed levels
		assertTrue(host.current() instanceof ProductCenterSecondaryMenuActivity);
		assertEquals("Parts", title());
		host.item("lv_product_center_model2_secondarymenu", 1); // Tyres
		// Choosing a level 2 that has level 3 opens the right-hand menu instead of leaving the
		// screen.
		assertEquals(View.VISIBLE, host.find("ll_product_center_rightslidingmenu").getVisibility());
		host.item("lv_product_center_thirdmenu", 0); // Winter tyres

		assertTrue(host.current() instanceof ProductCenterLevel2ListActivity);
		assertEquals("Tyres", title());
		// The title names the level 2 parent while the grid holds only the level 3 category's
		// product.
		assertEquals(java.util.Arrays.asList("Snow Grip Tyre"), names(grid(host, "layout_pull_refresh_gridview")));
		click(host, grid(host, "layout_pull_refresh_gridview"), 0);
		assertEquals("Snow Grip Tyre", ((TextView) host.find("tv_productcenter_detailtitle")).getText().toString());
	}

	@Test
	public void secondaryMenuAllShowsTheWholeCategoryAndLookAllTheChosenLevel2() {
		openCentre2();
		host.item("gv_productcenter_model2_list01", 1); // Parts
		// All opens the whole level 1 category: four Parts products.
		host.tap("tv_product_center2_model2_all");
		assertEquals("Parts", title());
		assertEquals(4, names(grid(host, "layout_pull_refresh_gridview")).size());

		host.back();
		// Engines has no level 3, so choosing it opens its products at once.
		host.item("lv_product_center_model2_secondarymenu", 0); // Engines: no level 3
		assertEquals("Engines", title());
		assertEquals(java.util.Arrays.asList("V6 Engine Block", "Turbo Kit"), names(grid(host, "layout_pull_refresh_gridview")));
		host.back();
		// With no new choice, look-all opens Engines, the last level 2 chosen.
		host.tap("tv_product_center2_model2_lookall"); // the level 2 chosen last
		assertEquals("Engines", title());
	}

	@Test
	public void tileOfLevel3CategoriesOpensMode3AndTileWithoutSubcategoriesItsProducts() {
		openCentre2();
		// A tile whose level 2 children all have level 3 opens the expandable mode 3 list.
		host.item("gv_productcenter_model2_list01", 0); // Cars: every level 2 has level 3
		assertTrue(host.current() instanceof ProCenListActivity_3);
		assertEquals("Cars", title());
		ExpandableListView list = (ExpandableListView) host.find("list_pro_cen_expand");
		// Two level 2 groups under Cars.
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		list.expandGroup(0);
		// The child cell is built from the adapter, so its left title can be clicked without a
		// layout pass.
		View cell = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
		TextView left = (TextView) cell.findViewById(R.id.tv_prodcen_child_lefttitle);
		assertEquals("Compact", left.getText().toString());
		left.performClick();
		host.settle();
		assertEquals("Compact", title());
		assertEquals(java.util.Arrays.asList("City Compact 1.6", "City Compact Hybrid"),
				names(grid(host, "layout_pull_refresh_gridview")));

		host.back();
		// Two backs leave the product list and the mode 3 list for the tile grid.
		host.back();
		// A tile with no level 2 skips the menus and opens its product list straight away.
		host.item("gv_productcenter_model2_list01", 3); // Services: no level 2
		assertTrue(host.current() instanceof ProductCenterLevel2ListActivity);
		List<String> services = names(grid(host, "layout_pull_refresh_gridview"));
		// Ten Services products fill the first page.
		assertEquals(10, services.size());
		assertEquals("Yearly Service", services.get(0));
	}

	// ---------------------------------------------------------------- search

	@Test
	public void searchShowsMatchesSearchesAgainInPlaceAndOpensAResult() {
		openCentre2();
		host.tap("iv_productcenter_search");
		host.type("et_productcenter", "tyre");
		host.tap("imageView3");
		assertTrue(host.current() instanceof ProductCenterSearchResultActivity);
		GridView results = grid(host, "productcentersearch_refresh_gl");
		assertEquals(java.util.Arrays.asList("Snow Grip Tyre", "All Season Tyre", "Tyre Change Service"), names(results));

		// The result screen searches again in place without opening a new screen.
		host.type("questionSearch_tv", "no such thing");
		host.tap("questionSearch_im");
		assertEquals(View.VISIBLE, host.find("searchnodatalayout").getVisibility());
		// No match swaps the grid for the no-data layout.
		assertEquals(View.GONE, host.find("productcentersearch_refresh_gl").getVisibility());

		host.type("questionSearch_tv", "turbo");
		host.tap("questionSearch_im");
		// A later match brings the grid back.
		assertEquals(View.VISIBLE, host.find("productcentersearch_refresh_gl").getVisibility());
		// The same GridView found earlier now shows the new results.
		assertEquals(java.util.Arrays.asList("Turbo Kit"), names(results));
		click(host, results, 0);
		assertEquals("Turbo Kit", ((TextView) host.find("tv_productcenter_detailtitle")).getText().toString());
	}

	@Test
	public void searchFromCentre1AndEmptyKeywordsInBothModes() {
		openCentre1();
		// An empty keyword gives the question_input_search toast and no search.
		host.tap("questionSearch_im");
		assertEquals(host.current().getString(R.string.question_input_search), ShadowToast.getTextOfLatestToast());
		host.tap("navi_search");
		// The search bar only appears after navi_search is tapped.
		assertEquals(View.VISIBLE, host.find("saerchcontrol_rl").getVisibility());
		host.type("questionSearch_tv", "compact");
		host.tap("questionSearch_im");
		assertTrue(host.current() instanceof ProductCenterSearchResultActivity);
		assertEquals(2, names(grid(host, "productcentersearch_refresh_gl")).size());

		host.back();
		// Three backs return from the results, the product centre and the More list to home.
		host.back();
		host.back();
		tapCircleItem(host, host.current(), 1);
		// An empty keyword in mode 2 shows please_search_product, and the screen stays on the mode
		// 2 list.
		host.tap("imageView3");
		assertTrue(host.current() instanceof ProductCenterListActivity2);
		assertEquals(host.current().getString(R.string.please_search_product), ShadowToast.getTextOfLatestToast());
	}

	// ---------------------------------------------------------------- home banners

	private static List<CarHomePage> banner(String module, String category, String product) {
		// A single banner page at indexNum 1 carrying the module, category and product uuids; an
		// empty string marks a target that is not set.
		CarHomePage page = new CarHomePage();
		page.indexNum = 1;
		page.moduleTenantUUID = module;
		page.categoryUUID = category;
		page.productUUID = product;
		List<CarHomePage> pages = new ArrayList<CarHomePage>();
		pages.add(page);
		return pages;
	}

	@Test
	public void bannerProductTargetsOpenTheProductOrTheCategoryList() {
		BaseHomeActivity home = startHome(host);
		// With a product uuid the banner opens that product's detail.
		home.startModelActivity(banner("product-0002", "", "prod-04"), 0);
		host.settle();
		assertTrue(host.current() instanceof ProductCenterDetailActivity);
		assertEquals("Trail SUV", ((TextView) host.find("tv_productcenter_detailtitle")).getText().toString());

		host.back();
		// With no product but a category, it opens the category's level 2 product list.
		home.startModelActivity(banner("product-0001", "cat-parts", ""), 0);
		host.settle();
		assertTrue(host.current() instanceof ProductCenterLevel2ListActivity);
		assertEquals("Parts", title());
		assertEquals(4, names(grid(host, "layout_pull_refresh_gridview")).size());
	}
}

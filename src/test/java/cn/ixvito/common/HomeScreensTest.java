/*
 * Each home layout from 2 to 18 gets its own test, which starts the screen through startHome and
 * drives it with host. The tests read titles and colours by id name, tap tiles, banners and
 * shortcuts, and check which Activity opens. Banner data comes from HomeBannerRoutes, and
 * StubServer serves it, so the expected links and titles are read from the same list the screen
 * loaded. The two rule tests empty that list before the screen starts. The helpers clickBannerPage
 * and assertBannerLinkOpensWebPage are shared by the banner checks.
 */
package cn.ixvito.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixvito.common.garble.route.baidu.BaiduMapActivity;
import cn.ixvito.common.notgarble.r.actvity.AboutActivity2;
import cn.ixvito.common.notgarble.r.more.mode1.More_1_Activity;
import cn.ixvito.common.notgarble.r.actvity.LoginActivity;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.common.ViewWebActivity;
import cn.ixvito.common.notgarble.r.hlink.HLinkActivity;
import cn.ixvito.common.notgarble.r.home.model_02.HomeActivity_2;
import cn.ixvito.common.notgarble.r.home.model_03.HomeActivity_3;
import cn.ixvito.common.notgarble.r.home.model_04.HomeActivity_4;
import cn.ixvito.common.notgarble.r.home.model_05.HomeActivity_5;
import cn.ixvito.common.notgarble.r.home.model_06.HomeActivity_6;
import cn.ixvito.common.notgarble.r.home.model_07.HomeActivity_7;
import cn.ixvito.common.notgarble.r.home.model_08.HomeActivity_8;
import cn.ixvito.common.notgarble.r.home.model_09.HomeActivity_9;
import cn.ixvito.common.notgarble.r.home.model_13.HomeActivity_13;
import cn.ixvito.common.notgarble.r.home.model_14.HomeActivity_14;
import cn.ixvito.common.notgarble.r.home.model_16.HomeActivity_16;
import cn.ixvito.common.notgarble.r.home.model_17.HomeActivity_17;
import cn.ixvito.common.notgarble.r.home.model_18.HomeActivity_18;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.HomeBannerRoutes;
import server.StubServer;

/**
 * Home screens 2-18: each layout of model.xml starts its screen, which shows the icons' titles and
 * colours and the server's banner, and whose tiles, banner, more tile and call / map / message
 * shortcuts open what the code says.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest extends HomeScreenChecks {
	// ---------------------------------------------------------------- one test a layout

	@Test
	public void layout2ShowsWrappedTitlesBannerAndOpensModules() {
		// startHome is given both the layout number and the Activity class, so a layout that maps
		// to the wrong screen shows up at once.
		Activity home = startHome(2, HomeActivity_2.class);
		assertEquals("Map", text(home, "title_1"));
		// The expected text shows this layout's wrap: the eight letters of "Products" break after
		// the fourth, giving "Prod" and "ucts".
		assertEquals("Prod\nucts", text(home, "title_2"));
		// The colour is compared as a packed ARGB int, so the text must be opaque white,
		// 0xFFFFFFFF.
		assertEquals(Color.WHITE, ((TextView) host.find("title_3")).getCurrentTextColor());
		assertBanner("carHomePicture");
		assertTapOpens("home_2_view_1", BaiduMapActivity.class);
		assertTapOpensMore("moreFunction");
		// host.tap finds "img_view" by id name and takes the first one on screen, so among the
		// banner pages it hits the one the pager shows.
		host.tap("img_view"); // first banner: jump "carsource", the first icon
		assertOpened(BaiduMapActivity.class);
		assertShortcuts("home_location", "home_tel", "home_message");
	}

	@Test
	public void layout3ColoursTilesFromModelAndOpensModules() {
		Activity home = startHome(3, HomeActivity_3.class);
		assertEquals("Products", text(home, "layout03_t_2"));
		// Color.parseColor("#FFFFFF") gives the same int as Color.WHITE, because a six-digit
		// colour is read as fully opaque.
		assertEquals(Color.parseColor("#FFFFFF"), ((TextView) host.find("layout03_t_4")).getCurrentTextColor());
		assertBanner("home_layout03_adv2d");
		assertTapOpens("layout03_l_4", HLinkActivity.class);
		assertTapOpensMore("moreFunction");
		host.tap("img_view");
		assertOpened(BaiduMapActivity.class);
		assertShortcuts("home_location", "home_tel", "home_message");
	}

	@Test
	public void layout4MenuTileFadesInButtonsThatOpenModules() {
		Activity home = startHome(4, HomeActivity_4.class);
		// Here the title is cut to its first five characters rather than wrapped.
		assertEquals("Produ", text(home, "home_layout_4_home_txt_2"));
		assertBanner("car_homes_picture");
		View button = host.find("home_layout_4_home_btn_1");
		// The menu buttons start GONE and only appear after the menu tile is tapped.
		assertEquals(View.GONE, button.getVisibility());
		host.tap("home_layout_4_rlv_5");
		// host.passTime draws a frame every 16 ms while a view animation runs, so the fade reaches
		// its end and its listener can make the button VISIBLE.
		host.passTime(700);
		assertEquals(View.VISIBLE, button.getVisibility());
		assertTapOpens("home_layout_4_home_btn_1", BaiduMapActivity.class);
		assertTapOpensMore("home_layout_4_home_btn_5");
		assertShortcuts("home_location", "home_tel", "home_message");
	}

	@Test
	public void layout5SplitsTitlesAfterSixAndOpensModules() {
		Activity home = startHome(5, HomeActivity_5.class);
		// This layout breaks after six characters: "Produc" plus "ts".
		assertEquals("Produc\nts", text(home, "home_5_txt2"));
		assertEquals("More", text(home, "home_5_txt_more"));
		assertBanner("car_homes_picture");
		assertTapOpens("home_5_view_1", BaiduMapActivity.class);
		assertTapOpensMore("home_5_view_more");
		assertShortcuts("home_location", "home_tel", "home_message");
	}

	@Test
	public void layout6BannerOpensModuleOrWebPageAndMenuHoldsShortcuts() {
		Activity home = startHome(6, HomeActivity_6.class);
		assertEquals("Produc\nts", text(home, "home_6_tv_2"));
		assertBanner("car_home_picture");
		assertTapOpens("home_6_view_1", BaiduMapActivity.class);
		assertTapOpensMore("home_6_view_5");
		assertTapOpens("user_defined_rl1", HLinkActivity.class);
		assertTapOpens("user_defined_rl2", HLinkActivity.class); // model.xml's second userDefined

		// The banner view is kept so clickBannerPage can turn its pager; tapping "img_view" only
		// reaches the page already shown.
		AdvertisingView2D banner = (AdvertisingView2D) host.find("car_home_picture");
		host.tap("img_view"); // first banner: a module (its param is a module's)
		assertOpened(BaiduMapActivity.class);
		// The expected URL and title are taken from the served list, so they follow whatever
		// banners the stub holds.
		List<HomeBannerRoutes.Banner> banners = HomeBannerRoutes.banners();
		// The URL expected below is the base URL with the banner's relative linkurl appended.
		clickBannerPage(banner, 2); // third banner: param "url", its link opens in the web page screen
		Activity web = host.current();
		assertTrue(web instanceof ViewWebActivity);
		assertEquals(StubServer.baseUrl() + banners.get(2).linkurl, web.getIntent().getStringExtra("url"));
		assertEquals(banners.get(2).title, web.getIntent().getStringExtra("title"));
		// Going back puts the home screen on top again, so the menu taps below land on it.
		host.back();

		host.tap("more_image_lb");
		ViewGroup menu = (ViewGroup) host.find("item_lay");
		// The menu holds three shortcuts, one child each.
		assertEquals(3, menu.getChildCount());
		assertEquals(View.VISIBLE, menu.getChildAt(0).getVisibility());
		menu.getChildAt(0).performClick();
		// performClick bypasses host.tap, so settle is called here to start the Activity the click
		// asked for and put it on top.
		host.settle();
		assertOpened(BaiduMapActivity.class);
		// Using a shortcut hides its menu entry again.
		assertEquals(View.GONE, menu.getChildAt(0).getVisibility());
	}

	@Test
	public void layout7WithoutRequestShowsTilesThatOpenModules() {
		Activity home = startHome(7, HomeActivity_7.class);
		assertEquals("Map\n", text(home, "home_7_tv_1")); // paired with "Website", which wraps
		assertEquals("Produc\nts", text(home, "home_7_tv_2"));
		assertEquals("More\n", text(home, "home_7_tv_5"));
		assertTapOpens("home_7_view_4", HLinkActivity.class);
		assertTapOpensMore("home_7_view_5");
		assertShortcuts("home_location", "home_tel", "home_message");
	}

	@Test
	public void layout8IconRowBannerAndPopUpShortcuts() {
		startHome(8, HomeActivity_8.class);
		ViewGroup row = (ViewGroup) host.find("ll_root_view");
		// getGlobalVisibleRect returns true only when part of the row lies inside the window's
		// visible area.
		assertTrue("icon row on the first screen", row.getGlobalVisibleRect(new Rect()));
		assertEquals(5, row.getChildCount());
		assertEquals("Map\n", ((TextView) row.getChildAt(0).findViewById(R.id.item_menu_text)).getText().toString());
		assertBanner("carHomePicture");

		// "#0" finds a view whose id the code set to 0, and of several such views takes the first
		// one on screen.
		assertTapOpens("#0", BaiduMapActivity.class);
		row.getChildAt(4).performClick(); // more icons than fit: the fifth opens the More page
		host.settle();
		assertOpened(More_1_Activity.class);

		host.tap("img_view"); // first banner has a link: the web page screen
		assertTrue(host.current() instanceof ViewWebActivity);
		host.back();

		host.tap("m_pop_layout");
		host.tap("m_map_layout");
		// Each shortcut tap is followed by 400 ms of main-looper time, so work the tap posted with
		// a delay runs before the check.
		host.passTime(400);
		assertOpened(BaiduMapActivity.class);
		host.tap("m_phone_layout");
		host.passTime(400);
		// A dial intent names no component, so Host.settle records it among the external intents
		// instead of starting an Activity.
		assertEquals(Intent.ACTION_DIAL, lastExternal().getAction());
		host.tap("m_message_layout");
		host.passTime(400);
		assertOpened(LoginActivity.class);
	}

	@Test
	public void layout9WithoutRequestFadesInIconsThatOpenModules() {
		Activity home = startHome(9, HomeActivity_9.class);
		assertEquals("Produc\nts", text(home, "activity_home_TV_2"));
		View icon = host.find("activity_home_icon_5");
		// The icons start INVISIBLE and fade in over time, so 3000 ms pass before the check.
		assertEquals(View.INVISIBLE, icon.getVisibility());
		host.passTime(3000);
		assertEquals(View.VISIBLE, icon.getVisibility());
		// A quoted name finds the view by the text it shows, and the press goes to the nearest
		// clickable view above it.
		assertTapOpens("\"Map\"", BaiduMapActivity.class); // the title, in the tile that takes the tap
		assertTapOpensMore("activity_home_rl_5");
		assertShortcuts("activity_home_iv_address", "activity_home_iv_phone", "activity_home_iv_message");
	}

	@Test
	public void layout13TitleStripBannerLinkAndShortcuts() {
		startHome(13, HomeActivity_13.class);
		View strip = host.find("home_title_layout");
		// findViewById(0) returns the first view in the strip whose id is 0. The test relies on
		// the strip's cells having their ids set to their index, 0 to 5.
		assertEquals("Map", ((TextView) strip.findViewById(0)).getText().toString());
		assertEquals(View.INVISIBLE, strip.findViewById(5).getVisibility()); // five icons: the sixth cell stays empty
		assertBanner("shouyetu");
		strip.findViewById(0).performClick();
		host.settle();
		assertOpened(BaiduMapActivity.class);
		strip.findViewById(4).performClick(); // more icons than fit: the fifth opens the More page
		host.settle();
		assertOpened(More_1_Activity.class);
		assertBannerLinkOpensWebPage();
		assertShortcuts("main_call", "main_tel", "main_sms");
	}

	@Test
	public void layout14GridEndsWithMoreAndBannerOpensLink() {
		startHome(14, HomeActivity_14.class);
		android.widget.GridView grid = (android.widget.GridView) host.find("home_14_gv");
		// Five cells: four icons plus the "more" cell at index maxCount.
		assertEquals(5, grid.getAdapter().getCount());
		// getView builds a fresh cell from the adapter with no recycled view, so its text comes
		// straight from the adapter.
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("Prod\nucts", ((TextView) cell.findViewById(R.id.home_item_tv)).getText().toString());
		assertBanner("home_14_adv2d");
		host.item("home_14_gv", 0);
		assertOpened(BaiduMapActivity.class);
		host.item("home_14_gv", 4); // the last cell (maxCount) is "more"
		// The More cell opens whatever class modelBiz.getMore returns, not a fixed class.
		assertEquals(ServiceApplication.getInstance().modelBiz.getMore(), host.current().getClass());
		host.back();
		assertBannerLinkOpensWebPage();
		assertShortcuts("main_call", "main_tel", "main_sms");
	}

	@Test
	public void layout16SixTilesFromModelAndBanner() {
		Activity home = startHome(16, HomeActivity_16.class);
		assertEquals("Products", text(home, "home_16_catalogue_content"));
		assertEquals("More", text(home, "home_16_more_content"));
		assertBanner("home_16_adv2d");
		assertTapOpens("ll_home_16_item", BaiduMapActivity.class);
		assertTapOpens("ll_home_16_item_5", AboutActivity2.class);
		assertTapOpensMore("ll_home_16_item_6");
		assertShortcuts("mapFrame", "callFrame", "messageFrame");
	}

	@Test
	public void layout17TilesBannerLinkAndShortcuts() {
		Activity home = startHome(17, HomeActivity_17.class);
		assertEquals("Map", text(home, "tv_home_17_01"));
		assertEquals("Website", text(home, "home_17_04"));
		assertBanner("advertisingView");
		assertTapOpens("home_17_item", BaiduMapActivity.class);
		assertTapOpens("home_17_item4", AboutActivity2.class);
		assertTapOpensMore("home_17_item5");
		assertBannerLinkOpensWebPage();
		assertShortcuts("bmap_home_17", "call_dial_out_17", "remote_control_17");
	}

	@Test
	public void layout18GridBannerLinkAndShortcuts() {
		startHome(18, HomeActivity_18.class);
		android.widget.GridView grid = (android.widget.GridView) host.find("home_18_gv2");
		assertEquals(5, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(3, null, grid);
		assertEquals("Website", ((TextView) cell.findViewById(R.id.home_18_home)).getText().toString());
		assertBanner("advertisingView");
		// The cell is built outside the grid, yet the test relies on its click still opening the
		// module, so the click handling must go with the view the adapter builds.
		cell.performClick();
		host.settle();
		assertOpened(HLinkActivity.class);
		grid.getAdapter().getView(4, null, grid).performClick(); // fifth cell: the fifth icon
		host.settle();
		assertOpened(AboutActivity2.class);
		assertBannerLinkOpensWebPage();
		assertShortcuts("bmap_home_17", "call_dial_out_17", "remote_control_17");
	}

	// ---------------------------------------------------------------- rules the screens rest on

	@Test
	public void emptyBannerListShowsTheBundledPictureThatOpensTheAdPage() {
		// The list and adUrl are set before the screen starts, because the screen reads them while
		// it is created.
		HomeBannerRoutes.setBanners(new ArrayList<HomeBannerRoutes.Banner>());
		ServiceApplication.getInstance().modelBiz.version.adUrl = StubServer.baseUrl() + "/page/ad";
		startHome(2, HomeActivity_2.class);
		// With no banners the rolling view is GONE and the bundled picture takes its place.
		assertEquals(View.GONE, host.find("carHomePicture").getVisibility());
		host.tap("home_2_adviv");
		Activity web = host.current();
		assertTrue(web instanceof ViewWebActivity);
		assertEquals(StubServer.baseUrl() + "/page/ad", web.getIntent().getStringExtra(ViewWebActivity.FILL_URL));
	}

	@Test
	public void emptyBannerListLeavesStatusCheckingScreensWithoutPictures() {
		HomeBannerRoutes.setBanners(new ArrayList<HomeBannerRoutes.Banner>());
		startHome(4, HomeActivity_4.class);
		// Layout 4 keeps its banner view but gives it zero image URLs instead of hiding it.
		assertEquals(0, ((AdvertisingView2D) host.find("car_homes_picture")).getImageUrls().size());
	}

	// ---------------------------------------------------------------- helpers

	private String text(Activity a, String idName) {
		return text(idName);
	}

	private void clickBannerPage(AdvertisingView2D banner, int page) {
		// The test takes the banner's first child to be its ViewPager.
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) banner.getChildAt(0);
		// Passing false jumps to the page with no smooth scroll, so settle alone lays it out.
		pager.setCurrentItem(page, false);
		host.settle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			android.support.v4.view.ViewPager.LayoutParams lp = (android.support.v4.view.ViewPager.LayoutParams) child.getLayoutParams();
			// The shown page is the non-decor child whose left edge equals the pager's scrollX.
			// For example, with pages W pixels wide, page 2 sits at left 2W once scrollX is 2W.
			if (child.getLeft() == pager.getScrollX() && !lp.isDecor) {
				child.performClick();
				host.settle();
				return;
			}
		}
		// No child at the scroll position means the pager never reached that page.
		throw new AssertionError("no banner page " + page);
	}

	/** The first banner's link opens in the web page screen, under the banner's title. */
	private void assertBannerLinkOpensWebPage() {
		// The first banner is read before the tap so its link and title can be compared with the
		// web screen's extras.
		HomeBannerRoutes.Banner first = HomeBannerRoutes.banners().get(0);
		host.tap("img_view");
		Activity web = host.current();
		// Exact class equality here, where layout 6 only checks instanceof, so a subclass of
		// ViewWebActivity would fail.
		assertEquals(ViewWebActivity.class, web.getClass());
		assertEquals(StubServer.baseUrl() + first.linkurl, web.getIntent().getStringExtra(ViewWebActivity.FILL_URL));
		assertEquals(first.title, web.getIntent().getStringExtra(ViewWebActivity.FILL_TITLE));
		// Going back returns to the home screen, so the shortcut checks that follow still run on
		// it.
		host.back();
	}
}

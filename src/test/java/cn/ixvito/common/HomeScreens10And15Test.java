/*
 * Tests home layouts 10 and 15 with the shared helpers of HomeScreenChecks. Each test starts its
 * layout, then checks the banner pictures, the menu popup opened by home_more, and the shortcuts.
 * Layout 10 shows pictures in fixed activity_home_adv_N slots and opens a notice per picture.
 * Layout 15 pages them in a VerticalViewPager that swipe drives with synthetic touch events.
 * openPopup takes the newest popup from the application's shadow, so it must be called right after
 * the tap that shows it.
 */
package cn.ixvito.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ixvito.common.garble.route.baidu.BaiduMapActivity;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.biz.MonitorBiz;
import cn.ixvito.common.notgarble.r.common.ViewWebActivity;
import cn.ixvito.common.notgarble.r.home.model_10.HomeActivity_10;
import cn.ixvito.common.notgarble.r.home.model_10.NoticeActivity;
import cn.ixvito.common.notgarble.r.home.model_15.HomeActivity_15;
import cn.ixvito.common.notgarble.r.widget.verticalviewpager.VerticalViewPager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.HomeBannerRoutes;
import server.StubServer;

/**
 * Home screens 10 and 15: each layout of model.xml starts its screen, which shows the server's
 * pictures and, from its title's menu button, the icons' titles; its tiles, pictures and
 * call / map / message shortcuts open what the code says.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreens10And15Test extends HomeScreenChecks {
	/**
	 * Layout 10 shows its pictures in numbered slots from activity_home_adv_0.
	 */
	@Test
	public void layout10PicturesOpenNoticesAndMenuOpensModules() {
		startHome(10, HomeActivity_10.class);
		List<HomeBannerRoutes.Banner> banners = HomeBannerRoutes.banners();
		// Slots are used up to the banner count: with three banners, adv_2 is visible and adv_3
		// gone.
		assertEquals(View.VISIBLE, host.find("activity_home_adv_" + (banners.size() - 1)).getVisibility());
		assertEquals(View.GONE, host.find("activity_home_adv_" + banners.size()).getVisibility());

		host.tap("activity_home_adv_1"); // second picture: its notice, counted as use CARHOME_FUN_ID + 2
		Activity notice = host.current();
		assertEquals(NoticeActivity.class, notice.getClass());
		assertEquals(banners.get(1).pkid, notice.getIntent().getStringExtra(NoticeActivity.ADV_MSG));
		assertEquals(banners.get(1).title, ((TextView) host.find("notice_title")).getText().toString());
		// Opening a notice adds one to the MonitorBiz counter named "fun_" plus CARHOME_FUN_ID +
		// 2; the default 0 would mean no count.
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences(MonitorBiz.PREFS, Context.MODE_PRIVATE)
				.getInt("fun_" + (MonitorBiz.CARHOME_FUN_ID + 2), 0));
		// its button opens the module the banner points to (home icon param = moduleTenantUUID)
		assertEquals("About", ((TextView) host.find("notice_target")).getText().toString());
		host.tap("notice_target");
		assertEquals("AboutActivity2", host.current().getClass().getSimpleName());
		host.back();
		// The first back leaves the module for the notice and the second leaves the notice for the
		// home screen.
		host.back();

		View menu = openPopup().getContentView();
		// Layout 10 breaks titles after six characters, so "Products" shows as "Produc" and "ts".
		assertEquals("Produc\nts", ((TextView) menu.findViewById(R.id.home_10_item_tv_2)).getText().toString());
		assertEquals("More", ((TextView) menu.findViewById(R.id.home_10_item_tv_6)).getText().toString());
		// Menu cell 1 opens the map and cell 6, titled More, opens the more screen.
		menu.findViewById(R.id.home_10_view_1).performClick();
		host.settle();
		assertOpened(BaiduMapActivity.class);
		menu.findViewById(R.id.home_10_view_6).performClick();
		host.settle();
		assertEquals(ServiceApplication.getInstance().modelBiz.getMore(), host.current().getClass());
		host.back();
		assertShortcuts("activity_home_iv_address", "activity_home_iv_phone", "activity_home_iv_message");
	}

	@Test
	public void layout10ShowsNineOfTenServerPictures() {
		// The list is copied before it is padded with the first banner up to ten entries and
		// handed back with setBanners.
		List<HomeBannerRoutes.Banner> banners = new java.util.ArrayList<HomeBannerRoutes.Banner>(HomeBannerRoutes.banners());
		while (banners.size() < 10) {
			banners.add(banners.get(0));
		}
		HomeBannerRoutes.setBanners(banners);
		startHome(10, HomeActivity_10.class);
		// The ninth slot (adv_8) is shown when the server offers ten pictures.
		assertEquals(View.VISIBLE, host.find("activity_home_adv_8").getVisibility());
	}

	@Test
	public void layout15PagesServerPicturesAndGridOpensModules() {
		startHome(15, HomeActivity_15.class);
		VerticalViewPager pager = (VerticalViewPager) host.find("home_15_verticalviewpager");
		List<HomeBannerRoutes.Banner> banners = HomeBannerRoutes.banners();
		// One pager child per server picture.
		assertEquals(banners.size(), pager.getChildCount());
		pager.getChildAt(0).performClick(); // first picture: its link in the web page screen
		host.settle();
		Activity web = host.current();
		assertEquals(ViewWebActivity.class, web.getClass());
		// FILL_URL is the base URL plus the banner's linkurl.
		assertEquals(StubServer.baseUrl() + banners.get(0).linkurl, web.getIntent().getStringExtra(ViewWebActivity.FILL_URL));
		host.back();

		GridView grid = (GridView) openPopup().getContentView().findViewById(R.id.home_15_GridView);
		// Five cells, the last being "more"; cell 1 is fetched directly from the adapter to read
		// its title.
		assertEquals(5, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("Produc\nts", ((TextView) cell.findViewById(R.id.home_15_title)).getText().toString());
		assertEquals("More", ((TextView) grid.getAdapter().getView(4, null, grid).findViewById(R.id.home_15_title)).getText().toString());
		// The item click is given position 0, which opens the map.
		grid.performItemClick(cell, 0, 0);
		host.settle();
		assertOpened(BaiduMapActivity.class);
		// The menu is opened again before the second cell is tapped.
		grid = (GridView) openPopup().getContentView().findViewById(R.id.home_15_GridView);
		grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4); // the last cell (maxCount) is "more"
		host.settle();
		assertEquals(ServiceApplication.getInstance().modelBiz.getMore(), host.current().getClass());
		host.back();
		assertShortcuts("mapFrame", "callFrame", "messageFrame");
	}

	// ---------------------------------------------------------------- rules the screens rest on

	@Test
	public void layout15SwipeUpTurnsPagesAndArrowHidesOnTheLast() {
		startHome(15, HomeActivity_15.class);
		VerticalViewPager pager = (VerticalViewPager) host.find("home_15_verticalviewpager");
		// The arrow is the second child of home_15_middlelayout.
		View arrow = ((android.view.ViewGroup) host.find("home_15_middlelayout")).getChildAt(1);
		int last = HomeBannerRoutes.banners().size() - 1;
		// One upward swipe per page before the last; the arrow must still show before each.
		for (int i = 0; i < last; i++) {
			assertEquals(View.VISIBLE, arrow.getVisibility());
			swipe(pager, 300, 100);
		}
		assertEquals(last, pager.getCurrentItem());
		assertEquals(View.GONE, arrow.getVisibility());
		// Moving from y 100 to 300 is a downward swipe.
		swipe(pager, 100, 300); // a swipe down turns back from the last page
		assertEquals(last - 1, pager.getCurrentItem());
	}

	@Test
	public void layout15WithoutServerPicturesShowsTheBundledOne() {
		HomeBannerRoutes.setBanners(new java.util.ArrayList<HomeBannerRoutes.Banner>());
		startHome(15, HomeActivity_15.class);
		VerticalViewPager pager = (VerticalViewPager) host.find("home_15_verticalviewpager");
		assertEquals(1, pager.getChildCount());
		// The bundled picture has no click listener, so it opens nothing.
		assertTrue(!pager.getChildAt(0).hasOnClickListeners());
	}

	// ---------------------------------------------------------------- helpers

	private void swipe(View view, float fromY, float toY) {
		long t = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, fromY, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 50, toY, 0));
		host.passTime(500);
	}

	/** Taps the title's left (menu) button; the popup it opens. */
	private PopupWindow openPopup() {
		// The menu button is home_more; its popup is taken from the application's shadow as the
		// latest shown and must be showing.
		host.tap("home_more");
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup != null && popup.isShowing());
		return popup;
	}

}

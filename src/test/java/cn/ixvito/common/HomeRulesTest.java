/*
 * Checks the rules the home layouts rest on by starting the app, setting the layout name on
 * ServiceApplication's model, and inspecting the home screen that follows. startHome sets the
 * layout after launching the welcome screen but before passTime lets the home screen start, which
 * is when the name is read. banner finds the AdvertisingView2D by searching the view tree, and
 * tapFirstPicture taps the page tagged 0 in its pager. assertOpensAbout combines both and checks
 * the opened module and its homeIcon extra. Each test starts from a fresh Host with StubServer and
 * HomeRoutes reset.
 */
package cn.ixvito.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.ixvito.common.notgarble.r.actvity.AboutActivity2;
import cn.ixvito.common.notgarble.r.actvity.LoginActivity;
import cn.ixvito.common.notgarble.r.actvity.WellcomeActivity;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;
import cn.ixvito.common.notgarble.unr.bean.CarHomePage;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.HomeRoutes;
import server.StubServer;

/**
 * The rules the home layouts rest on: a banner entry opens the module it names (each listener form
 * of the banner), an empty banner answer gives the placeholder picture, the display flags and the
 * two-line titles.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {
	/**
	 * Rebuilt in setUp, so external intents and screens from one test never reach another.
	 */
	private Host host;

	@Before
	public void setUp() {
		host = new Host();
		StubServer.reset();
		HomeRoutes.reset();
	}

	/**
	 * The layout is chosen by number: startHome(36) sets "layouthomepage36".
	 */
	private Activity startHome(int n) {
		host.launch(WellcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		ServiceApplication.getInstance().modelBiz.version.homePage.layout = "layouthomepage" + n;
		host.passTime(2100);
		return host.current();
	}

	/**
	 * Depth-first and in child order, so the first AdvertisingView2D found wins; null when the
	 * tree has none.
	 */
	private static AdvertisingView2D banner(View v) {
		if (v instanceof AdvertisingView2D) {
			return (AdvertisingView2D) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				AdvertisingView2D found = banner(((ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the banner's first picture. */
	private void tapFirstPicture(Activity home) {
		// The banner's first child is its ViewPager, and the page tagged 0 is the first picture.
		ViewPager pager = (ViewPager) banner(home.getWindow().getDecorView()).getChildAt(0);
		pager.findViewWithTag(0).performClick();
		host.settle();
	}

	/**
	 * The layout number is prefixed to the failure message, so a failing call names its layout.
	 */
	private void assertOpensAbout(int layout) {
		Activity home = startHome(layout);
		tapFirstPicture(home);
		assertTrue(layout + ": " + host.current(), host.current() instanceof AboutActivity2);
		assertEquals("about-0001", ((HomeIcon) host.current().getIntent().getSerializableExtra("homeIcon")).param);
	}

	@Test
	public void bannerEntryOpensTheModuleItNames() {
		// 36: the entry's moduleTenantUUID, with the entry handed on
		assertOpensAbout(36);
		// Layout 36 also hands the banner entry itself on as the carhomepage extra.
		CarHomePage page = (CarHomePage) host.current().getIntent().getSerializableExtra("carhomepage");
		assertEquals("banner-0001", page.id);
	}

	@Test
	public void bannerPositionListenerOpensModuleOfModelId() {
		assertOpensAbout(21);
	}

	@Test
	public void bannerViewListenerOpensModuleOfEntry() {
		assertOpensAbout(29);
	}

	/**
	 * Grid item 2 of layout 26 stays on the home screen and shows the version-check message
	 * instead of opening a screen.
	 */
	@Test
	public void updateTileRunsTheVersionCheck() {
		Activity home = startHome(26);
		host.item("home_layout26_gridview", 2);
		assertEquals(home, host.current());
		assertTrue(host.screen(), host.screen().contains("text: New version:"));
	}

	/**
	 * On layout 33 a banner detail opens the login screen in place of the detail.
	 */
	@Test
	public void bannerDetailNeedsLoginFirst() {
		Activity home = startHome(33);
		tapFirstPicture(home);
		assertTrue(host.current() instanceof LoginActivity);
	}

	@Test
	public void bannerLinkOpensInBrowser() {
		Activity home = startHome(31);
		tapFirstPicture(home);
		assertEquals(home, host.current());
		// The newest outgoing intent is last in host.external; a link leaves the home screen
		// current and is sent as ACTION_VIEW.
		Intent view = host.external.get(host.external.size() - 1);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1:18089/spring", view.getData().toString());
	}

	@Test
	public void emptyBannerAnswerShowsOnePlaceholderPicture() {
		HomeRoutes.banners().clear();
		Activity home = startHome(19);
		ViewPager pager = (ViewPager) banner(home.getWindow().getDecorView()).getChildAt(0);
		// With no banners from the server, the pager still has one page, the placeholder.
		assertEquals(1, pager.getAdapter().getCount());
	}

	/**
	 * The icon flags are changed after launch but before time passes, so the home screen reads the
	 * edited values.
	 */
	@Test
	public void hiddenTitleFlagHidesTheTileTitle() {
		host.launch(WellcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		ServiceApplication.getInstance().modelBiz.version.homePage.layout = "layouthomepage23";
		HomeIcon first = ServiceApplication.getInstance().modelBiz.version.homePage.homepage.get(0);
		first.micondisplay = "show";
		first.fontdisplay = "hide";
		HomeIcon second = ServiceApplication.getInstance().modelBiz.version.homePage.homepage.get(1);
		second.micondisplay = "show";
		second.fontdisplay = "show";
		host.passTime(2100);
		assertFalse(host.find("home_layout23_cardata_item1_TV").isShown());
		assertTrue(host.find("home_layout23_cardata_item2_TV").isShown());
		assertTrue(host.screen().contains("text: Products"));
	}

	@Test
	public void longTitlesBreakAfterFiveLetters() {
		startHome(25);
		String shown = host.screen();
		// The screen dump puts each text on its own line, so "Products" split after five letters
		// shows as "Produ" then an indented "cts", while a short title like "Map" stays whole.
		assertTrue(shown, shown.contains("text: Produ\n  text: cts\n"));
		assertTrue(shown, shown.contains("text: Map\n"));
	}
}

/*
 * Base class for the home-screen tests. setUp gives each test a fresh Host and resets StubServer
 * and HomeBannerRoutes. startHome names the layout on the application's model before launch and
 * waits out the welcome screen. The assert helpers then check the banner's URLs, tap targets, the
 * more screen and the map, call and message shortcuts. Every helper that opens a screen ends with
 * host.back(), so one test can chain several checks from the same home screen.
 */
package cn.ixvito.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.ixvito.common.garble.route.baidu.BaiduMapActivity;
import cn.ixvito.common.notgarble.r.actvity.LoginActivity;
import cn.ixvito.common.notgarble.r.actvity.WellcomeActivity;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;

import server.HomeBannerRoutes;
import server.StubServer;

/** What the home screen tests share: a layout's start, and the checks of its banner, tiles and shortcuts. */
public abstract class HomeScreenChecks {
	protected Host host;

	@Before
	public void setUp() {
		host = new Host();
		StubServer.reset();
		HomeBannerRoutes.reset();
	}

	/**
	 * The class check is exact, so a subclass of the expected home activity fails it.
	 */
	protected <T extends Activity> Activity startHome(int layout, Class<T> expected) {
		ServiceApplication.getInstance().modelBiz.version.homePage.layout = "layouthomepage" + layout;
		host.launch(WellcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		host.passTime(2100);
		Activity home = host.current();
		assertEquals(expected, home.getClass());
		return home;
	}

	/**
	 * The named view must be a TextView, or the cast fails.
	 */
	protected String text(String idName) {
		return ((TextView) host.find(idName)).getText().toString();
	}

	/** The banner shows the server's pictures, in its order. */
	protected void assertBanner(String idName) {
		// Each expected URL is the stub server's base URL plus the banner's picture path, kept in
		// the server's order.
		List<String> expected = new ArrayList<String>();
		for (HomeBannerRoutes.Banner b : HomeBannerRoutes.banners()) {
			expected.add(StubServer.baseUrl() + b.picture);
		}
		assertEquals(expected, ((AdvertisingView2D) host.find(idName)).getImageUrls());
	}

	protected void assertTapOpens(String idName, Class<? extends Activity> expected) {
		host.tap(idName);
		assertOpened(expected);
	}

	/** The current screen is expected; back to the home screen. */
	protected void assertOpened(Class<? extends Activity> expected) {
		assertEquals(expected, host.current().getClass());
		host.back();
	}

	/**
	 * The more screen's class comes from modelBiz.getMore(), and it must carry a non-null "more"
	 * extra.
	 */
	protected void assertTapOpensMore(String idName) {
		host.tap(idName);
		Activity more = host.current();
		assertEquals(ServiceApplication.getInstance().modelBiz.getMore(), more.getClass());
		assertTrue(more.getIntent().getSerializableExtra("more") != null);
		host.back();
	}

	/** Map opens the map, call dials the hotline, message asks for login first. */
	protected void assertShortcuts(String map, String call, String message) {
		assertTapOpens(map, BaiduMapActivity.class);
		// Calling does not change screens; its ACTION_DIAL intent is read from the newest outgoing
		// intent.
		host.tap(call);
		Intent dial = lastExternal();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-820-1718", dial.getData().toString());
		assertTapOpens(message, LoginActivity.class);
	}

	/**
	 * Fails with "nothing dialled" when no outgoing intent was recorded, instead of an index
	 * error.
	 */
	protected Intent lastExternal() {
		assertTrue("nothing dialled", !host.external.isEmpty());
		return host.external.get(host.external.size() - 1);
	}
}

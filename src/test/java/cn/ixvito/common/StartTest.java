/*
 * Checks the start path under Robolectric. Each test launches the splash in a new Host and lets
 * 2.1 s of simulated time pass until HomeActivity_1 is current. It then taps home items and the
 * hotline, or presses back, and checks the opened activity, the dialog text, the dial intent and
 * the toasts. StubServer is reset before each test, so the version and number settings of one test
 * don't reach the next.
 */
package cn.ixvito.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixvito.common.garble.route.baidu.BaiduMapActivity;
import cn.ixvito.common.notgarble.r.actvity.WellcomeActivity;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.home.model_01.HomeActivity_1;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The start path: splash, main-page data, home screen, its icons, version check, hotline, exit. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private Host host;

	@Before
	public void setUp() {
		host = new Host();
		StubServer.reset();
	}

	private HomeActivity_1 startHome() {
		host.launch(WellcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		// 2100 ms is just past the 2 s splash delay.
		host.passTime(2100);
		return (HomeActivity_1) host.current();
	}

	private void tapCircleItem(Activity home, int position) {
		ViewGroup circle = (ViewGroup) home.findViewById(R.id.circlelayout);
		// The circle's children are the home items in order: 0 opens the map, 2 the version check,
		// 4 the More screen.
		circle.getChildAt(position).performClick();
		host.settle();
	}

	@Test
	public void splashStoresMainDataThenOpensHomeOfModelLayout() {
		host.launch(WellcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		ServiceApplication app = ServiceApplication.getInstance();
		// The main data, hotline and home flag, is already stored while the splash still shows,
		// before any time passes.
		assertEquals("400-820-1718", app.getCallNumber());
		assertTrue(app.getHomeFlag());
		assertTrue(host.current() instanceof WellcomeActivity);

		host.passTime(2100);
		Activity home = host.current();
		assertTrue(home instanceof HomeActivity_1);
		assertEquals("Service Centre", ((TextView) home.findViewById(R.id.home_title)).getText().toString());
		assertEquals("Map", ((TextView) home.findViewById(R.id.iv_idea)).getText().toString());
		assertEquals("Products", ((TextView) home.findViewById(R.id.iv_idea2)).getText().toString());
	}

	@Test
	public void homeItemOpensItsModuleAndFifthOpensMore() {
		HomeActivity_1 home = startHome();
		tapCircleItem(home, 0);
		Activity map = host.current();
		assertTrue(map instanceof BaiduMapActivity);
		HomeIcon icon = (HomeIcon) map.getIntent().getSerializableExtra("homeIcon");
		assertEquals("map", icon.code);

		// Back returns to the same home activity, so its circle can be tapped again.
		host.back();
		tapCircleItem(home, 4);
		assertEquals(ServiceApplication.getInstance().modelBiz.getMore(), host.current().getClass());
		assertNotNull(host.current().getIntent().getSerializableExtra("more"));
	}

	@Test
	public void versionCheckShowsLatestOrDownload() {
		HomeActivity_1 home = startHome();
		// With version 1 on the server the check reports the latest version; with 2 it shows that
		// version's notes.
		StubServer.setLatestVersion(1, "notes", "http://127.0.0.1:18089/download/app.apk");
		tapCircleItem(home, 2);
		String shown = host.screen();
		assertTrue(shown, shown.contains("You are using the latest version."));
		// Dismissed so the second check's dialog is the one screen() shows.
		ShadowDialog.getLatestDialog().dismiss();

		StubServer.setLatestVersion(2, "Version 1.1: new product centre", "http://127.0.0.1:18089/download/app.apk");
		tapCircleItem(home, 2);
		shown = host.screen();
		assertTrue(shown, shown.contains("Version 1.1: new product centre"));
	}

	@Test
	public void hotlineDialsServerNumberOrSaysNoneSet() {
		HomeActivity_1 home = startHome();
		home.findViewById(R.id.home_call).performClick();
		Intent dial = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-820-1718", dial.getData().toString());

		// An empty number turns the tap into the no-number toast instead of a dial intent.
		ServiceApplication.getInstance().setCallNumber("");
		home.findViewById(R.id.home_call).performClick();
		assertEquals(home.getString(R.string.msg_uncall_phone), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backTwiceLeavesHome() {
		HomeActivity_1 home = startHome();
		// The first back only shows the notice toast; the second finishes the home screen.
		host.back();
		assertFalse(home.isFinishing());
		assertEquals(home.getString(R.string.notice_back), ShadowToast.getTextOfLatestToast());
		host.back();
		assertTrue(home.isFinishing() || home.isDestroyed());
	}
}

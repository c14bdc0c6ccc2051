/*
 * Checks the More page in both of its layouts, the sliding menu of home layout 35, and
 * MorePopupWindow's buttons under Robolectric. Each test gets a fresh Host and a reset StubServer.
 * openMore launches the welcome screen, then sets home layout 19 and the chosen More layout on the
 * shared modelBiz version before passTime lets home open, so both layouts are in place when home
 * and More are built. Grid titles are read from the adapter's HomeIcon items, and the grid's count
 * is compared with getMoreList over the home page icons.
 */
package cn.ixvito.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import cn.ixvito.common.garble.route.baidu.BaiduMapActivity;
import cn.ixvito.common.notgarble.r.actvity.AboutActivity2;
import cn.ixvito.common.notgarble.r.actvity.WellcomeActivity;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.home.model_35.HomeActivity_35;
import cn.ixvito.common.notgarble.r.more.mode1.More_1_Activity;
import cn.ixvito.common.notgarble.r.more.mode2.More_2_Activity;
import cn.ixvito.common.notgarble.r.widget.popupwindow.MorePopupWindow;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/**
 * Job 2: the More page in both layouts, opened from the home's More tile; job 1's sliding menu of
 * layout 35; job 3: MorePopupWindow's buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	private Host host;

	@Before
	public void setUp() {
		host = new Host();
		StubServer.reset();
	}

	/** Starts into home layout 19 with the More page of moreLayout and taps its More tile. */
	private Activity openMore(String moreLayout) {
		host.launch(WellcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		ServiceApplication.getInstance().modelBiz.version.homePage.layout = "layouthomepage19";
		ServiceApplication.getInstance().modelBiz.version.more.layout = moreLayout;
		host.passTime(2100);
		// home_19_view_6_con is the More tile of home layout 19.
		host.tap("home_19_view_6_con");
		return host.current();
	}

	private static List<String> titles(AdapterView<?> grid) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			titles.add(((HomeIcon) grid.getAdapter().getItem(i)).title);
		}
		return titles;
	}

	private static int moreCount() {
		ServiceApplication app = ServiceApplication.getInstance();
		// The More list is whatever getMoreList derives from the home page icons, so the grid must
		// hold exactly that many items.
		return app.modelBiz.getMoreList(app.modelBiz.version.homePage.homepage).size();
	}

	@Test
	public void moreOneListsIconsFromMaxCountOnAndOpensThem() {
		Activity more = openMore("layoutmore1");
		assertTrue(more instanceof More_1_Activity);
		AdapterView<?> grid = (AdapterView<?>) host.find("more_grid");
		// Both layouts must give the same first three titles in the same order.
		assertEquals("[About, Check version, Branches]", titles(grid).subList(0, 3).toString());
		assertEquals(moreCount(), grid.getAdapter().getCount());
		String shown = host.screen();
		assertTrue(shown, shown.contains("text: Branches"));

		// Item 2, Branches, opens the map screen carrying its HomeIcon, whose param the test
		// checks.
		host.item("more_grid", 2);
		assertTrue(host.current() instanceof BaiduMapActivity);
		assertEquals("map-0061", ((HomeIcon) host.current().getIntent().getSerializableExtra("homeIcon")).param);
	}

	@Test
	public void moreTwoListsIconsFromMaxCountOnAndOpensThem() {
		Activity more = openMore("layoutmore2");
		assertTrue(more instanceof More_2_Activity);
		AdapterView<?> grid = (AdapterView<?>) host.find("more_grid");
		assertEquals("[About, Check version, Branches]", titles(grid).subList(0, 3).toString());
		assertEquals(moreCount(), grid.getAdapter().getCount());
		String shown = host.screen();
		assertTrue(shown, shown.contains("text: About"));

		host.item("more_grid", 0);
		assertTrue(host.current() instanceof AboutActivity2);
	}

	@Test
	public void moreVersionCheckShowsLatestOrDownload() {
		openMore("layoutmore2");
		// A latest version of 1 yields the up-to-date message; a version of 2 yields a dialog
		// showing its notes.
		StubServer.setLatestVersion(1, "notes", "http://127.0.0.1:18089/download/app.apk");
		host.item("more_grid", 1);
		String shown = host.screen();
		assertTrue(shown, shown.contains("You are using the latest version."));
		// The first dialog is dismissed so that the second check reads only the new dialog's text.
		ShadowDialog.getLatestDialog().dismiss();

		StubServer.setLatestVersion(2, "Version 1.1: new product centre", "http://127.0.0.1:18089/download/app.apk");
		host.item("more_grid", 1);
		shown = host.screen();
		assertTrue(shown, shown.contains("Version 1.1: new product centre"));
	}

	@Test
	public void home35SlidingMenuListsHomeTitlesAndOpensTheTappedModule() {
		host.launch(WellcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		// Layout 35 is set after launch and before time passes, so home opens in that layout.
		ServiceApplication.getInstance().modelBiz.version.homePage.layout = "layouthomepage35";
		host.passTime(2100);
		HomeActivity_35 home = (HomeActivity_35) host.current();
		View menuList = host.find("list_content");
		assertFalse(menuList.isShown());

		host.tap("home_more");
		assertTrue(menuList.isShown());
		String shown = host.screen();
		// The menu lists one item per entry in home.homepage.
		assertTrue(shown, shown.contains("list list_content: " + home.homepage.size() + " items"));

		host.item("list_content", 4);
		assertTrue(host.current() instanceof AboutActivity2);
		// Finishing About and letting 600 ms pass returns to home, with the sliding menu closed
		// again.
		host.current().finish();
		host.passTime(600);
		assertEquals(home, host.current());
		assertFalse(menuList.isShown());
	}

	@Test
	public void morePopupButtonsCallWhatTheScreenHandsThem() {
		Activity activity = openMore("layoutmore1");
		final List<String> calls = new ArrayList<String>();
		MorePopupWindow popup = new MorePopupWindow(activity);
		popup.setShareButton(R.drawable.m_icon1, new View.OnClickListener() {
			public void onClick(View v) {
				calls.add("share");
			}
		});
		popup.setFavorButton(R.drawable.m_icon2, new View.OnClickListener() {
			public void onClick(View v) {
				calls.add("favor");
			}
		});
		popup.setReportButton(R.drawable.m_icon3, new View.OnClickListener() {
			public void onClick(View v) {
				calls.add("report");
			}
		});
		View anchor = host.find("more_grid");
		// Every button click closes the popup, so it is shown again before each button is tapped.
		for (String button : new String[] { "tv_share", "tv_favor", "tv_report" }) {
			popup.showAsDropDown(anchor);
			assertTrue(popup.isShowing());
			// The popup's content view is reached through the latest PopupWindow that the
			// application shadow recorded.
			PopupWindow window = org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
			window.getContentView().findViewById(activity.getResources().getIdentifier(button, "id", activity.getPackageName())).performClick();
			assertFalse(popup.isShowing());
		}
		assertEquals("[share, favor, report]", calls.toString());

		popup.setDownloadButton(R.drawable.m_icon4, new View.OnClickListener() {
			public void onClick(View v) {
				calls.add("download");
			}
		});
		popup.showAsDropDown(anchor);
		// Once setDownloadButton has been called, tapping tv_favor calls the download listener,
		// which is the only new entry in calls.
		org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(activity.getResources().getIdentifier("tv_favor", "id", activity.getPackageName())).performClick();
		assertEquals("[share, favor, report, download]", calls.toString());
	}
}

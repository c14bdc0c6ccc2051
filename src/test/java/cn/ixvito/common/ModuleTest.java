/*
 * Robolectric tests open each module screen from the More menu and assert what it shows. The
 * screens covered are info lists in several layouts with their detail and favourite heart, rich
 * product lists and their detail, rich text with its picture viewer, the picture grid, the
 * hyperlink page and video. Each test starts from a fresh ModuleScreens and reads its host. A test
 * that needs a second layout builds another ModuleScreens and reassigns both fields, so later host
 * calls reach the new screens. Favourites are checked through ModuleRoutes per user id, and web
 * content through what the WebView shadow last recorded.
 */
package cn.ixvito.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.actvity.LoginActivity;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.basewidget.LookImageActivity;
import cn.ixvito.common.notgarble.r.detail.mode1.Detail_1_Activity;
import cn.ixvito.common.notgarble.r.hlink.HLinkActivity;
import cn.ixvito.common.notgarble.r.info.detail.RichInfoActivity;
import cn.ixvito.common.notgarble.r.picdisplay.PicDisplayActivity;
import cn.ixvito.common.notgarble.r.productdisplay.detail.ProductDisplayDetailActivity;
import cn.ixvito.common.notgarble.r.showmessage.mode1.Message_1_Activity;
import cn.ixvito.common.notgarble.r.showmessage.mode2.Message_2_Activity;
import cn.ixvito.common.notgarble.r.util.MyShareDialog;
import cn.ixvito.common.notgarble.r.video.VideoDetailActivity;
import cn.ixvito.common.notgarble.r.widget.pulltorefresh.PullToRefreshBase;
import cn.ixvito.common.notgarble.r.widget.pulltorefresh.PullToRefreshGridView;
import server.ModuleRoutes;
import server.StubServer;

/** Info lists, details, rich lists and text, picture flow, hyperlink and video. */
@RunWith(RobolectricTestRunner.class)
public class ModuleTest {
	/**
	 * Replaced part-way through some tests to open another layout mode, so it must always be
	 * reassigned together with host.
	 */
	private ModuleScreens s;
	private Host host;

	@Before
	public void setUp() {
		s = new ModuleScreens();
		host = s.host;
	}

	private String webData(String idName) {
		// Reads the data most recently passed to loadDataWithBaseURL on the WebView found by that
		// id name.
		org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL d = shadowOf((WebView) host.find(idName)).getLastLoadDataWithBaseURL();
		// Returns an empty string when nothing was loaded, so contains() assertions fail normally
		// instead of throwing.
		return d == null ? "" : d.data;
	}

	@Test
	public void infoMode1ShowsBannerAndItemsAndOpensDetail() {
		// A null layout opens the module in its default mode; other tests pass a layout name such
		// as layoutinfolist3.
		s.openFromMore("News", null);
		assertTrue(host.current() instanceof Message_1_Activity);
		AdapterView<?> list = (AdapterView<?>) host.find("message_listview");
		// Ten rows make one page of items.
		assertEquals(10, ModuleScreens.rows(list));
		assertTrue(host.screen().contains("News 1\n  text: 2026.03.01"));

		// Position 3 opens News 2 and position 2 opens the first item (see
		// detailCollectAndUncollect), so list positions run one ahead of item numbers.
		host.item("message_listview", 3);
		assertTrue(host.current() instanceof Detail_1_Activity);
		assertEquals("News 2", s.text("title"));
		assertEquals("2026.03.02", s.text("time"));
		assertEquals("Story of news 2", s.text("depict"));
		assertEquals(2, ((AdapterView<?>) host.find("listView")).getAdapter().getCount());
	}

	@Test
	public void infoMode1ShortPullOnARowOpensNothingWhileATapDoes() {
		s.openFromMore("News", null);
		AbsListView list = (AbsListView) host.find("message_listview");
		View row = list.getChildAt(2);
		// Vertical middle of the third visible row, where both gestures start.
		float y = row.getTop() + row.getHeight() / 2;
		// A 60-pixel drag starting on the row must scroll rather than open the row.
		touch(list, y, y, y + 60, y + 60);
		assertTrue(host.current() instanceof Message_1_Activity);
		// A 2-pixel wobble still counts as a tap and opens the detail.
		touch(list, y, y, y + 2, y + 2);
		assertTrue(host.current() instanceof Detail_1_Activity);
	}

	/** A finger on the view going through these heights, as Android delivers it: down, moves, up. */
	private void touch(View view, float... ys) {
		// One base time: event i is stamped 10 ms after event i-1.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			// The first height is the down, the last is the up and any between are moves; two
			// heights give a plain down and up.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// The x coordinate is fixed at 100, so only the vertical path varies.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, 100, ys[i], 0));
		}
		// Lets 300 ms of clock pass after the lift, so the caller's assertions see what the
		// gesture led to.
		host.passTime(300);
	}

	@Test
	public void infoMode2ShowsOneTabACategory() {
		s.openFromMore("News tabs", null);
		assertTrue(host.current() instanceof Message_2_Activity);
		String shown = host.screen();
		assertTrue(shown, shown.contains("text: News\n  text: Events"));
		// The second category's rows, such as Event 2, are only expected in the dump after this
		// layout pass.
		s.layout();
		assertTrue(host.screen(), host.screen().contains("Event 2"));
		// Here position 2 opens News 1, one row later than the unshifted index.
		host.item("message_2_list", 2);
		assertEquals("News 1", s.text("title"));
		assertEquals("Story of news 1", s.text("depict"));
		favourite();
	}

	@Test
	public void infoMode2NextPageKeepsOneBanner() {
		s.openFromMore("News tabs", null);
		s.layout();
		ListView list = (ListView) host.find("message_2_list");
		// Header count taken before paging, to prove the next page adds no second banner header.
		int headers = list.getHeaderViewsCount();
		// Clicking the last row the list holds brings in the next page.
		ModuleScreens.viewAt(list, list.getCount() - 1).performClick();
		host.settle();
		// Scrolls back to the top so the rows are laid out again before counting.
		list.setSelection(0);
		s.layout();
		// Ten rows from the first page plus two from the short second page.
		assertEquals(12, ModuleScreens.rows(list));
		assertEquals(headers, list.getHeaderViewsCount());
	}

	/**
	 * Makes the detail shown a favourite (its list handed it as none), logging in first where the
	 * heart asks for it.
	 */
	private void favourite() {
		host.tap("heart");
		// The heart may first send the user to the login screen; after logging in, the heart is
		// tapped again on the detail.
		if (host.current() instanceof LoginActivity) {
			host.type("login_name", "13800138000");
			host.type("login_pass", "secret123");
			// The button id is spelt longin.
			host.tap("longin");
			host.tap("heart");
		}
		// Both paths must end with the same toast.
		assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void infoModes3And4OpenTheDetailOfTheTappedItem() {
		s.openFromMore("News", "layoutinfolist3");
		host.item("message_3_list", 1);
		assertEquals("News 1", s.text("title"));
		assertEquals("2026.03.01", s.text("time"));
		favourite();

		// A fresh ModuleScreens for layout mode 4; host is reassigned with it.
		s = new ModuleScreens();
		host = s.host;
		s.openFromMore("News", "layoutinfolist4");
		host.item("message_4_list", 2);
		assertEquals("News 2", s.text("title"));
		favourite();
	}

	@Test
	public void detailCollectAndUncollectAreStoredForTheUser() {
		// Logs in before opening, so the heart stores the favourite at once instead of diverting
		// to login.
		ModuleScreens.login("13600000004");
		s.openFromMore("News", null);
		host.item("message_listview", 2);
		host.tap("heart");
		// The stored list holds the item uuid, not its title.
		assertEquals(Arrays.asList("info-item-01"), ModuleRoutes.collected("13600000004"));
		assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
		host.tap("heart");
		// Removing asks for confirmation; the list only empties once the dialog's enter button is
		// tapped.
		host.tap("common_dialog_enter");
		assertEquals(Collections.emptyList(), ModuleRoutes.collected("13600000004"));
	}

	@Test
	public void detailMapGivesDetailScreenThatLoadsItemByUuid() {
		s.openFromMore("News", null);
		// The module uuid maps to a detail activity class.
		Class<Activity> detail = ServiceApplication.getInstance().modelBiz.getDetail("info-0001");
		assertEquals(Detail_1_Activity.class, detail);
		// Launching that class directly with only a uuid extra must load that item itself: item 05
		// shows News 5.
		host.launch(detail, new Intent().putExtra("uuid", "info-item-05"));
		assertEquals("News 5", s.text("title"));
		assertEquals("2026.03.05", s.text("time"));
	}

	@Test
	public void richListShowsCategoriesAndOpensDetailWithHtmlAndCollect() {
		ModuleScreens.login("13600001003");
		s.openFromMore("Cars", null);
		String shown = host.screen();
		assertTrue(shown, shown.contains("text: Cars\n  text: Parts"));
		s.layout();
		assertTrue(host.screen(), host.screen().contains("Part 1"));
		host.item("lv_stock_list", 2);
		assertTrue(host.current() instanceof ProductDisplayDetailActivity);
		assertEquals("Car 2", s.text("title"));
		// The detail's body arrives as HTML in the WebView rather than as view text.
		assertTrue(webData("webview").contains("Car 2 has a new engine."));

		// Same collect and confirmed-uncollect cycle as the info detail, through a different icon.
		host.tap("rightcollect_iv");
		assertEquals(Arrays.asList("rich-item-02"), ModuleRoutes.collected("13600001003"));
		host.tap("rightcollect_iv");
		host.tap("common_dialog_enter");
		assertEquals(Collections.emptyList(), ModuleRoutes.collected("13600001003"));
	}

	@Test
	public void richListModes1_2_4ShowTheFirstCategoryAndMode2OpensDetail() {
		// Each pair is a layout mode and a list view id that this mode's screen must contain.
		String[][] modes = { { "layoutrichlist1", "listview" }, { "layoutrichlist2", "lv_stock_list" },
				{ "layoutrichlist4", "productdisplay_listview" } };
		for (String[] mode : modes) {
			s = new ModuleScreens();
			host = s.host;
			s.openFromMore("Cars", mode[0]);
			// The mode name prefixes the failure message, so a failure names the mode.
			assertTrue(mode[0] + host.screen(), host.screen().contains("Car 1"));
			assertNotNull(host.find(mode[1]));
		}
		s = new ModuleScreens();
		host = s.host;
		s.openFromMore("Cars", "layoutrichlist2");
		AdapterView<?> list = (AdapterView<?>) host.find("lv_stock_list");
		// In mode 2 the row is opened through its amtdai_rl2 child rather than an item click; row
		// 1 is Car 2.
		ModuleScreens.viewAt(list, 1).findViewById(R.id.amtdai_rl2).performClick();
		host.settle();
		assertTrue(host.current() instanceof ProductDisplayDetailActivity);
		assertEquals("Car 2", s.text("title"));
	}

	@Test
	public void richListModes1And2ShowTheirCarsAgainAfterTheScreenTurns() {
		for (String mode : new String[] { "layoutrichlist1", "layoutrichlist2" }) {
			s = new ModuleScreens();
			host = s.host;
			s.openFromMore("Cars", mode);
			// After rotation the first car must be shown again.
			host.rotate();
			assertTrue(mode + host.screen(), host.screen().contains("Car 1"));
		}
	}

	@Test
	public void richTextLoadsModuleHtmlAndImageTapOpensViewerOnThatPicture() {
		s.openFromMore("Showroom", null);
		RichInfoActivity rich = (RichInfoActivity) host.current();
		assertTrue(webData("wv_display").contains("<h3>Our showroom</h3>"));

		// The index is zero-based, while the counter reads one-based out of two pictures, so index
		// 1 shows 2/2.
		rich.startLookImageActivity(1);
		host.settle();
		assertTrue(host.current() instanceof LookImageActivity);
		assertEquals("2/2", s.text("lookimage_position"));
		((ViewPager) host.find("im_detail_pager")).setCurrentItem(0);
		assertEquals("1/2", s.text("lookimage_position"));

		// Puts the first picture into the picture cache, which the download tap saves from.
		ModuleScreens.cachePicture(StubServer.baseUrl() + "/img/hall-1.png");
		host.tap("lookimage_downLoad");
		String toast = ShadowToast.getTextOfLatestToast().toString();
		// The toast holds the saved path from its first '/' onward, and that file must exist.
		assertTrue(toast, new File(toast.substring(toast.indexOf('/'))).isFile());
		host.tap("lookimage_share");
		assertTrue(ShadowDialog.getLatestDialog() instanceof MyShareDialog);
	}

	@Test
	public void pictureFlowShowsThreeColumnsOfTheCategoryPage() {
		s.openFromMore("Photos", null);
		assertTrue(host.current() instanceof PicDisplayActivity);
		PullToRefreshGridView grid = (PullToRefreshGridView) host.current().findViewById(R.id.pullToRefreshGridView);
		GridView g = grid.getRefreshableView();
		// Three columns per row.
		assertEquals(3, g.getNumColumns());
		// A full first page of ten pictures.
		assertEquals(10, g.getAdapter().getCount());
		// a full page: more may be pulled from the end
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, grid.getMode());
	}

	@Test
	public void pictureFlowPullUpLoadsTheNextPageAndPullDownReloadsTheFirst() {
		s.openFromMore("Photos", null);
		PullToRefreshGridView grid = (PullToRefreshGridView) host.current().findViewById(R.id.pullToRefreshGridView);
		// Shares the pull gesture with the product centre tests; 10 plus a short page of 2 gives
		// 12.
		ProductCentreTest.pullUp(host, grid);
		assertEquals(12, grid.getRefreshableView().getAdapter().getCount());
		// the short last page leaves the pull from the top: it reloads the first 10 in place
		grid.getRefreshableView().setSelection(0);
		host.settle();
		long t = android.os.SystemClock.uptimeMillis();
		// A 600-pixel downward drag sent straight to the pull-to-refresh view.
		grid.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 0, 0));
		grid.onTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 100, 200, 0));
		grid.onTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, 100, 600, 0));
		grid.onTouchEvent(android.view.MotionEvent.obtain(t, t + 30, android.view.MotionEvent.ACTION_UP, 100, 600, 0));
		host.settle();
		// The first page replaces the list rather than being appended: 12 drops back to 10.
		assertEquals(10, grid.getRefreshableView().getAdapter().getCount());
	}

	@Test
	public void pictureFlowShowsItsPicturesAgainAfterTheScreenTurns() {
		s.openFromMore("Photos", null);
		host.rotate();
		assertTrue(host.current() instanceof PicDisplayActivity);
		PullToRefreshGridView grid = (PullToRefreshGridView) host.current().findViewById(R.id.pullToRefreshGridView);
		// The first page's ten pictures must be back after rotation.
		assertEquals(10, grid.getRefreshableView().getAdapter().getCount());
	}

	@Test
	public void hyperlinkLoadsModuleUrlOnFirstVisit() {
		// Starts from the launcher entry, as startHome in ProductCentreTest does.
		host.launch(cn.ixvito.common.notgarble.r.actvity.WellcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		// 2100 ms must pass before the home screen's circle items are tapped.
		host.passTime(2100);
		host.tap("circle_item4");
		assertTrue(host.current() instanceof HLinkActivity);
		String url = shadowOf((WebView) host.find("richtext_rw")).getLastLoadedUrl();
		// The page loads the url held by the hlink-0001 module in the stub data.
		assertEquals(server.StubServer.data().module("hlink-0001").url, url);
	}

	@Test
	public void videoListPagesAndOpensDetailWhoseBrowserIconOpensTheLink() {
		s.openFromMore("Videos", null);
		AdapterView<?> list = (AdapterView<?>) host.find("refresh_list_view");
		// The video list's first page holds five rows.
		assertEquals(5, ModuleScreens.rows(list));
		// Position 2 opens the video whose links end in 2.
		host.item("refresh_list_view", 2);
		assertTrue(host.current() instanceof VideoDetailActivity);
		assertTrue(webData("video_webview").contains("<iframe src=\"http://video.example.com/embed/2\">"));
		// The browser icon is found by the numeric view id 1.
		host.current().findViewById(1).performClick();
		host.settle();
		// The last external intent carries the watch link, not the embed link.
		assertEquals("http://video.example.com/watch/2", host.external.get(host.external.size() - 1).getDataString());
	}

	@Test
	public void videoModuleShowsItsFirstVideo() {
		// This module opens its first video's detail directly instead of a list.
		s.openFromMore("Latest video", null);
		assertTrue(host.current() instanceof VideoDetailActivity);
		assertTrue(webData("video_webview").contains("embed/1"));
	}
}

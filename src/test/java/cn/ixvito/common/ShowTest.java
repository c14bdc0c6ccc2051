/*
 * Exercises show time, publishing with the camera, show detail, the member centre's car shows,
 * car-model pictures and the panorama against a stub server whose forum and show stores are reset
 * before each test. Most tests reach a screen the way a user would, through the welcome screen and
 * the More circle, then read the views, adapters and fragments it built. Where behaviour hangs on
 * private state no view exposes, such as an image task, a refresh listener or a popup, the
 * reflective field helper fetches it by name. A fixed location is set as system properties before
 * each test and cleared after it.
 */
package cn.ixvito.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.actvity.LoginActivity;
import cn.ixvito.common.notgarble.r.actvity.MyCarShowActivity;
import cn.ixvito.common.notgarble.r.actvity.MyShowActivity;
import cn.ixvito.common.notgarble.r.actvity.MyShowDetail;
import cn.ixvito.common.notgarble.r.actvity.PanoramaCarActivity;
import cn.ixvito.common.notgarble.r.actvity.PersonalHomepageActivity;
import cn.ixvito.common.notgarble.r.actvity.ShowActivity;
import cn.ixvito.common.notgarble.r.actvity.SpecialLookCarActivity;
import cn.ixvito.common.notgarble.r.actvity.WellcomeActivity;
import cn.ixvito.common.notgarble.r.adapter.ShowFragmentAdapter;
import cn.ixvito.common.notgarble.r.adapter.ShowPageAdapter;
import cn.ixvito.common.notgarble.r.adapter.SpecialLookCarAdapter;
import cn.ixvito.common.notgarble.r.fragment.LookByCarFragment;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.widget.pulltorefresh.PullToRefreshBase;
import cn.ixvito.common.notgarble.r.widget.pulltorefresh.PullToRefreshStaggeredGridView;
import cn.ixvito.common.notgarble.unr.bean.CenterIcon;
import cn.ixvito.common.notgarble.unr.bean.MyCarShow;

import com.origamilabs.library.views.StaggeredGridView;
import com.panoramagl.PLCubicPanorama;
import com.panoramagl.enumerations.PLCubeFaceOrientation;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ForumRoutes;
import server.ShowRoutes;
import server.StubServer;

/** Show time, publishing, show detail, my car shows, car-model pictures, panorama. */
@RunWith(RobolectricTestRunner.class)
public class ShowTest {
	private Host host;

	@Before
	public void setUp() {
		host = new Host();
		// The stores are reset and the application logged out, so each test starts as a guest with
		// only the seeded members, shows and replies.
		StubServer.reset();
		ForumRoutes.reset();
		ShowRoutes.reset();
		ServiceApplication.getInstance().logout();
		// The publish test expects these back: the address on screen, and the coordinate stored as
		// 31.231,121.474 with trailing zeros gone.
		System.setProperty("baidu.location", "31.2310,121.4740");
		System.setProperty("baidu.location.address", "Harbour Road 10");
	}

	@After
	public void tearDown() {
		// Cleared so that later test classes in the same JVM don't see this location.
		System.clearProperty("baidu.location");
		System.clearProperty("baidu.location.address");
	}

	// ---------------------------------------------------------------- helpers

	/** Logs in through the app as the account user (phone) of this forum member. */
	private static void login(String name) {
		// Looks up the forum member by name and logs in with that member's phone as the login
		// name.
		Host.login(ForumRoutes.store().userByName(name).phone, "secret123");
	}

	/** Home, the fifth circle item (More), then the more-grid icon of the module. */
	private Activity openFromMore(String code) {
		// The passTime delay clears the welcome screen; the circle's fifth child (index 4) is
		// More, and moreItem then taps the grid icon carrying the module code.
		host.launch(WellcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		host.passTime(2100);
		((ViewGroup) host.current().findViewById(R.id.circlelayout)).getChildAt(4).performClick();
		host.settle();
		host.moreItem(code, null);
		return host.current();
	}

	private MyShowActivity openShowTime() {
		Activity a = openFromMore("moduleshowtime");
		assertTrue(a.getClass().getName(), a instanceof MyShowActivity);
		return (MyShowActivity) a;
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	private static StaggeredGridView grid(Fragment f, int id) {
		// The id names the pull-to-refresh wrapper; getRefreshableView returns the grid inside it.
		return ((PullToRefreshStaggeredGridView) f.getView().findViewById(id)).getRefreshableView();
	}

	/** The uuids of the shows a grid shows, in order. */
	private static List<String> shows(StaggeredGridView grid) {
		List<String> out = new ArrayList<String>();
		// A grid without an adapter yet yields an empty list, so an unloaded tab compares as [].
		if (grid.getAdapter() != null) {
			for (MyCarShow s : ((ShowFragmentAdapter) grid.getAdapter()).getList()) {
				out.add(s.uuid);
			}
		}
		return out;
	}

	/**
	 * The bottom-right text depends on the tab: a count on hot, a date on new, the poster's name
	 * on friends.
	 */
	private static String badge(StaggeredGridView grid, int position) {
		return ((TextView) grid.getItemView(position).findViewById(R.id.bottom_right_text)).getText().toString();
	}

	private void click(View v) {
		v.performClick();
		host.settle();
	}

	private void deliverResult(Activity finished, Activity caller) {
		// Robolectric does not return a finished screen's result to its caller, so it is copied
		// over by hand.
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		host.settle();
	}

	/** Answers the camera the screen asked for with a picture written where it asked. */
	private void takePhoto(Activity screen, int colour) throws Exception {
		// The last external intent must be the camera request. Its output URI says where the
		// screen expects the file, and a 12×9 PNG of the given colour is written there in the
		// camera's place.
		Intent capture = host.external.get(host.external.size() - 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap b = Bitmap.createBitmap(12, 9, Bitmap.Config.ARGB_8888);
		b.eraseColor(colour);
		FileOutputStream o = new FileOutputStream(new File(out.getPath()));
		b.compress(Bitmap.CompressFormat.PNG, 100, o);
		o.close();
		// Cleared so the next takePhoto finds only the request made after this one.
		host.external.clear();
		// The data is null because the picture is already at the output URI.
		shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
		host.settle();
		// the screen turns the picture upright off the main thread, then adds it
		android.os.AsyncTask<?, ?, ?> task = field(screen, "mProcessImageTask");
		task.get(10, java.util.concurrent.TimeUnit.SECONDS);
		host.settle();
	}

	// ---------------------------------------------------------------- 1. show time

	@Test
	public void showTimeTabsListHotAndNewShowsAndFriendsAskForLogin() {
		MyShowActivity show = openShowTime();
		ShowPageAdapter pages = (ShowPageAdapter) ((ViewPager) show.findViewById(R.id.viewPaper)).getAdapter();
		StaggeredGridView hot = grid(pages.hotFragment, R.id.staggered_gridview);
		// Hot orders shows by a count (first badge 30); new orders them by creation date, newest
		// first.
		assertEquals("[s-2, s-4, s-1, s-3]", shows(hot).toString());
		assertEquals("30", badge(hot, 0));
		StaggeredGridView fresh = grid(pages.newFragment, R.id.staggered_gridview);
		assertEquals("[s-3, s-2, s-1, s-4]", shows(fresh).toString());
		assertEquals("2026-11-25", badge(fresh, 0));
		assertTrue(host.screen().contains("Friends"));

		// logged out, a tab asks for login first
		((ViewGroup) ((ViewGroup) show.findViewById(R.id.my_horizontal_view)).getChildAt(0)).getChildAt(2).performClick();
		host.settle();
		assertTrue(host.current() instanceof LoginActivity);
		host.type("login_name", "13800138000");
		host.type("login_pass", "secret123");
		host.tap("longin");
		// After logging in, the same show-time instance is on top again.
		assertTrue(host.current() == show); // back on show time, no second login screen
	}

	@Test
	public void friendsTabRecommendsPeopleToFollowWhenTheMemberFollowsNobody() throws Exception {
		login("dave");
		MyShowActivity show = openShowTime();
		ShowPageAdapter pages = (ShowPageAdapter) ((ViewPager) show.findViewById(R.id.viewPaper)).getAdapter();
		AdapterView<?> people = (AdapterView<?>) pages.showFragment.getView().findViewById(R.id.rl_attention);
		android.widget.Adapter adapter = people.getAdapter();
		assertEquals(3 + 2, adapter.getCount()); // alice, bob, carol after the two header rows
		View row = adapter.getView(3, null, people); // bob
		assertEquals("bob", ((TextView) row.findViewById(R.id.name)).getText().toString());
		// Tapping follow on bob's row stores the follow in the forum store.
		click(row.findViewById(R.id.friend_attention));
		assertTrue(ForumRoutes.store().follows("u-dave", "u-bob"));
	}

	@Test
	public void friendsTabShowsFollowedPeoplesShowsAndTheTitleDotUntilOpened() throws Exception {
		login("alice");
		MyShowActivity show = openShowTime();
		ShowPageAdapter pages = (ShowPageAdapter) ((ViewPager) show.findViewById(R.id.viewPaper)).getAdapter();
		// alice follows someone, so the title dot is shown until the friends page at index 2 is
		// opened.
		assertEquals(View.VISIBLE, show.findViewById(R.id.dian).getVisibility());
		// The friends tab keeps the fragment listing followed members' shows in a private field.
		Fragment friendShows = field(pages.showFragment, "showFragment");
		StaggeredGridView grid = grid(friendShows, R.id.staggered_gridview);
		assertEquals("[s-1]", shows(grid).toString());
		assertEquals("bob", badge(grid, 0));

		((ViewPager) show.findViewById(R.id.viewPaper)).setCurrentItem(2);
		host.settle();
		assertEquals(View.GONE, show.findViewById(R.id.dian).getVisibility());
	}

	@Test
	public void pullDownReloadsAndTheEndOfTheGridAppendsTheNextPage() throws Exception {
		// Adds 52 shows to the 4 seeded ones under the store's lock, since the stub server may
		// read the store while the test writes. Minutes run 10 to 15 from i / 10 and seconds 00 to
		// 09 from i % 10 (i = 23 gives 08:12:03), so p-0 is the oldest.
		synchronized (ShowRoutes.store()) {
			for (int i = 0; i < 52; i++) {
				ShowRoutes.Show s = new ShowRoutes.Show();
				s.uuid = "p-" + i;
				s.createBy = "u-carol";
				s.urls.add("/files/show-2.png");
				s.createDate = "2026-10-01 08:" + (10 + i / 10) + ":0" + (i % 10);
				ShowRoutes.store().shows.add(s);
			}
		}
		MyShowActivity show = openShowTime();
		ShowPageAdapter pages = (ShowPageAdapter) ((ViewPager) show.findViewById(R.id.viewPaper)).getAdapter();
		PullToRefreshStaggeredGridView ptr = (PullToRefreshStaggeredGridView) pages.newFragment.getView()
				.findViewById(R.id.staggered_gridview);
		// The first page holds 50 shows.
		assertEquals(50, ptr.getRefreshableView().getCount());

		// The pull-down listener is private to the wrapper, so it is fetched and called directly;
		// a reload replaces the list and stays at 50.
		PullToRefreshBase.OnRefreshListener2<StaggeredGridView> pull = field(ptr, "mOnRefreshListener2");
		pull.onPullDownToRefresh(ptr);
		host.settle();
		assertEquals(50, ptr.getRefreshableView().getCount());

		StaggeredGridView.OnLoadmoreListener more = field(ptr.getRefreshableView(), "loadmoreListener");
		more.onLoadmore();
		host.settle();
		// Load-more appends the remaining 6, so p-0, the oldest, ends last at index 55.
		assertEquals(56, ptr.getRefreshableView().getCount());
		assertEquals("p-0", shows(ptr.getRefreshableView()).get(55));
	}

	// ---------------------------------------------------------------- 2. publish

	@Test
	public void publishTwoPhotosWithTextAndPlaceStoresTheShowAndTheListsShowIt() throws Exception {
		login("alice");
		MyShowActivity show = openShowTime();
		host.tap("publish");
		ShowActivity publish = (ShowActivity) host.current();
		for (int colour : new int[] { 0xffcc3333, 0xff3333cc }) {
			AdapterView<?> photos = (AdapterView<?>) publish.findViewById(R.id.postings_grid);
			// Each round taps the last cell, the add cell, so the second photo goes after the
			// first.
			View addCell = photos.getAdapter().getView(photos.getAdapter().getCount() - 1, null, photos);
			click(addCell.findViewById(R.id.ask_item_image));
			takePhoto(publish, colour);
			Thread.sleep(1100); // the photo files are named by the second
		}
		assertEquals("Harbour Road 10", ((TextView) publish.findViewById(R.id.address)).getText().toString());
		host.type("add_question", "Fresh from the car wash");
		// The publish action is found by view id 1.
		click(publish.findViewById(1));

		// The new show is the last one added to the store.
		ShowRoutes.Show stored = ShowRoutes.store().shows.get(ShowRoutes.store().shows.size() - 1);
		assertEquals("u-alice", stored.createBy);
		assertEquals("Fresh from the car wash", stored.content);
		assertEquals("Harbour Road 10", stored.address);
		assertEquals("31.231,121.474", stored.coordinate);
		assertEquals(2, stored.urls.size());
		assertTrue(publish.isFinishing());

		// Handing publish's result to show time makes the new tab reload with the new show first.
		deliverResult(publish, show);
		ShowPageAdapter pages = (ShowPageAdapter) ((ViewPager) show.findViewById(R.id.viewPaper)).getAdapter();
		assertEquals(stored.uuid, shows(grid(pages.newFragment, R.id.staggered_gridview)).get(0));
	}

	@Test
	public void publishNeedsAPictureAndAMember() throws Exception {
		MyShowActivity show = openShowTime();
		host.tap("publish");
		ShowActivity publish = (ShowActivity) host.current();
		click(publish.findViewById(1));
		// With no picture, publishing stops at this toast before any login check.
		assertEquals("Add a picture", ShadowToast.getTextOfLatestToast());

		AdapterView<?> photos = (AdapterView<?>) publish.findViewById(R.id.postings_grid);
		click(photos.getAdapter().getView(0, null, photos).findViewById(R.id.ask_item_image));
		takePhoto(publish, 0xff33cc33);
		click(publish.findViewById(1));
		// With a picture but no member, login opens and the store keeps its four seeded shows.
		assertTrue(host.current() instanceof LoginActivity);
		assertEquals(4, ShowRoutes.store().shows.size());
	}

	@Test
	public void publishKeepsTheTakenPhotosWhenTheScreenIsRecreatedWhileTheCameraIsOpen() throws Exception {
		login("alice");
		openShowTime();
		host.tap("publish");
		ShowActivity publish = (ShowActivity) host.current();
		AdapterView<?> photos = (AdapterView<?>) publish.findViewById(R.id.postings_grid);
		click(photos.getAdapter().getView(0, null, photos).findViewById(R.id.ask_item_image));
		takePhoto(publish, 0xffcc3333);
		Thread.sleep(1100); // the photo files are named by the second
		click(photos.getAdapter().getView(1, null, photos).findViewById(R.id.ask_item_image));
		// the system destroys the screen while the camera app is open, and restores it
		host.rotate();
		publish = (ShowActivity) host.current();
		photos = (AdapterView<?>) publish.findViewById(R.id.postings_grid);
		assertEquals(2, photos.getAdapter().getCount()); // photo A and the add cell
		takePhoto(publish, 0xff3333cc);
		click(publish.findViewById(1));
		assertEquals(2, ShowRoutes.store().shows.get(ShowRoutes.store().shows.size() - 1).urls.size());
	}

	// ---------------------------------------------------------------- 3. detail

	private MyShowDetail openDetail(MyShowActivity show, String uuid) {
		ShowPageAdapter pages = (ShowPageAdapter) ((ViewPager) show.findViewById(R.id.viewPaper)).getAdapter();
		StaggeredGridView hot = grid(pages.hotFragment, R.id.staggered_gridview);
		// Opens the detail by tapping the show's cell in the hot grid, located by its uuid.
		click(hot.getItemView(shows(hot).indexOf(uuid)));
		return (MyShowDetail) host.current();
	}

	private static String replyText(AdapterView<?> list, int position) {
		// In the detail list, positions 0 and 1 are header rows and replies start at 2.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.mycar_show_detail_item_content)).getText().toString();
	}

	@Test
	public void detailShowsPictureTextRepliesCountsAViewAndOpensThePoster() throws Exception {
		MyShowDetail detail = openDetail(openShowTime(), "s-1");
		String shown = host.screen();
		assertTrue(shown, shown.contains("Sunday drive by the sea"));
		assertTrue(shown, shown.contains("Harbour Road 8"));
		AdapterView<?> list = (AdapterView<?>) detail.findViewById(R.id.activity_mycar_show_listview);
		// A reply addressed to someone is shown with "Reply to name" and a full-width colon before
		// its text.
		assertEquals("Reply to carol：Where is this?", replyText(list, 2));
		assertEquals("Nice colour!", replyText(list, 3));
		assertEquals(4, list.getAdapter().getCount()); // the two headers and each reply once
		assertEquals("13", ((TextView) detail.findViewById(R.id.mycar_show_item_number3)).getText().toString());
		assertEquals("2", ((TextView) detail.findViewById(R.id.mycar_show_item_number1)).getText().toString());
		// Opening the detail counts one view in the store, and the screen shows the same count.
		assertEquals(13, ShowRoutes.store().show("s-1").seeCount);

		// Tapping the poster's photo opens their homepage with bob's uuid.
		click(detail.findViewById(R.id.mycar_show_item_photo_imageview));
		assertTrue(host.current() instanceof PersonalHomepageActivity);
		assertEquals("u-bob", host.current().getIntent().getStringExtra(PersonalHomepageActivity.UUID));
	}

	@Test
	public void detailLoadsTheNextPageOfRepliesAtTheEndWithNoneRepeated() throws Exception {
		synchronized (ShowRoutes.store()) {
			// Ten extra replies on s-1 make 12 in all, more than the first page of 10 holds.
			for (int i = 0; i < 10; i++) {
				ShowRoutes.Reply r = new ShowRoutes.Reply();
				r.uuid = "p-" + i;
				r.showUUID = "s-1";
				r.createBy = "u-carol";
				r.content = "Older reply " + i;
				r.createDate = "2026-10-1" + i + " 08:00:00";
				ShowRoutes.store().replies.add(r);
			}
		}
		MyShowDetail detail = openDetail(openShowTime(), "s-1");
		AdapterView<?> list = (AdapterView<?>) detail.findViewById(R.id.activity_mycar_show_listview);
		// The list wraps its adapter with the headers; the wrapped count excludes the two header
		// rows.
		android.widget.Adapter replies = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(10, replies.getCount());
		// the end of the list reached, as RefreshListView's scroll tells its listener
		((cn.ixvito.common.notgarble.r.widget.pulllistview.OnRefreshListener) field(list, "mOnRefreshListener")).onLoadMoring();
		host.settle();
		Set<String> texts = new HashSet<String>();
		for (int i = 0; i < replies.getCount(); i++) {
			// Set.add returns false on a repeat, so any reply shown twice fails here; 12 distinct
			// texts means both pages loaded with no overlap.
			assertTrue(replyText(list, i + 2), texts.add(replyText(list, i + 2)));
		}
		assertEquals(12, texts.size());
	}

	@Test
	public void detailCollectsUncollectsAndReportsAReplyOnceLoggedIn() throws Exception {
		MyShowActivity show = openShowTime();
		MyShowDetail detail = openDetail(show, "s-1");
		// Collecting as a guest opens login first.
		click(detail.findViewById(R.id.mycar_show_item_collect_imageview));
		assertTrue(host.current() instanceof LoginActivity);
		host.back();

		login("carol");
		click(detail.findViewById(R.id.mycar_show_item_collect_imageview));
		assertEquals("Collected", ShadowToast.getTextOfLatestToast());
		assertEquals("1", ((TextView) detail.findViewById(R.id.mycar_show_item_number2)).getText().toString());
		// The store already held one collect, so carol's makes two; the next click removes hers.
		assertTrue(((ShowRoutes.Store) ShowRoutes.store()).collects.size() == 2);
		click(detail.findViewById(R.id.mycar_show_item_collect_imageview));
		assertEquals("Removed from your collection", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShowRoutes.store().collects.size());
		// The detail sets result code 200 once a collect has changed.
		assertEquals(200, shadowOf(detail).getResultCode());

		AdapterView<?> list = (AdapterView<?>) detail.findViewById(R.id.activity_mycar_show_listview);
		int position = list.getAdapter().getCount() - 1; // the oldest reply: carol's "Nice colour!"
		View row = list.getAdapter().getView(position, null, list);
		// A long click on a reply opens a report popup held in the detail fragment's private
		// field; clicking its content reports that reply against the show.
		list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
		Fragment fragment = detail.getSupportFragmentManager().findFragmentById(R.id.show_detail_content);
		Object popup = field(fragment, "mReportPopupWindow");
		click(((PopupWindow) popup).getContentView());
		ShowRoutes.Report report = ShowRoutes.store().reports.get(0);
		assertEquals("sr-1", report.replyUUID);
		assertEquals("s-1", report.picUUID);
		assertEquals("u-carol", report.user);
	}

	@Test
	public void detailRepliesToTheShowAndToAReplyAndListsBothNewestFirst() throws Exception {
		login("alice");
		MyShowDetail detail = openDetail(openShowTime(), "s-1");
		host.type("reply_content", "Lovely car");
		host.tap("reply_button");
		AdapterView<?> list = (AdapterView<?>) detail.findViewById(R.id.activity_mycar_show_listview);
		assertEquals("Lovely car", replyText(list, 2));

		// the avatar of dave's reply makes dave the target
		click(list.getAdapter().getView(3, null, list).findViewById(R.id.mycar_show_detail_item_image));
		TextView input = (TextView) detail.findViewById(R.id.reply_content);
		assertEquals("Reply dave:", input.getText().toString());
		input.setText(input.getText() + "By the harbour.");
		host.tap("reply_button");
		// After sending, the input is cleared, and the new reply lists above the earlier one.
		assertEquals("", input.getText().toString());
		assertEquals("Reply to dave：By the harbour.", replyText(list, 2));
		assertEquals("Lovely car", replyText(list, 3));
		// 2 headers and 4 replies; the store's fourth reply is alice's latest.
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("u-alice", ShowRoutes.store().replies.get(3).createBy);
	}

	@Test
	public void detailPostsAPlainCommentWithAColonAndTheLoginDigitsWhole() throws Exception {
		login("alice");
		MyShowDetail detail = openDetail(openShowTime(), "s-1");
		// A colon in plain text is posted as typed and not taken as a reply target.
		host.type("reply_content", "Seen at: km 600 of the ring road");
		host.tap("reply_button");
		assertTrue(host.current() == detail); // the digits 600 in a reply ask for no login
		AdapterView<?> list = (AdapterView<?>) detail.findViewById(R.id.activity_mycar_show_listview);
		assertEquals("Seen at: km 600 of the ring road", replyText(list, 2));
	}

	// ---------------------------------------------------------------- 4. my car shows

	@Test
	public void centreCarShowsListMineAroundAndFriends() throws Exception {
		login("alice");
		host.launch(WellcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		host.passTime(2100);
		host.tap("home_member");
		AdapterView<?> grid = (AdapterView<?>) host.find("member_center_grid");
		// Finds the grid position whose icon code is modulecentershowtime; the last match wins,
		// and -1 stays if none matches.
		int position = -1;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if ("modulecentershowtime".equals(((CenterIcon) grid.getAdapter().getItem(i)).code)) {
				position = i;
			}
		}
		host.item("member_center_grid", position);
		MyCarShowActivity cars = (MyCarShowActivity) host.current();
		assertTrue(host.screen().contains("My car shows"));
		List<?> fragments = field(cars, "fragments");
		// Fragments 0, 1 and 2 are the mine, around and friends lists.
		assertEquals("[s-3]", shows(grid((Fragment) fragments.get(0), R.id.fragmen_show_pullListView)).toString());
		assertEquals("[s-1, s-2]", shows(grid((Fragment) fragments.get(1), R.id.fragmen_show_pullListView)).toString());
		assertEquals("[s-1]", shows(grid((Fragment) fragments.get(2), R.id.fragmen_show_pullListView)).toString());
	}

	// ---------------------------------------------------------------- 5. car-model pictures

	@Test
	public void carPicturesPageThroughCategoriesWithTheCounter() throws Exception {
		// The screen is started directly with the car's uuid and title as extras.
		Intent intent = new Intent(ServiceApplication.getInstance(), SpecialLookCarActivity.class);
		intent.putExtra(SpecialLookCarActivity.UUID, "car-1");
		intent.putExtra(SpecialLookCarActivity.TITLE, "Roadster");
		SpecialLookCarActivity cars = host.launch(SpecialLookCarActivity.class, intent);
		String shown = host.screen();
		assertTrue(shown, shown.contains("Roadster"));
		assertTrue(shown, shown.contains("Exterior"));
		assertTrue(shown, shown.contains("1/3"));
		ViewPager pager = (ViewPager) cars.findViewById(R.id.header_viewpage);
		pager.setCurrentItem(1);
		host.settle();
		// The counter reads current/total for the category shown.
		assertEquals("2/3", ((TextView) cars.findViewById(R.id.page)).getText().toString());
		LookByCarFragment first = ((SpecialLookCarAdapter) pager.getAdapter()).getFragmentList().get(0);
		assertNotNull(((ImageView) first.getView().findViewById(R.id.car_picture)).getDrawable());

		// the first picture's hotspots: a tap shows the spot's close-up and text
		click(first.getView().findViewById(R.id.car_picture_ll1).findViewById(1));
		// The popup is a static field of LookByCarFragment, so it is read from the class.
		View spot = LookByCarFragment.myPopupWindow.getContentView();
		assertTrue(LookByCarFragment.myPopupWindow.getIsShowing());
		assertEquals("18-inch wheels", ((TextView) spot.findViewById(R.id.tv_detail)).getText().toString());
		assertNotNull(((ImageView) spot.findViewById(R.id.detail_photo)).getDrawable());
		click(spot.findViewById(R.id.iv_close));
		assertTrue(!LookByCarFragment.myPopupWindow.getIsShowing());

		// Tapping the header title shows the category tabs: the second (Interior) has 2 pictures,
		// and the third has none, which shows the empty view and hides the counter.
		click(cars.findViewById(R.id.header_title_name));
		ViewGroup tabs = (ViewGroup) cars.findViewById(R.id.my_rg);
		click(tabs.getChildAt(1));
		assertEquals("Interior", ((TextView) cars.findViewById(R.id.showSort)).getText().toString());
		assertEquals("1/2", ((TextView) cars.findViewById(R.id.page)).getText().toString());
		click(tabs.getChildAt(2));
		assertEquals(View.VISIBLE, cars.findViewById(R.id.ll_none).getVisibility());
		assertEquals(View.GONE, cars.findViewById(R.id.page).getVisibility());
	}

	@Test
	public void carPicturesShowAgainAfterTheScreenTurns() {
		Intent intent = new Intent(ServiceApplication.getInstance(), SpecialLookCarActivity.class);
		intent.putExtra(SpecialLookCarActivity.UUID, "car-1");
		intent.putExtra(SpecialLookCarActivity.TITLE, "Roadster");
		host.launch(SpecialLookCarActivity.class, intent);
		// Recreates the screen; the category, counter and picture must be loaded again.
		host.rotate();
		assertTrue(host.screen(), host.screen().contains("Exterior") && host.screen().contains("1/3"));
		ImageView picture = (ImageView) host.current().findViewById(R.id.car_picture);
		assertNotNull(picture.getDrawable());
	}

	// ---------------------------------------------------------------- 6. panorama

	@Test
	public void panoramaDownloadsTheSixFacesAndShowsTitleAndText() {
		PanoramaCarActivity pano = (PanoramaCarActivity) openFromMore("modulepanorama");
		String shown = host.screen();
		assertTrue(shown, shown.contains("Showroom"));
		assertTrue(shown, shown.contains("Walk around the new Roadster."));
		assertTrue(shown, shown.contains("Panorama"));
		PLCubicPanorama cube = (PLCubicPanorama) pano.getPanorama();
		assertNotNull(cube);
		// Every cube face must have a downloaded bitmap.
		for (PLCubeFaceOrientation face : PLCubeFaceOrientation.values()) {
			assertNotNull(face.name(), cube.getImage(face).getBitmap());
		}
	}

	@Test
	public void panoramaFaceThatFailsToDownloadShowsItsToast() {
		// Pointing face f at a missing file makes its download fail, so the toast shows and no
		// panorama is set.
		ShowRoutes.store().panorama.f = "/files/missing.png";
		PanoramaCarActivity pano = (PanoramaCarActivity) openFromMore("modulepanorama");
		assertEquals("Could not download the panorama", ShadowToast.getTextOfLatestToast());
		assertNull(pano.getPanorama());
	}
}

/*
 * Drives the consult, awaiting-reply, message-list and two-tab message-centre screens under
 * Robolectric. A Host launches screens, taps, types and advances time, while StubServer and
 * MessageRoutes serve and record what each screen fetches or posts. setUp gives each test a fresh
 * Host and resets both route stores, so every test starts from the seeded data; tests that add or
 * clear consults do so after that reset. The helpers rows and texts flatten an adapter's rows into
 * one string so that tests can check order with indexOf. Tests that cross screens hand a finished
 * screen's result back to its caller with receiveResult before checking what the caller shows.
 */
package cn.ixvito.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.actvity.AdMessageDetailActivity;
import cn.ixvito.common.notgarble.r.actvity.LoginActivity;
import cn.ixvito.common.notgarble.r.actvity.MessageActvity;
import cn.ixvito.common.notgarble.r.actvity.MessageActvity2;
import cn.ixvito.common.notgarble.r.actvity.MessageCenter;
import cn.ixvito.common.notgarble.r.actvity.MessageDetailActivity;
import cn.ixvito.common.notgarble.r.actvity.NewMessageCenterActivity;
import cn.ixvito.common.notgarble.r.actvity.WaiForReplyDatilActvity;
import cn.ixvito.common.notgarble.r.actvity.WaitForReplyActivity;
import cn.ixvito.common.notgarble.r.actvity.WellcomeActivity;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseActivity;
import cn.ixvito.common.notgarble.r.fragment.BrowseModel;
import cn.ixvito.common.notgarble.r.fragment.BrowserBaseActivity;
import cn.ixvito.common.notgarble.r.fragment.MyBrowserActivity;
import cn.ixvito.common.notgarble.r.util.SharedPreferencesHelper;
import cn.ixvito.common.notgarble.r.widget.pulltorefresh.PullToRefreshListView;
import cn.ixvito.common.notgarble.unr.bean.CenterIcon;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.MessageRoutes;
import server.StubServer;

/**
 * Messages and online consult: the member's consult history and questions, the consults awaiting
 * the administrator's reply, the pushed message list and the two-tab message centre.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
	/**
	 * Member id used by most tests: MessageRoutes.member(LUCY) supplies the phone to sign in with,
	 * and MessageRoutes.consults(LUCY) is the stored list that the send assertions read back.
	 */
	static final String LUCY = "m-1001";
	private Host host;

	@Before
	public void setUp() {
		host = new Host();
		// Both stores are reset before each test, so consults added, answered or cleared by an
		// earlier test never reach the next one.
		StubServer.reset();
		MessageRoutes.reset();
	}

	/** Signs in through the app's Login screen as the account user (phone) of this member. */
	static void signIn(String memberUUID) {
		// Sign-in happens before any screen is launched, so tests call this ahead of startHome;
		// every member account shares this password.
		Host.login(MessageRoutes.member(memberUUID).phone, "secret123");
	}

	/** The service desk: the administrator (isManager 1) of account.json. */
	static void signInDesk() {
		// m-9001 is the administrator account, with its own password; the awaiting-reply icon is
		// only opened after this sign-in.
		Host.login(MessageRoutes.member("m-9001").phone, "admin888");
	}

	/** Opens the centre icon of code as the member centre does (BaseActivity.startActivityByCenter). */
	private void openCentreIcon(Activity from, String code) {
		// Walks the centre icons that app.checks keeps for the current version and opens the first
		// one whose code matches, exactly as the member centre would; from must be a BaseActivity
		// for the cast.
		ServiceApplication app = ServiceApplication.getInstance();
		for (CenterIcon icon : app.checks(app.modelBiz.version.center)) {
			if (code.equals(icon.code)) {
				((BaseActivity) from).startActivityByCenter(icon);
				// Settling runs the pending start, so host.current() is the opened screen when the
				// caller reads it.
				host.settle();
				return;
			}
		}
		// An icon code that is absent from the version fails the test here, naming the code,
		// rather than failing later on a wrong current screen.
		throw new AssertionError("no centre icon " + code);
	}

	static void signInLucy() {
		signIn(LUCY);
	}

	private Activity startHome() {
		host.launch(WellcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		// Advances the clock 2100 ms so that the welcome screen's timed hand-off to home has run
		// before current() is read.
		host.passTime(2100);
		return host.current();
	}

	/** The texts of every row the adapter of list makes. */
	static String rows(ListView list) {
		// Each position's view is built fresh (a null convertView), its visible texts are joined
		// with " / ", and each row ends in "|\n"; a row such as "day / question / answer / |" can
		// therefore be matched as one substring.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// A null row still gets its terminator, so the string has one "|" per adapter
			// position.
			if (row != null) {
				texts(row, sb);
			}
			sb.append("|\n");
		}
		return sb.toString();
	}

	static void texts(View v, StringBuilder sb) {
		// A hidden view stops the recursion, so no text under a GONE or INVISIBLE parent is
		// collected.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty TextViews add nothing, so no bare " / " segments appear between texts.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append(" / ");
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				texts(g.getChildAt(i), sb);
			}
		}
	}

	/** The consult history list of MessageActvity2. */
	private ListView history() {
		// The pull-to-refresh wrapper holds the real ListView, and the rows live in its
		// refreshable view.
		return ((PullToRefreshListView) host.find("messageList")).getRefreshableView();
	}

	// ---------------------------------------------------------------- online consult

	@Test
	public void homeShortcutShowsHistoryByDayAndSendStoresQuestion() {
		signInLucy();
		startHome();
		host.tap("home_message");
		assertTrue(host.current() instanceof MessageActvity2);
		String shown = rows(history());
		// Each day row carries its day, question and answer; requiring day2 after day1 checks that
		// history runs oldest first.
		int day1 = shown.indexOf("2026.12.01 / Do you deliver on Sundays? / Yes, from 10:00 to 16:00. / |");
		int day2 = shown.indexOf("2026.12.03 / Can I change my delivery address? / Yes, in My orders until it ships. / |");
		assertTrue(shown, day1 >= 0 && day2 > day1);

		host.type("content", "Do you sell gift cards?");
		host.tap("send");
		List<MessageRoutes.Consult> stored = MessageRoutes.consults(LUCY);
		// The newest consult is the last one in the store; type 1 marks a member's question, and a
		// desk reply is stored as type 2.
		MessageRoutes.Consult last = stored.get(stored.size() - 1);
		assertEquals("Do you sell gift cards?", last.content);
		assertEquals(1, last.type);
		shown = rows(history());
		assertTrue(shown, shown.contains("Do you sell gift cards?"));
		// A successful send empties the input box.
		assertEquals("", ((TextView) host.find("content")).getText().toString());
	}

	@Test
	public void emptyQuestionIsRefusedByTheScreen() {
		signInLucy();
		startHome();
		host.tap("home_message");
		int before = MessageRoutes.consults(LUCY).size();
		// Spaces only count as empty: the screen shows the consultEmpty toast and the store size
		// stays as it was.
		host.type("content", "   ");
		host.tap("send");
		assertEquals(host.current().getString(R.string.consultEmpty), ShadowToast.getTextOfLatestToast());
		assertEquals(before, MessageRoutes.consults(LUCY).size());
	}

	@Test
	public void loggedOutShortcutOpensLoginThenConsult() {
		// Nobody is signed in, so the shortcut opens Login instead of the consult screen.
		Activity home = startHome();
		host.tap("home_message");
		Activity login = host.current();
		assertTrue(login instanceof LoginActivity);

		host.type("login_name", MessageRoutes.member(LUCY).phone);
		host.type("login_pass", "secret123");
		host.tap("longin");
		// Login's result code is handed to home by hand; that result is what makes home continue
		// to the consult screen.
		shadowOf(home).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);
		host.settle();
		assertTrue(host.current().getClass().getName(), host.current() instanceof MessageActvity2);
		assertTrue(rows(history()).contains("Do you deliver on Sundays?"));
	}

	@Test
	public void memberWithoutHistorySeesNoDataThenFirstQuestion() {
		signIn("m-1002");
		// With every consult removed, the history is empty and message_no_data shows until the
		// first question is sent.
		MessageRoutes.store().consults.clear();
		startHome();
		host.tap("home_message");
		assertEquals(View.VISIBLE, host.find("message_no_data").getVisibility());
		host.type("content", "Hello?");
		host.tap("send");
		assertEquals(View.GONE, host.find("message_no_data").getVisibility());
		assertTrue(rows(history()).contains("Hello?"));
	}

	@Test
	public void olderConsultScreenShowsHistoryAndSends() {
		signInLucy();
		// The older consult screen is launched directly; its messageList is a plain ListView, not
		// the pull-to-refresh one.
		host.launch(MessageActvity.class, new Intent());
		ListView list = (ListView) host.find("messageList");
		String shown = rows(list);
		assertTrue(shown, shown.contains("Do you deliver on Sundays?"));
		host.type("content", "Is there parking?");
		host.tap("send");
		assertTrue(rows(list).contains("Is there parking?"));
	}

	@Test
	public void pullingHistoryDownLoadsOlderConsults() {
		synchronized (MessageRoutes.class) {
			// Days 10 to 17 add eight older questions for LUCY; the first load reaches back to
			// question 12 but not 11, so questions 10 and 11 are what the pull must fetch.
			for (int day = 10; day < 18; day++) {
				MessageRoutes.Consult c = new MessageRoutes.Consult();
				c.memberUUID = LUCY;
				c.content = "Older question " + day;
				c.createDate = "2026-11-" + day + " 10:00:00";
				c.type = 1;
				MessageRoutes.store().consults.add(c);
			}
		}
		signInLucy();
		startHome();
		host.tap("home_message");
		String shown = rows(history());
		assertTrue(shown, shown.contains("Older question 12") && shown.contains("Yes, in My orders until it ships."));
		assertFalse(shown, shown.contains("Older question 11"));

		PullToRefreshListView ptr = (PullToRefreshListView) host.find("messageList");
		// Putting the list at position 0 makes the downward drag read as a pull at the top.
		history().setSelection(0);
		host.settle();
		long t = SystemClock.uptimeMillis();
		// Down at y 10, two moves to y 700, then up: a 690-pixel downward drag dispatched to the
		// wrapper.
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 700, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 700, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 700, 0));
		host.settle();
		shown = rows(history());
		// The fetched older consults go above the existing ones, so question 10 appears before the
		// first seeded day.
		assertTrue(shown, shown.indexOf("2026.11.10 / Older question 10") >= 0
				&& shown.indexOf("2026.11.10 / Older question 10") < shown.indexOf("2026.12.01"));
	}

	// ---------------------------------------------------------------- consults awaiting a reply

	@Test
	public void awaitingConsultReplyReachesMemberAndLeavesList() {
		signInDesk();
		Activity home = startHome();
		openCentreIcon(home, "modulecenterreplyconsult");
		Activity waiting = host.current();
		assertTrue(waiting instanceof WaitForReplyActivity);
		// The desk screen's title comes from the title_content view of the opened screen.
		assertEquals("Consults to answer", ((TextView) waiting.findViewById(R.id.title_content)).getText().toString());
		String shown = rows((ListView) host.find("order_list"));
		assertTrue(shown, shown.contains("2 consults await your reply"));
		// A count row comes first, then the awaiting consults with the later-dated one listed
		// above the earlier one.
		assertTrue(shown, shown.indexOf("Amy / 2026.12.06 / How long is the warranty?") < shown.indexOf("Tom / 2026.12.05 / Is the blue model still in stock?"));

		// Position 1 is the count row, and tapping it leaves the waiting screen current; position
		// 2 is the first consult.
		host.item("order_list", 1);
		assertSame("the count row opens nothing", waiting, host.current());
		host.item("order_list", 2);
		Activity thread = host.current();
		assertTrue(thread instanceof WaiForReplyDatilActvity);
		assertTrue(rows((ListView) host.find("contentdatil_listview")).contains("How long is the warranty?"));
		host.type("content", "Two years on every model.");
		host.tap("send");
		// The reply is stored for member m-1003 right after that member's question, at index 1,
		// with type 2.
		MessageRoutes.Consult last = MessageRoutes.consults("m-1003").get(1);
		assertEquals("Two years on every model.", last.content);
		assertEquals(2, last.type);
		assertTrue(rows((ListView) host.find("contentdatil_listview")).contains("Two years on every model."));

		// The result code is read before going back, then handed to the waiting screen, which
		// reloads with one consult fewer.
		int result = shadowOf(thread).getResultCode();
		host.back();
		shadowOf(waiting).receiveResult(thread.getIntent(), result, null);
		host.settle();
		shown = rows((ListView) host.find("order_list"));
		assertTrue(shown, shown.contains("1 consults await your reply"));
		assertFalse(shown, shown.contains("Amy"));
		assertTrue(shown, shown.contains("Tom"));

		host.back();
		// Back on home, signing in as the asking member and opening the consult shortcut shows the
		// desk's reply in that member's history.
		signIn("m-1003");
		host.tap("home_message");
		assertTrue(rows(history()).contains("Two years on every model."));
	}

	@Test
	public void emptyReplyIsRefusedAndNothingAwaitingShowsEmptyView() {
		signInDesk();
		Activity home = startHome();
		openCentreIcon(home, "modulecenterreplyconsult");
		host.item("order_list", 2);
		host.type("content", " ");
		host.tap("send");
		// A reply of spaces is refused with the input_content toast, and m-1003 keeps only the one
		// question.
		assertEquals(host.current().getString(R.string.input_content), ShadowToast.getTextOfLatestToast());
		assertEquals(1, MessageRoutes.consults("m-1003").size());

		host.back();
		// Two backs return to home; with the store cleared, reopening the icon shows ll_no_message
		// and hides the list.
		host.back();
		MessageRoutes.store().consults.clear();
		openCentreIcon(home, "modulecenterreplyconsult");
		assertEquals(View.VISIBLE, host.find("ll_no_message").getVisibility());
		assertEquals(View.GONE, host.find("order_list").getVisibility());
	}

	// ---------------------------------------------------------------- message list

	@Test
	public void messageListPagesMarksReadAndOpensDetail() {
		signInLucy();
		// A preference whose key and value are both "msg-12" marks that message as read, so the
		// newest row has no dot while the next row still has one.
		SharedPreferencesHelper.setString(ServiceApplication.getInstance(), "msg-12", "msg-12");
		Activity home = startHome();
		openCentreIcon(home, "message");
		assertTrue(host.current() instanceof MessageCenter);
		ListView list = (ListView) host.find("lv");
		// Header and footer views are subtracted, leaving the 10 messages of the first page.
		assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// Position 0 is the header, so position 1 is the newest message.
		View newest = list.getAdapter().getView(1, null, list);
		View next = list.getAdapter().getView(2, null, list);
		assertEquals("Service notice number 12 for all members.", ((TextView) newest.findViewById(R.id.message_text)).getText().toString());
		assertEquals("2026.11.22 09:00", ((TextView) newest.findViewById(R.id.message_year)).getText().toString());
		assertEquals(View.INVISIBLE, newest.findViewById(R.id.message_image).getVisibility());
		assertEquals(View.VISIBLE, next.findViewById(R.id.message_image).getVisibility());

		// laid out with its end in sight, the list loads the next page
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
		// Laid out 3000 pixels tall, the list's end is in view, which loads the second page: 10 +
		// 2 = 12 messages.
		list.layout(0, 0, 480, 3000);
		host.settle();
		String shown = rows(list);
		assertTrue(shown, shown.contains("Service notice number 1 for all members."));
		assertEquals(12, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		// Laying out again makes the list's child views exist before the item tap.
		list.layout(0, 0, 480, 3000);
		host.item("lv", 2);
		assertTrue(host.current() instanceof MessageDetailActivity);
		assertEquals("Service notice number 11 for all members.", ((TextView) host.find("message_detail_content")).getText().toString());
		host.back();
		// the row on screen loses its dot as the list shows again
		list.layout(0, 0, 480, 3000);
		// The child index is the adapter position minus the first visible position; opening that
		// message marked it read, so its dot is now hidden.
		View shownRow = list.getChildAt(2 - list.getFirstVisiblePosition());
		assertEquals(View.INVISIBLE, shownRow.findViewById(R.id.message_image).getVisibility());
	}

	// ---------------------------------------------------------------- two-tab message centre

	/** Home, its More page, then the More icon titled title. */
	private Activity openMoreIcon(String title) {
		Activity home = startHome();
		((ViewGroup) home.findViewById(R.id.circlelayout)).getChildAt(4).performClick();
		host.settle();
		AdapterView<?> grid = (AdapterView<?>) host.find("more_grid");
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (title.equals(((HomeIcon) grid.getAdapter().getItem(i)).title)) {
				host.item("more_grid", i);
				return host.current();
			}
		}
		throw new AssertionError("no More icon " + title);
	}

	private void tapTab(int index) {
		((RadioGroup) host.find("my_rg")).getChildAt(index).performClick();
		host.settle();
	}

	@Test
	public void messageCentreShowsOffersAndOpensOne() {
		Activity centre = openMoreIcon("Message centre");
		assertTrue(centre instanceof NewMessageCenterActivity);
		ListView offers = (ListView) host.find("ll_rl_message");
		String shown = rows(offers);
		// Offers are listed with the showroom notice above the winter sale.
		assertTrue(shown, shown.indexOf("New showroom") >= 0 && shown.indexOf("New showroom") < shown.indexOf("Winter sale"));
		View unread = offers.getAdapter().getView(2, null, offers);
		// Position 2 is the unread winter sale, so its image_view dot shows; after opening it and
		// coming back, the rebuilt row has the dot hidden.
		assertEquals(View.VISIBLE, unread.findViewById(R.id.image_view).getVisibility());

		host.item("ll_rl_message", 2);
		assertTrue(host.current() instanceof AdMessageDetailActivity);
		assertEquals("All winter tyres 20% off this week.", ((TextView) host.find("message_detail_content")).getText().toString());
		host.back();
		View read = offers.getAdapter().getView(2, null, offers);
		assertEquals(View.INVISIBLE, read.findViewById(R.id.image_view).getVisibility());
	}

	@Test
	public void offersThatFailToLoadOfferAReloadThatLoadsThem() {
		Activity home = startHome();
		((ViewGroup) home.findViewById(R.id.circlelayout)).getChildAt(4).performClick();
		host.settle();
		// With the server stopped the offers load fails and the reload view shows; starting it
		// again and tapping reload fills the list.
		StubServer.stop(); // no network
		host.moreItem("modulecenternotification", null);
		assertTrue(host.find("progress_root_reload").isShown());
		StubServer.start();
		host.tap("progress_root_reload");
		assertTrue(rows((ListView) host.find("ll_rl_message")).contains("Winter sale"));
	}

	@Test
	public void myMessagesTabAsksLoginThenOpensPageOrScreenOfType() {
		Activity centre = openMoreIcon("Message centre");
		// Tab 1 needs a login, so tapping it while logged out opens Login.
		tapTab(1);
		Activity login = host.current();
		assertTrue(login instanceof LoginActivity);
		host.type("login_name", MessageRoutes.member(LUCY).phone);
		host.type("login_pass", "secret123");
		host.tap("longin");
		// Login's result is handed to the centre by hand, as for the consult shortcut.
		shadowOf(centre).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);
		host.settle();
		// Switching away and back after login brings up page 1 of the pager with the member's
		// messages loaded.
		tapTab(0);
		tapTab(1);
		assertEquals(1, ((ViewPager) host.find("viewPaper")).getCurrentItem());
		ListView mine = (ListView) host.find("listView");
		String shown = rows(mine);
		assertTrue(shown, shown.contains("Service survey") && shown.contains("Your order has shipped"));
		// A message addressed to another member is not listed.
		assertFalse(shown, shown.contains("Welcome, Tom"));

		// Row 1 opens an in-app browser page, whose BrowseModel travels in the intent under
		// BrowserBaseActivity.KEY.
		host.item("listView", 1);
		assertTrue(host.current() instanceof MyBrowserActivity);
		BrowseModel page = (BrowseModel) host.current().getIntent().getSerializableExtra(BrowserBaseActivity.KEY);
		assertEquals("http://127.0.0.1:18089/survey", page.url);
		host.back();

		// Row 2 opens the message centre again, with its type extra set to AD_FRAGMENT.
		host.item("listView", 2);
		assertTrue(host.current() instanceof NewMessageCenterActivity);
		assertEquals(NewMessageCenterActivity.AD_FRAGMENT, host.current().getIntent().getIntExtra("type", 0));
	}
}

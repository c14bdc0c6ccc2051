/*
 * Robolectric tests of the forum, article detail, reporting, expert questions, posting, my-forum
 * tabs, personal homepages and follow lists. Each test drives the app through the Host helper and
 * checks the ForumRoutes store. setUp resets the server and the store and logs the app out, so
 * every test starts anonymous with the same seeded articles, replies and users. Helpers reach
 * private fields by reflection, answer album and crop requests with real picture files, and hand
 * finished screens' results back to their callers. The tests stand in for those outside apps and
 * for Android's result delivery.
 */
package cn.ixvito.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.actvity.AskExpertsActivity;
import cn.ixvito.common.notgarble.r.actvity.AskExpertsDetailActivity;
import cn.ixvito.common.notgarble.r.actvity.AskQuestionActivity;
import cn.ixvito.common.notgarble.r.actvity.AttenionOrfanActivity;
import cn.ixvito.common.notgarble.r.actvity.ForumActivity;
import cn.ixvito.common.notgarble.r.actvity.ForumFragmentDetailActivity;
import cn.ixvito.common.notgarble.r.actvity.LoginActivity;
import cn.ixvito.common.notgarble.r.actvity.MyForumActivity;
import cn.ixvito.common.notgarble.r.actvity.PersonalHomepageActivity;
import cn.ixvito.common.notgarble.r.actvity.ReportActivity;
import cn.ixvito.common.notgarble.r.actvity.WellcomeActivity;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.base.BaseActivity;
import cn.ixvito.common.notgarble.r.basewidget.LookImageActivity;
import cn.ixvito.common.notgarble.r.fragment.ForumFragment;
import cn.ixvito.common.notgarble.unr.bean.BBSArticle;
import cn.ixvito.common.notgarble.unr.bean.CenterIcon;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ForumRoutes;
import server.StubServer;

/** Forum, article detail, reports, expert Q&A, posting, my forum, homepage, follows. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {
	/**
	 * A new Host each test; some tests read the screen stack it keeps directly.
	 */
	private Host host;

	@Before
	public void setUp() {
		host = new Host();
		StubServer.reset();
		ForumRoutes.reset();
		// The logout matters for tests that expect the login screen, such as replying or reporting
		// without an account.
		ServiceApplication.getInstance().logout();
	}

	// ---------------------------------------------------------------- helpers

	/** Logs in through the app as the account user (phone) of this forum member. */
	private static void login(String name) {
		// Members are looked up by name in the store and logged in with their phone as the account
		// name; alice, bob and dave all use the password secret123 here.
		Host.login(ForumRoutes.store().userByName(name).phone, "secret123");
	}

	private Activity startHome() {
		// Launches the welcome screen, lets 2100 ms pass, and returns whatever screen is then on
		// top, the home screen in these tests.
		host.launch(WellcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		host.passTime(2100);
		return host.current();
	}

	/** Home, the fifth circle item (More), then the more-grid icon of the module. */
	private Activity openFromMore(String code) {
		Activity home = startHome();
		((ViewGroup) home.findViewById(R.id.circlelayout)).getChildAt(4).performClick();
		// Settled before moreItem, so the More screen is up when its grid is searched.
		host.settle();
		host.moreItem(code, null);
		return host.current();
	}

	/** Nine more articles in Cars, so the forum's list (12 in all) has a next page. */
	private static void addNineArticles() {
		// The store is changed under its own lock, the same one the tests hold when they read it.
		synchronized (ForumRoutes.store()) {
			// With the three seeded articles this makes twelve: a first page of ten and a next
			// page of two.
			for (int i = 0; i < 9; i++) {
				ForumRoutes.Article a = new ForumRoutes.Article();
				a.uuid = "p-" + i;
				a.categoryUUID = "cat-cars";
				a.title = "Page test " + i;
				a.createBy = "u-dave";
				// i + 1 runs from 1 to 9, so the single leading zero keeps the day two digits.
				a.createDate = "2026-10-0" + (i + 1) + " 08:00:00";
				ForumRoutes.store().articles.add(a);
			}
		}
	}

	private ForumActivity openForum() {
		Activity a = openFromMore("modulebbs");
		// The failure message names the class actually on top, for when another module opened.
		assertTrue(a.getClass().getName(), a instanceof ForumActivity);
		return (ForumActivity) a;
	}

	private ForumFragmentDetailActivity openArticle(ForumActivity forum, String title) {
		// The list's own adapter is used, header rows included, so index i is also the position
		// host.item taps; header rows are not BBSArticle and are skipped.
		ListAdapter adapter = ((android.widget.ListView) forum.findViewById(R.id.ll_rl_message)).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof BBSArticle && title.equals(((BBSArticle) item).title)) {
				host.item("ll_rl_message", i);
				return (ForumFragmentDetailActivity) host.current();
			}
		}
		throw new AssertionError("no article " + title);
	}

	private static int count(Activity a, int listId) {
		AdapterView<?> list = (AdapterView<?>) a.findViewById(listId);
		// Counts every row the adapter reports, header and footer included; a list with no adapter
		// counts 0.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** Items of a list without its header and footer rows. */
	private static int items(Activity a, int listId) {
		ListAdapter adapter = ((android.widget.ListView) a.findViewById(listId)).getAdapter();
		// Unwrapped only when ListView has wrapped it for headers or footers; otherwise the
		// adapter is counted as it is.
		if (adapter instanceof android.widget.HeaderViewListAdapter) {
			adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter == null ? 0 : adapter.getCount();
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object o, String name) throws Exception {
		// Walks from the object's own class up the superclass chain, so private fields declared in
		// a superclass are found; the nearest declaration wins when names repeat.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				// The cast is unchecked: a wrong T fails only where the caller uses the value.
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		// Reached only when no class in the chain declares the name.
		throw new NoSuchFieldException(name);
	}

	/** Hands a finished screen's result to the screen that started it, as Android would. */
	private void deliverResult(Activity finished, Activity caller) {
		// The finished screen's launch intent is passed so Robolectric can match it to the request
		// code the caller used; the code and data are what the screen set before finishing.
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		// Settled so the caller's reaction, such as reloading its list, has run before the test
		// checks it.
		host.settle();
	}

	private void click(View v) {
		// performClick runs the listener; settle lets the work it started finish.
		v.performClick();
		host.settle();
	}

	/** A picture file as the album or the camera would give it. */
	private static File picture(String name) throws Exception {
		// Written into the app's cache directory; a second call with the same name overwrites the
		// file.
		File f = new File(ServiceApplication.getInstance().getCacheDir(), name);
		Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff3366cc);
		FileOutputStream out = new FileOutputStream(f);
		// PNG is lossless, so the quality argument has no effect; the .png name lets tests check
		// the uploaded file's type.
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	/** Answers the album pick and then the crop the screen asks for, as those apps would. */
	private void pickFromAlbumAndCrop(Activity screen) throws Exception {
		// The latest outside request must be the album pick; it is answered with a file Uri, as a
		// gallery app would.
		Intent pick = host.external.get(host.external.size() - 1);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("album.png"))));
		host.settle();
		// The screen asks for the crop only after the pick is answered, so this read must follow
		// the pick's settle.
		Intent crop = host.external.get(host.external.size() - 1);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop answer is an empty intent, so the cropped picture reaches the screen only
		// through the output path the request named; the move fails if that path's folder does not
		// exist.
		Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File cropped = picture("cropped.png");
		assertTrue(cropped.renameTo(new File(out.getPath())));
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
		host.settle();
	}

	// ---------------------------------------------------------------- jobs

	@Test
	public void forumListsArticlesSearchesAndOpensOne() {
		ForumActivity forum = openForum();
		// Three seeded articles; header rows are not counted.
		assertEquals(3, items(forum, R.id.ll_rl_message));
		String shown = host.screen();
		assertTrue(shown, shown.contains("Best car wash in town"));
		assertTrue(shown, shown.contains("My dealer says so; is it too often?"));
		assertTrue(shown, shown.contains("carol"));

		host.type("forum_search_text", "tyres");
		// The search narrows the list to the one tyres article.
		host.tap("forum_search_button");
		assertEquals(1, items(forum, R.id.ll_rl_message));

		ForumFragmentDetailActivity detail = openArticle(forum, "Winter tyres: worth it?");
		BBSArticle article = (BBSArticle) detail.getIntent().getSerializableExtra(ForumFragmentDetailActivity.BBSARTICLE);
		// The detail screen gets the whole article through its intent, here the seeded a-1.
		assertEquals("a-1", article.uuid);
	}

	@Test
	public void forumShowsItsArticlesAgainAfterTheScreenTurns() {
		openForum();
		// The rotation re-creates the forum, which must show its list again.
		host.rotate();
		assertEquals(3, items(host.current(), R.id.ll_rl_message));
		assertTrue(host.screen(), host.screen().contains("Best car wash in town"));
	}

	@Test
	public void aSearchWithNoMatchAfterTheNextPageSaysSo() throws Exception {
		addNineArticles();
		ForumActivity forum = openForum();
		// The next page is loaded first, so the search must replace a twelve-row list, not only
		// the first page.
		pull(forum, R.id.ll_rl_message, true);
		assertEquals(12, items(forum, R.id.ll_rl_message));

		host.type("forum_search_text", "no such thing");
		host.tap("forum_search_button");
		assertTrue(host.screen(), host.screen().contains("No articles match your search"));
	}

	@Test
	public void articleShowsRepliesAndTakesAReplyToAReplyFirst() throws Exception {
		login("alice");
		ForumFragmentDetailActivity detail = openArticle(openForum(), "Winter tyres: worth it?");
		assertEquals(3, items(detail, R.id.listview)); // the article and its two replies
		assertTrue(host.screen().contains("Depends where you live."));

		// the reply icon of the second reply (carol's, the older one) prefills the reply
		AdapterView<?> list = (AdapterView<?>) detail.findViewById(R.id.listview);
		// List positions count one header row: 1 is the article, 2 and 3 the replies.
		View row = list.getAdapter().getView(3, null, list);
		click(row.findViewById(R.id.item_forum_reply_p));
		TextView input = (TextView) detail.findViewById(R.id.reply_content);
		assertEquals("Reply carol:", input.getText().toString());
		// The text is appended after the prefix; the server must get only the text, with the
		// prefix turned into replyTo u-carol.
		input.setText(input.getText() + "Agreed, they saved me twice.");
		host.tap("reply_button");

		synchronized (ForumRoutes.store()) {
			ForumRoutes.Reply stored = ForumRoutes.store().replies.get(ForumRoutes.store().replies.size() - 1);
			assertEquals("Agreed, they saved me twice.", stored.replyContent);
			assertEquals("u-carol", stored.replyTo);
			assertEquals("u-alice", stored.createBy);
		}
		assertEquals(4, items(detail, R.id.listview));
		// The new reply takes the first reply position, 2, and is shown with a "Reply to carol:"
		// prefix.
		View first = list.getAdapter().getView(2, null, list);
		assertEquals("Reply to carol:Agreed, they saved me twice.",
				((TextView) first.findViewById(R.id.item_forum_reply_detail_contant)).getText().toString());
	}

	@Test
	public void aCommentWithAColonIsSentWhole() {
		login("alice");
		openArticle(openForum(), "Winter tyres: worth it?");
		// A colon in plain text must not be read as a reply prefix, so the whole sentence is
		// stored.
		host.type("reply_content", "Tip: check the pressure weekly.");
		host.tap("reply_button");
		synchronized (ForumRoutes.store()) {
			ForumRoutes.Reply stored = ForumRoutes.store().replies.get(ForumRoutes.store().replies.size() - 1);
			assertEquals("Tip: check the pressure weekly.", stored.replyContent);
		}
	}

	@Test
	public void morePopupFavoursUnfavoursAndSharesTheArticle() throws Exception {
		login("alice");
		ForumFragmentDetailActivity detail = openArticle(openForum(), "Oil change every 5000 km");
		// The popup is held in a private field of the detail screen, and its buttons in private
		// fields of the popup.
		Object more = field(detail, "mMorePopupWindow");
		click((View) field(more, "mFavorTV"));
		assertTrue(ForumRoutes.store().favours("u-alice", "a-2"));
		assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());

		click((View) field(more, "mFavorTV")); // favoured: asks first
		// Confirming the dialog removes the favour on the server.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_enter));
		assertTrue(!ForumRoutes.store().favours("u-alice", "a-2"));

		// Sharing only has to show its dialog here.
		click((View) field(more, "mShareTV"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void longPressOnAReplyReportsThatReply() throws Exception {
		login("alice");
		ForumFragmentDetailActivity detail = openArticle(openForum(), "Winter tyres: worth it?");
		AdapterView<?> list = (AdapterView<?>) detail.findViewById(R.id.listview);
		for (int position : new int[] { 3, 2 }) { // carol's reply, then dave's
			View row = list.getAdapter().getView(position, null, list);
			// The long-click listener is called directly with the row view and its position, which
			// also serves as the id.
			list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
			PopupWindow popup = field(detail, "mReportPopupWindow");
			// Tapping the popup's content sends the report for the reply pressed last.
			click(popup.getContentView());
		}
		synchronized (ForumRoutes.store()) {
			assertEquals(2, ForumRoutes.store().reports.size());
			// Reports follow the press order: carol's reply r-1, then dave's r-2, both sent to
			// /urlPath_inform.
			assertEquals("r-1", ForumRoutes.store().reports.get(0).replyUUID);
			assertEquals("r-2", ForumRoutes.store().reports.get(1).replyUUID);
			assertEquals("/urlPath_inform", ForumRoutes.store().reports.get(0).path);
		}
	}

	@Test
	public void reportPicksCategoryAndTextAndAsksForLoginFirst() throws Exception {
		// No one is logged in here, so the report must stop at the login screen.
		ForumFragmentDetailActivity detail = openArticle(openForum(), "Best car wash in town");
		click((View) field(field(detail, "mMorePopupWindow"), "mReportTV"));
		assertTrue(host.current() instanceof ReportActivity);
		host.tap("rl_false");
		// The spaces around the text are typed on purpose; the stored report must have them
		// trimmed.
		host.type("et_content", "  This wash does not exist.  ");
		host.tap("tv_confirm");
		assertTrue(host.current().getClass().getName(), host.current() instanceof LoginActivity);
		// Nothing reaches the server before login.
		assertTrue(ForumRoutes.store().reports.isEmpty());

		// Backing out of login and logging in through Host leaves the report screen with its
		// choices, so a second confirm sends it.
		host.back();
		login("dave");
		host.tap("tv_confirm");
		synchronized (ForumRoutes.store()) {
			ForumRoutes.Report r = ForumRoutes.store().reports.get(0);
			assertEquals("False information", r.category);
			assertEquals("This wash does not exist.", r.content);
			// An article report has type 1 and names the article, a-3, as inforUUID.
			assertEquals("1", r.reportType);
			assertEquals("a-3", r.inforUUID);
			assertEquals("u-dave", r.user);
		}
		// Sending returns to the article.
		assertTrue(host.current() instanceof ForumFragmentDetailActivity);
	}

	@Test
	public void expertsListSearchAndAnswerWithPictures() {
		Activity experts = openFromMore("moduleexpertdialog");
		assertTrue(experts instanceof AskExpertsActivity);
		// Three seeded questions.
		assertEquals(3, items(experts, R.id.mylistview));
		assertTrue(host.screen().contains("Ask the experts"));

		host.tap("imageview1");
		host.type("edittext", "brake");
		// Searching brake leaves one question, at position 1 after the header.
		host.tap("search_layotu");
		assertEquals(1, items(experts, R.id.mylistview));

		host.item("mylistview", 1);
		Activity detail = host.current();
		assertTrue(detail instanceof AskExpertsDetailActivity);
		String shown = host.screen();
		assertTrue(shown, shown.contains("Squeaking is the wear indicator: replace them now."));
		assertTrue(shown, shown.contains("carol"));
		host.back();

		host.type("edittext", "engine");
		host.tap("search_layotu");
		host.item("mylistview", 1);
		// The engine question's first picture opens the picture viewer.
		host.item("myGridView", 0);
		assertTrue(host.current() instanceof LookImageActivity);
	}

	@Test
	public void askQuestionWithAnAlbumPhotoPostsItAndTheListShowsIt() throws Exception {
		login("alice");
		openFromMore("moduleexpertdialog");
		host.tap("imageview");
		AskQuestionActivity ask = (AskQuestionActivity) host.current();
		host.type("postings_title", "Can I wash the engine?");
		host.type("postings_content", "With a pressure washer.");

		AdapterView<?> grid = (AdapterView<?>) ask.findViewById(R.id.postings_grid);
		// With no photo yet the grid holds only the add cell at position 0; its image opens the
		// source popup.
		click(grid.getAdapter().getView(0, null, grid).findViewById(R.id.ask_item_image)); // the add cell
		PopupWindow popup = field(ask, "actionPopup");
		// annex leads to the album pick that pickFromAlbumAndCrop answers.
		click(popup.getContentView().findViewById(R.id.annex));
		pickFromAlbumAndCrop(ask);
		assertEquals(2, grid.getAdapter().getCount()); // the photo and the add cell

		// The expert list is the screen under the question screen on Host's stack, read before
		// posting ends the question screen.
		Activity experts = host.stack.get(host.stack.size() - 2).get();
		host.tap("askquestion");
		// The posting screen's result is handed to the list by hand, and the list then shows the
		// new question.
		deliverResult(ask, experts);
		synchronized (ForumRoutes.store()) {
			ForumRoutes.Expert q = ForumRoutes.store().experts.get(ForumRoutes.store().experts.size() - 1);
			assertEquals("Can I wash the engine?", q.title);
			assertEquals("With a pressure washer.", q.content);
			// One picture was uploaded, and its stored file name keeps the .png ending.
			assertEquals(1, q.urls.size());
			assertTrue(ForumRoutes.store().fileNames.get(q.urls.get(0)).endsWith(".png"));
		}
		assertTrue(host.current() instanceof AskExpertsActivity);
		// Three seeded questions plus the new one.
		assertEquals(4, items(experts, R.id.mylistview));
		assertTrue(host.screen().contains("Can I wash the engine?"));
	}

	@Test
	public void myForumTabsListMyArticlesRepliesToMeAndLikes() {
		login("alice");
		BaseActivity home = (BaseActivity) startHome();
		CenterIcon icon = null;
		// The icon comes from the app's loaded centre configuration; if several carry the code,
		// the last one is used.
		for (CenterIcon c : ServiceApplication.getInstance().modelBiz.version.center.center) {
			if ("modulecenterbbs".equals(c.code)) {
				icon = c;
			}
		}
		assertNotNull(icon);
		// Opened the way the centre opens any icon, through BaseActivity.
		home.startActivityByCenter(icon);
		host.settle();
		Activity my = host.current();
		assertTrue(my instanceof MyForumActivity);
		// First tab: Alice's own article.
		assertEquals(1, items(my, R.id.listview));
		assertTrue(host.screen().contains("Oil change every 5000 km"));

		RadioGroup tabs = (RadioGroup) my.findViewById(R.id.my_rg);
		// Second tab: a reply to Alice.
		click(tabs.getChildAt(1));
		assertEquals(1, items(my, R.id.listview));
		assertTrue(host.screen().contains("Check the manual instead."));

		// Third tab: the article Alice likes; position 1 after the header opens it.
		click(tabs.getChildAt(2));
		assertEquals(1, items(my, R.id.listview));
		assertTrue(host.screen().contains("Winter tyres: worth it?"));
		host.item("listview", 1);
		assertTrue(host.current() instanceof ForumFragmentDetailActivity);
	}

	@Test
	public void myForumPagesShowTheirOwnListsAgainAfterTheScreenTurns() {
		login("alice");
		CenterIcon icon = new CenterIcon();
		icon.title = "My forum";
		// This is the MyForumActivity of the myforum package, not the imported one, started with
		// only a titled CenterIcon.
		host.launch(cn.ixvito.common.notgarble.r.myforum.MyForumActivity.class, new Intent()
				.putExtra(BaseActivity.CENTERICON, icon));
		// After the rotation the lists of all three tabs must be back.
		host.rotate();
		String shown = host.screen();
		assertTrue(shown, shown.contains("Oil change every 5000 km") && shown.contains("Check the manual instead.")
				&& shown.contains("Winter tyres: worth it?"));
	}

	@Test
	public void unlikingAPostFromTheLikedTabTakesItOffTheList() throws Exception {
		login("alice");
		BaseActivity home = (BaseActivity) startHome();
		for (CenterIcon c : ServiceApplication.getInstance().modelBiz.version.center.center) {
			if ("modulecenterbbs".equals(c.code)) {
				home.startActivityByCenter(c);
			}
		}
		host.settle();
		Activity my = host.current();
		// The liked tab is the third radio button.
		click(((RadioGroup) my.findViewById(R.id.my_rg)).getChildAt(2));
		host.item("listview", 1); // "Winter tyres: worth it?", liked twice
		ForumFragmentDetailActivity detail = (ForumFragmentDetailActivity) host.current();
		click((View) field(field(detail, "mMorePopupWindow"), "mFavorTV"));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_enter));
		host.back();
		// The detail's result reaches my forum by hand, and the liked tab must then be empty.
		deliverResult(detail, my);
		assertEquals(0, items(my, R.id.listview));
	}

	private PersonalHomepageActivity openOwnHomepage() {
		// Alice's own page: her user name plus IS_SELF true.
		Intent intent = new Intent(ServiceApplication.getInstance(), PersonalHomepageActivity.class);
		intent.putExtra(PersonalHomepageActivity.USENAME, ServiceApplication.getInstance().getUserName());
		intent.putExtra(PersonalHomepageActivity.IS_SELF, true);
		return host.launch(PersonalHomepageActivity.class, intent);
	}

	@Test
	public void ownHomepageShowsHeaderAndTimelineAndChangesBackground() throws Exception {
		login("alice");
		PersonalHomepageActivity page = openOwnHomepage();
		String shown = host.screen();
		assertTrue(shown, shown.contains("alice"));
		assertTrue(shown, shown.contains("New wheels!"));
		// Alice follows one member and has two fans.
		assertEquals("1", ((TextView) page.findViewById(R.id.follow_num)).getText().toString());
		assertEquals("2", ((TextView) page.findViewById(R.id.fans_tv)).getText().toString());

		click(page.findViewById(R.id.personal_bg));
		// The background popup is a private field; annex leads to the album pick.
		PopupWindow pw = field(page, "pw");
		click(pw.getContentView().findViewById(R.id.annex));
		pickFromAlbumAndCrop(page);
		// The new background must be stored on the server and its address must name an uploaded
		// file.
		String bg = ForumRoutes.store().user("u-alice").bgUrl;
		assertNotNull(bg);
		assertTrue(ForumRoutes.store().files.containsKey(bg));
		assertEquals("Changed", ShadowToast.getTextOfLatestToast());
		// The app also keeps a local path to the new background.
		assertTrue(ServiceApplication.getInstance().getUserBgPath().endsWith(".png"));
	}

	@Test
	public void anothersHomepageFollowsAndUnfollows() {
		login("alice");
		Intent intent = new Intent(ServiceApplication.getInstance(), PersonalHomepageActivity.class);
		// Another member's page is opened by UUID only.
		intent.putExtra(PersonalHomepageActivity.UUID, "u-dave");
		PersonalHomepageActivity page = host.launch(PersonalHomepageActivity.class, intent);
		assertTrue(host.screen().contains("dave"));
		// The same button follows and then unfollows.
		host.tap("add_iv_homepage");
		assertTrue(ForumRoutes.store().follows("u-alice", "u-dave"));
		host.tap("add_iv_homepage");
		assertTrue(!ForumRoutes.store().follows("u-alice", "u-dave"));
		assertEquals("Unfollowed", ShadowToast.getTextOfLatestToast());
		assertNotNull(page);
	}

	@Test
	public void followsAndFansFromTheHomepageCounters() {
		login("alice");
		openOwnHomepage();
		host.tap("add_fans_ll");
		Activity fans = host.current();
		assertTrue(fans instanceof AttenionOrfanActivity);
		assertEquals(2, items(fans, R.id.listView)); // carol and bob follow alice
		String shown = host.screen();
		assertTrue(shown, shown.contains("carol"));
		assertTrue(shown, shown.contains("Mutual")); // bob: followed back

		// follow carol back from her row
		AdapterView<?> list = (AdapterView<?>) fans.findViewById(R.id.listView);
		// Row 1 after the header is carol; her button follows her back.
		click(list.getAdapter().getView(1, null, list).findViewById(R.id.friend_attention));
		assertTrue(ForumRoutes.store().follows("u-alice", "u-carol"));

		// Tapping carol's row opens her homepage by her UUID.
		host.item("listView", 1);
		PersonalHomepageActivity page = (PersonalHomepageActivity) host.current();
		assertEquals("u-carol", page.getIntent().getStringExtra(PersonalHomepageActivity.UUID));
		assertTrue(host.screen().contains("carol"));
	}

	// ---------------------------------------------------------------- rules

	@Test
	public void serverAsksForLoginWithoutAValidToken() {
		// Not logged in, so the reply must lead to login.
		ForumFragmentDetailActivity detail = openArticle(openForum(), "Winter tyres: worth it?");
		host.type("reply_content", "Hello");
		host.tap("reply_button");
		assertTrue(host.current() instanceof LoginActivity); // the app asks first
		// The count stays at the article's two replies, so nothing was posted.
		assertEquals(2, countReplies("a-1"));
		assertNotNull(detail);
	}

	/**
	 * Counts the store's replies to one article, holding the store's lock.
	 */
	private static int countReplies(String article) {
		int n = 0;
		synchronized (ForumRoutes.store()) {
			for (ForumRoutes.Reply r : ForumRoutes.store().replies) {
				if (r.articleUUID.equals(article)) {
					n++;
				}
			}
		}
		return n;
	}

	@Test
	public void postingInTheForumNeedsATitleAndShowsTheNewArticleFirst() {
		login("bob");
		ForumActivity forum = openForum();
		host.tap("forum_post");
		AskQuestionActivity ask = (AskQuestionActivity) host.current();
		assertEquals(View.VISIBLE, ask.findViewById(R.id.sort_rl).getVisibility()); // two categories
		// With no title, the empty-field message shows and nothing is posted.
		host.tap("askquestion");
		assertEquals(ask.getString(R.string.err_null), ShadowToast.getTextOfLatestToast());
		host.type("postings_title", "Roof box noise");
		host.tap("askquestion");
		deliverResult(ask, forum);
		synchronized (ForumRoutes.store()) {
			ForumRoutes.Article a = ForumRoutes.store().articles.get(ForumRoutes.store().articles.size() - 1);
			assertEquals("Roof box noise", a.title);
			// The post is filed under cat-cars and credited to bob.
			assertEquals("cat-cars", a.categoryUUID);
			assertEquals("u-bob", a.createBy);
		}
		assertTrue(host.current() instanceof ForumActivity);
		ForumFragment list = forum.currentFragment();
		// The new article must lead the current tab's list: four rows with the three seeded.
		assertEquals("Roof box noise", list.getAdapter().getList().get(0).title);
		assertEquals(4, items(forum, R.id.ll_rl_message));
	}

	@Test
	public void forumTabsShowEachCategory() {
		ForumActivity forum = openForum();
		RadioGroup tabs = (RadioGroup) forum.findViewById(R.id.my_rg);
		// Two categories give two tabs; the second holds one article.
		assertEquals(2, tabs.getChildCount());
		click(tabs.getChildAt(1));
		assertEquals(1, items(forum, R.id.ll_rl_message));
		assertTrue(host.screen().contains("Coast road in spring"));
	}

	private void pull(Activity a, int listId, boolean more) throws Exception {
		// The pull list view's private listener is called directly, as a pull-up or pull-down
		// would call it.
		cn.ixvito.common.notgarble.r.widget.pulllistview.OnRefreshListener l = field(a.findViewById(listId), "mOnRefreshListener");
		if (more) {
			// onLoadMoring adds the next page; onRefresh loads the first page again.
			l.onLoadMoring();
		} else {
			l.onRefresh();
		}
		host.settle();
	}

	@Test
	public void listsLoadTheNextPageAtTheEndAndReloadOnPullDown() throws Exception {
		addNineArticles();
		ForumActivity forum = openForum();
		// Twelve articles, but a page holds ten.
		assertEquals(10, items(forum, R.id.ll_rl_message));
		pull(forum, R.id.ll_rl_message, true);
		assertEquals(12, items(forum, R.id.ll_rl_message));
		pull(forum, R.id.ll_rl_message, false);
		// A refresh goes back to the first page rather than adding to the list.
		assertEquals(10, items(forum, R.id.ll_rl_message));

		login("alice");
		PersonalHomepageActivity page = openOwnHomepage();
		pull(page, R.id.personal_all_rlv, false);
		// Two refreshes in a row must not show the one timeline entry twice.
		pull(page, R.id.personal_all_rlv, false);
		assertEquals(1, items(page, R.id.personal_all_rlv)); // "New wheels!" once
		host.tap("add_fans_ll");
		Activity fans = host.current();
		pull(fans, R.id.listView, false);
		// The fans list keeps its two rows after a refresh.
		assertEquals(2, items(fans, R.id.listView));
	}
}

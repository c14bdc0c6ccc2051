/*
 * Robolectric tests of the car canon book screen, reached from home's More page. They check
 * expanding the list one category at a time, article pages and the picture viewer, the red dot for
 * newer server versions, and downloading the whole book for offline reading. The stub server and
 * the collection routes are reset before each test. The offline test stops the server, so tearDown
 * always starts it again. A reflection helper reads private fields such as the picture folder.
 */
package cn.ixvito.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.actvity.CollectionDetailActivity;
import cn.ixvito.common.notgarble.r.actvity.CollectionListActivity;
import cn.ixvito.common.notgarble.r.actvity.WellcomeActivity;
import cn.ixvito.common.notgarble.r.basewidget.LookImageActivity;
import cn.ixvito.common.notgarble.r.util.SharedPreferencesHelper;
import cn.ixvito.common.notgarble.unr.bean.DBOnlineArticle;
import cn.ixvito.common.notgarble.unr.bean.DBOnlineBrowse;
import cn.ixvito.common.notgarble.unr.bean.LookImage;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.CollectionRoutes;
import server.StubServer;

/** The car canon book (home icon modulecanon): list, article, update check, download, offline. */
@RunWith(RobolectricTestRunner.class)
public class CanonBookTest {
	private Host host;

	@Before
	public void setUp() {
		host = new Host();
		StubServer.reset();
		CollectionRoutes.reset();
	}

	/**
	 * Runs even after a failed test, so the next test always starts with a server.
	 */
	@After
	public void tearDown() {
		// a test that took the server away gives it back
		StubServer.start();
	}

	/** Home, More, the icon of the code. */
	private Activity openFromMore(String code) {
		host.launch(WellcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		host.passTime(2100);
		// The fifth child of circlelayout is the More icon.
		Activity home = host.current();
		((ViewGroup) home.findViewById(R.id.circlelayout)).getChildAt(4).performClick();
		host.settle();
		host.moreItem(code, null);
		return host.current();
	}

	private CollectionListActivity openBook() {
		Activity a = openFromMore("modulecanon");
		assertTrue(a.getClass().getName(), a instanceof CollectionListActivity);
		return (CollectionListActivity) a;
	}

	/**
	 * Searches the class and then each superclass for the field, so private fields of parent
	 * classes are found too. It throws NoSuchFieldException when no class has it.
	 */
	static Object field(Object o, String name) throws Exception {
		Class<?> c = o.getClass();
		while (c != null) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
			}
		}
		throw new NoSuchFieldException(name);
	}

	@Test
	public void categoriesOpenOneAtATimeAndAnArticleShowsItsHtmlAndPictures() throws Exception {
		CollectionListActivity book = openBook();
		ExpandableListView list = (ExpandableListView) book.findViewById(R.id.expandlist);
		// The stub book has three categories.
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());
		String shown = host.screen();
		assertTrue(shown, shown.contains("Car canon book") && shown.contains("Engine") && shown.contains("Tyres"));

		// Positions count visible rows. With Engine open, row 0 is Engine, rows 1 and 2 are its
		// articles, and Brakes is row 3.
		host.item("expandlist", 0);
		assertTrue(list.isGroupExpanded(0));
		// Brakes sits after Engine's two articles; opening it closes Engine
		host.item("expandlist", 3);
		assertTrue(list.isGroupExpanded(1));
		assertFalse(list.isGroupExpanded(0));

		// With Engine closed, Brakes is row 1 and its first article is row 2.
		host.item("expandlist", 2);
		CollectionDetailActivity article = (CollectionDetailActivity) host.current();
		assertTrue(host.screen().contains("Brakes"));
		WebView web = (WebView) article.findViewById(R.id.car_collection_detail_webview);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("Disc brakes") && html.contains("Pads squeeze a disc"));
		// Picture sources in the article are rewritten to point at the server's canon_files
		// folder.
		assertTrue(html, html.contains(StubServer.baseUrl() + "/canon_files/brakes-disc.gif"));

		// a picture tap (the page's script calls myinterface.getImgIndex) opens the viewer
		Object js = shadowOf(web).getJavascriptInterface("myinterface");
		// Calling getImgIndex(0) stands in for the page script. It starts the image viewer with
		// the article's first picture.
		java.lang.reflect.Method tap = js.getClass().getMethod("getImgIndex", int.class);
		tap.setAccessible(true);
		tap.invoke(js, 0);
		Intent viewer = shadowOf(article).getNextStartedActivity();
		assertEquals(LookImageActivity.class.getName(), viewer.getComponent().getClassName());
		LookImage look = (LookImage) viewer.getSerializableExtra(LookImageActivity.LOOK_IMAGE);
		assertEquals(StubServer.baseUrl() + "/canon_files/brakes-disc.gif", look.images.get(0));
	}

	@Test
	public void redDotShowsOnlyWhenTheServersBookIsNewer() {
		Context app = RuntimeEnvironment.getApplication();
		// The stored version matches the server's book, which is version 3 as the download test
		// shows, so no red dot appears. Version 4 on the server brings the dot back.
		SharedPreferencesHelper.setString(app, CollectionListActivity.SPKEY_VERSION, "3");
		CollectionListActivity book = openBook();
		assertEquals(View.GONE, book.findViewById(R.id.iv_news).getVisibility());

		host.back();
		CollectionRoutes.setBookVersion(4);
		book = openBook();
		assertEquals(View.VISIBLE, book.findViewById(R.id.iv_news).getVisibility());
	}

	@Test
	public void downloadStoresTheWholeBookAndTheListWorksOffline() throws Exception {
		CollectionListActivity book = openBook();
		assertEquals(View.VISIBLE, book.findViewById(R.id.iv_news).getVisibility());
		// The private picture folder where the download puts the images.
		String pictures = (String) field(book, "mImageFolder");

		// not on Wi-Fi: the download waits for the dialog's confirm
		host.tap("iv_update");
		// Tapping update hides the red dot. Off Wi-Fi, a dialog must be confirmed before
		// downloading starts.
		assertEquals(View.GONE, book.findViewById(R.id.iv_news).getVisibility());
		assertTrue(host.screen().contains("You are not on Wi-Fi"));
		host.tap("common_dialog_enter");
		File[] expected = { new File(pictures, "engine-strokes.gif"), new File(pictures, "engine-oil.gif"),
				new File(pictures, "engine-dipstick.gif"), new File(pictures, "brakes-disc.gif"),
				new File(pictures, "tyres-gauge.gif") };
		NotificationManager nm = (NotificationManager) book.getSystemService(Context.NOTIFICATION_SERVICE);
		// Polls for up to 15 s. Notification 1 carrying FLAG_AUTO_CANCEL marks the finished
		// download.
		long end = System.currentTimeMillis() + 15000;
		Notification done = null;
		while (System.currentTimeMillis() < end && done == null) {
			Host.idle();
			Notification n = shadowOf(nm).getNotification(1);
			if (n != null && (n.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
				done = n;
			}
			Thread.sleep(20);
		}
		assertNotNull("the download did not finish", done);
		assertEquals("Book downloaded", String.valueOf(done.tickerText));
		for (File f : expected) {
			assertTrue(f.getPath(), f.isFile() && f.length() > 0);
		}
		// After the download, the server's version is stored, and the browse list and articles are
		// in the local database.
		assertEquals("3", SharedPreferencesHelper.getStringValue(book, CollectionListActivity.SPKEY_VERSION));
		net.tsz.afinal.FinalDb db = book.mFinalDb;
		assertNotNull(db.findById("1", DBOnlineBrowse.class));
		DBOnlineArticle oil = db.findById("canon-art-2", DBOnlineArticle.class);
		assertTrue(oil.getJsonText(), oil.getJsonText().contains("Oil keeps the moving parts apart"));

		// offline: no network, no server; the list and an article come from the stored book
		host.back();
		// Stopping the server and clearing the active network forces everything to come from the
		// stored book.
		StubServer.stop();
		ConnectivityManager cm = (ConnectivityManager) book.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		book = openBook();
		ExpandableListView list = (ExpandableListView) book.findViewById(R.id.expandlist);
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());
		// Expanding Engine makes row 2 its second article, the engine oil page.
		host.item("expandlist", 0);
		host.item("expandlist", 2);
		CollectionDetailActivity article = (CollectionDetailActivity) host.current();
		WebView web = (WebView) article.findViewById(R.id.car_collection_detail_webview);
		org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
		assertTrue(page.data, page.data.contains("Engine oil") && page.data.contains("Oil keeps the moving parts apart"));
		// Offline, pictures point at the local files instead of the server.
		assertTrue(page.data, page.data.contains("file://" + pictures + "/engine-dipstick.gif"));
	}
}

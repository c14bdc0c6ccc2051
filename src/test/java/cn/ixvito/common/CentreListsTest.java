/*
 * Robolectric tests that drive the member centre's collection, form and order screens through the
 * Host helper. They check both what is shown and what the stub server's routes now hold. setUp
 * gives every test a new Host and resets the stub server, account and collection routes, so seeded
 * data such as Alice's twelve collections starts unchanged. Most tests enter through
 * openFromCentre, which goes from the welcome screen through login to a centre icon picked by its
 * code.
 */
package cn.ixvito.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.actvity.MyCollectionActivity;
import cn.ixvito.common.notgarble.r.actvity.MyCustomFormActivity;
import cn.ixvito.common.notgarble.r.actvity.OrderActivity;
import cn.ixvito.common.notgarble.r.actvity.OrderDetailActivity;
import cn.ixvito.common.notgarble.r.actvity.WellcomeActivity;
import cn.ixvito.common.notgarble.r.adapter.MyCollectionAdapter;
import cn.ixvito.common.notgarble.r.productdisplay.detail.ProductDisplayDetailActivity;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.unr.bean.CenterIcon;
import cn.ixvito.common.notgarble.unr.bean.Collect;
import cn.ixvito.common.notgarble.unr.bean.ImageText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.AccountRoutes;
import server.CollectionRoutes;
import server.StubServer;

/** The member centre's lists: my collections, my forms, orders. */
@RunWith(RobolectricTestRunner.class)
public class CentreListsTest {
	/**
	 * Alice's phone number: typed as the login name and used as the key when reading her
	 * collections back from CollectionRoutes.
	 */
	static final String ALICE = "13800138000";
	private Host host;

	@Before
	public void setUp() {
		// Reset before each test because tests remove and add collections on the server; without
		// it one test's changes would shift another's counts.
		host = new Host();
		StubServer.reset();
		AccountRoutes.reset();
		CollectionRoutes.reset();
	}

	/** Home, member button, log in as Alice, then the centre icon of the code. */
	Activity openFromCentre(String code) {
		// The welcome screen is launched as the launcher would, then 2100 ms pass before the home
		// screen's member button is tapped.
		host.launch(WellcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		host.passTime(2100);
		host.tap("home_member");
		host.type("login_name", ALICE);
		host.type("login_pass", "secret123");
		host.tap("longin");
		// The grid is searched by icon code, not position; only CenterIcon items are compared, and
		// a code with no icon fails with an AssertionError naming it.
		AdapterView<?> grid = (AdapterView<?>) host.find("member_center_grid");
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			Object item = grid.getAdapter().getItem(i);
			if (item instanceof CenterIcon && code.equals(((CenterIcon) item).code)) {
				host.item("member_center_grid", i);
				return host.current();
			}
		}
		throw new AssertionError("no centre icon " + code);
	}

	/**
	 * The list has header and footer rows, so ListView wraps the collection adapter in a
	 * HeaderViewListAdapter; this unwraps it to reach the collection data.
	 */
	static MyCollectionAdapter collections(Activity a) {
		return (MyCollectionAdapter) ((android.widget.HeaderViewListAdapter) ((ListView) a.findViewById(R.id.lv))
				.getAdapter()).getWrappedAdapter();
	}

	/**
	 * Titles in adapter order, for checks on what is listed and where.
	 */
	static List<String> titles(MyCollectionAdapter adapter) {
		List<String> titles = new ArrayList<String>();
		for (Collect c : adapter.getList()) {
			titles.add(c.title);
		}
		return titles;
	}

	@Test
	public void myCollectionsPageAndTheStarRemovesOneOnTheServer() {
		Activity a = openFromCentre("modulecentercollection");
		assertTrue(a instanceof MyCollectionActivity);
		MyCollectionAdapter adapter = collections(a);
		assertEquals(10, adapter.getCount());
		String shown = host.screen();
		assertTrue(shown, shown.contains("My collections") && shown.contains("City Compact 1.6")
				&& shown.contains("From: Products"));

		// the "more" footer asks for the next page: the last 2 of Alice's 12, then paging ends
		ListView lv = (ListView) a.findViewById(R.id.lv);
		// The footer is the last position of the wrapped adapter, and asking for that position
		// gives back the footer view itself, whose click asks for the next page.
		View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		footer.performClick();
		host.settle();
		assertEquals(12, adapter.getCount());
		assertEquals(View.GONE, footer.getVisibility());

		// the star, then the dialog's confirm: gone from the list and from the server
		View row = adapter.getView(1, null, lv);
		// Index 1 of the collection adapter itself, with no header offset, is the seeded news item
		// news-0001, "Spring service week".
		row.findViewById(R.id.my_collection_collect).performClick();
		host.settle();
		assertTrue(host.screen().contains("Remove this from my collections?"));
		host.tap("common_dialog_enter");
		assertEquals(11, adapter.getCount());
		assertFalse(titles(adapter).contains("Spring service week"));
		// Every collection left on the server is checked, so the removal must have reached the
		// server and not only the list.
		for (CollectionRoutes.Collect c : CollectionRoutes.collections(ALICE)) {
			assertFalse(c.title, "news-0001".equals(c.dataUUID));
		}
		assertEquals(11, CollectionRoutes.collections(ALICE).size());
	}

	@Test
	public void anItemCollectedOnItsDetailScreenIsListedFirst() {
		openFromCentre("modulecentercollection");
		// Two backs return to the home screen with Alice still logged in, so the later member tap
		// needs no login.
		host.back();
		host.back();
		host.tap("circle_item5");
		host.moreItem("moduleinfolist", "layoutinfolist1");
		host.item("message_listview", 2);
		host.tap("heart");
		// The server lists the newest collection first.
		assertEquals("News 1", CollectionRoutes.collections(ALICE).get(0).title);
		host.back();
		host.back();
		host.back();
		host.tap("home_member");
		// Grid position 0 is the collections icon; the list opened again must show the new item at
		// the top.
		host.item("member_center_grid", 0);
		assertEquals("News 1", titles(collections(host.current())).get(0));
	}

	@Test
	public void aCarCollectedInTheAppOpensItsProductDetailAndShowsItsText() {
		openFromCentre("modulecentercollection");
		host.back();
		host.back();
		host.tap("circle_item5");
		host.moreItem("modulerichlist", null);
		host.item("lv_stock_list", 2);
		host.tap("rightcollect_iv");
		host.back();
		host.back();
		host.back();
		host.tap("home_member");
		host.item("member_center_grid", 0);
		// The collection keeps the car's text, which the row carries as its content.
		assertEquals("Car 2 has a new engine.", collections(host.current()).getList().get(0).content);
		// lv positions count the header row, so 1 is the first and newest collection, Car 2.
		host.item("lv", 1);
		assertTrue(host.current() instanceof ProductDisplayDetailActivity);
		assertEquals("Car 2", text(host.current().getWindow().getDecorView(), R.id.title));
	}

	@Test
	public void aSeededCollectionRemovedOnItsDetailStaysRemoved() {
		openFromCentre("modulecentercollection");
		// Position 2, after the header, is the seeded "Spring service week", whose detail screen
		// has its own collect button.
		host.item("lv", 2);
		host.tap("iv_collect");
		host.tap("common_dialog_enter");
		host.back();
		host.back();
		// The confirm and two backs land on the member centre grid, so the collections opened
		// again must come without the removed item.
		host.item("member_center_grid", 0);
		assertFalse(titles(collections(host.current())).contains("Spring service week"));
	}

	@Test
	public void tapOpensTheItemAndAnUncollectThereRemovesTheRow() {
		Activity a = openFromCentre("modulecentercollection");
		ListView lv = (ListView) a.findViewById(R.id.lv);
		MyCollectionAdapter adapter = collections(a);
		// row 2 (a news item, no detail screen of its own): the image-text viewer, for result 100
		int position = 2 + lv.getHeaderViewsCount();
		// The position includes the header row, as a real tap on that row would report it.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, 0);
		// The start is only recorded, so its extras can be read before any result comes back.
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals("cn.ixvito.common.notgarble.r.basewidget.ImageTextActivity", started.getComponent().getClassName());
		ImageText text = (ImageText) started.getSerializableExtra("imageText");
		assertEquals("news-0002", text.uuid);
		assertEquals("New showroom opens", text.title);
		assertTrue(text.isCollected);

		// the viewer answers that the item is no longer collected: the row goes, the list stays
		shadowOf(a).callOnActivityResult(100, Activity.RESULT_OK,
				new Intent().putExtra("uuid", "news-0002").putExtra("isCollect", false));
		assertFalse(titles(adapter).contains("New showroom opens"));
		// Ten rows less the removed one.
		assertEquals(9, adapter.getCount());
		// Checked before the login result, so the finishing seen next is known to come from 8888.
		assertFalse(a.isFinishing());
		// a login (8888) that comes back without success closes the screen
		shadowOf(a).callOnActivityResult(8888, Activity.RESULT_CANCELED, null);
		assertTrue(a.isFinishing());
	}

	@Test
	public void aCollectedProductOpensItsDetail() {
		openFromCentre("modulecentercollection");
		host.item("lv", 1);
		assertTrue(host.current() instanceof ProductDisplayDetailActivity);
		assertEquals("City Compact 1.6", text(host.current().getWindow().getDecorView(), R.id.title));
	}

	@Test
	public void myFormsShowSubmittedFormsOneGroupOpenAtATime() {
		Activity a = openFromCentre("modulecentermyform1");
		assertTrue(a instanceof MyCustomFormActivity);
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.expandlist);
		// Alice's two forms of the module, newest first; Boss's is not hers
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		View group = list.getExpandableListAdapter().getGroupView(0, false, null, list);
		assertEquals("Test-drive registration", text(group, R.id.custom_form_title));
		assertEquals("Name", text(group, R.id.custom_name_lable_1));
		assertEquals("Alice", text(group, R.id.custom_name_value_1));
		assertEquals("alice@example.com", text(group, R.id.custom_name_value_3));
		// answers after the third are the children
		assertEquals(5, list.getExpandableListAdapter().getChildrenCount(0));

		// Tapping a group's flat position expands that group.
		host.item("expandlist", 0);
		assertTrue(list.isGroupExpanded(0));
		View child = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
		assertEquals("Car", text(child, R.id.child_custom_name_lable));
		assertEquals("Family SUV", text(child, R.id.child_custom_name_value));
		// opening the second group closes the first
		host.item("expandlist", 1 + list.getExpandableListAdapter().getChildrenCount(0));
		assertTrue(list.isGroupExpanded(1));
		assertFalse(list.isGroupExpanded(0));
	}

	@Test
	public void ordersOpenTheDetailWhosePageReportsItsIndexBack() {
		Activity a = openFromCentre("moduledrivecarreserve");
		assertTrue(a instanceof OrderActivity);
		String shown = host.screen();
		assertTrue(shown, shown.contains("My orders") && shown.contains("You have 2 orders"));

		// the second row (after the headers) opens the detail on the second page
		ListView list = (ListView) a.findViewById(R.id.order_list);
		// Header rows come first, so header count + 1 is the second order.
		host.item("order_list", list.getHeaderViewsCount() + 1);
		OrderDetailActivity detail = (OrderDetailActivity) host.current();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) detail
				.findViewById(R.id.order_viewpage);
		assertEquals(1, pager.getCurrentItem());
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
		// finds the second page's fragment.
		Fragment page = ((FragmentActivity) detail).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.order_viewpage + ":1");
		assertNotNull(page);
		// The page's button is what puts its index, 1, into the result's num list.
		page.getView().findViewById(R.id.login_login).performClick();
		host.idle();

		// back: the detail answers (100) with the pages confirmed; the list shows the first
		host.back();
		assertTrue(host.current() == a);
		assertEquals(100, shadowOf(detail).getResultCode());
		Intent result = shadowOf(detail).getResultIntent();
		assertEquals(1, (int) result.getIntegerArrayListExtra("num").get(0));
		// The list screen gets the result by hand with request and result code 100, and its toast
		// shows the first confirmed index.
		shadowOf(a).callOnActivityResult(100, 100, result);
		assertEquals("1", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void orderDetailPageStillReportsItsIndexAfterTheScreenTurns() {
		Activity a = openFromCentre("moduledrivecarreserve");
		ListView list = (ListView) a.findViewById(R.id.order_list);
		host.item("order_list", list.getHeaderViewsCount() + 1);
		// Rotating re-creates the detail screen; the tap then reaches the re-created second page,
		// which must still report itself as page 1.
		host.rotate();
		host.tap("login_login");
		Activity detail = host.current();
		host.back();
		assertEquals(1, (int) shadowOf(detail).getResultIntent().getIntegerArrayListExtra("num").get(0));
	}

	/**
	 * Throws a ClassCastException if the found view is not a TextView.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}

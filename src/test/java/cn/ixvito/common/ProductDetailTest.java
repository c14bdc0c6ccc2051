/*
 * Drives the product-centre screens end to end under Robolectric. Most tests open a product detail
 * through the home circle, the product-centre search and its result grid. They then tap, type and
 * scroll through Host and check the views, the toasts, the external intents and what ProductRoutes
 * stored. The message tests hand the leave-message screen's result to the detail with
 * receiveResult before checking the refreshed preview. The last group opens the feature list from
 * the fifth home item and checks paging, pull-down reload and an item tap.
 */
package cn.ixvito.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.basewidget.LookImageActivity;
import cn.ixvito.common.notgarble.r.productcenter.Code;
import cn.ixvito.common.notgarble.r.productcenter.MyJavaScriptInterface;
import cn.ixvito.common.notgarble.r.productcenter.ProductCenterConsultActivity;
import cn.ixvito.common.notgarble.r.productcenter.ProductCenterDetailActivity;
import cn.ixvito.common.notgarble.r.productcenter.ProductCenterMsgListActivity;
import cn.ixvito.common.notgarble.r.productcenter.ProductDetailRichTextActivity;
import cn.ixvito.common.notgarble.r.productcenter.ProductLeaveMsgActivity;
import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView;
import cn.ixvito.common.notgarble.unr.bean.LookImage;

import java.util.List;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.AccountRoutes;
import server.ProductRoutes;
import server.StubServer;

/** Product detail, its messages, leaving a message, consulting, and product features. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
	/**
	 * A new Host each test, so the current activity and the list of external intents (read by the
	 * dial check) start empty.
	 */
	private Host host;

	@Before
	public void setUp() {
		// Resetting both route sets before every test makes stored messages and consults start the
		// same each time, which the exact counts such as 1 or 2 stored messages rely on.
		host = new Host();
		StubServer.reset();
		ProductRoutes.reset();
	}

	/** Product centre 2, search for the words, open the first result. */
	private ProductCenterDetailActivity openDetail(String words) {
		// Position 1 is the second item of the home circle; the search icon, the query field and
		// imageView3 lead to the result grid, whose position 0 is clicked.
		ProductCentreTest.tapCircleItem(host, ProductCentreTest.startHome(host), 1);
		host.tap("iv_productcenter_search");
		host.type("et_productcenter", words);
		host.tap("imageView3");
		ProductCentreTest.click(host, ProductCentreTest.grid(host, "productcentersearch_refresh_gl"), 0);
		// The cast holds only when the first result opened the detail screen; any other current
		// activity fails here with ClassCastException.
		return (ProductCenterDetailActivity) host.current();
	}

	private String text(String id) {
		// Returns the text as a String so it can be compared with assertEquals; a view that is not
		// a TextView fails with ClassCastException.
		return ((TextView) host.find(id)).getText().toString();
	}

	/** Logs in through the app's Login screen as the account user of this phone (account.json). */
	private void logIn(String phone) {
		// Every account here shares one password, so only the phone picks the user.
		Host.login(phone, "secret123");
	}

	@Test
	public void detailShowsProductSpecsFirstMessagesAndCountAndCallsTheContact() {
		ProductCenterDetailActivity detail = openDetail("city compact 1.6");
		assertEquals("City Compact 1.6", text("tv_productcenter_detailtitle"));
		assertEquals("A small car for the city.", text("tv_productcenter_descriptioncontent"));
		LinearLayout specs = (LinearLayout) host.find("ll_productcenter_materialdetailcontainer");
		// Only the last two spec rows are checked, the name of the next-to-last and the value of
		// the last, so rows added above them do not break the test.
		assertEquals("Engine:", ((TextView) specs.getChildAt(specs.getChildCount() - 2).findViewById(R.id.tv_productdetail_textmaterialname)).getText().toString());
		assertEquals("5", ((TextView) specs.getChildAt(specs.getChildCount() - 1).findViewById(R.id.tv_productdetail_textmaterialvalue)).getText().toString());
		assertEquals("(12 messages)", text("tv_productcenter_detailmsgcount"));
		// The preview lists the newest first: question 12 on the first line, 11 on the second.
		assertEquals("Question 12 about the City Compact", text("tv_productcenter_detailleavemsgquestion1"));
		assertEquals("Question 11 about the City Compact", text("tv_productcenter_detailleavemsgquestion2"));

		host.tap("ll_productcenter_call");
		// The last external intent is the one the call tap fired; earlier entries can come from
		// previous steps.
		Intent dial = host.external.get(host.external.size() - 1);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-820-1718", dial.getData().toString());
	}

	@Test
	public void richTextDetailsOpenAndAPictureTapOpensTheViewer() {
		openDetail("city compact 1.6");
		host.tap("rl_productcenter_enterintodetail");
		Activity rich = host.current();
		assertTrue(rich instanceof ProductDetailRichTextActivity);

		// Calls the page's JavaScript bridge directly with image index 0, then settles so the
		// viewer activity it starts becomes current.
		new MyJavaScriptInterface((ProductDetailRichTextActivity) rich).getImgIndex(0);
		host.settle();
		assertTrue(host.current() instanceof LookImageActivity);
		LookImage look = (LookImage) host.current().getIntent().getSerializableExtra(LookImageActivity.LOOK_IMAGE);
		// The viewer gets absolute URLs, the server base URL plus the image path, so index 0 is
		// p01-rich.png.
		assertEquals(StubServer.baseUrl() + "/img/p01-rich.png", look.images.get(0));
	}

	@Test
	public void productWithoutDetailsSaysSoAndHidesItsBarWhenNotShown() {
		openDetail("car cover");
		// This product has no rich-text detail, so the tap leaves the detail screen current and
		// shows the empty-content toast.
		host.tap("rl_productcenter_enterintodetail");
		assertTrue(host.current() instanceof ProductCenterDetailActivity);
		assertEquals(host.current().getString(R.string.content_isempty), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, host.find("ll_productcenter_multifunctionbar").getVisibility());
	}

	@Test
	public void allMessagesArePagedWithTheirCount() {
		openDetail("city compact 1.6");
		host.tap("rl_productdetail_watchmsglist");
		assertTrue(host.current() instanceof ProductCenterMsgListActivity);
		RefreshListView list = (RefreshListView) host.find("promsg_rlv");
		assertEquals("(12 messages)", text("proCenter_msgadd"));
		// The first page holds 10 of the 12 messages; the count comes from the wrapped adapter so
		// header and footer views are not counted.
		assertEquals(10, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());

		// A scroll whose visible count equals the total count reaches the end of the list and
		// loads the next page, 10 + 2 = 12 rows.
		list.onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
		host.settle();
		assertEquals(12, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
	}

	@Test
	public void loggedInUserLeavesAMessageTheServerStoresAndTheDetailShows() {
		logIn("13800138000");
		ProductCenterDetailActivity detail = openDetail("family sedan");
		// The family sedan (prod-03) starts with one message.
		assertEquals("(1 messages)", text("tv_productcenter_detailmsgcount"));
		host.tap("ll_productcenter_leavemsg");
		Activity leave = host.current();
		assertTrue(leave instanceof ProductLeaveMsgActivity);
		assertEquals("Nickname: Alice", text("nicilname_tv"));
		host.type("leavemsg_et", "Does it come in red?");
		host.tap("leavemsg_bt");

		List<ProductRoutes.Message> stored = ProductRoutes.messagesOf("prod-03");
		// The new message is stored first, at index 0, ahead of the one already there.
		assertEquals(2, stored.size());
		assertEquals("Alice", stored.get(0).createByName);
		assertEquals("Does it come in red?", stored.get(0).content);
		// Sending ends the leave screen; finishing or already destroyed are both accepted, as
		// settling may have gone past finish.
		assertTrue(leave.isFinishing() || leave.isDestroyed());
		// the detail gets the screen's result, as Android hands it back
		shadowOf(detail).receiveResult(new Intent(detail, ProductLeaveMsgActivity.class), 800,
				shadowOf(leave).getResultIntent());
		// After the result the detail shows 2 messages, with the new one on the first preview line
		// and the older question moved to the second.
		host.settle();
		assertEquals("(2 messages)", text("tv_productcenter_detailmsgcount"));
		assertEquals("Does it come in red?", text("tv_productcenter_detailleavemsgquestion1"));
		assertEquals("Is there a diesel version?", text("tv_productcenter_detailleavemsgquestion2"));
	}

	@Test
	public void firstMessageOnAProductShowsInTheDetail() {
		logIn("13800138000");
		// The hybrid product has no messages yet, so this is its first one.
		ProductCenterDetailActivity detail = openDetail("hybrid");
		host.tap("ll_productcenter_leavemsg");
		Activity leave = host.current();
		host.type("leavemsg_et", "Does it come in red?");
		host.tap("leavemsg_bt");
		shadowOf(detail).receiveResult(new Intent(detail, ProductLeaveMsgActivity.class), 800,
				shadowOf(leave).getResultIntent());
		host.settle();
		assertEquals("(1 messages)", text("tv_productcenter_detailmsgcount"));
		assertEquals("Does it come in red?", text("tv_productcenter_detailleavemsgquestion1"));
		// the preview, empty on opening, opens to show it
		assertTrue(host.find("ll_productcenter_container").getHeight() > 0);
	}

	@Test
	public void leavingAMessageNeedsLoginAndAnAcceptedSession() {
		// Nobody is logged in yet, so the send is refused with the login toast.
		openDetail("family sedan");
		host.tap("ll_productcenter_leavemsg");
		host.type("leavemsg_et", "Hello");
		host.tap("leavemsg_bt");
		assertEquals(host.current().getString(R.string.regsiterLogin), ShadowToast.getTextOfLatestToast());

		// With the text cleared and a user logged in, the empty-message check is the one that
		// fails.
		host.type("leavemsg_et", "");
		logIn("13600000002");
		host.tap("leavemsg_bt");
		assertEquals(host.current().getString(R.string.leavemsgnullmsg), ShadowToast.getTextOfLatestToast());

		// a session the server lost is refused: nothing stored, the screen stays
		AccountRoutes.reset();
		// After AccountRoutes.reset the login session is gone: the send stores nothing, prod-03
		// keeps its one message and the leave screen stays current.
		host.type("leavemsg_et", "Hello");
		host.tap("leavemsg_bt");
		assertEquals(1, ProductRoutes.messagesOf("prod-03").size());
		assertTrue(host.current() instanceof ProductLeaveMsgActivity);
	}

	private void fillConsult(String phone, String email, String code) {
		// Content and name stay fixed so each call varies only phone, email and code, then
		// submits.
		host.type("et_productcenter_getcontent", "Price with winter tyres?");
		host.type("et_productcenter_getname", "Carol King");
		host.type("et_productcenter_getphoneno", phone);
		host.type("et_productcenter_getemail", email);
		host.type("et_productcenter_getverifycode", code);
		host.tap("requitment_submit");
	}

	@Test
	public void consultSendsTheEnquiryWithTheCaptchaDrawn() {
		openDetail("trail suv");
		host.tap("ll_productcenter_consult");
		assertTrue(host.current() instanceof ProductCenterConsultActivity);
		ImageView captcha = (ImageView) host.find("iv_productcenter_verifycode");
		// The captcha picture is drawn as soon as the consult screen opens.
		assertTrue(captcha.getDrawable() != null);

		// Code.getInstance() holds the captcha text currently drawn, so passing it gives a correct
		// code.
		fillConsult("13812345678", "", Code.getInstance().getCode());
		List<ProductRoutes.Consult> stored = ProductRoutes.consults();
		assertEquals(1, stored.size());
		assertEquals("prod-04", stored.get(0).productUUID);
		assertEquals("Trail SUV", stored.get(0).name);
		assertEquals("Carol King", stored.get(0).fullName);
		assertEquals("13812345678", stored.get(0).phone);
		// An empty email field is sent as null, not as an empty string.
		assertNull(stored.get(0).email);
		// On success the consult screen closes back to the detail with the submit toast.
		assertTrue(host.current() instanceof ProductCenterDetailActivity);
		assertEquals(host.current().getString(R.string.app_productcenter_leavemsgsubmittip), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void consultRefusesMissingFieldsWrongCaptchaPhoneOrEmail() {
		openDetail("trail suv");
		host.tap("ll_productcenter_consult");
		Activity consult = host.current();
		// Read once at opening; it stays valid until the picture is tapped.
		String code = Code.getInstance().getCode();

		// An empty form fails the fill-in check before any other.
		host.tap("requitment_submit");
		assertEquals(consult.getString(R.string.app_productcenter_fillconsulttip), ShadowToast.getTextOfLatestToast());
		fillConsult("13812345678", "", "");
		assertEquals(consult.getString(R.string.app_productcenter_fillverifycode), ShadowToast.getTextOfLatestToast());
		// Picks a code that differs from the real one whatever it is, so the wrong-code toast is
		// certain.
		fillConsult("13812345678", "", code.equals("AAAA") ? "BBBB" : "AAAA");
		assertEquals(consult.getString(R.string.enter_verifycode_wrong), ShadowToast.getTextOfLatestToast());
		// Ten digits fail the phone check.
		fillConsult("1381234567", "", code);
		assertEquals(consult.getString(R.string.common_correctphonenotip), ShadowToast.getTextOfLatestToast());
		// Eleven digits that start with 2 also fail it.
		fillConsult("23812345678", "", code);
		assertEquals(consult.getString(R.string.common_correctphonenotip), ShadowToast.getTextOfLatestToast());
		// "carol@" has no domain and fails the email check.
		fillConsult("13812345678", "carol@", code);
		assertEquals(consult.getString(R.string.common_correctemailtip), ShadowToast.getTextOfLatestToast());
		assertEquals(0, ProductRoutes.consults().size());
		// None of the refused submits stored a consult or closed the screen.
		assertFalse(consult.isFinishing());

		// a tap on the picture draws a new code; the old one no longer passes
		do {
			// Taps until the code differs, as a new random draw can repeat the old one.
			host.tap("iv_productcenter_verifycode");
		} while (Code.getInstance().getCode().equals(code));
		// Every field is valid except the old code, so only the refresh can make this fail.
		fillConsult("13812345678", "carol@example.com", code);
		assertEquals(consult.getString(R.string.enter_verifycode_wrong), ShadowToast.getTextOfLatestToast());
	}

	// ---------------------------------------------------------------- product features

	private ListView openFeatures() {
		// Position 4 is the More item; moreItem then opens the moduleproductfeature entry.
		ProductCentreTest.tapCircleItem(host, ProductCentreTest.startHome(host), 4);
		host.moreItem("moduleproductfeature", null);
		return (ListView) host.find("wemedia_each_lv");
	}

	private static int rows(ListView list) {
		// Counts the wrapped adapter's rows, leaving out the header and footer views of the
		// HeaderViewListAdapter.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void featuresArePagedImageAndTitlePairs() {
		ListView list = openFeatures();
		assertEquals("Features", ((TextView) host.current().findViewById(R.id.title_content)).getText().toString());
		assertEquals(5, rows(list)); // 10 items, two a row
		// getView with a null convertView builds a fresh row; row 0 pairs features 1 and 2.
		View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
		assertEquals("Feature 1", ((TextView) row.findViewById(R.id.desic_text1)).getText().toString());
		assertEquals("Feature 2", ((TextView) row.findViewById(R.id.desic_text2)).getText().toString());

		((RefreshListView) list).onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
		host.settle();
		assertEquals(6, rows(list)); // items 11 and 12 appended once
		// Row index 5 is the sixth row, starting with item 11.
		View last = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(5, null, list);
		assertEquals("Feature 11", ((TextView) last.findViewById(R.id.desic_text1)).getText().toString());
	}

	@Test
	public void featuresPullDownReloadsTheFirstPage() {
		ListView list = openFeatures();
		long t = android.os.SystemClock.uptimeMillis();
		// A 600 px drag down from y = 0: down, a move at the start, a move to 600, then up.
		int[][] drag = { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 0 }, { MotionEvent.ACTION_MOVE, 600 }, { MotionEvent.ACTION_UP, 600 } };
		for (int[] e : drag) {
			// Arguments are down time, event time, action, x = 50, y and no meta state.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
		}
		host.settle();
		assertEquals(5, rows(list)); // the first page again, not items 11 and 12 appended
		View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
		assertEquals("Feature 1", ((TextView) row.findViewById(R.id.desic_text1)).getText().toString());
	}

	@Test
	public void featureTapOpensItsPage() {
		ListView list = openFeatures();
		View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
		// The click listener is on the row's first image, so the click goes to image1 rather than
		// to the row.
		row.findViewById(R.id.image1).performClick();
		host.settle();
		// Compared by class name.
		assertEquals("cn.ixvito.common.notgarble.r.common.ViewWebActivity", host.current().getClass().getName());
		assertEquals("http://127.0.0.1:18089/feature/1", host.current().getIntent().getStringExtra("url"));
	}

}

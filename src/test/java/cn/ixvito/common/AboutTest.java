/*
 * Robolectric tests that walk from the splash screen through home to the More page, then check the
 * About, support and mobile mall screens against a stub server. Each test starts with a fresh Host
 * and with reset stub routes. A Host drives taps, typing, back presses and the clock, and records
 * intents for outside apps in its external list. The helpers find rows by their shown text, read
 * the newest outside intent, and deliver activity results by reflection.
 */
package cn.ixvito.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import cn.ixvito.common.garble.route.baidu.BaiduMapActivity;
import cn.ixvito.common.garble.share.OAuthV2Activity;
import cn.ixvito.common.notgarble.r.actvity.AboutActivity2;
import cn.ixvito.common.notgarble.r.actvity.MobileMallActivity;
import cn.ixvito.common.notgarble.r.actvity.SupportActivity;
import cn.ixvito.common.notgarble.r.actvity.WellcomeActivity;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.unr.bean.BaseMapBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AboutRoutes;
import server.MoreRoutes;
import server.StubServer;

/** About (AboutActivity2), service support and the mobile mall, entered from the More page's icons. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
	/**
	 * Replaced before every test, so activity stacks and recorded intents never carry over.
	 */
	private Host host;

	@Before
	public void setUp() {
		host = new Host();
		// Resetting the server and route data undoes edits such as an emptied summary, so no test
		// sees another test's changes.
		StubServer.reset();
		MoreRoutes.reset();
		AboutRoutes.reset();
	}

	/** Splash, home, then the More page's icon at position (About, Support, Mobile mall). */
	private Activity openFromMore(int position) {
		// Passing 2.1 s of clock lets the splash move on to home. circle_item5 then opens More,
		// and moreItem picks the icon by its module code.
		host.launch(WellcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		host.passTime(2100);
		host.tap("circle_item5");
		host.moreItem(new String[] {"moduleabout", "modulesupport", "modulemobilemall"}[position], null);
		return host.current();
	}

	/**
	 * Depth-first search that returns the first TextView whose whole text equals the given text.
	 * It returns null when none matches.
	 */
	private static TextView findText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView t = findText(g.getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** The contact row (AboutListAdapter's item) showing value. */
	private View row(String value) {
		TextView t = findText(host.current().getWindow().getDecorView(), value);
		assertNotNull("no row " + value + "\n" + host.screen(), t);
		// The row is the text view's grandparent, so this depends on the two levels of nesting in
		// the list item layout.
		return (View) t.getParent().getParent();
	}

	private void tapRow(String value) {
		row(value).performClick();
		// Settling runs the work queued by the click before the test asserts on intents or the
		// current screen.
		host.settle();
	}

	private Intent lastExternal() {
		// Takes the newest intent sent to another app. With none recorded, this throws
		// IndexOutOfBoundsException.
		return host.external.get(host.external.size() - 1);
	}

	private static void deliverResult(Activity activity, int requestCode) throws Exception {
		// onActivityResult is protected, so reflection calls it directly with RESULT_CANCELED and
		// no data. This also allows a request code that no started activity used.
		java.lang.reflect.Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class,
				Intent.class);
		m.setAccessible(true);
		m.invoke(activity, requestCode, Activity.RESULT_CANCELED, null);
	}

	private void installMailApp() {
		// Registers an activity for a mailto intent, so the package manager can resolve the mail
		// row's intent.
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "mail.app";
		info.activityInfo.name = "mail.app.Compose";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:service@example.com")), info);
	}

	@Test
	public void aboutShowsServerSummaryPicturesAndGroups() {
		Activity about = openFromMore(0);
		assertTrue(about instanceof AboutActivity2);
		String shown = host.screen();
		assertTrue(shown, shown.contains("Service Centre has looked after home appliances since 2005."));
		assertTrue(shown, shown.contains("Company details"));
		// Several landlines of one row are joined with a comma and a line break.
		assertTrue(shown, shown.contains("010-65550101,\n010-65550102"));
		assertTrue(shown, shown.contains("servicecentre_tx"));
		assertTrue(shown, shown.contains("Shanghai branch"));
		assertTrue(shown, shown.contains("500 Century Avenue, Pudong, Shanghai"));
		assertFalse(shown, shown.contains("Tap to reload"));
	}

	@Test
	public void aboutLongSummaryShowsTheExpandRowThatOpensItWhole() {
		Activity about = openFromMore(0);
		// The long summary makes the expand row visible. Tapping it lifts the line limit to
		// Integer.MAX_VALUE.
		assertEquals(View.VISIBLE, about.findViewById(R.id.show_layout).getVisibility());
		host.tap("show_layout");
		assertEquals(Integer.MAX_VALUE, ((TextView) about.findViewById(R.id.desc_text)).getMaxLines());
	}

	@Test
	public void aboutRowsReachTheirActions() {
		openFromMore(0);
		installMailApp();

		// A row with one landline dials with ACTION_DIAL straight away.
		tapRow("021-58880101"); // one landline: dialled
		assertEquals("tel:021-58880101", lastExternal().getData().toString());
		assertEquals(Intent.ACTION_DIAL, lastExternal().getAction());

		// A row with several numbers opens a popup chooser. It is dismissed before the next row is
		// tapped.
		tapRow("010-65550101,\n010-65550102"); // several: the chooser
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

		// On a mobile row, the icon dials while the row itself opens an SMS intent.
		row("13800138000").findViewById(R.id.phone_iv).performClick(); // the mobile's icon dials
		host.settle();
		assertEquals("tel:13800138000", lastExternal().getData().toString());
		tapRow("13800138000"); // the mobile's row texts
		assertEquals("smsto:13800138000", lastExternal().getData().toString());

		tapRow("service@example.com");
		assertEquals("mailto:service@example.com", lastExternal().getData().toString());

		tapRow("http://127.0.0.1:18089/site/index.html");
		assertEquals(Intent.ACTION_VIEW, lastExternal().getAction());
		assertEquals("http://127.0.0.1:18089/site/index.html", lastExternal().getData().toString());

		// This row copies its text to the clipboard and confirms it with the copy_success toast.
		tapRow("service_centre");
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("service_centre", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(host.current().getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());

		// The address row opens the map screen with a BaseMapBean extra whose coordinate is
		// written as "latitude,longitude".
		tapRow("500 Century Avenue, Pudong, Shanghai");
		assertTrue(host.current() instanceof BaiduMapActivity);
		BaseMapBean place = (BaseMapBean) host.current().getIntent().getSerializableExtra("about");
		assertEquals("31.235400,121.506300", place.coordinate);
	}

	@Test
	public void aboutWeiboFollowAsksAuthorisationAndHearsItsResult() {
		Activity about = openFromMore(0);
		// The follow row opens the authorisation activity. A cancelled result with no data then
		// gives the authorized_fail toast.
		tapRow("servicecentre");
		assertTrue(host.current() instanceof OAuthV2Activity);
		// the authorisation page gives no token: the result reaches the Sina share
		shadowOf(about).receiveResult(host.current().getIntent(), Activity.RESULT_CANCELED, null);
		assertEquals(about.getString(R.string.authorized_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutWithoutSummaryHidesTheDescription() {
		// Emptying the summary before the screen opens hides the whole description block.
		MoreRoutes.About a = MoreRoutes.aboutData();
		a.summary = "";
		Activity about = openFromMore(0);
		assertEquals(View.GONE, about.findViewById(R.id.content_layout).getVisibility());
	}

	@Test
	public void supportShowsItsTextsAndActionsDoWhatTheCodeSays() {
		Activity support = openFromMore(1);
		assertTrue(support instanceof SupportActivity);
		String shown = host.screen();
		assertTrue(shown, shown.contains(support.getString(R.string.support_desc)));

		// Each support row sends its own outside intent: a dial, an SMS with the number in the
		// "address" extra, or a web view.
		host.tap("tel_layout");
		assertEquals("tel:010-65550101", lastExternal().getData().toString());
		host.tap("fax_layout");
		assertEquals("tel:010-65550109", lastExternal().getData().toString());
		host.tap("sendsms");
		assertEquals("vnd.android-dir/mms-sms", lastExternal().getType());
		assertEquals("010-65550109", lastExternal().getStringExtra("address"));
		host.tap("net_layout");
		assertEquals("http://www.example.com", lastExternal().getData().toString());
		host.tap("email_layout");
		// No mail app is registered in this test, so the email row only shows the send_emailfial
		// toast.
		assertEquals(support.getString(R.string.send_emailfial), ShadowToast.getTextOfLatestToast());

		// The address row passes both coordinate and address to the map screen.
		host.tap("address_layout");
		BaseMapBean place = (BaseMapBean) host.current().getIntent().getSerializableExtra("about");
		assertEquals("39.900000,116.400000", place.coordinate);
		assertEquals("88 Riverside Road, Dongcheng District, Beijing", place.address);
	}

	@Test
	public void supportWeiboAsksAuthorisationAndIgnoresResultsOfOtherKinds() throws Exception {
		Activity support = openFromMore(1);
		// The share row opens the authorisation activity first.
		host.tap("tencent_layout");
		assertTrue(host.current() instanceof OAuthV2Activity);
		// a Sina-kind result (request 2) while only the Tencent share exists
		deliverResult(support, 2);
		assertNull(ShadowToast.getTextOfLatestToast());
		// Request code 10 is handled, and a cancelled result shows publish_error.
		deliverResult(support, 10);
		assertEquals(support.getString(R.string.publish_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mallLoadsCachedOrServerAddressAndAsksBeforeDialing() {
		Activity mall = openFromMore(2);
		assertTrue(mall instanceof MobileMallActivity);
		WebView web = (WebView) mall.findViewById(R.id.webview);
		// The first visit loads the mall address that the server first gave.
		assertEquals("http://127.0.0.1:18089/mall/index.html", shadowOf(web).getLastLoadedUrl());

		host.back();
		// Emptying the cached address makes the next visit ask the server again. The new answer is
		// loaded and also stored back in the application.
		ServiceApplication.getInstance().setMobileMallUrl("");
		StubServer.setMobileMallUrl("http://127.0.0.1:18089/mall/v2.html");
		host.moreItem("modulemobilemall", null);
		web = (WebView) host.current().findViewById(R.id.webview);
		assertEquals("http://127.0.0.1:18089/mall/v2.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("http://127.0.0.1:18089/mall/v2.html", ServiceApplication.getInstance().getMobileMallUrl());

		// A tel link inside the page is not dialled at once. It raises a dialog, and only its
		// positive button dials.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:021-58880101");
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.settle();
		assertEquals("tel:021-58880101", lastExternal().getData().toString());
	}

	@Test
	public void mallBackWalksHistoryAndCloseClearsSessionCookies() {
		Activity mall = openFromMore(2);
		WebView web = (WebView) mall.findViewById(R.id.webview);
		// With web history, back calls goBack once and the mall screen stays open.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:18089/mall/item.html");
		shadowOf(web).setCanGoBack(true);
		host.back();
		assertTrue(host.current() instanceof MobileMallActivity);
		assertEquals(1, shadowOf(web).getGoBackInvocations());

		CookieManager.getInstance().setCookie("http://127.0.0.1:18089/mall/", "session=abc");
		// With no history left, the title's left button leaves the screen and removes the cookie
		// set for the mall address.
		shadowOf(web).setCanGoBack(false);
		host.tap("title_left_btn");
		assertNull(CookieManager.getInstance().getCookie("http://127.0.0.1:18089/mall/"));
		assertFalse(host.current() instanceof MobileMallActivity);
	}
}

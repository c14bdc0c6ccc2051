/*
 * Drives the share flow end to end under Robolectric against a stub server. Each test starts the
 * app from its welcome screen, opens the share dialog with a fixed news content, picks a channel
 * and presses Send. The helpers run in that order: share opens the share screen through the
 * dialog, send presses Send, and redirect feeds the authorisation screen a callback URL and hands
 * its result back by hand. Share records and the two weibo API post logs are reset before each
 * test, so what they collect belongs to that test alone. The post runs off the main thread, so
 * waitForRecords polls for it.
 */
package cn.ixvito.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.ixvito.common.garble.share.AccessTokenInfo;
import cn.ixvito.common.garble.share.OAuthV2Activity;
import cn.ixvito.common.garble.share.QQOAuthV2Fragment;
import cn.ixvito.common.garble.share.ShareContent;
import cn.ixvito.common.garble.share.ShareInterfaceActivity;
import cn.ixvito.common.garble.share.ShareManager;
import cn.ixvito.common.garble.share.SinaOAuthV2Fragment;
import cn.ixvito.common.garble.share.SinaShare;
import cn.ixvito.common.garble.share.TencentOAuthV2Fragment;
import cn.ixvito.common.garble.share.WXShare$WXEntryActivity;
import cn.ixvito.common.notgarble.r.actvity.SupportActivity;
import cn.ixvito.common.notgarble.r.actvity.WellcomeActivity;
import cn.ixvito.common.notgarble.r.util.MyShareDialog;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.weibo.api.BasicAPI;
import com.weibo.sdk.android.api.WeiboAPI;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ShareRoutes;
import server.StubServer;

/** The share dialog and screen, the four channels, the share record and following the company. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * The expected texts below are built from these two constants, so the title, tag, counter and
	 * posted-text checks all follow them.
	 */
	private static final String TITLE = "Spring service week";
	private static final String LINK = "http://127.0.0.1:18089/share";

	/**
	 * host drives the activity stack, the main looper and the clock; home is the screen reached
	 * after the welcome delay, used as the context for saving sessions and building a
	 * ShareManager.
	 */
	private Host host;
	private Activity home;

	@Before
	public void setUp() {
		host = new Host();
		// Without these resets, records and posts left by an earlier test would be counted by the
		// assertions here.
		StubServer.reset();
		ShareRoutes.reset();
		WeiboAPI.reset();
		BasicAPI.reset();
		host.launch(WellcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		// Moves the clock past the welcome screen's delay, so current() is the screen it leads to.
		host.passTime(2100);
		home = host.current();
	}

	/**
	 * A fresh content on each call carrying the uuid and data type that the share record is
	 * checked against; the share type is read back from the share screen's intent after the dialog
	 * has picked a channel.
	 */
	private static ShareContent content() {
		ShareContent c = new ShareContent();
		c.setTitle(TITLE);
		c.setShareUrl(LINK);
		c.setUuid("news-0001");
		c.setDataType("news");
		return c;
	}

	/** The share dialog on the current screen; picks the channel at position. */
	private ShareInterfaceActivity share(int position) {
		// The dialog shows on whatever screen is current. Positions used below: 0 opens Sina
		// Weibo, 1 Tencent, 2 WeChat and 4 Qzone; the cast fails if the row did not open the share
		// screen.
		MyShareDialog dialog = new MyShareDialog(host.current(), content());
		dialog.show();
		host.item("share_channel_list", position);
		return (ShareInterfaceActivity) host.current();
	}

	private void send(ShareInterfaceActivity screen) {
		// Send is found as the last child of the title bar's right-hand group, not by its own id,
		// so the order of that group's children matters.
		ViewGroup right = (ViewGroup) screen.findViewById(R.id.title_rightbtn);
		right.getChildAt(right.getChildCount() - 1).performClick();
		host.settle();
	}

	/**
	 * Depth-first search returning the first WebView in the tree, or null when there is none.
	 */
	private static WebView webView(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				WebView w = webView(((ViewGroup) v).getChildAt(i));
				if (w != null) {
					return w;
				}
			}
		}
		return null;
	}

	/** The authorisation page redirects to url; its result goes back to the screen that asked. */
	private void redirect(Activity asker, String url) {
		Activity oauth = host.current();
		// redirect is only meaningful once Send has opened the authorisation screen; anything else
		// fails here.
		assertTrue(oauth instanceof OAuthV2Activity);
		WebView web = webView(oauth.getWindow().getDecorView());
		// Calls the page client's URL override directly, as a real redirect would, so the screen
		// reads the token from the part of the URL after '#'.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
		host.settle();
		// Robolectric does not pass a finished screen's result to its caller, so the result code
		// and data are copied into the asker by hand.
		shadowOf(asker).receiveResult(oauth.getIntent(), shadowOf(oauth).getResultCode(),
				shadowOf(oauth).getResultIntent());
		host.settle();
	}

	/** Lets background share work (AsyncTask) and its record post finish. */
	private void waitForRecords(int count) throws InterruptedException {
		// Polls up to 300 times with 10 ms sleeps (about three seconds), idling the looper each
		// round so completion callbacks run. It stops early once count records exist and never
		// fails by itself, so callers assert afterwards.
		for (int i = 0; i < 300 && ShareRoutes.records().size() < count; i++) {
			Host.idle();
			Thread.sleep(10);
		}
		// A last idle runs callbacks posted after the final check, such as the success toast.
		Host.idle();
	}

	@Test
	public void dialogOpensTheShareScreenWithTheContentAndItsCounter() {
		ShareInterfaceActivity screen = share(0);
		// Position 0 gives share type 1 on the content the screen received.
		assertEquals(1, ((ShareContent) screen.getIntent().getSerializableExtra("message")).getShareType());
		assertEquals(TITLE, ((TextView) screen.findViewById(R.id.share_title_tv)).getText().toString());
		assertEquals("【" + LINK + "】", ((TextView) screen.findViewById(R.id.share_tag_tv)).getText().toString());
		assertEquals("Send to Sina Weibo", ((TextView) screen.findViewById(R.id.title_content)).getText().toString());
		host.type("input_edittext", "Worth a look");
		// what Send counts: the remark, the title and the link, against 142 with a remark
		assertEquals(String.valueOf(142 - ("Worth a look  【" + TITLE + "】  " + LINK).length()),
				((TextView) screen.findViewById(R.id.content_count)).getText().toString());
	}

	@Test
	public void sinaWithoutSessionAuthorisesAndAPageWithoutTokenFails() {
		ShareInterfaceActivity screen = share(0);
		// With no saved Sina session, Send opens the authorisation screen instead of posting.
		send(screen);
		assertEquals(SinaOAuthV2Fragment.class, host.current().getIntent().getSerializableExtra("class"));
		assertEquals("Authorise: Sina Weibo", ((TextView) host.find("title_content")).getText().toString());
		// A callback URL with no access token counts as a failed login: a network toast, the share
		// screen back on top, and no record.
		redirect(screen, "http://127.0.0.1:18089/oauth/sina");
		assertEquals(screen.getString(R.string.user_register_login_failed_check_network),
				ShadowToast.getTextOfLatestToast());
		assertTrue(host.current() instanceof ShareInterfaceActivity);
		assertEquals(0, ShareRoutes.records().size());
	}

	@Test
	public void sinaWithSessionPostsAndRecordsTheShare() throws Exception {
		AccessTokenInfo token = new AccessTokenInfo();
		token.setToken("sina-token");
		token.setOpenId("1001");
		// The session gets an hour of life and is saved before the screen opens, so Send posts
		// without asking to authorise.
		token.setExpiresAt(System.currentTimeMillis() + 3600000L);
		SinaShare.saveSession(home, token);

		ShareInterfaceActivity screen = share(0);
		host.type("input_edittext", "Worth a look");
		send(screen);
		waitForRecords(1);
		// Remark, bracketed title and link are joined with two spaces each; the record keeps this
		// same string.
		String text = "Worth a look  【" + TITLE + "】  " + LINK;
		assertEquals(text, WeiboAPI.posts().get(0));
		assertEquals(screen.getString(2131165637), ShadowToast.getTextOfLatestToast());
		List<ShareRoutes.Record> records = ShareRoutes.records();
		assertEquals(1, records.size());
		assertEquals("news-0001", records.get(0).dataUUID);
		assertEquals("weiboXL", records.get(0).platform);
		assertEquals(text, records.get(0).content);
		assertEquals("news", records.get(0).dataType);
	}

	@Test
	public void aNewsDetailShareIsRecorded() throws Exception {
		// Reaches the share screen through a news detail instead of the dialog helper: More, the
		// info list module, its third row, the share button, then channel 1.
		host.tap("circle_item5");
		host.moreItem("moduleinfolist", "layoutinfolist1");
		host.item("message_listview", 2);
		host.tap("share");
		host.item("share_channel_list", 1);
		ShareInterfaceActivity screen = (ShareInterfaceActivity) host.current();
		send(screen);
		redirect(screen, StubServer.baseUrl() + "/oauth/tencent#access_token=tx-token&expires_in=604800&openid=OPENID1");
		waitForRecords(1);
		assertEquals("weiboTX", ShareRoutes.records().get(0).platform);
		// The record's data type comes from the item opened, not from content().
		assertEquals("info-0001", ShareRoutes.records().get(0).dataType);
	}

	@Test
	public void tooLongTextIsRefusedAndTheNextTapBuildsTheTextAfresh() throws Exception {
		AccessTokenInfo token = new AccessTokenInfo();
		token.setToken("sina-token");
		SinaShare.saveSession(home, token);
		ShareInterfaceActivity screen = share(0);
		StringBuilder longRemark = new StringBuilder();
		// Ten rounds of ten digits make a 150-character remark, which with the title and link goes
		// over the limit.
		for (int i = 0; i < 15; i++) {
			longRemark.append("0123456789");
		}
		host.type("input_edittext", longRemark.toString());
		send(screen);
		assertEquals(screen.getString(R.string.should_less_the_number), ShadowToast.getTextOfLatestToast());
		assertEquals(0, WeiboAPI.posts().size());

		// The second tap must build its text from the current remark; a leftover long text would
		// be refused again and nothing posted.
		host.type("input_edittext", "Short");
		send(screen);
		waitForRecords(1);
		assertEquals("Short  【" + TITLE + "】  " + LINK, WeiboAPI.posts().get(0));
	}

	@Test
	public void tencentAuthorisesThroughItsPageThenPostsAndRecords() throws Exception {
		ShareInterfaceActivity screen = share(1);
		send(screen);
		assertEquals(TencentOAuthV2Fragment.class, host.current().getIntent().getSerializableExtra("class"));
		redirect(screen, "http://127.0.0.1:18089/oauth/tencent#access_token=tx-token&expires_in=604800&openid=OPENID1");
		waitForRecords(1);
		// With no remark, the text starts at the bracketed title with no leading separator.
		assertEquals("【" + TITLE + "】  " + LINK, BasicAPI.posts().get(0));
		assertEquals("weiboTX", ShareRoutes.records().get(0).platform);
	}

	@Test
	public void wechatNotInstalledSaysSoAndItsAnswerRecordsTheShare() throws Exception {
		ShareInterfaceActivity screen = share(2);
		send(screen);
		// Robolectric has no WeChat app installed, so Send only shows this toast.
		assertEquals(screen.getString(R.string.wx_not_installed_or_version_too_low), ShadowToast.getTextOfLatestToast());

		// WeChat's answer to a share the channel sent
		new ShareManager(home).createShare(6).share(content());
		// The entry screen is started directly with a send-message command type and error code 0,
		// as the WeChat app would; this counts as success, giving the toast and a record with
		// platform "weixin".
		Intent answer = new Intent(home, WXShare$WXEntryActivity.class);
		answer.putExtra(WXAPIFactory.COMMAND_TYPE, SendMessageToWX.TYPE);
		answer.putExtra(WXAPIFactory.ERR_CODE, 0);
		host.launch(WXShare$WXEntryActivity.class, answer);
		waitForRecords(1);
		assertEquals(home.getString(R.string.share_success_toast_text), ShadowToast.getTextOfLatestToast());
		assertEquals("weixin", ShareRoutes.records().get(0).platform);
	}

	@Test
	public void qzoneAuthorisesThroughItsPageAndPostsNothing() throws Exception {
		ShareInterfaceActivity screen = share(4);
		send(screen);
		assertEquals(QQOAuthV2Fragment.class, host.current().getIntent().getSerializableExtra("class"));
		redirect(screen, "auth://tauth.qq.com/#access_token=qq-token&expires_in=7776000&openid=QQ1");
		// No record is expected, so this wait runs all 300 rounds before the assertion.
		waitForRecords(1);
		assertEquals(0, ShareRoutes.records().size());
	}

	@Test
	public void qzoneAsksAgainOnceItsTokenHasExpired() throws Exception {
		ShareInterfaceActivity screen = share(4);
		send(screen);
		// An expires_in of 1 gives the token one second; sleeping 1.1 seconds outlives it, so a
		// second share screen asks to authorise again rather than using the saved token.
		redirect(screen, "auth://tauth.qq.com/#access_token=qq-token&expires_in=1&openid=QQ1");
		Thread.sleep(1100);
		send(share(4));
		assertEquals(QQOAuthV2Fragment.class, host.current().getIntent().getSerializableExtra("class"));
	}

	@Test
	public void shareScreenWithoutContentCloses() {
		// The intent carries no "message" extra, so the screen finishes during its own start.
		Activity screen = host.launch(ShareInterfaceActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShareInterfaceActivity.class));
		assertTrue(screen.isFinishing() || screen.isDestroyed());
	}

	@Test
	public void followShowsSuccessAlreadyFollowingAndExpired() throws Exception {
		host.tap("circle_item5");
		// sina_layout on the support screen follows the company's account through Sina Weibo.
		host.moreItem("modulesupport", null);
		Activity support = host.current();
		assertTrue(support instanceof SupportActivity);
		host.tap("sina_layout"); // no session: authorise first
		assertTrue(host.current() instanceof OAuthV2Activity);
		host.back();

		AccessTokenInfo token = new AccessTokenInfo();
		token.setToken("sina-token");
		SinaShare.saveSession(home, token);
		host.tap("sina_layout"); // the screen's share still holds no token: the service refuses it
		assertEquals(support.getString(2131165645), ShadowToast.getTextOfLatestToast());

		host.back();
		host.moreItem("modulesupport", null); // a new screen takes the saved session
		host.tap("sina_layout");
		// On the fresh screen the first tap follows and the second is told the account is already
		// followed, each with its own toast.
		assertEquals(support.getString(2131165639), ShadowToast.getTextOfLatestToast());
		host.tap("sina_layout");
		assertEquals(support.getString(2131165644), ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Robolectric tests of logging in, registering with an SMS code, resetting the password and
 * logging out. All start at the home member button and run against stub account routes. The
 * helpers open the login screen, fill its two fields, read the latest toast and poll the main
 * looper for work posted from worker threads. Each test resets the server and the account data
 * first, so registered users and changed passwords do not leak between tests.
 */
package cn.ixvito.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.actvity.ForgetPassword;
import cn.ixvito.common.notgarble.r.actvity.ForgetPassword_two;
import cn.ixvito.common.notgarble.r.actvity.LoginActivity;
import cn.ixvito.common.notgarble.r.actvity.NewRegActivity;
import cn.ixvito.common.notgarble.r.actvity.NewRegNickActivity;
import cn.ixvito.common.notgarble.r.actvity.WellcomeActivity;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.center.mode1.MemberCenterActivity_1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.AccountRoutes;
import server.StubServer;

/** Log in, register, reset the password and log out, entered from the home member button. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Phone number of the account the stub routes already hold. Its password is secret123, as the
	 * login tests show.
	 */
	static final String ALICE = "13800138000";
	private Host host;

	@Before
	public void setUp() {
		host = new Host();
		StubServer.reset();
		AccountRoutes.reset();
	}

	/** Splash, home, then the home title's member button. */
	Activity openMember() {
		// Passing 2.1 s of clock gets past the splash. The member button then opens the login
		// screen, or the member centre when a user is logged in.
		host.launch(WellcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		host.passTime(2100);
		host.tap("home_member");
		return host.current();
	}

	void login(String name, String password) {
		host.type("login_name", name);
		host.type("login_pass", password);
		// longin is the login button's id as the layout spells it.
		host.tap("longin");
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Returns null when no toast has been shown yet.
	 */
	static String toast() {
		CharSequence t = ShadowToast.getTextOfLatestToast();
		return t == null ? null : t.toString();
	}

	/** Idles until the condition holds (a worker thread posts to the main looper), at most 3 s. */
	static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// Idles the looper, checks the condition, then sleeps 20 ms. It gives up and returns false
		// after 3 s.
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			Host.idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	@Test
	public void loginFromHomeStoresUserAndOpensCentreWithName() {
		// Logging in stores the user in the application, opens the member centre with the user's
		// name, and sends the notification ID as the device token.
		assertTrue(openMember() instanceof LoginActivity);
		ServiceApplication app = ServiceApplication.getInstance();
		assertFalse(app.isLogin());

		login(ALICE, "secret123");
		Activity centre = host.current();
		assertTrue(centre instanceof MemberCenterActivity_1);
		assertEquals("Alice", text(centre, R.id.name));
		assertEquals("Alice", app.getUserName());
		assertTrue(app.isLogin());
		assertEquals(app.getNotificationID(), AccountRoutes.user(ALICE).deviceToken);
	}

	@Test
	public void loginChecksFieldsThenShowsServerAnswer() {
		Activity login = openMember();
		// The fields are checked in this order before any request: an empty name, a 7-digit
		// number, an empty password, then a 5-character password. Each has its own message.
		login("", "secret123");
		assertEquals(login.getString(R.string.longinmsg1), toast());
		login("1380013", "secret123");
		assertEquals(login.getString(R.string.longinmsg4), toast());
		login(ALICE, "");
		assertEquals(login.getString(R.string.longinmsg2), toast());
		login(ALICE, "12345");
		assertEquals(login.getString(R.string.longinmsg7), toast());

		// A refused login shows the server's message as sent, hides the loading view and keeps the
		// login screen open.
		login(ALICE, "wrong-pw1");
		assertEquals("The password is wrong", toast());
		assertEquals(android.view.View.GONE, login.findViewById(R.id.loading).getVisibility());
		assertSame(login);
		// 605 (no such account) has the screen's own message
		login("13700137000", "secret123");
		assertEquals(login.getString(R.string.longinmsg5), toast());
		assertSame(login);
		// No failed attempt leaves the application logged in.
		assertFalse(ServiceApplication.getInstance().isLogin());
	}

	private void assertSame(Activity a) {
		// Passes only if the login screen is still on top and not finishing.
		assertTrue(host.current() == a && !a.isFinishing());
	}

	@Test
	public void registerWithSmsCodeAddsUserLogsInAndOpensCentre() throws Exception {
		openMember();
		host.tap("register");
		final NewRegActivity reg = (NewRegActivity) host.current();
		String phone = "13700137000";
		host.type("edit_telephone", phone);
		host.tap("getValidate");
		// The stub records the code it would text, so the test can type it.
		String code = AccountRoutes.smsCode(phone);
		assertNotNull(code);
		final Button get = (Button) reg.findViewById(R.id.getValidate);
		// The countdown disables the button from a worker thread. Its text reads 60 or 59
		// depending on whether a tick has already passed.
		assertTrue(waitFor(() -> !get.isEnabled()));
		assertTrue(get.getText().toString(), get.getText().toString().matches("(60|59)" + reg.getString(R.string.time)));

		// Picks a code that surely differs from the real one.
		host.type("edit_validate", code.equals("000000") ? "111111" : "000000");
		host.tap("reg_go_next");
		assertEquals("The verification code is wrong", toast());
		assertTrue(host.current() == reg);

		host.type("edit_validate", code);
		host.tap("reg_go_next");
		assertTrue(host.current() instanceof NewRegNickActivity);
		host.type("reg_edit_nick", "Carol");
		host.type("reg_edit_password", "carol123");
		host.tap("reg_edit");

		Activity centre = host.current();
		assertTrue(centre instanceof MemberCenterActivity_1);
		assertEquals("Carol", text(centre, R.id.name));
		assertTrue(ServiceApplication.getInstance().isLogin());
		// The chosen password is stored in the stub's account data.
		assertEquals("carol123", AccountRoutes.user(phone).password);
		// the "finish" broadcast closed the login and phone steps
		assertEquals(2, host.stack.size());
	}

	@Test
	public void registerRefusesTakenPhoneAndUncheckedCode() {
		openMember();
		host.tap("register");
		host.type("edit_telephone", ALICE);
		host.tap("getValidate");
		// A phone number that is already registered gets no code.
		assertEquals("This phone number is already registered", toast());
		assertNull(AccountRoutes.smsCode(ALICE));

		host.type("edit_validate", "123456");
		host.tap("reg_go_next");
		// Moving on without requesting a code is refused, and the phone screen stays.
		assertEquals("Please get a verification code first", toast());
		assertTrue(host.current() instanceof NewRegActivity);
	}

	@Test
	public void resetPasswordThenOnlyNewPasswordLogsIn() {
		Activity login = openMember();
		// left_tv2 opens the password reset screen.
		host.tap("left_tv2");
		ForgetPassword forget = (ForgetPassword) host.current();
		host.type("telephone_num", ALICE);
		host.tap("get_verification_code");
		Button get = (Button) forget.findViewById(R.id.get_verification_code);
		assertFalse(get.isEnabled());
		assertEquals("60" + forget.getString(R.string.second_one_two), get.getText().toString());
		// MyCount gives the button back after 60 s
		host.passTime(61000);
		// 61 s of clock lets the 60 s countdown end.
		assertTrue(get.isEnabled());
		assertEquals(forget.getString(R.string.get_vertification_code), get.getText().toString());

		host.type("verification_code", AccountRoutes.smsCode(ALICE));
		host.tap("go_next");
		assertTrue(host.current() instanceof ForgetPassword_two);
		host.type("new_pw", "newpass77");
		host.tap("finish");
		assertEquals("The password has been changed", toast());
		// The reset reaches the stub's account data.
		assertEquals("newpass77", AccountRoutes.user(ALICE).password);

		host.back();
		assertTrue(host.current() == login);
		// After the reset the old password is refused and only the new one logs in.
		login(ALICE, "secret123");
		assertEquals("The password is wrong", toast());
		login(ALICE, "newpass77");
		assertTrue(host.current() instanceof MemberCenterActivity_1);
	}

	@Test
	public void resetNeedsRegisteredPhoneAndRightCode() {
		openMember();
		host.tap("left_tv2");
		host.type("telephone_num", "13700137000");
		host.tap("get_verification_code");
		assertEquals("No account has this phone number", toast());

		host.type("telephone_num", ALICE);
		host.tap("get_verification_code");
		String code = AccountRoutes.smsCode(ALICE);
		// A code that surely differs from the real one.
		host.type("verification_code", code.equals("000000") ? "111111" : "000000");
		host.tap("go_next");
		assertEquals("The verification code is wrong", toast());
		assertTrue(host.current() instanceof ForgetPassword);
		// A failed code check leaves the password as it was.
		assertEquals("secret123", AccountRoutes.user(ALICE).password);
	}

	@Test
	public void logOutFromCentreClearsUserAndMemberButtonOpensLogin() {
		openMember();
		login(ALICE, "secret123");
		// logged in, the member button opens the centre straight away
		host.back();
		host.tap("home_member");
		Activity centre = host.current();
		assertTrue(centre instanceof MemberCenterActivity_1);
		// The view given id 1 is the log-out control, as the quit_message dialog that follows
		// shows.
		centre.findViewById(1).performClick();
		host.settle();
		assertTrue(host.screen().contains(centre.getString(R.string.quit_message)));
		host.tap("common_dialog_enter");

		// Logging out clears the login flag and the token, empties the user name and closes the
		// centre.
		ServiceApplication app = ServiceApplication.getInstance();
		assertFalse(app.isLogin());
		assertNull(app.getToken());
		assertEquals("", app.getUserName());
		assertTrue(centre.isFinishing() || centre.isDestroyed());
		host.tap("home_member");
		assertTrue(host.current() instanceof LoginActivity);
	}
}

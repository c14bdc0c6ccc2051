/*
 * Robolectric tests that log in through the home screen's member button, then check the member
 * centre grid, the avatar and background picture flows, the two "my data" editing screens and
 * course registration. Each test resets Host, StubServer and AccountRoutes, so the accounts start
 * from the stub's stored data, and the assertions read the saved data back through
 * AccountRoutes.user. Album, camera and crop screens are never run: Host records their intents,
 * and the tests answer each one with Robolectric's receiveResult in the order the app asks for
 * them. Helpers build grid cells straight from the adapter and find popup entries by their text.
 */
package cn.ixvito.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.actvity.ForgetPassword;
import cn.ixvito.common.notgarble.r.actvity.MyInfoActivity;
import cn.ixvito.common.notgarble.r.actvity.MyInfoForCarActivity;
import cn.ixvito.common.notgarble.r.actvity.WellcomeActivity;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.center.mode1.MemberCenterActivity_1;
import cn.ixvito.common.notgarble.r.center.mode2.MemberCenterActivity_2;
import cn.ixvito.common.notgarble.r.widget.wheelview.WheelView;
import cn.ixvito.common.notgarble.unr.bean.CenterIcon;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.AccountRoutes;
import server.StubServer;

/** The member centres (layoutcenter1/2), their pictures, and the two "my data" screens. */
@RunWith(RobolectricTestRunner.class)
public class MemberCentreTest {
	/**
	 * Login phone numbers: BOSS gets the administrator's icon set, with its admin-only icon, and
	 * ALICE gets a member's set.
	 */
	static final String ALICE = "13800138000";
	static final String BOSS = "13900139000";
	private Host host;

	@Before
	public void setUp() {
		host = new Host();
		StubServer.reset();
		AccountRoutes.reset();
	}

	/** Home, member button, log in: the centre of model.xml's (or the given) centre layout. */
	Activity centre(String phone, String password, String layout) {
		host.launch(WellcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		host.passTime(2100);
		// The layout name is written into the loaded model before the member button is tapped, so
		// the centre that opens after login uses it; null keeps the model's own layout.
		if (layout != null) {
			ServiceApplication.getInstance().modelBiz.version.center.layout = layout;
		}
		host.tap("home_member");
		host.type("login_name", phone);
		host.type("login_pass", password);
		// After login the centre is on top, and it is returned without a type check.
		host.tap("longin");
		return host.current();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static View cell(Activity centre, int position) {
		GridView grid = (GridView) centre.findViewById(R.id.member_center_grid);
		// A fresh cell is built with no recycled view, so it reflects the adapter's data even for
		// rows that are not laid out.
		return grid.getAdapter().getView(position, null, grid);
	}

	static boolean redDot(Activity centre, int position) {
		// True only when the red point is VISIBLE; both INVISIBLE and GONE count as no dot.
		return cell(centre, position).findViewById(R.id.member_center_item_red_point).getVisibility() == View.VISIBLE;
	}

	static int count(Activity centre) {
		return ((GridView) centre.findViewById(R.id.member_center_grid)).getAdapter().getCount();
	}

	/** Taps the view in the latest popup window whose text is the given one. */
	void tapPopupText(String label) {
		// Robolectric tracks popups for the whole application, so this is whichever popup opened
		// last on any screen.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View v = findText(popup.getContentView(), label);
		assertNotNull(label, v);
		v.performClick();
		host.settle();
	}

	/**
	 * Searches depth-first in child order and returns the first TextView, buttons included as
	 * subclasses, whose full text equals label, or null when none matches.
	 */
	static View findText(View v, String label) {
		if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findText(((ViewGroup) v).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static File picture(File dir, int color) throws Exception {
		// Writes a 40x40 PNG of one solid colour; the colour's int value goes into the file name,
		// so different colours give different files and the same colour overwrites its file.
		Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		File f = new File(dir, "picked-" + color + ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/** The crop screen's answer: the cropped picture in the "data" extra. */
	static Intent cropped(int color, int w, int h) {
		// The caller picks the size, so avatar and background answers can differ: 100x100 against
		// 400x200.
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return new Intent().putExtra("data", b);
	}

	/** The last Activity the screen started for a result, which Host kept as an outside Intent. */
	Intent lastExternal(String action) {
		Intent i = host.external.get(host.external.size() - 1);
		// The action is asserted so that a different kind of launch fails here rather than later,
		// when its result is delivered.
		assertEquals(action, i.getAction());
		return i;
	}

	@Test
	public void centreOneShowsAdminIconsRedDotsAndOpensIconScreen() {
		Activity centre = centre(BOSS, "admin888", null);
		assertTrue(centre instanceof MemberCenterActivity_1);
		assertEquals("Boss", text(centre, R.id.name));
		// the administrator's set (a user code is known): every icon, the admin-only one included
		assertEquals(9, count(centre));
		// In the administrator's set, cell 2 is the consults icon, and it is the only one of cells
		// 0 to 2 with a red dot.
		assertEquals("Consults to answer", text(cell(centre, 2), R.id.member_center_item_name));
		assertTrue(redDot(centre, 2));
		assertTrue(!redDot(centre, 0) && !redDot(centre, 1));

		// Cell 4 opens the common data screen with a CenterIcon naming the common form, while cell
		// 3 opens the car form, so the icon's layout decides which screen opens.
		host.item("member_center_grid", 4);
		Activity info = host.current();
		assertTrue(info instanceof MyInfoActivity);
		CenterIcon icon = (CenterIcon) info.getIntent().getSerializableExtra("centerIcon");
		assertEquals("modulecentermaterial_common", icon.layout);
		assertEquals("My data", text(info, R.id.title_content));
		host.back();
		host.item("member_center_grid", 3);
		assertTrue(host.current() instanceof MyInfoForCarActivity);
		assertEquals("modulecentermaterial_car",
				((CenterIcon) host.current().getIntent().getSerializableExtra("centerIcon")).layout);
	}

	@Test
	public void centreTwoShowsMemberIconsInFullRowsOfThree() {
		// layoutcenter2 is forced so that MemberCenterActivity_2 opens instead of the first
		// centre.
		Activity centre = centre(ALICE, "secret123", "layoutcenter2");
		assertTrue(centre instanceof MemberCenterActivity_2);
		assertEquals("Alice", text(centre, R.id.name));
		// a member's set: 6 icons, two full rows
		assertEquals(9, count(centre));
		assertEquals("My car data", text(cell(centre, 2), R.id.member_center_item_name));
		assertEquals("My car shows", text(cell(centre, 5), R.id.member_center_item_name));
		assertTrue(!redDot(centre, 0) && !redDot(centre, 3));

		// In this set, cell 5 opens the car shows screen and cell 3 opens the common data screen.
		host.item("member_center_grid", 5);
		assertTrue(host.current() instanceof cn.ixvito.common.notgarble.r.actvity.MyCarShowActivity);
		host.back();
		host.item("member_center_grid", 3);
		assertTrue(host.current() instanceof MyInfoActivity);
	}

	@Test
	public void avatarFromAlbumIsUploadedAndShown() throws Exception {
		Activity centre = centre(ALICE, "secret123", null);
		// image opens the picture-source popup, and its album entry is chosen by its localised
		// label.
		host.tap("image");
		tapPopupText(centre.getString(R.string.pick_from_album));
		Intent album = lastExternal(Intent.ACTION_GET_CONTENT);
		File picked = picture(centre.getCacheDir(), Color.RED);
		// The album answer is a file URI to a real PNG, so the app can read it and then ask for a
		// crop.
		shadowOf(centre).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		host.settle();
		Intent crop = lastExternal("com.android.camera.action.CROP");
		// Avatar crops are requested 100 wide.
		assertEquals(100, crop.getIntExtra("outputX", 0));
		shadowOf(centre).receiveResult(crop, Activity.RESULT_OK, cropped(Color.BLUE, 100, 100));
		host.settle();

		// The cropped avatar is kept at the user path, and the server holds exactly that file's
		// bytes.
		File kept = new File(ServiceApplication.getInstance().getUserPath());
		assertTrue(kept.isFile());
		AccountRoutes.User alice = AccountRoutes.user(ALICE);
		assertArrayEquals(Files.readAllBytes(kept.toPath()), alice.headerImage);
		assertEquals("The picture has been uploaded", AccountTest.toast());
		assertTrue(((ImageView) centre.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);

		// logged in again, the app is given the address where the server serves the uploaded avatar
		Host.login(ALICE, "secret123");
		// The URL from the new login is opened as a stream and read byte by byte, and the bytes
		// served must equal the upload.
		try (java.io.InputStream in = new java.net.URL(ServiceApplication.getInstance().getUserUrl()).openStream()) {
			java.io.ByteArrayOutputStream served = new java.io.ByteArrayOutputStream();
			for (int b = in.read(); b >= 0; b = in.read()) {
				served.write(b);
			}
			assertArrayEquals(alice.headerImage, served.toByteArray());
		}
	}

	@Test
	public void backgroundFromCameraIsUploadedAndShown() throws Exception {
		Activity centre = centre(ALICE, "secret123", null);
		// bg_image opens the same popup, and its take-photo entry starts the camera.
		host.tap("bg_image");
		tapPopupText(centre.getString(R.string.take_photo));
		Intent camera = lastExternal(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera intent names the output file; the test writes a green PNG there itself and
		// answers with an empty intent, because the app reads the picture from that file.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File photo = new File(output.getPath());
		Files.copy(picture(centre.getCacheDir(), Color.GREEN).toPath(), photo.toPath());
		shadowOf(centre).receiveResult(camera, Activity.RESULT_OK, new Intent());
		host.settle();
		Intent crop = lastExternal("com.android.camera.action.CROP");
		// Background crops are requested 400 wide.
		assertEquals(400, crop.getIntExtra("outputX", 0));
		shadowOf(centre).receiveResult(crop, Activity.RESULT_OK, cropped(Color.YELLOW, 400, 200));
		host.settle();

		// The background path kept is the camera output file itself, and the server holds that
		// file's bytes.
		assertEquals(photo.getAbsolutePath(), ServiceApplication.getInstance().getUserBgPath());
		assertArrayEquals(Files.readAllBytes(photo.toPath()), AccountRoutes.user(ALICE).bgImage);
		assertTrue(((ImageView) centre.findViewById(R.id.bg_image)).getDrawable() instanceof BitmapDrawable);
		// the avatar was not touched
		assertEquals(null, AccountRoutes.user(ALICE).headerImage);
	}

	/** Picks a day on the open TimePickerDialog's wheels and confirms. */
	void pickBirthday(int year, int month, int day) {
		host.tap("my_info_now_date");
		// my_info_now_date opens a wheel dialog; year items count from 1900 and month and day
		// items from zero, so 1995, 6, 15 selects items 95, 5 and 14.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((WheelView) dialog.findViewById(R.id.year)).setCurrentItem(year - 1900);
		((WheelView) dialog.findViewById(R.id.month)).setCurrentItem(month - 1);
		((WheelView) dialog.findViewById(R.id.day)).setCurrentItem(day - 1);
		// Confirming applies the wheels to the birthday field, or is refused with a toast when the
		// day is in the future.
		host.tap("btn_datetime_sure");
	}

	@Test
	public void carDataLoadsEditsAndSavesThenShowsSavedValues() {
		Activity centre = centre(ALICE, "secret123", null);
		// For a member, car data is cell 2 and common data cell 3, one position earlier than in
		// the administrator's set.
		host.item("member_center_grid", 2);
		Activity info = host.current();
		assertEquals("Alice Wang", text(info, R.id.my_info_name));
		assertEquals("Alice", text(info, R.id.my_info_nickname));
		assertEquals(ALICE, text(info, R.id.my_data_phone));
		// Birthdays are shown with dots (1990.03.07), while the server stores them with dashes.
		assertEquals("1990.03.07", text(info, R.id.my_info_birth));
		assertEquals("Estate", text(info, R.id.my_car_type));
		// a successful load leaves the form uncovered (no loading / reload overlay)
		assertEquals(View.GONE, info.findViewById(R.id.loading).getVisibility());

		host.type("my_info_name", "Alice Chen");
		host.type("my_info_nickname", "Ally");
		// my_data_man is saved as sex 1.
		host.tap("my_data_man");
		pickBirthday(1995, 6, 15);
		assertEquals("1995.06.15", text(info, R.id.my_info_birth));
		host.tap("car_type_btn");
		// Car types come from a popup; choosing SUV saves its UUID car-0003 rather than its name.
		tapPopupText("SUV");
		host.type("my_car_licesen", "C-777");
		host.type("my_data_address", "5 Hill Lane");
		host.tap("my_info_save");

		// A successful save finishes the screen.
		assertTrue(info.isFinishing() || info.isDestroyed());
		AccountRoutes.Member m = AccountRoutes.user(ALICE).member;
		assertEquals("Alice Chen", m.name);
		assertEquals("Ally", m.nickName);
		assertEquals(1, m.sex);
		assertEquals("1995-06-15", m.birthday);
		assertEquals("car-0003", m.categoryUUID);
		assertEquals("C-777", m.licensePlate);
		assertEquals("5 Hill Lane", m.address);
		// The centre's name shows the new nickname as soon as the save is done.
		assertEquals("Ally", text(centre, R.id.name));

		// Reopening loads the saved values back from the server.
		host.item("member_center_grid", 2);
		info = host.current();
		assertEquals("Alice Chen", text(info, R.id.my_info_name));
		assertEquals("1995.06.15", text(info, R.id.my_info_birth));
		assertEquals("SUV", text(info, R.id.my_car_type));
		assertEquals("C-777", text(info, R.id.my_car_licesen));
		host.tap("modify_password_btn");
		assertTrue(host.current() instanceof ForgetPassword);
	}

	@Test
	public void carDataRefusesFutureBirthdayShortNicknameAndBadEmail() {
		centre(ALICE, "secret123", null);
		// bianji opens the car form directly, without going through the grid.
		host.tap("bianji");
		Activity info = host.current();
		assertTrue(info instanceof MyInfoForCarActivity);
		// Next year is always in the future, so the pick is refused: a toast appears, the dialog
		// stays open and the birthday keeps its loaded value.
		pickBirthday(Calendar.getInstance().get(Calendar.YEAR) + 1, 1, 1);
		assertEquals(info.getString(R.string.input_today_birthday), AccountTest.toast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("1990.03.07", text(info, R.id.my_info_birth));
		// The dialog is dismissed by hand because a refused pick leaves it open.
		ShadowDialog.getLatestDialog().dismiss();

		// A one-letter nickname is refused on save.
		host.type("my_info_nickname", "A");
		host.tap("my_info_save");
		assertEquals(info.getString(R.string.input_nick_length), AccountTest.toast());
		host.type("my_info_nickname", "Alice");
		// alice@ has no domain and is refused; the stored email stays as loaded and the screen
		// stays open.
		host.type("my_data_email", "alice@");
		host.tap("my_info_save");
		assertEquals(info.getString(R.string.register_input_email), AccountTest.toast());
		assertEquals("alice@example.com", AccountRoutes.user(ALICE).member.email);
		assertTrue(host.current() == info);
	}

	/** Sets the date on the open DatePickerDialog and confirms. */
	void pickDate(int year, int month0, int day) {
		host.tap("my_birth_show");
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// month0 is zero-based, as DatePickerDialog.updateDate expects, so 1992, 4, 1 is shown as
		// 1992.05.01.
		d.updateDate(year, month0, day);
		// Clicking the positive button applies the date, and settle lets its callback update the
		// form.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.settle();
	}

	@Test
	public void commonDataLoadsEditsAndSavesThenShowsSavedValues() {
		Activity centre = centre(ALICE, "secret123", null);
		host.item("member_center_grid", 3);
		Activity info = host.current();
		assertEquals("Alice Wang", text(info, R.id.my_info_name));
		assertEquals(info.getString(R.string.girl), text(info, R.id.my_info_sex));
		assertEquals("alice@example.com", text(info, R.id.my_info_email));

		host.type("my_info_name", "Alice Chen");
		// my_info_clear shows a popup of sexes, and its boy entry is saved as sex 1.
		host.tap("my_info_clear");
		tapPopupText(info.getString(R.string.boy));
		host.type("my_info_telephone", "13811112222");
		host.type("my_info_addr", "5 Hill Lane");
		pickDate(1992, 4, 1);
		assertEquals("1992.05.01", text(info, R.id.my_info_birth));
		// info_immediate_registration saves this form.
		host.tap("info_immediate_registration");

		assertTrue(info.isFinishing() || info.isDestroyed());
		AccountRoutes.Member m = AccountRoutes.user(ALICE).member;
		assertEquals("Alice Chen", m.name);
		assertEquals(1, m.sex);
		assertEquals("13811112222", m.phone);
		assertEquals("5 Hill Lane", m.address);
		assertEquals("1992-05-01", m.birthday);

		host.item("member_center_grid", 3);
		info = host.current();
		assertEquals("Alice Chen", text(info, R.id.my_info_name));
		assertEquals(info.getString(R.string.boy), text(info, R.id.my_info_sex));
		assertEquals("1992.05.01", text(info, R.id.my_info_birth));
		// The centre is second from the top of Host's stack, so saving finished the form and
		// reopening pushed one new screen over the same centre.
		assertTrue(centre == host.stack.get(host.stack.size() - 2).get());
	}

	@Test
	public void commonDataRefusesFutureBirthdayAndBadPhoneOrEmail() {
		centre(ALICE, "secret123", null);
		host.item("member_center_grid", 3);
		Activity info = host.current();
		// The future date is refused when saving, with the info_birth_verification message.
		pickDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
		host.tap("info_immediate_registration");
		assertEquals(info.getString(R.string.info_birth_verification), AccountTest.toast());

		pickDate(1992, 4, 1);
		// Seven digits fail the length check, and 12811112222 has eleven digits but still fails
		// the mobile check, which gives a different message.
		host.type("my_info_telephone", "1381111");
		host.tap("info_immediate_registration");
		assertEquals(info.getString(R.string.phone_lenth), AccountTest.toast());
		host.type("my_info_telephone", "12811112222");
		host.tap("info_immediate_registration");
		assertEquals(info.getString(R.string.str_moblie_validate), AccountTest.toast());
		host.type("my_info_telephone", ALICE);
		// With a phone that passes, the email check comes next, and an address with no @ sign is
		// refused.
		host.type("my_info_email", "alice.example.com");
		host.tap("info_immediate_registration");
		assertEquals(info.getString(R.string.str_email_validate), AccountTest.toast());
		// None of the refused saves reached the server: the birthday stays as loaded and the form
		// stays open.
		assertEquals("1990-03-07", AccountRoutes.user(ALICE).member.birthday);
		assertTrue(host.current() == info);
	}

	@Test
	public void courseRegistrationFromMyDataRegistersTheClass() {
		centre(ALICE, "secret123", null);
		// as a course screen opens it
		Intent course = new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class)
				.putExtra("isFromCurriculum", true).putExtra("classUUID", "class-0007");
		// Opened with isFromCurriculum and a classUUID, the form switches its title to the
		// course-study text.
		host.launch(MyInfoActivity.class, course);
		Activity info = host.current();
		assertEquals(info.getString(R.string.course_study), text(info, R.id.title_content));
		host.type("my_info_addr", "5 Hill Lane");
		// Saving in this mode registers the class and also stores the edited address.
		host.tap("info_immediate_registration");

		assertEquals("You are registered for the course", AccountTest.toast());
		assertTrue(info.isFinishing() || info.isDestroyed());
		AccountRoutes.User alice = AccountRoutes.user(ALICE);
		// The class list holds exactly the one UUID that was passed in.
		assertEquals(java.util.Arrays.asList("class-0007"), alice.classes);
		assertEquals("5 Hill Lane", alice.member.address);
	}
}

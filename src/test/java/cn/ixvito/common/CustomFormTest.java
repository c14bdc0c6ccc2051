/*
 * Drives the custom form end to end under Robolectric. Each test opens the form from the welcome
 * screen through the fifth child of the home circle layout and the modulecustomform entry. It
 * fills rows by index with the static row and field helpers and saves with the title's right
 * button. It then checks what CollectionRoutes recorded and which screen or toast follows. setUp
 * gives every test a fresh Host and resets StubServer and CollectionRoutes, so submission counts
 * start from the routes' reset state. Picker rows go through choose, which hands the selection
 * screen's result to the form explicitly.
 */
package cn.ixvito.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.actvity.CustomFormActivity;
import cn.ixvito.common.notgarble.r.actvity.CustomFormConfirmActivity;
import cn.ixvito.common.notgarble.r.actvity.CustomFormSelectionActivity;
import cn.ixvito.common.notgarble.r.actvity.WellcomeActivity;
import cn.ixvito.common.notgarble.r.util.SharedPreferencesHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.CollectionRoutes;
import server.StubServer;

/** The custom form (home icon modulecustomform): fields, pickers, its checks, submit, confirm. */
@RunWith(RobolectricTestRunner.class)
public class CustomFormTest {
	/**
	 * Rebuilt for every test in setUp, so no screen or recorded intent carries over between tests.
	 */
	private Host host;

	/**
	 * Resetting both StubServer and CollectionRoutes restores the served form, including the
	 * confirm text and isMust flags that one test edits, and the stored submissions.
	 */
	@Before
	public void setUp() {
		host = new Host();
		StubServer.reset();
		CollectionRoutes.reset();
	}

	/**
	 * The main intent starts the welcome screen; 2100 ms of passed time lets the home screen
	 * replace it before its circle layout is read.
	 */
	private CustomFormActivity openForm() {
		host.launch(WellcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		host.passTime(2100);
		((ViewGroup) host.current().findViewById(R.id.circlelayout)).getChildAt(4).performClick();
		// The tapped tile must have opened its screen before moreItem looks for the
		// modulecustomform entry on it.
		host.settle();
		host.moreItem("modulecustomform", null);
		return (CustomFormActivity) host.current();
	}

	/**
	 * Rows are the direct children of R.id.layout, in display order: the tests use 0 to 2 for the
	 * required text fields, 3 and 4 for the two pickers, 5 and 6 for date and date-time, and 7 for
	 * the note.
	 */
	static View row(Activity form, int index) {
		return ((LinearLayout) form.findViewById(R.id.layout)).getChildAt(index);
	}

	static EditText field(Activity form, int index) {
		return (EditText) row(form, index).findViewById(R.id.et);
	}

	/**
	 * The save control is the first child of title_rightbtn; settling afterwards lets the submit
	 * and any screen it opens finish before the caller asserts.
	 */
	private void save(Activity form) {
		((ViewGroup) form.findViewById(R.id.title_rightbtn)).getChildAt(0).performClick();
		host.settle();
	}

	/** Taps the options (by text) on the selection screen the row opens, then OK; back in the form. */
	private void choose(CustomFormActivity form, int index, String... options) {
		// The row's view id is reused below as the request code under which the selection's answer
		// reaches the form.
		View r = row(form, index);
		r.performClick();
		host.settle();
		// The cast fails if the row did not open a selection screen.
		CustomFormSelectionActivity selection = (CustomFormSelectionActivity) host.current();
		tapOptions(selection, options);
		// "btn" is the selection's OK; after it the result code and intent are read from the
		// selection's shadow.
		host.tap("btn");
		// the host's part: the finished selection's answer goes back to the form
		shadowOf(form).callOnActivityResult(r.getId(), shadowOf(selection).getResultCode(),
				shadowOf(selection).getResultIntent());
	}

	/**
	 * Texts are handled in the order given, each matched exactly against every child's R.id.option
	 * text; a text with no match is skipped silently. So "City sedan", "Van" on a radio list
	 * leaves Van as its only choice.
	 */
	static void tapOptions(Activity selection, String... options) {
		LinearLayout list = (LinearLayout) selection.findViewById(R.id.layout);
		for (String option : options) {
			for (int i = 0; i < list.getChildCount(); i++) {
				View o = list.getChildAt(i);
				if (option.equals(((TextView) o.findViewById(R.id.option)).getText().toString())) {
					o.performClick();
				}
			}
		}
	}

	/**
	 * The picker is confirmed without changing it, so the row takes the picker's starting value,
	 * which the assertions expect to be today's date (and, for date-time, a time on :00 or :30).
	 */
	private void pickDate(CustomFormActivity form, int index) {
		row(form, index).performClick();
		host.settle();
		host.tap("btn_datetime_sure");
	}

	/**
	 * These are the three fields the save check treats as required; the e-mail is a parameter so a
	 * test can give an invalid one.
	 */
	private void fillRequired(CustomFormActivity form, String email) {
		field(form, 0).setText("Carol");
		field(form, 1).setText("13700137000");
		field(form, 2).setText(email);
	}

	@Test
	public void filledFormIsStoredAndTheConfirmPageShowsTheServersHtml() {
		CustomFormActivity form = openForm();
		// Eight rows, which the indexes 0 to 7 used below rely on.
		assertEquals(8, ((LinearLayout) form.findViewById(R.id.layout)).getChildCount());
		WebView prompt = (WebView) form.findViewById(R.id.content_webview);
		assertEquals(View.VISIBLE, prompt.getVisibility());
		// The prompt WebView is filled with the server's HTML through loadDataWithBaseURL, so its
		// shadow holds the text.
		assertTrue(shadowOf(prompt).getLastLoadDataWithBaseURL().data.contains("Book a test drive"));
		assertTrue(host.screen().contains("Test-drive form"));

		fillRequired(form, "carol@example.com");
		choose(form, 3, "City sedan");
		assertEquals("City sedan", field(form, 3).getText().toString());
		choose(form, 4, "Select all");
		// "Select all" ticks all three options, and the field joins their texts with commas in
		// list order.
		assertEquals("Financing,Trade-in,Insurance", field(form, 4).getText().toString());
		pickDate(form, 5);
		pickDate(form, 6);
		String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
		assertEquals(today, field(form, 5).getText().toString());
		// The dots are escaped for the regex; the value is today, a space, a two-digit hour, then
		// minutes 00 or 30.
		assertTrue(field(form, 6).getText().toString().matches(today.replace(".", "\\.") + " \\d\\d:(00|30)"));
		field(form, 7).setText("Mornings are best");

		save(form);
		List<CollectionRoutes.Submission> all = CollectionRoutes.submissions();
		CollectionRoutes.Submission s = all.get(all.size() - 1);
		assertEquals("form-uuid-0001", s.formUUID);
		assertEquals(null, s.phone);
		assertEquals("Carol", s.content.get(0).value);
		assertEquals("City sedan", s.content.get(3).value);
		assertEquals("Financing,Trade-in,Insurance", s.content.get(4).value);
		// The shown date uses dots but the stored one uses dashes; the date-time also gains ":00"
		// seconds.
		assertEquals(today.replace(".", "-"), s.content.get(5).value);
		assertTrue(s.content.get(6).value, s.content.get(6).value.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:(00|30):00"));
		assertEquals("Mornings are best", s.content.get(7).value);

		// A stored save with a confirm text moves to the confirm screen; return_main only finishes
		// it.
		Activity confirm = host.current();
		assertTrue(confirm instanceof CustomFormConfirmActivity);
		WebView page = (WebView) confirm.findViewById(R.id.content_webview);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("We will call you within a day"));
		host.tap("return_main");
		assertTrue(confirm.isFinishing());
	}

	@Test
	public void requiredFieldsAndEmailAreCheckedBeforeSending() {
		CustomFormActivity form = openForm();
		// An empty form is stopped locally with the required-fields toast.
		save(form);
		assertEquals("Please fill in every required field", ShadowToast.getTextOfLatestToast());

		fillRequired(form, "carol-at-example");
		save(form);
		// With the required fields filled, the e-mail format is checked next and gives its own
		// toast.
		assertEquals("E-mail: not a valid e-mail address", ShadowToast.getTextOfLatestToast());
		// Three is the count this test expects with nothing sent; the next test expects four after
		// one accepted save.
		assertEquals(3, CollectionRoutes.submissions().size());
		assertTrue(host.current() == form);
	}

	@Test
	public void aRefusedSubmitKeepsTheFormAndWithoutConfirmASubmitEndsWithTheMessage() {
		// Every edit to the served form in this file is made holding the CollectionRoutes class
		// lock.
		synchronized (CollectionRoutes.class) {
			CollectionRoutes.form("form-0001").confirm = "";
		}
		CustomFormActivity form = openForm();
		fillRequired(form, "carol@example.com");
		choose(form, 3, "Van");
		pickDate(form, 5);
		// the server now also wants a note, which this form does not ask for: refused, kept
		synchronized (CollectionRoutes.class) {
			// Item 7 is the note row; marking it required on the server makes the next save come
			// back refused.
			CollectionRoutes.form("form-0001").items.get(7).isMust = "1";
		}
		save(form);
		assertEquals("Note is required", ShadowToast.getTextOfLatestToast());
		assertTrue(host.current() == form);
		assertEquals("Carol", field(form, 0).getText().toString());

		synchronized (CollectionRoutes.class) {
			CollectionRoutes.form("form-0001").items.get(7).isMust = "0";
		}
		save(form);
		// With the confirm text cleared, an accepted save ends with this toast and finishes the
		// form instead of opening the confirm screen.
		assertEquals("Thank you, your form has been received", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		assertEquals("", field(form, 0).getText().toString());
		// The form's UUID is appended to the form_alert_key preference after a comma.
		assertTrue(SharedPreferencesHelper.getStringValue(form, "form_alert_key").endsWith(",form-uuid-0001"));
		assertEquals(4, CollectionRoutes.submissions().size());
	}

	@Test
	public void radioKeepsOneChoiceAndCheckboxSelectAllTogglesEveryOption() {
		CustomFormActivity form = openForm();
		row(form, 3).performClick();
		host.settle();
		Activity radio = host.current();
		// Tapping City sedan and then Van leaves only Van (option 2) ticked, so the radio list
		// keeps a single choice.
		tapOptions(radio, "City sedan", "Van");
		assertFalse(ticked(radio, 0));
		assertTrue(ticked(radio, 2));
		// taking the choice back leaves none chosen
		tapOptions(radio, "Van");
		assertFalse(ticked(radio, 0) || ticked(radio, 1) || ticked(radio, 2));
		// Leaving without OK, so no answer is handed back to the form.
		host.back();

		row(form, 4).performClick();
		host.settle();
		Activity check = host.current();
		tapOptions(check, "Select all");
		assertTrue(ticked(check, 0) && ticked(check, 1) && ticked(check, 2));
		// A second "Select all" clears every tick, so it toggles rather than only sets.
		tapOptions(check, "Select all");
		assertFalse(ticked(check, 0) || ticked(check, 1) || ticked(check, 2));
		tapOptions(check, "Trade-in");
		assertTrue(ticked(check, 1));
	}

	/** Whether option i (not counting "Select all") shows its tick. */
	static boolean ticked(Activity selection, int i) {
		LinearLayout list = (LinearLayout) selection.findViewById(R.id.layout);
		// A list of four children is taken to start with "Select all". For example, on the
		// checkbox list option 1 (Trade-in) is child 2, while on a three-child radio list option 2
		// (Van) is child 2.
		int first = list.getChildCount() == 4 ? 1 : 0;
		return list.getChildAt(first + i).findViewById(R.id.iv).getVisibility() == View.VISIBLE;
	}
}

package cn.ixvito.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import server.AccountRoutes;
import server.StubServer;

import com.origamilabs.library.views.StaggeredGridView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part under Robolectric, shared by Start and the tests: launches Activities the way
 * Android would, follows every Activity the app starts, lets the main looper and the pending HTTP
 * calls finish, and prints or saves what a screen shows.
 */
public class Host {
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	public final List<Intent> external = new ArrayList<>();
	/**
	 * When set (Start sets it), a finished Activity's result reaches the Activity that started it
	 * for one, as Android does; the tests hand results on themselves.
	 */
	public boolean results;
	private final Map<Activity, Activity> askers = new HashMap<>();
	private Intent asked;
	private Activity asker;
	private static int leftOver;

	/**
	 * Starts the backend stand-in and, when -Dstub.port moves it off model.xml's port, points the
	 * Application at it, as editing model.xml's request-url would.
	 */
	public Host() {
		// calls left over from an earlier test never reach this test's main looper
		leftOver = FinalHttp.pendingRequests();
		StubServer.start();
		ServiceApplication app = ServiceApplication.getInstance();
		if (!StubServer.baseUrl().equals(app.host)) {
			app.host = StubServer.baseUrl();
			app.modelBiz.version.hostUrl = app.host;
		}
	}

	public <T extends Activity> T launch(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		stack.add(c);
		settle();
		return c.get();
	}

	/** Turns the phone: Android re-creates the current screen from the state it saved. */
	public void rotate() {
		stack.get(stack.size() - 1).recreate();
		settle();
	}

	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Runs the main looper until it is quiet and no HTTP call or background task is pending. */
	public static void idle() {
		long end = System.currentTimeMillis() + 15000;
		java.util.concurrent.ThreadPoolExecutor tasks = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (FinalHttp.pendingRequests() <= leftOver && shadowOf(Looper.getMainLooper()).isIdle()
					&& tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
	}

	/**
	 * Lets time pass on the main looper (delayed messages, such as the splash timer). While a view
	 * animation runs, Android draws a frame every 16 ms: it runs to its end and its listener is told.
	 */
	public void passTime(long millis) {
		long end = SystemClock.uptimeMillis() + millis;
		for (long left; (left = end - SystemClock.uptimeMillis()) > 0; ) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, left)));
			for (View root : current() == null ? new ArrayList<View>() : windows()) {
				if (animating(root)) {
					draw(root, new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
				}
			}
		}
		settle();
	}

	/** Whether a view in v has a view animation that has not ended. */
	private static boolean animating(View v) {
		if (v.getAnimation() != null && !v.getAnimation().hasEnded()) {
			return true;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (animating(((ViewGroup) v).getChildAt(i))) {
				return true;
			}
		}
		return false;
	}

	/** Draws the window as a frame of this moment, as Android's drawing does. */
	private static void draw(View root, Canvas canvas) {
		Object info = ReflectionHelpers.getField(root, "mAttachInfo");
		if (info != null) {
			ReflectionHelpers.setField(info, "mDrawingTime", SystemClock.uptimeMillis());
		}
		root.draw(canvas);
	}

	/** Idles, then starts every Activity the current one started, and drops finished ones. */
	public void settle() {
		idle();
		for (int guard = 0; guard < 20; guard++) {
			Activity top = current();
			if (top == null) {
				return;
			}
			Intent next = null;
			for (ActivityController<? extends Activity> c : stack) {
				Intent i = shadowOf(c.get()).getNextStartedActivity();
				if (i != null) {
					next = i;
				}
			}
			if (next != null) {
				ComponentName cn = next.getComponent();
				boolean forResult = requestCode(top, next) >= 0;
				if (cn == null) {
					external.add(next);
					System.out.println("  [intent] " + next.getAction() + " " + next.getData());
					if (forResult) {
						asked = next;
						asker = top;
					}
				} else {
					try {
						@SuppressWarnings("unchecked")
						Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
						ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, next);
						if (forResult) {
							askers.put(c.get(), top);
						}
						// the screen it covers is paused, as Android does
						stack.get(stack.size() - 1).pause();
						stack.add(c.setup());
					} catch (ClassNotFoundException e) {
						throw new IllegalStateException(e);
					}
				}
				idle();
				continue;
			}
			boolean removed = false;
			for (int i = stack.size() - 1; i >= 0; i--) {
				Activity done = stack.get(i).get();
				if (done.isFinishing()) {
					stack.get(i).pause().stop().destroy();
					stack.remove(i);
					removed = true;
					Activity to = askers.remove(done);
					if (results && to != null && !to.isFinishing()) {
						shadowOf(to).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
								shadowOf(done).getResultIntent());
					}
				}
			}
			if (!removed) {
				return;
			}
			if (!stack.isEmpty()) {
				stack.get(stack.size() - 1).resume().postResume();
			}
			idle();
		}
	}

	/** The request code the intent was started with (-1: not for a result). */
	private static int requestCode(Activity a, Intent intent) {
		ShadowActivity.IntentForResult r;
		while ((r = shadowOf(a).getNextStartedActivityForResult()) != null) {
			if (r.intent == intent) {
				return r.requestCode;
			}
		}
		return -1;
	}

	/** The windows shown, topmost first: a showing popup window, a showing dialog, the screen. */
	private List<View> windows() {
		List<View> roots = new ArrayList<>();
		PopupWindow p = popup();
		if (p != null) {
			roots.add(p.getContentView().getRootView());
		}
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			roots.add(d.getWindow().getDecorView());
		}
		roots.add(current().getWindow().getDecorView());
		return roots;
	}

	/** The latest popup window, when it shows over the current screen. */
	private PopupWindow popup() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (p == null || !p.isShowing()) {
			return null;
		}
		Object token = ((WindowManager.LayoutParams) p.getContentView().getRootView().getLayoutParams()).token;
		return token == current().getWindow().getDecorView().getApplicationWindowToken() ? p : null;
	}

	/**
	 * The view named by its id name, by #n (the id the code set to n) or by "the text it shows";
	 * of several, the first one on screen (a ViewPager's shown page).
	 */
	public View find(String idName) {
		Activity a = current();
		boolean text = idName.startsWith("\"");
		int id = text ? 0 : idName.startsWith("#") ? Integer.parseInt(idName.substring(1))
				: a.getResources().getIdentifier(idName, "id", a.getPackageName());
		// an id name the app lacks names no view; #0 names a view whose id the code set to 0
		boolean named = text || id != 0 || idName.startsWith("#");
		for (View root : named ? windows() : new ArrayList<View>()) {
			View[] first = new View[1];
			View v = seek(root, text ? idName.substring(1, idName.length() - 1) : null, id, first);
			if (v != null || first[0] != null) {
				return v != null ? v : first[0];
			}
		}
		throw new IllegalArgumentException("no view " + idName + " on " + a.getClass().getSimpleName());
	}

	private static View seek(View v, String text, int id, View[] first) {
		if (text != null && v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (text != null ? v instanceof TextView && text.equals(((TextView) v).getText().toString())
				: v.getId() == id) {
			if (v.getGlobalVisibleRect(new Rect())) {
				return v;
			}
			if (first[0] == null) {
				first[0] = v;
			}
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = seek(((ViewGroup) v).getChildAt(i), text, id, first);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The first view of this class in v, v included. */
	private static <T> T inside(View v, Class<T> cls) {
		if (cls.isInstance(v)) {
			return cls.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = inside(((ViewGroup) v).getChildAt(i), cls);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public void tap(String idName) {
		View v = find(idName);
		if (idName.startsWith("\"")) {
			press(v, false);
		} else if (!v.performClick()) {
			// a finger on a bar that takes no tap lands on the control it holds
			View control = listening(v);
			if (control != null) {
				control.performClick();
			}
		}
		settle();
	}

	/** The first view in v that listens for taps. */
	private static View listening(View v) {
		if (v.hasOnClickListeners() && v.getVisibility() == View.VISIBLE) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = listening(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Long-presses the view (hold:<view>) or the list's item (hold:<list>:<position>). */
	public void hold(String ref) {
		int colon = ref.lastIndexOf(':');
		if (colon > 0 && !ref.startsWith("\"")) {
			View list = list(find(ref.substring(0, colon)));
			int position = Integer.parseInt(ref.substring(colon + 1));
			press(list instanceof StaggeredGridView ? ((StaggeredGridView) list).getItemView(position)
					: ((AdapterView<?>) list).getChildAt(position - ((AdapterView<?>) list).getFirstVisiblePosition()), true);
		} else {
			press(find(ref), true);
		}
		settle();
	}

	/** As a finger would: the nearest view from v up that takes the press, or the list item it is in. */
	private static void press(View v, boolean hold) {
		for (View x = v; x != null; ) {
			if (hold ? x.isLongClickable() : x.isClickable()) {
				if (hold) {
					x.performLongClick();
				} else {
					x.performClick();
				}
				return;
			}
			ViewParent p = x.getParent();
			if (p instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) p;
				int position = list.getPositionForView(x);
				long id = list.getAdapter().getItemId(position);
				if (!hold) {
					list.performItemClick(x, position, id);
				} else if (list.getOnItemLongClickListener() != null) {
					list.getOnItemLongClickListener().onItemLongClick(list, x, position, id);
				}
				return;
			}
			x = p instanceof View ? (View) p : null;
		}
		v.performClick();
	}

	/** The list the view is or holds (a pull-to-refresh wrapper holds one). */
	private static View list(View v) {
		View list = inside(v, AdapterView.class);
		return list != null ? list : inside(v, StaggeredGridView.class);
	}

	public void item(String idName, int position) {
		View found = list(find(idName));
		if (found == null) {
			// a row of item views (a pop-out menu): its n-th
			press(((ViewGroup) find(idName)).getChildAt(position), false);
			settle();
			return;
		}
		if (found instanceof StaggeredGridView) {
			((StaggeredGridView) found).getItemView(position).performClick();
			settle();
			return;
		}
		AdapterView<?> list = (AdapterView<?>) found;
		View child = list.getAdapter().getView(position, null, list);
		list.performItemClick(child, position, list.getAdapter().getItemId(position));
		settle();
	}

	/** Turns the ViewPager (or the one the view holds) to page n. */
	public void page(String idName, int n) {
		inside(find(idName), ViewPager.class).setCurrentItem(n, false);
		settle();
	}

	/** Scrolls the list (or the one the view holds) to its end, as a user's scroll would. */
	public void end(String idName) {
		View v = list(find(idName));
		if (v instanceof AbsListView) {
			((AbsListView) v).setSelection(((AbsListView) v).getCount() - 1);
		} else {
			ScrollView s = (ScrollView) (v != null ? v : inside(find(idName), ScrollView.class));
			s.scrollTo(0, s.getChildAt(0).getHeight());
		}
		passTime(100);
	}

	/**
	 * Answers the latest Intent that the app started for a result and that no Activity of the app
	 * handles (album pick, camera, crop) with this picture, as the gallery or camera app would: the
	 * picture is written where the Intent asks (EXTRA_OUTPUT, at outputX x outputY when given),
	 * its Uri comes back as the data, and the bitmap as "data" when return-data is asked.
	 */
	public void pick(String path) throws Exception {
		if (asked == null) {
			throw new IllegalStateException("no Intent waits for a picture");
		}
		Intent request = asked;
		asked = null;
		Bitmap bitmap;
		try (java.io.InputStream in = new java.io.FileInputStream(path)) {
			bitmap = BitmapFactory.decodeStream(in);
		}
		int w = request.getIntExtra("outputX", 0);
		int h = request.getIntExtra("outputY", 0);
		if (w > 0 && h > 0) {
			bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
		}
		Intent data = new Intent().setData(Uri.fromFile(new File(path)));
		Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		if (out != null) {
			File f = new File(out.getPath());
			f.getParentFile().mkdirs();
			try (FileOutputStream o = new FileOutputStream(f)) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, o);
			}
			data.setData(out);
		}
		if (request.getBooleanExtra("return-data", out == null && MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction()))) {
			data.putExtra("data", bitmap);
		}
		shadowOf(asker).receiveResult(request, Activity.RESULT_OK, data);
		settle();
	}

	/** On the More page: taps the icon of this module code (and layout, when given). */
	public void moreItem(String code, String layout) {
		AdapterView<?> grid = (AdapterView<?>) find("more_grid");
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			HomeIcon icon = (HomeIcon) grid.getAdapter().getItem(i);
			if (code.equals(icon.code) && (layout == null || layout.equals(icon.layout))) {
				item("more_grid", i);
				return;
			}
		}
		throw new IllegalArgumentException("no More icon " + code + " " + layout);
	}

	/**
	 * Types the text into the view (or the field in or beside it); @sms:<phone> types the last SMS code
	 * the backend stand-in sent that phone.
	 */
	public void type(String idName, String text) {
		if (text.startsWith("@sms:")) {
			text = AccountRoutes.smsCode(text.substring(5));
		}
		View v = find(idName);
		TextView field = v instanceof TextView && !idName.startsWith("\"") ? (TextView) v : null;
		// a label or a row: the field in it or beside it
		for (View x = v; field == null; x = (View) x.getParent()) {
			field = inside(x, android.widget.EditText.class);
		}
		field.setText(text);
		settle();
	}

	/** Back goes to a showing focusable popup window or dialog first, as Android does. */
	public void back() {
		Activity a = current();
		PopupWindow p = popup();
		Dialog d = ShadowDialog.getLatestDialog();
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
			if (p != null && p.isFocusable()) {
				p.getContentView().getRootView().dispatchKeyEvent(key);
			} else if (d != null && d.isShowing()) {
				d.dispatchKeyEvent(key);
			} else {
				a.dispatchKeyEvent(key);
			}
		}
		settle();
	}

	/** The visible texts of the current screen, of a showing dialog and popup, and the list counts. */
	public String screen() {
		StringBuilder sb = new StringBuilder();
		Activity a = current();
		sb.append("screen ").append(a == null ? "-" : a.getClass().getName()).append('\n');
		if (a != null) {
			texts(a.getWindow().getDecorView(), sb);
		}
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			sb.append("dialog:\n");
			texts(d.getWindow().getDecorView(), sb);
		}
		if (popup() != null) {
			sb.append("popup:\n");
			texts(popup().getContentView().getRootView(), sb);
		}
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		if (toast != null) {
			sb.append("toast: ").append(toast).append('\n');
		}
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append("  text: ").append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			sb.append("  list ").append(name(v)).append(": ")
					.append(((AdapterView<?>) v).getAdapter().getCount()).append(" items\n");
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				texts(g.getChildAt(i), sb);
			}
		}
	}

	private static String name(View v) {
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (Exception e) {
			return "?";
		}
	}

	public void screenshot(File file) throws Exception {
		View root = current().getWindow().getDecorView();
		int w = root.getWidth() > 0 ? root.getWidth() : 480;
		int h = root.getHeight() > 0 ? root.getHeight() : 800;
		// a popup window where its layout params place it; the picture grows to hold one placed below
		View pop = popup() != null ? popup().getContentView().getRootView() : null;
		Rect at = new Rect();
		if (pop != null) {
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) pop.getLayoutParams();
			Gravity.apply(lp.gravity, pop.getWidth(), pop.getHeight(), new Rect(0, 0, w, h), lp.x, lp.y, at,
					View.LAYOUT_DIRECTION_LTR);
		}
		Bitmap bitmap = Bitmap.createBitmap(w, Math.max(h, at.bottom), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		draw(root, canvas);
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			View top = d.getWindow().getDecorView();
			canvas.save();
			canvas.translate((w - top.getWidth()) / 2f, (h - top.getHeight()) / 2f);
			draw(top, canvas);
			canvas.restore();
		}
		if (pop != null) {
			canvas.translate(at.left, at.top);
			draw(pop, canvas);
		}
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Logs the app in as an account.json user the way a person does: the Login screen, the name
	 * (phone or login name) and password typed, the login button tapped.
	 */
	public static void login(String name, String password) {
		Host h = new Host();
		h.launch(cn.ixvito.common.notgarble.r.actvity.LoginActivity.class, new Intent());
		h.type("login_name", name);
		h.type("login_pass", password);
		h.tap("longin");
		if (!ServiceApplication.getInstance().isLogin()) {
			throw new IllegalStateException("login failed for " + name + ": " + h.screen());
		}
	}
}

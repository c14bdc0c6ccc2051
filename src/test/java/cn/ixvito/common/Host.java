package cn.ixvito.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part under Robolectric, shared by Start and the tests: launches Activities the way
 * Android would, follows every Activity the app starts, lets the main looper and the pending HTTP
 * calls finish, and prints or saves what a screen shows.
 */
public class Host {
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	public final List<Intent> external = new ArrayList<>();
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

	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Runs the main looper until it is quiet and no HTTP call is pending. */
	public static void idle() {
		long end = System.currentTimeMillis() + 15000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (FinalHttp.pendingRequests() <= leftOver && shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Lets time pass on the main looper (delayed messages, such as the splash timer). */
	public void passTime(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		settle();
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
				if (cn == null) {
					external.add(next);
					System.out.println("  [intent] " + next.getAction() + " " + next.getData());
				} else {
					try {
						@SuppressWarnings("unchecked")
						Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
						// the screen it covers is paused, as Android does
						stack.get(stack.size() - 1).pause();
						stack.add(Robolectric.buildActivity(cls, next).setup());
					} catch (ClassNotFoundException e) {
						throw new IllegalStateException(e);
					}
				}
				idle();
				continue;
			}
			boolean removed = false;
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).get().isFinishing()) {
					stack.get(i).pause().stop().destroy();
					stack.remove(i);
					removed = true;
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

	public View find(String idName) {
		Activity a = current();
		int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
		Dialog d = ShadowDialog.getLatestDialog();
		View v = d != null && d.isShowing() ? d.findViewById(id) : null;
		if (v == null) {
			v = a.findViewById(id);
		}
		if (v == null) {
			throw new IllegalArgumentException("no view " + idName + " on " + a.getClass().getSimpleName());
		}
		return v;
	}

	public void tap(String idName) {
		find(idName).performClick();
		settle();
	}

	public void item(String idName, int position) {
		AdapterView<?> list = (AdapterView<?>) find(idName);
		View child = list.getAdapter().getView(position, null, list);
		list.performItemClick(child, position, list.getAdapter().getItemId(position));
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

	public void type(String idName, String text) {
		((TextView) find(idName)).setText(text);
		settle();
	}

	public void back() {
		Activity a = current();
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
	}

	/** The visible texts of the current screen and of a showing dialog, and the list counts. */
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
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			View top = d.getWindow().getDecorView();
			canvas.translate((w - top.getWidth()) / 2f, (h - top.getHeight()) / 2f);
			top.draw(canvas);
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

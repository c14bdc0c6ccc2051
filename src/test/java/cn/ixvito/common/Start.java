package cn.ixvito.common;

import android.content.Intent;

import cn.ixvito.common.notgarble.r.actvity.WellcomeActivity;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: `mvn -q test -Pstart [-Dsteps="tap:id;item:list:0;type:id=text;back"]
 * [-Dlayout=layouthomepageN]`. Starts the backend stand-in, launches the splash in the real
 * Application, lets the 2 s splash pass, follows every Activity the app starts (and hands its
 * result back), then plays the steps, printing each screen and saving target/screens/NN-Activity.png.
 * The steps are listed in README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Host host = new Host();
		// Results are handed back to callers, since nothing else delivers them.
		host.results = true;
		// Old screenshots are removed so numbers from an earlier, longer run do not mix in.
		File[] old = new File("target/screens").listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
		String layout = System.getProperty("layout", "");
		if (!layout.isEmpty()) {
			// Set before the launch, so the home page opened after the splash uses this layout.
			ServiceApplication.getInstance().modelBiz.version.homePage.layout = layout;
		}
		host.launch(WellcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		int n = 0;
		show(host, n++);
		host.passTime(2100);
		show(host, n++);
		String steps = System.getProperty("steps", "");
		for (String step : steps.split(";")) {
			step = step.trim();
			if (step.isEmpty()) {
				continue;
			}
			System.out.println("> " + step);
			if (step.startsWith("tap:")) {
				host.tap(step.substring(4));
			} else if (step.startsWith("item:")) {
				// "list:0" gives the list id and position; a position that is not a number throws.
				String[] p = step.substring(5).split(":");
				host.item(p[0], Integer.parseInt(p[1]));
			} else if (step.startsWith("hold:")) {
				host.hold(step.substring(5));
			} else if (step.startsWith("page:")) {
				String[] p = step.substring(5).split(":");
				host.page(p[0], Integer.parseInt(p[1]));
			} else if (step.startsWith("end:")) {
				host.end(step.substring(4));
			} else if (step.startsWith("pick:")) {
				host.pick(step.substring(5));
			} else if (step.startsWith("type:")) {
				// Split in two only, so the text may itself contain "=".
				String[] p = step.substring(5).split("=", 2);
				host.type(p[0], p[1]);
			} else if ("back".equals(step)) {
				host.back();
			} else {
				// An unknown step stops the run rather than being skipped.
				throw new IllegalArgumentException("unknown step " + step);
			}
			// a person looks once the screen has settled: a pager's turn takes up to 600 ms
			host.passTime(600);
			show(host, n++);
		}
	}

	private static void show(Host host, int n) throws Exception {
		System.out.print(host.screen());
		if (host.current() != null) {
			// n = 3 on HomeActivity_1 gives "03-HomeActivity_1.png".
			File f = new File("target/screens", String.format("%02d-%s.png", n, host.current().getClass().getSimpleName()));
			host.screenshot(f);
		}
	}
}

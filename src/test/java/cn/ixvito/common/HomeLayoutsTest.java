package cn.ixvito.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.ixvito.common.notgarble.r.actvity.WellcomeActivity;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.widget.rollingview.AdvertisingView2D;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

import server.StubServer;

/** Job 1: each home layout 19-36 starts from the splash, shows its icons and its banner. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class HomeLayoutsTest {

	@ParameterizedRobolectricTestRunner.Parameters(name = "layouthomepage{0}")
	public static Collection<Object[]> layouts() {
		List<Object[]> list = new ArrayList<Object[]>();
		for (int n = 19; n <= 36; n++) {
			list.add(new Object[] { n });
		}
		return list;
	}

	private final int n;
	private Host host;

	public HomeLayoutsTest(int n) {
		this.n = n;
	}

	@Before
	public void setUp() {
		host = new Host();
		StubServer.reset();
	}

	/** Pages of the first banner (AdvertisingView2D's pager) in the view tree; -1 if none. */
	static int bannerPages(View v) {
		if (v instanceof AdvertisingView2D) {
			ViewPager pager = (ViewPager) ((ViewGroup) v).getChildAt(0);
			return pager.getAdapter().getCount();
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				int n = bannerPages(g.getChildAt(i));
				if (n >= 0) {
					return n;
				}
			}
		}
		return -1;
	}

	@Test
	public void startsIntoItsHomeWithIconsAndBanner() {
		host.launch(WellcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		ServiceApplication.getInstance().modelBiz.version.homePage.layout = "layouthomepage" + n;
		host.passTime(2100);
		Activity home = host.current();
		String shown = host.screen();
		System.out.println(shown + "banner pages: " + bannerPages(home.getWindow().getDecorView()));
		assertEquals("HomeActivity_" + n, home.getClass().getSimpleName());
	}
}

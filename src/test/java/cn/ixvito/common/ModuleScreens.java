package cn.ixvito.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;



import cn.ixvito.common.notgarble.r.actvity.WellcomeActivity;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.unr.bean.HomeIcon;
import server.ModuleRoutes;
import server.StubServer;

/**
 * What the module tests share: the app started to its More page, a module opened from its icon
 * there, a logged-in user (the token cookie a login leaves), a picture put in the image cache (as
 * if shown), and the rows an adapter view shows.
 */
final class ModuleScreens {
	final Host host;

	ModuleScreens() {
		host = new Host();
		// Each instance resets both stores, so a test that makes a second one starts from clean
		// data.
		StubServer.reset();
		ModuleRoutes.reset();
	}

	/** Starts the app and opens the More page icon with this title, its layout set as model.xml would. */
	void openFromMore(String title, String layout) {
		for (HomeIcon icon : ServiceApplication.getInstance().modelBiz.version.homePage.homepage) {
			// A null layout keeps the model's own. A given one is set before launch, so the icon
			// opens with it.
			if (title.equals(icon.title) && layout != null) {
				icon.layout = layout;
			}
		}
		host.launch(WellcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		host.passTime(2100);
		host.tap("circle_item5");
		AdapterView<?> grid = (AdapterView<?>) host.find("more_grid");
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			HomeIcon icon = (HomeIcon) grid.getAdapter().getItem(i);
			if (title.equals(icon.title)) {
				host.item("more_grid", i);
				return;
			}
		}
		throw new IllegalArgumentException("no icon " + title);
	}

	/** Lays the current screen out at a phone's size, as drawing it would (pagers fill their pages). */
	void layout() {
		View decor = host.current().getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		host.settle();
	}

	/** Logs the app in through its Login screen as the account user of this phone (account.json). */
	static void login(String phone) {
		Host.login(phone, "secret123");
	}

	/** Puts a picture for this url in the memory cache, as showing it would. */
	static void cachePicture(String url) {
		// Universal Image Loader keys its memory cache by url plus "_<width>x<height>", so this
		// entry stands for the picture shown at 100x100.
		ImageLoader.getInstance().getMemoryCache().put(url + "_100x100", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
	}

	String text(String idName) {
		return ((TextView) host.find(idName)).getText().toString();
	}

	/** The rows of an adapter view, without its header and footer views. */
	static int rows(AdapterView<?> list) {
		ListAdapter a = (ListAdapter) list.getAdapter();
		int n = 0;
		for (int i = 0; i < a.getCount(); i++) {
			// Headers and footers added without data give null items, so only real rows count.
			n += a.getItem(i) != null ? 1 : 0;
		}
		return n;
	}

	/** Taps the view at this position of an adapter view (a footer, a row's picture). */
	static View viewAt(AdapterView<?> list, int position) {
		// A fresh view from the adapter, not the one on screen. Clicking it runs the listeners the
		// adapter set on it.
		return ((ListAdapter) list.getAdapter()).getView(position, null, list);
	}
}

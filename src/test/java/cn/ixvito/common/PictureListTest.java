/*
 * Covers picture list modes 1 to 5 and the image-text viewer they open. Each test builds a new
 * ModuleScreens, which resets StubServer and ModuleRoutes and supplies the Host. openFromMore
 * chooses the mode by the layout it is given, and null keeps the configured one. Favourites are
 * checked per phone in ModuleRoutes.collected, and removing one goes through the confirm dialog's
 * common_dialog_enter button.
 */
package cn.ixvito.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ixvito.common.notgarble.r.actvity.LoginActivity;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.basewidget.ImageTextActivity;
import cn.ixvito.common.notgarble.r.list.mode1.List_1_Activity;
import cn.ixvito.common.notgarble.r.list.mode3.List_3_Activity;
import cn.ixvito.common.notgarble.r.list.mode4.List_4_Activity;
import cn.ixvito.common.notgarble.r.list.mode5.List_5_Activity;
import cn.ixvito.common.notgarble.r.util.MyShareDialog;
import cn.ixvito.common.notgarble.r.widget.pulllistview.RefreshListView;
import server.AccountRoutes;
import server.CollectionRoutes;
import server.ModuleRoutes;
import server.StubServer;

/** Picture list modes 1-5 and the image-text viewer. */
@RunWith(RobolectricTestRunner.class)
public class PictureListTest {
	private ModuleScreens s;
	private Host host;

	@Before
	public void setUp() {
		s = new ModuleScreens();
		host = s.host;
	}

	@Test
	public void mode1ShowsFirstPageOfItems() {
		s.openFromMore("Pictures", null);
		assertTrue(host.current() instanceof List_1_Activity);
		AdapterView<?> list = (AdapterView<?>) host.find("mListView");
		// ModuleScreens.rows counts only non-null items, so header and footer views are left out
		// of the 10.
		assertEquals(10, ModuleScreens.rows(list));
		assertTrue(host.screen().contains("Picture 1\n  text: About picture 1"));

		// a full first page turns the more footer on; tapping it loads the last 2 of 12 and hides it
		ModuleScreens.viewAt(list, list.getAdapter().getCount() - 1).performClick();
		host.settle();
		assertEquals(12, ModuleScreens.rows(list));
		// After the last page the footer is GONE, so no further load can be started from it.
		assertEquals(android.view.View.GONE, ModuleScreens.viewAt(list, list.getAdapter().getCount() - 1).getVisibility());
	}

	@Test
	public void mode2TapOpensImageTextViewerOnTheItem() {
		s.openFromMore("Pictures", "layoutpiclist2");
		// Tapping position 2 opens the viewer on Picture 2, with the counter reading 1/2.
		host.item("mListView", 2);
		assertTrue(host.current() instanceof ImageTextActivity);
		assertEquals("Picture 2", s.text("title_tv"));
		assertEquals("About picture 2", s.text("content_tv"));
		assertEquals("1/2", s.text("number_tv"));
	}

	@Test
	public void mode2EndOfListLoadsTheNextPage() {
		s.openFromMore("Pictures", "layoutpiclist2");
		RefreshListView list = (RefreshListView) host.find("mListView");
		// scrolled to its end: the 2 pictures after the first 10, each once
		list.onScroll(list, 0, list.getCount(), list.getCount());
		host.settle();
		assertEquals(12, ModuleScreens.rows(list));
	}

	@Test
	public void mode3PictureTapOpensImageTextViewer() {
		s.openFromMore("Pictures", "layoutpiclist3");
		assertTrue(host.current() instanceof List_3_Activity);
		AdapterView<?> list = (AdapterView<?>) host.find("mListView");
		// two items a row: the second picture of the first row
		ModuleScreens.viewAt(list, 1).findViewById(cn.ixvito.common.notgarble.r.R.id.image2).performClick();
		host.settle();
		assertEquals("Picture 2", s.text("title_tv"));
	}

	@Test
	public void imageTextViewerSwipesSavesCurrentSharesAndCollectsAfterLogin() {
		s.openFromMore("Pictures", "layoutpiclist2");
		host.item("mListView", 1);
		((ViewPager) host.find("viewpager")).setCurrentItem(1);
		assertEquals("2/2", s.text("number_tv"));

		// The picture is put in the memory cache under its url plus "_100x100", so the save finds
		// it there; the toast text, read from its first '/', is the saved file's path.
		ModuleScreens.cachePicture(StubServer.baseUrl() + "/img/pic-01-b.png");
		host.tap("iv_download");
		String toast = ShadowToast.getTextOfLatestToast().toString();
		assertTrue(toast, new File(toast.substring(toast.indexOf('/'))).isFile());

		host.tap("iv_share");
		assertTrue(ShadowDialog.getLatestDialog() instanceof MyShareDialog);
		ShadowDialog.getLatestDialog().dismiss();

		// Logged out, collect opens Login; after going back and logging in, the same tap stores
		// the item and a second tap asks to confirm its removal.
		host.tap("iv_collect");
		assertTrue(host.current() instanceof LoginActivity);
		host.back();
		ModuleScreens.login("13800138000");
		host.tap("iv_collect");
		assertEquals(Arrays.asList("pic-item-01"), ModuleRoutes.collected("13800138000"));
		assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
		host.tap("iv_collect");
		host.tap("common_dialog_enter");
		assertEquals(Collections.emptyList(), ModuleRoutes.collected("13800138000"));
	}

	@Test
	public void mode4PagesPicturesWithCounterAndFavouritesCurrent() {
		ModuleScreens.login("13600000002");
		s.openFromMore("Gallery", null);
		Activity a = host.current();
		assertTrue(a instanceof List_4_Activity);
		assertEquals("1/12", s.text("list_4_content"));
		((ViewPager) host.find("list_4_viewpage")).setCurrentItem(2);
		host.settle();
		assertEquals("3/12", s.text("list_4_content"));

		host.tap("list_4_favorite");
		assertEquals(Arrays.asList("pic-item-03"), ModuleRoutes.collected("13600000002"));
		// My collections names where the item is from, as the app sent it
		assertEquals("Gallery", CollectionRoutes.collections("13600000002").get(0).infoFrom);
		host.tap("list_4_favorite");
		host.tap("common_dialog_enter");
		assertEquals(Collections.emptyList(), ModuleRoutes.collected("13600000002"));

		host.tap("list_4_share");
		assertTrue(ShadowDialog.getLatestDialog() instanceof MyShareDialog);
		ShadowDialog.getLatestDialog().dismiss();

		// the server lost the session: its "600" logs the app out and opens Login
		AccountRoutes.reset();
		host.tap("list_4_favorite");
		assertEquals(Collections.emptyList(), ModuleRoutes.collected("13600000002"));
		assertTrue(host.current() instanceof LoginActivity);
		assertFalse(ServiceApplication.getInstance().isLogin());
	}

	@Test
	public void mode5FavouriteAndShareButtonsDoTheirOwnJob() {
		s.openFromMore("Slides", null);
		assertTrue(host.current() instanceof List_5_Activity);
		// Mode 5 counts its slides the same way: index 1 shows as 2/12.
		assertEquals("1/12", s.text("list_5_page"));
		((ViewPager) host.find("list_5_viewpager")).setCurrentItem(1);
		host.settle();
		assertEquals("2/12", s.text("list_5_page"));

		host.tap("list_5_img_brocast_share");
		assertTrue(ShadowDialog.getLatestDialog() instanceof MyShareDialog);
		ShadowDialog.getLatestDialog().dismiss();

		// Logged out, the favourite button opens Login; after login it collects the current slide,
		// and a second tap with confirm removes it.
		host.tap("list_5_img_brocast_favorite");
		assertTrue(host.current() instanceof LoginActivity);
		host.back();
		ModuleScreens.login("13600000003");
		host.tap("list_5_img_brocast_favorite");
		assertEquals(Arrays.asList("pic-item-02"), ModuleRoutes.collected("13600000003"));
		host.tap("list_5_img_brocast_favorite");
		host.tap("common_dialog_enter");
		assertFalse(ModuleRoutes.collected("13600000003").contains("pic-item-02"));
	}
}

package cn.ixvito.common;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.ixvito.common.garble.route.baidu.BaiduMapActivity;
import cn.ixvito.common.notgarble.r.actvity.AboutActivity2;
import cn.ixvito.common.notgarble.r.actvity.LoginActivity;
import cn.ixvito.common.notgarble.r.application.ServiceApplication;
import cn.ixvito.common.notgarble.r.hlink.HLinkActivity;
import cn.ixvito.common.notgarble.r.home.model_11.HomeActivity_11;
import cn.ixvito.common.notgarble.r.home.model_12.HomeActivity_12;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.HomeBannerRoutes;

/**
 * Home screens 11 and 12: each layout of model.xml starts its screen, which shows the icons' titles
 * and colours and the server's banner, and whose tiles, banner, more tile and call / map / message
 * shortcuts open what the code says.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreens11And12Test extends HomeScreenChecks {
	@Test
	public void layout11FiveTilesUserPicturesBannerAndShortcuts() {
		startHome(11, HomeActivity_11.class);
		assertEquals("Map", text("title_11_tv1"));
		assertEquals("Produc\nts", text("title_11_tv2")); // six characters, then a line break
		assertEquals("More", text("title_11_tv5"));
		String colour = ServiceApplication.getInstance().modelBiz.version.homePage.homepage.get(0).fontcolor;
		assertEquals(Color.parseColor(colour), ((TextView) host.find("title_11_tv1")).getCurrentTextColor());
		assertBanner("carHomePicture");
		assertTapOpens("title_11_rl1", BaiduMapActivity.class);
		assertTapOpens("title_11_rl4", HLinkActivity.class);
		assertTapOpensMore("title_11_rl5");
		assertTapOpens("title_11_user_rl1", HLinkActivity.class); // the first user-defined entry
		host.tap("img_view"); // first banner: the map module
		assertOpened(BaiduMapActivity.class);
		assertShortcuts("iv_nav", "iv_tel", "iv_sms");
	}

	@Test
	public void layout12TitleCellsCappedWithAllServicesBannerAndShortcuts() {
		startHome(12, HomeActivity_12.class);
		View strip = host.find("title_12_new");
		assertEquals("Map", cell(strip, 0).getText().toString());
		assertEquals("Website", cell(strip, 3).getText().toString());
		assertEquals("All services", cell(strip, 4).getText().toString()); // more icons than maxCount 5
		assertEquals(View.GONE, cell(strip, 5).getVisibility());
		assertBanner("carHomePicture");
		tapCell(strip, 0);
		assertOpened(BaiduMapActivity.class);
		tapCell(strip, 3);
		assertOpened(HLinkActivity.class);
		tapCell(strip, 4);
		assertEquals(ServiceApplication.getInstance().modelBiz.getMore(), host.current().getClass());
		host.back();
		host.tap("img_view");
		assertOpened(BaiduMapActivity.class);
		assertShortcuts("iv_nav", "iv_tel", "iv_sms");
	}

	@Test
	public void layout12WithinTheCapShowsEveryIconAndItsFifthCellOpensTheFifthIcon() {
		List<?> icons = ServiceApplication.getInstance().modelBiz.version.homePage.homepage;
		ServiceApplication.getInstance().modelBiz.version.homePage.maxCount = icons.size();
		startHome(12, HomeActivity_12.class);
		View strip = host.find("title_12_new");
		assertEquals(View.VISIBLE, cell(strip, Math.min(icons.size(), 8) - 1).getVisibility());
		tapCell(strip, 4);
		assertOpened(AboutActivity2.class);
	}

	@Test
	public void bannerNamingTheMemberCentreOpensItInLayouts11And12() {
		HomeBannerRoutes.banners().get(0).param_json = "{\"biz\":\"usercenter\"}"; // first banner: else the map
		startHome(11, HomeActivity_11.class);
		host.tap("img_view");
		assertOpened(LoginActivity.class); // the member centre, which asks a guest to log in first
		host.current().finish();
		startHome(12, HomeActivity_12.class);
		host.tap("img_view");
		assertOpened(LoginActivity.class);
	}

	// ---------------------------------------------------------------- helpers

	/** HomeTitleLayout_12 gives its cells the ids 0 to 7. */
	private TextView cell(View strip, int position) {
		return (TextView) strip.findViewById(position);
	}

	private void tapCell(View strip, int position) {
		cell(strip, position).performClick();
		host.settle();
	}

}

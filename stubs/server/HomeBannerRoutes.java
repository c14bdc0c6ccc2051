/*
 * Stand-in for the app's own backend (test source root stubs/server): the banner endpoints of the
 * home screens, registered on StubServer by StubServer.start(). Every endpoint is POSTed with no
 * fields and serves the one banner list of banner.json (pictures and links made absolute on this
 * server's address), wrapped in the shape its home screen reads; an empty list answers with that
 * shape's "nothing" form:
 *  /carHomePicture, /home_url, /api_car_home_page_list, /intel_GetHomePageBanner, /carhomepage
 *                                      {"homePages":[...]}          (empty: no homePages)
 *  /ut_carshomes                       {"mesType":"success","homePages":[...]}   (empty: "empty")
 *  /carHomePage                        {"success":true,"homePages":[...]}        (empty: false)
 *  /home_add_vs                        {"errorCode":0,"data":{"homePages":[...]}} (empty: 1)
 *  /interface_getVerticalViewImageUrl  {"state":0,"homePages":[...]}             (empty: 1)
 *  /app_homepage_BannerUrl             {"code":"1","homePages":[...]}            (empty: "0")
 * A banner entry: title, url and cover (the picture), jump (home key), linkurl (page address),
 * moduleTenantUUID / indexNum / layout / param / code (the module it opens), width, height,
 * pkid, type, param_json (a business target it opens, e.g. {"biz":"usercenter"}; none in banner.json).
 */
package server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public final class HomeBannerRoutes {

	/** One banner of banner.json. */
	public static class Banner {
		public String title;
		/** picture path on this server */
		public String picture;
		public String jump;
		/** page path on this server, "" for none */
		public String linkurl;
		public String moduleTenantUUID;
		public int indexNum = -1;
		public String layout;
		public String param;
		public String code;
		public int width;
		public int height;
		public String pkid;
		public String type;
		public String param_json;
	}

	private static class HomeData {
		List<Banner> banners;
	}

	private static List<Banner> banners;

	private HomeBannerRoutes() {
	}

	/** Adds the routes to StubServer (called by StubServer.start(); repeating it is harmless). */
	public static void register() {
		plain("/carHomePicture");
		plain("/home_url");
		plain("/api_car_home_page_list");
		plain("/intel_GetHomePageBanner");
		plain("/carhomepage");
		StubServer.route("/ut_carshomes", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				List<StubServer.Json> pages = pages();
				return withPages(new StubServer.Json().put("mesType", pages.isEmpty() ? "empty" : "success"), pages);
			}
		});
		StubServer.route("/carHomePage", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				List<StubServer.Json> pages = pages();
				return withPages(new StubServer.Json().put("success", !pages.isEmpty()), pages);
			}
		});
		StubServer.route("/home_add_vs", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				List<StubServer.Json> pages = pages();
				return new StubServer.Json().put("errorCode", pages.isEmpty() ? 1 : 0)
						.put("data", withPages(new StubServer.Json(), pages));
			}
		});
		StubServer.route("/interface_getVerticalViewImageUrl", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				List<StubServer.Json> pages = pages();
				return new StubServer.Json().put("state", pages.isEmpty() ? 1 : 0).put("homePages", pages);
			}
		});
		StubServer.route("/app_homepage_BannerUrl", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				List<StubServer.Json> pages = pages();
				return withPages(new StubServer.Json().put("code", pages.isEmpty() ? "0" : "1"), pages);
			}
		});
	}

	private static void plain(String path) {
		StubServer.route(path, new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return withPages(new StubServer.Json(), pages());
			}
		});
	}

	private static StubServer.Json withPages(StubServer.Json answer, List<StubServer.Json> pages) {
		if (!pages.isEmpty()) {
			answer.put("homePages", pages);
		}
		return answer;
	}

	/** The banner list as the app's CarHomePage entries, addresses made absolute. */
	private static List<StubServer.Json> pages() {
		String base = StubServer.baseUrl();
		List<StubServer.Json> out = new ArrayList<StubServer.Json>();
		synchronized (HomeBannerRoutes.class) {
			for (Banner b : banners()) {
				String picture = absolute(base, b.picture);
				out.add(new StubServer.Json().put("title", b.title).put("url", picture).put("cover", picture)
						.put("jump", b.jump).put("linkurl", absolute(base, b.linkurl))
						.put("moduleTenantUUID", b.moduleTenantUUID).put("indexNum", b.indexNum)
						.put("productUUID", "").put("categoryUUID", "")
						.put("layout", b.layout).put("param", b.param).put("code", b.code)
						.put("width", b.width).put("height", b.height).put("pkid", b.pkid).put("type", b.type)
						.put("param_json", b.param_json));
			}
		}
		return out;
	}

	private static String absolute(String base, String path) {
		if (path == null || path.length() == 0 || path.startsWith("http")) {
			return path == null ? "" : path;
		}
		return base + path;
	}

	// ---------------------------------------------------------------- store

	/** The live banner list; loaded from banner.json on first use. Lock on HomeBannerRoutes.class to change it. */
	public static synchronized List<Banner> banners() {
		if (banners == null) {
			HomeData d = new Gson().fromJson(readDataFile(), HomeData.class);
			banners = d == null || d.banners == null ? new ArrayList<Banner>() : d.banners;
		}
		return banners;
	}

	/** Replaces the banner list (null: reload from banner.json on next use). */
	public static synchronized void setBanners(List<Banner> value) {
		banners = value;
	}

	/** Throws away changes to the banner list. */
	public static synchronized void reset() {
		banners = null;
	}

	private static String readDataFile() {
		return StubServer.readDataFile("banner.json");
	}

}

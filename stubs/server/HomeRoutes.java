/*
 * Stand-in for the app's own backend (test source root stubs/server): the banner endpoints of the
 * home layouts 19-36, registered on StubServer by StubServer.start(), seeded from home.json:
 *  /URL_CAR_HOME_PAGE, /url_carHomePage, /url_home, /shMainPage, /car_url, /carHomePagenavigation,
 *  /url_carHomepage, /model_31_homepage, /uri_relay, /url_home36
 *      {"code":1,"msg":"ok","homePages":[...]} the banner entries of home.json; requestParams
 *      start/limit (optional) page them; the picture urls point at this server's host and port.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HomeRoutes {

	/** One banner entry, the fields the home layouts read (unr.bean.CarHomePage). */
	public static class Banner {
		public String title;
		public String name;
		public String id;
		public String url;
		public int indexNum = -1;
		public String moduleTenantUUID;
		public String modelID;
		public String productUUID = "";
		public String categoryUUID = "";
		public String informationid;
		public String goodid;
		public String link;
		public String type;
		public String carHomePageId;
	}

	private static class HomeData {
		List<String> endpoints;
		List<Banner> banners;
	}

	private static HomeData home;

	private HomeRoutes() {
	}

	/** Adds the routes to StubServer (called by StubServer.start(); repeating it is harmless). */
	public static void register() {
		for (final String path : load().endpoints) {
			StubServer.route(path, new StubServer.Endpoint() {
				public Object handle(StubServer.Request r) {
					return banners(r);
				}
			});
		}
	}

	/** The live banner list (a test may change it; reset() reloads home.json). */
	public static synchronized List<Banner> banners() {
		return load().banners;
	}

	/** Throws away changes to the banners. */
	public static synchronized void reset() {
		home = null;
	}

	private static synchronized HomeData load() {
		if (home == null) {
			home = new Gson().fromJson(readDataFile(), HomeData.class);
			if (home.banners == null) {
				home.banners = new ArrayList<Banner>();
			}
		}
		return home;
	}

	private static Object banners(StubServer.Request r) {
		int start = 0;
		int limit = Integer.MAX_VALUE;
		JsonObject rp = r.requestParams();
		if (rp != null) {
			if (rp.has("start")) {
				start = Math.max(0, rp.get("start").getAsInt());
			}
			if (rp.has("limit")) {
				limit = Math.max(0, rp.get("limit").getAsInt());
			}
		}
		List<Map<String, Object>> pages = new ArrayList<Map<String, Object>>();
		synchronized (HomeRoutes.class) {
			List<Banner> all = load().banners;
			for (int i = start; i < all.size() && pages.size() < limit; i++) {
				Banner b = all.get(i);
				Map<String, Object> m = new Gson().fromJson(new Gson().toJson(b), LinkedHashMap.class);
				m.put("indexNum", b.indexNum);
				if (b.url != null) {
					m.put("url", b.url.replace("http://127.0.0.1:18089", StubServer.baseUrl()));
				}
				pages.add(m);
			}
		}
		return new StubServer.Json().put("code", 1).put("msg", "ok").put("homePages", pages);
	}

	private static String readDataFile() {
		return StubServer.readDataFile("home.json");
	}

}

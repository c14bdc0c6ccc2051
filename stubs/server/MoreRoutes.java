/*
 * Stand-in for the app's own backend (test source root stubs/server): the endpoints of the "more"
 * screens, registered on StubServer by StubServer.start():
 *  /service_version  BaseMoreActivity's version check, the rule of /checkAPKUpgradeURL: requestParams
 *                    {"machine":"android","versionCode":N}; latest versionCode <= N -> code 607 with the
 *                    latest message, else code 200, msg = notes, result.loadUrl.
 *  /app_about        AboutActivity's data: {"code":200,"msg":"ok","result":{"about":{...}}}, the "about"
 *                    object of data.json.
 *  /hlinkurl         HLinkActivity's page address per moduleUUID (form field or requestParams member):
 *                    {"code":200,"msg":"ok","url":...} from data.json's modules.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;


public final class MoreRoutes {

	/** The "about" object of data.json, as AboutActivity reads it (unr.bean.About). */
	public static class About {
		public String summary;
		public String address;
		/** mobile number */
		public String phone;
		/** fixed-line numbers, comma separated */
		public String tel;
		public String email;
		public String sinaWb;
		public String tencentWb;
		public String weixin;
		public String website;
		public String[] urls;
	}

	/** The part of data.json these routes read beside StubData. */
	private static class MoreData {
		About about;
	}

	private static About about;

	private MoreRoutes() {
	}

	/** Adds the routes to StubServer (called by StubServer.start(); repeating it is harmless). */
	public static void register() {
		StubServer.route("/service_version", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return checkVersion(r);
			}
		});
		StubServer.route("/app_about", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return about();
			}
		});
		StubServer.route("/hlinkurl", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return hlinkUrl(r);
			}
		});
	}

	// ---------------------------------------------------------------- store

	/** The live about data; loaded from data.json on first use. Lock on MoreRoutes.class to change it. */
	public static synchronized About aboutData() {
		if (about == null) {
			MoreData d = new Gson().fromJson(readDataFile(), MoreData.class);
			about = d == null || d.about == null ? new About() : d.about;
		}
		return about;
	}

	/** Replaces the about data (null: reload from data.json on next use). */
	public static synchronized void setAbout(About value) {
		about = value;
	}

	/** Throws away changes to the about data. */
	public static synchronized void reset() {
		about = null;
	}

	// ---------------------------------------------------------------- endpoints

	private static Object checkVersion(StubServer.Request r) {
		JsonObject rp = r.requestParams();
		if (rp == null || !rp.has("versionCode")) {
			return new StubServer.Json().put("code", 400).put("msg", "versionCode missing");
		}
		int clientCode;
		try {
			clientCode = rp.get("versionCode").getAsInt();
		} catch (RuntimeException e) {
			return new StubServer.Json().put("code", 400).put("msg", "versionCode is not a number");
		}
		StubData d = StubServer.data();
		synchronized (d) {
			StubData.Version v = d.version;
			if (v.versionCode <= clientCode) {
				return new StubServer.Json().put("code", 607).put("msg", v.latestMessage);
			}
			StubServer.Json result = new StubServer.Json().put("loadUrl", v.loadUrl)
					.put("versionCode", v.versionCode)
					.put("versionName", v.versionName);
			return new StubServer.Json().put("code", 200).put("msg", v.notes).put("result", result);
		}
	}

	private static Object about() {
		synchronized (MoreRoutes.class) {
			About a = aboutData();
			return new StubServer.Json().put("code", 200).put("msg", "ok")
					.put("result", new StubServer.Json().put("about", a));
		}
	}

	private static Object hlinkUrl(StubServer.Request r) {
		String uuid = r.param("moduleUUID");
		if (uuid == null || uuid.length() == 0) {
			uuid = r.string("moduleUUID");
		}
		if (uuid == null || uuid.length() == 0) {
			return new StubServer.Json().put("code", 400).put("msg", "moduleUUID missing");
		}
		StubData d = StubServer.data();
		synchronized (d) {
			StubData.Module m = d.module(uuid);
			if (m == null) {
				return new StubServer.Json().put("code", 404).put("msg", "no module " + uuid);
			}
			return new StubServer.Json().put("code", 200).put("msg", "ok").put("url", m.url);
		}
	}

	// ---------------------------------------------------------------- data file

	private static String readDataFile() {
		return StubServer.readDataFile("data.json");
	}

}

/*
 * Stand-in for the app's own backend (test source root stubs/server): the endpoints of the module
 * screens (picture lists, info lists, details, rich lists and rich text, picture flow,
 * videos, collecting), registered on StubServer by StubServer.start(). Seeded from module.json
 * beside this file: modules by moduleUUID, each with its categories, banner pictures, items and
 * rich text. Every list is paged by requestParams start/limit; categoryUUID picks a category's
 * items ("" or absent: the first category, and the answer also names the categories). Collects are
 * the member's collections (AccountRoutes.member) that CollectionRoutes keeps: the list answers mark
 * the items in them (isCollected), and the test reads them with collected(phone).
 *  /unn_module_data_url, /service_moduleDataList   {moduleData: [items]}
 *  /service_moduleDataInfo, /module_data_detail_url {moduleData: item} by uuid
 *  /poms_profiles_lists, /poms_profiles_category_lists {showCaseUrls, categories, moduleData}
 *  /urls_moduleinfo                                 {moduleData: item with moduleSubData} by uuid
 *  /rich_list_data_url, /productDisplayList, /richdatas_list_url {categories, richDatas}
 *  /rich_data_detail_url (uuid), /rich_text_url (moduleUUID) {content, richDataUrls}
 *  /app_photoList_http                              {categories, pics}
 *  /video_list_url                                  {videos}
 *  /collectionURL, /unn_collect_url                 collect dataUUID (with its infoFrom, moduleCode;
 *                                                   a module's own moduleCode, the product lists', first)
 *                                                   (AccountRoutes.loginNeeded() without login)
 *  /cancelCollectURL, /unn_cancle_collect_url       take back dataUUID, whatever item it names
 */
package server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ModuleRoutes {

	/** One item of a module; each endpoint answers the fields its screen reads. */
	public static class Item {
		public String uuid;
		public String categoryUUID;
		public String title;
		public String name;
		public String content;
		public String publishDate;
		public List<String> urls;
		public String url;
		public int collectCount;
		public List<Map<String, String>> moduleSubData;
		public List<String> richDataUrls;
		public String videoLink;
		public String videoIframe;
	}

	public static class Category {
		public String uuid;
		public String name;
	}

	public static class Module {
		public List<Category> categories = new ArrayList<Category>();
		public List<String> banners = new ArrayList<String>();
		public List<Item> items = new ArrayList<Item>();
		/** Rich text of the module (rich text module). */
		public String content;
		public List<String> richDataUrls;
		/** What My collections knows the module's collects by (the product lists' class name), or null. */
		public String moduleCode;
	}

	private static class ModuleData {
		Map<String, Module> modules;
	}

	private static Map<String, Module> modules;

	private ModuleRoutes() {
	}

	/** Adds the routes to StubServer (called by StubServer.start(); repeating it is harmless). */
	public static void register() {
		StubServer.Endpoint moduleData = new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return page(r, "moduleData", false);
			}
		};
		StubServer.route("/unn_module_data_url", moduleData);
		StubServer.route("/service_moduleDataList", moduleData);
		StubServer.Endpoint one = new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return one(r);
			}
		};
		StubServer.route("/service_moduleDataInfo", one);
		StubServer.route("/module_data_detail_url", one);
		StubServer.route("/urls_moduleinfo", one);
		StubServer.Endpoint info = new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return page(r, "moduleData", true);
			}
		};
		StubServer.route("/poms_profiles_lists", info);
		StubServer.route("/poms_profiles_category_lists", info);
		StubServer.Endpoint rich = new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return page(r, "richDatas", true);
			}
		};
		StubServer.route("/rich_list_data_url", rich);
		StubServer.route("/productDisplayList", rich);
		StubServer.route("/richdatas_list_url", rich);
		StubServer.route("/app_photoList_http", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return page(r, "pics", true);
			}
		});
		StubServer.route("/video_list_url", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return page(r, "videos", false);
			}
		});
		StubServer.route("/rich_data_detail_url", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return richDetail(r);
			}
		});
		StubServer.route("/rich_text_url", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return richText(r);
			}
		});
		StubServer.Endpoint collect = new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return collect(r, true);
			}
		};
		StubServer.route("/collectionURL", collect);
		StubServer.route("/unn_collect_url", collect);
		StubServer.Endpoint cancel = new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return collect(r, false);
			}
		};
		StubServer.route("/cancelCollectURL", cancel);
		StubServer.route("/unn_cancle_collect_url", cancel);
	}

	// ---------------------------------------------------------------- store

	/** The live modules, loaded from module.json on first use. */
	public static synchronized Map<String, Module> modules() {
		if (modules == null) {
			ModuleData d = new Gson().fromJson(readDataFile(), ModuleData.class);
			modules = d == null || d.modules == null ? new LinkedHashMap<String, Module>() : d.modules;
		}
		return modules;
	}

	/** The module items in this account user's (phone) collections, newest first. */
	public static synchronized List<String> collected(String phone) {
		List<String> items = new ArrayList<String>();
		for (String uuid : mine(phone)) {
			if (find(uuid) != null) {
				items.add(uuid);
			}
		}
		return items;
	}

	/** Reloads module.json and the collections (collection.json). */
	public static synchronized void reset() {
		modules = null;
		CollectionRoutes.reset();
	}

	// ---------------------------------------------------------------- endpoints

	private static StubServer.Json ok() {
		return new StubServer.Json().put("code", 200).put("msg", "ok");
	}

	private static StubServer.Json fail(int code, String msg) {
		return new StubServer.Json().put("code", code).put("msg", msg);
	}

	/** The phone of the request's account user, or null without login. */
	private static String member(StubServer.Request r) {
		AccountRoutes.User u = AccountRoutes.member(r);
		return u == null ? null : u.phone;
	}

	/** The dataUUIDs of the member's collections (none without login). */
	private static Set<String> mine(String phone) {
		Set<String> set = new LinkedHashSet<String>();
		for (CollectionRoutes.Collect c : CollectionRoutes.collections(phone)) {
			set.add(c.dataUUID);
		}
		return set;
	}

	private static String text(StubServer.Request r, String name) {
		String v = r.string(name);
		return v == null ? r.param(name) : v;
	}

	private static Object page(StubServer.Request r, String key, boolean withCategories) {
		String moduleUUID = text(r, "moduleUUID");
		synchronized (ModuleRoutes.class) {
			Module m = modules().get(moduleUUID);
			if (m == null) {
				return fail(404, "no module " + moduleUUID);
			}
			String category = text(r, "categoryUUID");
			boolean known = false;
			for (Category c : m.categories) {
				known |= c.uuid.equals(category);
			}
			if (!known) {
				category = m.categories.isEmpty() ? null : m.categories.get(0).uuid;
			}
			List<Item> all = new ArrayList<Item>();
			for (Item i : m.items) {
				if (category == null || category.equals(i.categoryUUID)) {
					all.add(i);
				}
			}
			int start = Math.max(0, r.integer("start", 0));
			int limit = r.integer("limit", 10);
			int end = limit <= 0 ? all.size() : Math.min(all.size(), start + limit);
			Set<String> mine = mine(member(r));
			List<Object> out = new ArrayList<Object>();
			for (int n = start; n < end; n++) {
				out.add(item(all.get(n), key, mine));
			}
			StubServer.Json answer = ok().put(key, out);
			if (withCategories) {
				answer.put("categories", m.categories).put("showCaseUrls", m.banners);
			}
			return answer;
		}
	}

	/** The fields one screen reads of an item (pics: its url alone). */
	private static Object item(Item i, String key, Set<String> mine) {
		if ("pics".equals(key)) {
			return i.url;
		}
		StubServer.Json j = new StubServer.Json().put("uuid", i.uuid).put("title", i.title);
		if ("videos".equals(key)) {
			return j.put("name", i.name).put("url", i.url).put("videoLink", i.videoLink).put("videoIframe", i.videoIframe);
		}
		boolean collected = mine != null && mine.contains(i.uuid);
		j.put("isCollected", collected);
		if ("richDatas".equals(key)) {
			return j.put("url", i.url);
		}
		return j.put("content", i.content).put("publishDate", i.publishDate).put("urls", i.urls)
				.put("collectCount", i.collectCount + (collected ? 1 : 0)).put("moduleSubData", i.moduleSubData);
	}

	private static Item find(String uuid) {
		for (Module m : modules().values()) {
			for (Item i : m.items) {
				if (i.uuid.equals(uuid)) {
					return i;
				}
			}
		}
		return null;
	}

	private static Object one(StubServer.Request r) {
		String uuid = text(r, "uuid");
		synchronized (ModuleRoutes.class) {
			Item i = find(uuid);
			if (i == null) {
				return fail(404, "no item " + uuid);
			}
			return ok().put("moduleData", item(i, "moduleData", mine(member(r))));
		}
	}

	private static Object richDetail(StubServer.Request r) {
		String uuid = text(r, "uuid");
		synchronized (ModuleRoutes.class) {
			Item i = find(uuid);
			if (i == null) {
				return fail(404, "no item " + uuid);
			}
			return ok().put("content", i.content).put("richDataUrls", i.richDataUrls);
		}
	}

	private static Object richText(StubServer.Request r) {
		String moduleUUID = text(r, "moduleUUID");
		synchronized (ModuleRoutes.class) {
			Module m = modules().get(moduleUUID);
			if (m == null) {
				return fail(404, "no module " + moduleUUID);
			}
			return ok().put("content", m.content).put("richDataUrls", m.richDataUrls);
		}
	}

	private static Object collect(StubServer.Request r, boolean add) {
		String phone = member(r);
		if (phone == null) {
			return AccountRoutes.loginNeeded();
		}
		String uuid = text(r, "dataUUID");
		synchronized (ModuleRoutes.class) {
			Item item = uuid == null ? null : find(uuid);
			if (uuid == null || add && item == null) {
				return fail(404, "no item " + uuid);
			}
			if (!add) {
				CollectionRoutes.record(phone, uuid, null, null, null, null, false);
				return ok();
			}
			// kept under the module's own moduleCode when it has one (a product list), and with the
			// item's text without its HTML, as My collections opens and shows it
			String code = moduleOf(item).moduleCode;
			CollectionRoutes.record(phone, uuid, item.title,
					item.content == null ? null : item.content.replaceAll("<[^>]*>", ""), text(r, "infoFrom"),
					code != null ? code : text(r, "moduleCode"), true);
			return ok();
		}
	}

	/** The module that holds the item. */
	private static Module moduleOf(Item item) {
		for (Module m : modules().values()) {
			if (m.items.contains(item)) {
				return m;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- data file

	private static String readDataFile() {
		return StubServer.readDataFile("module.json");
	}

}

/*
 * Stand-in for the app's own backend (test source root stubs/server): my collections, the car
 * canon book, custom forms and my forms, registered on StubServer by
 * StubServer.start(), seeded from stubs/server/collection.json.
 *
 * Login: the member is the account user whose token cookie a login set (AccountRoutes.member);
 * paths marked "member" answer AccountRoutes.loginNeeded() without one.
 *
 *  /my_collection          member; start, limit -> collect: one page of the member's collections
 *                          (newest first), each {uuid, dataUUID (both the item's uuid), title,
 *                          content, infoFrom, moduleCode, dataType}
 *  /my_collection_cancel   member; dataUUID -> removed from the member's collections (404 when it
 *                          is not there)
 *  /url_online_browse      the book's list: result {cartegoryImgs, carCanons: categories (uuid,
 *                          name, indexNum, categoryImg) with their articles' uuid and title}
 *  /url_has_update         version (the book version the app holds) -> result.isUpdate "1" when
 *                          the server's book version is newer, else "0"
 *  /url_download_book      the whole book: result {version, cartegoryImgs, carCanons with the
 *                          articles' content, cararticleImgs: per article in order its pictures}
 *  /url_online_article     uuid -> result {title, content, cararticleImgs} (404 unknown uuid)
 *  /canon_files/<name>     the book's pictures (tiny GIFs)
 *  /api_formLayout         moduleUUID -> result: the module's form {uuid, promp, confirm, items}
 *  /api_formSubmit         formUUID and one member per item key -> stored (with the member when
 *                          logged in); 400 when a required item is empty or an e-mail item is not
 *                          an address
 *  /custom_form            member; moduleUUID, start, limit -> result.formDatas: the member's
 *                          submitted forms of the module (newest first), each {title, content:
 *                          [{label, value}] in item order}
 *
 * Tests read and change the store through collections(phone), submissions(), form(moduleUUID),
 * setBookVersion(n) and reset().
 */
package server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CollectionRoutes {

	public static class Collect {
		public String uuid;
		public String dataUUID;
		public String title;
		public String content;
		public String infoFrom;
		public String moduleCode;
		public String dataType;
	}

	public static class Article {
		public String uuid;
		public String title;
		public String content;
		/** picture paths (e.g. /canon_files/a.gif) the content shows, in order */
		public List<String> images = new ArrayList<String>();
	}

	public static class Category {
		public String uuid;
		public String name;
		public String indexNum;
		public String categoryImg;
		public List<Article> articles = new ArrayList<Article>();
	}

	public static class Book {
		public int version;
		public List<Category> categories = new ArrayList<Category>();
	}

	public static class FormItem {
		public String itemKey;
		public String itemName;
		public String itemType;
		public String itemContentType;
		public String isMust;
		public String itemLength;
		public String itemValue;
		public String itemOptions;
	}

	public static class Form {
		public String moduleUUID;
		public String uuid;
		public String title;
		public String promp;
		public String confirm;
		public List<FormItem> items = new ArrayList<FormItem>();
	}

	public static class Answer {
		public String label;
		public String value;
	}

	public static class Submission {
		public String formUUID;
		public String moduleUUID;
		/** the member's phone, or null when sent without login */
		public String phone;
		public String title;
		public List<Answer> content = new ArrayList<Answer>();
	}

	/** The store, as collection.json seeds it plus what requests wrote. Lock on CollectionRoutes.class. */
	public static class Store {
		/** phone -> collections, newest first */
		public Map<String, List<Collect>> collections = new LinkedHashMap<String, List<Collect>>();
		public Book book = new Book();
		public List<Form> forms = new ArrayList<Form>();
		/** newest last */
		public List<Submission> submissions = new ArrayList<Submission>();
	}

	/** A 1x1 GIF whose bytes are all ASCII, so it passes the text answer unchanged. */
	private static final String GIF = "GIF89a\u0001\u0000\u0001\u0000\u0000\u0000\u0000"
			+ ",\u0000\u0000\u0000\u0000\u0001\u0000\u0001\u0000\u0000\u0002\u0002\u0044\u0001\u0000;";

	private static Store store;

	private CollectionRoutes() {
	}

	/** Adds the routes to StubServer (called by StubServer.start(); repeating it is harmless). */
	public static void register() {
		StubServer.route("/my_collection", CollectionRoutes::myCollection);
		StubServer.route("/my_collection_cancel", CollectionRoutes::cancelCollection);
		StubServer.route("/url_online_browse", r -> browse());
		StubServer.route("/url_has_update", CollectionRoutes::hasUpdate);
		StubServer.route("/url_download_book", r -> download());
		StubServer.route("/url_online_article", CollectionRoutes::article);
		StubServer.route("/api_formLayout", CollectionRoutes::formLayout);
		StubServer.route("/api_formSubmit", CollectionRoutes::formSubmit);
		StubServer.route("/custom_form", CollectionRoutes::myForms);
		synchronized (CollectionRoutes.class) {
			for (Category c : store().book.categories) {
				routePicture(c.categoryImg);
				for (Article a : c.articles) {
					for (String p : a.images) {
						routePicture(p);
					}
				}
			}
		}
	}

	// ---------------------------------------------------------------- store (tests read it)

	public static synchronized Store store() {
		if (store == null) {
			store = new Gson().fromJson(readDataFile(), Store.class);
		}
		return store;
	}

	/** Throws away all changes and reloads collection.json. */
	public static synchronized void reset() {
		store = null;
	}

	/** The collections of the user with this phone, newest first (a copy). */
	public static synchronized List<Collect> collections(String phone) {
		List<Collect> list = store().collections.get(phone);
		return list == null ? new ArrayList<Collect>() : new ArrayList<Collect>(list);
	}

	/**
	 * Keeps a collect made on a list or detail screen (ModuleRoutes) in the collections of the account
	 * user (phone), newest first, or takes it back.
	 */
	public static synchronized void record(String phone, String dataUUID, String title, String content,
			String infoFrom, String moduleCode, boolean add) {
		List<Collect> list = store().collections.get(phone);
		if (list == null) {
			list = new ArrayList<Collect>();
			store().collections.put(phone, list);
		}
		for (int i = list.size() - 1; i >= 0; i--) {
			if (dataUUID.equals(list.get(i).dataUUID)) {
				list.remove(i);
			}
		}
		if (add) {
			Collect c = new Collect();
			c.uuid = dataUUID;
			c.dataUUID = dataUUID;
			c.title = title;
			c.content = content;
			c.infoFrom = infoFrom;
			c.moduleCode = moduleCode;
			list.add(0, c);
		}
	}

	/** Every submitted form, oldest first (a copy). */
	public static synchronized List<Submission> submissions() {
		return new ArrayList<Submission>(store().submissions);
	}

	/** The live form of the module (change it under the class lock), or null. */
	public static synchronized Form form(String moduleUUID) {
		for (Form f : store().forms) {
			if (f.moduleUUID.equals(moduleUUID)) {
				return f;
			}
		}
		return null;
	}

	/** Sets the server's book version (the one url_has_update compares with). */
	public static synchronized void setBookVersion(int version) {
		store().book.version = version;
	}

	// ---------------------------------------------------------------- endpoints

	private static StubServer.Json answer(int code, String msg) {
		return new StubServer.Json().put("code", code).put("msg", msg);
	}

	/** The phone of the logged-in account user of the request, or null. */
	private static String member(StubServer.Request r) {
		AccountRoutes.User u = AccountRoutes.member(r);
		return u == null ? null : u.phone;
	}

	private static List<Object> page(List<?> all, StubServer.Request r) {
		int start = Math.max(0, r.integer("start", 0));
		int limit = r.integer("limit", 10);
		if (limit <= 0) {
			limit = 10;
		}
		List<Object> page = new ArrayList<Object>();
		for (int i = start; i < all.size() && i < start + limit; i++) {
			page.add(all.get(i));
		}
		return page;
	}

	private static Object myCollection(StubServer.Request r) {
		String phone = member(r);
		if (phone == null) {
			return AccountRoutes.loginNeeded();
		}
		synchronized (CollectionRoutes.class) {
			return answer(200, "ok").put("collect", page(collections(phone), r));
		}
	}

	private static Object cancelCollection(StubServer.Request r) {
		String phone = member(r);
		if (phone == null) {
			return AccountRoutes.loginNeeded();
		}
		String dataUUID = r.string("dataUUID");
		if (dataUUID == null || dataUUID.length() == 0) {
			return answer(400, "dataUUID missing");
		}
		synchronized (CollectionRoutes.class) {
			List<Collect> list = store().collections.get(phone);
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					if (dataUUID.equals(list.get(i).dataUUID)) {
						list.remove(i);
						return answer(200, "Removed from your collections");
					}
				}
			}
			return answer(404, "Not in your collections");
		}
	}

	private static String url(String path) {
		return path == null ? null : StubServer.baseUrl() + path;
	}

	private static List<String> urls(List<String> paths) {
		List<String> list = new ArrayList<String>();
		for (String p : paths) {
			list.add(url(p));
		}
		return list;
	}

	/** The content with its pictures' paths made full addresses (src="/canon_files/x"). */
	private static String content(Article a) {
		String c = a.content == null ? "" : a.content;
		for (String p : a.images) {
			c = c.replace("\"" + p + "\"", "\"" + url(p) + "\"");
		}
		return c;
	}

	private static StubServer.Json category(Category c, boolean full) {
		List<StubServer.Json> articles = new ArrayList<StubServer.Json>();
		for (Article a : c.articles) {
			StubServer.Json j = new StubServer.Json().put("uuid", a.uuid).put("title", a.title);
			if (full) {
				j.put("content", content(a));
			}
			articles.add(j);
		}
		return new StubServer.Json().put("uuid", c.uuid).put("name", c.name).put("indexNum", c.indexNum)
				.put("categoryImg", url(c.categoryImg)).put("canonArticles", articles);
	}

	private static Object browse() {
		synchronized (CollectionRoutes.class) {
			List<StubServer.Json> categories = new ArrayList<StubServer.Json>();
			List<String> images = new ArrayList<String>();
			for (Category c : store().book.categories) {
				categories.add(category(c, false));
				images.add(url(c.categoryImg));
			}
			return answer(200, "ok").put("result",
					new StubServer.Json().put("cartegoryImgs", images).put("carCanons", categories));
		}
	}

	private static Object hasUpdate(StubServer.Request r) {
		int held;
		try {
			String v = r.string("version");
			held = v == null || v.trim().length() == 0 ? 0 : Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return answer(400, "version is not a number");
		}
		synchronized (CollectionRoutes.class) {
			String isUpdate = store().book.version > held ? "1" : "0";
			return answer(200, "ok").put("result",
					new StubServer.Json().put("isUpdate", isUpdate).put("version", String.valueOf(store().book.version)));
		}
	}

	private static Object download() {
		synchronized (CollectionRoutes.class) {
			List<StubServer.Json> categories = new ArrayList<StubServer.Json>();
			List<String> images = new ArrayList<String>();
			List<List<String>> articleImages = new ArrayList<List<String>>();
			for (Category c : store().book.categories) {
				categories.add(category(c, true));
				images.add(url(c.categoryImg));
				for (Article a : c.articles) {
					articleImages.add(urls(a.images));
				}
			}
			return answer(200, "ok").put("result", new StubServer.Json()
					.put("version", String.valueOf(store().book.version)).put("cartegoryImgs", images)
					.put("cararticleImgs", articleImages).put("carCanons", categories));
		}
	}

	private static Object article(StubServer.Request r) {
		String uuid = r.string("uuid");
		synchronized (CollectionRoutes.class) {
			for (Category c : store().book.categories) {
				for (Article a : c.articles) {
					if (a.uuid.equals(uuid)) {
						return answer(200, "ok").put("result", new StubServer.Json().put("title", a.title)
								.put("content", content(a)).put("cararticleImgs", urls(a.images)));
					}
				}
			}
		}
		return answer(404, "No such article");
	}

	private static void routePicture(String path) {
		if (path != null) {
			StubServer.route(path, r -> new StubServer.Response(200, GIF).header("Content-Type", "image/gif"));
		}
	}

	private static Object formLayout(StubServer.Request r) {
		String moduleUUID = r.string("moduleUUID");
		synchronized (CollectionRoutes.class) {
			Form f = moduleUUID == null ? null : form(moduleUUID);
			if (f == null) {
				return answer(404, "No form for module " + moduleUUID);
			}
			return answer(200, "ok").put("result", new StubServer.Json().put("uuid", f.uuid).put("title", f.title)
					.put("promp", f.promp).put("confirm", f.confirm).put("items", f.items));
		}
	}

	private static Object formSubmit(StubServer.Request r) {
		String formUUID = r.string("formUUID");
		String phone = member(r);
		synchronized (CollectionRoutes.class) {
			Form form = null;
			for (Form f : store().forms) {
				if (f.uuid.equals(formUUID)) {
					form = f;
				}
			}
			if (form == null) {
				return answer(404, "No such form");
			}
			Submission s = new Submission();
			s.formUUID = form.uuid;
			s.moduleUUID = form.moduleUUID;
			s.phone = phone;
			s.title = form.title;
			for (FormItem item : form.items) {
				String value = r.string(item.itemKey);
				value = value == null ? "" : value.trim();
				if ("1".equals(item.isMust) && value.length() == 0) {
					return answer(400, item.itemName + " is required");
				}
				if ("email".equals(item.itemContentType) && value.length() > 0
						&& !value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
					return answer(400, item.itemName + " is not an e-mail address");
				}
				Answer a = new Answer();
				a.label = item.itemName;
				a.value = value;
				s.content.add(a);
			}
			store().submissions.add(s);
			return answer(200, "Thank you, your form has been received");
		}
	}

	private static Object myForms(StubServer.Request r) {
		String phone = member(r);
		if (phone == null) {
			return AccountRoutes.loginNeeded();
		}
		String moduleUUID = r.string("moduleUUID");
		synchronized (CollectionRoutes.class) {
			List<Submission> mine = new ArrayList<Submission>();
			for (Submission s : store().submissions) {
				if (phone.equals(s.phone) && (moduleUUID == null || moduleUUID.equals(s.moduleUUID))) {
					mine.add(0, s);
				}
			}
			List<StubServer.Json> formDatas = new ArrayList<StubServer.Json>();
			for (Object o : page(mine, r)) {
				Submission s = (Submission) o;
				formDatas.add(new StubServer.Json().put("title", s.title).put("content", s.content));
			}
			return answer(200, "ok").put("result", new StubServer.Json().put("formDatas", formDatas));
		}
	}

	// ---------------------------------------------------------------- data file

	private static String readDataFile() {
		return StubServer.readDataFile("collection.json");
	}

}

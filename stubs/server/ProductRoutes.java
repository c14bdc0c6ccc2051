/*
 * Stand-in for the app's own backend (test source root stubs/server): the product centre, product
 * detail and product feature endpoints, registered on StubServer by StubServer.start(), seeded
 * from stubs/server/product.json (categories three levels deep, products, left messages, features).
 * Products of a category are those filed under it or under any of its sub-categories ("" = all).
 *  /getProductList, /url_product  {start,limit,categoryUUID}: {"code":200,"productCategoryList":[..],
 *                                 "productList":[a page of the category's products]}; /getProductList
 *                                 takes "" as the first category (product centre 1's first tab)
 *  /produce_list                  {start,limit,moduleUUID,categoryUUID}: the same, products only
 *  /queryProductUrl               {start,limit,categoryUUID}: {"code":200,"result":{categories, products}}
 *  /getProductListByVague         {start,limit,productName}: products whose name holds the words
 *  /productDetailedInfoUrl        {productUUID}: {"code":200,"result":product}; unknown: 404
 *  /url_program_product_message_list, /getProductMsgList  {productUUID,start,limit}:
 *                                 {"code":200,"count":n,"messageLeaveList":[a page, newest first]}
 *  /postleavemsg                  {productUUID,content} from the logged-in account user
 *                                 (AccountRoutes.member): stores the message under its nickname;
 *                                 without login: AccountRoutes.loginNeeded()
 *  /app_productcenter_leavemsg_http  {productUUID,name,content,fullName,phone,email?,address?}:
 *                                 stores the enquiry; missing fields or a bad phone: 400
 *  /get_product_feature           {start,limit}: {"code":200,"productFeatureList":[a page]}
 * Every product answered carries its showArea: the message count and the two newest messages.
 */
package server;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class ProductRoutes {

	public static class Category {
		public String uuid;
		public String name;
		public String url;
		public List<Category> children;
	}

	public static class Spec {
		public String itemName;
		public String itemValue;
	}

	public static class Product {
		public String uuid;
		public String name;
		public String categoryUUID;
		public String url;
		public List<String> urls;
		public String description;
		public String details;
		public List<String> richUrls;
		public boolean isShow;
		public String contactPhone;
		public List<Spec> productDataList;
	}

	public static class Message {
		public String productUUID;
		public String content;
		public String createByName;
		public String createDate;
		public String replyContent;
	}

	public static class Feature {
		public String url;
		public String title;
		public String route;
	}

	/** An enquiry sent from the consult form. */
	public static class Consult {
		public String productUUID;
		public String name;
		public String content;
		public String fullName;
		public String phone;
		public String email;
		public String address;
	}

	/** product.json, and what the app sent since. Lock on ProductRoutes.class to read or change it. */
	public static class Store {
		public List<Category> categories = new ArrayList<Category>();
		public List<Product> products = new ArrayList<Product>();
		/** newest first */
		public List<Message> messages = new ArrayList<Message>();
		public List<Feature> features = new ArrayList<Feature>();
		public List<Consult> consults = new ArrayList<Consult>();
	}

	private static Store store;

	private ProductRoutes() {
	}

	/** Adds the routes to StubServer (called by StubServer.start(); repeating it is harmless). */
	public static void register() {
		StubServer.Endpoint categoriesAndProducts = new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return categoriesAndProducts(r);
			}
		};
		StubServer.route("/getProductList", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				// product centre 1 asks for its first tab with "": the first category's products
				synchronized (ProductRoutes.class) {
					String uuid = r.string("categoryUUID");
					return ok().put("productCategoryList", store().categories).put("productList", page(inCategory(
							empty(uuid) && !store().categories.isEmpty() ? store().categories.get(0).uuid : uuid), r));
				}
			}
		});
		StubServer.route("/url_product", categoriesAndProducts);
		StubServer.route("/produce_list", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				synchronized (ProductRoutes.class) {
					return ok().put("productList", page(inCategory(r.string("categoryUUID")), r));
				}
			}
		});
		StubServer.route("/queryProductUrl", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				StubServer.Json all = categoriesAndProducts(r);
				return ok().put("result", new StubServer.Json().put("productCategoryList", all.get("productCategoryList"))
						.put("productList", all.get("productList")));
			}
		});
		StubServer.route("/getProductListByVague", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return search(r);
			}
		});
		StubServer.route("/productDetailedInfoUrl", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				synchronized (ProductRoutes.class) {
					Product p = product(r.string("productUUID"));
					if (p == null) {
						return fail(404, "no product " + r.string("productUUID"));
					}
					return ok().put("result", view(p));
				}
			}
		});
		StubServer.Endpoint messages = new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return messages(r);
			}
		};
		StubServer.route("/url_program_product_message_list", messages);
		StubServer.route("/getProductMsgList", messages);
		StubServer.route("/postleavemsg", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return leaveMessage(r);
			}
		});
		StubServer.route("/app_productcenter_leavemsg_http", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return consult(r);
			}
		});
		StubServer.route("/get_product_feature", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				synchronized (ProductRoutes.class) {
					return ok().put("productFeatureList", page(store().features, r));
				}
			}
		});
	}

	// ---------------------------------------------------------------- store

	/** The live store; loaded from product.json on first use. */
	public static synchronized Store store() {
		if (store == null) {
			Store s = new Gson().fromJson(readDataFile(), Store.class);
			store = s == null ? new Store() : s;
			if (store.consults == null) store.consults = new ArrayList<Consult>();
		}
		return store;
	}

	/** Throws away what the app sent and reloads product.json. */
	public static synchronized void reset() {
		store = null;
	}

	/** The enquiries stored, oldest first. */
	public static synchronized List<Consult> consults() {
		return new ArrayList<Consult>(store().consults);
	}

	/** The messages stored for a product, newest first. */
	public static synchronized List<Message> messagesOf(String productUUID) {
		List<Message> list = new ArrayList<Message>();
		for (Message m : store().messages) {
			if (m.productUUID.equals(productUUID)) {
				list.add(m);
			}
		}
		return list;
	}

	// ---------------------------------------------------------------- endpoints

	private static synchronized StubServer.Json categoriesAndProducts(StubServer.Request r) {
		return ok().put("productCategoryList", store().categories)
				.put("productList", page(inCategory(r.string("categoryUUID")), r));
	}

	private static synchronized Object search(StubServer.Request r) {
		String key = r.string("productName");
		if (key == null || key.trim().length() == 0) {
			return fail(400, "productName missing");
		}
		String[] words = key.trim().toLowerCase(Locale.ROOT).split("\\s+");
		List<Object> found = new ArrayList<Object>();
		for (Product p : store().products) {
			String name = p.name.toLowerCase(Locale.ROOT);
			boolean all = true;
			for (String w : words) {
				all &= name.contains(w);
			}
			if (all) {
				found.add(view(p));
			}
		}
		return ok().put("productList", page(found, r));
	}

	private static synchronized Object messages(StubServer.Request r) {
		String uuid = r.string("productUUID");
		if (product(uuid) == null) {
			return fail(404, "no product " + uuid);
		}
		List<Message> list = messagesOf(uuid);
		return ok().put("count", list.size()).put("messageLeaveList", page(list, r));
	}

	private static synchronized Object leaveMessage(StubServer.Request r) {
		AccountRoutes.User user = AccountRoutes.member(r);
		if (user == null) {
			return AccountRoutes.loginNeeded();
		}
		String uuid = r.string("productUUID");
		String content = r.string("content");
		if (product(uuid) == null) {
			return fail(404, "no product " + uuid);
		}
		if (content == null || content.trim().length() == 0) {
			return fail(400, "content missing");
		}
		Message m = new Message();
		m.productUUID = uuid;
		m.content = content;
		m.createByName = user.member.nickName;
		m.createDate = new SimpleDateFormat("yyyy.MM.dd", Locale.ROOT).format(new Date());
		m.replyContent = "";
		store().messages.add(0, m);
		return ok();
	}

	private static synchronized Object consult(StubServer.Request r) {
		Consult c = new Consult();
		c.productUUID = r.string("productUUID");
		c.name = r.string("name");
		c.content = r.string("content");
		c.fullName = r.string("fullName");
		c.phone = r.string("phone");
		c.email = r.string("email");
		c.address = r.string("address");
		if (product(c.productUUID) == null) {
			return fail(404, "no product " + c.productUUID);
		}
		if (empty(c.content) || empty(c.fullName) || empty(c.phone)) {
			return fail(400, "content, fullName and phone are required");
		}
		if (!c.phone.matches("1[3-9]\\d{9}")) {
			return fail(400, "phone is not a mobile number");
		}
		store().consults.add(c);
		return ok();
	}

	// ---------------------------------------------------------------- helpers

	private static Product product(String uuid) {
		for (Product p : store().products) {
			if (p.uuid.equals(uuid)) {
				return p;
			}
		}
		return null;
	}

	/** The products filed under category or under any of its sub-categories; null or "": all. */
	private static List<Object> inCategory(String categoryUUID) {
		List<String> uuids = new ArrayList<String>();
		if (!empty(categoryUUID)) {
			collect(store().categories, categoryUUID, false, uuids);
		}
		List<Object> list = new ArrayList<Object>();
		for (Product p : store().products) {
			if (empty(categoryUUID) || uuids.contains(p.categoryUUID)) {
				list.add(view(p));
			}
		}
		return list;
	}

	private static void collect(List<Category> level, String uuid, boolean inside, List<String> out) {
		if (level == null) {
			return;
		}
		for (Category c : level) {
			boolean in = inside || c.uuid.equals(uuid);
			if (in) {
				out.add(c.uuid);
			}
			collect(c.children, uuid, in, out);
		}
	}

	/** A product as the app reads it: its fields and showArea (count, two newest messages). */
	private static StubServer.Json view(Product p) {
		List<Message> msgs = messagesOf(p.uuid);
		StubServer.Json showArea = new StubServer.Json().put("count", msgs.size())
				.put("messageLeaveList", msgs.subList(0, Math.min(2, msgs.size())));
		return new StubServer.Json().put("uuid", p.uuid).put("name", p.name).put("url", p.url)
				.put("urls", p.urls).put("description", p.description).put("details", p.details)
				.put("richUrls", p.richUrls).put("isShow", p.isShow).put("contactPhone", p.contactPhone)
				.put("productDataList", p.productDataList).put("showArea", showArea);
	}

	/** Items start .. start+limit-1 of list (requestParams start, limit; default 0, 10). */
	private static <T> List<T> page(List<T> list, StubServer.Request r) {
		int start = Math.max(0, r.integer("start", 0));
		int limit = r.integer("limit", 10);
		if (limit <= 0) {
			limit = 10;
		}
		if (start >= list.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(list.subList(start, Math.min(list.size(), start + limit)));
	}

	private static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}

	private static StubServer.Json ok() {
		return new StubServer.Json().put("code", 200).put("msg", "ok");
	}

	private static StubServer.Json fail(int code, String msg) {
		return new StubServer.Json().put("code", code).put("msg", msg);
	}

	// ---------------------------------------------------------------- data file

	private static String readDataFile() {
		return StubServer.readDataFile("product.json");
	}

}

/*
 * Stand-in for the app's own backend (test source root stubs/server): the forum, expert Q&A,
 * reports, personal homepages and follows, registered on StubServer by
 * StubServer.start(), seeded from stubs/server/forum.json.
 *
 * Login: the member is the forum user (forum.json's "users", by phone) of the account user whose
 * token cookie a login set (AccountRoutes.member); an account user new to the forum joins it on
 * first use. Paths that need a member answer AccountRoutes.loginNeeded() without one.
 *
 *  /urls_bbslist                  forum page: start, limit, categoryUUID (none: the first
 *                                 category), searchParam (title or text contains it) ->
 *                                 bbsCategory (all), bbsArticle (newest first)
 *  /urlPath_getReplyListByArticleUUID  articleUUID, start, limit -> bbsReply (newest first),
 *                                 isFavor ("1" when the member favours the article)
 *  /urlPath_commitBbsReply        member; articleUUID, replyContent, replyTo (a member uuid) -> stored
 *  /urlPath_commitBbsFavor        member; articleUUID, isFavor "1" favour / "0" unfavour -> stored
 *  /urlPath_inform                member; reportType, inforUUID, replyUUID -> a stored report
 *  /action_report_add             member; reportType, category, content, inforUUID, replyUUID,
 *                                 picUUID -> a stored report
 *  /expertDialogList              start, limit, searchParam -> expertDialog (newest first)
 *  /addPostings                   member; multipart: requestParams {title, content}, files keyed by
 *                                 their path -> a stored expert question with its pictures
 *  /addMyQuestion                 member; the same with categoryUUID -> a stored forum article
 *  /saveActicleAPP, /url_bbsArticleList       member; my articles (start, limit)
 *  /saveActicleBelikeByMeApp, /url_mycollect  member; articles I favour
 *  /saveActicleReMeReplyApp, /url_bbsreplylist member; replies to my articles (bbsReply, each
 *                                 with its bbsArticle)
 *  /my_home_page                  userUUID (none: the member), start, limit -> mInfo (header;
 *                                 isFollow 0 own page, 1 followed by the member, 2 not), aInfo
 *  /user_follows, /addFriend      member; uuid, flag (the current isFollow: 1 unfollows, else
 *                                 follows) -> the stored relation
 *  /change_background, /change_perImage  member; multipart with one file -> stored as the
 *                                 member's background / photo, answer url
 *  /friendAll                     member; flag "follow" (whom I follow) or "fans" (who follows
 *                                 me), start, limit -> friendList
 *  /files/<name>                  the uploaded (or seed) pictures
 */
package server;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ForumRoutes {

	public static class User {
		public String uuid;
		public String name;
		/** the account user (account.json) */
		public String phone;
		public String url;
		public String bgUrl;
	}

	public static class Follow {
		public String from;
		public String to;
	}

	public static class Category {
		public String uuid;
		public String name;
	}

	public static class Article {
		public String uuid;
		public String categoryUUID;
		public String title;
		public String content;
		public List<String> urls = new ArrayList<String>();
		public String createBy;
		public String createDate;
	}

	public static class Reply {
		public String uuid;
		public String articleUUID;
		public String replyContent;
		public String createBy;
		public String replyTo;
		public String createDate;
	}

	public static class Favor {
		public String user;
		public String articleUUID;
	}

	public static class Expert {
		public String id;
		public String title;
		public String content;
		public String createBy;
		public String createDate;
		public String replyContent;
		public List<String> urls = new ArrayList<String>();
	}

	public static class Post {
		public String uuid;
		public String user;
		public String content;
		public String createDate;
		public List<String> urls = new ArrayList<String>();
	}

	public static class Report {
		public String user;
		public String path;
		public String reportType;
		public String category;
		public String content;
		public String inforUUID;
		public String replyUUID;
		public String picUUID;
	}

	/** The store, as forum.json seeds it plus what requests wrote. Lock on it to read or change it. */
	public static class Store {
		public List<User> users = new ArrayList<User>();
		public List<Follow> follows = new ArrayList<Follow>();
		public List<Category> categories = new ArrayList<Category>();
		public List<Article> articles = new ArrayList<Article>();
		public List<Reply> replies = new ArrayList<Reply>();
		public List<Favor> favors = new ArrayList<Favor>();
		public List<Expert> experts = new ArrayList<Expert>();
		public List<Post> homepagePosts = new ArrayList<Post>();
		public List<Report> reports = new ArrayList<Report>();
		/** uploaded files by their /files/ path */
		public transient Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		/** the upload's original name (its path on the device) by its /files/ path */
		public transient Map<String, String> fileNames = new LinkedHashMap<String, String>();
		transient int counter;

		public synchronized User user(String uuid) {
			for (User u : users) {
				if (u.uuid.equals(uuid)) {
					return u;
				}
			}
			return null;
		}

		public synchronized User userByName(String name) {
			for (User u : users) {
				if (u.name.equals(name)) {
					return u;
				}
			}
			return null;
		}

		public synchronized Article article(String uuid) {
			for (Article a : articles) {
				if (a.uuid.equals(uuid)) {
					return a;
				}
			}
			return null;
		}

		public synchronized boolean follows(String from, String to) {
			for (Follow f : follows) {
				if (f.from.equals(from) && f.to.equals(to)) {
					return true;
				}
			}
			return false;
		}

		public synchronized boolean favours(String user, String articleUUID) {
			for (Favor f : favors) {
				if (f.user.equals(user) && f.articleUUID.equals(articleUUID)) {
					return true;
				}
			}
			return false;
		}
	}

	private static Store store;

	private ForumRoutes() {
	}

	/** The live store; loaded from forum.json on first use. */
	public static synchronized Store store() {
		if (store == null) {
			store = load();
		}
		return store;
	}

	/** Throws away all changes and reloads forum.json. */
	public static synchronized void reset() {
		store = load();
	}

	/** Adds the routes to StubServer (called by StubServer.start(); repeating it is harmless). */
	public static void register() {
		route("/urls_bbslist", ForumRoutes::bbsList);
		route("/urlPath_getReplyListByArticleUUID", ForumRoutes::replyList);
		route("/urlPath_commitBbsReply", ForumRoutes::commitReply);
		route("/urlPath_commitBbsFavor", ForumRoutes::commitFavor);
		route("/urlPath_inform", ForumRoutes::report);
		route("/action_report_add", ForumRoutes::report);
		route("/expertDialogList", ForumRoutes::expertList);
		route("/addPostings", ForumRoutes::addPostings);
		route("/addMyQuestion", ForumRoutes::addMyQuestion);
		route("/saveActicleAPP", r -> myArticles(r, "mine"));
		route("/url_bbsArticleList", r -> myArticles(r, "mine"));
		route("/saveActicleBelikeByMeApp", r -> myArticles(r, "favoured"));
		route("/url_mycollect", r -> myArticles(r, "favoured"));
		route("/saveActicleReMeReplyApp", ForumRoutes::repliesToMe);
		route("/url_bbsreplylist", ForumRoutes::repliesToMe);
		route("/my_home_page", ForumRoutes::homePage);
		route("/user_follows", ForumRoutes::toggleFollow);
		route("/addFriend", ForumRoutes::toggleFollow);
		route("/change_background", r -> changeImage(r, true));
		route("/change_perImage", r -> changeImage(r, false));
		route("/friendAll", ForumRoutes::friendAll);
		Store s = store();
		synchronized (s) {
			for (String path : s.files.keySet()) {
				routeFile(path);
			}
		}
	}

	private static void route(String path, StubServer.Endpoint e) {
		StubServer.route(path, e);
	}

	// ---------------------------------------------------------------- helpers

	private static StubServer.Json ok(String msg) {
		return new StubServer.Json().put("code", 200).put("msg", msg);
	}

	private static StubServer.Json fail(int code, String msg) {
		return new StubServer.Json().put("code", code).put("msg", msg);
	}

	private static StubServer.Json needLogin() {
		return AccountRoutes.loginNeeded();
	}

	/** The forum user of the request's account user (added on first use), or null without login. */
	public static User member(StubServer.Request r) {
		AccountRoutes.User account = AccountRoutes.member(r);
		if (account == null) {
			return null;
		}
		Store s = store();
		synchronized (s) {
			for (User u : s.users) {
				if (account.phone.equals(u.phone)) {
					return u;
				}
			}
			User u = new User();
			u.uuid = "u-" + account.phone;
			u.name = account.member.nickName;
			u.phone = account.phone;
			s.users.add(u);
			return u;
		}
	}

	private static String param(StubServer.Request r, String name) {
		String v = r.string(name);
		return v == null || v.length() == 0 ? null : v;
	}

	private static <T> List<T> page(List<T> all, StubServer.Request r) {
		int start = Math.max(0, r.integer("start", 0));
		int limit = r.integer("limit", 10);
		if (limit <= 0) {
			limit = 10;
		}
		if (start >= all.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(all.subList(start, Math.min(all.size(), start + limit)));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String next(Store s, String prefix) {
		return prefix + "-n" + (++s.counter);
	}

	private static String absolute(String url) {
		return url != null && url.startsWith("/") ? StubServer.baseUrl() + url : url;
	}

	private static List<String> absolute(List<String> urls) {
		List<String> out = new ArrayList<String>();
		if (urls != null) {
			for (String u : urls) {
				out.add(absolute(u));
			}
		}
		return out;
	}

	private static boolean contains(String text, String part) {
		return text != null && text.toLowerCase().contains(part.toLowerCase());
	}

	/** Stores the request's files; returns their /files/ paths in request order. */
	private static List<String> storeFiles(Store s, StubServer.Request r) {
		List<String> paths = new ArrayList<String>();
		for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
			String original = r.fileNames.get(f.getKey());
			String ext = original != null && original.lastIndexOf('.') > 0 ? original.substring(original.lastIndexOf('.')) : ".png";
			String path = "/files/" + next(s, "up") + ext;
			s.files.put(path, f.getValue());
			s.fileNames.put(path, f.getKey());
			paths.add(path);
			routeFile(path);
		}
		return paths;
	}

	private static void routeFile(final String path) {
		StubServer.route(path, r -> {
			Store s = store();
			synchronized (s) {
				byte[] b = s.files.get(path);
				if (b == null) {
					return new StubServer.Response(404, fail(404, "no file"));
				}
				return new StubServer.Response(200, b);
			}
		});
	}

	private static StubServer.Json article(Store s, Article a, User member) {
		User by = s.user(a.createBy);
		int favorCount = 0;
		for (Favor f : s.favors) {
			if (f.articleUUID.equals(a.uuid)) {
				favorCount++;
			}
		}
		int replyCount = 0;
		for (Reply rep : s.replies) {
			if (rep.articleUUID.equals(a.uuid)) {
				replyCount++;
			}
		}
		return new StubServer.Json().put("uuid", a.uuid).put("categoryUUID", a.categoryUUID).put("title", a.title)
				.put("content", a.content).put("urls", absolute(a.urls)).put("createBy", a.createBy)
				.put("createByName", by == null ? null : by.name).put("createByUrl", by == null ? null : absolute(by.url))
				.put("createDate", a.createDate).put("favorCount", String.valueOf(favorCount))
				.put("replyCount", String.valueOf(replyCount))
				.put("isFavor", member != null && s.favours(member.uuid, a.uuid) ? "1" : "0");
	}

	private static List<Article> newestFirst(List<Article> list) {
		List<Article> out = new ArrayList<Article>(list);
		Collections.sort(out, (x, y) -> y.createDate.compareTo(x.createDate));
		return out;
	}

	// ---------------------------------------------------------------- forum

	private static Object bbsList(StubServer.Request r) {
		Store s = store();
		User member = member(r);
		synchronized (s) {
			String category = param(r, "categoryUUID");
			if (category == null && !s.categories.isEmpty()) {
				category = s.categories.get(0).uuid;
			}
			String search = param(r, "searchParam");
			List<Article> found = new ArrayList<Article>();
			for (Article a : s.articles) {
				if (category != null && !category.equals(a.categoryUUID)) {
					continue;
				}
				if (search != null && !contains(a.title, search) && !contains(a.content, search)) {
					continue;
				}
				found.add(a);
			}
			List<StubServer.Json> rows = new ArrayList<StubServer.Json>();
			for (Article a : page(newestFirst(found), r)) {
				rows.add(article(s, a, member));
			}
			return ok("ok").put("bbsCategory", s.categories).put("bbsArticle", rows);
		}
	}

	private static StubServer.Json reply(Store s, Reply rep) {
		User by = s.user(rep.createBy);
		User to = rep.replyTo == null ? null : s.user(rep.replyTo);
		return new StubServer.Json().put("uuid", rep.uuid).put("replyContent", rep.replyContent).put("createBy", rep.createBy)
				.put("createByName", by == null ? null : by.name).put("createByUrl", by == null ? null : absolute(by.url))
				.put("createDate", rep.createDate).put("replyTo", rep.replyTo).put("replyToName", to == null ? null : to.name);
	}

	private static List<Reply> repliesNewestFirst(List<Reply> list) {
		List<Reply> out = new ArrayList<Reply>(list);
		// later stored first among equal dates (a reply stored now is the newest)
		Collections.reverse(out);
		Collections.sort(out, (x, y) -> y.createDate.compareTo(x.createDate));
		return out;
	}

	private static Object replyList(StubServer.Request r) {
		Store s = store();
		User member = member(r);
		synchronized (s) {
			String uuid = param(r, "articleUUID");
			if (uuid == null || s.article(uuid) == null) {
				return fail(404, "no article " + uuid);
			}
			List<Reply> found = new ArrayList<Reply>();
			for (Reply rep : s.replies) {
				if (rep.articleUUID.equals(uuid)) {
					found.add(rep);
				}
			}
			List<StubServer.Json> rows = new ArrayList<StubServer.Json>();
			for (Reply rep : page(repliesNewestFirst(found), r)) {
				rows.add(reply(s, rep));
			}
			return ok("ok").put("bbsReply", rows).put("isFavor", member != null && s.favours(member.uuid, uuid) ? "1" : "0");
		}
	}

	private static Object commitReply(StubServer.Request r) {
		User member = member(r);
		if (member == null) {
			return needLogin();
		}
		Store s = store();
		synchronized (s) {
			String uuid = param(r, "articleUUID");
			String text = param(r, "replyContent");
			if (uuid == null || s.article(uuid) == null) {
				return fail(404, "no article " + uuid);
			}
			if (text == null || text.trim().length() == 0) {
				return fail(400, "replyContent missing");
			}
			Reply rep = new Reply();
			rep.uuid = next(s, "r");
			rep.articleUUID = uuid;
			rep.replyContent = text;
			rep.createBy = member.uuid;
			rep.replyTo = param(r, "replyTo");
			rep.createDate = now();
			s.replies.add(rep);
			return ok("Reply sent");
		}
	}

	private static Object commitFavor(StubServer.Request r) {
		User member = member(r);
		if (member == null) {
			return needLogin();
		}
		Store s = store();
		synchronized (s) {
			String uuid = param(r, "articleUUID");
			if (uuid == null || s.article(uuid) == null) {
				return fail(404, "no article " + uuid);
			}
			boolean favour = "1".equals(param(r, "isFavor"));
			boolean has = s.favours(member.uuid, uuid);
			if (favour && !has) {
				Favor f = new Favor();
				f.user = member.uuid;
				f.articleUUID = uuid;
				s.favors.add(f);
			} else if (!favour && has) {
				for (Iterator<Favor> it = s.favors.iterator(); it.hasNext();) {
					Favor f = it.next();
					if (f.user.equals(member.uuid) && f.articleUUID.equals(uuid)) {
						it.remove();
					}
				}
			} else {
				return fail(409, favour ? "Already in your favourites" : "Not in your favourites");
			}
			return ok(favour ? "Added to favourites" : "Removed from favourites");
		}
	}

	private static Object report(StubServer.Request r) {
		User member = member(r);
		if (member == null) {
			return needLogin();
		}
		Store s = store();
		synchronized (s) {
			Report rep = new Report();
			rep.user = member.uuid;
			rep.path = r.path;
			rep.reportType = param(r, "reportType");
			rep.category = param(r, "category");
			rep.content = r.string("content");
			rep.inforUUID = param(r, "inforUUID");
			rep.replyUUID = param(r, "replyUUID");
			rep.picUUID = param(r, "picUUID");
			if (rep.inforUUID == null && rep.replyUUID == null && rep.picUUID == null) {
				return fail(400, "nothing to report");
			}
			s.reports.add(rep);
			return ok("Thank you, your report was sent");
		}
	}

	// ---------------------------------------------------------------- experts

	private static Object expertList(StubServer.Request r) {
		Store s = store();
		synchronized (s) {
			String search = param(r, "searchParam");
			List<Expert> found = new ArrayList<Expert>();
			for (Expert e : s.experts) {
				if (search == null || contains(e.title, search) || contains(e.content, search)) {
					found.add(e);
				}
			}
			Collections.reverse(found);
			Collections.sort(found, (x, y) -> y.createDate.compareTo(x.createDate));
			List<StubServer.Json> rows = new ArrayList<StubServer.Json>();
			for (Expert e : page(found, r)) {
				User by = s.user(e.createBy);
				rows.add(new StubServer.Json().put("id", e.id).put("title", e.title).put("content", e.content)
						.put("createByName", by == null ? null : by.name).put("createByUrl", by == null ? null : absolute(by.url))
						.put("createDate", e.createDate).put("replyContent", e.replyContent).put("urls", absolute(e.urls)));
			}
			return ok("ok").put("expertDialog", rows);
		}
	}

	private static Object addPostings(StubServer.Request r) {
		User member = member(r);
		if (member == null) {
			return needLogin();
		}
		Store s = store();
		synchronized (s) {
			String title = param(r, "title");
			if (title == null) {
				return fail(400, "title missing");
			}
			Expert e = new Expert();
			e.id = next(s, "q");
			e.title = title;
			e.content = r.string("content");
			e.createBy = member.uuid;
			e.createDate = now().substring(0, 10);
			e.urls = storeFiles(s, r);
			s.experts.add(e);
			return ok("Question posted").put("id", e.id);
		}
	}

	private static Object addMyQuestion(StubServer.Request r) {
		User member = member(r);
		if (member == null) {
			return needLogin();
		}
		Store s = store();
		synchronized (s) {
			String title = param(r, "title");
			String category = param(r, "categoryUUID");
			if (title == null) {
				return fail(400, "title missing");
			}
			boolean known = false;
			for (Category c : s.categories) {
				known |= c.uuid.equals(category);
			}
			if (!known) {
				return fail(404, "no category " + category);
			}
			Article a = new Article();
			a.uuid = next(s, "a");
			a.categoryUUID = category;
			a.title = title;
			a.content = r.string("content");
			a.createBy = member.uuid;
			a.createDate = now();
			a.urls = storeFiles(s, r);
			s.articles.add(a);
			return ok("Article posted").put("uuid", a.uuid);
		}
	}

	// ---------------------------------------------------------------- my forum

	private static Object myArticles(StubServer.Request r, String which) {
		User member = member(r);
		if (member == null) {
			return needLogin();
		}
		Store s = store();
		synchronized (s) {
			List<Article> found = new ArrayList<Article>();
			for (Article a : s.articles) {
				if ("mine".equals(which) ? a.createBy.equals(member.uuid) : s.favours(member.uuid, a.uuid)) {
					found.add(a);
				}
			}
			List<StubServer.Json> rows = new ArrayList<StubServer.Json>();
			for (Article a : page(newestFirst(found), r)) {
				rows.add(article(s, a, member));
			}
			return ok("ok").put("bbsArticle", rows);
		}
	}

	private static Object repliesToMe(StubServer.Request r) {
		User member = member(r);
		if (member == null) {
			return needLogin();
		}
		Store s = store();
		synchronized (s) {
			List<Reply> found = new ArrayList<Reply>();
			for (Reply rep : s.replies) {
				Article a = s.article(rep.articleUUID);
				if (a != null && a.createBy.equals(member.uuid) && !rep.createBy.equals(member.uuid)) {
					found.add(rep);
				}
			}
			List<StubServer.Json> rows = new ArrayList<StubServer.Json>();
			for (Reply rep : page(repliesNewestFirst(found), r)) {
				rows.add(reply(s, rep).put("bbsArticle", article(s, s.article(rep.articleUUID), member)));
			}
			return ok("ok").put("bbsReply", rows);
		}
	}

	// ---------------------------------------------------------------- homepage and follows

	private static int count(Store s, String uuid, boolean fans) {
		int n = 0;
		for (Follow f : s.follows) {
			if (fans ? f.to.equals(uuid) : f.from.equals(uuid)) {
				n++;
			}
		}
		return n;
	}

	private static int picCount(Store s, String uuid) {
		int n = 0;
		for (Post p : s.homepagePosts) {
			if (p.user.equals(uuid)) {
				n += p.urls.size();
			}
		}
		return n;
	}

	private static Object homePage(StubServer.Request r) {
		User member = member(r);
		Store s = store();
		synchronized (s) {
			String uuid = param(r, "userUUID");
			if (uuid == null) {
				if (member == null) {
					return needLogin();
				}
				uuid = member.uuid;
			}
			User owner = s.user(uuid);
			if (owner == null) {
				return fail(404, "no user " + uuid);
			}
			int isFollow = member != null && member.uuid.equals(owner.uuid) ? 0
					: member != null && s.follows(member.uuid, owner.uuid) ? 1 : 2;
			StubServer.Json info = new StubServer.Json().put("createBy", owner.uuid).put("name", owner.name)
					.put("url", absolute(owner.url)).put("bgUrl", absolute(owner.bgUrl))
					.put("followCount", String.valueOf(count(s, owner.uuid, false)))
					.put("fansCount", String.valueOf(count(s, owner.uuid, true)))
					.put("picCount", String.valueOf(picCount(s, owner.uuid))).put("isFollow", isFollow);
			List<Post> posts = new ArrayList<Post>();
			for (Post p : s.homepagePosts) {
				if (p.user.equals(owner.uuid)) {
					posts.add(p);
				}
			}
			Collections.sort(posts, (x, y) -> y.createDate.compareTo(x.createDate));
			List<StubServer.Json> rows = new ArrayList<StubServer.Json>();
			for (Post p : page(posts, r)) {
				rows.add(new StubServer.Json().put("uuid", p.uuid).put("content", p.content).put("createDate", p.createDate)
						.put("urls", absolute(p.urls)));
			}
			return ok("ok").put("mInfo", info).put("aInfo", rows);
		}
	}

	private static Object toggleFollow(StubServer.Request r) {
		User member = member(r);
		if (member == null) {
			return needLogin();
		}
		Store s = store();
		synchronized (s) {
			String uuid = param(r, "uuid");
			if (uuid == null || s.user(uuid) == null) {
				return fail(404, "no user " + uuid);
			}
			if (uuid.equals(member.uuid)) {
				return fail(400, "You cannot follow yourself");
			}
			boolean unfollow = r.integer("flag", 2) == 1;
			if (unfollow) {
				for (Iterator<Follow> it = s.follows.iterator(); it.hasNext();) {
					Follow f = it.next();
					if (f.from.equals(member.uuid) && f.to.equals(uuid)) {
						it.remove();
					}
				}
				return ok("Unfollowed");
			}
			if (!s.follows(member.uuid, uuid)) {
				Follow f = new Follow();
				f.from = member.uuid;
				f.to = uuid;
				s.follows.add(f);
			}
			return ok("Followed");
		}
	}

	private static Object changeImage(StubServer.Request r, boolean background) {
		User member = member(r);
		if (member == null) {
			return needLogin();
		}
		Store s = store();
		synchronized (s) {
			if (r.files.isEmpty()) {
				return fail(400, "no file");
			}
			List<String> paths = storeFiles(s, r);
			String path = paths.get(paths.size() - 1);
			if (background) {
				member.bgUrl = path;
			} else {
				member.url = path;
			}
			return ok(background ? "Background changed" : "Photo changed").put("url", absolute(path));
		}
	}

	private static Object friendAll(StubServer.Request r) {
		User member = member(r);
		if (member == null) {
			return needLogin();
		}
		Store s = store();
		synchronized (s) {
			boolean fans = "fans".equals(param(r, "flag"));
			List<User> found = new ArrayList<User>();
			for (Follow f : s.follows) {
				if (fans ? f.to.equals(member.uuid) : f.from.equals(member.uuid)) {
					User u = s.user(fans ? f.from : f.to);
					if (u != null) {
						found.add(u);
					}
				}
			}
			List<StubServer.Json> rows = new ArrayList<StubServer.Json>();
			for (User u : page(found, r)) {
				rows.add(new StubServer.Json().put("uuid", u.uuid).put("createBy", u.uuid).put("name", u.name)
						.put("createByName", u.name).put("url", absolute(u.url))
						.put("picCount", String.valueOf(picCount(s, u.uuid)))
						.put("fansCount", String.valueOf(count(s, u.uuid, true)))
						.put("isFollow", s.follows(member.uuid, u.uuid) ? 1 : 2));
			}
			return ok("ok").put("friendList", rows);
		}
	}

	// ---------------------------------------------------------------- data file

	private static Store load() {
		Store s = new Gson().fromJson(readDataFile(), Store.class);
		if (s == null) {
			s = new Store();
		}
		if (s.reports == null) {
			s.reports = new ArrayList<Report>();
		}
		s.files = new LinkedHashMap<String, byte[]>();
		s.fileNames = new LinkedHashMap<String, String>();
		String[] seeds = { "seed-1.png", "seed-2.png", "seed-3.png" };
		int[] colours = { 0x1E88E5, 0x43A047, 0xF4511E };
		for (int i = 0; i < seeds.length; i++) {
			s.files.put("/files/" + seeds[i], png(colours[i]));
			s.fileNames.put("/files/" + seeds[i], seeds[i]);
		}
		return s;
	}

	/** A small solid PNG of the colour. */
	static byte[] png(int rgb) {
		return ShowRoutes.png(16, 16, rgb);
	}

	private static String readDataFile() {
		return StubServer.readDataFile("forum.json");
	}

}

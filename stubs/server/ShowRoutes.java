/*
 * Stand-in for the app's own backend (test source root stubs/server): show time, car shows,
 * car-model pictures and the panorama, registered on StubServer by
 * StubServer.start(), seeded from stubs/server/show.json. Members, follows and login are
 * ForumRoutes' (ForumRoutes.member: the forum user of the logged-in account user); paths that need
 * a member answer AccountRoutes.loginNeeded() without one.
 *
 *  /showTimeUrl           flag "hot" (most viewed first) or "new" (newest first), start, limit ->
 *                         showTime, showTimeFriendsRed (someone the member follows posted a show
 *                         the member has not viewed)
 *  /showTimeFriendUrl     member; start, limit -> showTime of the people the member follows
 *  /urls_selectmanpage    member; start, limit -> the shows of the people the member follows
 *                         (showTime) or, when the member follows nobody, recommended people
 *                         (friendList: everyone else, isFollow 2)
 *  /urls_addordel         member; uuid (a member), flag (the current isFollow: 1 unfollows, else
 *                         follows) -> the stored follow
 *  /action_problem_add    member; multipart: requestParams {content, address, coordinate
 *                         "lat,lng", picCount}, 1-5 picture files -> a stored show
 *  /showAddSeeCountUrl    uuid -> one more view (and the member has seen it)
 *  /showReplyListUrl      uuid, start, limit -> replyInfo (newest first)
 *  /showReplyUrl          member; uuid (the show), content, replyTo (a member uuid) -> a stored reply
 *  /showCollectUrl, /showUncollectUrl  member; dataUUID -> the stored collection
 *  /showReportReplyUrl    member; reportType, replyUUID, picUUID -> a stored report
 *  /myCarShowUrl          member; flag "1" my shows, "2" others' shows within 50 km of my latest
 *                         show (nearest first), "3" shows of the people I follow; start, limit
 *  /membercarLite         uuid (a car model) -> productLook (categories: name, pic, picPoint)
 *  /camera                the panorama: result {b, d, f, l, r, u (face urls), title, content}
 *  /files/<name>          the seed and uploaded pictures
 */
package server;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ShowRoutes {

	public static class Show {
		public String uuid;
		public String createBy;
		public String content;
		public String address;
		public String coordinate;
		public List<String> urls = new ArrayList<String>();
		public String createDate;
		public int seeCount;
	}

	public static class Reply {
		public String uuid;
		public String showUUID;
		public String createBy;
		public String content;
		public String replyTo;
		public String createDate;
	}

	public static class Mark {
		public String user;
		public String showUUID;
	}

	public static class Report {
		public String user;
		public String reportType;
		public String replyUUID;
		public String picUUID;
	}

	public static class PicPoint {
		public String url;
		public float x;
		public float y;
		public String detail;
	}

	public static class Picture {
		public String url;
		public List<PicPoint> point;
	}

	public static class Category {
		public String uuid;
		public String name;
		public List<String> pic = new ArrayList<String>();
		public List<Picture> picPoint;
	}

	public static class CarModel {
		public String uuid;
		public String name;
		public List<Category> categories = new ArrayList<Category>();
	}

	public static class Panorama {
		public String title;
		public String content;
		public String b, d, f, l, r, u;
	}

	public static class SeedFile {
		public String path;
		public int w;
		public int h;
		public String color;
	}

	/** The store, as show.json seeds it plus what requests wrote. Lock on it to read or change it. */
	public static class Store {
		public List<Show> shows = new ArrayList<Show>();
		public List<Reply> replies = new ArrayList<Reply>();
		public List<Mark> collects = new ArrayList<Mark>();
		public List<Mark> views = new ArrayList<Mark>();
		public List<Report> reports = new ArrayList<Report>();
		public List<CarModel> carModels = new ArrayList<CarModel>();
		public Panorama panorama = new Panorama();
		List<SeedFile> files;
		/** the pictures by their /files/ path */
		public transient Map<String, byte[]> pictures = new LinkedHashMap<String, byte[]>();
		/** the upload's original name (its path on the device) by its /files/ path */
		public transient Map<String, String> fileNames = new LinkedHashMap<String, String>();
		transient int counter;

		public synchronized Show show(String uuid) {
			for (Show s : shows) {
				if (s.uuid.equals(uuid)) {
					return s;
				}
			}
			return null;
		}

		synchronized boolean marked(List<Mark> marks, String user, String showUUID) {
			for (Mark m : marks) {
				if (m.user.equals(user) && m.showUUID.equals(showUUID)) {
					return true;
				}
			}
			return false;
		}
	}

	private static Store store;

	private ShowRoutes() {
	}

	/** The live store; loaded from show.json on first use. */
	public static synchronized Store store() {
		if (store == null) {
			store = load();
		}
		return store;
	}

	/** Throws away all changes and reloads show.json. */
	public static synchronized void reset() {
		store = load();
		registerFiles();
	}

	/** Adds the routes to StubServer (called by StubServer.start(); repeating it is harmless). */
	public static void register() {
		StubServer.route("/showTimeUrl", ShowRoutes::showTime);
		StubServer.route("/showTimeFriendUrl", r -> friendShows(r, false));
		StubServer.route("/urls_selectmanpage", r -> friendShows(r, true));
		StubServer.route("/urls_addordel", ShowRoutes::addOrDel);
		StubServer.route("/action_problem_add", ShowRoutes::addShow);
		StubServer.route("/showAddSeeCountUrl", ShowRoutes::addSeeCount);
		StubServer.route("/showReplyListUrl", ShowRoutes::replyList);
		StubServer.route("/showReplyUrl", ShowRoutes::addReply);
		StubServer.route("/showCollectUrl", r -> collect(r, true));
		StubServer.route("/showUncollectUrl", r -> collect(r, false));
		StubServer.route("/showReportReplyUrl", ShowRoutes::report);
		StubServer.route("/myCarShowUrl", ShowRoutes::myCarShow);
		StubServer.route("/membercarLite", ShowRoutes::carLook);
		StubServer.route("/camera", ShowRoutes::camera);
		registerFiles();
	}

	private static void registerFiles() {
		Store s = store();
		synchronized (s) {
			for (String path : s.pictures.keySet()) {
				routeFile(path);
			}
		}
	}

	private static void routeFile(final String path) {
		StubServer.route(path, r -> {
			Store s = store();
			synchronized (s) {
				byte[] b = s.pictures.get(path);
				if (b == null) {
					return new StubServer.Response(404, fail(404, "no file"));
				}
				return new StubServer.Response(200, b);
			}
		});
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

	/** Width and height of a PNG or JPEG picture, or null when they cannot be read. */
	static int[] size(byte[] b) {
		if (b == null) {
			return null;
		}
		if (b.length > 24 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
			return new int[] { int32(b, 16), int32(b, 20) };
		}
		if (b.length > 4 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8) {
			int i = 2;
			while (i + 9 < b.length) {
				if ((b[i] & 0xff) != 0xFF) {
					i++;
					continue;
				}
				int marker = b[i + 1] & 0xff;
				int len = ((b[i + 2] & 0xff) << 8) | (b[i + 3] & 0xff);
				if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
					int h = ((b[i + 5] & 0xff) << 8) | (b[i + 6] & 0xff);
					int w = ((b[i + 7] & 0xff) << 8) | (b[i + 8] & 0xff);
					return new int[] { w, h };
				}
				i += 2 + len;
			}
		}
		return null;
	}

	private static int int32(byte[] b, int at) {
		return ((b[at] & 0xff) << 24) | ((b[at + 1] & 0xff) << 16) | ((b[at + 2] & 0xff) << 8) | (b[at + 3] & 0xff);
	}

	private static StubServer.Json show(Store s, Show sh, ForumRoutes.User member) {
		ForumRoutes.User by = ForumRoutes.store().user(sh.createBy);
		int replies = 0;
		for (Reply rep : s.replies) {
			if (rep.showUUID.equals(sh.uuid)) {
				replies++;
			}
		}
		int collects = 0;
		for (Mark m : s.collects) {
			if (m.showUUID.equals(sh.uuid)) {
				collects++;
			}
		}
		String first = sh.urls.isEmpty() ? null : sh.urls.get(0);
		int[] wh = size(first == null ? null : s.pictures.get(first));
		return new StubServer.Json().put("uuid", sh.uuid).put("url", absolute(first)).put("urls", absolute(sh.urls))
				.put("w", String.valueOf(wh == null ? 1 : wh[0])).put("h", String.valueOf(wh == null ? 1 : wh[1]))
				.put("mUUID", sh.createBy).put("mName", by == null ? null : by.name)
				.put("mUrl", by == null ? null : absolute(by.url)).put("aContent", sh.content).put("aAddress", sh.address)
				.put("seeCout", sh.seeCount).put("reviewCount", replies).put("collectCount", collects)
				.put("isCollect", member != null && s.marked(s.collects, member.uuid, sh.uuid))
				.put("createDate", sh.createDate);
	}

	private static List<StubServer.Json> rows(Store s, List<Show> shows, ForumRoutes.User member, StubServer.Request r) {
		List<StubServer.Json> rows = new ArrayList<StubServer.Json>();
		for (Show sh : page(shows, r)) {
			rows.add(show(s, sh, member));
		}
		return rows;
	}

	private static List<Show> newestFirst(List<Show> list) {
		List<Show> out = new ArrayList<Show>(list);
		Collections.reverse(out);
		Collections.sort(out, (x, y) -> y.createDate.compareTo(x.createDate));
		return out;
	}

	/** The people the member follows. */
	private static List<String> followed(ForumRoutes.User member) {
		List<String> out = new ArrayList<String>();
		ForumRoutes.Store f = ForumRoutes.store();
		synchronized (f) {
			for (ForumRoutes.Follow fo : f.follows) {
				if (fo.from.equals(member.uuid)) {
					out.add(fo.to);
				}
			}
		}
		return out;
	}

	private static List<Show> showsBy(Store s, List<String> users) {
		List<Show> out = new ArrayList<Show>();
		for (Show sh : s.shows) {
			if (users.contains(sh.createBy)) {
				out.add(sh);
			}
		}
		return newestFirst(out);
	}

	// ---------------------------------------------------------------- show time

	private static Object showTime(StubServer.Request r) {
		Store s = store();
		ForumRoutes.User member = ForumRoutes.member(r);
		synchronized (s) {
			List<Show> list = newestFirst(s.shows);
			if ("hot".equals(param(r, "flag"))) {
				Collections.sort(list, new Comparator<Show>() {
					@Override
					public int compare(Show x, Show y) {
						return y.seeCount - x.seeCount;
					}
				});
			}
			boolean red = false;
			if (member != null) {
				for (Show sh : showsBy(s, followed(member))) {
					if (!s.marked(s.views, member.uuid, sh.uuid)) {
						red = true;
					}
				}
			}
			return ok("ok").put("showTime", rows(s, list, member, r)).put("showTimeFriendsRed", red);
		}
	}

	private static Object friendShows(StubServer.Request r, boolean recommendWhenAlone) {
		ForumRoutes.User member = ForumRoutes.member(r);
		if (member == null) {
			return needLogin();
		}
		Store s = store();
		synchronized (s) {
			List<String> followed = followed(member);
			if (followed.isEmpty() && recommendWhenAlone) {
				List<StubServer.Json> people = new ArrayList<StubServer.Json>();
				ForumRoutes.Store f = ForumRoutes.store();
				List<ForumRoutes.User> others = new ArrayList<ForumRoutes.User>();
				synchronized (f) {
					for (ForumRoutes.User u : f.users) {
						if (!u.uuid.equals(member.uuid)) {
							others.add(u);
						}
					}
				}
				for (ForumRoutes.User u : page(others, r)) {
					int shows = 0;
					for (Show sh : s.shows) {
						if (sh.createBy.equals(u.uuid)) {
							shows++;
						}
					}
					int fans = 0;
					synchronized (f) {
						for (ForumRoutes.Follow fo : f.follows) {
							if (fo.to.equals(u.uuid)) {
								fans++;
							}
						}
					}
					people.add(new StubServer.Json().put("uuid", u.uuid).put("createBy", u.uuid).put("createByName", u.name)
							.put("name", u.name).put("url", absolute(u.url)).put("picCount", String.valueOf(shows))
							.put("fansCount", String.valueOf(fans)).put("isFollow", 2));
				}
				return ok("ok").put("friendList", people);
			}
			return ok("ok").put("showTime", rows(s, showsBy(s, followed), member, r));
		}
	}

	private static Object addOrDel(StubServer.Request r) {
		ForumRoutes.User member = ForumRoutes.member(r);
		if (member == null) {
			return needLogin();
		}
		String uuid = param(r, "uuid");
		ForumRoutes.Store f = ForumRoutes.store();
		synchronized (f) {
			if (uuid == null || f.user(uuid) == null) {
				return fail(404, "no member " + uuid);
			}
			if (uuid.equals(member.uuid)) {
				return fail(400, "You cannot follow yourself");
			}
			if (r.integer("flag", 2) == 1) {
				for (Iterator<ForumRoutes.Follow> it = f.follows.iterator(); it.hasNext();) {
					ForumRoutes.Follow fo = it.next();
					if (fo.from.equals(member.uuid) && fo.to.equals(uuid)) {
						it.remove();
					}
				}
				return ok("Unfollowed");
			}
			if (!f.follows(member.uuid, uuid)) {
				ForumRoutes.Follow fo = new ForumRoutes.Follow();
				fo.from = member.uuid;
				fo.to = uuid;
				f.follows.add(fo);
			}
			return ok("Followed");
		}
	}

	private static Object addShow(StubServer.Request r) {
		ForumRoutes.User member = ForumRoutes.member(r);
		if (member == null) {
			return needLogin();
		}
		if (r.files.isEmpty()) {
			return fail(400, "Add a picture");
		}
		if (r.files.size() > 5) {
			return fail(400, "At most 5 pictures");
		}
		Store s = store();
		synchronized (s) {
			Show sh = new Show();
			sh.uuid = "s-n" + (++s.counter);
			sh.createBy = member.uuid;
			sh.content = param(r, "content");
			sh.address = param(r, "address");
			sh.coordinate = param(r, "coordinate");
			sh.createDate = now();
			for (Map.Entry<String, byte[]> file : r.files.entrySet()) {
				String original = r.fileNames.get(file.getKey());
				if (original == null) {
					original = file.getKey();
				}
				String ext = original.lastIndexOf('.') > 0 ? original.substring(original.lastIndexOf('.')) : ".png";
				String path = "/files/show-up" + s.counter + "-" + sh.urls.size() + ext;
				s.pictures.put(path, file.getValue());
				s.fileNames.put(path, file.getKey());
				sh.urls.add(path);
				routeFile(path);
			}
			s.shows.add(sh);
			return ok("Posted");
		}
	}

	private static Object addSeeCount(StubServer.Request r) {
		Store s = store();
		ForumRoutes.User member = ForumRoutes.member(r);
		synchronized (s) {
			Show sh = s.show(param(r, "uuid"));
			if (sh == null) {
				return fail(404, "no show");
			}
			sh.seeCount++;
			if (member != null && !s.marked(s.views, member.uuid, sh.uuid)) {
				Mark m = new Mark();
				m.user = member.uuid;
				m.showUUID = sh.uuid;
				s.views.add(m);
			}
			return ok("ok").put("seeCout", sh.seeCount);
		}
	}

	private static Object replyList(StubServer.Request r) {
		Store s = store();
		synchronized (s) {
			String uuid = param(r, "uuid");
			if (uuid == null || s.show(uuid) == null) {
				return fail(404, "no show");
			}
			List<Reply> found = new ArrayList<Reply>();
			for (Reply rep : s.replies) {
				if (rep.showUUID.equals(uuid)) {
					found.add(rep);
				}
			}
			Collections.reverse(found);
			Collections.sort(found, (x, y) -> y.createDate.compareTo(x.createDate));
			List<StubServer.Json> rows = new ArrayList<StubServer.Json>();
			ForumRoutes.Store f = ForumRoutes.store();
			for (Reply rep : page(found, r)) {
				ForumRoutes.User by = f.user(rep.createBy);
				ForumRoutes.User to = rep.replyTo == null ? null : f.user(rep.replyTo);
				rows.add(new StubServer.Json().put("uuid", rep.uuid).put("createBy", rep.createBy)
						.put("name", by == null ? null : by.name).put("url", by == null ? null : absolute(by.url))
						.put("content", rep.content).put("replyToName", to == null ? null : to.name)
						.put("createDate", rep.createDate));
			}
			return ok("ok").put("replyInfo", rows);
		}
	}

	private static Object addReply(StubServer.Request r) {
		ForumRoutes.User member = ForumRoutes.member(r);
		if (member == null) {
			return needLogin();
		}
		Store s = store();
		synchronized (s) {
			String uuid = param(r, "uuid");
			String text = param(r, "content");
			if (uuid == null || s.show(uuid) == null) {
				return fail(404, "no show");
			}
			if (text == null || text.trim().length() == 0) {
				return fail(400, "content missing");
			}
			Reply rep = new Reply();
			rep.uuid = "sr-n" + (++s.counter);
			rep.showUUID = uuid;
			rep.createBy = member.uuid;
			rep.content = text;
			rep.replyTo = param(r, "replyTo");
			rep.createDate = now();
			s.replies.add(rep);
			return ok("Reply sent");
		}
	}

	private static Object collect(StubServer.Request r, boolean add) {
		ForumRoutes.User member = ForumRoutes.member(r);
		if (member == null) {
			return needLogin();
		}
		Store s = store();
		synchronized (s) {
			Show sh = s.show(param(r, "dataUUID"));
			if (sh == null) {
				return fail(404, "no show");
			}
			boolean has = s.marked(s.collects, member.uuid, sh.uuid);
			if (add) {
				if (has) {
					return fail(400, "Already in your collection");
				}
				Mark m = new Mark();
				m.user = member.uuid;
				m.showUUID = sh.uuid;
				s.collects.add(m);
				return ok("Collected");
			}
			if (!has) {
				return fail(400, "Not in your collection");
			}
			for (Iterator<Mark> it = s.collects.iterator(); it.hasNext();) {
				Mark m = it.next();
				if (m.user.equals(member.uuid) && m.showUUID.equals(sh.uuid)) {
					it.remove();
				}
			}
			return ok("Removed from your collection");
		}
	}

	private static Object report(StubServer.Request r) {
		ForumRoutes.User member = ForumRoutes.member(r);
		if (member == null) {
			return needLogin();
		}
		Store s = store();
		synchronized (s) {
			String replyUUID = param(r, "replyUUID");
			boolean found = false;
			for (Reply rep : s.replies) {
				if (rep.uuid.equals(replyUUID)) {
					found = true;
				}
			}
			if (!found) {
				return fail(404, "no reply");
			}
			Report rep = new Report();
			rep.user = member.uuid;
			rep.reportType = param(r, "reportType");
			rep.replyUUID = replyUUID;
			rep.picUUID = param(r, "picUUID");
			s.reports.add(rep);
			return ok("Reported");
		}
	}

	// ---------------------------------------------------------------- my car shows

	/** Distance in km between two "lat,lng" coordinates, or -1 when either is missing. */
	static double distance(String a, String b) {
		try {
			String[] p = a.split(",");
			String[] q = b.split(",");
			double lat1 = Math.toRadians(Double.parseDouble(p[0].trim()));
			double lat2 = Math.toRadians(Double.parseDouble(q[0].trim()));
			double dLat = lat2 - lat1;
			double dLng = Math.toRadians(Double.parseDouble(q[1].trim()) - Double.parseDouble(p[1].trim()));
			double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
					+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
			return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private static Object myCarShow(StubServer.Request r) {
		final ForumRoutes.User member = ForumRoutes.member(r);
		if (member == null) {
			return needLogin();
		}
		Store s = store();
		synchronized (s) {
			String flag = param(r, "flag");
			List<String> me = Collections.singletonList(member.uuid);
			List<Show> list;
			if ("1".equals(flag)) {
				list = showsBy(s, me);
			} else if ("2".equals(flag)) {
				String here = null;
				for (Show sh : showsBy(s, me)) {
					if (sh.coordinate != null && distance(sh.coordinate, sh.coordinate) >= 0) { // a readable place
						here = sh.coordinate;
						break;
					}
				}
				list = new ArrayList<Show>();
				if (here != null) {
					final String from = here;
					for (Show sh : newestFirst(s.shows)) {
						double d = sh.coordinate == null ? -1 : distance(from, sh.coordinate);
						if (!sh.createBy.equals(member.uuid) && d >= 0 && d <= 50) {
							list.add(sh);
						}
					}
					Collections.sort(list, (x, y) -> Double.compare(distance(from, x.coordinate), distance(from, y.coordinate)));
				}
			} else {
				list = showsBy(s, followed(member));
			}
			return ok("ok").put("showTime", rows(s, list, member, r));
		}
	}

	// ---------------------------------------------------------------- car pictures, panorama

	private static Object carLook(StubServer.Request r) {
		Store s = store();
		synchronized (s) {
			String uuid = param(r, "uuid");
			for (CarModel m : s.carModels) {
				if (m.uuid.equals(uuid)) {
					List<StubServer.Json> look = new ArrayList<StubServer.Json>();
					for (Category c : m.categories) {
						List<StubServer.Json> points = new ArrayList<StubServer.Json>();
						if (c.picPoint != null) {
							for (Picture p : c.picPoint) {
								List<StubServer.Json> spots = new ArrayList<StubServer.Json>();
								if (p.point != null) {
									for (PicPoint pp : p.point) {
										spots.add(new StubServer.Json().put("url", absolute(pp.url)).put("x", pp.x).put("y", pp.y)
												.put("detail", pp.detail));
									}
								}
								points.add(new StubServer.Json().put("url", absolute(p.url)).put("point", spots));
							}
						}
						look.add(new StubServer.Json().put("uuid", c.uuid).put("name", c.name).put("pic", absolute(c.pic))
								.put("picPoint", points));
					}
					return ok("ok").put("productLook", look);
				}
			}
			return fail(404, "no car model " + uuid);
		}
	}

	private static Object camera(StubServer.Request r) {
		Store s = store();
		synchronized (s) {
			Panorama p = s.panorama;
			return ok("ok").put("result", new StubServer.Json().put("b", absolute(p.b)).put("d", absolute(p.d))
					.put("f", absolute(p.f)).put("l", absolute(p.l)).put("r", absolute(p.r)).put("u", absolute(p.u))
					.put("title", p.title).put("content", p.content));
		}
	}

	// ---------------------------------------------------------------- seed

	private static Store load() {
		Store s = new Gson().fromJson(readDataFile(), Store.class);
		if (s == null) {
			s = new Store();
		}
		if (s.reports == null) {
			s.reports = new ArrayList<Report>();
		}
		s.pictures = new LinkedHashMap<String, byte[]>();
		s.fileNames = new LinkedHashMap<String, String>();
		if (s.files != null) {
			for (SeedFile f : s.files) {
				s.pictures.put(f.path, png(f.w, f.h, Integer.parseInt(f.color, 16)));
				s.fileNames.put(f.path, f.path.substring(f.path.lastIndexOf('/') + 1));
			}
		}
		return s;
	}

	/** A solid PNG of the size and colour. */
	static byte[] png(int w, int h, int rgb) {
		try {
			java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < w; x++) {
				for (int y = 0; y < h; y++) {
					img.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			javax.imageio.ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String readDataFile() {
		return StubServer.readDataFile("show.json");
	}

}

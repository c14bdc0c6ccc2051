/*
 * Stand-in for the app's own backend (test source root stubs/server): the account endpoints (log
 * in, register, reset the password, member centre, member data), registered on StubServer by
 * StubServer.start(). Seeded from stubs/server/account.json (users, car types, sexes).
 *
 * Users log in by phone number (or login name) and password; a successful login or registration
 * answers the user and sets the cookie "token", by which the member endpoints find the user.
 * There is no SMS service: the server keeps the code it issues for a phone (smsCode(phone)).
 *
 *  /userlogin                 {loginName, password, androidDeviceToken} -> 200 + user (name, url,
 *                             bgUrl, isManager, adminCode) + token cookie; 605 no such account;
 *                             601 wrong password.
 *  /http_url_regsender        {phone} -> issues a registration code; 605 when the phone is taken.
 *  /http_url_phonecheck       {phone, code} -> 200 when the code is the one issued; else 605.
 *  /http_url_regnick          {phone, loginName, password} -> adds the user of a checked phone,
 *                             logs it in (as /userlogin); 605 unchecked phone, taken name, short
 *                             password.
 *  /urlPath_requestIdentifyCode {phone} -> issues a reset code; 605 when no user has the phone.
 *  /urlPath_isCanSetPassword  {phone, code} -> 200 when the code is the one issued; else 605.
 *  /urlPath_commitSetPassword {phone, newPassword} -> changes the password of a checked phone.
 *  /poms_user_remark_query    the logged-in user's red dots ("1" = something new per module).
 *  /up_header_image, /up_bg_image  multipart picture (any field name) -> stored for the user and
 *                             served at /files/<name>; the next login answers it as url / bgUrl.
 *  /protocol_getMemberInfo, /getMemberApp  {code, msg, member, sexDictionary, reserveCars}.
 *  /text_update_data, /memberUpdateApp     stores the member fields sent (birthday not after today).
 *  /text_goto_curriculum, /classDetailRegApp  the same, and registers the user for classUUID.
 * Member endpoints answer "login needed" without a known token.
 *
 * One user set serves every area: each Routes class finds the member of a request with member(r)
 * (the account user of the token cookie) and answers loginNeeded() without one.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class AccountRoutes {

	/** One account and its member data. */
	public static class User {
		public String phone;
		public String loginName;
		public String password;
		public int isManager;
		public String adminCode;
		public String deviceToken;
		public Member member = new Member();
		public Map<String, String> remind = new LinkedHashMap<String, String>();
		/** uploaded avatar and background: bytes and file name (not in account.json) */
		public transient byte[] headerImage;
		public transient String headerImageName;
		public transient byte[] bgImage;
		public transient String bgImageName;
		/** where the uploaded avatar and background are served (/files/...), or null */
		public transient String headerPath;
		public transient String bgPath;
		/** classes the user registered for */
		public List<String> classes = new ArrayList<String>();
	}

	/** The member data of a user, as the profile screens show it. */
	public static class Member {
		public String name = "";
		public String nickName = "";
		public int sex;
		public String phone = "";
		public String email = "";
		/** "yyyy-MM-dd" or "" */
		public String birthday = "";
		public String address = "";
		public String categoryUUID;
		public String licensePlate = "";
	}

	public static class CarType {
		public String uuid;
		public String name;
	}

	public static class Sex {
		public int code;
		public String name;
	}

	/** The store: account.json's data and what the requests changed. */
	public static class Store {
		public List<User> users = new ArrayList<User>();
		public List<CarType> carTypes = new ArrayList<CarType>();
		public List<Sex> sexes = new ArrayList<Sex>();
		/** codes issued, by purpose + ":" + phone */
		transient Map<String, String> codes;
		/** phones whose registration code was checked */
		transient Set<String> regChecked;
		/** phones whose reset code was checked */
		transient Set<String> resetChecked;
		/** token -> phone */
		transient Map<String, String> tokens;
		/** last code issued per phone, whatever its purpose */
		transient Map<String, String> lastCodes;

		User byPhone(String phone) {
			for (User u : users) {
				if (u.phone != null && u.phone.equals(phone)) {
					return u;
				}
			}
			return null;
		}

		User byLoginName(String name) {
			for (User u : users) {
				if (u.loginName != null && u.loginName.equals(name)) {
					return u;
				}
			}
			return null;
		}
	}

	private static final String REG = "reg";
	private static final String RESET = "reset";
	private static final SecureRandom RANDOM = new SecureRandom();
	private static Store store;
	private static int uploads;

	private AccountRoutes() {
	}

	/** Adds the routes to StubServer (called by StubServer.start(); repeating it is harmless). */
	public static void register() {
		route("/userlogin", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return login(r);
			}
		});
		route("/http_url_regsender", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return issueCode(r, REG);
			}
		});
		route("/http_url_phonecheck", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return checkCode(r, REG);
			}
		});
		route("/http_url_regnick", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return registerUser(r);
			}
		});
		route("/urlPath_requestIdentifyCode", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return issueCode(r, RESET);
			}
		});
		route("/urlPath_isCanSetPassword", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return checkCode(r, RESET);
			}
		});
		route("/urlPath_commitSetPassword", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return setPassword(r);
			}
		});
		route("/poms_user_remark_query", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return remind(r);
			}
		});
		route("/up_header_image", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return upload(r, true);
			}
		});
		route("/up_bg_image", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return upload(r, false);
			}
		});
		StubServer.Endpoint memberInfo = new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return memberInfo(r);
			}
		};
		route("/protocol_getMemberInfo", memberInfo);
		route("/getMemberApp", memberInfo);
		route("/text_update_data", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return updateMember(r, false);
			}
		});
		route("/memberUpdateApp", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return updateMember(r, false);
			}
		});
		route("/text_goto_curriculum", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return updateMember(r, true);
			}
		});
		route("/classDetailRegApp", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return updateMember(r, true);
			}
		});
	}

	private static void route(String path, StubServer.Endpoint endpoint) {
		StubServer.route(path, endpoint);
	}

	// ---------------------------------------------------------------- store (tests read it)

	/** The live store; loaded from account.json on first use. Lock on AccountRoutes.class to change it. */
	public static synchronized Store store() {
		if (store == null) {
			store = load();
		}
		return store;
	}

	/** Throws away all changes (users, codes, tokens) and reloads account.json. */
	public static synchronized void reset() {
		store = null;
	}

	/** The last SMS code the server issued for the phone (registration or reset), or null. */
	public static synchronized String smsCode(String phone) {
		return store().lastCodes.get(phone);
	}

	/** The user with this phone number, or null. */
	public static synchronized User user(String phone) {
		return store().byPhone(phone);
	}

	// ---------------------------------------------------------------- endpoints

	private static StubServer.Json answer(int code, String msg) {
		return new StubServer.Json().put("code", code).put("msg", msg);
	}

	private static String param(StubServer.Request r, String name) {
		String v = r.string(name);
		return v == null ? null : v.trim();
	}

	private static boolean isPhone(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	/** Answers the user as LoginActivity reads it and sets a new token cookie. */
	private static StubServer.Response loggedIn(Store s, User u, String msg) {
		String token = UUID.randomUUID().toString().replace("-", "");
		s.tokens.put(token, u.phone);
		StubServer.Json body = answer(200, msg)
				.put("name", u.member.nickName)
				.put("url", u.headerPath == null ? null : StubServer.baseUrl() + u.headerPath)
				.put("bgUrl", u.bgPath == null ? null : StubServer.baseUrl() + u.bgPath)
				.put("isManager", u.isManager)
				.put("adminCode", u.adminCode == null ? "" : u.adminCode);
		return new StubServer.Response(200, body).header("Set-Cookie", "token=" + token + "; Path=/");
	}

	private static Object login(StubServer.Request r) {
		String name = param(r, "loginName");
		String password = r.string("password");
		if (name == null || name.length() == 0 || password == null || password.length() == 0) {
			return answer(400, "Please enter your account and password");
		}
		synchronized (AccountRoutes.class) {
			Store s = store();
			User u = s.byPhone(name);
			if (u == null) {
				u = s.byLoginName(name);
			}
			if (u == null) {
				return answer(605, "No account with this name");
			}
			if (!password.equals(u.password)) {
				return answer(601, "The password is wrong");
			}
			u.deviceToken = param(r, "androidDeviceToken");
			return loggedIn(s, u, "Logged in");
		}
	}

	private static Object issueCode(StubServer.Request r, String purpose) {
		String phone = param(r, "phone");
		if (!isPhone(phone)) {
			return answer(605, "Please enter a valid mobile number");
		}
		synchronized (AccountRoutes.class) {
			Store s = store();
			boolean known = s.byPhone(phone) != null;
			if (REG.equals(purpose) && known) {
				return answer(605, "This phone number is already registered");
			}
			if (RESET.equals(purpose) && !known) {
				return answer(605, "No account has this phone number");
			}
			String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
			s.codes.put(purpose + ":" + phone, code);
			s.lastCodes.put(phone, code);
			(REG.equals(purpose) ? s.regChecked : s.resetChecked).remove(phone);
			return answer(200, "The verification code has been sent");
		}
	}

	private static Object checkCode(StubServer.Request r, String purpose) {
		String phone = param(r, "phone");
		String code = param(r, "code");
		synchronized (AccountRoutes.class) {
			Store s = store();
			String issued = s.codes.get(purpose + ":" + phone);
			if (issued == null) {
				return answer(605, "Please get a verification code first");
			}
			if (!issued.equals(code)) {
				return answer(605, "The verification code is wrong");
			}
			s.codes.remove(purpose + ":" + phone);
			(REG.equals(purpose) ? s.regChecked : s.resetChecked).add(phone);
			return answer(200, "The verification code is correct");
		}
	}

	private static Object registerUser(StubServer.Request r) {
		String phone = param(r, "phone");
		String name = param(r, "loginName");
		String password = r.string("password");
		synchronized (AccountRoutes.class) {
			Store s = store();
			if (!s.regChecked.contains(phone)) {
				return answer(605, "Please verify your phone number first");
			}
			if (s.byPhone(phone) != null) {
				return answer(605, "This phone number is already registered");
			}
			if (name == null || name.length() < 2) {
				return answer(605, "The nickname needs at least 2 characters");
			}
			if (s.byLoginName(name) != null) {
				return answer(605, "This nickname is taken");
			}
			if (password == null || password.trim().length() < 6) {
				return answer(605, "The password needs at least 6 characters");
			}
			User u = new User();
			u.phone = phone;
			u.loginName = name;
			u.password = password.trim();
			u.adminCode = "";
			u.member.nickName = name;
			u.member.phone = phone;
			s.users.add(u);
			s.regChecked.remove(phone);
			return loggedIn(s, u, "Registered and logged in");
		}
	}

	private static Object setPassword(StubServer.Request r) {
		String phone = param(r, "phone");
		String password = r.string("newPassword");
		synchronized (AccountRoutes.class) {
			Store s = store();
			User u = s.byPhone(phone);
			if (u == null || !s.resetChecked.contains(phone)) {
				return answer(605, "Please verify your phone number first");
			}
			if (password == null || password.length() < 6) {
				return answer(605, "The password needs at least 6 characters");
			}
			u.password = password;
			s.resetChecked.remove(phone);
			return answer(200, "The password has been changed");
		}
	}

	/** The member of the request: the account user whose token cookie a login set, or null. */
	public static synchronized User member(StubServer.Request r) {
		String token = r.cookies.get("token");
		String phone = token == null ? null : store().tokens.get(token);
		return phone == null ? null : store().byPhone(phone);
	}

	/** "Login needed", as the app reads it: code "600" (a string). */
	public static StubServer.Json loginNeeded() {
		return new StubServer.Json().put("code", "600").put("msg", "Please log in first");
	}

	private static Object remind(StubServer.Request r) {
		synchronized (AccountRoutes.class) {
			User u = member(r);
			if (u == null) {
				return loginNeeded();
			}
			StubServer.Json json = answer(200, "ok");
			for (Map.Entry<String, String> e : u.remind.entrySet()) {
				json.put(e.getKey(), e.getValue());
			}
			return json;
		}
	}

	private static Object upload(StubServer.Request r, boolean header) {
		synchronized (AccountRoutes.class) {
			User u = member(r);
			if (u == null) {
				return loginNeeded();
			}
			if (r.files.isEmpty()) {
				return answer(605, "No picture was received");
			}
			Map.Entry<String, byte[]> file = r.files.entrySet().iterator().next();
			if (file.getValue().length == 0) {
				return answer(605, "The picture is empty");
			}
			String name = r.fileNames.get(file.getKey());
			final byte[] bytes = file.getValue();
			String path = "/files/" + (header ? "header-" : "bg-") + u.phone + "-" + (++uploads) + ".png";
			if (header) {
				u.headerImage = bytes;
				u.headerImageName = name;
				u.headerPath = path;
			} else {
				u.bgImage = bytes;
				u.bgImageName = name;
				u.bgPath = path;
			}
			StubServer.route(path, new StubServer.Endpoint() {
				public Object handle(StubServer.Request request) {
					return bytes;
				}
			});
			return answer(200, "The picture has been uploaded");
		}
	}

	private static Object memberInfo(StubServer.Request r) {
		synchronized (AccountRoutes.class) {
			Store s = store();
			User u = member(r);
			if (u == null) {
				return loginNeeded();
			}
			Member m = u.member;
			StubServer.Json member = new StubServer.Json()
					.put("name", m.name)
					.put("nickName", m.nickName)
					.put("sex", m.sex)
					.put("phone", m.phone)
					.put("email", m.email)
					.put("birthday", m.birthday == null ? "" : m.birthday)
					.put("address", m.address)
					.put("categoryName", carName(s, m.categoryUUID))
					.put("licensePlate", m.licensePlate);
			return answer(200, "ok").put("member", member).put("sexDictionary", s.sexes)
					.put("reserveCars", s.carTypes);
		}
	}

	private static String carName(Store s, String uuid) {
		for (CarType c : s.carTypes) {
			if (c.uuid.equals(uuid)) {
				return c.name;
			}
		}
		return "";
	}

	private static Object updateMember(StubServer.Request r, boolean registerClass) {
		JsonObject rp = r.requestParams();
		if (rp == null) {
			return answer(400, "requestParams missing");
		}
		String birthday = param(r, "birthday");
		if (birthday != null && birthday.length() > 0) {
			try {
				SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
				f.setLenient(false);
				Date day = f.parse(birthday);
				if (day.getTime() > System.currentTimeMillis()) {
					return answer(605, "The birthday cannot be after today");
				}
			} catch (Exception e) {
				return answer(605, "The birthday is not a date");
			}
		}
		String classUUID = param(r, "classUUID");
		if (registerClass && (classUUID == null || classUUID.length() == 0)) {
			return answer(605, "No course was given");
		}
		synchronized (AccountRoutes.class) {
			Store s = store();
			User u = member(r);
			if (u == null) {
				return loginNeeded();
			}
			Member m = u.member;
			if (rp.has("nickName")) {
				String nick = param(r, "nickName");
				if (nick == null || nick.length() == 0) {
					return answer(605, "Please enter a nickname");
				}
				m.nickName = nick;
			}
			if (rp.has("name")) m.name = param(r, "name");
			if (rp.has("sex")) m.sex = r.integer("sex", m.sex);
			if (rp.has("phone")) m.phone = param(r, "phone");
			if (rp.has("email")) m.email = param(r, "email");
			if (rp.has("address")) m.address = param(r, "address");
			if (rp.has("birthday")) m.birthday = birthday;
			if (rp.has("licensePlate")) m.licensePlate = param(r, "licensePlate");
			if (rp.has("categoryUUID")) {
				String uuid = param(r, "categoryUUID");
				if (carName(s, uuid).length() == 0) {
					return answer(605, "No such car type");
				}
				m.categoryUUID = uuid;
			}
			if (registerClass) {
				if (!u.classes.contains(classUUID)) {
					u.classes.add(classUUID);
				}
				return answer(200, "You are registered for the course");
			}
			return answer(200, "Your data has been saved");
		}
	}

	// ---------------------------------------------------------------- data file

	private static Store load() {
		Store s = new Gson().fromJson(readDataFile(), Store.class);
		if (s == null) {
			s = new Store();
		}
		if (s.users == null) s.users = new ArrayList<User>();
		if (s.carTypes == null) s.carTypes = new ArrayList<CarType>();
		if (s.sexes == null) s.sexes = new ArrayList<Sex>();
		for (User u : s.users) {
			if (u.member == null) u.member = new Member();
			if (u.remind == null) u.remind = new LinkedHashMap<String, String>();
			if (u.classes == null) u.classes = new ArrayList<String>();
			if (u.member.phone == null || u.member.phone.length() == 0) u.member.phone = u.phone;
			if (u.member.birthday == null) u.member.birthday = "";
		}
		s.codes = new LinkedHashMap<String, String>();
		s.lastCodes = new LinkedHashMap<String, String>();
		s.regChecked = new LinkedHashSet<String>();
		s.resetChecked = new LinkedHashSet<String>();
		s.tokens = new LinkedHashMap<String, String>();
		return s;
	}

	private static String readDataFile() {
		return StubServer.readDataFile("account.json");
	}

}

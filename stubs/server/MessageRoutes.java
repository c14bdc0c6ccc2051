/*
 * Stand-in for the app's own backend (test source root stubs/server): the endpoints of messages and
 * online consult, registered on StubServer by StubServer.start(), seeded from stubs/server/message.json.
 * The signed-in member is the message member (message.json's "members", by phone) of the account
 * user whose token cookie a login set (AccountRoutes.member), added on first use; the account user's
 * isManager makes an administrator. Without login the answer is AccountRoutes.loginNeeded().
 * Answers are {"code":200,"msg":"ok",...}.
 *  /onlineconsult   the member's consult history, newest first, paged by start/limit:
 *                   "consult":[{content,createDate,type}] (type 1: the member's question, 2: a reply).
 *  /consult         stores the member's question {"content"}; an empty one is refused (code 400).
 *  /waitForReply    (administrator) members whose latest message is an unanswered question, newest
 *                   first, paged: "consultCount" (how many in all, as text) and "consult":[{memberUUID,
 *                   name,memberPhotoUrl,content,createDate}] (their latest question).
 *  /UnBuyConsulMsg  (administrator) one member's thread {"memberUUID"}, newest first, paged.
 *  /postConsult     (administrator) stores a reply {"memberUUID","content"} in that member's thread.
 *  /messages        the pushed messages, newest first, paged: "messagePush":[{uuid,title,content,createDate}].
 *  /urls_msgList    the advertising messages, the same way.
 *  /messageUrl      the signed-in member's own messages, the same way, with type, redUrl, name, id.
 */
package server;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MessageRoutes {

	/** A member of the consults and messages, named by the account user (phone). */
	public static class Member {
		public String memberUUID;
		public String name;
		public String phone;
		public String photoUrl;
	}

	/** One message of a member's consult thread. */
	public static class Consult {
		public String memberUUID;
		public String content;
		/** "yyyy-MM-dd HH:mm:ss" */
		public String createDate;
		/** 1: the member's question, 2: the reply */
		public int type;
	}

	/** A pushed, advertising or own message. */
	public static class Message {
		public String uuid;
		/** owner of an own message (/messageUrl) */
		public String memberUUID;
		public String title;
		public String content;
		public String createDate;
		public int type;
		public String redUrl;
		public String redSource;
		public String name;
		public String id;
	}

	/** message.json. */
	public static class Store {
		public List<Member> members = new ArrayList<Member>();
		public List<Consult> consults = new ArrayList<Consult>();
		public List<Message> messages = new ArrayList<Message>();
		public List<Message> adMessages = new ArrayList<Message>();
		public List<Message> myMessages = new ArrayList<Message>();
	}

	private static Store store;

	private MessageRoutes() {
	}

	/** Adds the routes to StubServer (called by StubServer.start(); repeating it is harmless). */
	public static void register() {
		route("/onlineconsult", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return history(r);
			}
		});
		route("/consult", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return ask(r);
			}
		});
		route("/waitForReply", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return awaiting(r);
			}
		});
		route("/UnBuyConsulMsg", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return thread(r);
			}
		});
		route("/postConsult", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return reply(r);
			}
		});
		route("/messages", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return messages(r, store().messages);
			}
		});
		route("/urls_msgList", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return messages(r, store().adMessages);
			}
		});
		route("/messageUrl", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return ownMessages(r);
			}
		});
	}

	private static void route(String path, StubServer.Endpoint endpoint) {
		StubServer.route(path, endpoint);
	}

	// ---------------------------------------------------------------- store

	/** The live data; loaded from message.json on first use. Lock on MessageRoutes.class to change it. */
	public static synchronized Store store() {
		if (store == null) {
			Store s = new Gson().fromJson(readDataFile(), Store.class);
			store = s == null ? new Store() : s;
		}
		return store;
	}

	/** Throws away all changes and reloads message.json on next use. */
	public static synchronized void reset() {
		store = null;
	}

	/** The member's consult thread as stored, oldest first. */
	public static synchronized List<Consult> consults(String memberUUID) {
		List<Consult> out = new ArrayList<Consult>();
		for (Consult c : store().consults) {
			if (c.memberUUID.equals(memberUUID)) {
				out.add(c);
			}
		}
		return out;
	}

	public static synchronized Member member(String memberUUID) {
		for (Member m : store().members) {
			if (m.memberUUID.equals(memberUUID)) {
				return m;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- endpoints

	private static synchronized Object history(StubServer.Request r) {
		Member m = signedIn(r);
		if (m == null) {
			return notSignedIn();
		}
		return ok().put("consult", page(r, newestFirst(consults(m.memberUUID)), false));
	}

	private static synchronized Object ask(StubServer.Request r) {
		Member m = signedIn(r);
		if (m == null) {
			return notSignedIn();
		}
		String content = r.string("content");
		if (content == null || content.trim().length() == 0) {
			return new StubServer.Json().put("code", 400).put("msg", "content missing");
		}
		add(m.memberUUID, content.trim(), 1);
		return ok();
	}

	private static synchronized Object awaiting(StubServer.Request r) {
		Member admin = signedIn(r);
		if (admin == null) {
			return notSignedIn();
		}
		if (AccountRoutes.member(r).isManager != 1) {
			return new StubServer.Json().put("code", 403).put("msg", "not an administrator");
		}
		// Each member's latest message; the member waits when it is a question.
		Map<String, Consult> latest = new LinkedHashMap<String, Consult>();
		for (Consult c : newestFirst(store().consults)) {
			if (!latest.containsKey(c.memberUUID)) {
				latest.put(c.memberUUID, c);
			}
		}
		List<StubServer.Json> rows = new ArrayList<StubServer.Json>();
		for (Consult c : latest.values()) {
			if (c.type != 1) {
				continue;
			}
			Member m = member(c.memberUUID);
			rows.add(new StubServer.Json().put("memberUUID", c.memberUUID)
					.put("name", m == null ? null : m.name)
					.put("memberPhotoUrl", m == null ? null : m.photoUrl)
					.put("content", c.content)
					.put("createDate", c.createDate));
		}
		return ok().put("consultCount", String.valueOf(rows.size())).put("consult", slice(r, rows));
	}

	private static synchronized Object thread(StubServer.Request r) {
		Member admin = signedIn(r);
		if (admin == null) {
			return notSignedIn();
		}
		if (AccountRoutes.member(r).isManager != 1) {
			return new StubServer.Json().put("code", 403).put("msg", "not an administrator");
		}
		String memberUUID = r.string("memberUUID");
		if (memberUUID == null || member(memberUUID) == null) {
			return new StubServer.Json().put("code", 404).put("msg", "no member " + memberUUID);
		}
		return ok().put("consult", page(r, newestFirst(consults(memberUUID)), true));
	}

	private static synchronized Object reply(StubServer.Request r) {
		Member admin = signedIn(r);
		if (admin == null) {
			return notSignedIn();
		}
		if (AccountRoutes.member(r).isManager != 1) {
			return new StubServer.Json().put("code", 403).put("msg", "not an administrator");
		}
		String memberUUID = r.string("memberUUID");
		String content = r.string("content");
		if (memberUUID == null || member(memberUUID) == null) {
			return new StubServer.Json().put("code", 404).put("msg", "no member " + memberUUID);
		}
		if (content == null || content.trim().length() == 0) {
			return new StubServer.Json().put("code", 400).put("msg", "content missing");
		}
		add(memberUUID, content.trim(), 2);
		return ok();
	}

	private static synchronized Object messages(StubServer.Request r, List<Message> all) {
		return ok().put("messagePush", slice(r, newestMessagesFirst(all)));
	}

	private static synchronized Object ownMessages(StubServer.Request r) {
		Member m = signedIn(r);
		if (m == null) {
			return notSignedIn();
		}
		List<Message> own = new ArrayList<Message>();
		for (Message msg : store().myMessages) {
			if (m.memberUUID.equals(msg.memberUUID)) {
				own.add(msg);
			}
		}
		return ok().put("messagePush", slice(r, newestMessagesFirst(own)));
	}

	// ---------------------------------------------------------------- helpers

	private static Member signedIn(StubServer.Request r) {
		AccountRoutes.User account = AccountRoutes.member(r);
		if (account == null) {
			return null;
		}
		for (Member m : store().members) {
			if (account.phone.equals(m.phone)) {
				return m;
			}
		}
		Member m = new Member();
		m.memberUUID = "m-" + account.phone;
		m.name = account.member.nickName;
		m.phone = account.phone;
		store().members.add(m);
		return m;
	}

	private static void add(String memberUUID, String content, int type) {
		Consult c = new Consult();
		c.memberUUID = memberUUID;
		c.content = content;
		c.type = type;
		c.createDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		store().consults.add(c);
	}

	/** Newest first by createDate; of equal dates the later stored comes first. */
	private static List<Consult> newestFirst(List<Consult> in) {
		List<Consult> out = new ArrayList<Consult>(in);
		Collections.reverse(out);
		Collections.sort(out, new Comparator<Consult>() {
			public int compare(Consult a, Consult b) {
				return b.createDate.compareTo(a.createDate);
			}
		});
		return out;
	}

	private static List<Message> newestMessagesFirst(List<Message> in) {
		List<Message> out = new ArrayList<Message>(in);
		Collections.sort(out, new Comparator<Message>() {
			public int compare(Message a, Message b) {
				return b.createDate.compareTo(a.createDate);
			}
		});
		return out;
	}

	/** One page of the thread as the app reads it; withMember adds the member's name and photo. */
	private static List<StubServer.Json> page(StubServer.Request r, List<Consult> all, boolean withMember) {
		List<StubServer.Json> rows = new ArrayList<StubServer.Json>();
		for (Consult c : slice(r, all)) {
			StubServer.Json row = new StubServer.Json().put("content", c.content)
					.put("createDate", c.createDate).put("type", c.type);
			if (withMember) {
				Member m = member(c.memberUUID);
				row.put("name", m == null ? null : m.name).put("memberPhotoUrl", m == null ? null : m.photoUrl);
			}
			rows.add(row);
		}
		return rows;
	}

	private static <T> List<T> slice(StubServer.Request r, List<T> all) {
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

	private static StubServer.Json ok() {
		return new StubServer.Json().put("code", 200).put("msg", "ok");
	}

	private static StubServer.Json notSignedIn() {
		return AccountRoutes.loginNeeded();
	}

	// ---------------------------------------------------------------- data file

	private static String readDataFile() {
		return StubServer.readDataFile("message.json");
	}

}

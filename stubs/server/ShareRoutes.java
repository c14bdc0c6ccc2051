/*
 * Stand-in for the app's own backend (test source root stubs/server): the share record endpoint,
 * registered on StubServer by StubServer.start(), seeded from stubs/server/share.json:
 *  /share_record_url  ShareManager.sendShareGold: requestParams {dataUUID, platform, content, dataType};
 *                     the record is stored (records() reads them) and answered {"code":200,"msg":"ok",
 *                     "result":{"count":n}}, n the records of that dataUUID (a share of no item,
 *                     as a News detail's, has none); without platform: code 400.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ShareRoutes {

	/** One share as the app reports it. */
	public static class Record {
		public String dataUUID;
		public String platform;
		public String content;
		public String dataType;
	}

	/** share.json. */
	public static class ShareData {
		public List<Record> records = new ArrayList<Record>();
	}

	private static ShareData data;

	private ShareRoutes() {
	}

	public static void register() {
		StubServer.route("/share_record_url", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				return record(r.requestParams());
			}
		});
	}

	/** The live share.json data; loaded on first use. */
	public static synchronized ShareData data() {
		if (data == null) {
			data = new Gson().fromJson(AboutRoutes.read("share.json"), ShareData.class);
		}
		return data;
	}

	/** The records stored so far. */
	public static synchronized List<Record> records() {
		return new ArrayList<Record>(data().records);
	}

	public static synchronized void reset() {
		data = null;
	}

	private static synchronized Object record(JsonObject rp) {
		Record rec = new Record();
		rec.dataUUID = string(rp, "dataUUID");
		rec.platform = string(rp, "platform");
		rec.content = string(rp, "content");
		rec.dataType = string(rp, "dataType");
		if (rec.platform == null) {
			return new StubServer.Json().put("code", 400).put("msg", "platform is needed");
		}
		data().records.add(rec);
		int count = 0;
		for (Record each : data().records) {
			if (Objects.equals(rec.dataUUID, each.dataUUID)) {
				count++;
			}
		}
		return new StubServer.Json().put("code", 200).put("msg", "ok")
				.put("result", new StubServer.Json().put("count", count));
	}

	private static String string(JsonObject o, String name) {
		if (o == null || !o.has(name)) {
			return null;
		}
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}
}

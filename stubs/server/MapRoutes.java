/*
 * Stand-in for the app's own backend (test source root stubs/server): the endpoints of the map and
 * nearby screens, registered on StubServer by StubServer.start(), seeded from stubs/server/map.json:
 *  /get_mapinfo_url  BaiduMapActivity's company place: {"code":200,"msg":"ok","result":{"aboutMapInfo":
 *                    {name, address, tel, coordinate, subAboutMapInfo:[branches]}}}.
 *  /myaround         PeripheryActivity's nearby categories: {"code":200,"msg":"ok","result":[{"aroundNumber":n}]}.
 */
package server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public final class MapRoutes {

	/** One place: the company or a branch (unr.bean.MapInfoBean / SubMapInfoBean). */
	public static class Place {
		public String name;
		public String address;
		public String tel;
		public String coordinate;
		public List<Place> subAboutMapInfo;
	}

	/** A nearby category (unr.bean.AroundBean). */
	public static class Around {
		public int aroundNumber;
	}

	/** map.json. */
	public static class MapData {
		public Place mapInfo;
		public List<Around> around = new ArrayList<Around>();
	}

	private static MapData data;

	/** How many times /myaround was asked since the last reset. */
	private static int aroundRequests;

	private MapRoutes() {
	}

	public static void register() {
		StubServer.route("/get_mapinfo_url", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				synchronized (MapRoutes.class) {
					Place p = data().mapInfo;
					if (p == null) {
						return new StubServer.Json().put("code", 404).put("msg", "no map info");
					}
					return new StubServer.Json().put("code", 200).put("msg", "ok")
							.put("result", new StubServer.Json().put("aboutMapInfo", p));
				}
			}
		});
		StubServer.route("/myaround", new StubServer.Endpoint() {
			public Object handle(StubServer.Request r) {
				synchronized (MapRoutes.class) {
					aroundRequests++;
					return new StubServer.Json().put("code", 200).put("msg", "ok").put("result", data().around);
				}
			}
		});
	}

	/** The live map.json data; loaded on first use. Lock on MapRoutes.class to change it. */
	public static synchronized MapData data() {
		if (data == null) {
			data = new Gson().fromJson(AboutRoutes.read("map.json"), MapData.class);
		}
		return data;
	}

	/** Throws away changes to map.json's data. */
	public static synchronized void reset() {
		data = null;
		aroundRequests = 0;
	}

	public static synchronized int aroundRequests() {
		return aroundRequests;
	}
}

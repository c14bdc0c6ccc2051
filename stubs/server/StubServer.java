/*
 * Stand-in for the app's own backend (test source root stubs/server): a small working HTTP server
 * (JDK com.sun.net.httpserver) on 127.0.0.1, port 18089 unless given, answering the paths the app's
 * string resources name from the data in StubData (seeded from stubs/server/data.json).
 * Requests are POST (or GET) forms, urlencoded or multipart; the field "requestParams" holds JSON.
 * -Dstub.verbose=true logs each request to stderr; -Dstub.data=<file> picks another data file.
 * The data names its pictures relative to the server (/img/, /pics/, /pic/, /images/...): every
 * answer names them at the server's own address, and the server serves each such path a plain
 * placeholder, one solid colour per family.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Pattern;

public final class StubServer {

	public static final int DEFAULT_PORT = 18089;
	public static final String HOST = "127.0.0.1";

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private static HttpServer server;
	private static ExecutorService executor;
	private static int port;
	private static StubData data;
	private static final Map<String, Endpoint> ENDPOINTS = new LinkedHashMap<String, Endpoint>();

	static {
		route("/modul0002", new Endpoint() {
			public Object handle(Request r) {
				return mainPage();
			}
		});
		route("/modul0005", new Endpoint() {
			public Object handle(Request r) {
				StubData d = data();
				synchronized (d) {
					return ok().put("url", d.mobileMall == null ? null : d.mobileMall.url);
				}
			}
		});
		route("/modul0016", new Endpoint() {
			public Object handle(Request r) {
				StubData d = data();
				synchronized (d) {
					return ok().put("url", d.appInside == null ? null : d.appInside.url);
				}
			}
		});
		route("/modulHlink", new Endpoint() {
			public Object handle(Request r) {
				return hlink(r);
			}
		});
		route("/checkAPKUpgradeURL", new Endpoint() {
			public Object handle(Request r) {
				return checkUpgrade(r);
			}
		});
	}

	private StubServer() {
	}

	// ---------------------------------------------------------------- lifecycle

	/** Starts the server on 127.0.0.1 at -Dstub.port (default 18089); does nothing if it already runs. */
	public static synchronized void start() {
		start(Integer.getInteger("stub.port", DEFAULT_PORT));
	}

	/** Starts the server on 127.0.0.1:port (0 = any free port); does nothing if it already runs. */
	public static synchronized void start(int wantedPort) {
		if (server != null) {
			return;
		}
		data();
		MoreRoutes.register();
		CollectionRoutes.register();
		ShowRoutes.register();
		AccountRoutes.register();
		ForumRoutes.register();
		MessageRoutes.register();
		ProductRoutes.register();
		AboutRoutes.register();
		MapRoutes.register();
		ShareRoutes.register();
		ModuleRoutes.register();
		HomeBannerRoutes.register();
		HomeRoutes.register();
		HttpServer s;
		try {
			s = HttpServer.create(new InetSocketAddress(HOST, wantedPort), 50);
		} catch (BindException e) {
			throw new IllegalStateException("stub server: port " + wantedPort + " is in use", e);
		} catch (IOException e) {
			throw new IllegalStateException("stub server: cannot start on port " + wantedPort, e);
		}
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			private int n;

			public synchronized Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stub-server-" + (++n));
				t.setDaemon(true);
				return t;
			}
		});
		s.setExecutor(executor);
		s.createContext("/", new Dispatcher());
		s.start();
		server = s;
		port = s.getAddress().getPort();
		log("started on " + baseUrl());
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
			executor.shutdownNow();
			executor = null;
			log("stopped");
		}
	}

	public static synchronized boolean isRunning() {
		return server != null;
	}

	public static synchronized int port() {
		return port;
	}

	/** "http://127.0.0.1:<port>", the app's host while the server runs. */
	public static synchronized String baseUrl() {
		return "http://" + HOST + ":" + port;
	}

	/** Adds or replaces the endpoint answering path (e.g. "/modul0002"). */
	public static synchronized void route(String path, Endpoint endpoint) {
		ENDPOINTS.put(path, endpoint);
	}

	private static synchronized Endpoint endpoint(String path) {
		return ENDPOINTS.get(path);
	}

	// ---------------------------------------------------------------- store

	/** The live data; loaded from data.json on first use. */
	public static synchronized StubData data() {
		if (data == null) {
			data = load();
		}
		return data;
	}

	/** Throws away all changes and reloads data.json. */
	public static synchronized void reset() {
		data = load();
	}

	public static void setCallNumber(String callNumber) {
		StubData d = data();
		synchronized (d) {
			d.mainPage.callNumber = callNumber;
		}
	}

	public static void setHomeFlag(boolean flag) {
		StubData d = data();
		synchronized (d) {
			d.mainPage.flag = flag;
		}
	}

	public static void setAdminCode(String adminCode) {
		StubData d = data();
		synchronized (d) {
			d.mainPage.adminCode = adminCode;
		}
	}

	public static void setMobileMallUrl(String url) {
		StubData d = data();
		synchronized (d) {
			d.mobileMall.url = url;
		}
	}

	public static void setAppInsideUrl(String url) {
		StubData d = data();
		synchronized (d) {
			d.appInside.url = url;
		}
	}

	/** Sets the url of a hyperlink module, adding the module if it is not known yet. */
	public static void setModuleUrl(String moduleUUID, String url) {
		StubData d = data();
		synchronized (d) {
			StubData.Module m = d.module(moduleUUID);
			if (m == null) {
				m = new StubData.Module();
				m.moduleUUID = moduleUUID;
				d.modules.add(m);
			}
			m.url = url;
		}
	}

	/** Publishes a new latest version. */
	public static void setLatestVersion(int versionCode, String notes, String loadUrl) {
		StubData d = data();
		synchronized (d) {
			d.version.versionCode = versionCode;
			d.version.notes = notes;
			d.version.loadUrl = loadUrl;
		}
	}

	private static StubData load() {
		String text = readDataFile();
		StubData d = GSON.fromJson(text, StubData.class);
		if (d == null) {
			d = new StubData();
		}
		if (d.mainPage == null) d.mainPage = new StubData.MainPage();
		if (d.mobileMall == null) d.mobileMall = new StubData.UrlEntry();
		if (d.appInside == null) d.appInside = new StubData.UrlEntry();
		if (d.modules == null) d.modules = new java.util.ArrayList<StubData.Module>();
		if (d.version == null) d.version = new StubData.Version();
		return d;
	}

	/** data.json, or the file -Dstub.data names. */
	private static String readDataFile() {
		String prop = System.getProperty("stub.data");
		if (prop != null && prop.length() > 0) {
			try {
				return readAll(new java.io.FileInputStream(prop));
			} catch (IOException e) {
				throw new IllegalStateException("stub server: cannot read " + prop, e);
			}
		}
		return readDataFile("data.json");
	}

	/**
	 * A data file of the stand-in: from the class path (server/name), stubs/server/name under the
	 * working directory, or under a parent of the directory the classes were loaded from.
	 */
	static String readDataFile(String name) {
		try {
			InputStream in = StubServer.class.getResourceAsStream("/server/" + name);
			if (in != null) {
				return readAll(in);
			}
			File f = new File(System.getProperty("user.dir"), "stubs/server/" + name);
			if (f.isFile()) {
				return readAll(new java.io.FileInputStream(f));
			}
			URL where = StubServer.class.getProtectionDomain().getCodeSource() == null ? null
					: StubServer.class.getProtectionDomain().getCodeSource().getLocation();
			if (where != null && "file".equals(where.getProtocol())) {
				File dir = new File(where.toURI());
				for (int i = 0; dir != null && i < 6; i++, dir = dir.getParentFile()) {
					File candidate = new File(dir, "stubs/server/" + name);
					if (candidate.isFile()) {
						return readAll(new java.io.FileInputStream(candidate));
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("stub server: cannot read " + name, e);
		}
		throw new IllegalStateException("stub server: " + name + " not found");
	}

	private static String readAll(InputStream in) throws IOException {
		try {
			return new String(readBytes(in), UTF8);
		} finally {
			in.close();
		}
	}

	private static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- endpoints

	private static Json mainPage() {
		StubData d = data();
		synchronized (d) {
			StubData.MainPage m = d.mainPage;
			return ok()
					.put("callNumber", m.callNumber)
					.put("flag", m.flag)
					.put("weiboTXKey", m.weiboTXKey)
					.put("weiboTXRedirectUrl", m.weiboTXRedirectUrl)
					.put("weiboTXSecret", m.weiboTXSecret)
					.put("weiboXLKey", m.weiboXLKey)
					.put("weiboXLRedirectUrl", m.weiboXLRedirectUrl)
					.put("weixinKey", m.weixinKey)
					.put("adminCode", m.adminCode);
		}
	}

	private static Object hlink(Request r) {
		String uuid = r.param("moduleUUID");
		if (uuid == null || uuid.length() == 0) {
			uuid = r.string("moduleUUID");
		}
		if (uuid == null || uuid.length() == 0) {
			return new Json().put("code", 400).put("msg", "moduleUUID missing");
		}
		StubData d = data();
		synchronized (d) {
			StubData.Module m = d.module(uuid);
			if (m == null) {
				return new Json().put("code", 404).put("msg", "no module " + uuid);
			}
			return ok().put("url", m.url);
		}
	}

	private static Object checkUpgrade(Request r) {
		JsonObject rp = r.requestParams();
		if (rp == null || !rp.has("versionCode")) {
			return new Json().put("code", 400).put("msg", "versionCode missing");
		}
		int clientCode;
		try {
			clientCode = rp.get("versionCode").getAsInt();
		} catch (RuntimeException e) {
			return new Json().put("code", 400).put("msg", "versionCode is not a number");
		}
		StubData d = data();
		synchronized (d) {
			StubData.Version v = d.version;
			if (v.versionCode <= clientCode) {
				return new Json().put("code", 607).put("msg", v.latestMessage);
			}
			Json result = new Json().put("loadUrl", v.loadUrl)
					.put("versionCode", v.versionCode)
					.put("versionName", v.versionName);
			return new Json().put("code", 200).put("msg", v.notes).put("result", result);
		}
	}

	private static Json ok() {
		return new Json().put("code", 200).put("msg", "ok");
	}

	// ---------------------------------------------------------------- plumbing

	/** Answers one path. Return a Json, any object Gson can write, a String (sent as is) or a Response. */
	public interface Endpoint {
		Object handle(Request request) throws Exception;
	}

	/** An ordered JSON object builder. */
	public static final class Json extends LinkedHashMap<String, Object> {
		private static final long serialVersionUID = 1L;

		public Json put(String key, Object value) {
			super.put(key, value);
			return this;
		}
	}

	/** A full answer: HTTP status, body and extra headers (e.g. Set-Cookie). */
	public static final class Response {
		public int status = 200;
		public Object body;
		public final Map<String, String> headers = new LinkedHashMap<String, String>();

		public Response(int status, Object body) {
			this.status = status;
			this.body = body;
		}

		public Response header(String name, String value) {
			headers.put(name, value);
			return this;
		}
	}

	/** A parsed request: form fields (query, urlencoded or multipart), files, cookies. */
	public static final class Request {
		public final String method;
		public final String path;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		public final Map<String, String> fileNames = new LinkedHashMap<String, String>();
		public final Map<String, String> cookies = new LinkedHashMap<String, String>();
		private final HttpExchange exchange;
		private JsonObject requestParams;
		private boolean requestParamsParsed;

		Request(HttpExchange exchange, byte[] body) {
			this.exchange = exchange;
			this.method = exchange.getRequestMethod();
			URI uri = exchange.getRequestURI();
			this.path = uri.getPath();
			parseUrlEncoded(uri.getRawQuery());
			String type = header("Content-Type");
			if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
				parseMultipart(type, body);
			} else if (body.length > 0) {
				parseUrlEncoded(new String(body, UTF8));
			}
			String cookie = header("Cookie");
			if (cookie != null) {
				for (String part : cookie.split(";")) {
					int eq = part.indexOf('=');
					if (eq > 0) {
						cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
					}
				}
			}
		}

		public String header(String name) {
			return exchange.getRequestHeaders().getFirst(name);
		}

		/** A form field, or null. */
		public String param(String name) {
			return params.get(name);
		}

		/** The "requestParams" field as a JSON object, or null when absent or not an object. */
		public JsonObject requestParams() {
			if (!requestParamsParsed) {
				requestParamsParsed = true;
				String raw = params.get("requestParams");
				if (raw != null) {
					try {
						JsonElement e = JsonParser.parseString(raw);
						if (e.isJsonObject()) {
							requestParams = e.getAsJsonObject();
						}
					} catch (RuntimeException ignored) {
						requestParams = null;
					}
				}
			}
			return requestParams;
		}

		/** A string member of requestParams, or null. */
		public String string(String name) {
			JsonObject rp = requestParams();
			if (rp == null || !rp.has(name) || rp.get(name).isJsonNull()) {
				return null;
			}
			JsonElement e = rp.get(name);
			return e.isJsonPrimitive() ? e.getAsString() : e.toString();
		}

		/** An int member of requestParams, or def when absent or not a number. */
		public int integer(String name, int def) {
			String s = string(name);
			if (s == null) {
				return def;
			}
			try {
				return Integer.parseInt(s.trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		private void parseUrlEncoded(String s) {
			if (s == null || s.length() == 0) {
				return;
			}
			for (String pair : s.split("&")) {
				if (pair.length() == 0) {
					continue;
				}
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				String v = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(decode(k), decode(v));
			}
		}

		private static String decode(String s) {
			try {
				return URLDecoder.decode(s, "UTF-8");
			} catch (Exception e) {
				return s;
			}
		}

		private void parseMultipart(String type, byte[] body) {
			String boundary = null;
			for (String part : type.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("boundary=")) {
					boundary = part.substring(9);
					if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
						boundary = boundary.substring(1, boundary.length() - 1);
					}
				}
			}
			if (boundary == null) {
				return;
			}
			// Latin-1 maps bytes 1:1 to chars, so the parts can be cut as text and turned back into bytes.
			String all = new String(body, LATIN1);
			String delimiter = "--" + boundary;
			int pos = all.indexOf(delimiter);
			while (pos >= 0) {
				int start = pos + delimiter.length();
				if (all.startsWith("--", start)) {
					break;
				}
				int next = all.indexOf("\r\n" + delimiter, start);
				if (next < 0) {
					break;
				}
				String part = all.substring(start, next);
				if (part.startsWith("\r\n")) {
					part = part.substring(2);
				}
				int headerEnd = part.indexOf("\r\n\r\n");
				if (headerEnd >= 0) {
					String headers = part.substring(0, headerEnd);
					String content = part.substring(headerEnd + 4);
					String name = null;
					String fileName = null;
					for (String line : headers.split("\r\n")) {
						if (line.toLowerCase().startsWith("content-disposition:")) {
							name = attribute(line, "name");
							fileName = attribute(line, "filename");
						}
					}
					if (name != null) {
						byte[] bytes = content.getBytes(LATIN1);
						if (fileName != null) {
							files.put(name, bytes);
							fileNames.put(name, fileName);
						} else {
							params.put(name, new String(bytes, UTF8));
						}
					}
				}
				pos = next + 2;
			}
		}

		private static String attribute(String line, String attr) {
			for (String piece : line.split(";")) {
				piece = piece.trim();
				if (piece.startsWith(attr + "=")) {
					String v = piece.substring(attr.length() + 1);
					if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
						v = v.substring(1, v.length() - 1);
					}
					return v;
				}
			}
			return null;
		}
	}

	private static final class Dispatcher implements HttpHandler {
		public void handle(HttpExchange exchange) throws IOException {
			try {
				byte[] body = readBytes(exchange.getRequestBody());
				Request request = new Request(exchange, body);
				Endpoint endpoint = endpoint(request.path);
				log(request.method + " " + request.path + " " + request.params.keySet());
				Response response;
				if (endpoint == null && PICTURE.matcher(request.path).matches()) {
					response = new Response(200, placeholder(request.path));
				} else if (endpoint == null) {
					response = new Response(404, new Json().put("code", 404).put("msg", "no such path " + request.path));
				} else {
					Object answer;
					try {
						answer = endpoint.handle(request);
					} catch (Exception e) {
						e.printStackTrace();
						answer = new Response(500, new Json().put("code", 500).put("msg", String.valueOf(e)));
					}
					response = answer instanceof Response ? (Response) answer : new Response(200, answer);
				}
				send(exchange, response);
			} finally {
				exchange.close();
			}
		}

		private void send(HttpExchange exchange, Response response) throws IOException {
			boolean raw = response.body instanceof byte[];
			String text = raw ? null : response.body instanceof String ? (String) response.body
					: GSON.toJson(response.body);
			if (!raw && text != null) {
				text = text.replace("\"/img/", "\"" + baseUrl() + "/img/").replace("\"/pics/", "\"" + baseUrl() + "/pics/")
						.replace("\"/pic/", "\"" + baseUrl() + "/pic/").replace("\"/images/", "\"" + baseUrl() + "/images/")
						.replace("http://127.0.0.1:" + DEFAULT_PORT, baseUrl());
			}
			byte[] bytes = raw ? (byte[]) response.body : text == null ? new byte[0] : text.getBytes(UTF8);
			exchange.getResponseHeaders().set("Content-Type", raw ? "image/png" : "application/json;charset=UTF-8");
			for (Map.Entry<String, String> h : response.headers.entrySet()) {
				exchange.getResponseHeaders().add(h.getKey(), h.getValue());
			}
			exchange.sendResponseHeaders(response.status, bytes.length == 0 ? -1 : bytes.length);
			if (bytes.length > 0) {
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		}
	}

	/** The picture paths of the data's families. */
	private static final Pattern PICTURE = Pattern.compile("/(img|pics|pic|images)/[^/]+");
	private static final Map<String, byte[]> PLACEHOLDERS = new LinkedHashMap<String, byte[]>();

	/** The placeholder of the path's family, made once: img purple, pics orange, pic teal, images brown. */
	private static synchronized byte[] placeholder(String path) {
		String family = path.substring(1, path.indexOf('/', 1));
		byte[] png = PLACEHOLDERS.get(family);
		if (png == null) {
			int rgb = "img".equals(family) ? 0x8E24AA : "pics".equals(family) ? 0xFB8C00
					: "pic".equals(family) ? 0x00897B : 0x6D4C41;
			png = ForumRoutes.png(rgb);
			PLACEHOLDERS.put(family, png);
		}
		return png;
	}

	private static void log(String line) {
		if (Boolean.getBoolean("stub.verbose")) {
			System.err.println("[stub-server] " + line);
		}
	}
}

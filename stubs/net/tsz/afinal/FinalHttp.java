// Stand-in for the afinal library (net.tsz.afinal): FinalHttp does real HTTP (HttpURLConnection) on
// a worker thread and reports to the AjaxCallBack on the main thread. It sends the stored cookies that
// match the request and keeps the Set-Cookie answers, through PreferencesCookieStore.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.PreferencesCookieStore;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class FinalHttp {

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;
	private static final String DEFAULT_CHARSET = "UTF-8";

	private static final AtomicInteger PENDING = new AtomicInteger();
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4,
			new ThreadFactory() {
				private final AtomicInteger count = new AtomicInteger();

				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "FinalHttp #" + count.incrementAndGet());
					t.setDaemon(true);
					return t;
				}
			});

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public FinalHttp() {
	}

	/**
	 * Requests started and not yet answered, counting an answer as given once its callback has run
	 * on the main thread. Lets a test or the start wait until all requests are done.
	 */
	public static int pendingRequests() {
		return PENDING.get();
	}

	public <T> void get(String url, AjaxCallBack<T> callBack) {
		get(url, null, callBack);
	}

	public <T> void get(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		String full = url;
		if (params != null) {
			String query = params.getParamString();
			if (query.length() > 0) {
				full = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
			}
		}
		submit(new Request("GET", full, null, false, null), callBack);
	}

	public <T> void post(String url, AjaxCallBack<T> callBack) {
		post(url, null, callBack);
	}

	public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		submit(new Request("POST", url, params, params != null && params.hasFiles(), null), callBack);
	}

	/** POST as multipart/form-data, with or without files. */
	public <T> void postFile(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		submit(new Request("POST", url, params == null ? new AjaxParams() : params, true, null),
				callBack);
	}

	/** GET url into the file target; onSuccess gets the File. */
	public void download(String url, String target, AjaxCallBack<File> callBack) {
		submit(new Request("GET", url, null, false, target), callBack);
	}

	private static final class Request {
		final String method;
		final String url;
		final AjaxParams params;
		final boolean multipart;
		final String target;

		Request(String method, String url, AjaxParams params, boolean multipart, String target) {
			this.method = method;
			this.url = url;
			this.params = params;
			this.multipart = multipart;
			this.target = target;
		}
	}

	/** Raised for an answer whose status is not 2xx. */
	public static class HttpResponseException extends IOException {
		private static final long serialVersionUID = 1L;
		private final int statusCode;

		public HttpResponseException(int statusCode, String message) {
			super(message);
			this.statusCode = statusCode;
		}

		public int getStatusCode() {
			return statusCode;
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void submit(final Request request, final AjaxCallBack callBack) {
		PENDING.incrementAndGet();
		if (callBack != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callBack.onStart();
				}
			});
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Object result = null;
				Throwable error = null;
				int errorNo = 0;
				try {
					result = execute(request, callBack);
				} catch (HttpResponseException e) {
					error = e;
					errorNo = e.getStatusCode();
				} catch (Throwable e) {
					error = e;
				}
				final Object success = result;
				final Throwable failure = error;
				final int failureNo = errorNo;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						try {
							if (callBack == null) {
								return;
							}
							if (failure == null) {
								callBack.onSuccess(success);
							} else {
								String msg = failure.getMessage();
								callBack.onFailure(failure, failureNo,
										msg != null ? msg : failure.toString());
							}
						} finally {
							PENDING.decrementAndGet();
						}
					}
				});
			}
		});
	}

	private Object execute(Request request, AjaxCallBack<?> callBack) throws Exception {
		URL url = new URL(request.url);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setInstanceFollowRedirects(true);
			conn.setUseCaches(false);
			conn.setRequestMethod(request.method);
			conn.setRequestProperty("Accept-Charset", DEFAULT_CHARSET);
			PreferencesCookieStore store = PreferencesCookieStore.shared();
			if (store != null) {
				String cookieHeader = cookieHeader(store, url);
				if (cookieHeader.length() > 0) {
					conn.setRequestProperty("Cookie", cookieHeader);
				}
			}
			if ("POST".equals(request.method)) {
				conn.setDoOutput(true);
				if (request.multipart) {
					String boundary = "----afinal" + UUID.randomUUID().toString().replace("-", "");
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					conn.setChunkedStreamingMode(0);
					OutputStream out = conn.getOutputStream();
					try {
						request.params.writeMultipart(out, boundary);
					} finally {
						out.close();
					}
				} else {
					byte[] body = request.params == null ? new byte[0]
							: request.params.getParamString().getBytes(DEFAULT_CHARSET);
					conn.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded; charset=" + DEFAULT_CHARSET);
					conn.setFixedLengthStreamingMode(body.length);
					OutputStream out = conn.getOutputStream();
					try {
						out.write(body);
					} finally {
						out.close();
					}
				}
			}
			int status = conn.getResponseCode();
			if (store != null) {
				keepCookies(store, url, conn.getHeaderFields());
			}
			if (status < 200 || status >= 300) {
				String reason = conn.getResponseMessage();
				throw new HttpResponseException(status, reason != null ? reason : ("HTTP " + status));
			}
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			try {
				if (request.target != null) {
					File file = new File(request.target);
					File parent = file.getParentFile();
					if (parent != null && !parent.exists()) {
						parent.mkdirs();
					}
					OutputStream out = new FileOutputStream(file);
					boolean done = false;
					try {
						copy(in, out, total, callBack);
						done = true;
					} finally {
						out.close();
						if (!done) {
							file.delete();
						}
					}
					return file;
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				copy(in, out, total, callBack);
				String body = new String(out.toByteArray(), charsetOf(conn.getContentType()));
				return convert(body, callBack);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	private void copy(InputStream in, OutputStream out, final long total,
			final AjaxCallBack<?> callBack) throws IOException {
		byte[] buf = new byte[8192];
		long current = 0;
		long last = 0;
		int n;
		boolean progress = callBack != null && callBack.isProgress();
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
			current += n;
			long now = System.currentTimeMillis();
			if (progress && now - last >= callBack.getRate()) {
				last = now;
				postLoading(callBack, total, current);
			}
		}
		if (progress) {
			postLoading(callBack, total < 0 ? current : total, current);
		}
	}

	private void postLoading(final AjaxCallBack<?> callBack, final long count, final long current) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(count, current);
			}
		});
	}

	private static String charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				String p = part.trim();
				if (p.toLowerCase(Locale.US).startsWith("charset=")) {
					String cs = p.substring(8).replace("\"", "").trim();
					if (cs.length() > 0) {
						return cs;
					}
				}
			}
		}
		return DEFAULT_CHARSET;
	}

	// ---- answer type -------------------------------------------------------------------------

	/** The body as the callback's T: String for String, Object or an unknown T, else Gson. */
	private static Object convert(String body, AjaxCallBack<?> callBack) {
		if (callBack == null) {
			return body;
		}
		Type type = answerType(callBack.getClass());
		if (type == null || type == String.class || type == Object.class
				|| type == CharSequence.class || type instanceof TypeVariable) {
			return body;
		}
		return new Gson().fromJson(body, type);
	}

	/** Resolves AjaxCallBack's T as the subclass binds it, or null when it stays unbound. */
	static Type answerType(Class<?> cls) {
		Map<TypeVariable<?>, Type> bindings = new HashMap<TypeVariable<?>, Type>();
		Class<?> c = cls;
		while (c != null && c != Object.class) {
			if (c == AjaxCallBack.class) {
				return bindings.get(AjaxCallBack.class.getTypeParameters()[0]);
			}
			Type sup = c.getGenericSuperclass();
			Map<TypeVariable<?>, Type> next = new HashMap<TypeVariable<?>, Type>();
			if (sup instanceof ParameterizedType) {
				ParameterizedType pt = (ParameterizedType) sup;
				Class<?> raw = (Class<?>) pt.getRawType();
				TypeVariable<?>[] vars = raw.getTypeParameters();
				Type[] args = pt.getActualTypeArguments();
				for (int i = 0; i < vars.length && i < args.length; i++) {
					next.put(vars[i], substitute(args[i], bindings));
				}
			}
			bindings = next;
			c = c.getSuperclass();
		}
		return null;
	}

	private static Type substitute(Type type, Map<TypeVariable<?>, Type> bindings) {
		if (type instanceof TypeVariable) {
			Type bound = bindings.get(type);
			return bound != null ? bound : type;
		}
		if (type instanceof ParameterizedType) {
			ParameterizedType pt = (ParameterizedType) type;
			Type[] args = pt.getActualTypeArguments().clone();
			for (int i = 0; i < args.length; i++) {
				args[i] = substitute(args[i], bindings);
				if (args[i] instanceof TypeVariable) {
					args[i] = Object.class;
				}
			}
			return TypeToken.getParameterized(pt.getRawType(), args).getType();
		}
		if (type instanceof GenericArrayType) {
			Type component = substitute(((GenericArrayType) type).getGenericComponentType(), bindings);
			return component instanceof TypeVariable ? Object[].class
					: TypeToken.getArray(component).getType();
		}
		return type;
	}

	// ---- cookies -----------------------------------------------------------------------------

	private static String cookieHeader(PreferencesCookieStore store, URL url) {
		String host = url.getHost();
		String path = url.getPath();
		if (path == null || path.length() == 0) {
			path = "/";
		}
		Date now = new Date();
		StringBuilder sb = new StringBuilder();
		for (Cookie cookie : store.getCookies()) {
			if (cookie.isExpired(now) || !domainMatches(cookie.getDomain(), host)) {
				continue;
			}
			String cookiePath = cookie.getPath();
			if (cookiePath != null && cookiePath.length() > 0 && !path.startsWith(cookiePath)) {
				continue;
			}
			if (cookie.isSecure() && !"https".equalsIgnoreCase(url.getProtocol())) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append("; ");
			}
			sb.append(cookie.getName()).append('=').append(cookie.getValue() == null ? "" : cookie.getValue());
		}
		return sb.toString();
	}

	/** Domain match ignoring a port and a leading dot; a cookie without domain matches any host. */
	private static boolean domainMatches(String domain, String host) {
		if (domain == null || domain.length() == 0) {
			return true;
		}
		String d = domain.trim().toLowerCase(Locale.US);
		if (d.startsWith(".")) {
			d = d.substring(1);
		}
		int colon = d.indexOf(':');
		if (colon >= 0) {
			d = d.substring(0, colon);
		}
		String h = host.toLowerCase(Locale.US);
		return h.equals(d) || h.endsWith("." + d);
	}

	private static void keepCookies(PreferencesCookieStore store, URL url,
			Map<String, List<String>> headers) {
		if (headers == null) {
			return;
		}
		for (Map.Entry<String, List<String>> e : headers.entrySet()) {
			if (e.getKey() == null || !"Set-Cookie".equalsIgnoreCase(e.getKey())) {
				continue;
			}
			for (String header : e.getValue()) {
				List<HttpCookie> parsed;
				try {
					parsed = HttpCookie.parse("Set-Cookie: " + header);
				} catch (IllegalArgumentException ex) {
					continue;
				}
				for (HttpCookie hc : parsed) {
					BasicClientCookie cookie = new BasicClientCookie(hc.getName(), hc.getValue());
					cookie.setDomain(hc.getDomain() != null ? hc.getDomain() : url.getHost());
					cookie.setPath(hc.getPath() != null ? hc.getPath() : "/");
					cookie.setSecure(hc.getSecure());
					cookie.setVersion(hc.getVersion());
					if (hc.getMaxAge() >= 0) {
						cookie.setExpiryDate(new Date(System.currentTimeMillis() + hc.getMaxAge() * 1000L));
					}
					// an expired cookie (Max-Age=0) removes the stored one of that name
					store.addCookie(cookie);
				}
			}
		}
	}
}

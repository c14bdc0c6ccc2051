// Stand-in for the afinal library (net.tsz.afinal): a cookie store kept in SharedPreferences, so the
// cookies outlive the process. Every instance reads and writes the same preferences file, so all
// instances see the same cookies. FinalHttp sends and keeps cookies through a store over the current
// Application (or, failing that, the context the last store was made with).
package net.tsz.afinal.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PreferencesCookieStore implements CookieStore {

	private static final String PREFS_NAME = "CookiePrefsFile";
	private static final String KEY_NAMES = "names";
	private static final String KEY_PREFIX = "cookie_";
	private static final String SEPARATOR = "\n";

	private static final Object LOCK = new Object();
	private static volatile Context appContext;

	private final SharedPreferences prefs;

	public PreferencesCookieStore(Context context) {
		Context app = context.getApplicationContext();
		if (app == null) {
			app = context;
		}
		appContext = app;
		prefs = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The store FinalHttp uses: over the current Application, else over the context the last store
	 * was made with; null when neither is known.
	 */
	public static PreferencesCookieStore shared() {
		Context context = currentApplication();
		if (context == null) {
			context = appContext;
		}
		return context == null ? null : new PreferencesCookieStore(context);
	}

	private static Context currentApplication() {
		try {
			Object app = Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
			return (Context) app;
		} catch (Throwable t) {
			return null;
		}
	}

	@Override
	public void addCookie(Cookie cookie) {
		if (cookie == null || cookie.getName() == null) {
			return;
		}
		synchronized (LOCK) {
			String key = keyOf(cookie);
			List<String> keys = readKeys();
			keys.remove(key);
			SharedPreferences.Editor editor = prefs.edit();
			if (cookie.isExpired(new Date())) {
				editor.remove(KEY_PREFIX + key);
			} else {
				keys.add(key);
				editor.putString(KEY_PREFIX + key, encode(cookie));
			}
			editor.putString(KEY_NAMES, TextUtils.join(SEPARATOR, keys));
			editor.commit();
		}
	}

	/** The stored cookies, oldest first. */
	@Override
	public List<Cookie> getCookies() {
		synchronized (LOCK) {
			List<Cookie> cookies = new ArrayList<Cookie>();
			for (String key : readKeys()) {
				Cookie cookie = decode(prefs.getString(KEY_PREFIX + key, null));
				if (cookie != null) {
					cookies.add(cookie);
				}
			}
			return cookies;
		}
	}

	@Override
	public boolean clearExpired(Date date) {
		synchronized (LOCK) {
			boolean removed = false;
			List<String> keys = readKeys();
			List<String> kept = new ArrayList<String>();
			SharedPreferences.Editor editor = prefs.edit();
			for (String key : keys) {
				Cookie cookie = decode(prefs.getString(KEY_PREFIX + key, null));
				if (cookie == null || cookie.isExpired(date)) {
					editor.remove(KEY_PREFIX + key);
					removed = true;
				} else {
					kept.add(key);
				}
			}
			if (removed) {
				editor.putString(KEY_NAMES, TextUtils.join(SEPARATOR, kept));
				editor.commit();
			}
			return removed;
		}
	}

	@Override
	public void clear() {
		synchronized (LOCK) {
			SharedPreferences.Editor editor = prefs.edit();
			for (String key : readKeys()) {
				editor.remove(KEY_PREFIX + key);
			}
			editor.remove(KEY_NAMES);
			editor.commit();
		}
	}

	private List<String> readKeys() {
		List<String> keys = new ArrayList<String>();
		String names = prefs.getString(KEY_NAMES, null);
		if (!TextUtils.isEmpty(names)) {
			for (String key : names.split(SEPARATOR)) {
				if (key.length() > 0) {
					keys.add(key);
				}
			}
		}
		return keys;
	}

	/** One cookie per name, domain (without port or leading dot) and path. */
	private static String keyOf(Cookie cookie) {
		String domain = cookie.getDomain() == null ? "" : cookie.getDomain().trim().toLowerCase(Locale.US);
		if (domain.startsWith(".")) {
			domain = domain.substring(1);
		}
		int colon = domain.indexOf(':');
		if (colon >= 0) {
			domain = domain.substring(0, colon);
		}
		String path = cookie.getPath() == null || cookie.getPath().length() == 0 ? "/" : cookie.getPath();
		return cookie.getName() + "|" + domain + "|" + path;
	}

	private static String encode(Cookie cookie) {
		try {
			JSONObject o = new JSONObject();
			o.put("name", cookie.getName());
			o.put("value", cookie.getValue());
			o.put("domain", cookie.getDomain());
			o.put("path", cookie.getPath());
			o.put("comment", cookie.getComment());
			o.put("version", cookie.getVersion());
			o.put("secure", cookie.isSecure());
			if (cookie.getExpiryDate() != null) {
				o.put("expiry", cookie.getExpiryDate().getTime());
			}
			return o.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Cookie decode(String text) {
		if (text == null) {
			return null;
		}
		try {
			JSONObject o = new JSONObject(text);
			BasicClientCookie cookie = new BasicClientCookie(o.getString("name"),
					o.isNull("value") ? null : o.getString("value"));
			cookie.setDomain(o.isNull("domain") ? null : o.getString("domain"));
			cookie.setPath(o.isNull("path") ? null : o.getString("path"));
			cookie.setComment(o.isNull("comment") ? null : o.getString("comment"));
			cookie.setVersion(o.optInt("version"));
			cookie.setSecure(o.optBoolean("secure"));
			if (o.has("expiry")) {
				cookie.setExpiryDate(new Date(o.getLong("expiry")));
			}
			return cookie;
		} catch (JSONException e) {
			return null;
		}
	}
}

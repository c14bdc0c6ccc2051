package cn.ixvito.common.notgarble.r.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept across launches, in one SharedPreferences file of the app.
 */
public class SharedPreferencesHelper {
	/**
	 * Every read and write goes to this one file; renaming it leaves values stored earlier unread.
	 */
	public static final String PREFS_NAME = "app_settings";

	private SharedPreferencesHelper() {
	}

	private static SharedPreferences prefs(Context context) {
		// The same file is used whatever context is passed, an activity or the application.
		return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void setString(Context context, String key, String value) {
		// commit writes before returning, so the calling thread waits for the disk.
		prefs(context).edit().putString(key, value).commit();
	}

	/**
	 * The stored text, or null when nothing is stored under key.
	 */
	public static String getStringValue(Context context, String key) {
		return prefs(context).getString(key, null);
	}

	public static void setInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}
}

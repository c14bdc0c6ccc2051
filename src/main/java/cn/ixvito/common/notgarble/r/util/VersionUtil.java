/*
 * Reads this app's version name and version code from the package manager, with the Application
 * instance as the context. Both public getters go through packageInfo() and fall back to "" or 0
 * when it gives null.
 */
package cn.ixvito.common.notgarble.r.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;

/**
 * This app's version, read from its PackageInfo.
 */
public class VersionUtil {
	private VersionUtil() {
	}

	private static PackageInfo packageInfo() {
		Context context = ServiceApplication.getInstance();
		// Null until the Application instance exists; the getters then return their defaults.
		if (context == null) {
			return null;
		}
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** versionName, "" if unknown */
	public static String getVersionName() {
		PackageInfo info = packageInfo();
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/** versionCode, 0 if unknown */
	@SuppressWarnings("deprecation")
	public static int getVersionCode() {
		PackageInfo info = packageInfo();
		return info == null ? 0 : info.versionCode;
	}
}

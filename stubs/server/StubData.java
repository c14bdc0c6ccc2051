/*
 * Stand-in for the app's own backend (test source root stubs/server): the data the stub server
 * answers from. Seeded from stubs/server/data.json; tests may change it through StubServer's setters
 * or directly (lock on the instance while changing it from another thread).
 */
package server;

import java.util.ArrayList;
import java.util.List;

public class StubData {

	/** Main-page settings answered by /modul0002. */
	public MainPage mainPage = new MainPage();
	/** Mobile mall address answered by /modul0005. */
	public UrlEntry mobileMall = new UrlEntry();
	/** In-app icon page address answered by /modul0016. */
	public UrlEntry appInside = new UrlEntry();
	/** Hyperlink modules answered by /modulHlink, looked up by moduleUUID. */
	public List<Module> modules = new ArrayList<Module>();
	/** Latest published APK, used by /checkAPKUpgradeURL. */
	public Version version = new Version();

	public static class MainPage {
		public String callNumber;
		public boolean flag;
		public String weiboTXKey;
		public String weiboTXRedirectUrl;
		public String weiboTXSecret;
		public String weiboXLKey;
		public String weiboXLRedirectUrl;
		public String weixinKey;
		public String adminCode;
	}

	public static class UrlEntry {
		public String url;
	}

	public static class Module {
		public String moduleUUID;
		public String name;
		public String url;
	}

	public static class Version {
		public int versionCode;
		public String versionName;
		/** Release notes sent with an available upgrade. */
		public String notes;
		public String loadUrl;
		/** Message sent when the client already has the latest version. */
		public String latestMessage;
	}

	public synchronized Module module(String moduleUUID) {
		if (moduleUUID == null || modules == null) {
			return null;
		}
		for (Module m : modules) {
			if (moduleUUID.equals(m.moduleUUID)) {
				return m;
			}
		}
		return null;
	}
}

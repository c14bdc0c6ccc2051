/*
 * Application subclass that starts app-wide services and keeps the signed-in user's data in
 * memory, backed by shared preferences. onCreate fills the static instance first, then builds
 * ModelBiz and takes the host from it; addLocalCookie and getTenant both read that host, so they
 * depend on initService having run. The user getters load lazily: an empty or -1 cached value
 * makes them read preferences again, and the setters write both the field and preferences. Sign-in
 * is judged by a token that is held in memory or else recovered from the persistent cookie store,
 * which logout clears.
 */
package cn.ixvito.common.notgarble.r.application;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.ixvito.common.notgarble.r.actvity.ModulKeys;
import cn.ixvito.common.notgarble.r.biz.ModelBiz;
import cn.ixvito.common.notgarble.r.uncaughtexceptionhandler.CrashHandler;
import cn.ixvito.common.notgarble.r.util.SharedPreferencesHelper;
import cn.ixvito.common.notgarble.r.util.ToastSingleUtil;
import cn.ixvito.common.notgarble.unr.bean.Center;
import cn.ixvito.common.notgarble.unr.bean.CenterIcon;
import cn.ixvito.common.notgarble.unr.bean.MyCarShow;
import cn.ixvito.common.notgarble.unr.bean.UploadFile;
import cn.ixvito.common.notgarble.unr.bean.User;
import cn.ixvito.common.notgarble.unr.util.StringUtils;

import com.baidu.mapapi.SDKInitializer;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.tsz.afinal.http.PreferencesCookieStore;
import net.tsz.afinal.log.Logger;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

public class ServiceApplication extends Application{
	public ModelBiz modelBiz;
	public static boolean isCheck = false;
	public int serviceVersion = 0;
	
	private static final String LOGIN_DATE = "loginDate";
	private static final String USE_CODE = "userCode";
	public static final String REGPHONENUM = "regPhoneNum";
	private static final String USER_NAME = "userName";
	private static final String USER_URL = "userUrl";
	private static final String USER_PATH = "userPath";
	private static final String USER_BG_URL = "userBgUrl";
	private static final String USER_BG_PATH = "userBgPath";
	private static final String USERS_TATE = "userState";

	private final String LOCALPATH = "/Serviece";
	public static final String MORE = "more";
	public static final String ECHOPHONE = "echophone";
	private static final String LOCAL = "local";

	public int height;
	public int width;
	private boolean flag;
	
	/**
	 * Set in onCreate, so getInstance returns null before the application has been created.
	 */
	private static ServiceApplication instance;
	/**
	 * -1 means "not loaded yet"; getUserState reads preferences while it holds -1, and logout
	 * stores -1 again.
	 */
	private int userState = -1;
	private String loginDate = "";
	private String userName;
	private String url;
	private String imagePath;
	private String userBgUrl;
	private String bgPath;
	private HashMap<String, String> hlinkUrl;
	/**
	 * Screens registered through addActivity, finished together by exitApplication.
	 */
	private List<Activity> activitys = new ArrayList<Activity>();
	private User user;
	private List<UploadFile> uploadFiles;
	private List<MyCarShow> mList;
	public boolean m_bKeyRight = true;
	public String host;
	/**
	 * Cache for getNotificationID; filled from preferences or from a new UUID on first use.
	 */
	private String deviceId = null;
	/**
	 * Cache for getRegPhoneNum; setRegPhoneNum sets it to null so the next read goes back to
	 * preferences.
	 */
	private String stringValue;
	/**
	 * Cache for getTenant, derived from host.
	 */
	private String pathCode;
	public String APP_SHARED_STR = "ktv";
	private static final String TAG = ServiceApplication.class.getSimpleName() ;
	public static int BAIDU_ZOOM = 16;
	public int statusBarHeight;
	private String token;
	private String cacheDirPath;
	private String mobileMallUrl;
	private String strCode;
	private SDKReceiver mReceiver;

	
	private boolean isFirstEntryCurrentPage = true;
	
	private final static String strKey="YOUR_API_KEY";
	
	public static ServiceApplication getInstance() {
		return instance;
	}

	public static void showLongToast(String text) {
		ToastSingleUtil.showLongToast(text);
	}

	/**
	 * A non-empty stored user code picks the admin centre for that code; with no code, the plain
	 * user centre is returned.
	 */
	public List<CenterIcon> checks(Center center) {
		List<CenterIcon> list;
		if (StringUtils.isNotEmpty(getUserCode())) {
			list = center.getAdminCenter(getUserCode());
		} else {
			list = center.getUserCenter();
		}
		return list;
	}

	/**
	 * Clears the list after finishing each screen, so a later call does nothing until screens are
	 * added again.
	 */
	public void exitApplication() {
		for (Activity activity : activitys) {
			activity.finish();
		}
		activitys.clear();
	}

	private void getWindowSize() {
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		width = (int) Math.floor(metrics.widthPixels);
		height = (int) Math.floor(metrics.heightPixels);
	}

	public void addActivity(Activity activity) {
		activitys.add(activity);
	}

	public void removeActivity(Activity activity) {
		activitys.remove(activity);
	}

	/**
	 * Returns a per-install ID: the cached value, else the one stored under XMPP_USERNAME, else a
	 * new one that is committed before use so later launches reuse it.
	 */
	public String getNotificationID() {
		if (StringUtils.isEmpty(deviceId)) {
			SharedPreferences prefs = this.getSharedPreferences("client_preferences", 0);
			deviceId = prefs.getString("XMPP_USERNAME", "");
			if (StringUtils.isEmpty(deviceId)) {
				String randomUUID = newRandomUUID();
				SharedPreferences.Editor edit = prefs.edit();
				edit.putString("XMPP_USERNAME", randomUUID);
				edit.commit();
				deviceId = randomUUID;
			}
		}
		return deviceId;
	}

	/**
	 * UUID.toString gives 36 characters with four dashes; removing them leaves 32 hex characters.
	 */
	private String newRandomUUID() {
		String uuidRaw = UUID.randomUUID().toString();
		return uuidRaw.replaceAll("-", "");
	}

	public String getCacheDirPath() {
		return cacheDirPath;
	}

	/**
	 * With external storage mounted, a Serviece folder one level under its root is used (mkdir
	 * creates only that level); otherwise the app's internal cache dir is used.
	 */
	private void initCacheDirPath() {
		File cacheDir = null;
		if (Environment.getExternalStorageState().equals("mounted")) {
			String path = Environment.getExternalStorageDirectory() + LOCALPATH;
			cacheDir = new File(path);
			if (!cacheDir.exists()) {
				cacheDir.mkdir();
			}
		} else {
			cacheDir = getApplicationContext().getCacheDir();
		}
		cacheDirPath = cacheDir.getAbsolutePath();
	}

	@Override
	public void onCreate() {
		// Order matters: modelBiz must exist before initService reads host, and host must be set
		// before addLocalCookie parses it.
		super.onCreate();
		SDKInitializer.initialize(getApplicationContext());
		instance = this;
		initCacheDirPath();
		modelBiz = new ModelBiz(this);
		initService();

		initUncaughtExceptionHandler();
		getWindowSize();
		addLocalCookie();

		initImageLoader();
		initReceiver();
	}

	private void initService() {
		// service type string resource
		String type = getString(2131166009);
		host = modelBiz.getHostUrl();
		// "1" gives serviceVersion 1 and the fw_ktv prefix; "2" gives 2 and fw_edu; any other
		// value keeps serviceVersion 0 with fw_edu.
		if ("1".equalsIgnoreCase(type)) {
			serviceVersion = 1;
			
			APP_SHARED_STR = "fw_ktv";
		} else if ("2".equalsIgnoreCase(type)) {
			
			APP_SHARED_STR = "fw_edu";
			serviceVersion = 2;
		} else {
			APP_SHARED_STR = "fw_edu";
		}
	}

	private void initUncaughtExceptionHandler() {
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(this);
		// Installs the handler only on the thread running onCreate.
		Thread.currentThread().setUncaughtExceptionHandler(crashHandler);
	}

	/**
	 * Stores a persistent "local" language cookie scoped to the host, so requests to that host
	 * carry it.
	 */
	private void addLocalCookie() {
		String language = Locale.getDefault().getLanguage();
		int index = host.indexOf("/", 7);
		String domain, path;
		if (index != -1) {
			domain = host.substring(7, index);
			path = host.substring(index);
		} else {
			domain = host.substring(7);
			path = "/";
		}
		// The device language is sent only when the version config sets I18nEn to "1"; otherwise
		// "zh" is always sent.
		String value = "1".equals(modelBiz.version.I18nEn) ? language : "zh";
		BasicClientCookie localCookie = new BasicClientCookie(LOCAL, value);
		localCookie.setDomain(domain);
		localCookie.setPath(path);
		PreferencesCookieStore cookieStore = new PreferencesCookieStore(this);
		cookieStore.addCookie(localCookie);
		Logger.d(TAG, "cookies=" + cookieStore.getCookies());
	}

	/**
	 * Created on demand, so getIconsStramt never reads from a null map.
	 */
	public HashMap<String, String> getHlinkUrl() {
		if (hlinkUrl == null)
			hlinkUrl = new HashMap<String, String>();
		return hlinkUrl;
	}

	public void setHlinkUrl(HashMap<String, String> hlinkUrl) {
		this.hlinkUrl = hlinkUrl;
	}

	public String getIconsStramt() {
		return getHlinkUrl().get(ModulKeys.MODUL0016);
	}

	public void setHomeFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean getHomeFlag() {
		return flag;
	}

	public boolean isFirstEntryCurrentPage() {
		return isFirstEntryCurrentPage;
	}

	public void setFirstEntryCurrentPage(boolean isFirstEntryCurrentPage) {
		this.isFirstEntryCurrentPage = isFirstEntryCurrentPage;
	}

	public List<MyCarShow> getMyCarShows() {
		return mList;
	}

	public void setMyCarShows(List<MyCarShow> mList, int type) {
		this.mList = new ArrayList<MyCarShow>(mList);
	}

	/**
	 * Built lazily from the stored name and picture URL when no User is held, e.g. after a
	 * restart.
	 */
	public User getUser_2(){
		if(user == null){
			user = new User(getUserName(),getUserUrl());
		}
		return user;
	}
	public void setUserName(String strName) {
		this.userName = strName;
		SharedPreferencesHelper.setString(this, USER_NAME, strName);
	}

	private void setUserState(int userState) {
		this.userState = userState;
		SharedPreferencesHelper.setInt(this, USERS_TATE, userState);
	}

	private void setUserUrl(String strUrl) {
		this.url = strUrl;
		SharedPreferencesHelper.setString(this, USER_URL, strUrl);
	}

	private void setUserPath(String strUrl) {
		this.imagePath = strUrl;
		SharedPreferencesHelper.setString(this, USER_PATH, strUrl);
	}

	private void setUserBgPaht(String strUrl) {
		this.bgPath = strUrl;
		SharedPreferencesHelper.setString(this, USER_BG_PATH, strUrl);
	}

	public void setUserBgUrl(String strUrl) {
		this.userBgUrl = strUrl;
		SharedPreferencesHelper.setString(this, USER_BG_URL, strUrl);
	}

	public void setUserCode(String strCode) {
		this.strCode = strCode;
		SharedPreferencesHelper.setString(this, USE_CODE, strCode);
	}

	/**
	 * Copies the user's fields into preferences; isManager becomes the stored state that isAdmin
	 * compares with 1.
	 */
	public void setUser(User user) {
		this.user = user;
		setUserName(user.name);
		setUserUrl(user.url);
		setUserState(user.isManager);
		setUserCode(user.getAdminCode());
		setUserBgUrl(user.bgUrl);
	}

	/**
	 * A local picture replaces the remote one: the URL is blanked in memory and preferences, and
	 * the path becomes the value to show.
	 */
	public void setUserImage(String strUrl) {
		if (user != null) {
			user.url = null;
			user.imagePath = strUrl;
		}
		setUserUrl("");
		setUserPath(strUrl);
	}

	/**
	 * Same pattern as setUserImage for the background picture.
	 */
	public void setUserBg(String strUrl) {
		if (user != null) {
			user.bgUrl = null;
			user.bgPath = strUrl;
		}
		setUserBgUrl("");
		setUserBgPaht(strUrl);
	}

	public void setUploadFiles(List<UploadFile> list) {
		uploadFiles = list;
	}

	public List<UploadFile> getUploadFiles() {
		return uploadFiles;
	}

	/**
	 * An empty value triggers a preferences read on each call, so after logout writes "" every
	 * call reads storage again.
	 */
	public String getUserName() {
		if (TextUtils.isEmpty(userName))
			userName = SharedPreferencesHelper.getStringValue(this, USER_NAME);
		return userName;
	}

	public int getUserState() {
		if (userState == -1) {
			userState = SharedPreferencesHelper.getInt(this, USERS_TATE, -1);
		}
		return userState;
	}

	public String getUserUrl() {
		if (TextUtils.isEmpty(url))
			url = SharedPreferencesHelper.getStringValue(this, USER_URL);
		return url;
	}

	public String getUserPath() {
		if (TextUtils.isEmpty(imagePath))
			imagePath = SharedPreferencesHelper.getStringValue(this, USER_PATH);
		return imagePath;
	}

	public String getUserBgPath() {
		if (TextUtils.isEmpty(bgPath))
			bgPath = SharedPreferencesHelper.getStringValue(this, USER_BG_PATH);
		return bgPath;
	}

	public String getUserBgUrl() {
		if (TextUtils.isEmpty(userBgUrl))
			userBgUrl = SharedPreferencesHelper.getStringValue(this, USER_BG_URL);
		return userBgUrl;
	}

	public String getUserCode() {
		if (TextUtils.isEmpty(strCode))
			strCode = SharedPreferencesHelper.getStringValue(this, USE_CODE);
		return strCode;
	}

	public boolean isAdmin() {
		return getUserState() == 1;
	}

	/**
	 * Clears cookies, including the one isLogin reads the token from, and blanks every stored user
	 * field; the held User object is left as is (logOut clears it).
	 */
	public void logout() {
		this.token = null;
		new PreferencesCookieStore(this).clear();
		setUserName("");
		setUserUrl("");
		setUserState(-1);
		setUserPath("");
		// Passing "" blanks both the background URL and path.
		setUserBg("");
		setUserCode("");
		SharedPreferencesHelper.setString(this, LOGIN_DATE, "");
	}

	public String getCallNumber() {
		return SharedPreferencesHelper.getStringValue(this, "call_number");
	}

	public void setCallNumber(String number) {
		SharedPreferencesHelper.setString(this, "call_number", number);

	}

	public int getCenterModel() {
		return modelBiz.version.center.getCenterModel();
	}

	public void setApplicationName(String appName) {
		SharedPreferencesHelper.setString(this, "app_name", appName);
	}

	public String getApplicationName() {
		return SharedPreferencesHelper.getStringValue(this, "app_name");
	}

	/**
	 * Returns the cached number if non-empty, otherwise reloads and caches it from preferences.
	 */
	public String getRegPhoneNum() {
		String num = null;
		if (StringUtils.isNotEmpty(stringValue))
			num = stringValue;
		else {
			stringValue = SharedPreferencesHelper.getStringValue(this, REGPHONENUM);
			num = stringValue;
		}
		return num;
	}

	public void setRegPhoneNum(String num) {
		SharedPreferencesHelper.setString(this, REGPHONENUM, num);
		stringValue = null;
	}

	public String getTenant() {
		if (StringUtils.isEmpty(pathCode)) {
			pathCode = host.substring(7, host.indexOf("."));
		}
		return pathCode;
	}

	/**
	 * Without an in-memory token, looks for a cookie named "token"; the first such cookie decides
	 * the result and its value becomes the cached token.
	 */
	public boolean isLogin() {
		boolean result = false;
		if (StringUtils.isNotEmpty(token)) {
			result = true;
		} else {
			PreferencesCookieStore cookieStore = new PreferencesCookieStore(this);
			List<Cookie> cookies = cookieStore.getCookies();

			if (cookies != null) {
				for (Cookie cookie : cookies) {
					String name = cookie.getName();
					if ("token".equals(name)) {
						token = cookie.getValue();
						return StringUtils.isNotEmpty(token);
					}
				}
			}
		}
		return result;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getLoginDate() {
		if (TextUtils.isEmpty(loginDate))
			loginDate = SharedPreferencesHelper.getStringValue(this, LOGIN_DATE);
		return loginDate;
	}

	/**
	 * Stores the current time as "yyyy-MM-dd HH:mm"; logout blanks it.
	 */
	public void setLoginDate() {
		this.loginDate = StringUtils.DateToStr(new Date(), "yyyy-MM-dd HH:mm");
		SharedPreferencesHelper.setString(this, LOGIN_DATE, loginDate);
	}

	public void setMobileMallUrl(String mobileMallUrl) {
		this.mobileMallUrl = mobileMallUrl;
	}

	public String getMobileMallUrl() {
		return mobileMallUrl;
	}

	/**
	 * Image loading uses a 2 MB LRU memory cache and 13 threads, with disk caching in the
	 * directory StorageUtils picks for this app.
	 */
	private void initImageLoader() {
		File cacheDir = StorageUtils.getCacheDirectory(this);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2*1024*1024)
				.threadPoolSize(13)
				.diskCache(new UnlimitedDiscCache(cacheDir))
				.diskCacheSize(50 * 1024 * 1024)
				.diskCacheFileCount(100)
				.build();
		ImageLoader.getInstance().init(config);
	}
	/**
	 * Routes the two listed action strings to SDKReceiver; the receiver stays registered for the
	 * life of the process.
	 */
	private void initReceiver() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("permission check error");
		mFilter.addAction("network error");

		mReceiver = new SDKReceiver(this);
		registerReceiver(mReceiver, mFilter);
	}

	/**
	 * Logs out from a screen (the member centre): the user, the token and the stored user data are
	 * cleared (logout()), and the screen closes.
	 */
	public void logOut(Activity activity) {
		// logout does not reset user, so it is nulled here; the next getUser_2 then rebuilds it
		// from the now-empty preferences.
		logout();
		this.user = null;
		if (activity != null) {
			activity.finish();
		}
	}

	/**
	 * The Activity the member centre icon with this code opens (ModelBiz.getCenterDetailClass of the
	 * first centre icon of model.xml with the code); null when no icon has the code or its screen is
	 * not in the app.
	 */
	public Class<?> getInstances(String code) {
		// Returns null rather than failing when the version or centre config has not been loaded.
		if (code == null || modelBiz.version == null || modelBiz.version.center == null) {
			return null;
		}
		for (CenterIcon icon : modelBiz.version.center.center) {
			if (code.equals(icon.code)) {
				// A RuntimeException from the lookup is reported as null, the same as an unknown
				// code.
				try {
					return modelBiz.getCenterDetailClass(icon);
				} catch (RuntimeException e) {
					return null;
				}
			}
		}
		return null;
	}

	/** The signed-in member (what the homepage's own pictures are kept under). */
	public User getPersonal() {
		return getUser_2();
	}
}

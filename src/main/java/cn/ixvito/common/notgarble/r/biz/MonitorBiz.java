package cn.ixvito.common.notgarble.r.biz;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts how often each function of the app is used: each use adds one to the function's count,
 * kept in the preferences file PREFS under "fun_" + its id.
 */
public class MonitorBiz {
	/** Preferences file holding the counts. */
	public static final String PREFS = "monitor";
	/** Base id of the home screen's advertising pictures: picture n counts under CARHOME_FUN_ID + n. */
	public static final int CARHOME_FUN_ID = 1000;

	private final Context context;

	public MonitorBiz(Context context) {
		this.context = context;
	}

	/** One more use of function funId. */
	public void addMonitorFunNum(int funId) {
		// The application context gives the same file whichever context built this object.
		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String key = "fun_" + funId;
		// commit writes at once on this thread. Example: the third use of function 1003 stores 3
		// under "fun_1003".
		prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).commit();
	}
}

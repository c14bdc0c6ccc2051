package cn.ixvito.common.notgarble.unr.util;

import android.util.Log;

/** Error notes of the upload screens, written to the log. */
public class MyLog {

	private MyLog() {
	}

	public static void writeToFile(String text) {
		// Logged at error level under tag MyLog; null text is logged as "null".
		Log.e("MyLog", String.valueOf(text));
	}
}

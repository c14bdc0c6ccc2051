/*
 * Records crashes. init stores the app context and whichever handler is installed at that moment.
 * uncaughtException then builds a report of time, thread, device and stack trace, logs it, writes
 * it to a file and passes the exception on to that earlier handler. init does not install this
 * handler itself.
 */
package cn.ixvito.common.notgarble.r.uncaughtexceptionhandler;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes an uncaught exception to the log and to a file under the app's files dir
 * (crash/crash-yyyyMMdd-HHmmss.log), then hands it on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	public static final String CRASH_DIR = "crash";

	private static CrashHandler instance;
	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		// Only the application context is kept, so the singleton holds no activity.
		this.context = context.getApplicationContext();
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Skipping itself keeps a repeated init, run after installation, from chaining this
		// handler to itself, which would recurse.
		if (current != this) {
			defaultHandler = current;
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		String report = buildReport(thread, ex);
		Log.e(TAG, report);
		saveReport(report);
		// With no earlier handler recorded, the report is only logged and saved.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private String buildReport(Thread thread, Throwable ex) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		pw.println("time=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		pw.println("thread=" + (thread == null ? "" : thread.getName()));
		pw.println("device=" + Build.MANUFACTURER + " " + Build.MODEL + " sdk=" + Build.VERSION.SDK_INT);
		if (ex != null) {
			ex.printStackTrace(pw);
		}
		pw.flush();
		return sw.toString();
	}

	/** the file written, or null when it could not be written */
	private File saveReport(String report) {
		// Before init there is no context, so nothing is written.
		if (context == null) {
			return null;
		}
		File dir = new File(context.getFilesDir(), CRASH_DIR);
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		// Names are unique only to the second; a second report within the same second replaces the
		// first.
		File file = new File(dir, "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".log");
		FileWriter writer = null;
		try {
			writer = new FileWriter(file);
			writer.write(report);
			return file;
		} catch (IOException e) {
			Log.e(TAG, "cannot write " + file, e);
			return null;
		} finally {
			// The writer is closed whether or not the write succeeded.
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}

package cn.ixvito.common.notgarble.r.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file (e.g. the new APK) into a folder on a worker thread and reports progress,
 * failure and success on the main thread.
 */
public class DownLoadFileUtil {

	/** progress and failure of a download, called on the main thread */
	public interface DownLoadListener {
		/**
		 * @param downloaded bytes written so far
		 * @param total      length of the file, -1 when the server does not give it
		 */
		void onProgress(int downloaded, int total);

		void onFailure(String msg);
	}

	/** end of a download, called on the main thread */
	public interface DownLoadSuccessListener {
		void onSuccess(File file);
	}

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	private final String url;
	private final Context context;
	private final File file;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private DownLoadListener listener;
	private DownLoadSuccessListener successListener;
	private volatile boolean running;

	/**
	 * @param url      what to download
	 * @param context  the caller
	 * @param dirPath  folder to write into (created if missing)
	 * @param fileName name of the file in that folder
	 */
	public DownLoadFileUtil(String url, Context context, String dirPath, String fileName) {
		this.url = url;
		this.context = context;
		this.file = new File(dirPath, fileName);
	}

	public void setListener(DownLoadListener listener) {
		this.listener = listener;
	}

	public void setSuccessListener(DownLoadSuccessListener successListener) {
		this.successListener = successListener;
	}

	public Context getContext() {
		return context;
	}

	/** where the file is written */
	public File getFile() {
		return file;
	}

	/**
	 * Starts the download; a second call while one is running does nothing.
	 */
	public synchronized void startDownLoad() {
		if (running) {
			return;
		}
		running = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					download();
					postSuccess();
				} catch (IOException e) {
					postFailure(e.getMessage() == null ? e.toString() : e.getMessage());
				} finally {
					running = false;
				}
			}
		}, "DownLoadFileUtil").start();
	}

	private void download() throws IOException {
		File dir = file.getParentFile();
		if (dir != null && !dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		InputStream in = null;
		OutputStream out = null;
		try {
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status);
			}
			int total = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int done = 0;
			int n;
			// Progress is reported at each whole percent (or every 64 KB when the length is unknown).
			long lastStep = 0;
			postProgress(0, total);
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				done += n;
				long step = total > 0 ? (done * 100L) / total : done / 65536;
				if (step != lastStep) {
					lastStep = step;
					postProgress(done, total);
				}
			}
			out.flush();
			postProgress(done, total);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
			conn.disconnect();
		}
	}

	private void postProgress(final int done, final int total) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onProgress(done, total);
				}
			}
		});
	}

	private void postFailure(final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onFailure(msg);
				}
			}
		});
	}

	private void postSuccess() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (successListener != null) {
					successListener.onSuccess(file);
				}
			}
		});
	}
}

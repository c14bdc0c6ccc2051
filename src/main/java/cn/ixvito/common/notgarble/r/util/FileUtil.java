package cn.ixvito.common.notgarble.r.util;

import cn.ixvito.common.notgarble.r.R;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap decoding.
 */
public class FileUtil {
	private FileUtil() {
	}

	/**
	 * Decodes a drawable resource, scaled down by a power of two so that it stays at least
	 * reqWidth x reqHeight where the picture is larger.
	 */
	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * Saves the picture as a JPEG in Pictures/<package> on external storage (the app's files folder
	 * when that is not mounted), tells the media scanner and toasts where it went. A null bitmap
	 * (picture not loaded yet) toasts that saving failed.
	 */
	public static void saveImage(Bitmap bitmap) {
		ServiceApplication app = ServiceApplication.getInstance();
		if (bitmap == null || bitmap.isRecycled() || app == null) {
			ToastUtil.show(R.string.image_save_failed);
			return;
		}
		File dir;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					app.getPackageName());
		} else {
			dir = new File(app.getFilesDir(), "pictures");
		}
		if (!dir.exists() && !dir.mkdirs()) {
			ToastUtil.show(R.string.image_save_failed);
			return;
		}
		File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
				throw new IOException("compress failed");
			}
		} catch (IOException e) {
			file.delete();
			ToastUtil.show(R.string.image_save_failed);
			return;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		ToastUtil.show(app.getString(R.string.image_saved_to, file.getAbsolutePath()));
	}

	/** Writes the bitmap to file as PNG (creating the file); a null bitmap writes nothing. */
	public static void saveMyBitmap(File file, Bitmap bitmap) throws IOException {
		if (bitmap == null) {
			return;
		}
		java.io.FileOutputStream out = new java.io.FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * Saves the picture at this url as saveImage(Bitmap) does, taken from the image caches (the
	 * picture has been shown); one not in the caches toasts that saving failed.
	 */
	public static void saveImage(String url) {
		ServiceApplication app = ServiceApplication.getInstance();
		saveImage(url == null || app == null ? null : net.tsz.afinal.FinalBitmap.create(app).getBitmapFromCache(url));
	}

	/** The whole content of a file, or null when it is missing, empty or unreadable. */
	public static byte[] getFromFile(File file) {
		if (file == null || !file.isFile() || file.length() == 0) {
			return null;
		}
		java.io.InputStream in = null;
		try {
			in = new java.io.FileInputStream(file);
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing to do
				}
			}
		}
	}

	/** Decodes image bytes, sampled down by powers of two while both sides stay above the wanted size. */
	public static Bitmap decodeSampledBitmapFromByteArray(byte[] data, int offset, int length, int reqWidth,
			int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, offset, length, options);
		int sample = 1;
		if (reqWidth > 0 && reqHeight > 0) {
			while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
				sample *= 2;
			}
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, offset, length, options);
	}
}

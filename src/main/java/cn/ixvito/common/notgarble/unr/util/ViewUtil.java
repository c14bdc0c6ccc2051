package cn.ixvito.common.notgarble.unr.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ExifInterface;

import cn.ixvito.common.notgarble.r.application.ServiceApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helpers for pictures the user takes or picks, and for drawables named at run time.
 */
public class ViewUtil {

	private ViewUtil() {
	}

	/**
	 * Writes the bitmap into the file as a JPEG (quality 90), making its folder when needed. A null
	 * file or bitmap writes nothing.
	 */
	public static void processFile(File file, Bitmap bitmap) {
		if (file == null || bitmap == null) {
			return;
		}
		File dir = file.getParentFile();
		// The mkdirs result is unchecked; a failure surfaces when the open below throws, which is
		// caught.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Always written as JPEG whatever the source, so any transparency is lost.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closed in finally, so the file is released even when flush throws.
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * Turns a photo upright: a camera file whose EXIF orientation says it is rotated is rewritten
	 * rotated back. Files without that mark stay as they are.
	 */
	public static void redressImageView(File file) {
		if (file == null || !file.isFile()) {
			return;
		}
		int degrees;
		try {
			int orientation = new ExifInterface(file.getAbsolutePath()).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			// Flipped and transposed orientations also leave the file unchanged.
			default:
				return;
			}
		} catch (IOException e) {
			return;
		}
		// Decodes the full-size picture; null for a file that cannot be decoded.
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (bitmap == null) {
			return;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// filter true smooths the turned pixels. The rewritten JPEG carries no EXIF, so running
		// this again changes nothing.
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		processFile(file, rotated);
	}

	/**
	 * A drawable showing the drawable named normal, and the one named pressed while pressed.
	 * Names without a drawable are left out.
	 */
	public static Drawable getImageBg(String normal, String pressed) {
		ServiceApplication app = ServiceApplication.getInstance();
		StateListDrawable drawable = new StateListDrawable();
		// A 0 id means no drawable by that name and that state is left out.
		int pressedId = app.modelBiz.getResourceId(pressed, "drawable");
		int normalId = app.modelBiz.getResourceId(normal, "drawable");
		// Pressed must be added first: StateListDrawable uses the first matching state, and the
		// empty set matches every state.
		if (pressedId != 0) {
			drawable.addState(new int[] { android.R.attr.state_pressed }, app.getResources().getDrawable(pressedId));
		}
		if (normalId != 0) {
			drawable.addState(new int[] {}, app.getResources().getDrawable(normalId));
		}
		return drawable;
	}
}

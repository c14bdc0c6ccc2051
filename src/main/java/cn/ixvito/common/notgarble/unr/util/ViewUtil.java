package cn.ixvito.common.notgarble.unr.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Picture files taken by the camera or picked from the album, made ready for cropping and upload. */
public class ViewUtil {

	private ViewUtil() {
	}

	/**
	 * Turns a camera picture upright: a picture whose EXIF orientation says it is rotated is
	 * rewritten rotated back. Does nothing for a missing file or an upright picture.
	 */
	public static void redressImageView(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		int degree = 0;
		try {
			int o = new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			if (o == ExifInterface.ORIENTATION_ROTATE_90) {
				degree = 90;
			} else if (o == ExifInterface.ORIENTATION_ROTATE_180) {
				degree = 180;
			} else if (o == ExifInterface.ORIENTATION_ROTATE_270) {
				degree = 270;
			}
		} catch (IOException e) {
			return;
		}
		if (degree == 0) {
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (bitmap == null) {
			return;
		}
		Matrix m = new Matrix();
		m.postRotate(degree);
		processFile(file, Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true));
	}

	/** Writes the bitmap into file as JPEG (the file the crop step then works on). */
	public static void processFile(File file, Bitmap bitmap) {
		if (file == null || bitmap == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

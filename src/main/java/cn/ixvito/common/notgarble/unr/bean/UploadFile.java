package cn.ixvito.common.notgarble.unr.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * A file picked for upload (kept by the Application while the question screens run).
 */
public class UploadFile implements Serializable {
	private static final long serialVersionUID = 1L;

	/** the file's path on the device; empty for the "add" cell */
	public String path;
	/** its picture as shown in the grid */
	public transient Bitmap bitmap;
	/** true for the "add a photo" cell of a photo grid */
	public boolean isAdd;

	/**
	 * With this constructor path stays null until it is set.
	 */
	public UploadFile() {
	}

	/**
	 * bitmap is transient, so after serialization it comes back null and has to be rebuilt from
	 * path.
	 */
	public UploadFile(String path, Bitmap bitmap) {
		this.path = path;
		this.bitmap = bitmap;
	}
}

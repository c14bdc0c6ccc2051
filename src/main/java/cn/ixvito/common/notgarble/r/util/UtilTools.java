package cn.ixvito.common.notgarble.r.util;

import java.io.File;

/** Small string and file helpers. */
public class UtilTools {

	/** True for null, empty or blank text. */
	public static boolean empty(String text) {
		// Spaces only, such as "  ", count as empty.
		return text == null || text.trim().length() == 0;
	}

	/** Deletes the file at path if there is one; returns whether a file was deleted. */
	public static boolean deleteFile(String path) {
		if (empty(path)) {
			return false;
		}
		File file = new File(path);
		// isFile leaves directories alone; false also when the delete fails.
		return file.isFile() && file.delete();
	}
}

package cn.ixvito.common.notgarble.r.actvity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.ixvito.common.notgarble.unr.bean.UploadFile;

/** Deletes the show screen's picture files (not the add cell) off the main thread. */
class DeleteFileThread extends Thread {
	private final List<UploadFile> files;

	DeleteFileThread(ShowActivity activity) {
		// The list is copied here, on the calling thread, so the deletion walks a fixed snapshot
		// even if the adapter's list changes later.
		files = activity.adapter == null ? new ArrayList<UploadFile>()
				: new ArrayList<UploadFile>(activity.adapter.getList());
	}

	@Override
	public void run() {
		for (UploadFile f : files) {
			// The add cell has no file, and rows with a null or empty path are skipped.
			if (!f.isAdd && f.path != null && f.path.length() > 0) {
				File file = new File(f.path);
				if (file.exists()) {
					file.delete();
				}
			}
		}
	}
}

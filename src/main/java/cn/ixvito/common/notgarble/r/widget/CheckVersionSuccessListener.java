package cn.ixvito.common.notgarble.r.widget;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import cn.ixvito.common.notgarble.r.R;
import cn.ixvito.common.notgarble.r.util.DownLoadFileUtil;

import java.io.File;

/**
 * End of the update download: closes the CheckVersionDownLoad dialog and hands the downloaded
 * package to the system installer.
 */
class CheckVersionSuccessListener implements DownLoadFileUtil.DownLoadSuccessListener {

	private final CheckVersionDownLoad dialog;

	CheckVersionSuccessListener(CheckVersionDownLoad dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(File file) {
		// The dialog is closed before the installer opens, so it is gone when the user comes back.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package-archive type is what makes the system installer take this file.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// The installer is started in its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			dialog.activity.startActivity(intent);
		} catch (RuntimeException e) {
			// No installer (or file uris refused): say where the package is.
			Toast.makeText(dialog.activity,
					dialog.activity.getString(R.string.download_saved_to, file.getAbsolutePath()),
					Toast.LENGTH_LONG).show();
		}
	}
}

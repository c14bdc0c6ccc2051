package cn.ixvito.common.notgarble.r.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.ixvito.common.notgarble.r.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The chooser of where a new picture comes from, shown at the bottom of the screen: the camera,
 * the album, or cancel. The listener is told which was picked; getPhotoFileName gives the file a
 * new picture is kept in.
 */
public class SelectImagePPW {

	/** Told which source the user picked. */
	public interface OnSelectImageLintener {
		void selectAnnex();

		void selectCamera();
	}

	private final Activity activity;
	private final OnSelectImageLintener listener;
	private PopupWindow window;

	public SelectImagePPW(Activity activity, OnSelectImageLintener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	/** Shows the chooser at the bottom of the window that holds anchor. */
	public void initPopuWindow(View anchor) {
		// The popup and its listeners are built once; later calls only show the same window again.
		if (window == null) {
			View content = View.inflate(activity, R.layout.select_image_popup, null);
			content.findViewById(R.id.select_image_camera).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The chooser is dismissed before the listener runs, so it is already closed
					// when the next step starts.
					window.dismiss();
					listener.selectCamera();
				}
			});
			content.findViewById(R.id.select_image_album).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					window.dismiss();
					listener.selectAnnex();
				}
			});
			content.findViewById(R.id.select_image_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					window.dismiss();
				}
			});
			// The last argument makes the popup focusable, so it takes key events such as back
			// while shown.
			window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// a background lets a touch outside the chooser close it
			window.setBackgroundDrawable(new ColorDrawable(0));
		}
		// A call while the chooser is already up does nothing, so it is never shown twice.
		if (!window.isShowing()) {
			window.showAtLocation(anchor.getRootView(), Gravity.BOTTOM, 0, 0);
		}
	}

	public PopupWindow getWindow() {
		return window;
	}

	/**
	 * A new file for a picture, named by the time (IMG_yyyyMMdd_HHmmss_SSS.jpg), in the app's
	 * picture folder (the cache folder when there is no external storage). The file is not made.
	 */
	public File getPhotoFileName() {
		File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = activity.getCacheDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Milliseconds in the name keep two pictures taken in the same second apart. Locale.US
		// keeps the digits plain ASCII whatever the device language.
		String name = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
		return new File(dir, name + ".jpg");
	}
}

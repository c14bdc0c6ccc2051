// Stand-in for the xUtils library (org.xutils): only x.image().bind(...), handing on to
// universal-image-loader with the ImageOptions' loading and failure drawables.
package org.xutils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.xutils.image.ImageOptions;

public final class x {

	private static final ImageManager IMAGE = new ImageManager();

	private x() {
	}

	public static ImageManager image() {
		return IMAGE;
	}

	/** Loads pictures into ImageViews. */
	public static final class ImageManager {
		public void bind(ImageView view, String url) {
			ImageLoader.getInstance().displayImage(url, view);
		}

		public void bind(ImageView view, String url, ImageOptions options) {
			DisplayImageOptions.Builder b = new DisplayImageOptions.Builder().cacheInMemory(options.isUseMemCache());
			if (options.getLoadingDrawableId() != 0) {
				b.showImageOnLoading(options.getLoadingDrawableId());
			}
			if (options.getFailureDrawableId() != 0) {
				b.showImageOnFail(options.getFailureDrawableId()).showImageForEmptyUri(options.getFailureDrawableId());
			}
			ImageLoader.getInstance().displayImage(url, view, b.build());
		}
	}
}

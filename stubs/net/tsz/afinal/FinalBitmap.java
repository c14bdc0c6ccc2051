// Stand-in for the afinal library (net.tsz.afinal): FinalBitmap hands image loading on to
// universal-image-loader's ImageLoader (which the app initialises; initialised here with the default
// configuration if it was not). An ImageView gets the image, any other View gets it as background.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.List;

public class FinalBitmap {

	private final Context context;
	private int loadingImage;
	private int loadfailImage;

	private FinalBitmap(Context context) {
		Context app = context.getApplicationContext();
		this.context = app != null ? app : context;
	}

	/** A FinalBitmap of its own, so one caller's placeholder images don't reach another's. */
	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	/** Resource (drawable or colour) shown while loading. */
	public FinalBitmap configLoadingImage(int resId) {
		this.loadingImage = resId;
		return this;
	}

	/** Resource (drawable or colour) shown when loading fails or the url is empty. */
	public FinalBitmap configLoadfailImage(int resId) {
		this.loadfailImage = resId;
		return this;
	}

	public void display(View imageView, String uri) {
		show(imageView, uri, 0, 0, loadingImage, loadfailImage);
	}

	/**
	 * Two forms share this signature: (width, height) to decode the image at, and (loading image
	 * resource, failure image resource). Values that are app resource ids (0x7fxxxxxx) are taken as
	 * the images, other values as the size.
	 */
	public void display(View imageView, String uri, int imageWidth, int imageHeight) {
		if (isResourceId(imageWidth) && isResourceId(imageHeight)) {
			show(imageView, uri, 0, 0, imageWidth, imageHeight);
		} else {
			show(imageView, uri, imageWidth, imageHeight, loadingImage, loadfailImage);
		}
	}

	/** The image of uri from the memory cache, else decoded from the disk cache; null if neither. */
	public Bitmap getBitmapFromCache(String uri) {
		if (uri == null) {
			return null;
		}
		ImageLoader loader = loader();
		List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(uri, loader.getMemoryCache());
		for (Bitmap bitmap : cached) {
			if (bitmap != null && !bitmap.isRecycled()) {
				return bitmap;
			}
		}
		File file = DiskCacheUtils.findInCache(uri, loader.getDiskCache());
		if (file != null && file.exists()) {
			return BitmapFactory.decodeFile(file.getAbsolutePath());
		}
		return null;
	}

	private static boolean isResourceId(int value) {
		return (value & 0xff000000) == 0x7f000000;
	}

	private ImageLoader loader() {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context));
		}
		return loader;
	}

	private void show(View view, String uri, final int width, final int height, int loading, int fail) {
		if (view == null) {
			return;
		}
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true);
		if (loading != 0) {
			builder.showImageOnLoading(loading);
		}
		if (fail != 0) {
			builder.showImageOnFail(fail).showImageForEmptyUri(fail);
		}
		ImageAware aware;
		if (view instanceof ImageView) {
			aware = new ImageViewAware((ImageView) view) {
				@Override
				public int getWidth() {
					return width > 0 ? width : super.getWidth();
				}

				@Override
				public int getHeight() {
					return height > 0 ? height : super.getHeight();
				}
			};
		} else {
			aware = new ViewAware(view) {
				@Override
				public int getWidth() {
					return width > 0 ? width : super.getWidth();
				}

				@Override
				public int getHeight() {
					return height > 0 ? height : super.getHeight();
				}

				@Override
				@SuppressWarnings("deprecation")
				protected void setImageDrawableInto(Drawable drawable, View v) {
					v.setBackgroundDrawable(drawable);
				}

				@Override
				@SuppressWarnings("deprecation")
				protected void setImageBitmapInto(Bitmap bitmap, View v) {
					v.setBackgroundDrawable(new BitmapDrawable(v.getResources(), bitmap));
				}
			};
		}
		loader().displayImage(uri, aware, builder.build());
	}
}

package cn.ixvito.common.notgarble.r.basewidget;

import cn.ixvito.common.notgarble.r.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * One page of the full-screen picture viewer: the picture fitted into the screen on black. load(url)
 * fetches it through universal-image-loader (kept in the memory and disk caches, so the viewer's
 * save button finds it with FinalBitmap.getBitmapFromCache). Once the picture is there, a tap on it
 * is reported to the OnImageLoadListener (the viewer shows or hides its bars).
 */
public class LookImageView extends ImageView {

	/** Told when the loaded picture is tapped. */
	public interface OnImageLoadListener {
		void onImageLoad(ImageView imageView);
	}

	private OnImageLoadListener onImageLoadListener;

	/**
	 * Set only by the loader's completion: taps before it, or after a failed load, are ignored.
	 */
	private boolean loaded;

	public LookImageView(Context context) {
		this(context, null);
	}

	public LookImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		setBackgroundColor(Color.BLACK);
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reports a tap on a loaded picture, not the load itself.
				if (loaded && onImageLoadListener != null) {
					onImageLoadListener.onImageLoad(LookImageView.this);
				}
			}
		});
	}

	public void setOnImageLoadListener(OnImageLoadListener listener) {
		this.onImageLoadListener = listener;
	}

	/** Shows the picture at url: the loading image first, the failure image if it can't be had. */
	public void load(String url) {
		// Reset first, so a tap during a new load is not reported for the old picture.
		loaded = false;
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.lookimage_loading)
				.showImageOnFail(R.drawable.lookimage_fail)
				.showImageForEmptyUri(R.drawable.lookimage_fail)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		ImageLoader loader = ImageLoader.getInstance();
		// The loader may not be set up yet. The application context keeps the loader from holding
		// this activity.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
		}
		loader.displayImage(url, this, options, new SimpleImageLoadingListener() {

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Stays false when loading fails, so taps on the failure picture are not reported.
				loaded = true;
			}
		});
	}
}
